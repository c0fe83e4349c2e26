package com.game.attack;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.game.MainGame.GameScene;
import com.game.MainGame.GameView;
import com.game.MainGame.ParticleEmitter;

/**
 * Fourth walker kind, frame 29 of set 0 with its mirror 30. It flies in from the top (1), the
 * left (2) or the right (3) to the stop line, hovers firing aimed five-way spreads, then carries
 * on the way it came.
 */
public final class WalkerD extends Enemy {
    /** Per pattern: entry step x, y; exit step x, y; hover ticks. */
    static final int[][] PATTERNS = {{0, 6, 0, 6, 300}, {6, 0, 6, 0, 300}, {-6, 0, -6, 0, 300}};
    Bitmap[] frames;
    int pattern;
    int stop;
    int phase;
    int timer;

    /** stop is a y for pattern 1 and an x for patterns 2 and 3. */
    public WalkerD(Bitmap[] bitmaps, float startX, float startY, int stop, int patternId, int type) {
        this.frames = bitmaps;
        this.x = startX;
        this.y = startY;
        this.stop = stop;
        this.pattern = patternId;
        this.type = type;
        this.hp = GameScene.gameMode * 12 + (GameView.random.nextFloat() * 5.0f);
        this.alive = true;
    }

    @Override // com.game.attack.Enemy
    public final void draw(Canvas canvas, Paint paint) {
        Bitmap half = this.frames[29];
        float sx = this.x - GameScene.scrollOffsetX;
        canvas.drawBitmap(half, sx - half.getWidth(), this.y - half.getHeight() / 2, paint);
        canvas.drawBitmap(this.frames[30], sx, this.y - half.getHeight() / 2, paint);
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
                if (this.timer % 60 == 10) {
                    for (int a = -30; a <= 30; a += 15) {
                        emitter.spawnAimed(4, this.x, this.y + 30.0f, 8.0f, a);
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
        ctx.particleList.spawn(1, this.x, this.y, 0, 10);
        for (int i = Math.abs(this.type) * 4; i > 0; i--) {
            ctx.effectList.drop(1, this.x, this.y);
        }
        this.alive = false;
        GameScene.levelScore += GameScene.stageThresholds[3] + Math.abs(this.type) * 2.0f;
    }

    @Override // com.game.attack.Enemy
    public final boolean takeHit(float hitX, float hitY, float damage, GameScene ctx) {
        if (!this.alive || Math.abs(this.x - hitX) >= 45.0f || Math.abs(this.y - hitY) >= 45.0f) {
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
