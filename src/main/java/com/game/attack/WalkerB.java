package com.game.attack;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.game.MainGame.GameScene;
import com.game.MainGame.GameView;
import com.game.MainGame.ParticleEmitter;

/**
 * Second walker kind, frames 9..18 of set 0: body 9 with its mirror 14, folded wings 10/15,
 * open wings 13/18. Patterns 1..3 fly in to the stop line, hover and fire three-way fans, then
 * fall away; patterns 4..6 fly straight through and fire one fan on crossing the stop line.
 */
public final class WalkerB extends Enemy {
    /** Per pattern: entry step x, y; exit step x, y; hover ticks. */
    static final int[][] PATTERNS = {
            {0, 10, 0, 12, 200}, {10, 0, 0, 12, 200}, {-10, 0, 0, 12, 200},
            {6, 10, 6, 10, 0}, {-6, 10, -6, 10, 0}, {0, 10, 0, 10, 0}};
    Bitmap[] frames;
    int pattern;
    int stop;
    int phase;
    int timer;

    /** stop is a y for downward entries (patterns 1, 4..6) and an x for sideways ones (2, 3). */
    public WalkerB(Bitmap[] bitmaps, float startX, float startY, int stop, int patternId, int type) {
        this.frames = bitmaps;
        this.x = startX;
        this.y = startY;
        this.stop = stop;
        this.pattern = patternId;
        this.type = type;
        this.hp = GameScene.gameMode * 6 + (GameView.random.nextFloat() * 5.0f);
        this.alive = true;
    }

    @Override // com.game.attack.Enemy
    public final void draw(Canvas canvas, Paint paint) {
        float sx = this.x - GameScene.scrollOffsetX;
        Bitmap wing = this.frames[this.phase == 1 ? 13 : 10];
        canvas.drawBitmap(wing, sx - wing.getWidth(), this.y - wing.getHeight() / 2, paint);
        canvas.drawBitmap(this.frames[this.phase == 1 ? 18 : 15], sx, this.y - wing.getHeight() / 2, paint);
        Bitmap body = this.frames[9];
        canvas.drawBitmap(body, sx - body.getWidth(), this.y - body.getHeight() / 2, paint);
        canvas.drawBitmap(this.frames[14], sx, this.y - body.getHeight() / 2, paint);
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
                if (this.timer % 40 == 0) {
                    for (int a = -20; a <= 20; a += 20) {
                        emitter.spawnAimed(1, this.x, this.y, 9.0f, a);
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
        GameScene.levelScore += GameScene.stageThresholds[1] + Math.abs(this.type) * 2.0f;
    }

    @Override // com.game.attack.Enemy
    public final boolean takeHit(float hitX, float hitY, float damage, GameScene ctx) {
        if (!this.alive || Math.abs(this.x - hitX) >= 35.0f || Math.abs(this.y - hitY) >= 35.0f) {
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
