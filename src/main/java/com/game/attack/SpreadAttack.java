/*
 * Runs a two-phase boss enemy through five states: a descent to y = 170, a first attack phase, a
 * staged transformation, a second attack phase and a blinking death animation. update advances the
 * state each tick and calls runAttack for the pattern that type selects. takeHit subtracts damage
 * and, at zero health, calls onDefeated, which either moves to the next phase or, from the death
 * animation, ends the fight. The transformation animates spread, angle, tilt and drop in turn, and
 * draw reads all four to pose the wings, hands and feet.
 */
package com.game.attack;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.jalvivio.pattern.PatternSpawner;
import com.game.MainGame.BitmapHelper;
import com.game.MainGame.GameScene;
import com.game.MainGame.GameView;
import com.game.MainGame.MainMenuScreen;
import com.game.MainGame.ParticleEmitter;

public final class SpreadAttack extends Enemy {

    int subTimer;
    int frame;
    int state;
    int extra;
    /**
     * Counts ticks through the 90-to-150 window of the second-phase volley; each count turns that
     * volley by a further 2 degrees.
     */
    int waveCount;
    Bitmap[] sprites;
    /**
     * Rotation of the lower wings. It is 0 until the transformation raises it to 16, and draw
     * shows the glowing wings only at exactly 16.
     */
    float angle;
    private byte stage = 1;
    /**
     * Grows from 0 to 56 in steps of 4 during the transformation; it moves the body down and the
     * lower wings up.
     */
    float spread;
    /**
     * Rises by 1 per tilt step to 9 and lowers the hand and foot sprites.
     */
    float drop;
    /**
     * Turns the upper wings from 0 to 90 in steps of 10.
     */
    float tilt;
    int shotTick;

    public SpreadAttack(Bitmap[] bitmaps, float x, float y, int type) {
        sprites = bitmaps;
        this.x = x;
        baseX = x;
        this.y = y;
        this.type = type;
        state = 0;
        frame = 0;
        extra = 0;
        angle = 0;
        initHealth();
        alive = true;
        GameScene.progress = GameScene.progressMax = (int) hp;
        GameScene.progressType = 1;
    }

    private void initHealth() {
        // Type 107 gives 7 * 150 + 300 = 1350. Type 209 gives 1650, which the next line raises to
        // 1950.
        hp = type % 100 * 150 + 300;
        if (type == 209)
            hp += 300;
    }

    /**
     * Passes frame, position and subTimer to the PatternSpawner method chosen by type. The static
     * PatternSpawner.active flag marks when a pattern has run its course, at which point frame and
     * subTimer restart. Unlisted types fire nothing here.
     */
    private void runAttack(ParticleEmitter emitter) {
        switch (type) {
            case 107: {
                PatternSpawner.spawnMidSpiral(emitter, frame, x, y, subTimer);
                // Type 107 waits for the flag to read false and then sets it true; types 106 and
                // 108 below wait for true and set it false.
                if (!PatternSpawner.active) {
                    frame = 0;
                    subTimer = 0;
                    PatternSpawner.active = true;
                }
                break;
            }
            case 106: {
                PatternSpawner.spawnSideSpiral(emitter, frame, x, y, subTimer);
                if (PatternSpawner.active) {
                    frame = 0;
                    subTimer = 0;
                    PatternSpawner.active = false;
                }
                break;
            }
            case 108: {
                PatternSpawner.spawnCenterWave(emitter, frame, x, y, subTimer);
                if (PatternSpawner.active) {
                    frame = 0;
                    subTimer = 0;
                    PatternSpawner.active = false;
                }
                break;
            }
            case 209:
            case 116: {
                // Types 209 and 116 alternate a mid spiral and a side spiral. stage flips when the
                // flag reaches the awaited value, and the flag is not written back.
                if (stage == 1) {
                    PatternSpawner.spawnMidSpiral(emitter, frame, x, y, subTimer);
                    if (!PatternSpawner.active) {
                        stage = 2;
                        frame = 0;
                        subTimer = 0;
                    }
                } else {
                    PatternSpawner.spawnSideSpiral(emitter, frame, x, y, subTimer);
                    if (PatternSpawner.active) {
                        stage = 1;
                        frame = 0;
                        subTimer = 0;
                    }
                }
                break;
            }
            case 115:
            case 203: {
                // Types 115 and 203 run the same alternation as 209 and 116.
                if (stage == 1) {
                    PatternSpawner.spawnMidSpiral(emitter, frame, x, y, subTimer);
                    if (!PatternSpawner.active) {
                        stage = 2;
                        frame = 0;
                        subTimer = 0;
                    }
                } else {
                    PatternSpawner.spawnSideSpiral(emitter, frame, x, y, subTimer);
                    if (PatternSpawner.active) {
                        stage = 1;
                        frame = 0;
                        subTimer = 0;
                    }
                }
                break;
            }
            case 117: {
                // Type 117 alternates a center burst, which ends when the flag reads true, with a
                // spiral wave, which ends when it reads false.
                if (stage == 1) {
                    PatternSpawner.spawnCenterBurst(emitter, frame, x, y);
                    if (PatternSpawner.active) {
                        stage = 2;
                        frame = 0;
                        subTimer = 0;
                    }
                } else {
                    PatternSpawner.spawnSpiralWave(emitter, frame, x, y, subTimer);
                    if (!PatternSpawner.active) {
                        stage = 1;
                        frame = 0;
                        subTimer = 0;
                    }
                }
                break;
            }
        }
    }

