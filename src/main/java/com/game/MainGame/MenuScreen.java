/*
 * Runs the title menu: a timed intro animation, a touch-driven button screen, and an exit
 * animation that hands control to another scene. update() moves the menu through phases 0 to 6
 * once per tick. draw() lays out the same bitmaps at positions computed from phase, counter and
 * countdown. onPress, onMove and onRelease only respond in phase 5, where they set press flags and
 * pick the static stage. Setting stage and entering phase 6 makes update() load that scene's
 * bitmaps at counter 0 and reset it at counter 10. resetScenes, recycleImages, loadImages and
 * releaseImages drop and fetch bitmaps on the shared GameView scenes so that mostly one screen's
 * images are held at a time.
 */
package com.game.MainGame;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import com.online.rank.RankService;

/**
 * Holds menu state in two places: the statics stage, unlocked and choice can be reached from other
 * classes, while the instance counters and press flags drive only this menu's own animation and
 * input.
 */
public final class MenuScreen {
   /**
    * Target scene of the menu: 1 pauseScene, 2 soundScene, 3 achievementScene, 4 planeScene, 5 upgradeScene, 6
    * bossSelectScene, 7 helpScene, 8 rankScene, 9 exitScene. Phase 6 with stage 0 plays the
    * return animation instead of a hand-over.
    */
   public static int stage;
   /**
    * Gates menu rows 0 and 1. While a flag is false its row draws the lock mark, never lights up,
    * and a release on it shows bannerScene message 1 instead of leaving the menu. Rows 2 and 3
    * have no flag.
    */
   public static boolean[] unlocked = new boolean[2];
   /**
    * Set to 1 when the center button is released and to 2 when unlocked row 0 is released. It is
    * never reset here.
    */
   public static byte choice = 0;
   int step;
   /**
    * Animation and input phase, from 0 to 6. Input is only accepted in 5; the stage javadoc
    * describes 6.
    */
   int phase;
   /**
    * Per-phase tick count. It is usually 0 to 10 and scales draw offsets. In phase 6, -1 means no
    * bitmaps have been loaded yet and nothing is drawn.
    */
   int counter;
   /**
    * Second tick count. It slides the bottom bar back up in phase 2 and drives the reverse exit
    * animation in phase 6 when stage is 0.
    */
   int countdown;
   Bitmap bottomBar;
   Bitmap rightButton;
   Bitmap leftButton;
   Bitmap rightButtonLit;
   Bitmap leftButtonLit;
   Bitmap centerButton;
   Bitmap centerButtonLit;
   Bitmap logo;
   Bitmap title;
   Bitmap cloud;
   Bitmap lockMark;
   Bitmap subtitle;
   Bitmap itemBottom;
   Bitmap itemBottomLit;
   Bitmap icon;
   /**
    * Static and loaded once per construction. Neither releaseImages nor recycleImages touches it,
    * so it survives the other image swaps.
    */
   public static Bitmap background;
   Bitmap[] itemBitmaps = new Bitmap[3];
   Bitmap[] itemBitmapsLit = new Bitmap[3];
   int alpha;
   GameView game;
   /**
    * Press flags are set by onPress, cleared by onMove when the finger leaves the rectangle, and
    * required by onRelease before a button acts. Phase 5 drawing uses them to pick the lit
    * bitmaps.
    */
   private boolean centerPressed = false;
   private boolean leftPressed = false;
   private boolean rightPressed = false;
   private boolean item0Pressed = false;
   private boolean item1Pressed = false;
   private boolean item2Pressed = false;
   private boolean exitRequested = false;
   private boolean item3Pressed = false;

   /**
    * Only the background is loaded here. The other bitmaps stay null until loadImages or
    * reloadImages runs, and draw relies on that having happened.
    */
   public MenuScreen(GameView g) {
      this.game = g;
      background = BitmapLoader.loadBitmap(328);
   }

   /**
    * -256 is the ARGB int 0xFFFFFF00, opaque yellow. The shared paint is left with this colour and
    * size for whatever is drawn after the menu.
    */
   private static void setTextPaint(Paint p) {
      p.setColor(-256);
      p.setTextSize(30.0F);
   }

   /**
    * Called after stage has been assigned, so the scene that stage selects keeps its bitmaps while
    * every other menu-reachable scene releases its own. Example: with stage 5, upgradeScene is
    * skipped here, though recycleImages below recycles it anyway.
    */
   private void resetScenes() {
      if(stage != 3) {
         this.game.achievementScene.releaseImages();
      }

      if(stage != 6) {
         this.game.bossSelectScene.recycleResources();
      }

      if(stage != 5) {
         this.game.upgradeScene.recycle();
      }

      if(stage != 7) {
         this.game.helpScene.releaseBitmaps();
      }

      if(stage != 4) {
         this.game.planeScene.releaseBitmaps();
      }

      if(stage != 3) {
         this.game.achievementScene.releaseImages();
      }

      if(stage != 2) {
         this.game.soundScene.releaseBitmaps();
      }

      if(stage != 9) {
         this.game.exitScene.recycle();
      }

      if(stage != 8) {
         this.game.rankScene.releaseBitmaps();
      }

      // pauseScene is released whatever the stage. For stage 1, the phase 5 update reloads it on
      // the next tick.
      this.game.pauseScene.recycle();
      // Finishes by freeing the scenes that are never reached from this menu.
      this.recycleImages();
   }

