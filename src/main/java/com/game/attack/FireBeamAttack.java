/*
 * Runs a two-phase boss enemy as a state machine that update advances once per tick. State 0
 * lowers it to its resting height. State 1 fires the first-phase patterns. State 2 plays a
 * transformation in which the limbs spread apart. State 3 fires the second phase, plus extra
 * volleys for some types. State 4 blinks and scatters particles before the enemy is removed.
 * takeHit drains hp, and at zero it calls onDefeated, which picks the next phase; the death
 * animation calls onDefeated once more. Health is copied into the static GameScene progress fields
 * so the scene's bar follows it.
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

public final class FireBeamAttack extends Enemy {

    int subTimer;
    Bitmap[] sprites;
    /**
     * Tick counter for the current pattern or animation. runAttack hands it to PatternSpawner and
     * zeroes it when a pattern ends, and each phase change zeroes it too.
     */
    int frame;
    int state;
    int extra;
    /**
     * Rotation index for the spinning volley in state 3. Each use adds 20 degrees, and it returns
     * to 0 together with shotTick at 400.
     */
    int angleStep;
    int shotTick;
    /**
     * Outward push of the wings and limbs in pixels. It grows from 0 to 50 during the
     * transformation and stays at 50 afterwards.
     */
    float spread;
    /**
     * Marks which half of a two-pattern alternation the combined types are in: 1 for the first
     * pattern, 2 for the second.
     */
    private byte stage = 1;

    public FireBeamAttack(Bitmap[] bitmaps, float x, float y, int type) {
        sprites = bitmaps;
        this.x = x;
        baseX = x;
        this.y = y;
        this.type = type;
        state = 0;
        frame = 0;
        extra = 0;
        // Health must be set before the next lines copy it into the progress bar's current and
        // maximum values.
        initHealth();
        alive = true;
        GameScene.progress = GameScene.progressMax = (int) hp;
        GameScene.progressType = 1;
    }

    private void initHealth() {
        // Health scales with the last two digits of type. Type 102 gives 2 * 150 + 300 = 600; type
        // 208 gives 1200, which the next line raises to 1500.
        hp = type % 100 * 150 + 300;
        if (type == 208)
            hp += 300;
    }

    /**
     * Advances this type's pattern by passing frame and position to PatternSpawner, then reads the
     * static PatternSpawner.active flag to decide when the pattern restarts. Types not listed here
     * fire nothing from this method.
     */
    private void runAttack(ParticleEmitter emitter) {
        switch (type) {
            case 102: {
                PatternSpawner.spawnMidRing(emitter, frame, x, y);
                // When the flag reads true, the pattern counts as finished: frame and subTimer
                // restart, and the flag is set back to false for the next cycle.
                if (PatternSpawner.active) {
                    frame = 0;
                    subTimer = 0;
                    PatternSpawner.active = false;
                }
                break;
            }
            case 103: {
                PatternSpawner.spawnCenterBurst(emitter, frame, x, y);
                if (PatternSpawner.active) {
                    frame = 0;
                    subTimer = 0;
                    PatternSpawner.active = false;
                }
                break;
            }
            case 104: {
                PatternSpawner.spawnSweepFan(emitter, frame, x, y);
                // This type waits for the flag to read false instead, then sets it back to true.
                if (!PatternSpawner.active) {
                    frame = 0;
                    subTimer = 0;
                    PatternSpawner.active = true;
                }
                break;
            }
            case 202: {
                PatternSpawner.spawnCenterBurst(emitter, frame, x, y);
                if (PatternSpawner.active) {
                    frame = 0;
                    subTimer = 0;
                    PatternSpawner.active = false;
                }
                break;
            }
            case 111:
            case 113: {
                // Types 111 and 113 alternate between two patterns. stage flips when the flag
                // reaches the awaited value, and frame restarts so the next pattern begins at its
                // first tick.
                if (stage == 1) {
                    PatternSpawner.spawnCenterBurst(emitter, frame, x, y);
                    if (PatternSpawner.active) {
                        stage = 2;
                        frame = 0;
                        subTimer = 0;
                    }

                } else {
                    PatternSpawner.spawnSideRing(emitter, frame, x, y);
                    if (!PatternSpawner.active) {
                        stage = 1;
                        frame = 0;
                        subTimer = 0;
                    }
                }
                break;
            }
            case 208:
            case 112: {
                // Same alternation, with the sweep fan as the second pattern.
                if (stage == 1) {
                    PatternSpawner.spawnCenterBurst(emitter, frame, x, y);
                    if (PatternSpawner.active) {
                        stage = 2;
                        frame = 0;
                        subTimer = 0;
                    }
                } else {
                    PatternSpawner.spawnSweepFan(emitter, frame, x, y);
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
        // During the death animation the sprite is skipped when frame % 4 is 0 or 1, so it shows
        // on two ticks out of every four and blinks.
        if (state == 4 && frame % 4 < 2)
            return;

        switch (state) {
            case 0:
            case 1: {
                // The random term shakes this sprite by up to 8 pixels vertically on every draw.
                BitmapHelper.drawScaledAt(canvas, sprites[3], x - 18, y - 147 + GameView.random.nextFloat() * 8, 0, 0, 1.5F, 1.5F, paint); // 尾巴
                // Left-side limbs reuse the right-side bitmaps mirrored horizontally.
                BitmapHelper.drawFlippedH(canvas, sprites[2], x - 76, y - 36, paint); // 手
                BitmapHelper.drawFlippedH(canvas, sprites[1], x - 34, y - 42, paint); // 脚
                canvas.drawBitmap(sprites[2], x + 25, y - 36, paint); // 手
                canvas.drawBitmap(sprites[1], x - 34, y - 42, paint); // 脚
                canvas.drawBitmap(sprites[0], x - 89, y - 124, paint); // 身体
                break;
            }
            case 2:
            case 3:
            case 4: {
                BitmapHelper.drawScaledAt(canvas, sprites[3], x - 18, y - 147 + GameView.random.nextFloat() * 8, 0, 0, 1.5F, 1.5F, paint); // 尾巴
                // Each wing tip jitters up to 4 pixels vertically and sits spread pixels further
                // out: left tips toward smaller x, right tips toward larger x.
                canvas.drawBitmap(sprites[4], x - 83 - spread, y - 75 + GameView.random.nextFloat() * 4, paint); // 翅头
                canvas.drawBitmap(sprites[4], x - 62 - spread, y - 75 + GameView.random.nextFloat() * 4, paint); // 翅头
                canvas.drawBitmap(sprites[4], x + 59 + spread, y - 75 + GameView.random.nextFloat() * 4, paint); // 翅头
                canvas.drawBitmap(sprites[4], x + 38 + spread, y - 75 + GameView.random.nextFloat() * 4, paint); // 翅头
                BitmapHelper.drawFlippedH(canvas, sprites[2], x - 34 - 45 - spread, y - 36 + 8, paint); // 手
                BitmapHelper.drawFlippedH(canvas, sprites[1], x - 35 - spread, y - 34, paint); // 脚
                canvas.drawBitmap(sprites[2], x + 27 + spread, y - 28, paint); // 手
                canvas.drawBitmap(sprites[1], x - 36 + spread, y - 34, paint); // 脚
                canvas.drawBitmap(sprites[0], x - 89, y - 124, paint); // 身体
                // In the second phase, sprite 5 flashes three ticks on and three off. Only types
                // ending in 2 or 8 draw it, each at its own offset.
                if (state == 3 && frame % 6 < 3) {
                    switch (type % 100) {
                        case 2:
                            canvas.drawBitmap(sprites[5], x - 55, y - 7, paint);
                            break;
                        case 8:
                            canvas.drawBitmap(sprites[5], x - 55, y + 14, paint);
                            break;
                    }
                }
                break;
            }
        }
    }

    @Override
    public final void update(ParticleEmitter emitter) {
        // x is recomputed every tick as the spawn x minus the scene's scroll value, so baseX stays
        // fixed while x follows the scroll.
        x = baseX - GameScene.scrollOffsetY;
        switch (state) {
            case 0: {
                // Descends 10 pixels per tick and clamps at 170. Starting from y = 0, it passes
                // 170 on the 18th tick and snaps back to 170 before the first phase begins.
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
                // Transformation: spread grows by 5 per tick, so 10 ticks reach 50 and the 11th
                // tick enters state 3. No attacks fire meanwhile.
                if (spread < 50) {
                    spread += 5;
                    break;
                }
                state = 3;
                break;
            }
            case 3: {
                frame++;
                runAttack(emitter);
                // Only these types add scripted volleys on top of their pattern; shotTick runs a
                // 400-tick cycle.
                if (type < 100 || type == 104 || type == 113 || type == 208) {
                    shotTick++;
                    // Ticks 30 to 40 inclusive fire 11 bursts of eight shots each. Each burst
                    // sends four angles from a point left of center and the same four from a point
                    // on the right.
                    if (shotTick >= 30 && shotTick <= 40) {
                        emitter.spawnWithAngle(2, x - 120, y + 45, 14, 30);
                        emitter.spawnWithAngle(2, x - 120, y + 45, 14, 10);
                        emitter.spawnWithAngle(2, x - 120, y + 45, 14, -10);
                        emitter.spawnWithAngle(2, x - 120, y + 45, 14, -30);
                        emitter.spawnWithAngle(2, x + 110, y + 45, 14, 30);
                        emitter.spawnWithAngle(2, x + 110, y + 45, 14, 10);
                        emitter.spawnWithAngle(2, x + 110, y + 45, 14, -10);
                        emitter.spawnWithAngle(2, x + 110, y + 45, 14, -30);
                    } else if (shotTick >= 80 && shotTick < 160 && (shotTick % 20) < 6) {
                        emitter.spawnWithAngle(3, x - 50, 70 + y, 12, 0);
                        emitter.spawnWithAngle(3, 50 + x, 70 + y, 12, 0);
                    } else if (shotTick >= 200 && shotTick <= 380) {
                        if ((shotTick % 2) == 0) {
                            emitter.spawnWithAngle(8, x - 112, 40 + y, 10,
                                    angleStep * 20);
                            emitter.spawnWithAngle(8, 112 + x, 40 + y, 10,
                                    angleStep * 20 + 180);
                            angleStep++;
                        }
                    } else if (shotTick >= 400) {
                        shotTick = 0;
                        angleStep = 0;
                    }
                }
                break;
            }
            case 4: {
                frame++;
                // Tick 20 of the death animation calls onDefeated while still in state 4, which
                // runs its end-of-fight branch.
                if (frame == 20) {
                    onDefeated(GameScene.instance);
                } else if (frame == 60) {
                    alive = false;
                    GameScene.levelScore += GameScene.stageThresholds[6] + type * 10;
                }
                // nextInt can be negative, so % 2 yields -1, 0 or 1 and roughly half the ticks
                // spawn a particle. The % 120 offsets likewise land between -119 and 119 around
                // the center.
                if ((GameView.random.nextInt()) % 2 == 0)
                    GameScene.instance.particleList.spawn(1,
                            x + (GameView.random.nextInt()) % 120, y + (GameView.random.nextInt()) % 120, 0, 10);
                break;
            }
        }
        // Copied every tick, including while the transformation leaves hp unchanged, so the bar
        // always shows current health.
        GameScene.progress = (int) hp;
    }

    @Override
    public final void onDefeated(GameScene scene) {
        super.onDefeated(scene);
        switch (state) {
            // First phase over. Health refills with the constructor's formula, so the progress
            // maximum set there still fits. The bullet list is flushed into the effect list, and
            // the bar switches to type 2 as the transformation starts.
            case 1:
                initHealth();
                frame = 0;
                state = 2;
                subTimer = 0;
                scene.bulletList.flushTo(scene.effectList);
                GameScene.progressType = 2;
                break;
            // Second phase over. frame restarts at 0 so update can time death-animation ticks 20
            // and 60 from here.
            case 3:
                frame = 0;
                state = 4;
                scene.bulletList.flushTo(scene.effectList);
                break;
            case 4:
                // Reached only from the death animation. Without a pending exit, the player's
                // boss-clear handling runs. Otherwise the scene index advances and wraps past 12
                // (13 becomes 1) before the reset countdown starts.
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
        // The hit box reaches 80 pixels to either side before the transformation and 120 after it,
        // and always 80 vertically. A shot 100 pixels to the side therefore hits only in states 2
        // to 4.
        float hitRange = (state < 2 ? 80 : 120);
        if (Math.abs(x - px) < hitRange && Math.abs(y - py) < 80) {
            // Only the two attack states take damage. In states 0, 2 and 4 an overlapping shot
            // still returns true and is absorbed without effect.
            if (state == 1) {
                hp -= damage;
                flashTimer = 2;
                if (hp <= 0) {
                    onDefeated(scene);

                }
            } else if (state == 3) {
                hp -= damage;
                flashTimer = 2;
                // In state 3 the same call starts the death animation instead of the
                // transformation.
                if (hp <= 0)
                    onDefeated(scene);
            }
            return true;
        }
        return false;
    }
}