    @Override
    public final void draw(Canvas canvas, Paint paint) {
        // Hidden whenever frame % 4 is 0 or 1 in the death animation, so the sprite blinks two
        // ticks on, two off.
        if (state == 4 && frame % 4 < 2) return;
        switch (state) {
            case 0:
            case 1: {
                canvas.drawBitmap(sprites[0], x - 86, y - 70 + 28, paint);
                // Still 0 from the constructor in these states, so every wing is drawn at rotation
                // 0.
                BitmapHelper.drawRotated(canvas, sprites[2], x - 45, y - 30, angle, 50, 100, paint); // 翅膀
                BitmapHelper.drawRotated(canvas, sprites[1], 45 + x, y - 30, angle, 0, 100, paint); // 翅膀
                BitmapHelper.drawRotated(canvas, sprites[3], x - 30, 20 + y, angle, 0, 90, paint); // 翅膀
                BitmapHelper.drawRotated(canvas, sprites[4], x + 30, 20 + y, angle, 24, 90, paint); // 翅膀
                canvas.drawBitmap(sprites[5], x - 59, y - 37 + 28, paint); // 手
                canvas.drawBitmap(sprites[6], x - 70, y - 55, paint); // 身体
                canvas.drawBitmap(sprites[7], x - 26, y - 30 + 44, paint); // 脚
                // 翅头
                BitmapHelper.drawScaledAt(canvas, sprites[8], x - 12 - 22, y - 24 - 100 + GameView.random.nextFloat() * 6, 0, 0, 1.5f, 1.5f, paint);
                // Both head sprites, this one and the one above, jitter up to 6 pixels vertically
                // at 1.5x scale.
                BitmapHelper.drawScaledAt(canvas, sprites[8], 10 + (x - 12), y - 24 - 100 + GameView.random.nextFloat() * 6, 0, 0, 1.5f, 1.5f, paint);
                break;
            }
            case 2:
            case 3:
            case 4: {
                // At full pose the body sits 56 * 1.6 = 89.6 pixels lower and the lower wings 44.8
                // higher. With drop at 9, the hand is 32.4 and the foot 63 pixels lower.
                canvas.drawBitmap(sprites[0], x - 86, y - 70 + 28 + spread * 1.6f, paint); // 身体
                // The upper pair turns by -tilt and tilt, and the lower pair by -angle and angle,
                // so the pose stays mirrored.
                BitmapHelper.drawRotated(canvas, sprites[2], x - 45 + 8, y - 30 - 4, -tilt, 50, 100, paint); // 翅膀
                BitmapHelper.drawRotated(canvas, sprites[1], 45 - 8 + x, y - 30 - 4, tilt, 0, 100, paint); // 翅膀
                BitmapHelper.drawRotated(canvas, sprites[3], x - 30, 20 + y - spread * 0.8f, -angle, 0, 90, paint); // 翅膀
                BitmapHelper.drawRotated(canvas, sprites[4], x + 30, 20 + y - spread * 0.8f, angle, 24, 90, paint); // 翅膀
                canvas.drawBitmap(sprites[5], x - 59, y - 37 + 28 + drop * 3.6f, paint); // 手
                canvas.drawBitmap(sprites[6], x - 70, y - 55, paint); // 身体
                canvas.drawBitmap(sprites[7], x - 26 - 1, y - 30 + 44 + drop * 7, paint); // 脚
                // The exact comparison holds once the transformation has stepped angle up to 16,
                // which it never leaves, so the glowing wings appear from that stage onward.
                if (angle == 16) {
                    // 光翼
                    float offset = GameView.random.nextFloat() * 6;
                    // Each glow sprite gets its own random offset of 0 to 6 pixels along a
                    // direction from Math.sin and Math.cos of angle, which take it as radians. The
                    // outer pair uses three times the angle.
                    BitmapHelper.drawRotated(canvas, sprites[10], x - 34 - (float) Math.sin(angle) * offset,
                            y - 91 - offset * (float) Math.cos(angle), -angle, 18, 75, paint); // 翅膀
                    offset = GameView.random.nextFloat() * 6;
                    BitmapHelper.drawRotated(canvas, sprites[10], x + 34 + (float) Math.sin(angle) * offset,
                            y - 91 - offset * (float) Math.cos(angle), angle, 18, 75, paint);
                    offset = GameView.random.nextFloat() * 6;
                    BitmapHelper.drawRotated(canvas, sprites[10], x - 53 - (float) Math.sin(angle * 3) * offset,
                            y - 34 - offset * (float) Math.cos(angle * 3), -angle * 3, 18, 75, paint);
                    offset = GameView.random.nextFloat() * 6;
                    BitmapHelper.drawRotated(canvas, sprites[10], x + 53 + (float) Math.sin(angle * 3) * offset,
                            y - 34 - offset * (float) Math.cos(angle * 3), angle * 3, 18, 75, paint);
                }
                // In the second phase, sprite 11 flashes three ticks on and three off, for types
                // ending in 3 or 9 only.
                if (state == 3 && frame % 6 < 3) {
                    switch (type % 100) {
                        case 3:
                            canvas.drawBitmap(sprites[11], x - 135, y - 26, paint);
                            break;
                        case 9:
                            canvas.drawBitmap(sprites[11], x - 150, y - 196, paint);
                            break;
                    }
                }
                break;
            }
        }
    }

