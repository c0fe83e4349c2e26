/*
 * Runs the game against a local RankServer on port 0, so the system picks a free port. Its base
 * address goes into the rank.server property before each test, and the old value is restored
 * afterwards. Tests read server.players to check registration and renames, and call
 * RankService.uploadScore directly to fill the board. Menus are driven with GameDriver, and the
 * game's toasts are matched. The last test stops the server first, to show that each action only
 * toasts an error and play goes on.
 */
package com.game.MainGame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.online.rank.RankServer;
import com.online.rank.RankService;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Online ranking played through MainLeiDian against the rank-server stand-in on a free port. */
@RunWith(RobolectricTestRunner.class)
public class RankTest {
   private RankServer server;
   private String oldSetting;
   private GameDriver d;

   @Before
   public void startServer() throws Exception {
      server = new RankServer(0);
      // setProperty returns the previous value, kept so that stop can put it back or clear the
      // property.
      oldSetting = System.setProperty("rank.server", server.base());
   }

   @After
   public void stop() {
      if (d != null) {
         d.stop();
      }
      server.stop();
      if (oldSetting == null) System.clearProperty("rank.server"); else System.setProperty("rank.server", oldSetting);
   }

   private String toastWith(String part) {
      // Polls until the latest toast contains part, then returns the whole toast text.
      d.until("toast " + part, () -> d.lastToast() != null && d.lastToast().contains(part));
      return d.lastToast();
   }

   /** The ranked run's last life goes with 3000 points; the continue offer's close uploads them. */
   private void loseRankedRunAndClose() {
      assertTrue(d.waitForState(20, 5000));
      d.until("ship flown in", () -> GameState.state == 0);
      // With one life left, die() ends the run and opens the continue offer in the shop.
      GameScene.stock = 1;
      d.view().worldScene.player.die();
      d.waitForShop();
      GameScene.levelScore = 3000; // play stands still in the shop
      d.tap(400, 240);
   }

   @Test
   public void firstStartRegistersAndTheRankingRowShowsTheBoardByPages() {
      d = GameDriver.toMenu();
      String toast = toastWith("欢迎勇士");
      // The login name saved in RankService's prefs keys the server's row for this player, and
      // index 3 of that row holds the nickname shown in the toast.
      String[] me = server.players.get(RankService.prefs.getString("playerLoginName", ""));
      assertEquals("欢迎勇士 " + me[3] + " 来到这里，新的征程等待着您", toast);
      for (int i = 1; i <= 6; i++) {
         // Six uploads with scores 100 to 600, all with ship 2.
         RankService.uploadScore(GameView.appContext, "p" + i, i * 100, 2);
      }
      d.tap(240, 570);
      assertTrue(d.waitForState(101, 5000));
      RankScreen board = d.view().rankScene;
      d.waitFrames(12);
      // The board is sorted by score, highest first: 600, 500, 400, 300 and 200 put p6 at index 0
      // and p2 at index 4.
      assertEquals("p6 600 2 p2", board.names[0] + " " + board.scores[0] + " " + board.ships[0] + " " + board.names[4]);
      d.screenshot("rank-board");
      d.tap(390, 660);
      // The next-page tap leaves p1, the sixth entry, alone on page two with an empty name after
      // it, so a page holds five rows.
      assertEquals("p1 ", board.names[0] + " " + board.names[1]);
      d.tap(400, 770);
      assertTrue(d.waitForState(10, 5000));
   }

   @Test
   public void rankedRunAsksForANameRefusesBlankAndBarThenRenamesOnTheServer() {
      d = GameDriver.toMenu();
      String nick = toastWith("欢迎勇士").split(" ")[1];
      String[] me = server.players.get(RankService.prefs.getString("playerLoginName", ""));
      d.toPlaneSelect();
      d.tap(130, 765);
      // Without a saved name, the ranked-run button opens a name dialog.
      assertTrue(d.dialogText(), d.dialogText().startsWith("英雄!请输入您的大名"));
      d.typeInDialog("  ");
      d.pressDialogButton(1);
      assertEquals("英雄!您还未输入大名,请留名!!", d.lastToast());
      d.tap(130, 765);
      d.typeInDialog("a|b");
      d.pressDialogButton(1);
      assertEquals("您的输入包含非法字符，请重新输入", d.lastToast());
      // me is the server's own row, so the rename checked below shows in it without a new lookup,
      // while refused names leave it unchanged.
      assertEquals(nick, me[3]);
      assertEquals(15, d.state());
      d.tap(130, 765);
      d.typeInDialog("飞侠");
      d.pressDialogButton(1);
      assertEquals("飞侠", me[3]);
      // An accepted name sets frameCounter to 1, which later ranked runs take as already named and
      // start at once.
      assertEquals(1, GameScene.frameCounter);
      assertTrue(d.waitForState(20, 5000));
   }

