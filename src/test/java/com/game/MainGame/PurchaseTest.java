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

   /** From the menu: upgrades, then its "get points" panel (upgrade state 10). */
   private UpgradeScreen toGetPoints() {
      UpgradeScreen upgrades = d.toUpgrades();
      d.tap(120, 700);
      d.until("get points", () -> upgrades.state == 10);
      return upgrades;
   }

   /** From the upgrade list: back to the menu, then plane select with plane 3 locked. */
   private void backToPlaneSelect() {
      d.tap(400, 770);
      assertTrue(d.waitForState(10, 5000));
      MainMenuScreen.itemOwned[1] = false;
      d.toPlaneSelect();
   }

   /** From the plane select into stage 1, without tutorial popups. */
   private void toPlay() {
      MainLeiDian.tutorialsOn = false; // no tutorial popups
      d.toPlay();
   }

   /** Waits for the shop to open and take taps, then taps its buy button. */
   private ShopScene buy(float buyY) {
      ShopScene shop = d.waitForShop();
      d.tap(240, buyY);
      return shop;
   }

   @Test
   public void paidMenuPurchasesAddPointsMaxTheSkillAndUnlockThePlane() {
      d = GameDriver.toMenu();
      BillingStandIn.setPaidForTests(true);
      UpgradeScreen.levels[0] = 0;
      float score = GameScene.score;
      UpgradeScreen upgrades = toGetPoints();
      d.tap(320, 280);
      assertEquals(score + 5000f, GameScene.score, 0f);
      assertEquals(1, upgrades.state);
      d.tap(360, 700); // max-skill panel for row 0
      d.until("max skill", () -> upgrades.state == 11);
      d.tap(240, 650);
      assertEquals(5, UpgradeScreen.levels[0]);
      assertTrue(d.waitForState(18, 5000)); // after the maxed-skill banner
      d.until("upgrade list", () -> upgrades.state == 1);
      backToPlaneSelect();
      d.tap(136, 570);
      assertTrue(MainMenuScreen.itemOwned[1]);
   }

   @Test
   public void paidShopOffersInPlayAddChargesContinueAndClose() {
      d = GameDriver.toMenu();
      d.toPlaneSelect();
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
      d.until("charge spent", () -> GameScene.leftCount == 2);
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
   public void stageSelectBuyStartsTheStageShieldedOnlyWhenPaid() {
      d = GameDriver.toMenu();
      d.toPlaneSelect();
      d.tap(240, 685);
      assertTrue(d.waitForState(16, 5000));
      d.waitFrames(30);
      d.tap(130, 660);
      d.until("unpaid", () -> "Billing stand-in: 012 unpaid".equals(d.lastToast()));
      d.waitFrames(6);
      assertEquals(16, d.state());
      assertFalse(GameScene.paused);
      BillingStandIn.setPaidForTests(true);
      d.tap(130, 660);
      assertTrue(d.waitForState(20, 5000));
      assertTrue(GameScene.paused);
      d.until("ship flown in", () -> GameState.state == 0);
      SaveManager.soundOn = false; // past the first-play tutorial, where bullets spare the ship anyway
      int stock = GameScene.stock;
      d.view().worldScene.bulletList.spawnWithAngle(0, GameState.playerX, GameState.playerY, 0, 0);
      d.waitFrames(3);
      assertEquals(stock, GameScene.stock);
   }

   @Test
   public void unpaidGrantsNothingAndEachScreenGoesOn() {
      d = GameDriver.toMenu();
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
      MainLeiDian.adRefreshCount = 0;
      d = GameDriver.start();
      assertTrue(MainLeiDian.adAvailable);
      View banner = ((ViewGroup) d.activity().findViewById(android.R.id.content)).getChildAt(1);
      assertEquals(View.VISIBLE, banner.getVisibility());
      MainLeiDian.adRefreshCount = 3;
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6600));
      assertEquals(View.GONE, banner.getVisibility());
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6600));
      assertEquals(View.VISIBLE, banner.getVisibility());
   }
}
