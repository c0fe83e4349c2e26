package com.game.MainGame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
   private GameDriver d;

   @After
   public void stop() {
      d.stop();
   }

   @Test
   public void firstStartPlaysIntroSecondGoesToMenuWhereBackAsksToExit() {
      d = GameDriver.launch();
      d.waitFrames(1);
      assertEquals(0, d.state());
      assertTrue(d.waitForState(19, 10000));
      assertTrue(d.waitForState(10, 15000));

      d = d.restart();
      assertEquals(10, d.state());
      d.waitFrames(60);
      d.back();
      assertTrue(d.dialogText().contains("\u662f\u5426\u9000\u51fa\u6e38\u620f"));
      d.pressDialogButton(2);
      assertNull(d.dialogText());
      assertEquals(10, d.state());
   }

   @Test
   public void soundButtonOpensItsPanelAndCloseReturnsToMenu() {
      d = GameDriver.start();
      assertTrue(d.waitForState(10, 15000));
      d.waitFrames(60);
      d.tap(430, 750);
      assertTrue(d.waitForState(12, 3000));
      d.tap(380, 330);
      assertTrue(d.waitForState(10, 3000));
   }
}
