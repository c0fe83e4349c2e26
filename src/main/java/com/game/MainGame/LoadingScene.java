package com.game.MainGame;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * The bomb animation (state 29) over play, started by the HUD corner buttons. GameView's update
 * runs mode 1 (lower left: the charge shrinks onto the ship, then the shot leaves and the blast
 * spreads) and mode 2 (lower right: the blast spreads from the middle of the screen).
 */
public final class LoadingScene {
   GameView game;
   int mode;
   int phase;
   /**
    * The blast's alpha: 200 at the start, falling to 15 or less as the blast spreads.
    */
   int alpha;
   /**
    * The blast's scale; the image is drawn at its own size times scale.
    */
   float scale;
   Bitmap[] images = new Bitmap[2];

   public LoadingScene(GameView game) {
      this.game = game;
   }

   public final void loadBitmaps() {
      this.images[0] = BitmapLoader.loadBitmap(398);
      this.images[1] = BitmapLoader.loadBitmap(399);
   }

   public final void setCount(int mode) {
      this.mode = mode;
      this.phase = 0;
      this.alpha = 200;
      this.scale = 1.0F;
      this.game.state = 29;
   }

   public final void draw(Canvas canvas, Paint paint) {
      this.game.worldScene.draw(canvas, paint);
      Bitmap image = this.images[this.mode - 1];
      float centreX = 240.0F;
      float centreY = 400.0F;
      if (this.mode == 1) {
         centreX = GameState.playerX;
         centreY = GameState.playerY;
      }

      float halfWidth = (float)image.getWidth() * this.scale / 2.0F;
      float halfHeight = (float)image.getHeight() * this.scale / 2.0F;
      paint.setAlpha(Math.max(this.alpha, 0));
      canvas.drawBitmap(image, (Rect)null, new RectF(centreX - halfWidth, centreY - halfHeight, centreX + halfWidth, centreY + halfHeight), paint);
      paint.setAlpha(255);
   }
}
