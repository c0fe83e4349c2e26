package com.game.MainGame;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Result screen: draws a title, two buttons with their labels, and a
 * "continue" button in the bottom-right corner.
 */
public final class ResultPanel {
  private boolean pressed = false;
  GameView game;
  Bitmap titleBitmap, leftButton, rightButton, hintBitmap, leftLabel, rightLabel;
  int state, frame, choice, wallStep, leftCount, rightCount;

  public ResultPanel(GameView gv) {
    game = gv;
  }

  /** Release all loaded bitmaps when leaving the screen. */
  public final void releaseBitmaps() {
    titleBitmap = leftButton = rightButton = hintBitmap = leftLabel = rightLabel = null;
  }

  /** Handle touch-down: either choose one of the two buttons or highlight "continue". */
  public final void onPress(float x, float y) {
    // Touches are only handled in state 1; states 0 and 2 fall through and ignore input.
    switch (state) {
    case 1:
      // The button row is the band 640 < y < 720. The left half (x < 240) selects choice 1 and
      // anything else selects choice 2. A touch at exactly y = 720 hits neither this row nor
      // "continue".
      if (y > 640 && y < 720) {
        if (x < 240) {
          choice = 1;
          GameView.playSoundEvent(1);
        } else {
          choice = 2;
          GameView.playSoundEvent(1);
        }
      } else if (y > 720 && x > 320) {
        pressed = true;
        GameView.playSoundEvent(1);
        return;
      }
      return;
    case 0:
    case 2:
    }
  }

  /**
   * Main draw entry. States 0 and 2 fade the title and buttons by the
   * current frame; state 1 shows them fully, with the labels faded in
   * by their counters.
   */
  public final void draw(Canvas canvas, Paint paint) {
    canvas.drawBitmap(MenuScreen.background, 0, 0, paint);
    switch (state) {
    case 0:
      // Fade by frame: frame 0 gives 250, frame 5 gives 125, frame 10 gives 0.
      paint.setAlpha(255 - frame * 25 - 5);
      canvas.drawBitmap(titleBitmap, 17.0F, 290.0F, paint);
      BitmapHelper.drawScaledAt(canvas, leftButton, 13.0F, 642.0F, 0.0F, 0.0F, 1.0F, 0.89F, paint);
      BitmapHelper.drawScaledAt(canvas, rightButton, 237.0F, 642.0F, 0.0F, 0.0F, 1.0F, 0.89F, paint);
      paint.setAlpha(255);
      game.menuScene.drawMenu(canvas, frame, paint);
      GameScene.drawWall(canvas, paint, wallStep, pressed);
      return;
    case 1:
      canvas.drawBitmap(titleBitmap, 17.0F, 290.0F, paint);
      // A counter of 0 draws the button at 155 and a counter of 5 draws it at 255.
      paint.setAlpha(leftCount * 20 + 155);
      BitmapHelper.drawScaledAt(canvas, leftButton, 13.0F, 642.0F, 0.0F, 0.0F, 1.0F, 0.89F, paint);
      paint.setAlpha(rightCount * 20 + 155);
      BitmapHelper.drawScaledAt(canvas, rightButton, 237.0F, 642.0F, 0.0F, 0.0F, 1.0F, 0.89F, paint);
      if (leftCount > 0) {
        // The label is drawn only once its counter is positive: 1 gives 55, 5 gives 255.
        paint.setAlpha(leftCount * 50 + 5);
        // Centred on x = 240 using integer halving of the label width.
        canvas.drawBitmap(leftLabel, 240 - leftLabel.getWidth() / 2, 325.0F, paint);
      }
      if (rightCount > 0) {
        paint.setAlpha(rightCount * 50 + 5);
        canvas.drawBitmap(rightLabel, 240 - rightLabel.getWidth() / 2, 350.0F, paint);
      }
      paint.setAlpha(255);
      game.menuScene.drawMenu(canvas, 0, paint);
      GameScene.drawWall(canvas, paint, 10, pressed);
      return;
    case 2:
      paint.setAlpha(255 - frame * 25 - 5);
      canvas.drawBitmap(titleBitmap, 17.0F, 290.0F, paint);
      BitmapHelper.drawScaledAt(canvas, leftButton, 13.0F, 642.0F, 0.0F, 0.0F, 1.0F, 0.89F, paint);
      BitmapHelper.drawScaledAt(canvas, rightButton, 237.0F, 642.0F, 0.0F, 0.0F, 1.0F, 0.89F, paint);
      paint.setAlpha(255);
      game.menuScene.drawMenu(canvas, frame, paint);
      GameScene.drawWall(canvas, paint, wallStep, pressed);
      return;
    default:
      return;
    }
  }

  /** Handle touch-up: releasing on the pressed "continue" button moves to state 2. */
  public final void onRelease(float x, float y) {
    switch (state) {
    case 1:
      // The release must land inside the same zone while pressed. Resetting frame makes the state
      // 2 fade start from alpha 250.
      if (y > 720 && x > 320 && pressed) {
        pressed = false;
        state = 2;
        frame = 0;
        return;
      }
      return;
    case 0:
    case 2:
    }
  }

  /** Handle drag: moving off the "continue" button clears its pressed state. */
  public final void onMove(float x, float y) {
    switch (state) {
    case 1:
      // Returns while the finger is still inside the zone or when nothing is pressed. Dragging out
      // clears pressed, so a later release does nothing.
      if (y > 720 && x > 320 || !pressed) {
        return;
      }
      pressed = false;
      return;
    case 0:
    case 2:
    }
  }
}
