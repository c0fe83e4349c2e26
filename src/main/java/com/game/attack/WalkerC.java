package com.game.attack;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.game.MainGame.ParticleEmitter;

/**
 * Third walker kind, frames 19..28 of set 0: five wingbeat poses 19..23, each with its mirror
 * five slots on. Patterns 1..5 fly in to the stop line, hover firing rings of eight, then leave
 * left (1), right (2), back up (3) or on the way they came (4, 5); patterns 6..8 fly straight
 * through and fire one ring on crossing the stop line.
 */
public final class WalkerC extends HoverWalker {
    /** Per pattern: entry step x, y; exit step x, y; hover ticks. */
    static final int[][] PATTERNS = {
            {0, 8, -10, 0, 150}, {0, 8, 10, 0, 150}, {0, 8, 0, -8, 150}, {10, 0, 10, 0, 150},
            {-10, 0, -10, 0, 150}, {8, 8, 8, 8, 0}, {-8, 8, -8, 8, 0}, {0, 14, 0, 14, 0}};
    int beat;

    /** stop is a y for downward entries (patterns 1..3, 6..8) and an x for sideways ones (4, 5). */
    public WalkerC(Bitmap[] bitmaps, float startX, float startY, int stop, int patternId, int type) {
        super(PATTERNS, 9, 3, 2, 40.0f, 35.0f, bitmaps, startX, startY, stop, patternId, type);
    }

    @Override // com.game.attack.Enemy
    public final void draw(Canvas canvas, Paint paint) {
        int pose = this.beat / 2 % 5;
        drawHalves(canvas, paint, 19 + pose, 24 + pose);
    }

    @Override // com.game.attack.Enemy
    public final void update(ParticleEmitter emitter) {
        this.beat++;
        super.update(emitter);
    }

    @Override // com.game.attack.HoverWalker
    final void fire(ParticleEmitter emitter) {
        if (this.timer % 50 == 0) {
            for (int i = 0; i < 8; i++) {
                emitter.spawnWithAngle(2, this.x, this.y, 8.0f, i * 45 + this.timer);
            }
        }
    }
}
