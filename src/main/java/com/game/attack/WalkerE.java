package com.game.attack;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.game.MainGame.GameScene;
import com.game.MainGame.GameView;
import com.game.MainGame.ParticleEmitter;

/**
 * Fifth walker kind, frame 31 of set 0 with its mirror 32. It flies in from the top (1), the
 * left (2) or the right (3) to the stop line, hovers turning a spiral of shots, then climbs
 * back out (1) or drops away (2, 3).
 */
public final class WalkerE extends Enemy {
    /** Per pattern: entry step x, y; exit step x, y; hover ticks. */
    static final int[][] PATTERNS = {{0, 6, 0, -6, 240}, {6, 0, 0, 8, 240}, {-6, 0, 0, 8, 240}};
    Bitmap[] frames;
    int pattern;
    int stop;
    int phase;
    int timer;

    /** stop is a y for pattern 1 and an x for patterns 2 and 3. */
    public WalkerE(Bitmap[] bitmaps, float startX, float startY, int stop, int patternId, int type) {
        this.frames = bitmaps;
        this.x = startX;
        this.y = startY;
        this.stop = stop;
        this.pattern = patternId;
        this.type = type;
        this.hp = GameScene.gameMode * 15 + (GameView.random.nextFloat() * 5.0f);
        this.alive = true;
    }

    @Override // com.game.attack.Enemy
    public final void draw(Canvas canvas, Paint paint) {
        Bitmap half = this.frames[31];
        float sx = this.x - GameScene.scrollOffsetX;
        canvas.drawBitmap(half, sx - half.getWidth(), this.y - half.getHeight() / 2, paint);
        canvas.drawBitmap(this.frames[32], sx, this.y - half.getHeight() / 2, paint);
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
                // One shot every fourth tick, each turned 24 degrees on from the last.
                if (this.timer % 4 == 0) {
                    emitter.spawnWithAngle(5, this.x, this.y, 7.0f, this.timer * 6);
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
        GameScene.levelScore += GameScene.stageThresholds[4] + Math.abs(this.type) * 2.0f;
    }

    @Override // com.game.attack.Enemy
    public final boolean takeHit(float hitX, float hitY, float damage, GameScene ctx) {
        if (!this.alive || Math.abs(this.x - hitX) >= 50.0f || Math.abs(this.y - hitY) >= 40.0f) {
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
