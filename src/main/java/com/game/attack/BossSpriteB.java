/*
 * Runs a second two-stance boss with the same state machine: slide in, stance-1 attacks, a lift,
 * drop and sway transform, stance-2 attacks with extra timed volleys, then a blinking death that
 * removes it. update drives the states and calls PatternSpawner, takeHit applies damage only in
 * states 1 and 3, and onDefeated moves state 1 to 2 and state 3 to 4, and ends the stage at death
 * tick 20. The GameScene progress values are written in the constructor and on every frame.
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

/**
 * 多段形态B型Boss
 */
public final class BossSpriteB extends Enemy {
    /**
     * Indices 0 to 7 are read; index 6 is drawn before the transform and index 7 after it.
     */
    Bitmap[] frames;
    private byte phase = 1;
    int cycles;

    int state;       // 0:anim-in 1:stance-1 2:transform 3:stance-2 4:death
    /**
     * These grow only in the transform, to 48, 30 and 40; swayOffset sets the spread of the
     * rotated wing copies.
     */
    float liftOffset, dropOffset, swayOffset;
    int tick;
    int spawnTimer;
    int waveIndex;
    int attackCount;

    public BossSpriteB(Bitmap[] frames, float startX, float startY, int preset) {
        this.frames = frames;
        baseX = x = startX;
        y = startY;
        type = preset;
        state = 0;
        tick = cycles = 0;
        swayOffset = 0;
        initHp();
        alive = true;
        GameScene.progress = GameScene.progressMax = (int) hp;
        GameScene.progressType = 1;
    }

    private void initHp() {
        // Type 106 gets 6*150+300 = 1200; type 211 gets 11*150+300+300 = 2250. It is applied again
        // for stance 2.
        hp = type % 100 * 150 + 300;
        if (type == 211) hp += 300;
    }

    private void updateAttack(ParticleEmitter emitter) {
        // Types below 100 have no case and attack only through the extra spawns in update. Some
        // cases end a cycle on a set PatternSpawner.active flag and clear it, others on a cleared
        // flag and set it; either way tick and attackCount restart.
        switch (type) {
            case 106:
                PatternSpawner.spawnSideSpiral(emitter, tick, x, y, attackCount);
                if (PatternSpawner.active) { tick = 0; attackCount = 0; PatternSpawner.active = false; }
                break;
            case 107:
                // spawnSideArc, spawnSweepFan and spawnCenterBurst get no attackCount, only tick
                // and position.
                PatternSpawner.spawnSideArc(emitter, tick, x, y);
                if (!PatternSpawner.active) { tick = 0; attackCount = 0; PatternSpawner.active=true; }
                break;
            case 105:
                PatternSpawner.spawnSweepFan(emitter, tick, x, y);
                if (!PatternSpawner.active) { tick = 0; attackCount = 0; PatternSpawner.active=true; }
                break;
            case 114:
            case 211:
                // Runs the sweep fan until the flag clears, then the side spiral until it is set,
                // flipping phase and restarting tick at each switch.
                if (phase == 1) {
                    PatternSpawner.spawnSweepFan(emitter, tick, x, y);
                    if (!PatternSpawner.active) { phase = 2; tick = 0; attackCount = 0; }
                } else {
                    PatternSpawner.spawnSideSpiral(emitter, tick, x, y, attackCount);
                    if (PatternSpawner.active) { phase = 1; tick = 0; attackCount = 0; }
                }
                break;
            case 115:
                if (phase == 1) {
                    PatternSpawner.spawnDiagonalWave(emitter, tick, x, y, attackCount);
                    if (!PatternSpawner.active) { phase = 2; tick = 0; attackCount = 0; }
                } else {
                    PatternSpawner.spawnSideSpiral(emitter, tick, x, y, attackCount);
                    if (PatternSpawner.active) { phase = 1; tick = 0; attackCount = 0; }
                }
                break;
            case 116:
            case 205:
                if (phase == 1) {
                    PatternSpawner.spawnSideArc(emitter, tick, x, y);
                    if (!PatternSpawner.active) { phase = 2; tick = 0; attackCount = 0; }
                } else {
                    PatternSpawner.spawnCenterBurst(emitter, tick, x, y);
                    if (PatternSpawner.active) { tick = 0; attackCount = 0; phase = 1; }
                }
                break;
        }
    }