    @Override
    public final void update(ParticleEmitter emitter) {
        // x follows the scene's scroll value, while baseX keeps the spawn position.
        x = baseX - GameScene.scrollOffsetY;
        switch (state) {
            case 0: {
                // Drops 10 pixels per tick until it passes 170, then clamps there and starts the
                // first phase.
                y += 10;
                if (y > 170) {
                    y = 170;
                    state = 1;
                }
                break;
            }
            case 1: {
                frame++;
                runAttack(emitter);
                break;
            }
            case 2: {
                // The transformation runs in three stages, each ending its tick with break. spread
                // reaches 56 in 14 ticks, angle reaches 16 in 8, then tilt reaches 90 and drop 9
                // in 9 more. The 32nd tick enters state 3.
                if (spread < 56) {
                    spread += 4;
                    break;
                }

                if (angle < 16) {
                    angle += 2;
                    break;
                }
                if (tilt < 90) {
                    tilt += 10;
                    drop += 1;
                    break;
                }
                state = 3;
                break;
            }
            case 3: {
                frame++;
                runAttack(emitter);
                // Only these types add scripted volleys, on a 180-tick cycle.
                if (type < 100 || type == 105 || type == 114 || type == 209) {
                    shotTick++;
                    if (shotTick >= 30 && shotTick <= 40) {
                        // Ticks 30, 33, 36 and 39 each fire two rings of 18 shots 20 degrees
                        // apart, one ring from each side of center.
                        if ((shotTick % 3) == 0) {
                            for (int i = 0; i < 18; i++) {
                                emitter.spawnWithAngle(4, x - 50, y, 10, i * 20);
                                emitter.spawnWithAngle(4, x + 50, y, 10, i * 20);
                            }
                        }
                    } else if (shotTick == 60 || shotTick == 64) {
                        // 散射
                        for (int i = 0; i < 18; i++) {
                            // Ticks 60 and 64 fire a single 18-shot ring from the center.
                            emitter.spawnWithAngle(4, x, y, 10, i * 20);
                        }

                    } else if (shotTick >= 90 && shotTick <= 150) {
                        // From 90 to 150, every third tick fires nine shots 40 degrees apart.
                        // waveCount rises every tick, so each volley is turned 6 degrees past the
                        // last: it starts at 20 at tick 90 and 14 at tick 93.
                        if ((shotTick % 3) == 0) {
                            for (int i = 0; i < 9; i++) {
                                emitter.spawnWithAngle(9, x, y, 12, 20 - i * 40 - waveCount * 2);
                            }
                        }
                        waveCount++;
                    } else if (shotTick >= 180) {
                        // At 180 the cycle restarts with the volley rotation cleared.
                        shotTick = 0;
                        waveCount = 0;
                    }
                }
                break;
            }
            case 4: {
                frame++;
                // Tick 20 runs the end-of-fight branch of onDefeated. Tick 60 removes the enemy
                // and adds stageThresholds[6] plus type * 5, so type 209 adds 1045 on top.
                if (frame == 20) {
                    onDefeated(GameScene.instance);
                } else if (frame == 60) {
                    alive = false;
                    GameScene.levelScore += GameScene.stageThresholds[6] + type * 5;
                }
                // Negative nextInt values make % 2 give -1 as well, so about half the ticks spawn
                // a particle, offset by -119 to 119 in each axis.
                if ((GameView.random.nextInt()) % 2 == 0)
                    GameScene.instance.particleList
                            .spawn(1, x + (GameView.random.nextInt()) % 120, y + (GameView.random.nextInt()) % 120, 0,
                                    10);
                break;
            }
        }
        // Copied every tick so the scene's bar tracks current health.
        GameScene.progress = (int) hp;
    }

