/*
 * Runs a two-stance boss as a per-frame state machine: it slides in, attacks in stance 1, plays a
 * lift-and-drop transform, attacks again in stance 2, then blinks and scatters particles before
 * removing itself. update advances the state and takes bullet patterns from the static
 * PatternSpawner, takeHit drains hp only while a stance is active, and onDefeated performs each
 * state change. The static GameScene progress fields are set in the constructor and refreshed from
 * hp every frame.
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
 * 多段形态Boss
 */
public final class BossSprite extends Enemy {
    /**
     * Indices 0 to 6 are always drawn; index 7 is drawn only in stance 2 when type % 100 is 4.
     */
    Bitmap[] frames;
    private byte phase = 1;
    int cycles;

    int state;       // 0:entering 1:stance-1 2:changing 3:stance-2 4:death
    /**
     * liftOffset and dropOffset grow only during the transform and stay at 36 and 42 afterwards;
     * draw raises the upper parts by liftOffset and lowers the rest by dropOffset.
     */
    float liftOffset, dropOffset, swayOffset;
    /**
     * Reset to 0 on each state change and whenever updateAttack ends a pattern cycle.
     */
    int tick;        // attack timing / death timer
    int spawnTimer;  // spawn timing
    int waveIndex;   // spawn wave index
    int attackCount; // wave counter