    @Override
    public final void draw(Canvas canvas, Paint p) {
        // Skipped on ticks where tick % 4 is 0 or 1, so the dying boss blinks.
        if (state == 4 && (tick % 4 < 2)) return;
        
        switch (state) {
            case 0:
            case 1:
                canvas.drawBitmap(frames[0], x - 24 - 35, y - 18, p);
                BitmapHelper.drawFlippedH(canvas, frames[0], x + 35, y - 18, p);
                canvas.drawBitmap(frames[1], x - 73, y - 83, p);

                canvas.drawBitmap(frames[2], x - 52 - 70, y - 96 + 60, p);
                canvas.drawBitmap(frames[3], x - 52 + 70, y - 96 + 60, p);

                canvas.drawBitmap(frames[4], x - 18, y + 24, p);
                canvas.drawBitmap(frames[5], x - 47, y + 24, p);

                // Each copy gets a fresh random vertical jitter of 0 to 6.
                canvas.drawBitmap(frames[6], x - 18 - 21, y - 75 - 55 + GameView.random.nextFloat() * 6, p);
                canvas.drawBitmap(frames[6], x - 18 + 21, y - 75 - 55 + GameView.random.nextFloat() * 6, p);
                break;

            case 2:
            case 3:
            case 4:
                // frames[0] lowers by 1.6 times liftOffset, frames[4] by 1.7 times and frames[5]
                // by liftOffset, while frames[2] and frames[3] rise by dropOffset.
                canvas.drawBitmap(frames[0], x - 24 - 35, y - 18 + liftOffset*1.6f, p);
                BitmapHelper.drawFlippedH(canvas, frames[0], x + 35, y - 18 + liftOffset*1.6f, p);
                canvas.drawBitmap(frames[1], x - 73, y - 83, p);

                // Three rotated copies at -3, -2 and -1 times swayOffset fan out behind the
                // unrotated wing drawn last; the 52 and 96 passed here match the offsets
                // subtracted in that plain draw.
                BitmapHelper.drawRotated(canvas, frames[2], x - 70, y + 60 - dropOffset, swayOffset*-3, 52, 96, p);
                BitmapHelper.drawRotated(canvas, frames[2], x - 70, y + 60 - dropOffset, swayOffset*-2, 52, 96, p);
                BitmapHelper.drawRotated(canvas, frames[2], x - 70, y + 60 - dropOffset, swayOffset*-1, 52, 96, p);
                canvas.drawBitmap(frames[2], x - 52 - 70, y - 96 + 60 - dropOffset, p);

                BitmapHelper.drawRotated(canvas, frames[3], x + 70, y + 60 - dropOffset, swayOffset*3, 52, 96, p); // right
                BitmapHelper.drawRotated(canvas, frames[3], x + 70, y + 60 - dropOffset, swayOffset*2, 52, 96, p);
                BitmapHelper.drawRotated(canvas, frames[3], x + 70, y + 60 - dropOffset, swayOffset*1, 52, 96, p);
                canvas.drawBitmap(frames[3], x - 52 + 70, y - 96 + 60 - dropOffset, p);

                canvas.drawBitmap(frames[4], x - 18, y + 24 + liftOffset*1.7f, p);
                canvas.drawBitmap(frames[5], x - 47, y + 24 + liftOffset, p);

                canvas.drawBitmap(frames[7], x - 18 - 21, y - 75 - 55 + GameView.random.nextFloat() * 6, p);
                canvas.drawBitmap(frames[7], x - 18 + 21, y - 75 - 55 + GameView.random.nextFloat() * 6, p);
                break;
        }
    }