   /**
    * Frees the bitmaps of scenes outside the menu's targets. Most scenes have their own release
    * method called; stageClearScene and loadingScene have their Bitmap fields set to null
    * directly.
    */
   private void recycleImages() {
      this.game.transitionSceneA.recycle();
      this.game.stageSelectScene.recycle();
      this.game.gamePauseScene.recycleImages();
      this.game.introScene.releaseBitmaps();
      // Only the references are dropped here. Nothing on stageClearScene itself is called.
      MenuScene panel = this.game.stageClearScene;
      panel.skyBitmap = null;
      panel.groundBitmap = null;
      panel.titleBitmap = null;
      panel.buttonNormal = null;
      panel.buttonPressed = null;
      panel.toggleOffLeft = null;
      panel.toggleOnLeft = null;
      panel.toggleOffRight = null;
      panel.toggleOnRight = null;
      panel.rowBackground = null;
      panel.digitSheet = null;

      for(int i = 0; i < panel.rowIcons.length; ++i) {
         panel.rowIcons[i] = null;
      }

      for(int i = 0; i < panel.itemIcons.length; ++i) {
         panel.itemIcons[i] = null;
      }

      this.game.upgradeScene.recycle();
      this.game.bannerScene.releaseBitmaps();
      this.game.shopScene.releaseBitmaps();
      this.game.transitionSceneB.recycle();
      this.game.signInScene.recycleBitmaps();
      this.game.tipScene.clear();
      this.game.popupScene.recycle();
      // Every slot of the loading scene's image array is cleared, whatever its length.
      LoadingScene ls = this.game.loadingScene;

      for(int i = 0; i < ls.images.length; ++i) {
         ls.images[i] = null;
      }

      this.game.stageDialogScene.releaseBitmaps();
   }

   /**
    * Frees the other scenes' bitmaps first and then loads every menu bitmap, cloud included. The
    * cloud is only drawn in the intro phases 0 to 3, so this is the entry to use before init().
    */
   public final void loadImages() {
      // Runs before the loads, so the other scenes' images are dropped before the menu's are
      // allocated.
      this.recycleImages();
      this.bottomBar = BitmapLoader.loadBitmap(343);
      this.rightButton = BitmapLoader.loadBitmap(340);
      this.rightButtonLit = BitmapLoader.loadBitmap(339);
      this.leftButton = BitmapLoader.loadBitmap(342);
      this.leftButtonLit = BitmapLoader.loadBitmap(341);
      this.centerButton = BitmapLoader.loadBitmap(344);
      this.centerButtonLit = BitmapLoader.loadBitmap(337);
      this.logo = BitmapLoader.loadBitmap(325);
      this.title = BitmapLoader.loadBitmap(324);
      this.cloud = BitmapLoader.loadBitmap(326);
      this.subtitle = BitmapLoader.loadBitmap(327);
      this.lockMark = BitmapLoader.loadBitmap(323);
      this.itemBitmaps[0] = BitmapLoader.loadBitmap(336);
      this.itemBitmaps[1] = BitmapLoader.loadBitmap(334);
      this.itemBitmaps[2] = BitmapLoader.loadBitmap(332);
      this.itemBitmapsLit[0] = BitmapLoader.loadBitmap(335);
      this.itemBitmapsLit[1] = BitmapLoader.loadBitmap(333);
      this.itemBitmapsLit[2] = BitmapLoader.loadBitmap(331);
      this.itemBottom = BitmapLoader.loadBitmap(330);
      this.itemBottomLit = BitmapLoader.loadBitmap(329);
      this.icon = BitmapLoader.loadBitmap(611);
   }

   /**
    * Hit-tests a touch-down against the phase 5 layout. The first matching rectangle wins, and at
    * most one flag is set per call. Example: (200, 700) misses the left (x < 103) and right (x >
    * 378) corners, so it lands in the center rectangle and sets centerPressed.
    */
   public final void onPress(float x, float y) {
      switch(this.phase) {
         case 0:
         case 1:
         case 2:
         case 3:
         case 4:
         case 6:
         default:
            break;
         case 5:
            // The corner buttons are tested before the center one. At (150, 750) the left test
            // fails on x, so the point goes to the center rectangle; at (90, 750) the left button
            // takes it even though that spot is also below y 635.
            if(x < 103.0F && y > 696.0F) {
               this.leftPressed = true;
               GameView.playSoundEvent(1);
            } else if(x > 378.0F && y > 696.0F) {
               this.rightPressed = true;
               GameView.playSoundEvent(1);
            } else if(x == -100.0F && y == -100.0F) {
               this.exitRequested = true;
               GameView.playSoundEvent(1);
               this.onRelease(-100.0F, -100.0F);
            } else if(x > 170.0F && x < 310.0F && y > 635.0F && y < 780.0F) {
               this.centerPressed = true;
               GameView.playSoundEvent(1);
            } else if(y > 300.0F && y < 360.0F && x > 79.0F && x < 400.0F) {
               this.item0Pressed = true;
               GameView.playSoundEvent(1);
            } else if(y > 380.0F && y < 440.0F && x > 79.0F && x < 400.0F) {
               this.item1Pressed = true;
               GameView.playSoundEvent(1);
            } else if(y > 460.0F && y < 520.0F && x > 79.0F && x < 400.0F) {
               this.item2Pressed = true;
               GameView.playSoundEvent(1);
            } else if(y > 540.0F && y < 600.0F && x > 79.0F && x < 400.0F) {
               this.item3Pressed = true;
               GameView.playSoundEvent(1);
            }
      }

   }

