/*
 * Popup overlay owned by GameView: start() records the kind and parameter, resets the animation
 * counters and switches the game to state 4, and draw() places the icon by kind relative to
 * originX and originY. Kinds 2 to 5 also redraw one screen element, a life gauge or a button from
 * another scene, at reduced alpha with a two-frame marker beside it; kinds 6 to 9 and unknown
 * kinds draw nothing.
 */
package com.game.MainGame;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/** Popup that shows an icon and, for some kinds, highlights a part of the screen. */
public final class PopupOverlay {
  Bitmap iconBitmap, panelBitmap, buttonBitmap, frameA, frameB;
  int frameCounter, alphaLimit, blinkCount;
  int kind;
  int param;
  int phase, subPhase;
  GameView owner;
  float originX = 144.0F;
  float originY = 73.0F;

  public PopupOverlay(GameView gv) {
    owner = gv;
  }

  private void drawAnimatedIcon(Canvas canvas, Paint paint, float x, float y) {
    // Shows frameA when frameCounter is a multiple of 5 (0, 5, 10) and frameB otherwise, so the
    // marker changes frame once every five counts.
    if (frameCounter % 5 == 0) {
      canvas.drawBitmap(frameA, x, y, paint);
    } else {
      canvas.drawBitmap(frameB, x, y, paint);
    }
  }

  public final void recycle() {
    iconBitmap = panelBitmap = buttonBitmap = frameA = frameB = null;
  }

  /**
   * Begin a popup of the given kind and switch the game to state 4.
   * Kind 5 also clears UpgradeScreen.ready.
   */
  public final void start(int kind, int param) {
    phase = 0;
    subPhase = 0;
    this.param = param;
    this.kind = kind;
    frameCounter = 0;
    // alphaLimit is a percentage of the caller's alpha used for the highlighted element; 100 keeps
    // it at the caller's full alpha.
    alphaLimit = 100;
    blinkCount = 8;
    if (kind == 5) {
      UpgradeScreen.ready = false;
    }
    owner.state = 4;
  }

  /**
   * Render the popup. The kind selects where the icon goes; kinds 2..5
   * also draw a highlighted element and a blinking marker with the
   * given alpha.
   */
  public final void draw(Canvas canvas, int alpha, Paint paint) {
    switch (this.kind) {
    case 1:
      canvas.drawBitmap(iconBitmap, originX + 62.0F, originY + 14.0F, paint);
      return;
    case 2:
      canvas.drawBitmap(iconBitmap, originX + 64.0F, originY + 28.0F, paint);
      // Scales the caller's alpha: with alphaLimit 50 and alpha 255 the element draws at 127; the
      // next setAlpha restores the caller's alpha for the marker.
      paint.setAlpha(alphaLimit * alpha / 100);
      owner.worldScene.drawRightLife(canvas, true, paint);
      paint.setAlpha(alpha);
      drawAnimatedIcon(canvas, paint, 430.0F, 725.0F);
      return;
    case 3:
      canvas.drawBitmap(iconBitmap, originX + 56.0F, originY + 23.0F, paint);
      paint.setAlpha(alphaLimit * alpha / 100);
      owner.worldScene.drawLeftLife(canvas, true, paint);
      paint.setAlpha(alpha);
      drawAnimatedIcon(canvas, paint, 38.0F, 730.0F);
      return;
    case 4:
      canvas.drawBitmap(iconBitmap, originX + 100.0F, originY + 40.0F, paint);
      paint.setAlpha(alphaLimit * alpha / 100);
      canvas.drawBitmap(owner.stageClearScene.toggleOnLeft, 51.0F, 620.0F, paint);
      paint.setAlpha(alpha);
      drawAnimatedIcon(canvas, paint, 137.0F, 660.0F);
      return;
    case 5:
      canvas.drawBitmap(iconBitmap, originX + 65.0F, originY + 28.0F, paint);
      paint.setAlpha(alphaLimit * alpha / 100);
      canvas.drawBitmap(owner.upgradeScene.buttonOn, 340.0F, 326.0F, paint);
      paint.setAlpha(alpha);
      drawAnimatedIcon(canvas, paint, 385.0F, 345.0F);
      return;
    case 6:
    case 7:
    case 8:
    case 9:
    default:
      return;
    case 10:
    case 11:
    case 12:
    case 13:
      canvas.drawBitmap(iconBitmap, originX + 60.0F, originY + 14.0F, paint);
      return;
    case 14:
      canvas.drawBitmap(iconBitmap, originX + 60.0F, originY + 11.0F, paint);
      return;
    }
  }
}
