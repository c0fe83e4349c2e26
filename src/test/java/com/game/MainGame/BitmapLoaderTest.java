package com.game.MainGame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The image table (by index, by a fixed name, by a name the code builds), and drawing from it. */
@RunWith(RobolectricTestRunner.class)
public class BitmapLoaderTest {

   @Test
   public void indicesAndNamesLoadTheirImages() {
      GameView.appContext = RuntimeEnvironment.getApplication();
      // The menu background fills the 480 x 800 layout; the curtain half is 240 wide and comes
      // down 42.3 px a step for ten steps.
      Bitmap background = BitmapLoader.loadBitmap(328);
      assertEquals(480, background.getWidth());
      assertEquals(800, background.getHeight());
      assertEquals(423, BitmapLoader.loadBitmap(112).getHeight());
      // The tip shown for a locked menu row, and the name BossSelectScreen forms for boss 11.
      assertEquals(260, BitmapLoader.loadBitmap(BitmapLoader.indexOf("ts_zi1")).getWidth());
      assertEquals(256, BitmapLoader.loadBitmap(BitmapLoader.indexOf("boss_name" + 11)).getWidth());
      // ActorSprite kinds 5 to 9 would form "ry_zi-5" and the like: no such image.
      assertNull(BitmapLoader.loadBitmap(BitmapLoader.indexOf("ry_zi" + (7 - 10))));
   }

   @Test
   public void aSpriteUnturnedIsDrawnOnce() {
      Bitmap sprite = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
      sprite.eraseColor(Color.argb(128, 255, 0, 0)); // half see-through
      Bitmap shot = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
      BitmapHelper.drawRotated(new Canvas(shot), sprite, 10, 10, 0, 2, 2, new Paint());
      assertEquals(128, Color.alpha(shot.getPixel(10, 10)));
   }
}
