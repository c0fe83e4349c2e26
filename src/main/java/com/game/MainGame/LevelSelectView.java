package com.game.MainGame;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * The achievements list (state 13), reached from the menu's left corner. Entries 8 to 29 pair
 * with the banners ry_zi8..ry_zi29; a locked entry is drawn faded with the lock mark. The list
 * scrolls by dragging; the back button at the lower right returns to the menu.
 */
public final class LevelSelectView {
   /**
    * The earned achievements, saved by SaveManager; their number is part of the save file.
    */
   public static boolean[] unlocked = new boolean[30];
   private static final int FIRST = 8;
   private static final float TOP = 165.0F;
   private static final float BOTTOM = 655.0F;
   private static final float ROW = 70.0F;
   GameView game;
   /**
    * 0 fades in, 1 takes input, 20 fades out to the menu; timer runs 0 to 10.
    */
   int state;
   int timer;
   float scrollY;
   private float lastY;
   private boolean dragging = false;
   private boolean backPressed = false;
   Bitmap panelBitmap;
   Bitmap lockBitmap;
   Bitmap[] entryBitmaps = new Bitmap[30];

   public LevelSelectView(GameView game) {
      this.game = game;
   }

   public final void loadImages() {
      this.panelBitmap = BitmapLoader.loadBitmap(318);
      this.lockBitmap = BitmapLoader.loadBitmap(323);
      for (int k = FIRST; k < unlocked.length; ++k) {
         this.entryBitmaps[k] = BitmapLoader.loadBitmap(BitmapLoader.indexOf("ry_zi" + k));
      }
   }

   public final void releaseImages() {
      this.panelBitmap = null;
      this.lockBitmap = null;
      for (int k = 0; k < this.entryBitmaps.length; ++k) {
         this.entryBitmaps[k] = null;
      }
   }

   /**
    * Opens the list at its top with the fade in, and switches the game to state 13.
    */
   public final void resetState() {
      this.state = 0;
      this.timer = 0;
      this.scrollY = 0.0F;
      this.dragging = false;
      this.backPressed = false;
      GameView.playSoundEvent(2);
      this.game.state = 13;
   }

   public final void draw(Canvas canvas, Paint paint) {
      canvas.drawBitmap(MenuScreen.background, 0.0F, 0.0F, paint);
      int step = this.state == 1 ? 10 : this.timer;
      paint.setAlpha(step * 25 + 5);
      canvas.drawBitmap(this.panelBitmap, 8.0F, 68.0F, paint);
      BitmapHelper.drawFlippedH(canvas, this.panelBitmap, 240.0F, 68.0F, paint);
      BitmapHelper.drawFlippedV(canvas, this.panelBitmap, 8.0F, 420.0F, paint);
      BitmapHelper.drawRotated(canvas, this.panelBitmap, 240.0F, 420.0F, 180.0F, 232.0F, 352.0F, paint);
      canvas.save();
      canvas.clipRect(0.0F, TOP, 480.0F, BOTTOM);
      for (int k = FIRST; k < unlocked.length; ++k) {
         Bitmap entry = this.entryBitmaps[k];
         float top = TOP + 10.0F + (float)(k - FIRST) * ROW - this.scrollY;
         if (top > BOTTOM || top + ROW < TOP) {
            continue;
         }
         if (unlocked[k]) {
            canvas.drawBitmap(entry, (float)(240 - entry.getWidth() / 2), top, paint);
         } else {
            // A locked entry is faded and carries the lock mark.
            int alpha = paint.getAlpha();
            canvas.drawBitmap(this.lockBitmap, 380.0F, top, paint);
            paint.setAlpha(alpha * 2 / 5);
            canvas.drawBitmap(entry, (float)(240 - entry.getWidth() / 2), top, paint);
            paint.setAlpha(alpha);
         }
      }
      canvas.restore();
      paint.setAlpha(255);
      GameScene.drawFence(canvas, paint, step);
      GameScene.drawWall(canvas, paint, step, this.backPressed);
   }

   public final void update() {
      switch (this.state) {
      case 0:
         ++this.timer;
         if (this.timer >= 10) {
            this.timer = 0;
            this.state = 1;
         }
         break;
      case 20:
         --this.timer;
         if (this.timer <= 0) {
            MenuScreen.stage = 0;
            this.game.menuScene.reloadImages();
            this.game.menuScene.initTransition();
         }
         break;
      default:
         break;
      }
   }

   public final void onPress(float x, float y) {
      if (this.state != 1) {
         return;
      }
      if (x > 320.0F && y > 740.0F) {
         this.backPressed = true;
         GameView.playSoundEvent(1);
      } else if (y > TOP && y < BOTTOM) {
         this.dragging = true;
         this.lastY = y;
      }
   }

   public final void onMove(float x, float y) {
      if (this.backPressed && !(x > 320.0F && y > 740.0F)) {
         this.backPressed = false;
      }
      if (this.dragging) {
         // The list moves with the finger and stops at its first and last entries.
         float max = Math.max(0.0F, (float)(unlocked.length - FIRST) * ROW + 20.0F - (BOTTOM - TOP));
         this.scrollY = Math.min(max, Math.max(0.0F, this.scrollY + this.lastY - y));
         this.lastY = y;
      }
   }

   public final void onRelease(float x, float y) {
      this.dragging = false;
      if (this.state == 1 && x > 320.0F && y > 740.0F && this.backPressed) {
         this.backPressed = false;
         this.state = 20;
         this.timer = 10;
      }
   }
}
