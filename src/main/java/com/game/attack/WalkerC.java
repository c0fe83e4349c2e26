package com.game.attack;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.game.MainGame.GameScene;
import com.game.MainGame.GameView;
import com.game.MainGame.ParticleEmitter;

/**
 * Third walker kind, frames 19..28 of set 0: five wingbeat poses 19..23, each with its mirror
 * five slots on. Patterns 1..5 fly in to the stop line, hover firing rings of eight, then leave
 * left (1), right (2), back up (3) or on the way they came (4, 5); patterns 6..8 fly straight
 * through and fire one ring on crossing the stop line.
 */
public final class WalkerC extends Enemy {
    /** Per pattern: entry step x, y; exit step x, y; hover ticks. */
    static final int[][] PATTERNS = {
            {0, 8, -10, 0, 150}, {0, 8, 10, 0, 150}, {0, 8, 0, -8, 150}, {10, 0, 10, 0, 150},
            {-10, 0, -10, 0, 150}, {8, 8, 8, 8, 0}, {-8, 8, -8, 8, 0}, {0, 14, 0, 14, 0}};
    Bitmap[] frames;
    int pattern;
    int stop;
    int phase;
    int timer;
    int beat;

    /** stop is a y for downward entries (patterns 1..3, 6..8) and an x for sideways ones (4, 5). */
    public WalkerC(Bitmap[] bitmaps, float startX, float startY, int stop, int patternId, int type) {
        this.frames = bitmaps;
        this.x = startX;
        this.y = startY;
        this.stop = stop;
        this.pattern = patternId;
        this.type = type;
        this.hp = GameScene.gameMode * 9 + (GameView.random.nextFloat() * 5.0f);
        this.alive = true;
    }

    @Override // com.game.attack.Enemy
    public final void draw(Canvas canvas, Paint paint) {
        int pose = this.beat / 2 % 5;
        Bitmap half = this.frames[19 + pose];
        float sx = this.x - GameScene.scrollOffsetX;
        canvas.drawBitmap(half, sx - half.getWidth(), this.y - half.getHeight() / 2, paint);
        canvas.drawBitmap(this.frames[24 + pose], sx, this.y - half.getHeight() / 2, paint);
    }

    @Override // com.game.attack.Enemy
    public final void update(ParticleEmitter emitter) {
        int[] p = PATTERNS[this.pattern - 1];
        this.beat++;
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
                if (this.timer % 50 == 0) {
                    for (int i = 0; i < 8; i++) {
                        emitter.spawnWithAngle(2, this.x, this.y, 8.0f, i * 45 + this.timer);
                    }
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
        ctx.particleList.spawn(3, this.x, this.y, 0, 10);
        for (int i = Math.abs(this.type) * 4; i > 0; i--) {
            ctx.effectList.drop(1, this.x, this.y);
        }
        this.alive = false;
        GameScene.levelScore += GameScene.stageThresholds[2] + Math.abs(this.type) * 2.0f;
    }

    @Override // com.game.attack.Enemy
    public final boolean takeHit(float hitX, float hitY, float damage, GameScene ctx) {
        if (!this.alive || Math.abs(this.x - hitX) >= 40.0f || Math.abs(this.y - hitY) >= 35.0f) {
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
