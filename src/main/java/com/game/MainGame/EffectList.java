package com.game.MainGame;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * The pickups on the play screen. Frames 0 to 2 are the crystal (kind 1), then two frames each for
 * kinds 2 to 5 (see Sprite.draw).
 */
public final class EffectList {
   public Bitmap[] frames = new Bitmap[11];
   public Sprite[] list = new Sprite[300];
   public int count;

   public final void loadBitmaps() {
      this.frames[0] = BitmapLoader.loadBitmap(492);
      this.frames[1] = BitmapLoader.loadBitmap(491);
      this.frames[2] = BitmapLoader.loadBitmap(490);
      this.frames[3] = BitmapLoader.loadBitmap(489);
      this.frames[4] = BitmapLoader.loadBitmap(488);
      this.frames[5] = BitmapLoader.loadBitmap(487);
      this.frames[6] = BitmapLoader.loadBitmap(486);
      this.frames[7] = BitmapLoader.loadBitmap(485);
      this.frames[8] = BitmapLoader.loadBitmap(484);
      this.frames[9] = BitmapLoader.loadBitmap(483);
      this.frames[10] = BitmapLoader.loadBitmap(482);
   }

   /**
    * Drops a pickup of the given kind at a world position; when the list is full it is not made.
    */
   public final void drop(int kind, float x, float y) {
      if(this.count < this.list.length) {
         this.list[this.count] = new Sprite(this.frames, kind, x, y);
         ++this.count;
      }
   }

   public final void draw(Canvas canvas, Paint paint) {
      for(int i = 0; i < this.count; ++i) {
         this.list[i].draw(canvas, paint);
      }
   }

   public final void clear() {
      for(int i = 0; i < this.list.length; ++i) {
         this.list[i] = null;
      }
      this.count = 0;
   }
}
