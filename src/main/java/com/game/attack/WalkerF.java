package com.game.attack;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.game.MainGame.GameScene;
import com.game.MainGame.GameView;
import com.game.MainGame.ParticleEmitter;

/**
 * Sixth walker kind, frame 33 of set 0 with its mirror 34. It flies in from the top (1), the
 * left (2) or the right (3) to the stop line, hovers firing bursts of aimed twin needles, then
 * sinks away downward.
 */
public final class WalkerF extends Enemy {
    /** Per pattern: entry step x, y; exit step x, y; hover ticks. */
    static final int[][] PATTERNS = {{0, 4, 0, 4, 360}, {4, 0, 0, 4, 360}, {-4, 0, 0, 4, 360}};
    Bitmap[] frames;
    int pattern;
    int stop;
    int phase;
    int timer;

    /** stop is a y for pattern 1 and an x for patterns 2 and 3. */
    public WalkerF(Bitmap[] bitmaps, float startX, float startY, int stop, int patternId, int type) {
        this.frames = bitmaps;
        this.x = startX;
        this.y = startY;
        this.stop = stop;
        this.pattern = patternId;
        this.type = type;
        this.hp = GameScene.gameMode * 18 + (GameView.random.nextFloat() * 5.0f);
        this.alive = true;
    }

    @Override // com.game.attack.Enemy
    public final void draw(Canvas canvas, Paint paint) {
        Bitmap half = this.frames[33];
        float sx = this.x - GameScene.scrollOffsetX;
        canvas.drawBitmap(half, sx - half.getWidth(), this.y - half.getHeight() / 2, paint);
        canvas.drawBitmap(this.frames[34], sx, this.y - half.getHeight() / 2, paint);
    }

    @Override // com.game.attack.Enemy
    public final void update(ParticleEmitter emitter) {
        int[] p = PATTERNS[this.pattern - 1];
        switch (this.phase) {
            case 0:
                this.x += p[0];
                this.y += p[1];
                // The entry ends on crossing the stop line.
                if (p[1] > 0 ? this.y >= this.stop : p[0] > 0 ? this.x >= this.stop : this.x <= this.stop) {
                    this.phase = 1;
                    this.timer = 0;
                }
                break;
            case 1:
                // Bursts fill the first 30 ticks of every 90, a pair every sixth tick.
                if (this.timer % 90 < 30 && this.timer % 6 == 0) {
                    emitter.spawnAimed(8, this.x - 30.0f, this.y + 20.0f, 12.0f, 0.0f);
                    emitter.spawnAimed(8, this.x + 30.0f, this.y + 20.0f, 12.0f, 0.0f);
                }
                if (++this.timer > p[4]) {
                    this.phase = 2;
                }
                break;
            default:
                this.x += p[2];
                this.y += p[3];
                if (this.x < -60.0f || this.x > 540.0f || this.y < -60.0f || this.y > 860.0f) {
                    this.alive = false;
                }
                break;
        }
    }

    @Override // com.game.attack.Enemy
    public final void onDefeated(GameScene ctx) {
        super.onDefeated(ctx);
        ctx.particleList.spawn(1, this.x, this.y, 0, 10);
        for (int i = Math.abs(this.type) * 4; i > 0; i--) {
            ctx.effectList.drop(1, this.x, this.y);
        }
        this.alive = false;
        GameScene.levelScore += GameScene.stageThresholds[5] + Math.abs(this.type) * 2.0f;
    }

    @Override // com.game.attack.Enemy
    public final boolean takeHit(float hitX, float hitY, float damage, GameScene ctx) {
        if (!this.alive || Math.abs(this.x - hitX) >= 55.0f || Math.abs(this.y - hitY) >= 50.0f) {
            return false;
        }
        this.hp -= damage;
        this.flashTimer = 2;
        if (this.hp <= 0.0f) {
            onDefeated(ctx);
        }
        return true;
    }
}
