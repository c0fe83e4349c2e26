package com.game.MainGame;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Sliding curtain animation: a top and a bottom page (atlas frames 112
 * and 111), each drawn with its mirrored half.
 */
public final class TransitionScene {
  Bitmap bottomBitmap, topBitmap;
  GameView game;
  int frame, level;

  public TransitionScene(GameView gv) {
    game = gv;
  }

  public final void loadBitmaps() {
    topBitmap = BitmapLoader.loadBitmap(112);
    bottomBitmap = BitmapLoader.loadBitmap(111);
  }

  /** Start a new level transition: resets the frame and switches the game to state 17. */
  public final void setLevel(int v) {
    // Frame restarts at 0 for each transition; state 17 is the transition state.
    level = v;
    frame = 0;
    game.state = 17;
  }

  /**
   * Render the transition for the given animation step: two sliding
   * half-pages, the fence and the wall strip.
   */
  public final void draw(Canvas canvas, Paint paint, int step) {
    // step runs from 0 to 10. At 10 the top is at y = 0, the bottom at y = 403 and the
    // wall at y = 663.
    canvas.drawBitmap(topBitmap, 0.0F, step * 42.3F + -423.0F, paint);
    BitmapHelper.drawFlippedH(canvas, topBitmap, 240.0F, step * 42.3F + -423.0F, paint);
    canvas.drawBitmap(bottomBitmap, 0.0F, 800.0F - step * 39.7F, paint);
    BitmapHelper.drawFlippedH(canvas, bottomBitmap, 240.0F, 800.0F - step * 39.7F, paint);
    GameScene.drawFence(canvas, paint, step);
    canvas.drawBitmap(GameScene.wallBitmap, 0.0F, 800.0F - step * 13.7F, paint);
    BitmapHelper.drawFlippedH(canvas, GameScene.wallBitmap, 240.0F, 800.0F - step * 13.7F, paint);
  }

  /** Release the curtain bitmaps. */
  public final void recycle() {
    topBitmap = bottomBitmap = null;
  }
}
