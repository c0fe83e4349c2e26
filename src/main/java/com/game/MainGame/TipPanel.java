/*
 * Draws a tip panel chosen by a stage number. highlight stores the stage and count, zeroes elapsed
 * and frameIndex, and sets game.state to 7. drawStage draws the bitmaps in frames for a given
 * stage, and clear drops every bitmap reference. frames must hold the stage's bitmaps before
 * drawStage runs; stage 6 reads four entries.
 */
package com.game.MainGame;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public final class TipPanel {
    Bitmap background;
    Bitmap frame;
    Bitmap[] frames;
    int elapsed;
    int stage;
    int count;
    int frameIndex;
    GameView game;
    final int maxLength = 12;
    final int maxHeight = 246;

    public TipPanel(GameView gameView) {
        game = gameView;
    }

    public final void clear() {
        background = null;
        frame = null;
        // frames may still be null if it was never filled, hence the check. After clear, drawStage
        // fails until frames is filled again.
        if (frames != null) {
            for (int i = 0; i < frames.length; i++) {
                frames[i] = null;
            }
            frames = null;
        }
    }

    public final void highlight(int stg, int cnt) {
        stage = stg;
        count = cnt;
        elapsed = 0;
        frameIndex = 0;
        game.state = 7;
    }

    public final void drawStage(Canvas canvas, int stg, Paint paint) {
        // Stages 10 to 24 draw frames[0] and use frames[1] as a digit sheet. Their amounts equal
        // those MenuScene.drawItem shows for index stage − 10; for example, stage 20 and index 10
        // both show 1000. Stages not listed draw nothing.
        switch (stg) {
            case 18:
            case 22:
            case 10:
            case 14:
                canvas.drawBitmap(frames[0], 30F, 286F, paint);
                Bitmap digits = BitmapHelper.drawDigits(frames[1], 100, -3);
                canvas.drawBitmap(digits, 160F, 279F, paint);
                break;
            case 19:
            case 21:
            case 12:
                canvas.drawBitmap(frames[0], 30F, 286F, paint);
                digits = BitmapHelper.drawDigits(frames[1], 500, -3);
                canvas.drawBitmap(digits, 160F, 279F, paint);
                break;
            case 20:
                canvas.drawBitmap(frames[0], 30F, 286F, paint);
                digits = BitmapHelper.drawDigits(frames[1], 1000, -3);
                // 1000 is the only four-digit amount, so it starts 8 px left of the three-digit
                // amounts at 160.
                canvas.drawBitmap(digits, 152F, 279F, paint);
                break;
            case 17:
            case 16:
            case 11:
                canvas.drawBitmap(frames[0], 30F, 286F, paint);
                digits = BitmapHelper.drawDigits(frames[1], 1, -3);
                canvas.drawBitmap(digits, 150F, 279F, paint);
                break;
            case 13:
                canvas.drawBitmap(frames[0], 30F, 286F, paint);
                digits = BitmapHelper.drawDigits(frames[1], 3, -3);
                canvas.drawBitmap(digits, 150F, 279F, paint);
                break;
            case 15:
            case 24:
            case 23:
                canvas.drawBitmap(frames[0], 30F, 286F, paint);
                break;
            case 1:
            // The low stages use frames[1] to frames[3] as plain pictures, laid in a row at y 302
            // beneath frames[0].
            case 3:
                canvas.drawBitmap(frames[0], 102F, 269F, paint);
                canvas.drawBitmap(frames[1], 57F, 302F, paint);
                canvas.drawBitmap(frames[2], 162F, 302F, paint);
                break;
            case 6:
                canvas.drawBitmap(frames[0], 102F, 269F, paint);
                canvas.drawBitmap(frames[1], 29F, 302F, paint);
                canvas.drawBitmap(frames[2], 118F, 302F, paint);
                canvas.drawBitmap(frames[3], 207F, 302F, paint);
                break;
            case 0:
            case 2:
            case 5:
            case 4:
                canvas.drawBitmap(frames[0], 102F, 269F, paint);
                canvas.drawBitmap(frames[1], 87F, 302F, paint);
                break;
        }
    }

    public final void update() {
        // Only elapsed 3 does anything: it resets frameIndex, calls worldScene.addScore(0) and
        // moves elapsed to 4, so repeated calls do not run this again until elapsed is set back to
        // 3.
        switch (elapsed) {
            case 3:
                frameIndex = 0;
                elapsed = 4;
                game.worldScene.addScore(0.0F);
                break;
        }
    }
}
