package com.game.attack;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.game.MainGame.GameScene;
import com.game.MainGame.GameView;
import com.game.MainGame.ParticleEmitter;

/**
 * What walker kinds B..F share: each flies in by its pattern's entry step until it crosses the
 * stop line, hovers for the pattern's ticks firing its own shots, then leaves by the exit step
 * and is gone once off screen. A kill bursts, drops |type| * 4 crystals and scores by the kind's
 * rank in the stage thresholds.
 */
abstract class HoverWalker extends Enemy {
    /** Per pattern: entry step x, y; exit step x, y; hover ticks. */
    final int[][] patterns;
    final int explosion;
    final int rank;
    final float hitWidth;
    final float hitHeight;
    Bitmap[] frames;
    int pattern;
    int stop;
    int phase;
    int timer;

    /** stop is a y for downward entries and an x for sideways ones; hp is gameMode * hpPerMode plus 0..5. */
    HoverWalker(int[][] patterns, int hpPerMode, int explosion, int rank, float hitWidth, float hitHeight,
            Bitmap[] bitmaps, float startX, float startY, int stop, int patternId, int type) {
        this.patterns = patterns;
        this.explosion = explosion;
        this.rank = rank;
        this.hitWidth = hitWidth;
        this.hitHeight = hitHeight;
        this.frames = bitmaps;
        this.x = startX;
        this.y = startY;
        this.stop = stop;
        this.pattern = patternId;
        this.type = type;
        this.hp = GameScene.gameMode * hpPerMode + (GameView.random.nextFloat() * 5.0f);
        this.alive = true;
    }

    /** Draws frame left just left of x and its mirror frame right just right of it, both centred on y. */
    final void drawHalves(Canvas canvas, Paint paint, int left, int right) {
        Bitmap half = this.frames[left];
        float sx = this.x - GameScene.scrollOffsetX;
        canvas.drawBitmap(half, sx - half.getWidth(), this.y - half.getHeight() / 2, paint);
        canvas.drawBitmap(this.frames[right], sx, this.y - half.getHeight() / 2, paint);
    }

    /** The shots of one hover tick; timer counts the ticks hovered so far. */
    abstract void fire(ParticleEmitter emitter);

    @Override // com.game.attack.Enemy
    public void update(ParticleEmitter emitter) {
        int[] p = this.patterns[this.pattern - 1];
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
                fire(emitter);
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
        ctx.particleList.spawn(this.explosion, this.x, this.y, 0, 10);
        for (int i = Math.abs(this.type) * 4; i > 0; i--) {
            ctx.effectList.drop(1, this.x, this.y);
        }
        this.alive = false;
        GameScene.levelScore += GameScene.stageThresholds[this.rank] + Math.abs(this.type) * 2.0f;
    }

    @Override // com.game.attack.Enemy
    public final boolean takeHit(float hitX, float hitY, float damage, GameScene ctx) {
        if (!this.alive || Math.abs(this.x - hitX) >= this.hitWidth || Math.abs(this.y - hitY) >= this.hitHeight) {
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