   /**
    * Draws the title, subtitle and logo using the same offsets as the phase 6 animation, with
    * scrollOffset in place of counter, so another scene can show the menu header mid-exit.
    * Example: scrollOffset 10 puts the title at y -319, the subtitle at -100 and the logo at -718.
    */
   public final void drawMenu(Canvas canvas, int scrollOffset, Paint paint) {
      // Each of these bitmaps is drawn once at its own x, and BitmapHelper.drawFlippedH draws it
      // again at x 240 to form the other half of the layout.
      canvas.drawBitmap(this.title, 40.0F, (float)(-19 - scrollOffset * 30), paint);
      BitmapHelper.drawFlippedH(canvas, this.title, 240.0F, (float)(-19 - scrollOffset * 30), paint);
      canvas.drawBitmap(this.subtitle, 96.0F, (float)(150 - scrollOffset * 25), paint);
      canvas.drawBitmap(this.logo, 0.0F, (float)(-568 - scrollOffset * 15), paint);
      BitmapHelper.drawFlippedH(canvas, this.logo, 240.0F, (float)(-568 - scrollOffset * 15), paint);
   }

   /**
    * Draws one frame of the current phase. Positions are derived from counter or countdown, so the
    * draw agrees with the last update() tick. Only phases 0 to 6 draw anything.
    */
   public final void draw(Canvas canvas, Paint paint) {
      switch(this.phase) {
         // Resting intro layout: logo at -68, title at -119, subtitle at 50, cloud at (80, 183),
         // bar at 611.
         case 0:
            canvas.drawBitmap(background, 0.0F, 0.0F, paint);
            canvas.drawBitmap(this.bottomBar, 0.0F, 611.0F, paint);
            BitmapHelper.drawFlippedH(canvas, this.bottomBar, 240.0F, 611.0F, paint);
            canvas.drawBitmap(this.title, 40.0F, -119.0F, paint);
            BitmapHelper.drawFlippedH(canvas, this.title, 240.0F, -119.0F, paint);
            canvas.drawBitmap(this.logo, 0.0F, -68.0F, paint);
            BitmapHelper.drawFlippedH(canvas, this.logo, 240.0F, -68.0F, paint);
            canvas.drawBitmap(this.cloud, 80.0F, 183.0F, paint);
            canvas.drawBitmap(this.subtitle, 96.0F, 50.0F, paint);
            canvas.drawBitmap(this.centerButton, 169.0F, 635.0F, paint);
            canvas.drawBitmap(this.leftButton, 2.0F, 696.0F, paint);
            canvas.drawBitmap(this.rightButton, 378.0F, 696.0F, paint);
            break;
         // The logo rises 50 per tick and the bar group sinks 19 per tick. Example: counter 9 puts
         // the logo at -518 and the bar at 782, one step short of the -568 used from phase 2 on.
         case 1:
            canvas.drawBitmap(background, 0.0F, 0.0F, paint);
            canvas.drawBitmap(this.title, 40.0F, -119.0F, paint);
            BitmapHelper.drawFlippedH(canvas, this.title, 240.0F, -119.0F, paint);
            canvas.drawBitmap(this.logo, 0.0F, (float)(-68 - this.counter * 50), paint);
            BitmapHelper.drawFlippedH(canvas, this.logo, 240.0F, (float)(-68 - this.counter * 50), paint);
            canvas.drawBitmap(this.cloud, 80.0F, 183.0F, paint);
            canvas.drawBitmap(this.subtitle, 96.0F, 50.0F, paint);
            canvas.drawBitmap(this.bottomBar, 0.0F, (float)(this.counter * 19 + 611), paint);
            BitmapHelper.drawFlippedH(canvas, this.bottomBar, 240.0F, (float)(this.counter * 19 + 611), paint);
            canvas.drawBitmap(this.centerButton, 169.0F, (float)(this.counter * 19 + 635), paint);
            canvas.drawBitmap(this.leftButton, 2.0F, (float)(this.counter * 19 + 696), paint);
            canvas.drawBitmap(this.rightButton, 378.0F, (float)(this.counter * 19 + 696), paint);
            break;
         // The title and subtitle drop 10 per tick, from -119 to -19 and from 50 to 150, while the
         // bar group uses countdown, which falls from 10 to 0 and moves the bar from 801 back to
         // 611.
         case 2:
            canvas.drawBitmap(background, 0.0F, 0.0F, paint);
            canvas.drawBitmap(this.cloud, 80.0F, 183.0F, paint);
            canvas.drawBitmap(this.title, 40.0F, (float)(this.counter * 10 - 119), paint);
            BitmapHelper.drawFlippedH(canvas, this.title, 240.0F, (float)(this.counter * 10 - 119), paint);
            canvas.drawBitmap(this.subtitle, 96.0F, (float)(this.counter * 10 + 50), paint);
            canvas.drawBitmap(this.logo, 0.0F, -568.0F, paint);
            BitmapHelper.drawFlippedH(canvas, this.logo, 240.0F, -568.0F, paint);
            canvas.drawBitmap(this.bottomBar, 0.0F, (float)(this.countdown * 19 + 611), paint);
            BitmapHelper.drawFlippedH(canvas, this.bottomBar, 240.0F, (float)(this.countdown * 19 + 611), paint);
            canvas.drawBitmap(this.centerButton, 169.0F, (float)(this.countdown * 19 + 635), paint);
            canvas.drawBitmap(this.leftButton, 2.0F, (float)(this.countdown * 19 + 696), paint);
            canvas.drawBitmap(this.rightButton, 378.0F, (float)(this.countdown * 19 + 696), paint);
            break;
         // The cloud moves 42 left and 49 up per tick. Example: counter 9 puts it at (-298, -258),
         // after which phase 4 stops drawing it.
         case 3:
            canvas.drawBitmap(background, 0.0F, 0.0F, paint);
            canvas.drawBitmap(this.cloud, (float)(80 - this.counter * 42), (float)(183 - this.counter * 49), paint);
            canvas.drawBitmap(this.title, 40.0F, -19.0F, paint);
            BitmapHelper.drawFlippedH(canvas, this.title, 240.0F, -19.0F, paint);
            canvas.drawBitmap(this.subtitle, 96.0F, 150.0F, paint);
            canvas.drawBitmap(this.logo, 0.0F, -568.0F, paint);
            BitmapHelper.drawFlippedH(canvas, this.logo, 240.0F, -568.0F, paint);
            canvas.drawBitmap(this.bottomBar, 0.0F, 611.0F, paint);
            BitmapHelper.drawFlippedH(canvas, this.bottomBar, 240.0F, 611.0F, paint);
            canvas.drawBitmap(this.centerButton, 169.0F, 635.0F, paint);
            canvas.drawBitmap(this.leftButton, 2.0F, 696.0F, paint);
            canvas.drawBitmap(this.rightButton, 378.0F, 696.0F, paint);
            break;
         // Menu rows fade in over the final layout.
         case 4:
            // The cloud is not drawn from here on. reloadImages also skips it, so it is only
            // loaded again through loadImages.
            this.cloud = null;
            canvas.drawBitmap(background, 0.0F, 0.0F, paint);
            canvas.drawBitmap(this.title, 40.0F, -19.0F, paint);
            BitmapHelper.drawFlippedH(canvas, this.title, 240.0F, -19.0F, paint);
            canvas.drawBitmap(this.subtitle, 96.0F, 150.0F, paint);
            canvas.drawBitmap(this.logo, 0.0F, -568.0F, paint);
            BitmapHelper.drawFlippedH(canvas, this.logo, 240.0F, -568.0F, paint);
            canvas.drawBitmap(this.bottomBar, 0.0F, 611.0F, paint);
            BitmapHelper.drawFlippedH(canvas, this.bottomBar, 240.0F, 611.0F, paint);
            canvas.drawBitmap(this.centerButton, 169.0F, 635.0F, paint);
            canvas.drawBitmap(this.leftButton, 2.0F, 696.0F, paint);
            canvas.drawBitmap(this.rightButton, 378.0F, 696.0F, paint);
            // Alpha is counter times 25, so counter 4 gives 100. The fade only reaches 225 at
            // counter 9 before phase 5 draws the rows at full alpha.
            paint.setAlpha(this.counter * 25);
            canvas.drawBitmap(this.itemBitmaps[0], 79.0F, 300.0F, paint);
            canvas.drawBitmap(this.itemBitmaps[1], 79.0F, 380.0F, paint);
            canvas.drawBitmap(this.itemBitmaps[2], 79.0F, 460.0F, paint);
            canvas.drawBitmap(this.itemBottom, 79.0F, 540.0F, paint);
            // The lock mark sits 41 right and 10 below the top-left corner of its row.
            if(!unlocked[0]) {
               canvas.drawBitmap(this.lockMark, 120.0F, 310.0F, paint);
            }

            if(!unlocked[1]) {
               canvas.drawBitmap(this.lockMark, 120.0F, 390.0F, paint);
            }

            // Scaled to 0.8 in both axes and placed over row 2 at (108, 463).
            BitmapHelper.drawScaledAt(canvas, this.icon, 108.0F, 463.0F, 0.0F, 0.0F, 0.8F, 0.8F, paint);
            setTextPaint(paint);
            // The paint is shared, so the fade alpha must be restored to keep later draws from
            // being translucent.
            paint.setAlpha(255);
            break;
         // The interactive layout: each element shows its lit bitmap while its press flag is set.
         case 5:
            canvas.drawBitmap(background, 0.0F, 0.0F, paint);
            canvas.drawBitmap(this.title, 40.0F, -19.0F, paint);
            BitmapHelper.drawFlippedH(canvas, this.title, 240.0F, -19.0F, paint);
            canvas.drawBitmap(this.subtitle, 96.0F, 150.0F, paint);
            canvas.drawBitmap(this.logo, 0.0F, -568.0F, paint);
            BitmapHelper.drawFlippedH(canvas, this.logo, 240.0F, -568.0F, paint);
            canvas.drawBitmap(this.bottomBar, 0.0F, 611.0F, paint);
            BitmapHelper.drawFlippedH(canvas, this.bottomBar, 240.0F, 611.0F, paint);
            if(this.centerPressed) {
               canvas.drawBitmap(this.centerButtonLit, 169.0F, 635.0F, paint);
            } else {
               canvas.drawBitmap(this.centerButton, 169.0F, 635.0F, paint);
            }

            if(this.leftPressed) {
               canvas.drawBitmap(this.leftButtonLit, 2.0F, 696.0F, paint);
            } else {
               canvas.drawBitmap(this.leftButton, 2.0F, 696.0F, paint);
            }

            if(this.rightPressed) {
               canvas.drawBitmap(this.rightButtonLit, 378.0F, 696.0F, paint);
            } else {
               canvas.drawBitmap(this.rightButton, 378.0F, 696.0F, paint);
            }

            // A locked row is never drawn lit, even while its flag is set by a press.
            if(this.item0Pressed && unlocked[0]) {
               canvas.drawBitmap(this.itemBitmapsLit[0], 79.0F, 300.0F, paint);
            } else {
               canvas.drawBitmap(this.itemBitmaps[0], 79.0F, 300.0F, paint);
            }

            if(this.item1Pressed && unlocked[1]) {
               canvas.drawBitmap(this.itemBitmapsLit[1], 79.0F, 380.0F, paint);
            } else {
               canvas.drawBitmap(this.itemBitmaps[1], 79.0F, 380.0F, paint);
            }

            if(this.item2Pressed) {
               canvas.drawBitmap(this.itemBitmapsLit[2], 79.0F, 460.0F, paint);
            } else {
               canvas.drawBitmap(this.itemBitmaps[2], 79.0F, 460.0F, paint);
            }

            if(this.item3Pressed) {
               canvas.drawBitmap(this.itemBottomLit, 79.0F, 540.0F, paint);
            } else {
               canvas.drawBitmap(this.itemBottom, 79.0F, 540.0F, paint);
            }

            if(!unlocked[0]) {
               canvas.drawBitmap(this.lockMark, 120.0F, 310.0F, paint);
            }

            if(!unlocked[1]) {
               canvas.drawBitmap(this.lockMark, 120.0F, 390.0F, paint);
            }

            BitmapHelper.drawScaledAt(canvas, this.icon, 108.0F, 463.0F, 0.0F, 0.0F, 0.8F, 0.8F, paint);
            setTextPaint(paint);
            break;
         case 6:
            // Nothing is drawn while counter is -1, the tick between a release and the first phase
            // 6 update. Title, subtitle and logo rise at 30, 25 and 15 per tick while the bar
            // group sinks 32 per tick. Example: counter 10 puts the bar at 931.
            if(this.counter >= 0) {
               canvas.drawBitmap(background, 0.0F, 0.0F, paint);
               canvas.drawBitmap(this.title, 40.0F, (float)(-19 - this.counter * 30), paint);
               BitmapHelper.drawFlippedH(canvas, this.title, 240.0F, (float)(-19 - this.counter * 30), paint);
               canvas.drawBitmap(this.subtitle, 96.0F, (float)(150 - this.counter * 25), paint);
               canvas.drawBitmap(this.logo, 0.0F, (float)(-568 - this.counter * 15), paint);
               BitmapHelper.drawFlippedH(canvas, this.logo, 240.0F, (float)(-568 - this.counter * 15), paint);
               canvas.drawBitmap(this.bottomBar, 0.0F, (float)(this.counter * 32 + 611), paint);
               BitmapHelper.drawFlippedH(canvas, this.bottomBar, 240.0F, (float)(this.counter * 32 + 611), paint);
               canvas.drawBitmap(this.centerButton, 169.0F, (float)(this.counter * 32 + 635), paint);
               canvas.drawBitmap(this.leftButton, 2.0F, (float)(this.counter * 32 + 696), paint);
               canvas.drawBitmap(this.rightButton, 378.0F, (float)(this.counter * 32 + 696), paint);
            }
      }

   }

