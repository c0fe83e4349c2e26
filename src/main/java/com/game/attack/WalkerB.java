package com.game.attack;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.game.MainGame.ParticleEmitter;

/**
 * Second walker kind, frames 9..18 of set 0: body 9 with its mirror 14, folded wings 10/15,
 * open wings 13/18. Patterns 1..3 fly in to the stop line, hover and fire three-way fans, then
 * fall away; patterns 4..6 fly straight through and fire one fan on crossing the stop line.
 */
public final class WalkerB extends HoverWalker {
    /** Per pattern: entry step x, y; exit step x, y; hover ticks. */
    static final int[][] PATTERNS = {
            {0, 10, 0, 12, 200}, {10, 0, 0, 12, 200}, {-10, 0, 0, 12, 200},
            {6, 10, 6, 10, 0}, {-6, 10, -6, 10, 0}, {0, 10, 0, 10, 0}};

    /** stop is a y for downward entries (patterns 1, 4..6) and an x for sideways ones (2, 3). */
    public WalkerB(Bitmap[] bitmaps, float startX, float startY, int stop, int patternId, int type) {
        super(PATTERNS, 6, 3, 1, 35.0f, 35.0f, bitmaps, startX, startY, stop, patternId, type);
    }

    @Override // com.game.attack.Enemy
    public final void draw(Canvas canvas, Paint paint) {
        drawHalves(canvas, paint, this.phase == 1 ? 13 : 10, this.phase == 1 ? 18 : 15);
        drawHalves(canvas, paint, 9, 14);
    }

    @Override // com.game.attack.HoverWalker
    final void fire(ParticleEmitter emitter) {
        if (this.timer % 40 == 0) {
            for (int a = -20; a <= 20; a += 20) {
                emitter.spawnAimed(1, this.x, this.y, 9.0f, a);
            }
        }
    }
}
