package com.game.attack;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.game.MainGame.ParticleEmitter;

/**
 * Fifth walker kind, frame 31 of set 0 with its mirror 32. It flies in from the top (1), the
 * left (2) or the right (3) to the stop line, hovers turning a spiral of shots, then climbs
 * back out (1) or drops away (2, 3).
 */
public final class WalkerE extends HoverWalker {
    /** Per pattern: entry step x, y; exit step x, y; hover ticks. */
    static final int[][] PATTERNS = {{0, 6, 0, -6, 240}, {6, 0, 0, 8, 240}, {-6, 0, 0, 8, 240}};

    /** stop is a y for pattern 1 and an x for patterns 2 and 3. */
    public WalkerE(Bitmap[] bitmaps, float startX, float startY, int stop, int patternId, int type) {
        super(PATTERNS, 15, 1, 4, 50.0f, 40.0f, bitmaps, startX, startY, stop, patternId, type);
    }

    @Override // com.game.attack.Enemy
    public final void draw(Canvas canvas, Paint paint) {
        drawHalves(canvas, paint, 31, 32);
    }

    @Override // com.game.attack.HoverWalker
    final void fire(ParticleEmitter emitter) {
        // One shot every fourth tick, each turned 24 degrees on from the last.
        if (this.timer % 4 == 0) {
            emitter.spawnWithAngle(5, this.x, this.y, 7.0f, this.timer * 6);
        }
    }
}