   @Test
   public void rankedRunStraightAfterAStartShowsItsWalkersThenUploadsAndToastsTheRank() {
      d = GameDriver.toMenu();
      toastWith("欢迎勇士");
      // p1's 5000 sits above the 3000 this run uploads, so the expected rank is 2.
      RankService.uploadScore(GameView.appContext, "p1", 5000, 1);
      GameScene.frameCounter = 1; // named already: the ranked run starts at once
      d.toPlaneSelect();
      d.tap(130, 765);
      assertTrue(d.waitForState(20, 5000));
      d.until("a walker on", () -> EffectManager.count > 0);
      long shown = d.frames();
      d.waitFrames(10);
      // frames() counts drawn frames, so a rise of at least 10 shows play keeps running once
      // walkers appear.
      assertTrue("play goes on with walkers drawn", d.frames() >= shown + 10);
      loseRankedRunAndClose();
      assertEquals("上传积分成功，您的当前世界排名为第2名", d.lastToast());
      assertEquals(2, GameScene.bestRank);
      assertTrue(d.waitForState(22, 5000));
      RankService.refreshRanking(GameView.appContext);
      // After a refresh, row 1 holds this player's 3000, behind p1.
      assertEquals(RankService.playerName + " 3000", RankService.rankNames[1] + " " + RankService.rankScores[1]);
   }

   @Test
   public void rankedRunFromBossModesPlaneSelectUploadsAndShowsItsResult() {
      d = GameDriver.toMenu();
      toastWith("欢迎勇士");
      GameScene.frameCounter = 1;
      d.toBossPlaneSelect();
      d.tap(130, 765);
      loseRankedRunAndClose();
      toastWith("上传积分成功");
      assertTrue(d.waitForState(22, 5000));
      // A ranked result reached from boss mode leaves the stage clear screen with input locked.
      assertTrue(d.view().stageClearScene.inputLocked);
   }

   @Test
   public void aStoryStageClearedAfterARankedRunShowsTheReelAndTheTip() {
      d = GameDriver.toMenu();
      GameScene.frameCounter = 1;
      d.toPlaneSelect();
      d.tap(130, 765);
      loseRankedRunAndClose();
      assertTrue(d.waitForState(22, 5000));
      // State 2 of the stage clear screen is the ranked result, which waits here before its back
      // button.
      d.until("ranked result", () -> d.view().stageClearScene.state == 2);
      d.tap(400, 760); // its back button
      d.waitForShop(); // the result moved saveSlot to 2: the plane select's tip, then the plane offer
      d.tap(420, 60);
      assertTrue(d.waitForState(15, 5000));
      d.until("plane select", () -> d.view().planeScene.state == 1);
      d.toPlay();
      d.clearStage();
      d.waitForShop();
      d.tap(420, 60);
      d.until("reward reel", () -> d.view().stageClearScene.state == 2);
      d.tap(240, 660);
      assertTrue(d.waitForState(7, 10000)); // the tip
   }

   @Test
   public void withTheServerDownTheSameActionsToastAndTheGameGoesOn() {
      server.stop();
      d = GameDriver.toMenu();
      assertEquals("亲, 出错了，获取数据时，网络出现错误", toastWith("亲"));
      d.newToast();
      d.tap(240, 570);
      assertTrue(d.waitForState(101, 5000));
      d.waitFrames(12);
      // The board fetch fails as well and leaves the first name empty.
      assertEquals("亲, 出错了，获取数据时，出现未知错误", d.newToast());
      assertEquals("", d.view().rankScene.names[0]);
      d.tap(400, 770);
      assertTrue(d.waitForState(10, 5000));
      d.toPlaneSelect();
      d.tap(130, 765);
      d.typeInDialog("飞侠");
      d.pressDialogButton(1);
      assertEquals("亲, 出现未知错误了", d.newToast());
      // A failed rename leaves frameCounter at 0, yet the run still starts, as the helper next
      // waits for play.
      assertEquals(0, GameScene.frameCounter);
      loseRankedRunAndClose();
      assertEquals("上传积分失败，请检查网络是否畅通", d.newToast());
      // After a failed upload, bestRank is -99.
      assertEquals(-99, GameScene.bestRank);
      assertTrue(d.waitForState(22, 5000));
   }
}
