package com.game.MainGame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
   private GameDriver d;

   @After
   public void stop() {
      if (d != null) {
         d.stop();
      }
   }

   @Test
   public void firstStartPlaysIntroSecondGoesToMenuWhoseButtonsAndBackWork() {
      d = GameDriver.launch();
      d.waitFrames(1);
      assertEquals(0, d.state());
      assertTrue(d.waitForState(19, 20000));
      assertTrue(d.waitForState(10, 30000));
      // The first menu of a day opens the daily sign-in (8) and its tip (7); Back collects and closes.
      assertTrue(d.waitForState(8, 20000));
      for (long end = System.currentTimeMillis() + 30000; d.state() != 10 && System.currentTimeMillis() < end; d.waitFrames(10)) {
         d.back();
      }

      d = d.restart();
      assertEquals(10, d.state());
      d.waitFrames(60);
      d.back();
      assertTrue(d.dialogText().contains("\u662f\u5426\u9000\u51fa\u6e38\u620f"));
      d.pressDialogButton(2);
      assertNull(d.dialogText());
      // A menu button hands over to its own screen (here the sound panel, 12), not to stage clear (22).
      d.tap(430, 750);
      assertTrue(d.waitForState(12, 5000));
      d.tap(380, 330);
      assertTrue(d.waitForState(10, 5000));
   }

   @Test
   public void aFrameThatFailsToDrawIsPostedAndTheLoopGoesOn() {
      d = GameDriver.launch();
      assertTrue(d.waitForState(19, 20000));
      BitmapSet intro = d.view().introScene;
      d.until("intro shown", () -> intro.leftImage != null);
      Bitmap image = intro.leftImage;
      intro.leftImage = null; // the intro's next frame throws while drawing
      d.waitFrames(2);
      intro.leftImage = image;
      long shown = d.frames();
      d.waitFrames(5);
      assertTrue(d.frames() >= shown + 5);
   }
}
