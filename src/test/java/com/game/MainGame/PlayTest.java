package com.game.MainGame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.game.attack.LevelManager;
import java.util.function.BooleanSupplier;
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

   private void until(String what, int frames, BooleanSupplier done) {
      for (int i = 0; i < frames && !done.getAsBoolean(); i++) {
         d.waitFrames(1);
      }
      assertTrue(what, done.getAsBoolean());
   }

   /** First start: past the intro and the day's sign-in to the main menu. */
   private void toMenu() {
      d = GameDriver.start();
      until("intro step 2", 300, () -> d.state() != 19 || d.view().introScene.offsetX >= 2);
      d.tap(400, 760);
      assertTrue(d.waitForState(8, 15000));
      until("calendar shown", 300, () -> d.view().recordScene.phase == 2);
      d.tap(240, 680);
      assertTrue(d.waitForState(10, 15000));
      d.waitFrames(2);
   }

   @Test
   public void storyStageOneFlysShootsAndCollects() {
      toMenu();
      d.tap(240, 700);
      assertTrue(d.waitForState(15, 5000));
      until("plane select", 100, () -> d.view().levelScene.state == 1);
      d.tap(240, 685);
      assertTrue(d.waitForState(16, 5000));
      d.waitFrames(30); // the stage select opens
      d.tap(340, 660);
      assertTrue(d.waitForState(103, 3000));
      d.waitFrames(3);
      d.tap(240, 545); // on to the stage
      assertTrue(d.waitForState(20, 5000));
      until("ship flown in", 100, () -> GameState.state == 0);
      float x = GameState.playerX;
      d.press(200, 600);
      d.move(260, 560);
      d.release(260, 560);
      assertEquals(x + 60, GameState.playerX, 0.01f);
      float score = GameScene.score;
      until("a walker shot down", 300, () -> LevelManager.spawnedCount > 0);
      until("its crystals collected", 100, () -> GameScene.score > score);
      d.screenshot("play-stage1");
      d.tap(450, 30);
      assertTrue(d.waitForState(25, 2000));
   }

   @Test
   public void aBossBeatenWithTheBeamIsSavedAsProgress() {
      toMenu();
      MenuScreen.unlocked[0] = true; // a story stage was cleared
      BossSelectScreen.bossProgress[0] = 1;
      d.tap(240, 330);
      assertTrue(d.waitForState(14, 5000));
      until("browsing", 100, () -> d.view().stageScene.screenState == 1);
      d.tap(240, 660);
      d.tap(240, 280); // first row
      assertTrue(d.waitForState(15, 3000));
      until("plane select", 100, () -> d.view().levelScene.state == 1);
      d.tap(240, 685);
      assertTrue(d.waitForState(20, 5000));
      until("boss bar in", 300, () -> GameScene.flashTicks == 10 && GameScene.progress > 0);
      d.screenshot("play-boss");
      GameState.charge = 3; // powered up
      d.tap(60, 760); // the lower-left button: the beam
      until("beam on", 100, () -> d.view().worldScene.itemList.count > 0);
      assertTrue(d.waitForState(14, 20000));
      assertEquals(2, BossSelectScreen.bossProgress[0]);
      BossSelectScreen.bossProgress[0] = 0;
      d = d.restart();
      assertEquals(2, BossSelectScreen.bossProgress[0]);
   }
}
