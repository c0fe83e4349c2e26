package com.game.MainGame;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * The player's ship. Its position and modes are static, shared with the shots, the pickups and
 * the HUD; the instance follows the finger and draws the ship.
 */
public final class GameState {
   /**
    * Screen position of the ship's centre, without scroll.
    */
   public static float playerX = 240.0F;
   public static float playerY = 650.0F;
   /**
    * 0 normal, 11 flying in (cannot be hit), 12 beam on screen, 15 power (laser and homing shots
    * while stamina lasts), 21 exploding, 22 back after a hit (cannot be hit while it blinks).
    */
   public static int state = 0;
   /**
    * Shot power, 0 to 3; one more pickup at 3 switches to state 15.
    */
   public static int charge = 0;
   /**
    * The chosen ship, 1 to 4.
    */
   public static int shipNumber = 1;
   /**
    * Ticks spent in state 15; the state ends when it reaches GameScene.maxStamina.
    */
   public static int stamina = 0;
   /**
    * Set while the ship explodes: the finger does not move it.
    */
   public static boolean lockedInput = false;
   /**
    * Laser frame, 0 to 9, given to each laser piece at spawn.
    */
   public static int laserFrame = 0;
   /**
    * Homing shot look, 1 to 4.
    */
   public static int homingStyle = 3;
   /**
    * Where shots and the beam start: the plane-select preview sets it, play moves it with the ship.
    */
   public static float startX = 240.0F;
   public static float startY = 230.0F;
   static int fireTimer = 0;
   GameView game;
   /**
    * True while a finger is down on the play screen.
    */
   public boolean active;
   float touchX;
   float touchY;
   int timer;
   int frame;
   Bitmap ship;
   Bitmap flame;

   public GameState(GameView game) {
      this.game = game;
   }

   public static void setState(int newState) {
      state = newState;
      stamina = 0;
   }

   public final void loadBitmaps() {
      switch(shipNumber) {
      case 1:
         this.ship = BitmapHelper.appendMirrored(BitmapLoader.loadBitmap(261));
         this.flame = BitmapLoader.loadBitmap(262);
         break;
      case 2:
         this.ship = BitmapHelper.appendMirrored(BitmapLoader.loadBitmap(258));
         this.flame = BitmapLoader.loadBitmap(259);
         break;
      case 3:
         this.ship = BitmapHelper.appendMirrored(BitmapLoader.loadBitmap(255));
         this.flame = BitmapLoader.loadBitmap(256);
         break;
      default:
         this.ship = BitmapHelper.appendMirrored(BitmapLoader.loadBitmap(252));
         this.flame = BitmapLoader.loadBitmap(253);
         break;
      }
   }

   /**
    * After a new ship is chosen: its images and its beam.
    */
   public final void reloadBitmaps() {
      this.loadBitmaps();
      this.game.worldScene.itemList.loadBitmaps();
   }

   public final void recycle() {
      this.ship = null;
      this.flame = null;
   }

   /**
    * A new stage: the ship flies in from below.
    */
   public final void reset() {
      playerX = 240.0F;
      playerY = 900.0F;
      state = 11;
      stamina = 0;
      lockedInput = false;
      this.active = false;
      this.timer = 0;
   }

   public final void drawBack(Canvas canvas, Paint paint) {
      if(state != 21) {
         // The flame flickers by 4 px every other tick.
         canvas.drawBitmap(this.flame, playerX - (float)(this.flame.getWidth() / 2), playerY + (float)(this.ship.getHeight() / 2) - 10.0F + (float)(this.frame % 2 * 4), paint);
      }
   }

   public final void draw(Canvas canvas, Paint paint) {
      // Not drawn while exploding, and blinks every two ticks after a hit.
      if(state != 21 && (state != 22 || this.timer % 4 < 2)) {
         canvas.drawBitmap(this.ship, playerX - (float)(this.ship.getWidth() / 2), playerY - (float)(this.ship.getHeight() / 2), paint);
      }
   }

   public final void handleTouch(float x, float y) {
      this.active = true;
      this.touchX = x;
      this.touchY = y;
   }

   /**
    * The ship moves as far as the finger did, so a touch anywhere steers it without covering it.
    */
   public final void handleMove(float x, float y) {
      if(this.active && !lockedInput && state != 11) {
         playerX = Math.max(20.0F, Math.min(460.0F, playerX + x - this.touchX));
         playerY = Math.max(40.0F, Math.min(780.0F, playerY + y - this.touchY));
      }
      this.touchX = x;
      this.touchY = y;
   }

   public final void handleRelease() {
      this.active = false;
   }

