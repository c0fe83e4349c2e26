/*
 * Drives the game through GameDriver, one test per menu screen, by tapping screen coordinates as a
 * player would. Where a tap's result shows up a few frames later, the test waits with
 * waitForState, waitFrames or until. Each test starts from one of the driver's start points, such
 * as toSignIn or toMenu. Tests set up and check cases by reading and setting the game's static
 * fields, such as GameScene.score, directly. The After method stops the driver between tests.
 */
package com.game.MainGame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.game.attack.Enemy;
import com.game.attack.LevelManager;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The menu screens' jobs, played through MainLeiDian as a new user would. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
   /**
    * Set by each test. It stays null if making the driver threw, which is why the After method
    * checks it.
    */
   private GameDriver d;

   @After
   public void stop() {
      if (d != null) {
         d.stop();
      }
   }

   @Test
   public void dailySignInGrantsTheDayRewardShowsItsTipAndKeepsIt() {
      d = GameDriver.toSignIn();
      d.tap(240, 680);
      // The tap collects the day's reward: state 7 is the sign-in tip, and the score is now 500.
      assertEquals(7, d.state());
      assertEquals(500f, GameScene.score, 0f);
      // Twenty frames give the tip time to be drawn before the screenshot.
      d.waitFrames(20);
      d.screenshot("signin-tip");
      d.tap(240, 400); // skips the held tip
      // From the tip the game returns to sign-in (8) and then to the menu (10).
      assertTrue(d.waitForState(8, 5000));
      assertTrue(d.waitForState(10, 5000));
      assertEquals(500f, GameScene.score, 0f); // saved, then reloaded on leaving
   }

   @Test
   public void soundPanelTurnsMusicOffAndOn() {
      d = GameDriver.toMenu();
      d.tap(430, 750);
      // The panel's two taps turn music off and on, checked straight on GameView.musicEnabled.
      assertTrue(d.waitForState(12, 3000));
      d.tap(330, 500);
      assertFalse(GameView.musicEnabled);
      d.tap(150, 500);
      assertTrue(GameView.musicEnabled);
      d.tap(380, 330);
      assertTrue(d.waitForState(10, 3000));
   }

   @Test
   public void helpAndAboutPagesSwitchAndReturnToMenu() {
      d = GameDriver.toMenu();
      d.tap(240, 490);
      // The panel's state 1 is awaited before its page images are checked; each assert message
      // names the asset that label comes from.
      assertTrue(d.waitForState(11, 5000));
      ResultPanel pages = d.view().helpScene;
      d.until("pages shown", () -> pages.state == 1);
      assertNotNull("help page (asset bangZhu.png)", pages.rightLabel);
      assertNotNull("about page (asset guanYu.png)", pages.leftLabel);
      d.tap(360, 680);
      d.waitFrames(6);
      // Six frames after the right tap, rightCount has reached 5 and leftCount is still 0; the
      // left tap then brings leftCount to 5.
      assertEquals(5, pages.rightCount);
      assertEquals(0, pages.leftCount);
      d.screenshot("help");
      d.tap(120, 680);
      d.waitFrames(6);
      assertEquals(5, pages.leftCount);
      d.tap(400, 770);
      assertTrue(d.waitForState(10, 5000));
   }

   @Test
   public void bossSelectBrowsesSkipsLockedBossAndFightsChosenRow() {
      d = GameDriver.toMenu();
      BossSelectScreen bosses = d.toBossSelect();
      d.tap(400, 660); // next boss: locked
      // screenState 1 is browsing; index 1 is the locked boss.
      d.until("next boss", () -> bosses.screenState == 1 && bosses.selectedIndex == 1);
      d.screenshot("boss-locked");
      d.tap(240, 660);
      d.waitFrames(2);
      assertEquals(1, bosses.screenState); // Start refuses a locked boss
      d.tap(100, 660);
      d.until("first boss", () -> bosses.screenState == 1 && bosses.selectedIndex == 0);
      d.tap(240, 660);
      // With the unlocked first boss chosen, Start moves the screen to screenState 10, where a row
      // is picked.
      assertEquals(10, bosses.screenState);
      d.tap(240, 400); // row 1 is locked
      d.waitFrames(6);
      // The locked row leaves state 14 as it was; the next row starts the fight with
      // GameScene.gameMode set to 121.
      assertEquals(14, d.state());
      d.tap(240, 280);
      assertTrue(d.waitForState(15, 3000));
      assertEquals(121, GameScene.gameMode);
      d.until("plane select", () -> d.view().planeScene.state == 1);
      d.tap(240, 685);
      assertTrue(d.waitForState(17, 3000));
      assertTrue(d.waitForState(20, 5000));
      LevelManager.tick = 1285; // 40 s on: the bomb tutorial is due at tick 1290
      assertTrue(d.waitForState(4, 3000));
      d.until("tutorial popup", () -> d.view().popupScene.phase == 3);
      d.screenshot("popup-bomb");
      d.tap(240, 400); // only its highlighted button closes it
      d.waitFrames(3);
      assertEquals(4, d.state());
      // This is the highlighted button, so play resumes (20).
      d.tap(50, 750);
      d.until("back in play", () -> d.state() == 20);
      // Each frame, every enemy with hp above 1 is cut to 1, so each dies to a single hit. The
      // loop ends once play leaves state 20, or after 900 frames.
      for (int i = 0; i < 900 && d.state() == 20; i++) { // the fight, shortened
         for (Enemy e : d.view().worldScene.stageMap.objects) {
            if (e != null && e.hp > 1) {
               e.hp = 1;
            }
         }
         d.waitFrames(1);
      }
      assertEquals(17, d.state());
      assertTrue(d.waitForState(14, 5000));
      // Beating the first boss raises its progress entry to 2.
      assertEquals(2, BossSelectScreen.bossProgress[0]);
   }

   @Test
   public void stageClearTutorialPopupsLeadIntoUpgrades() {
      d = GameDriver.toMenu();
      d.toPlaneSelect();
      d.toPlay();
      d.clearStage();
      assertNotNull("stage-clear images loaded", d.view().stageClearScene.skyBitmap);
      // The stage-clear screen's state 2 is the reward reel, which the next tap leaves.
      d.until("reward reel", () -> d.view().stageClearScene.state == 2);
      d.tap(240, 660);
      assertTrue(d.waitForState(7, 10000));
      assertTrue(d.waitForState(4, 10000)); // tutorial: the upgrades button
      d.until("popup shown", () -> d.view().popupScene.phase == 3);
      d.screenshot("popup-upgrades");
      d.tap(100, 660); // on to the upgrades, where the next tutorial shows a skill's buy button
      d.until("popup shown", () -> d.state() == 4 && d.view().popupScene.kind == 5 && d.view().popupScene.phase == 3);
      d.screenshot("popup-buy");
      d.tap(380, 345);
      // Buying the skill raises levels[1] from 0 to 1.
      d.until("skill bought", () -> UpgradeScreen.levels[1] == 1);
      assertFalse(MainLeiDian.tutorialsOn); // these tutorials are done
      assertTrue(d.waitForState(18, 5000));
   }

   @Test
   public void planeSelectBuysPlaneWithPointsAndAsksNameForRankedRun() {
      d = GameDriver.toMenu();
      // 10000 points pay exactly for the plane: the buy leaves the score at 0 and selects it
      // (selected becomes 1).
      GameScene.score = 10000f;
      d.toPlaneSelect();
      MainMenuScreen planes = d.view().planeScene;
      d.tap(344, 410);
      assertTrue(MainMenuScreen.itemOwned[0]);
      assertEquals(0f, GameScene.score, 0f);
      assertEquals(1, planes.selected);
      // An unnamed player starting the run gets a name dialog; the typed name is stored on
      // RankService before play (20) starts.
      d.tap(130, 765);
      assertTrue(d.dialogText(), d.dialogText().contains("请输入您的大名"));
      d.typeInDialog("Ace");
      d.pressDialogButton(1);
      assertEquals("Ace", com.online.rank.RankService.playerName);
      assertTrue(d.waitForState(20, 5000));
   }

   @Test
   public void upgradeBoughtWithPointsThenNotEnoughPointsPanel() {
      d = GameDriver.toMenu();
      GameScene.score = 1000f;
      UpgradeScreen upgrades = d.toUpgrades();
      // With 1000 points the first upgrade takes them all, raising levels[0] to 1 and showing the
      // banner (5) before state 18 returns.
      d.tap(400, 280);
      assertTrue(d.waitForState(5, 3000)); // first-upgrade banner
      assertEquals(1, UpgradeScreen.levels[0]);
      assertEquals(0f, GameScene.score, 0f);
      assertTrue(d.waitForState(18, 5000));
      // At 0 points the same tap opens the not-enough-points panel (upgrades state 10); the corner
      // tap takes it back to 1.
      d.tap(400, 280);
      d.until("not enough points", () -> upgrades.state == 10);
      d.screenshot("upgrade-no-points");
      d.tap(430, 100);
      assertEquals(1, upgrades.state);
      d.tap(400, 770);
      assertTrue(d.waitForState(10, 5000));
   }

   @Test
   public void pauseMenuResumesTogglesMusicOpensShopAndLeaves() {
      d = GameDriver.toMenu();
      GameScene.frameCounter = 1; // a registered name: the ranked run starts at once
      d.toPlaneSelect();
      d.tap(130, 765);
      assertTrue(d.waitForState(20, 5000));
      SlotReel pause = d.view().gamePauseScene;
      // Back during play opens the pause menu (25).
      d.back();
      assertTrue(d.waitForState(25, 2000));
      d.until("pause menu", () -> pause.state == 1);
      // The old value is kept because the tap flips music whichever way it stands.
      boolean music = GameView.musicEnabled;
      d.tap(240, 470);
      d.until("music toggled", () -> GameView.musicEnabled != music);
      // Resume returns to play; a tap in the top-right corner then pauses again.
      d.tap(240, 230);
      assertTrue(d.waitForState(20, 2000));
      d.tap(450, 30);
      d.until("pause menu", () -> d.state() == 25 && pause.state == 1);
      // The shop opens from the pause menu, and closing its offer returns to play, not to the
      // menu.
      d.tap(240, 590);
      d.waitForShop();
      d.tap(400, 240); // closes the offer
      assertTrue(d.waitForState(20, 3000));
      d.back();
      d.until("pause menu", () -> d.state() == 25 && pause.state == 1);
      // Leaving goes to the menu (10).
      d.tap(240, 350);
      assertTrue(d.waitForState(10, 5000));
   }
}
