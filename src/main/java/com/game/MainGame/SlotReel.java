/*
 * Shows four selectable rows over the world scene. In states 0 and 20 the rows slide in from both
 * sides while a black overlay darkens with phase. In state 1 with phase 0, tapping a row stores
 * its index in selectedIndex and sets phase to 4. lanes maps each row to one of five image pairs,
 * and reset swaps row 2's image according to GameView.musicEnabled. loadImages must run before
 * draw, and again after recycleImages.
 */
package com.game.MainGame;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public final class SlotReel {

    int state;
    int phase;
    int selectedIndex;
    GameView game;
    Bitmap[] normalImages;
    Bitmap[] selectedImages;
    private boolean[] selected;
    /**
     * Image index for each row. reset sets entry 2 to 3 or 2, while entries 0, 1 and 3 stay 0, 1
     * and 4.
     */
    byte[] lanes;

    public SlotReel(GameView gameView) {
        selected = new boolean[4];
        normalImages = new Bitmap[5];
        selectedImages = new Bitmap[5];
        lanes = new byte[]{0, 1, 2, 4};
        game = gameView;
    }

    public final void loadImages() {
        normalImages[0] = BitmapLoader.loadBitmap(397);
        normalImages[1] = BitmapLoader.loadBitmap(396);
        normalImages[2] = BitmapLoader.loadBitmap(395);
        normalImages[3] = BitmapLoader.loadBitmap(394);
        normalImages[4] = BitmapLoader.loadBitmap(393);
        selectedImages[0] = BitmapLoader.loadBitmap(392);
        selectedImages[1] = BitmapLoader.loadBitmap(391);
        selectedImages[2] = BitmapLoader.loadBitmap(390);
        selectedImages[3] = BitmapLoader.loadBitmap(389);
        selectedImages[4] = BitmapLoader.loadBitmap(388);
    }

    public final void onPress(float x, float y) {
        switch (state) {
            case 1:
                if (phase == 0 && y > 175F && y < 655F && x > 80F && x < 400F) {
                    // Rows are 120 px tall starting at y 175, so y 300 gives 125 / 120 = 1. The
                    // bound y < 655 caps the index at 3.
                    int idx = (int) ((y - 175F) / 120F);
                    selected[idx] = true;
                    GameView.playSoundEvent(1);
                }
                break;
        }
    }

    public final void draw(Canvas canvas, Paint paint) {
        int i;
        switch (state) {
            case 1:
                game.worldScene.draw(canvas, paint);
                // 0x96000000 is black at alpha 150, the same overlay that state 0 reaches at phase
                // 10.
                canvas.drawColor(0x96000000);
                for (i = 0; i < lanes.length; i++) {
                    if (selected[i]) {
                        canvas.drawBitmap(selectedImages[lanes[i]], 83F, 200 + i * 120, paint);
                    } else {
                        canvas.drawBitmap(normalImages[lanes[i]], 83F, 200 + i * 120, paint);
                    }
                }
                break;

            case 0:
            case 20:
                game.worldScene.draw(canvas, paint);
                // phase * 15 is computed before the shift and becomes the alpha byte, so phase 10
                // gives 150. Even rows move right from −317 and odd rows move left from 483, 40 px
                // per phase, and both reach x 83 at phase 10, where state 1 draws them.
                canvas.drawColor(phase * 15 << 24);
                for (i = 0; i < lanes.length; i++) {
                    if (i % 2 == 0) {
                        canvas.drawBitmap(normalImages[lanes[i]], -317 + phase * 40, 200 + i * 120, paint);
                    } else {
                        canvas.drawBitmap(normalImages[lanes[i]], 483 - phase * 40, 200 + i * 120, paint);
                    }
                }
                break;
        }
    }

    public final void recycleImages() {
        // Only drops the references; draw fails on null until loadImages runs again.
        for (int i = 0; i < normalImages.length; i++) {
            normalImages[i] = null;
        }

        for (int i = 0; i < selectedImages.length; i++) {
            selectedImages[i] = null;
        }
    }

    public final void onRelease(float x, float y) {
        switch (state) {
            case 1:
                if (phase == 0 && y > 175F && y < 655F && x > 80F && x < 400F) {
                    int idx = (int) ((y - 175F) / 120F);
                    // Only a row that was pressed and not cancelled by onMove counts. Phase 4 then
                    // stops all three touch handlers, which require phase 0.
                    if (selected[idx]) {
                        selected[idx] = false;
                        selectedIndex = idx;
                        phase = 4;
                    }
                }
                break;
        }
    }

    public final void reset() {
        GameView.shaking = false;
        state = 0;
        phase = 0;
        if (GameView.musicEnabled) {
            // Row 2 shows image 3 when music is on and image 2 when it is off.
            lanes[2] = 3;
        } else {
            lanes[2] = 2;
        }
        game.state = 25;
    }

    public final void onMove(float x, float y) {
        switch (state) {
            case 1:
                if (phase == 0) {
                    // Each test uses the same 120 px band that onPress maps to that row, so
                    // leaving the band or the x range 80..400 cancels the press. At exactly y 295,
                    // row 0 is cancelled, and a new press there maps to row 1.
                    if ((y <= 175F || y >= 295F || x <= 80F || x >= 400F) && selected[0]) {
                        selected[0] = false;
                    }
                    if ((y <= 295F || y >= 415F || x <= 80F || x >= 400F) && selected[1]) {
                        selected[1] = false;
                    }
                    if ((y <= 415F || y >= 535F || x <= 80F || x >= 400F) && selected[2]) {
                        selected[2] = false;
                    }
                    if ((y <= 535F || y >= 655F || x <= 80F || x >= 400F) && selected[3]) {
                        selected[3] = false;
                    }
                }
                break;
        }
    }
}