   /**
    * Same loads as loadImages minus the cloud. It suits a return to the menu, which resumes at
    * phase 4, where the cloud is no longer drawn.
    */
   public final void reloadImages() {
      this.recycleImages();
      this.bottomBar = BitmapLoader.loadBitmap(343);
      this.rightButton = BitmapLoader.loadBitmap(340);
      this.rightButtonLit = BitmapLoader.loadBitmap(339);
      this.leftButton = BitmapLoader.loadBitmap(342);
      this.leftButtonLit = BitmapLoader.loadBitmap(341);
      this.centerButton = BitmapLoader.loadBitmap(344);
      this.centerButtonLit = BitmapLoader.loadBitmap(337);
      this.logo = BitmapLoader.loadBitmap(325);
      this.title = BitmapLoader.loadBitmap(324);
      this.subtitle = BitmapLoader.loadBitmap(327);
      this.lockMark = BitmapLoader.loadBitmap(323);
      this.itemBitmaps[0] = BitmapLoader.loadBitmap(336);
      this.itemBitmaps[1] = BitmapLoader.loadBitmap(334);
      this.itemBitmaps[2] = BitmapLoader.loadBitmap(332);
      this.itemBitmapsLit[0] = BitmapLoader.loadBitmap(335);
      this.itemBitmapsLit[1] = BitmapLoader.loadBitmap(333);
      this.itemBitmapsLit[2] = BitmapLoader.loadBitmap(331);
      this.itemBottom = BitmapLoader.loadBitmap(330);
      this.itemBottomLit = BitmapLoader.loadBitmap(329);
      this.icon = BitmapLoader.loadBitmap(611);
   }