    public BossSprite(Bitmap[] frames, float startX, float startY, int preset) {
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

    /**
     * Type 103 gets 3*150+300 = 750; type 210 gets 10*150+300+300 = 2100. It is called again on
     * the change to stance 2, so that stance gets the same hp.
     */
    private void initHp() {
        hp = type % 100 * 150 + 300;
        if (type == 210) hp += 300;
    }

    /** 攻击逻辑分发 */
    private void updateAttack(ParticleEmitter emitter) {
        // Types with no case, such as 106 or any below 100, fire nothing here. After each call the
        // static PatternSpawner.active flag is read, and depending on the case either a set or a
        // cleared flag ends the cycle, restarting tick and attackCount.
        switch (type) {
            case 103:
                PatternSpawner.spawnSideArcWave(emitter, tick, x, y, attackCount);
                if (PatternSpawner.active) { tick = 0; attackCount = 0; PatternSpawner.active = false; }
                break;
            case 112:
            case 114:
                // Runs the side arc wave until the flag is set, then the diagonal wave until it
                // clears, flipping phase each time.
                if (phase == 1) {
                    PatternSpawner.spawnSideArcWave(emitter, tick, x, y, attackCount);
                    if (PatternSpawner.active) { phase = 2; tick = 0; attackCount = 0; }
                } else {
                    PatternSpawner.spawnDiagonalWave(emitter, tick, x, y, attackCount);
                    if (!PatternSpawner.active) { phase = 1; tick = 0; attackCount = 0; }
                }
                break;
            case 113:
                if (phase == 1) {
                    PatternSpawner.spawnSweepLattice(emitter, tick, x, y, attackCount);
                    if (!PatternSpawner.active) { phase = 2; tick = 0; attackCount = 0; }
                } else {
                    PatternSpawner.spawnSideArcWave(emitter, tick, x, y, attackCount);
                    if (PatternSpawner.active) { phase = 1; tick = 0; attackCount = 0; }
                }
                break;
            case 204:
                PatternSpawner.spawnSweepLattice(emitter, tick, x, y, attackCount);
                // The cleared flag is set back to true, so the same pattern repeats from tick 0.
                if (!PatternSpawner.active) { tick = 0; attackCount = 0; PatternSpawner.active = true; }
                break;
            case 105:
                PatternSpawner.spawnSweepLattice(emitter, tick, x, y, attackCount);
                if (!PatternSpawner.active) { tick = 0; attackCount = 0; PatternSpawner.active = true; }
                break;
            case 104:
                PatternSpawner.spawnDiagonalWave(emitter, tick, x, y, attackCount);
                if (!PatternSpawner.active) { tick = 0; attackCount = 0; PatternSpawner.active = true; }
                break;
            case 210:
                PatternSpawner.spawnSweepLattice(emitter, tick, x, y, attackCount);
                if (!PatternSpawner.active) { tick = 0; attackCount = 0; PatternSpawner.active = true; }
                break;
        }
    }

    @Override
    public final void draw(Canvas canvas, Paint p) {
        // Skipped on two of every four ticks, which makes the dying boss blink.
        if (state == 4) {
            if (tick % 4 < 2) return;  // blink after death
        }
        switch (state) {
            case 0: // entering
            case 1:
                canvas.drawBitmap(frames[5], x - 18 - 42, y - 75 - 80 + GameView.random.nextFloat() * 6, p);
                canvas.drawBitmap(frames[5], x - 18 + 42, y - 75 - 80 + GameView.random.nextFloat() * 6, p);
                canvas.drawBitmap(frames[0], x - 106 - 31, y - 159 + 52, p);
                BitmapHelper.drawFlippedH(canvas, frames[0], x + 31, y - 159 + 52, p);
                canvas.drawBitmap(frames[1], x - 35 - 15, y, p);
                BitmapHelper.drawFlippedH(canvas, frames[1], x + 15, y, p);
                canvas.drawBitmap(frames[2], x - 34, y - 50, p);
                canvas.drawBitmap(frames[3], x - 48, y - 87, p);
                canvas.drawBitmap(frames[4], x - 27 - 30, y - 89, p);
                BitmapHelper.drawFlippedH(canvas, frames[4], x + 30, y - 89, p);
                break;

            case 2: // transforming
            case 3: // stance-2
            case 4: // death
                // Drawn only once dropOffset is exactly 42, the end of the transform; steps of 3
                // from 0 land on it exactly.
                if (dropOffset == 42) {
                    canvas.drawBitmap(frames[6], x - 18, y - 181 + GameView.random.nextFloat() * 6, p);
                    canvas.drawBitmap(frames[6], x - 18 - 82, y - 130 + GameView.random.nextFloat() * 6, p);
                    canvas.drawBitmap(frames[6], x - 18 + 82, y - 130 + GameView.random.nextFloat() * 6, p);
                }

                canvas.drawBitmap(frames[5], x - 18 - 42, y - 75 - 80 + GameView.random.nextFloat() * 6, p);
                canvas.drawBitmap(frames[5], x - 18 + 42, y - 75 - 80 + GameView.random.nextFloat() * 6, p);
                // Uses the stance-1 layout shifted by the transform offsets; frames[2] drops 2.3
                // times as far and frames[4] rises 1.5 times as far.
                canvas.drawBitmap(frames[0], x - 108 - 31, y - 159 + 52 + dropOffset, p);
                BitmapHelper.drawFlippedH(canvas, frames[0], x + 33, y - 159 + 52 + dropOffset, p);
                canvas.drawBitmap(frames[1], x - 35 - 15, y + dropOffset, p);
                BitmapHelper.drawFlippedH(canvas, frames[1], x + 15, y + dropOffset, p);

                canvas.drawBitmap(frames[2], x - 34, y - 50 + dropOffset * 2.3f, p);
                canvas.drawBitmap(frames[3], x - 48, y - 87 - liftOffset, p);
                canvas.drawBitmap(frames[4], x - 27 - 30, y - 89 - liftOffset * 1.5f, p);
                BitmapHelper.drawFlippedH(canvas, frames[4], x + 30, y - 89 - liftOffset * 1.5f, p);

                // Flashing overlay on three of every six ticks, only for types such as 104 or 204.
                if (state == 3 && tick % 6 < 3) {
                    switch (type%100) {
                        case 4: canvas.drawBitmap(frames[7], x - 93, y - 12, p); break;
                    }
                }
                break;
        }
    }

    @Override
    public final void update(ParticleEmitter emitter) {
        // scroll adjust
        x = baseX - GameScene.scrollOffsetY;
        switch (state) {
            case 0: // slide in from top
                y += 10;
                if (y > 220) {
                    y = 220;
                    state = 1;
                }
                break;

            case 1: // stance-1 attack loop
                tick++;
                updateAttack(emitter);
                break;

            case 2: // transform sequence (lift -> drop -> state 3)
                // Lift goes from 0 to 36 in 12 frames, then drop from 0 to 42 in 14, then state 3
                // on the next call; no damage is taken meanwhile.
                if (liftOffset < 36) liftOffset += 3;
                else if (dropOffset < 42) dropOffset += 3;
                else state = 3;
                break;

            case 3: // stance-2 attack loop
                tick++;
                updateAttack(emitter);

                // extra spawn patterns (types below 100, 106, 115, 210)
                if (type < 100 || type == 106 || type == 115 || type == 210) {
                    spawnTimer++;
                    // Seven bursts of eight frames (20-27, 40-47, ..., 140-147), each frame firing
                    // a mirrored pair at angles plus and minus waveIndex*2 from 150 below the
                    // boss; waveIndex keeps growing across bursts until frame 147 resets it.
                    if (spawnTimer >= 20 && spawnTimer < 160 && spawnTimer % 20 < 8) {
                        emitter.spawnWithAngle(10, x, y + 150f, 12f, -waveIndex * 2);
                        emitter.spawnWithAngle(10, x, y + 150f, 12f, waveIndex * 2);
                        waveIndex++;
                        if (spawnTimer == 147) waveIndex = 0;
                    } else if (spawnTimer >= 170 && spawnTimer <= 250) {
                        if (tick % 2 == 0) {
                            emitter.spawnWithAngle(5, x - 80f, y + 100f, 8f, waveIndex * 30);
                            emitter.spawnWithAngle(5, x - 80f, y + 100f, 8f, waveIndex * 30 + 180);
                            emitter.spawnWithAngle(5, x + 80f, y + 100f, 8f, waveIndex * 30);
                            emitter.spawnWithAngle(5, x + 80f, y + 100f, 8f, waveIndex * 30 + 180);
                            waveIndex++;
                        }
                    } else if (spawnTimer >= 270) {
                        spawnTimer = 0;
                        waveIndex = 0;
                    }
                }
                break;

            case 4: // death
                tick++;
                // Tick 20 calls onDefeated while in state 4 to run the clear branch; tick 60
                // removes the boss and scores stageThresholds[6] plus five times type, e.g. 515
                // extra for type 103.
                if (tick == 20) {
                    onDefeated(GameScene.instance);
                } else if (tick == 60) {
                    alive = false;
                    GameScene.levelScore += GameScene.stageThresholds[6] + type * 5;
                }
                // nextInt() can be negative, so % 2 gives -1, 0 or 1 and roughly half the frames
                // spawn a particle, offset between -119 and 119.
                if (GameView.random.nextInt() % 2 == 0) {
                    GameScene.instance.particleList.spawn(1, x + GameView.random.nextInt() % 120, y + GameView.random.nextInt() % 120, 0, 10);
                }
                break;
        }
        GameScene.progress = (int) hp;
    }

    @Override
    public final void onDefeated(GameScene stage) {
        // super.onDefeated runs before the state switch on every call, including the end-of-death
        // call from update.
        super.onDefeated(stage);
        switch (state) {
            case 1: // 1 -> 2
                // Refills hp for stance 2, moves to the transform and marks the second stance with
                // progressType 2.
                initHp();
                tick = 0;
                state = 2;
                stage.bulletList.flushTo(stage.effectList);
                GameScene.progressType = 2;
                break;

            case 3: // 3 -> 4
                tick = 0;
                state = 4;
                stage.bulletList.flushTo(stage.effectList);
                break;

            case 4: // death sequence end
                // sceneIndex wraps by 12, so 13 becomes 1, before the reset countdown starts.
                if (!MainMenuScreen.pendingExit) {
                    stage.player.onBossCleared();
                } else {
                    if (++MainMenuScreen.sceneIndex > 12) MainMenuScreen.sceneIndex -= 12; // loop
                    stage.startResetCountdown();
                }
                break;
        }
    }

    @Override
    public final boolean takeHit(float px, float py, float dmg, GameScene stage) {
        // Any point inside the box returns true, even when no damage is dealt while entering,
        // transforming or dying; the box is 160 by 160 before the transform and 240 wide after it.
        if (state < 2) {
            // stance-1
            if (Math.abs(x - px) < 80 && Math.abs(y - py) < 80) {
                if (state == 1) {
                    hp -= dmg;
                    flashTimer = 2;
                    if (hp <= 0) {
                        onDefeated(stage);
                        return true;
                    }
                }
                return true;
            }
        } else {
            // stance-2
            if (Math.abs(x - px) < 120 && Math.abs(y - py) < 80) {
                if (state == 3) {
                    hp -= dmg;
                    flashTimer = 2;
                    if (hp <= 0) {
                        onDefeated(stage);
                        return true;
                    }
                }
                return true;
            }
        }
        return false;
    }
}
