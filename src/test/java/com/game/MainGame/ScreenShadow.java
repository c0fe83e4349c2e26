package com.game.MainGame;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Host part (test harness): the device screen. Robolectric's own SurfaceView holder gives null
 * canvases; this one gives a Canvas on a screen-sized bitmap (none while the last is still
 * locked) and, on unlockCanvasAndPost, makes that bitmap the shown frame (two buffers, swapped),
 * which GameDriver reads for screenshots.
 */
@Implements(SurfaceView.class)
public class ScreenShadow extends ShadowSurfaceView {
   private final Screen screen = new Screen();
   /** Set by GameDriver while it brings the Activity up: lockCanvas waits until it is cleared. */
   static volatile boolean holdFrames;

   @Implementation
   @Override
   protected SurfaceHolder getHolder() {
      return screen;
   }

   public Screen screen() {
      return screen;
   }

   /** The stand-in holder: lockCanvas draws into the back buffer, unlock shows it. */
   public final class Screen implements SurfaceHolder {
      private Bitmap front;
      private Bitmap back;
      private volatile long frames;
      private boolean locked;

      /** Frames posted so far. */
      public long frames() {
         return frames;
      }

      /** A copy of the last posted frame, or null before the first. */
      public synchronized Bitmap copyFrame() {
         return front == null ? null : front.copy(Bitmap.Config.ARGB_8888, false);
      }

      @Override
      public Canvas lockCanvas() {
         // The surface exists once the window shows: until GameDriver has the Activity up, the
         // game thread waits here (at most 10 s), so its first frame is the loading screen.
         for (int i = 0; i < 1000 && holdFrames; i++) {
            try {
               Thread.sleep(10);
            } catch (InterruptedException e) {
               break;
            }
         }
         return canvas();
      }

      private synchronized Canvas canvas() {
         // As on a device, a surface that is still locked gives no canvas.
         if (locked) {
            return null;
         }
         locked = true;
         if (back == null) {
            DisplayMetrics m = realView.getContext().getResources().getDisplayMetrics();
            back = Bitmap.createBitmap(m.widthPixels, m.heightPixels, Bitmap.Config.ARGB_8888);
            front = Bitmap.createBitmap(m.widthPixels, m.heightPixels, Bitmap.Config.ARGB_8888);
         }
         return new Canvas(back);
      }

      @Override
      public Canvas lockCanvas(Rect dirty) {
         return lockCanvas();
      }

      @Override
      public synchronized void unlockCanvasAndPost(Canvas canvas) {
         Bitmap shown = back;
         back = front;
         front = shown;
         frames++;
         locked = false;
      }

      @Override
      public synchronized Rect getSurfaceFrame() {
         return back == null ? new Rect() : new Rect(0, 0, back.getWidth(), back.getHeight());
      }

      @Override public void addCallback(Callback callback) {}
      @Override public void removeCallback(Callback callback) {}
      @Override public boolean isCreating() { return false; }
      @Override public void setType(int type) {}
      @Override public void setFixedSize(int width, int height) {}
      @Override public void setSizeFromLayout() {}
      @Override public void setFormat(int format) {}
      @Override public void setKeepScreenOn(boolean screenOn) {}
      @Override public Surface getSurface() { return null; }
   }
}
