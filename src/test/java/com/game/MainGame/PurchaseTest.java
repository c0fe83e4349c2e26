package com.game.MainGame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import com.game.stub.BillingStandIn;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Purchases answered by the billing stand-in, and the ad banner, through MainLeiDian. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
   private GameDriver d;

   @After
   public void stop() {
      BillingStandIn.setPaidForTests(false);
      if (d != null) {
         d.stop();
      }
   }

   private void until(String what, BooleanSupplier done) {
      for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
         d.waitFrames(1);
      }
      assertTrue(what, done.getAsBoolean());
   }

   /** First start: skips the intro, takes the day's sign-in reward, waits for the menu. */
   private void toMenu() {
      d = GameDriver.start();
      until("intro step 2", () -> d.state() != 19 || d.view().introScene.offsetX >= 2);
      d.tap(400, 760);
      assertTrue(d.waitForState(8, 15000));
      until("calendar shown", () -> d.view().recordScene.phase == 2);
      d.tap(240, 680);
      assertTrue(d.waitForState(10, 15000));
      d.waitFrames(2);
   }

   /** From the menu: upgrades (menu row 1), then its "get points" panel (upgrade state 10). */
   private UpgradeScreen toGetPoints() {
      MenuScreen.unlocked[1] = true;
      d.tap(240, 410);
      assertTrue(d.waitForState(18, 5000));
      UpgradeScreen upgrades = d.view().mapScene;
      until("upgrade list", () -> upgrades.state == 1);
      d.tap(120, 700);
      until("get points", () -> upgrades.state == 10);
      return upgrades;
   }

   /** From the upgrade list: back to the menu, then plane select with plane 3 locked. */
   private void backToPlaneSelect() {
      d.tap(400, 770);
      assertTrue(d.waitForState(10, 5000));
      until("menu", () -> d.view().menuScene.phase == 5);
      MainMenuScreen.itemOwned[1] = false;
      toPlaneSelect();
   }

   private void toPlaneSelect() {
      d.tap(240, 700);
      assertTrue(d.waitForState(15, 5000));
      until("plane select", () -> d.view().levelScene.state == 1);
   }

   /** Plane select's start, the stage select, its dialog, stage 1 with its ship flown in. */
   private void toPlay() {
      MainLeiDian.musicEnabled = false; // no tutorial popups
      d.tap(240, 685);
      assertTrue(d.waitForState(16, 3000));
      d.waitFrames(20);
      d.tap(340, 660);
      assertTrue(d.waitForState(103, 3000));
      d.waitFrames(3);
      d.tap(240, 545);
      assertTrue(d.waitForState(20, 3000));
      until("ship flown in", () -> GameState.state == 0);
   }

   /** Waits for the shop to open and take taps, then taps its buy button. */
   private ShopScene buy(float buyY) {
      assertTrue(d.waitForState(6, 3000));
      ShopScene shop = d.view().shopScene;
      until("offer shown", () -> shop.state == 2);
      d.tap(240, buyY);
      return shop;
   }

   @Test
   public void paidMenuPurchasesAddPointsMaxTheSkillAndUnlockThePlane() {
      toMenu();
      BillingStandIn.setPaidForTests(true);
      UpgradeScreen.levels[0] = 0;
      float score = GameScene.score;
      UpgradeScreen upgrades = toGetPoints();
      d.tap(320, 280);
      assertEquals(score + 5000f, GameScene.score, 0f);
      assertEquals(1, upgrades.state);
      d.tap(360, 700); // max-skill panel for row 0
      until("max skill", () -> upgrades.state == 11);
      d.tap(240, 650);
      assertEquals(5, UpgradeScreen.levels[0]);
      assertTrue(d.waitForState(18, 5000)); // after the maxed-skill banner
      until("upgrade list", () -> upgrades.state == 1);
      backToPlaneSelect();
      d.tap(136, 570);
      assertTrue(MainMenuScreen.itemOwned[1]);
   }

   @Test
   public void paidShopOffersInPlayAddChargesContinueAndClose() {
      toMenu();
      toPlaneSelect();
      toPlay();
      BillingStandIn.setPaidForTests(true);
      GameScene.rightCount = 0;
      d.tap(400, 750);
      buy(500);
      assertTrue(d.waitForState(20, 3000));
      assertEquals(3, GameScene.rightCount);

      // The empty left button's tap is replayed after the purchase: one of the three is spent.
      GameScene.leftCount = 0;
      d.tap(50, 750);
      buy(500);
      until("charge spent", () -> GameScene.leftCount == 2);
      assertTrue(d.waitForState(20, 10000));

      d.tap(60, 160); // the in-game offer
      buy(680);
      assertTrue(d.waitForState(20, 3000));

      GameScene.stock = 1;
      d.view().worldScene.player.die();
      assertEquals(10, buy(500).variant);
      assertTrue(d.waitForState(20, 3000));
      assertEquals(3, GameScene.stock);
   }

   @Test
   public void unpaidGrantsNothingAndEachScreenGoesOn() {
      toMenu();
      float score = GameScene.score;
      UpgradeScreen upgrades = toGetPoints();
      d.tap(320, 280);
      assertEquals(score, GameScene.score, 0f);
      d.tap(430, 100); // the panel's close button
      assertEquals(1, upgrades.state);
      backToPlaneSelect();
      d.tap(136, 570); // plane 3: asks, stays locked
      assertFalse(MainMenuScreen.itemOwned[1]);
      d.tap(136, 410); // plane 1 again, and on to play
      toPlay();
      GameScene.rightCount = 0;
      d.tap(400, 750);
      ShopScene shop = buy(500);
      assertEquals(2, shop.state);
      assertEquals(0, GameScene.rightCount);
      d.tap(400, 240); // the offer's close button
      assertTrue(d.waitForState(20, 3000));
   }

   @Test
   public void bannerShowsAndHidesAsTheRefreshHandlerCounts() {
      MainLeiDian.adRetries = 0;
      d = GameDriver.start();
      assertTrue(MainLeiDian.adAvailable);
      View banner = ((ViewGroup) d.activity().findViewById(android.R.id.content)).getChildAt(1);
      assertEquals(View.VISIBLE, banner.getVisibility());
      MainLeiDian.adRetries = 3;
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6600));
      assertEquals(View.GONE, banner.getVisibility());
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6600));
      assertEquals(View.VISIBLE, banner.getVisibility());
   }
}