    @Override
    public final void update(ParticleEmitter emitter) {
        x = baseX - GameScene.scrollOffsetY;
        switch (state) {
            case 0:
                y += 10;
                if (y > 170) { y = 170; state = 1; }
                break;
            case 1:
                tick++;
                updateAttack(emitter);
                break;
            case 2:
                // Lift goes from 0 to 48 by 4 (12 frames), drop from 0 to 30 by 3 (10 frames),
                // sway from 0 to 40 by 5 (8 frames), then state 3 on the next call: 31 updates
                // without damage.
                if (liftOffset < 48) liftOffset += 4;
                else if (dropOffset < 30) dropOffset += 3;
                else if (swayOffset < 40) swayOffset += 5;
                else state = 3;
                break;
            case 3:
                tick++;
                updateAttack(emitter);

                // extra spawn patterns (types below 100, 107, 116, 211)
                if (type < 100 || type == 107 || type == 116 || type == 211) {
                    spawnTimer++;
                    // Volleys fall on multiples of 5 from 20 and are capped at ten by waveIndex,
                    // so they land on frames 20 to 65; each fires one shot from 60 either side at
                    // angles minus and plus waveIndex*20.
                    if (spawnTimer >= 20 && spawnTimer < 100 && spawnTimer% 5 == 0 && waveIndex < 10) {
                        emitter.spawnWithAngle(6, x - 60, y + 150f, 12f, -waveIndex * 20);
                        emitter.spawnWithAngle(6, x + 60, y + 150f, 12f, waveIndex * 20);
                        waveIndex++;
                        if (spawnTimer == 99) waveIndex = 0;
                    } else if (spawnTimer >= 170 && spawnTimer <= 200) {
                        // While spawnTimer is 170-200, each tick divisible by 5 fires two rings of
                        // 18 shots, angles from 0 to plus or minus 340 in steps of 20, from 60
                        // either side: 36 shots per volley.
                        if (tick % 5 == 0) {
                            for (int i = 0; i < 18; i++) {
                                emitter.spawnWithAngle(3, x - 60, y + 60, 10f, i * -20);
                                emitter.spawnWithAngle(3, x + 60, y + 60, 10f, i * 20);
                            }
                        }
                    } else if (spawnTimer >= 210) {
                        // At 210 the loop restarts and waveIndex returns to 0 for the next volley
                        // run.
                        spawnTimer = 0;
                        waveIndex = 0;
                    }
                }
                break;
            case 4:
                tick++;
                // Tick 20 runs the clear branch of onDefeated; tick 60 removes the boss and scores
                // stageThresholds[6] plus 5*type, e.g. 530 extra for type 106.
                if (tick == 20) { onDefeated(GameScene.instance); }
                else if (tick == 60) { alive = false; GameScene.levelScore += GameScene.stageThresholds[6] + type*5; }
                // Negative nextInt() values make % 2 return -1, so about half the frames spawn a
                // particle.
                if (GameView.random.nextInt() % 2 == 0) {
                    GameScene.instance.particleList.spawn(1, x + GameView.random.nextInt() % 120, y + GameView.random.nextInt() % 120, 0, 10);
                }
                break;
        }
        // progress tracks hp every frame, including the refill on the stance change.
        GameScene.progress = (int) hp;
    }

    @Override
    public final void onDefeated(GameScene stage) {
        super.onDefeated(stage);
        switch (state) {
            case 1:
                // Refills hp, starts the transform, passes bulletList and effectList to flushTo
                // and switches progressType to 2.
                initHp(); tick = 0; state = 2;
                stage.bulletList.flushTo(stage.effectList);
                GameScene.progressType = 2;
                break;
            case 3:
                tick = 0; state = 4;
                stage.bulletList.flushTo(stage.effectList);
                break;
            case 4:
                if (!MainMenuScreen.pendingExit) {
                    stage.player.onBossCleared();
                } else {
                    // A sceneIndex above 12 wraps back by 12 before the reset countdown starts.
                    if (++MainMenuScreen.sceneIndex > 12) MainMenuScreen.sceneIndex -= 12;
                    stage.startResetCountdown();
                }
                break;
        }
    }

    @Override
    public final boolean takeHit(float px, float py, float dmg, GameScene stage) {
        // Returns true for any point in the box even when no damage applies; the box grows from
        // 160 to 240 wide after the transform while staying 160 tall.
        if (state < 2) {
            if (Math.abs(x - px) < 80 && Math.abs(y - py) < 80) {
                if (state == 1) {
                    hp -= dmg;
                    flashTimer = 2;
                    if (hp <= 0) { onDefeated(stage); return true; }
                }
                return true;
            }
        } else {
            if (Math.abs(x - px) < 120 && Math.abs(y - py) < 80) {
                if (state == 3) {
                    hp -= dmg;
                    flashTimer = 2;
                    if (hp <= 0) { onDefeated(stage); return true; }
                }
                return true;
            }
        }
        return false;
    }
}
