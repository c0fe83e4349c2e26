package com.game.MainGame;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Explosions (types 1 boss and ship, 3 walker) and hit flashes (types 10 to 14), in world
 * coordinates. Each type plays its frames once over its lifetime.
 */
public final class ParticleList {
   public Particle[] particles = new Particle[300];
   public int count;
   public Bitmap[][] frames = new Bitmap[15][];

   public final void loadBitmaps() {
      this.frames[1] = new Bitmap[]{BitmapLoader.loadBitmap(481), BitmapLoader.loadBitmap(480), BitmapLoader.loadBitmap(479)};
      this.frames[3] = new Bitmap[]{BitmapLoader.loadBitmap(478), BitmapLoader.loadBitmap(477), BitmapLoader.loadBitmap(476)};
      this.frames[10] = new Bitmap[]{BitmapLoader.loadBitmap(471), BitmapLoader.loadBitmap(470)};
      this.frames[11] = new Bitmap[]{BitmapLoader.loadBitmap(450), BitmapLoader.loadBitmap(449)};
      this.frames[12] = new Bitmap[]{BitmapLoader.loadBitmap(448), BitmapLoader.loadBitmap(447)};
      this.frames[13] = new Bitmap[]{BitmapLoader.loadBitmap(446), BitmapLoader.loadBitmap(445)};
      this.frames[14] = new Bitmap[]{BitmapLoader.loadBitmap(444)};
   }

   /**
    * Starts a particle at startAge (a negative one waits that many updates); when the list is full
    * it is not made. Explosions sound.
    */
   public final void spawn(int type, float x, float y, int startAge, int lifetime) {
      if(this.count < this.particles.length) {
         this.particles[this.count] = new Particle(type, x, y, startAge, lifetime);
         ++this.count;
      }
      if(type == 1) {
         GameView.playSoundEvent(8);
      } else if(type == 3) {
         GameView.playSoundEvent(0);
      }
   }

   public final void draw(Canvas canvas, Paint paint) {
      for(int i = 0; i < this.count; ++i) {
         Particle p = this.particles[i];
         Bitmap[] set = this.frames[p.type];
         if(p.age >= 0 && p.age < p.lifetime && set != null) {
            Bitmap frame = set[p.age * set.length / p.lifetime];
            canvas.drawBitmap(frame, p.x - GameScene.scrollOffsetX - (float)(frame.getWidth() / 2), p.y - (float)(frame.getHeight() / 2), paint);
         }
      }
   }

   public final void clear() {
      for(int i = 0; i < this.particles.length; ++i) {
         this.particles[i] = null;
      }
      this.count = 0;
   }
}
