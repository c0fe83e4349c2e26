/*
 * Plays four menu paths through GameDriver, which starts the game under Robolectric, taps points
 * in the 480 x 800 layout and polls the GameView state number. Each test builds its own driver in
 * d, and the @After method stops it. A test forces a case by setting static game fields, such as
 * the score or GameScene.rightCount, just before the tap that depends on them.
 */
package com.game.MainGame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;

/** The achievements list, the shop, the bomb animation and the stage dialog, played as a user. */
@RunWith(RobolectricTestRunner.class)
public class MenusTest {
   private GameDriver d;

   @After
   public void stop() {
      d.stop();
   }

   private void toPlay() {
      d = GameDriver.toMenu();
      d.toPlaneSelect();
      d.toPlay();
   }

   @Test
   public void earnedAchievementShowsUnlockedAndBackReturnsToMenu() {
      d = GameDriver.toMenu();
      // Adding the score directly sets unlocked[13] at once, before the achievements list is ever
      // opened.
      d.view().worldScene.addScore(10000F);
      assertTrue(LevelSelectView.unlocked[13]);
      d.waitFrames(5);
      assertTrue(d.waitForState(10, 5000));
      d.tap(50, 750);
      assertTrue(d.waitForState(13, 3000));
      d.waitFrames(15);
      d.screenshot("achievements");
      Bitmap shot = ((ScreenShadow) Shadow.extract(d.view())).screen().copyFrame();
      // Entry k's row starts at y 175 + (k - 8) * 70, a locked one with the lock mark at x 380:
      // 13 is earned, 14 is not.
      assertTrue(shot.getPixel(402, 547) != shot.getPixel(402, 617));
      assertEquals(shot.getPixel(402, 547), shot.getPixel(402, 580));
      d.tap(400, 770);
      assertTrue(d.waitForState(10, 3000));
   }

   @Test
   public void stageDialogClosesBackToStageSelectOrStartsTheStage() {
      d = GameDriver.toMenu();
      d.toPlaneSelect();
      d.toStageDialog();
      d.screenshot("stage-dialog");
      d.tap(430, 250);
      // The close tap takes effect on the same frame, so the state is still 16 without any wait.
      assertEquals(16, d.state());
      d.waitFrames(3);
      d.tap(340, 660);
      assertTrue(d.waitForState(103, 3000));
      d.waitFrames(3);
      d.tap(240, 545);
      // The start tap leaves the state at 16 for now, and play (20) follows within 3 s.
      assertEquals(16, d.state());
      assertTrue(d.waitForState(20, 3000));
   }

   @Test
   public void emptyBombButtonOpensShopAndCloseReturnsToPlay() {
      toPlay();
      // With no right charges left, the right bomb button opens the shop instead of firing.
      GameScene.rightCount = 0;
      d.tap(400, 750);
      d.waitForShop();
      d.screenshot("shop");
      d.tap(400, 240);
      assertTrue(d.waitForState(20, 3000));
      // Closing the shop drops its background bitmap.
      assertEquals(null, d.view().shopScene.backgroundBitmap);
   }

   @Test
   public void bombButtonsSpendAChargeAndPlayTheBlastOverPlay() {
      toPlay();
      d.waitFrames(30);
      int left = GameScene.leftCount;
      int right = GameScene.rightCount;
      d.tap(50, 750);
      assertTrue(d.waitForState(29, 2000));
      assertTrue(d.waitForState(20, 2000));
      d.tap(400, 750);
      assertTrue(d.waitForState(29, 2000));
      assertTrue(d.waitForState(20, 2000));
      // Each button takes one charge from its own counter, checked only after both blasts have
      // ended.
      assertEquals(left - 1, GameScene.leftCount);
      assertEquals(right - 1, GameScene.rightCount);
   }
}
