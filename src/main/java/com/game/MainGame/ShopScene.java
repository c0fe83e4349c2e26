package com.game.MainGame;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * The purchase offer (state 6) drawn over returnScene. GameView runs its states, loads its
 * bitmaps and takes its taps. Variants 1, 2 and 10 are a small panel with the buy button at
 * y 440..550 and the close button at the upper right of the panel; variants 20, 30 and 40 fill
 * the screen, with the buy button at y 600..750 and the close button at the top right.
 */
public final class ShopScene {
   GameView game;
   /**
    * 0 and 1 fade in, 2 takes taps, 3 waits for the purchase answer with the buy button dimmed:
    * the answer leaves it with counter 5 and state 20 (the close fade, as the close button does)
    * or back in state 2. 20 and 21 fade out to returnScene, 30 to 32 and 101 go to the menu or
    * the ranked result.
    */
   int state;
   int counter;
   int variant;
   int returnScene;
   Bitmap backgroundBitmap;
   Bitmap panelBitmap;
   Bitmap overlayBitmap;
   Bitmap itemBitmap;

   public ShopScene(GameView game) {
      this.game = game;
   }

   public final void start(int variant, int returnScene) {
      this.variant = variant;
      this.returnScene = returnScene;
      this.state = 0;
      this.counter = 0;
      this.game.state = 6;
   }

   /**
    * Draws the offer with the alpha GameView has set on paint. panelBitmap is the close button,
    * overlayBitmap the buy button and itemBitmap the offer (variant 20 has none).
    */
   public final void draw(Canvas canvas, Paint paint) {
      int alpha = paint.getAlpha();
      float buyTop;
      if (this.variant != 20 && this.variant != 30 && this.variant != 40) {
         canvas.drawBitmap(this.backgroundBitmap, (float)(240 - this.backgroundBitmap.getWidth() / 2), 190.0F, paint);
         if (this.itemBitmap != null) {
            canvas.drawBitmap(this.itemBitmap, (float)(240 - this.itemBitmap.getWidth() / 2), 245.0F, paint);
         }
         canvas.drawBitmap(this.panelBitmap, 370.0F, 205.0F, paint);
         buyTop = 455.0F;
      } else {
         // One quarter of the frame, drawn four times as UpgradeScreen draws it.
         canvas.drawBitmap(this.backgroundBitmap, 8.0F, 68.0F, paint);
         BitmapHelper.drawFlippedH(canvas, this.backgroundBitmap, 240.0F, 68.0F, paint);
         BitmapHelper.drawFlippedV(canvas, this.backgroundBitmap, 8.0F, 420.0F, paint);
         BitmapHelper.drawRotated(canvas, this.backgroundBitmap, 240.0F, 420.0F, 180.0F, 232.0F, 352.0F, paint);
         if (this.itemBitmap != null) {
            canvas.drawBitmap(this.itemBitmap, (float)(240 - this.itemBitmap.getWidth() / 2), 150.0F, paint);
         }
         canvas.drawBitmap(this.panelBitmap, 390.0F, 78.0F, paint);
         buyTop = 640.0F;
      }

      if (this.state == 3) {
         paint.setAlpha(alpha / 2);
      }
      canvas.drawBitmap(this.overlayBitmap, (float)(240 - this.overlayBitmap.getWidth() / 2), buyTop, paint);
      paint.setAlpha(alpha);
   }

   /**
    * Runs as the shop closes: drops the bitmaps.
    */
   public final void update() {
      this.releaseBitmaps();
   }

   public final void releaseBitmaps() {
      this.backgroundBitmap = null;
      this.panelBitmap = null;
      this.overlayBitmap = null;
      this.itemBitmap = null;
   }
}