    @Override
    public final void onDefeated(GameScene scene) {
        super.onDefeated(scene);
        switch (state) {
            // First phase over. Health refills to the constructor's value, so the bar maximum
            // still fits. Bullets are flushed into the effect list, and the bar switches to type 2
            // as the transformation starts.
            case 1:
                initHealth();
                frame = 0;
                state = 2;
                scene.bulletList.flushTo(scene.effectList);
                GameScene.progressType = 2;
                break;
            case 3:
                // Restarting frame lets update time the death animation's ticks 20 and 60.
                frame = 0;
                state = 4;
                scene.bulletList.flushTo(scene.effectList);
                break;
            // Reached only from the death animation. Without a pending exit, the player's
            // boss-clear handling runs. Otherwise the scene index advances, wrapping 13 back to 1,
            // and the reset countdown starts.
            case 4:
                if (!MainMenuScreen.pendingExit)
                    scene.player.onBossCleared();
                else {
                    MainMenuScreen.sceneIndex++;
                    if (MainMenuScreen.sceneIndex > 12)
                        MainMenuScreen.sceneIndex -= 12;
                    scene.startResetCountdown();
                }
                break;
        }
    }

    @Override
    public final boolean takeHit(float px, float py, float damage, GameScene scene) {
        // The hit box reaches 80 pixels sideways before the transformation and 120 after it,
        // always 80 vertically.
        float hitRange = (state < 2 ? 80 : 120);
        if (Math.abs(x - px) < hitRange && Math.abs(y - py) < 80) {
            // Damage lands only in states 1 and 3. Overlapping shots in other states still return
            // true and are absorbed.
            if (state == 1) {
                hp -= damage;
                flashTimer = 2;
                if (hp <= 0) {
                    onDefeated(scene);

                }
            } else if (state == 3) {
                hp -= damage;
                flashTimer = 2;
                if (hp <= 0)
                    onDefeated(scene);

            }
            return true;
        }
        return false;
    }
}
