package com.game.MainGame;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;

import com.game.stub.AdBannerStandIn;
import com.game.stub.BillingStandIn;
import com.online.rank.RankService;

/**
 * The Activity: portrait, full screen, no title bar (as the manifest sets). It sizes the screen,
 * makes the GameView the content view and hands it the Back key.
 */
public final class MainLeiDian extends Activity {
   public static MainLeiDian instance;
   public static int screenWidth;
   public static int screenHeight;
   /**
    * 0, 0, screenWidth, screenHeight: where a scaled frame is drawn.
    */
   public static Rect screenRect;
   /**
    * Set on screens smaller than the 480 x 800 layout; gates the System.gc calls between loads.
    */
   public static boolean lowQuality;
   /**
    * Saved by SaveManager. Tutorial popups on; cleared when the kind 5 popup is closed.
    */
   public static boolean tutorialsOn = true;
   /**
    * Saved by SaveManager.
    */
   public static boolean paused;
   public static boolean running;
   public static boolean adAvailable;
   public static int adRefreshCount;
   /**
    * Product codes, indexed as the callers of handleCommand use them (0 to 13).
    */
   public String[] commands = {"001", "002", "003", "004", "005", "006", "007", "008", "009", "010", "011", "012", "013", "014"};
   public AdRefreshHandler handler;
   private GameView gameView;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      instance = this;
      DisplayMetrics metrics = new DisplayMetrics();
      this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
      screenWidth = metrics.widthPixels;
      screenHeight = metrics.heightPixels;
      screenRect = new Rect(0, 0, screenWidth, screenHeight);
      lowQuality = screenWidth * screenHeight < 480 * 800;
      GameView.musicEnabled = true;
      RankService.initPrefs(this);
      this.handler = new AdRefreshHandler(this);
      this.gameView = new GameView(this);
      this.setContentView(this.gameView);
      this.handler.post(new AdRefreshTask(this));
   }

   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
      if (keyCode == KeyEvent.KEYCODE_BACK) {
         return this.gameView.onBackKey(keyCode);
      }
      return super.onKeyDown(keyCode, event);
   }

   /**
    * Asks the billing service for the product; its answer comes back to onPurchaseResult.
    */
   public void handleCommand(String command) {
      BillingStandIn.request(this, command, this::onPurchaseResult);
   }

   /**
    * The billing answer, on the UI thread. Paid runs the grant of the screen that asked. A shop
    * waiting in state 3, and the in-game offer (command 7), then close as their close button does;
    * unpaid sends the shop back to its offer (state 2), whose close button still works. Command
    * 13 grants nothing.
    */
   void onPurchaseResult(String command, boolean paid) {
      int index = java.util.Arrays.asList(this.commands).indexOf(command);
      if (paid) {
         switch (index) {
         case 0:
         case 1:
         case 2:
         case 3:
            this.gameView.upgradeScene.performAction(index + 1);
            break;
         case 4:
         case 5:
         case 6:
            this.gameView.planeScene.unlockPending();
            break;
         case 8:
            GameScene.leftCount += 3;
            break;
         case 9:
            GameScene.rightCount += 3;
            break;
         case 11:
            // The stage select's buy: its countdown starts the stage with GameScene.paused set.
            if (this.gameView.state == 16) {
               this.gameView.stageSelectScene.startClose();
            }
            break;
         case 10:
         case 12:
            // The continue: a run's lives again; the ship is already back, blinking.
            GameScene.stock = GameScene.maxLevel;
            break;
         default:
            break;
         }
      }
      ShopScene shop = this.gameView.shopScene;
      if (this.gameView.state == 6 && (shop.state == 3 || index == 7)) {
         if (paid) {
            shop.counter = 5;
            shop.state = 20;
         } else {
            shop.state = 2;
         }
      }
   }

   public static boolean canShowAd() {
      return AdBannerStandIn.isReady();
   }

   public static void showAd() {
      AdBannerStandIn.show(instance);
   }

   public static void hideAd() {
      AdBannerStandIn.hide();
   }
}