   /**
    * The ship's own shots every other tick from startX/startY, one more pair per charge. Damage is
    * the last argument of spawnEffect.
    */
   public static void applyEffects(EffectManager2 effects) {
      if(state == 11 || state == 21) {
         return;
      }
      ++fireTimer;
      if(fireTimer < 2) {
         return;
      }
      fireTimer = 0;
      switch(shipNumber) {
      case 1:
         // Straight lines side by side.
         for(int i = -charge; i <= charge; ++i) {
            effects.spawnEffect(1, startX + (float)(i * 16), startY - 40.0F, 0, 5.0F);
         }
         break;
      case 2:
         // A fan, 8 degrees apart.
         for(int i = -charge - 1; i <= charge + 1; ++i) {
            effects.spawnEffect(3, startX, startY - 40.0F, i * 8, 3.5F);
         }
         break;
      case 3:
         // Two lines and a widening pair.
         effects.spawnEffect(7, startX - 12.0F, startY - 40.0F, 0, 4.0F);
         effects.spawnEffect(7, startX + 12.0F, startY - 40.0F, 0, 4.0F);
         for(int i = 1; i <= charge; ++i) {
            effects.spawnEffect(7, startX - (float)(i * 24), startY - 20.0F, -i * 4, 4.0F);
            effects.spawnEffect(7, startX + (float)(i * 24), startY - 20.0F, i * 4, 4.0F);
         }
         break;
      default:
         // A line, and seeking missiles from charge 1.
         effects.spawnEffect(1, startX, startY - 40.0F, 0, 8.0F);
         for(int i = 0; i < charge; ++i) {
            effects.spawnEffect(2, startX + (float)(i % 2 == 0 ? -30 : 30), startY, i % 2 == 0 ? -30 : 30, 4.0F);
         }
         break;
      }
   }

   /**
    * Moves the ship through its states once per update and fires what only play has: the power
    * state's laser and homing shots, and the missiles of the second skill (GameScene.missileCount
    * of them every 15 ticks, damage GameScene.missileDamage).
    */
   public final void updateWith(EffectManager2 effects) {
      GameScene scene = this.game.worldScene;
      ++this.frame;
      homingStyle = shipNumber;
      switch(state) {
      case 11:
         playerY -= 10.0F;
         if(playerY <= 650.0F) {
            playerY = 650.0F;
            state = 0;
         }
         break;
      case 15:
         ++stamina;
         laserFrame = (laserFrame + 1) % 10;
         effects.spawnEffect(8 + (shipNumber - 1) % 3, playerX, playerY - 40.0F, 0, 1.0F);
         if(this.frame % 10 == 0) {
            effects.spawnEffect(11, playerX - 30.0F, playerY, -45, 4.0F);
            effects.spawnEffect(11, playerX + 30.0F, playerY, 45, 4.0F);
         }
         if(stamina >= GameScene.maxStamina) {
            setState(0);
         }
         break;
      case 21:
         ++this.timer;
         if(this.timer >= 30) {
            this.timer = 0;
            state = 22;
            playerX = 240.0F;
            playerY = 650.0F;
            lockedInput = false;
            if(GameScene.stock <= 0) {
               // The last life is gone: the continue offer, or in boss mode the plain offer. Both
               // come back to play if bought. A ranked run gets the continue offer, whose close
               // uploads its score.
               this.game.shopScene.start(GameScene.gameMode > 12 && !MainMenuScreen.pendingExit ? 20 : 10, 20);
            }
         }
         break;
      case 22:
         ++this.timer;
         if(this.timer >= 60) {
            this.timer = 0;
            state = 0;
         }
         break;
      default:
         break;
      }
      if(state == 0 && scene.itemList.count > 0) {
         state = 12;
      }
      if(GameScene.missileCount > 0 && state != 11 && state != 21 && this.frame % 15 == 0) {
         for(int i = 0; i < GameScene.missileCount; ++i) {
            effects.spawnEffect(2, playerX + (float)(i % 2 == 0 ? -20 : 20), playerY, i % 2 == 0 ? -20 - i * 5 : 20 + i * 5, GameScene.missileDamage);
         }
      }
      startX = playerX;
      startY = playerY;
   }

   /**
    * A bullet reached the ship: it explodes and a life is lost. Flying in, exploding and blinking
    * ships cannot be hit.
    */
   public final void die() {
      if(state == 11 || state == 21 || state == 22) {
         return;
      }
      GameScene scene = this.game.worldScene;
      scene.particleList.spawn(1, playerX + GameScene.scrollOffsetX, playerY, 0, 10);
      GameView.playSoundEvent(9);
      --GameScene.stock;
      state = 21;
      this.timer = 0;
      lockedInput = true;
   }

   /**
    * The boss is down. Story mode goes to the stage-clear screen, boss mode back to boss select
    * behind the curtain. In the ranked run the bosses move on themselves and do not call this.
    */
   public final void onBossCleared() {
      if(GameScene.gameMode > 12) {
         this.game.transitionSceneA.loadBitmaps();
         this.game.transitionSceneA.setLevel(10);
      } else {
         this.game.stageClearScene.inputLocked = false; // set by a ranked run's result
         this.game.stageClearScene.loadImages();
         this.game.stageClearScene.reset();
      }
   }
}