   /**
    * Acts on a touch-up in phase 5. The release point chooses the branch, and for most buttons the
    * matching press flag must still be set, so a tap that started elsewhere or was dragged away
    * does nothing. Because the branches are chained, a release inside one rectangle never falls
    * through to a later one.
    */
   public final void onRelease(float x, float y) {
      switch(this.phase) {
         case 0:
         case 1:
         case 2:
         case 3:
         case 4:
         case 6:
         default:
            break;
         case 5:
            // Example: press and release at (50, 750) with leftPressed set selects stage 3 and
            // starts the exit animation.
            if(x < 103.0F && y > 696.0F && this.leftPressed) {
               this.leftPressed = false;
               stage = 3;
               this.phase = 6;
               // -1 rather than 0, so the next update() increments it to 0 and loads the target
               // scene's bitmaps exactly once.
               this.counter = -1;
               // stage is assigned before this call, so resetScenes keeps the chosen scene's
               // images.
               this.resetScenes();
            } else if(x > 378.0F && y > 696.0F && this.rightPressed) {
               this.rightPressed = false;
               // Unlike the other buttons this keeps phase 5. The phase 5 update then resets and
               // loads soundScene for stage 2 on every tick.
               stage = 2;
               this.resetScenes();
            } else if(x == -100.0F && y == -100.0F) {
               (new AlertDialog.Builder(MainLeiDian.instance)).setTitle("\u63d0\u793a").setMessage("\u662f\u5426\u9000\u51fa\u6e38\u620f ?").setPositiveButton("\u662f", new ExitDialogListener(this)).setNegativeButton("\u5426", new CancelDialogListener(this)).show();
               this.resetScenes();
            } else if(x > 170.0F && x < 310.0F && y > 635.0F && y < 780.0F && this.centerPressed) {
               this.centerPressed = false;
               // choice distinguishes the center button (1) from row 0 (2) for later readers of
               // this static.
               choice = 1;
               stage = 4;
               this.phase = 6;
               this.counter = -1;
               this.resetScenes();
            } else if(y > 300.0F && y < 360.0F && x > 79.0F && x < 400.0F) {
               // A locked row still takes the tap, but shows bannerScene message 1 instead of
               // moving on. The flag is cleared either way below.
               if(unlocked[0] && this.item0Pressed) {
                  this.item0Pressed = false;
                  choice = 2;
                  stage = 6;
                  this.phase = 6;
                  this.counter = -1;
               } else if(!unlocked[0] && this.item0Pressed) {
                  this.game.bannerScene.show(1, 240.0F, 380.0F, 10);
               }

               this.item0Pressed = false;
               this.resetScenes();
            } else if(y > 380.0F && y < 440.0F && x > 79.0F && x < 400.0F) {
               if(unlocked[1] && this.item1Pressed) {
                  this.item1Pressed = false;
                  stage = 5;
                  this.phase = 6;
                  this.counter = -1;
               } else if(!unlocked[1] && this.item1Pressed) {
                  this.game.bannerScene.show(1, 240.0F, 380.0F, 10);
               }

               this.item1Pressed = false;
               this.resetScenes();
            } else if(y > 460.0F && y < 520.0F && x > 79.0F && x < 400.0F && this.item2Pressed) {
               this.item2Pressed = false;
               stage = 7;
               this.phase = 6;
               this.counter = -1;
               this.resetScenes();
            } else if(y > 540.0F && y < 600.0F && x > 79.0F && x < 400.0F && this.item3Pressed) {
               this.item3Pressed = false;
               stage = 8;
               this.phase = 6;
               this.counter = -1;
               this.resetScenes();
            }
      }

   }

