/*
 * Plays a story stage and a boss fight from the menu through GameDriver, checking the ship's drag,
 * kills, pickups and saved boss progress. The @After method stops the driver only when a test has
 * created one.
 */
package com.game.MainGame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.game.attack.LevelManager;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Playing, through MainLeiDian as a new user would. */
@RunWith(RobolectricTestRunner.class)
public class PlayTest {
   private GameDriver d;

   @After
   public void stop() {
      if (d != null) {
         d.stop();
      }
   }

   @Test
   public void storyStageOneFlysShootsAndCollects() {
      d = GameDriver.toMenu();
      d.toPlaneSelect();
      d.toPlay();
      float x = GameState.playerX;
      d.press(200, 600);
      d.move(260, 560);
      d.release(260, 560);
      // A drag from (200, 600) to (260, 560) moves the ship by the finger's x offset of 60, not
      // onto the finger.
      assertEquals(x + 60, GameState.playerX, 0.01f);
      float score = GameScene.score;
      d.until("a walker shot down", () -> LevelManager.defeatedCount > 0);
      d.until("its crystals collected", () -> GameScene.score > score);
      d.screenshot("play-stage1");
      d.tap(450, 30);
      assertTrue(d.waitForState(25, 2000));
   }

   @Test
   public void aBossBeatenWithTheBeamIsSavedAsProgress() {
      d = GameDriver.toMenu();
      d.toBossPlaneSelect();
      d.tap(240, 685);
      assertTrue(d.waitForState(20, 5000));
      // The boss bar counts as in only once flashTicks is 10 and progress is above zero.
      d.until("boss bar in", () -> GameScene.flashTicks == 10 && GameScene.progress > 0);
      d.screenshot("play-boss");
      GameState.charge = 3; // powered up
      d.tap(60, 760); // the lower-left button: the beam
      d.until("beam on", () -> d.view().worldScene.itemList.count > 0);
      assertTrue(d.waitForState(14, 20000));
      assertEquals(2, BossSelectScreen.bossProgress[0]);
      // Zeroing the static value before the restart shows that the 2 read afterwards comes from
      // the saved data.
      BossSelectScreen.bossProgress[0] = 0;
      d = d.restart();
      assertEquals(2, BossSelectScreen.bossProgress[0]);
   }
}
