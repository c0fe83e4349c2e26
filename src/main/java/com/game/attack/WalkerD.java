package com.game.attack;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.game.MainGame.ParticleEmitter;

/**
 * Fourth walker kind, frame 29 of set 0 with its mirror 30. It flies in from the top (1), the
 * left (2) or the right (3) to the stop line, hovers firing aimed five-way spreads, then carries
 * on the way it came.
 */
public final class WalkerD extends HoverWalker {
    /** Per pattern: entry step x, y; exit step x, y; hover ticks. */
    static final int[][] PATTERNS = {{0, 6, 0, 6, 300}, {6, 0, 6, 0, 300}, {-6, 0, -6, 0, 300}};

    /** stop is a y for pattern 1 and an x for patterns 2 and 3. */
    public WalkerD(Bitmap[] bitmaps, float startX, float startY, int stop, int patternId, int type) {
        super(PATTERNS, 12, 1, 3, 45.0f, 45.0f, bitmaps, startX, startY, stop, patternId, type);
    }

    @Override // com.game.attack.Enemy
    public final void draw(Canvas canvas, Paint paint) {
        drawHalves(canvas, paint, 29, 30);
    }

    @Override // com.game.attack.HoverWalker
    final void fire(ParticleEmitter emitter) {
        if (this.timer % 60 == 10) {
            for (int a = -30; a <= 30; a += 15) {
                emitter.spawnAimed(4, this.x, this.y + 30.0f, 8.0f, a);
            }
        }
    }
}