   /**
    * Drops every menu bitmap except the static background. Draw must not run again until
    * loadImages or reloadImages refills them.
    */
   public final void releaseImages() {
      this.bottomBar = null;
      this.rightButtonLit = null;
      this.leftButtonLit = null;
      this.leftButton = null;
      this.rightButton = null;
      this.centerButton = null;
      this.centerButtonLit = null;
      this.logo = null;
      this.title = null;
      this.cloud = null;
      this.subtitle = null;
      this.lockMark = null;

      for(int i = 0; i < this.itemBitmaps.length; ++i) {
         this.itemBitmaps[i] = null;
         this.itemBitmapsLit[i] = null;
      }

      this.itemBottom = null;
      this.itemBottomLit = null;
      this.icon = null;
   }

   /**
    * Cancels press highlights when the finger drags off a control. Example: press the left button,
    * then move to (200, 700): x >= 103 clears leftPressed, and a release there hits the center
    * branch with centerPressed false, so nothing happens.
    */
   public final void onMove(float x, float y) {
      switch(this.phase) {
         case 0:
         case 1:
         case 2:
         case 3:
         case 4:
         case 6:
         default:
            break;
         case 5:
            // Only the first pressed button the finger has left is released
            if((x >= 103.0F || y <= 696.0F) && this.leftPressed) {
               this.leftPressed = false;
            } else if((x <= 378.0F || y <= 696.0F) && this.rightPressed) {
               this.rightPressed = false;
            } else if((x <= 170.0F || x >= 310.0F || y <= 635.0F || y >= 780.0F) && this.centerPressed) {
               this.centerPressed = false;
            } else if((y <= 300.0F || y >= 360.0F || x <= 79.0F || x >= 400.0F) && this.item0Pressed) {
               this.item0Pressed = false;
            } else if((y <= 380.0F || y >= 440.0F || x <= 79.0F || x >= 400.0F) && this.item1Pressed) {
               this.item1Pressed = false;
            } else if((y <= 460.0F || y >= 520.0F || x <= 79.0F || x >= 400.0F) && this.item2Pressed) {
               this.item2Pressed = false;
            } else if((y <= 540.0F || y >= 600.0F || x <= 79.0F || x >= 400.0F) && this.item3Pressed) {
               this.item3Pressed = false;
            }
      }

   }

