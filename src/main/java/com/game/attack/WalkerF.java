package com.game.attack;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.game.MainGame.ParticleEmitter;

/**
 * Sixth walker kind, frame 33 of set 0 with its mirror 34. It flies in from the top (1), the
 * left (2) or the right (3) to the stop line, hovers firing bursts of aimed twin needles, then
 * sinks away downward.
 */
public final class WalkerF extends HoverWalker {
    /** Per pattern: entry step x, y; exit step x, y; hover ticks. */
    static final int[][] PATTERNS = {{0, 4, 0, 4, 360}, {4, 0, 0, 4, 360}, {-4, 0, 0, 4, 360}};

    /** stop is a y for pattern 1 and an x for patterns 2 and 3. */
    public WalkerF(Bitmap[] bitmaps, float startX, float startY, int stop, int patternId, int type) {
        super(PATTERNS, 18, 1, 5, 55.0f, 50.0f, bitmaps, startX, startY, stop, patternId, type);
    }

    @Override // com.game.attack.Enemy
    public final void draw(Canvas canvas, Paint paint) {
        drawHalves(canvas, paint, 33, 34);
    }

    @Override // com.game.attack.HoverWalker
    final void fire(ParticleEmitter emitter) {
        // Bursts fill the first 30 ticks of every 90, a pair every sixth tick.
        if (this.timer % 90 < 30 && this.timer % 6 == 0) {
            emitter.spawnAimed(8, this.x - 30.0f, this.y + 20.0f, 12.0f, 0.0f);
            emitter.spawnAimed(8, this.x + 30.0f, this.y + 20.0f, 12.0f, 0.0f);
        }
    }
}