   /**
    * Starts the intro. With counter 8, phase 0 lasts 8 ticks. countdown is primed at 10 for phase
    * 2, and game.state 10 is the value this menu runs under; the help and rank hand-overs below
    * replace it with 11 and 101.
    */
   public final void init() {
      this.phase = 0;
      this.counter = 8;
      this.countdown = 10;
      // Stat recalculation runs each time the menu is entered this way.
      UpgradeScreen.applyStats();
      this.alpha = 255;
      this.step = 15;
      this.game.state = 10;
      // Clears MainMenuScreen's exit flag and sets its scene index to 1 on every entry.
      MainMenuScreen.pendingExit = false;
      MainMenuScreen.sceneIndex = 1;
   }

   /**
    * Re-enters the menu through phase 6 with counter and countdown both 10. Together with stage 0,
    * this plays the exit animation in reverse, back to phase 4.
    */
   public final void initTransition() {
      this.phase = 6;
      this.counter = 10;
      this.countdown = 10;
      GameView.playSoundEvent(2);
      this.alpha = 255;
      this.step = 15;
      this.game.state = 10;
   }

   /**
    * One tick of the phase state machine. Every phase counts up to 10 and moves on, except phase
    * 0, which counts down from 8, and phase 5, which waits for input.
    */
   public final void update() {
      switch(this.phase) {
         // From 8 to 0 this takes 8 ticks. The clamp to 0 keeps counter at the starting value of
         // phase 1.
         case 0:
            if(this.counter > 0) {
               --this.counter;
               if(this.counter <= 0) {
                  this.counter = 0;
                  this.phase = 1;
               }
            }

            // introScene's bitmaps are released on every phase 0 tick while music is off.
            if(!GameScene.musicOn) {
               this.game.introScene.releaseBitmaps();
            }

            // These stages hold in-place overlays, so they are reset and loaded on each tick
            // rather than handed over in phase 6.
            if(stage == 1) {
               this.game.pauseScene.reset();
               PauseMenu2 pause = this.game.pauseScene;
               pause.loadBitmaps();
            }

            if(stage == 2) {
               this.game.soundScene.reset();
               this.game.soundScene.loadBitmaps();
            }

            if(stage == 9) {
               this.game.exitScene.reset();
               this.game.exitScene.loadBitmaps();
            }
            break;
         // Ten ticks, with counter going from 0 to 9 while it is drawn, before phase 2 starts with
         // counter 0.
         case 1:
            ++this.counter;
            if(this.counter >= 10) {
               this.counter = 0;
               this.phase = 2;
            }
            break;
         // counter and countdown move in step. After 10 ticks countdown is 0, putting the bar back
         // at 611, and it is then re-primed to 10.
         case 2:
            ++this.counter;
            --this.countdown;
            if(this.counter >= 10) {
               this.counter = 0;
               this.countdown = 10;
               this.phase = 3;
            }
            break;
         // Ten ticks of cloud movement.
         case 3:
            ++this.counter;
            if(this.counter >= 10) {
               this.counter = 0;
               this.phase = 4;
            }
            break;
         // Ten ticks of row fade, after which input is accepted.
         case 4:
            ++this.counter;
            if(this.counter >= 10) {
               // signInScene is reset once, as the menu becomes interactive.
               this.game.signInScene.updateStreak();
               this.counter = 0;
               this.phase = 5;
            }
            break;
         // Applies the overlay for the current stage on every tick. stage 0 frees all three
         // overlays, and stages 1, 2 and 9 reset and reload their own.
         case 5:
            switch(stage) {
               case 0:
                  this.game.pauseScene.recycle();
                  this.game.soundScene.releaseBitmaps();
                  this.game.exitScene.recycle();
                  break;
               case 1: {
                  this.game.pauseScene.reset();
                  PauseMenu2 pause = this.game.pauseScene;
                  pause.loadBitmaps();
                  break;
               }
               case 2: {
                  this.game.soundScene.reset();
                  this.game.soundScene.loadBitmaps();
                  break;
               }
               case 9: {
                  this.game.exitScene.reset();
                  this.game.exitScene.loadBitmaps();
               }
            }
            break;
         // stage 0 means a return to the menu. Any other stage plays the exit animation toward
         // that scene.
         case 6:
            if(stage == 0) {
               // counter takes the value before the decrement. From initTransition this gives
               // counter 10, 9, ... 1 across ten ticks, so the header and bar slide back in. Phase
               // 4 then begins with counter 1, and its fade starts at alpha 25.
               this.counter = this.countdown--;
               if(this.countdown <= 0) {
                  this.countdown = 10;
                  this.phase = 4;
                  // Scenes reachable from the menu drop their bitmaps once the menu is back in
                  // place.
                  this.game.achievementScene.releaseImages();
                  this.game.bossSelectScene.recycleResources();
                  this.game.upgradeScene.recycle();
                  this.game.helpScene.releaseBitmaps();
                  this.game.planeScene.releaseBitmaps();
                  this.game.introScene.releaseBitmaps();
                  this.game.rankScene.releaseBitmaps();
               }
            } else {
               // Counts up from the -1 set by onRelease. It is 0 on the first tick and 10 on the
               // eleventh, and it keeps growing for stages that have no hand-over case.
               ++this.counter;
               // Bitmaps are loaded at counter 0 so they are ready by the time the scene is reset
               // at counter 10.
               if(this.counter == 0) {
                  switch(stage) {
                     case 3: {
                        this.game.achievementScene.loadImages();
                        break;
                     }
                     case 4: {
                        this.game.planeScene.loadBitmaps();
                        break;
                     }
                     case 5: {
                        this.game.upgradeScene.loadBitmaps();
                        break;
                     }
                     case 6: {
                        this.game.bossSelectScene.loadResources();
                        break;
                     }
                     case 7: {
                        ResultPanel help = this.game.helpScene;
                        help.titleBitmap = BitmapLoader.loadBitmap(378);
                        help.leftButton = BitmapLoader.loadBitmap(379);
                        help.rightButton = BitmapLoader.loadBitmap(380);
                        help.rightLabel = BitmapHelper.loadBitmap("bangZhu.png", MainLeiDian.instance);
                        help.leftLabel = BitmapHelper.loadBitmap("guanYu.png", MainLeiDian.instance);
                        break;
                     }
                     case 8: {
                        RankScreen rank = this.game.rankScene;
                        rank.backgroundBitmap = BitmapLoader.loadBitmap(2);
                        rank.digitSheet = BitmapLoader.loadBitmap(291);
                        rank.tileBitmap = BitmapLoader.loadBitmap(443);
                        rank.arrowOn = BitmapLoader.loadBitmap(94);
                        rank.arrowOff = BitmapLoader.loadBitmap(93);
                        rank.rowIcon1 = BitmapLoader.loadBitmap(80);
                        rank.rowIcon2 = BitmapLoader.loadBitmap(82);
                        rank.rowIcon3 = BitmapLoader.loadBitmap(81);
                        rank.rowIcon4 = BitmapLoader.loadBitmap(79);

                        // The rank rows are blanked, with ship set to "1", so the screen shows
                        // placeholders until new data is loaded.
                        int i;
                        for(i = 0; i < rank.names.length; ++i) {
                           rank.names[i] = "";
                        }

                        for(i = 0; i < rank.scores.length; ++i) {
                           rank.scores[i] = "";
                        }

                        for(i = 0; i < rank.ships.length; ++i) {
                           rank.ships[i] = "1";
                        }

                        // The refresh is requested ten ticks before the rank screen's state is
                        // reset at counter 10.
                        RankService.refreshRanking(GameView.appContext);
                     }
                  }
               }

               // This block runs on every tick from counter 10 on. Stages 7 and 8 set game.state,
               // which hands control away from this menu.
               if(this.counter >= 10) {
                  switch(stage) {
                     case 2:
                     case 9:
                     default:
                        break;
                     case 3:
                        this.game.achievementScene.resetState();
                        break;
                     case 4:
                        this.game.planeScene.resetState();
                        // stock takes maxLevel before maxLevel is overwritten with 3. Example:
                        // maxLevel 5 leaves stock 5 and maxLevel 3. Stage 6 below repeats the same
                        // two steps.
                        GameScene.stock = GameScene.maxLevel;
                        GameScene.maxLevel = 3;
                        GameScene.gameMode = SaveManager.saveSlot;
                        break;
                     case 5:
                        this.game.upgradeScene.reset();
                        break;
                     case 6:
                        this.game.bossSelectScene.reset();
                        GameScene.stock = GameScene.maxLevel;
                        GameScene.maxLevel = 3;
                        break;
                     case 7: {
                        ResultPanel help = this.game.helpScene;
                        // The help screen starts from state 0 with frame 10, mirroring the 10-tick
                        // counters used here.
                        help.state = 0;
                        help.wallStep = 0;
                        help.frame = 10;
                        help.leftCount = 0;
                        help.rightCount = 0;
                        GameView.playSoundEvent(2);
                        // Setting game.state here is what moves control from the menu to this
                        // scene.
                        help.game.state = 11;
                        break;
                     }
                     case 8: {
                        RankScreen rank = this.game.rankScene;
                        // Page 1 is selected before loadPage so that the page loaded and rank.page
                        // agree.
                        rank.page = 1;
                        rank.blinkTick = 0;
                        rank.loadPage(rank.page);
                        rank.state = 0;
                        rank.stage = 0;
                        rank.animFrame = 10;
                        rank.marginX = 0;
                        rank.marginY = 0;
                        GameView.playSoundEvent(2);
                        // As for stage 7, assigning game.state hands control to the rank screen.
                        rank.game.state = 101;
                     }
                  }
               }
            }
      }

   }
}
