/*
 * Runs one screen of play: it owns the scrolling background, the player, the shot slots, the enemy
 * manager, enemy bullets, effects, particles and a list of player-anchored sprites, moves them all
 * one tick in update() and paints them with the HUD on top in draw(). Touch input comes in as
 * handleTouch on press, handleTouchUp on move and handleRelease on lift, and each forwards to the
 * player after checking the HUD buttons. Much of the shared state is static (scores, stock, button
 * counts, the progress bar, flashTicks) and is read and written by other classes as well.
 * loadBitmaps or reloadBitmaps must run before draw, recycle drops the bitmaps again, and reset,
 * resetForNext or the countdown begun by startResetCountdown start a fresh run.
 */
package com.game.MainGame;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import com.game.attack.LevelManager;

public final class GameScene {
	/**
	 * Set by startResetCountdown and cleared by clearReset. While true, update advances resetTimer
	 * and does the staged reset work.
	 */
	public boolean resetPending;
   public static Bitmap fenceBitmap;
   public static Bitmap wallBitmap;
   public static Bitmap lifeOffBitmap;
   public static Bitmap lifeOnBitmap;
   /**
    * Horizontal offset for parallax in draw: the background tiles move at a sixth of it and
    * obstacles at a third. update sets it to 0 after the player update, and the bullet hit test
    * adds it to the player x.
    */
   public static float scrollOffsetX;
   /**
    * Added to the sprite x when itemList sprites are tested against enemy x positions in update.
    */
   public static float scrollOffsetY;
   public GameView game;
   
   Bitmap hudLifeOnBitmap;
   Bitmap hudLifeOffBitmap;
   Bitmap leftButtonBitmap;
   Bitmap rightButtonBitmap;
   Bitmap hudLifeOff2Bitmap;
   Bitmap hudXBitmap;
   Bitmap hudLifeOn2Bitmap;
   Bitmap comboBarBitmap;
   Bitmap hudBarBgBitmap;
   Bitmap hudBarFillBitmap;
   Bitmap staminaBarBgBitmap;
   Bitmap staminaBarFillBitmap;
   Bitmap wallLifeOffBitmap;
   Bitmap wallLifeOnBitmap;
   /**
    * Hold timer for the slide-in banner. A positive value keeps the banner fully out until it
    * counts down. A negative value, set to -100 by a lower-left tap, counts up by one per tick and
    * keeps the banner from sliding in again.
    */
   int knockbackTimer;
   /**
    * Cycles 0 to 5 once per draw while the banner shows. slideFrame / 3 picks flashFrames[0] or
    * [1], so each image stays up for three frames.
    */
   int slideFrame;
   /**
    * How far the banner has slid in from the right edge, in steps of 28 from 0 to 280. It is drawn
    * at x = 480 - slideOffset, which is x 200 when fully in.
    */
   int slideOffset;
   /**
    * Alpha of the overlay pulse frame. update bounces it between 0 and 255 by pulseAlphaStep,
    * which reset code sets to 30.
    */
   int pulseAlpha;
   int pulseAlphaStep;
   public ObstacleField background;
   public GameState player;
   /**
    * Shots kept in fixed slots of an effects array. update moves each one, tests it against
    * enemies and nulls the slot when it dies.
    */
   public EffectManager2 shotList;
   public EffectManager stageMap;
   /**
    * Enemy bullets kept in a packed particles array of length count. update tests each against the
    * player's position and removes dead ones by swapping in the last one.
    */
   public ParticleEmitter bulletList;
   public EffectList effectList;
   public ParticleList particleList;
   /**
    * Its entries are sprites pinned to the player's position. update steps each through phases
    * held in frameHeight (0 grow, 1 full, 2 fade), and draw picks their look by id.
    */
   public Dialog itemList;
   /**
    * Passed to background.setStyle in loadBitmaps. The value 1 turns on the tick-based tutorial
    * checks in update.
    */
   public static int gameMode = 1;
   public static float levelScore = 0;
   public static float score = 0;  
   public static float bestScore = 0;
   public static float totalScore = 0;
   /**
    * draw shows stock - 1 ship icons. resetStage raises it back to 1 when it is 0 or less.
    */
   public static int stock = 3;    
   /**
    * Uses left for the lower-left button, spent one per tap in handleTouch and shown as digits. At
    * 0 or below drawLeftLife draws the pulsing warning ring.
    */
   public static int leftCount = 3;       
   /**
    * Uses left for the lower-right button, like leftCount. resetStage keeps it at least minLevel -
    * 1, and the tutorial popup at tick 550 sets it to 1 if it is empty.
    */
   public static int rightCount = 3; 
   public static final int[] stageThresholds = new int[]{10, 20, 30, 40, 50, 60, 180};
   public static byte[] dataBuffer = new byte[3];
   public static boolean musicOn = true;
   /**
    * Cleared by the constructor. While true an enemy bullet that touches the player is removed
    * without calling player.die, unless MainMenuScreen.pendingExit is set.
    */
   public static boolean paused = false;
   /**
    * Picks the pressed image of the top-right button in draw.
    */
   private boolean pausePressed = false;
   public static float rankedBestScore = 0;
   public static int bestRank = -99;
   public static boolean lost = false;
   /**
    * Points at the most recently built scene, since the constructor overwrites it.
    */
   public static GameScene instance;
   public static int frameCounter = 0;
   public static int rankedKills = 0;
   public static int missileCount = 0;
   public static float missileDamage = 1;
   public static float bombPower = 1;
   public static int startIndex = 0;
   public static int maxStamina = 80;
   public static int chargeFrames = 30;
   public static int minLevel = 1;
   public static int maxLevel = 3;
   /**
    * Together with progressMax and progressType this drives the top bar. The bar slides in while
    * progressMax > 0, except that with type 2 it also needs progress > 0.
    */
   public static int progress = 0;
   public static int progressMax = 0;
   public static int progressType = 0;
   /**
    * Runs 0 to 10 as the top bar slides in. At 4.5 px per tick it also pushes the stock icons, the
    * pulse frame and its tap zone down, by up to 45 px.
    */
   public static int flashTicks = 0;
   /**
    * Any positive value makes the next update play sound event 5 once and put it back to 0.
    */
   public static int pendingEffect = 0;
   public static float savedBestScore = 0;
   public static float savedScore = 0;
   /**
    * Runs 0 to 3, rising while GameState.state is 15 and falling otherwise. The stamina bar is
    * drawn at x = hintTicks * 50 - 150, which is -150 when hidden and 0 when fully in.
    */
   public int hintTicks = 0;
   Bitmap[] iconFrames = new Bitmap[4];
   Bitmap[] flashFrames = new Bitmap[2];
   Bitmap[] pulseFrames = new Bitmap[2];
   /**
    * Counts 10 down to 0 and wraps while the left count is empty. The warning square's half-size
    * is 40 + 10 * warningFrameLeft, so it shrinks from 140 to 40 px and starts over.
    */
   int warningFrameLeft = 0;
   int warningFrameRight = 0;
   /**
    * Ticks since startResetCountdown. update acts at exactly 100, 200 and 250.
    */
   public int resetTimer;
   /**
    * Publishes itself as instance, builds every sub-manager and loads only the four static bitmaps
    * that drawFence and drawWall use. The other HUD bitmaps stay null until loadBitmaps runs. The
    * LevelManager put on stageMap gives update the stageController.tick it reads, so it must be
    * attached before the first update.
    */
   public GameScene(GameView
         gameView) {
      super();
      instance = this;
      this.game = gameView;
      this.background = new ObstacleField();
      this.player = new GameState(this.game);
      this.shotList = new EffectManager2();
      this.stageMap = new EffectManager(gameView);
      this.stageMap.stageController = new LevelManager(this.game);
      this.bulletList = new ParticleEmitter(this);
      this.effectList = new EffectList();
      this.particleList = new ParticleList();
      this.itemList = new Dialog();
       fenceBitmap = BitmapLoader.loadBitmap(429);//篱笆
       wallBitmap = BitmapLoader.loadBitmap(432);//城门
       lifeOffBitmap = BitmapLoader.loadBitmap(435);//白心心
       lifeOnBitmap = BitmapLoader.loadBitmap(434);//红星星
       
      paused = false;
   }
   /**
    * Draws the fence bitmap at the left edge and a mirrored copy at x 240. y = step * 15.9 - 159
    * moves it down as step grows: step 0 gives -159 and step 10 gives 0.
    */
   public static void drawFence(Canvas canvas, Paint paint, int step) {
       canvas.drawBitmap(fenceBitmap, 0.0F, (float)step*15.9F - 159.0F, paint);
      BitmapHelper.drawFlippedH(canvas, fenceBitmap, 240.0F, (float)step*15.9F - 159.0F, paint);
   }
   
   /**
    * Draws the wall and its mirrored copy rising from the bottom, with y = 800 - step * 13.7, so
    * step 10 puts it at 663. lit chooses which of the two life icons goes at x 325 on the same
    * row.
    */
   public static void drawWall(Canvas canvas, Paint paint, int step, boolean lit) {
      canvas.drawBitmap(wallBitmap, 0.0F, 800.0F - (float)step*13.7F, paint);
      BitmapHelper.drawFlippedH(canvas, wallBitmap, 240.0F, 800.0F - (float)step*13.7F, paint);
      if(lit) {
         canvas.drawBitmap(lifeOnBitmap, 325.0F, 800.0F - (float)step*13.7F, paint);
      } else {
         canvas.drawBitmap(lifeOffBitmap, 325.0F, 800.0F - (float)step*13.7F, paint);
      }
   }
   
   /**
    * Raises GameState.charge by one until it reaches 3. After that, each call moves GameState to
    * state 15 unless it is in state 21, 22 or 11. With charge 2, one call makes it 3 and the next
    * calls setState(15).
    */
   public static void advanceStage() {
      if(GameState.charge < 3) {
         GameState.charge = GameState.charge + 1;
      } else if(GameState.state != 21 && GameState.state != 22 && GameState.state != 11) {
         GameState.setState(15);
      }
   }
   
   /**
    * Clamps rightCount to at least minLevel - 1 and stock to at least 1, then copies bestScore and
    * score into savedBestScore and savedScore.
    */
   public static void resetStage() {
      if(rightCount < minLevel - 1) {
         rightCount = minLevel - 1;
      }
      if(stock <= 0) {
         stock = 1;
      }
      // Charge also restarts at startIndex and the per-level score at 0. The per-level score is
      // the value draw shows at the top left and update checks for the 100000 to 500000 unlocks.
      GameState.charge = startIndex;
      levelScore = 0.0F;
      savedBestScore = bestScore;
      savedScore = score;
   }
   
   /**
    * Ends a staged reset. reset, resetForNext and the 250th countdown tick call it, so update
    * stops counting afterwards.
    */
   private void clearReset() {
      this.resetPending = false;
      this.resetTimer = 0;
   }
   
   /**
    * The background style follows gameMode, stageMap uses loadImages, and the pause and loading
    * scenes load their images too. draw uses these bitmaps without null checks, so this must run
    * first.
    */
   public final void loadBitmaps() {
      this.background.setStyle(gameMode);
      this.player.loadBitmaps();
      this.stageMap.loadImages();
      this.bulletList.loadFrames();
      this.effectList.loadBitmaps();
      this.particleList.loadBitmaps();
      this.itemList.loadBitmaps();
      this.shotList.loadBitmaps();
      hudLifeOnBitmap = BitmapLoader.loadBitmap(433);
      hudLifeOffBitmap = BitmapLoader.loadBitmap(430);
      leftButtonBitmap = BitmapLoader.loadBitmap(427);
      rightButtonBitmap = BitmapLoader.loadBitmap(426);
      hudLifeOff2Bitmap = BitmapLoader.loadBitmap(425);
      hudLifeOn2Bitmap = BitmapLoader.loadBitmap(424);
      hudXBitmap = BitmapLoader.loadBitmap(431);
      comboBarBitmap = BitmapLoader.loadBitmap(423);
      hudBarBgBitmap = BitmapLoader.loadBitmap(422);
      hudBarFillBitmap = BitmapLoader.loadBitmap(421);
      wallLifeOffBitmap = BitmapLoader.loadBitmap(474);
      wallLifeOnBitmap = BitmapLoader.loadBitmap(475);
      staminaBarBgBitmap = BitmapLoader.loadBitmap(420);
      staminaBarFillBitmap = BitmapLoader.loadBitmap(419);
      this.iconFrames[0] = BitmapLoader.loadBitmap(418);
      this.iconFrames[1] = BitmapLoader.loadBitmap(417);
      this.iconFrames[2] = BitmapLoader.loadBitmap(416);
      this.iconFrames[3] = BitmapLoader.loadBitmap(415);
      this.flashFrames[0] = BitmapLoader.loadBitmap(69);
      this.flashFrames[1] = BitmapLoader.loadBitmap(68);
      this.pulseFrames[0] = BitmapLoader.loadBitmap(351);
      this.pulseFrames[1] = BitmapLoader.loadBitmap(350);
      this.game.gamePauseScene.loadImages();
      this.game.loadingScene.loadBitmaps();
   }
   
   /**
    * Adds to both the run score and the lifetime totalScore, then checks three lifetime unlocks at
    * 10000, 50000 and 100000. update calls it with 0 every tick so the thresholds are rechecked
    * even when nothing was added here.
    */
   public final void addScore(float amount) {
      score += amount;
      totalScore += amount;
      // Each unlock is tested on its flag first, so its banner shows only once. One jump from 9000
      // to 60000 unlocks both 13 and 14 in the same call and queues two banners.
      if(!LevelSelectView.unlocked[13] && totalScore >= 10000.0F) {
         LevelSelectView.unlocked[13] = true;
         this.game.bannerScene.show(23, 240.0F, 60.0F, this.game.state);
      }
      
      if(!LevelSelectView.unlocked[14] && totalScore >= 50000.0F) {
         LevelSelectView.unlocked[14] = true;
         this.game.bannerScene.show(24, 240.0F, 60.0F, this.game.state);
      }
      if(!LevelSelectView.unlocked[15] && totalScore >= 100000.0F) {
         LevelSelectView.unlocked[15] = true;
         this.game.bannerScene.show(25, 240.0F, 60.0F, this.game.state);
      }
   }
   
   /**
    * Checks the HUD buttons in a fixed order and acts on the first that matches. Except for a tap
    * on the left-edge button, the player also gets the touch afterwards.
    */
   public final void handleTouch(float x, float y) {
      // a tap on the fully slid-in banner counts as a tap on the lower-left button
      if(this.slideOffset >= 280 && x > 200.0F && y > 150.0F && y < 257.0F) {
         x = 100.0F;
         y = 750.0F;
      }
      
      // Left-edge button, whose 134 px tall zone moves down with the pulse frame: 100 to 234 at
      // flashTicks 0 and 145 to 279 at 10. A tap here opens shop page 40 and returns without
      // telling the player.
      if(x < 156.0F && y > (float)flashTicks * 4.5F + 100.0F && y < 100.0F + (float)flashTicks * 4.5F + 134.0F) {
         this.game.shopScene.start(40, 20);
      } else {
         // Lower-right button. With a count left it spends one, hands every live enemy bullet to
         // effectList, sets the loading scene count to 2 and plays sound 7. With none left it
         // opens shop page 1.
         if(x > 370.0F && y > 720.0F) {
            if(rightCount > 0) {
               --rightCount;
               this.bulletList.flushTo(this.effectList);
               this.game.loadingScene.setCount(2);
               GameView.playSoundEvent(7);
               SaveManager.refreshMaxUnlockedLevel();
            } else {
               this.game.shopScene.start(1, 20);
            }
         } else if(x > 420.0F && y > 0.0F && y < 60.0F) {
            // The press is only marked here. handleRelease opens the menu if the finger is
            // still on the button, and handleTouchUp drops the press once the finger moves off.
            this.pausePressed = true;
            GameView.playSoundEvent(1);
         } else if(x < 110.0F && y > 720.0F) {
            if(GameState.state == 0 || GameState.state == 15) {
               if(leftCount > 0) {
                  GameView.playSoundEvent(7);
                  --leftCount;
                  this.game.loadingScene.setCount(1);
                  this.bulletList.clear();
               } else {
                  lost = true;
                  this.game.shopScene.start(2, 20);
               }
            }
            // In any state, a tap on this button hides the banner at once and keeps it from
            // sliding in for the next 100 ticks.
            this.knockbackTimer = -100;
            this.slideOffset = 0;
         }
         
         // Receives the remapped point if the banner was tapped, so the player sees (100, 750).
         this.player.handleTouch(x, y);
      }
   }
   
   /**
    * Paints back to front: background tiles, then obstacles or the falling layout, enemies, shots,
    * itemList sprites, the player, effects, enemy bullets, particles and last the HUD. Several
    * sprite counters advance here, so those animations run at the draw rate, not the update rate.
    */
   public final void draw(Canvas canvas, Paint paint) {
      float scroll = this.background.scrollX;
      int i;
      // Tiles are stacked imageHeight apart from scrollX down. update pulls scrollX back by
      // imageHeight each time it reaches 0, so the column repeats without a gap.
      for(i = 0; i < this.background.columnCount; ++i) {
         canvas.drawBitmap(this.background.images[0], -scrollOffsetX / 6.0F, scroll + (float)(this.background.imageHeight * i), paint);
      }
      
      // Styles 3 and 4 draw layout rows of [image index, x, y, speed]. Only rows with y between
      // -256 and 800 are drawn.
      if(this.background.type == 3) {
         for(i = 0; i < this.background.layout.length; ++i) {
            if(this.background.layout[i][2] > -256 && this.background.layout[i][2] < 800) {
               canvas.drawBitmap(this.background.images[this.background.layout[i][0]], (float)this.background.layout[i][1] - scrollOffsetX / 3.0F, (float)this.background.layout[i][2], paint);
            }
         }
      } else if(this.background.type == 4) {
         for(i = 0; i < this.background.layout.length; ++i) {
            if(this.background.layout[i][2] > -256 && this.background.layout[i][2] < 800) {
               canvas.drawBitmap(this.background.images[this.background.layout[i][0]], (float)this.background.layout[i][1] - scrollOffsetX / 3.0F, (float)this.background.layout[i][2], paint);
            }
         }
      } else {
         // Other styles draw obstacles by owner type and kind, where kinds 3 and 4 are mirrored
         // copies of kinds 1 and 2. Each case skips the obstacle when its position is outside that
         // image's visible range, and the lower bound differs per image.
         for(i = 0; i < this.background.obstacles.length; ++i) {
            Obstacle obstacle = this.background.obstacles[i];
            switch(obstacle.owner.type) {
            case 1:
               switch(obstacle.kind) {
               case 1:
                  if(obstacle.position > -468.0F && obstacle.position < 800.0F) {
                     canvas.drawBitmap(obstacle.owner.images[1], -scrollOffsetX / 3.0F, obstacle.position, paint);
                  }
                  break;
               case 2:
                  if(obstacle.position > -203.0F && obstacle.position < 800.0F) {
                     canvas.drawBitmap(obstacle.owner.images[2], 376.0F - scrollOffsetX / 3.0F, obstacle.position, paint);
                  }
                  break;
               case 3:
                  if(obstacle.position > -468.0F && obstacle.position < 800.0F) {
                     BitmapHelper.drawFlippedH(canvas, obstacle.owner.images[1], -scrollOffsetX / 3.0F, obstacle.position, paint);
                  }
                  break;
               case 4:
                  if(obstacle.position > -203.0F && obstacle.position < 800.0F) {
                     BitmapHelper.drawFlippedH(canvas, obstacle.owner.images[2], -scrollOffsetX / 3.0F, obstacle.position, paint);
                  }
                  break;
               default:
                  break;
               }
               break;
            case 2:
               if(obstacle.kind == 1 && obstacle.position > -189.0F && obstacle.position < 800.0F) {
                  canvas.drawBitmap(obstacle.owner.images[1], 360.0F - scrollOffsetX / 3.0F, obstacle.position, paint);
               }
               
               if(obstacle.kind == 2 && obstacle.position > -395.0F && obstacle.position < 800.0F) {
                  canvas.drawBitmap(obstacle.owner.images[2], -scrollOffsetX / 3.0F, obstacle.position, paint);
               }
               
               if(obstacle.kind == 3 && obstacle.position > -189.0F && obstacle.position < 800.0F) {
                  BitmapHelper.drawFlippedH(canvas, obstacle.owner.images[1], -scrollOffsetX / 3.0F, obstacle.position, paint);
               }
               
               if(obstacle.kind == 4 && obstacle.position > -395.0F && obstacle.position < 800.0F) {
                  BitmapHelper.drawFlippedH(canvas, obstacle.owner.images[2], -scrollOffsetX / 3.0F, obstacle.position, paint);
               }
               break;
            default:
               break;
            }
         }
      }
      
      // Enemies come before shots, so shots are painted over them.
      this.stageMap.draw(canvas, paint);
      this.shotList.drawEffects(canvas, paint);
      // Picks each itemList sprite's look by id. frameHeight is the phase that update sets, and
      // velocityX serves as the horizontal scale.
      Dialog dialog = this.itemList;
      
      for(i = 0; i < dialog.count; ++i) {
         Sprite2 sprite = dialog.entries[i];
         switch(sprite.id) {
         case 1:
            // frameIndex cycles 0 to 3, so frameIndex / 2 shows frames 0, 0, 1, 1 and the second
            // layer shows frames 2 and 3 the same way.
            if(sprite.frameIndex >= 4) {
               sprite.frameIndex = 0;
            }
            
            BitmapHelper.drawScaledAt(canvas, sprite.frames[sprite.frameIndex / 2], sprite.x, sprite.y, 150.0F, 757.0F, sprite.velocityX, 1.0F, paint);
            BitmapHelper.drawScaledAt(canvas, sprite.frames[sprite.frameIndex / 2 + 2], sprite.x, sprite.y, 152.0F, 140.0F, sprite.velocityX, 1.0F, paint);
            ++sprite.frameIndex;
            break;
         case 2:
            // During phase 1, velocityY is used as a rotation that grows 6 per frame.
            if(sprite.frameHeight == 1) {
               sprite.velocityY += 6.0F;
               BitmapHelper.drawRotated(canvas, sprite.frames[2], sprite.x, sprite.y, sprite.velocityY, 152.0F, 152.0F, paint);
            }
            
            // frameCounter steps by 72 and wraps at 288 (0, 72, 144, 216, 0). It scrolls the three
            // 287 px tall strips below upward.
            if(sprite.frameHeight == 1) {
               sprite.frameCounter += 72;
               if(sprite.frameCounter >= 288) {
                  sprite.frameCounter = 0;
               }
               
               BitmapHelper.drawStrip(canvas, sprite.frames[0], sprite.x - 127.0F, sprite.y - (float)sprite.frameCounter - 10.0F, sprite.frameCounter, paint);
            }
            
            for(int row = 0; row < 3; ++row) {
               BitmapHelper.drawScaledAt(canvas, sprite.frames[0], sprite.x, sprite.y - (float)(287 * row) - (float)sprite.frameCounter - 10.0F, 127.0F, 287.0F, sprite.velocityX, 1.0F, paint);
            }
            
            if(sprite.frameHeight == 1) {
               // During phase 1 the top image throbs. It uses scale 1.2 for two of every four
               // values of frameWidth and 1.0 for the other two. In other phases it follows
               // velocityX on both axes.
               if(sprite.frameWidth % 4 < 2) {
                  sprite.scale = 1.2F;
               } else {
                  sprite.scale = 1.0F;
               }
               
               BitmapHelper.drawScaledAt(canvas, sprite.frames[1], sprite.x, sprite.y - 10.0F, 170.0F, 68.0F, sprite.scale, sprite.scale, paint);
            } else {
               BitmapHelper.drawScaledAt(canvas, sprite.frames[1], sprite.x, sprite.y - 10.0F, 170.0F, 68.0F, sprite.velocityX, sprite.velocityX, paint);
            }
            continue;
         case 3:
            
            // frameCounter flips between 0 and 40 each frame, which jitters the strip up and down.
            sprite.frameCounter += 40;
            if(sprite.frameCounter >= 80) {
               sprite.frameCounter = 0;
            }
            
            BitmapHelper.drawScaledAt(canvas, sprite.frames[0], sprite.x, 30.0F + (sprite.y - (float)sprite.frameCounter), 151.0F, 847.0F, sprite.velocityX, 1.0F, paint);
            if(sprite.frameHeight == 1) {
               if(sprite.frameWidth % 4 < 2) {
                  sprite.scale = 1.2F;
               } else {
                  sprite.scale = 1.0F;
               }
               BitmapHelper.drawScaledAt(canvas, sprite.frames[1], sprite.x, sprite.y + 20.0F, 248.0F, 155.0F, sprite.scale, sprite.scale, paint);
            } else {
               BitmapHelper.drawScaledAt(canvas, sprite.frames[1], sprite.x, sprite.y + 20.0F, 248.0F, 155.0F, sprite.velocityX, sprite.velocityX, paint);
            }
            continue;
         case 4:
            // frameIndex runs 0 to 8 and picks frames 0 to 2 for three frames each. state runs 0
            // to 5 and picks frame 3 or 4.
            if(sprite.frameIndex >= 9) {
               sprite.frameIndex = 0;
            }
            
            if(sprite.state >= 6) {
               sprite.state = 0;
            }
            
            BitmapHelper.drawScaledAt(canvas, sprite.frames[sprite.frameIndex / 3], sprite.x - 10.0F, sprite.y + 20.0F, 150.0F, 757.0F, sprite.velocityX, 1.0F, paint);
            BitmapHelper.drawScaledAt(canvas, sprite.frames[sprite.state / 3 + 3], sprite.x, sprite.y - 10.0F, 193.0F, 220.0F, sprite.velocityX, 1.0F, paint);
            ++sprite.frameIndex;
            ++sprite.state;
         }
      }
      
      this.player.drawBack(canvas, paint);
      this.player.draw(canvas, paint);
      this.effectList.draw(canvas, paint);
      this.bulletList.draw(canvas, paint);
      this.particleList.draw(canvas, paint);
      // A button's warning ring is drawn once its count is 0 or below.
      this.drawLeftLife(canvas, leftCount <= 0, paint);
      this.drawRightLife(canvas, rightCount <= 0, paint);
      // The top-right button shows its pressed image from the touch until release or move-off.
      if(this.pausePressed) {
         canvas.drawBitmap(hudLifeOn2Bitmap, 430.0F, 6.0F, paint);
      } else {
         canvas.drawBitmap(hudLifeOff2Bitmap, 430.0F, 6.0F, paint);
      }
      
      canvas.drawBitmap(hudLifeOnBitmap, 0.0F, 6.0F, paint);
      // The per-level score and run score are cut to int and drawn as digits with -3 spacing.
      canvas.drawBitmap(BitmapHelper.drawDigits(hudXBitmap, (int)levelScore, -3), 65.0F, 6.0F, paint);
      canvas.drawBitmap(hudLifeOffBitmap, 220.0F, 6.0F, paint);
      canvas.drawBitmap(BitmapHelper.drawDigits(hudXBitmap, (int)score, -3), 315.0F, 6.0F, paint);
      int barWidth;
      if(flashTicks > 0) {
         // Fill width scales progress to 370 px, so 50 of 100 gives 185, and is 0 once progressMax
         // is 0 and the bar slides out. The bar enters from the left at x = flashTicks * 40 - 400,
         // which is 0 at flashTicks 10.
         barWidth = progressMax > 0 ? progress * 370 / progressMax : 0;
         canvas.drawBitmap(comboBarBitmap, (float)(flashTicks * 40 - 400), 35.0F, paint);
         // Type 1 draws the full bar background and then the fill clipped to barWidth. Type 2
         // draws only the background image, clipped to barWidth.
         if(progressType == 1) {
            canvas.drawBitmap(hudBarBgBitmap, (float)(flashTicks * 40 - 377), 51.0F, paint);
            canvas.drawBitmap(hudBarFillBitmap, new Rect(0, 0, barWidth, 19), new Rect(flashTicks * 40 - 377, 51, barWidth + (flashTicks * 40 - 377), 70), paint);
         } else if(progressType == 2) {
            canvas.drawBitmap(hudBarBgBitmap, new Rect(0, 0, barWidth, 19), new Rect(flashTicks * 40 - 377, 51, barWidth + (flashTicks * 40 - 377), 70), paint);
         }
      }
      
      // One icon is drawn per spare stock, 50 px apart. iconFrames is indexed by ship - 1, so
      // shipNumber must lie in 1 to 4.
      for(i = 0; i < stock - 1; ++i) {
         canvas.drawBitmap(this.iconFrames[GameState.shipNumber - 1], (float)(i * 50 + 30), 40.0F + (float)flashTicks * 4.5F, paint);
      }
      
      // The base pulse image is drawn opaque and the second one on top at pulseAlpha, so the pair
      // fades in and out.
      canvas.drawBitmap(this.pulseFrames[0], 0.0F, 100.0F + (float)flashTicks * 4.5F, paint);
      paint.setAlpha(this.pulseAlpha);
      canvas.drawBitmap(this.pulseFrames[1], 0.0F, 100.0F + (float)flashTicks * 4.5F, paint);
      // The same Paint is used for every later draw, so its alpha must go back to opaque here.
      paint.setAlpha(255);
      if(this.hintTicks > 0) {
         // The fill shows the stamina used. With maxStamina 80 and stamina 20, (80 - 20) * 132 /
         // 80 = 99 px. The division is integer, and maxStamina must not be 0.
         barWidth = (maxStamina - GameState.stamina) * 132 / maxStamina;
         canvas.drawBitmap(staminaBarBgBitmap, (float)(this.hintTicks * 50 - 150), 85.0F + (float)flashTicks * 4.5F, paint);
         canvas.drawBitmap(staminaBarFillBitmap, new Rect(0, 0, barWidth, 13), new Rect(this.hintTicks * 50 - 150 + 16, (int)(85.0F + (float)flashTicks * 4.5F) + 14, barWidth + (this.hintTicks * 50 - 150) + 16, (int)(85.0F + (float)flashTicks * 4.5F) + 13 + 14), paint);
      }
      
      // The banner is drawn at y 150, and at slideOffset 280 it sits at x 200. That matches the
      // tap zone (x > 200, y 150 to 257) that handleTouch remaps to the lower-left button.
      if(this.slideOffset > 0) {
         canvas.drawBitmap(this.flashFrames[this.slideFrame / 3], (float)(480 - this.slideOffset), 150.0F, paint);
         ++this.slideFrame;
         if(this.slideFrame >= 6) {
            this.slideFrame = 0;
         }
      }
      
   }
   
   /**
    * Draws the lower-left button and its count. When empty, wallLifeOffBitmap is stretched into a
    * square centred at (49, 740) whose size follows warningFrameLeft.
    */
   public final void drawLeftLife(Canvas canvas, boolean empty, Paint paint) {
      canvas.drawBitmap(leftButtonBitmap, 8.0F, 700.0F, paint);
      canvas.drawBitmap(BitmapHelper.drawDigits(hudXBitmap, leftCount, -4), 82.0F, 737.0F, paint);
      if(empty) {
          canvas.drawBitmap(wallLifeOffBitmap, (Rect)null, new RectF(49.0F - (float)(this.warningFrameLeft * 10 + 40), 740.0F - (float)(this.warningFrameLeft * 10 + 40), 49.0F + (float)(this.warningFrameLeft * 10 + 40), 740.0F + (float)(this.warningFrameLeft * 10 + 40)), paint);
         // The countdown runs once per draw, so the ring's 11-step cycle follows the frame rate.
         --this.warningFrameLeft;
         if(this.warningFrameLeft < 0) {
            this.warningFrameLeft = 10;
         }
      }
      
   }
   
   /**
    * Mirrors loadBitmaps, but always uses background style 1 and stageMap.loadNextFrames in place
    * of loadImages. It restores what recycle dropped.
    */
   public final void reloadBitmaps() {
       this.background.setStyle(1);
       this.player.loadBitmaps();
      this.stageMap.loadNextFrames();
      this.bulletList.loadFrames();
      this.effectList.loadBitmaps();
      this.particleList.loadBitmaps();
      this.itemList.loadBitmaps();
      this.shotList.loadBitmaps();
       hudLifeOnBitmap = BitmapLoader.loadBitmap(433);
       hudLifeOffBitmap = BitmapLoader.loadBitmap(430);
       leftButtonBitmap = BitmapLoader.loadBitmap(427);
       rightButtonBitmap = BitmapLoader.loadBitmap(426);
       hudLifeOff2Bitmap = BitmapLoader.loadBitmap(425);
       hudLifeOn2Bitmap = BitmapLoader.loadBitmap(424);
       hudXBitmap = BitmapLoader.loadBitmap(431);
       comboBarBitmap = BitmapLoader.loadBitmap(423);
       hudBarBgBitmap = BitmapLoader.loadBitmap(422);
       hudBarFillBitmap = BitmapLoader.loadBitmap(421);
       wallLifeOffBitmap = BitmapLoader.loadBitmap(474);
       wallLifeOnBitmap = BitmapLoader.loadBitmap(475);
       staminaBarBgBitmap = BitmapLoader.loadBitmap(420);
       staminaBarFillBitmap = BitmapLoader.loadBitmap(419);
      this.iconFrames[0] = BitmapLoader.loadBitmap(418);
      this.iconFrames[1] = BitmapLoader.loadBitmap(417);
      this.iconFrames[2] = BitmapLoader.loadBitmap(416);
      this.iconFrames[3] = BitmapLoader.loadBitmap(415);
      this.flashFrames[0] = BitmapLoader.loadBitmap(69);
      this.flashFrames[1] = BitmapLoader.loadBitmap(68);
      this.pulseFrames[0] = BitmapLoader.loadBitmap(351);
      this.pulseFrames[1] = BitmapLoader.loadBitmap(350);
      this.game.gamePauseScene.loadImages();
      this.game.loadingScene.loadBitmaps();
   }
   
   /**
    * The pause menu opens only if the press began on the button (pausePressed) and the finger is
    * still inside it. The player gets the release in every case.
    */
   public final void handleRelease(float x, float y) {
      if(x > 420.0F && y > 0.0F && y < 60.0F && this.pausePressed) {
         this.pausePressed = false;
         this.game.gamePauseScene.reset();
      }
      
      this.player.handleRelease();
   }
   
   /**
    * Mirror of drawLeftLife for the lower-right button: it uses wallLifeOnBitmap, centres the ring
    * at (431, 740) and has its own warningFrameRight counter.
    */
   public final void drawRightLife(Canvas canvas, boolean empty, Paint paint) {
      canvas.drawBitmap(rightButtonBitmap, 360.0F, 700.0F, paint);
      canvas.drawBitmap(BitmapHelper.drawDigits(hudXBitmap, rightCount, -4), 370.0F, 737.0F, paint);
      if(empty) {
          canvas.drawBitmap(wallLifeOnBitmap, (Rect)null, new RectF(431.0F - (float)(this.warningFrameRight * 10 + 40), 740.0F - (float)(this.warningFrameRight * 10 + 40), 431.0F + (float)(this.warningFrameRight * 10 + 40), 740.0F + (float)(this.warningFrameRight * 10 + 40)), paint);
         --this.warningFrameRight;
         if(this.warningFrameRight < 0) {
            this.warningFrameRight = 10;
         }
      }
      
   }
   
   /**
    * Drops the bitmap references held by the sub-managers, the pause scene and the HUD. Afterwards
    * draw must not run until reloadBitmaps or loadBitmaps has loaded them again.
    */
   public final void recycle() {
      ObstacleField field = this.background;
      int i;
      // The background array is emptied slot by slot and then set to null itself.
      if(field.images != null) {
         for(i = 0; i < field.images.length; ++i) {
            field.images[i] = null;
         }
      }
      
      field.images = null;
      this.player.recycle();
      EffectManager.release();
      
      for(i = 0; i < this.bulletList.frames.length; ++i) {
         this.bulletList.frames[i] = null;
      }
      
      for(i = 0; i < this.effectList.frames.length; ++i) {
         this.effectList.frames[i] = null;
      }
      
      for(i = 0; i < this.particleList.frames.length; ++i) {
         if(this.particleList.frames[i] != null) {
            for(int j = 0; j < this.particleList.frames[i].length; ++j) {
               this.particleList.frames[i][j] = null;
            }
         }
         
         this.particleList.frames[i] = null;
      }
      
      for(i = 0; i < this.itemList.slots.length; ++i) {
         this.itemList.slots[i] = null;
      }
      
      this.shotList.clearFrames();
      this.game.gamePauseScene.recycleImages();
      this.hudLifeOnBitmap = null;
      this.hudLifeOffBitmap = null;
      this.leftButtonBitmap = null;
      this.rightButtonBitmap = null;
      this.hudLifeOff2Bitmap = null;
      this.hudXBitmap = null;
      this.comboBarBitmap = null;
      this.hudBarBgBitmap = null;
      this.hudBarFillBitmap = null;
      
      for(i = 0; i < this.iconFrames.length; ++i) {
         this.iconFrames[i] = null;
      }
      
      // flashFrames and pulseFrames both have two slots, so one loop clears both.
      for(i = 0; i < this.flashFrames.length; ++i) {
         this.flashFrames[i] = null;
         this.pulseFrames[i] = null;
      }
      
   }
   
   /**
    * Called as the finger moves. If it leaves the top-right button zone the pending pause press is
    * dropped, and the position always goes on to player.handleMove.
    */
   public final void handleTouchUp(float x, float y) {
      if((x <= 420.0F || y <= 0.0F || y >= 60.0F) && this.pausePressed) {
         this.pausePressed = false;
      }
      
      this.player.handleMove(x, y);
   }
   
   /**
    * Starts a run right away. It rebuilds the background, resets the player and every list, clears
    * the scroll offsets and HUD animation state, ends any staged reset and puts the view in state
    * 20. It differs from resetForNext only in calling stageMap.reset rather than resetForNewGame.
    */
   public final void reset() {
      this.background.generate();
      this.player.reset();
      this.shotList.clearEffects();
      this.stageMap.reset();
      this.bulletList.clear();
      this.effectList.clear();
      this.particleList.clear();
      this.itemList.clear();
      scrollOffsetX = 0.0F;
      scrollOffsetY = 0.0F;
      progressMax = 0;
      flashTicks = 0;
      this.hintTicks = 0;
      GameState.lockedInput = false;
      this.slideFrame = 0;
      this.knockbackTimer = 0;
      this.slideOffset = 0;
      this.pulseAlpha = 0;
      this.pulseAlphaStep = 30;
      pendingEffect = 0;
      lost = false;
      this.game.state = 20;
      this.clearReset();
   }
   
   /**
    * Same as reset except that stageMap gets resetForNewGame.
    */
   public final void resetForNext() {
      this.background.generate();
      this.player.reset();
      this.shotList.clearEffects();
      this.stageMap.resetForNewGame();
      this.bulletList.clear();
      this.effectList.clear();
      this.particleList.clear();
      this.itemList.clear();
      scrollOffsetX = 0.0F;
      scrollOffsetY = 0.0F;
      progressMax = 0;
      flashTicks = 0;
      this.hintTicks = 0;
      GameState.lockedInput = false;
      this.slideFrame = 0;
      this.knockbackTimer = 0;
      this.slideOffset = 0;
      this.pulseAlpha = 0;
      this.pulseAlphaStep = 30;
      pendingEffect = 0;
      lost = false;
      this.game.state = 20;
      this.clearReset();
   }
   
   /**
    * Arms the staged reset that update carries out over the next 250 ticks.
    */
   public final void startResetCountdown() {
      this.resetPending = true;
      this.resetTimer = 0;
   }
   
   /**
    * Advances the whole scene by one tick. The order is: staged reset, pulse, background, itemList
    * sprites, player and shots, enemies, enemy bullets, effects, particles, then music, unlocks,
    * tutorial popups and the banner. A shot or sprite therefore hits enemies as they were before
    * stageMap.update moves them this tick.
    */
   public final void update() {
      // The reset is split into three ticks. At 100 the background is rebuilt in the menu's chosen
      // style, at 200 the enemy frames load, and at 250 the lists and HUD state are cleared and
      // the countdown ends. Unlike reset, the player, shot slots, lockedInput and pendingEffect
      // are left as they are.
      if(this.resetPending) {
         ++this.resetTimer;
         if(this.resetTimer == 100) {
            this.background.setStyle(MainMenuScreen.sceneIndex);
            this.background.generate();
         } else if(this.resetTimer == 200) {
            this.stageMap.loadNextFrames();
         } else if(this.resetTimer == 250) {
            this.stageMap.resetForNewGame();
            this.bulletList.clear();
            this.effectList.clear();
            this.particleList.clear();
            this.itemList.clear();
            scrollOffsetX = 0.0F;
            scrollOffsetY = 0.0F;
            progressMax = 0;
            flashTicks = 0;
            this.hintTicks = 0;
            this.slideFrame = 0;
            this.knockbackTimer = 0;
            this.slideOffset = 0;
            this.pulseAlpha = 0;
            this.pulseAlphaStep = 30;
            lost = false;
            this.game.state = 20;
            this.clearReset();
         }
      }
      
      // With step 30: 0, 30, up to 240, then 270 is clamped to 255 and the step turns negative. It
      // goes down to 15, then -15 is clamped to 0 and the step turns positive again.
      this.pulseAlpha += this.pulseAlphaStep;
      if(this.pulseAlpha > 255) {
         this.pulseAlpha = 255;
         this.pulseAlphaStep = -Math.abs(this.pulseAlphaStep);
      } else if(this.pulseAlpha < 0) {
         this.pulseAlpha = 0;
         this.pulseAlphaStep = Math.abs(this.pulseAlphaStep);
      }
      
      ObstacleField field = this.background;
      // Once scrollX reaches 0 it is pulled back by one tile height, so the tile column drawn in
      // draw repeats.
      field.scrollX += field.scrollSpeed;
      if(field.scrollX >= 0.0F) {
         field.scrollX -= (float)field.imageHeight;
      }
      
      int i;
      int j;
      // Each layout row falls by its own speed [3]. Once past y 800 it respawns above the screen
      // with a random image 1 to 4, x 0 to 559, y from -999 to -280 and speed 10 to 29.
      if(field.type == 3) {
         for(i = 0; i < field.layout.length; ++i) {
            field.layout[i][2] += field.layout[i][3];
            if(field.layout[i][2] > 800) {
               field.layout[i][0] = (int)(GameView.random.nextFloat() * 4.0F) + 1;
               field.layout[i][1] = (int)(GameView.random.nextFloat() * 560.0F);
               field.layout[i][2] = (int)(-GameView.random.nextFloat() * 720.0F - 280.0F);
               field.layout[i][3] = (int)(GameView.random.nextFloat() * 20.0F + 10.0F);
            }
         }
      } else if(field.type == 4) {
         // Same recycling for style 4, but with images 1 to 5 and a slower speed of 2 to 7.
         for(i = 0; i < field.layout.length; ++i) {
            field.layout[i][2] += field.layout[i][3];
            if(field.layout[i][2] > 800) {
               field.layout[i][0] = (int)(GameView.random.nextFloat() * 5.0F) + 1;
               field.layout[i][1] = (int)(GameView.random.nextFloat() * 560.0F);
               field.layout[i][2] = (int)(-GameView.random.nextFloat() * 720.0F - 280.0F);
               field.layout[i][3] = (int)(GameView.random.nextFloat() * 6.0F + 2.0F);
            }
         }
      } else {
         // Both owner types move an obstacle by 1.5 times its field's scroll speed.
         for(i = 0; i < field.obstacles.length; ++i) {
            Obstacle obstacle = field.obstacles[i];
            switch(obstacle.owner.type) {
            case 1:
               obstacle.position += obstacle.owner.scrollSpeed * 1.5F;
               break;
            case 2:
               obstacle.position += obstacle.owner.scrollSpeed * 1.5F;
            }
         }
         
         // Only the first obstacle is checked. When it passes y 800, each entry takes the kind and
         // position of the next, and the last is placed again from the second-to-last position,
         // which keeps the array ordered front to back.
         if(field.obstacles[0].position > 800.0F) {
            for(i = 0; i < field.obstacles.length - 1; ++i) {
               field.obstacles[i].setValues(field.obstacles[i + 1].kind, field.obstacles[i + 1].position);
            }
            
            field.obstacles[field.obstacles.length - 1].place(field.obstacles[field.obstacles.length - 2].position);
         }
      }
      
      
      Dialog dialog = this.itemList;
      
      // Each sprite sits on the player. Phase 0 grows velocityX by 0.5 per tick: 0, then 0.5, then
      // 1.0, and on the next tick it switches to phase 1.
      for(i = 0; i < dialog.count; ++i) {
         Sprite2 sprite = dialog.entries[i];
         sprite.x = GameState.playerX;
         sprite.y = (float)GameState.playerY;
         switch(sprite.frameHeight) {
         case 0:
            if(sprite.velocityX < 1.0F) {
               sprite.velocityX += 0.5F;
            } else {
               sprite.frameHeight = 1;
            }
         default:
            break;
         case 1:
            // While in phase 1 the view shakes. Every live enemy above the sprite and within
            // halfWidth of its x takes speed damage each tick. While the top bar is shown
            // (flashTicks > 0) it takes 30 percent of that.
            GameView.shaking = true;
            
            for(j = 0; j < EffectManager.count; ++j) {
               if(this.stageMap.objects[j].alive && sprite.y > (float)this.stageMap.objects[j].y && Math.abs(sprite.x + scrollOffsetY - (float)this.stageMap.objects[j].x) < (float)sprite.halfWidth) {
                  if(flashTicks == 0) {
                     this.stageMap.objects[j].takeHit((float)this.stageMap.objects[j].x, (float)this.stageMap.objects[j].y, (float)sprite.speed, this);
                  } else {
                     this.stageMap.objects[j].takeHit((float)this.stageMap.objects[j].x, (float)this.stageMap.objects[j].y, (float)sprite.speed * 0.3F, this);
                  }
               }
            }
            
            // After chargeFrames ticks in phase 1 (30 by default) the sprite moves to phase 2 with
            // its scale and strip offset reset.
            ++sprite.frameWidth;
            if(sprite.frameWidth >= chargeFrames) {
               sprite.frameHeight = 2;
               sprite.scale = 1.0F;
               sprite.frameCounter = 0;
            }
            break;
         case 2:
            GameView.shaking = false;
            
            for(j = 0; j < EffectManager.count; ++j) {
               if(this.stageMap.objects[j].alive && sprite.y > (float)this.stageMap.objects[j].y && Math.abs(sprite.x + scrollOffsetY - (float)this.stageMap.objects[j].x) < (float)sprite.halfWidth * sprite.velocityX) {
                  if(flashTicks == 0) {
                     this.stageMap.objects[j].takeHit((float)this.stageMap.objects[j].x, (float)this.stageMap.objects[j].y, (float)sprite.speed, this);
                  } else {
                     this.stageMap.objects[j].takeHit((float)this.stageMap.objects[j].x, (float)this.stageMap.objects[j].y, (float)sprite.speed * 0.3F, this);
                  }
               }
            }
            
            // Phase 2 narrows the hit width by multiplying halfWidth by velocityX, which falls
            // 0.05 per tick. From 1.0 it drops below 0.1 after about 18 ticks, and then the sprite
            // is hidden.
            sprite.velocityX -= 0.05F;
            if(sprite.velocityX < 0.1F) {
               sprite.visible = false;
               // Until unlock 9 is earned, each finished sprite adds one to the current ship's
               // counter, capped at 3. Once all four ships reach 3, the unlock and its banner
               // fire, and the progress is saved every time.
               if(!LevelSelectView.unlocked[9]) {
                  if(SaveManager.levelFlags[GameState.shipNumber - 1] < 3) {
                     ++SaveManager.levelFlags[GameState.shipNumber - 1];
                  }
                  
                  if(SaveManager.levelFlags[0] >= 3 && SaveManager.levelFlags[1] >= 3 && SaveManager.levelFlags[2] >= 3 && SaveManager.levelFlags[3] >= 3) {
                     LevelSelectView.unlocked[9] = true;
                     GameView.instance.bannerScene.show(19, 240.0F, 60.0F, 20);
                  }
                  
                  SaveManager.saveData();
               }
               
               // Hiding the sprite also moves GameState out of state 12 back to 0.
               if(GameState.state == 12) {
                  GameState.state = 0;
               }
            }
            break;
         }
         
         // Removal swaps in the last entry and steps i back so that entry is processed too. Order
         // in the list is not kept.
         if(!dialog.entries[i].visible) {
            dialog.entries[i] = dialog.entries[dialog.count - 1];
            dialog.entries[dialog.count - 1] = null;
            --dialog.count;
            --i;
         }
      }
      
      // Shots are updated and tested right after the player acts on them. scrollOffsetX is then
      // set to 0, so the bullet test below uses an offset of 0 unless stageMap.update changes it.
      this.player.updateWith(this.shotList);
      GameState.applyEffects(this.shotList);
      scrollOffsetX = 0.0F;
      BitmapHelper.updateMode();
      EffectManager2 shots = this.shotList;
      
      for(i = 0; i < shots.effects.length; ++i) {
         if(shots.effects[i] != null) {
            shots.effects[i].update(this);
            
            // Enemies are scanned in order, and the first one whose takeHit returns true stops the
            // scan. A shot therefore damages at most one enemy per tick, and the damage is its
            // radius.
            for(j = 0; j < EffectManager.count; ++j) {
                float damage = shots.effects[i].radius;
                // no damage inside two fixed tick ranges of the first mode
                if (SaveManager.soundOn && gameMode == 1) {
                    int tick = stageMap.stageController.tick;
                    if ((tick > 500 && tick < 550) || (tick > 1250 && tick < 1290)) {
                        damage = 0;
                    }
                }
                if (stageMap.objects[j].takeHit(shots.effects[i].x, shots.effects[i].y, damage, this)) {
                    shots.effects[i].onHit(this);
                    break;
                }
            }
            
            // Shots live in fixed slots. A dead one leaves a null hole instead of being
            // compacted.
            if(!shots.effects[i].alive) {
               shots.effects[i] = null;
            }
         }
      }
      
      this.stageMap.update(this.bulletList);
      
      // Enemies update and may add bullets before this loop. A bullet within 20 px of the player
      // on both axes is removed.
      for(i = 0; i < this.bulletList.count; ++i) {
         this.bulletList.particles[i].update();
         if(Math.abs((float)(GameState.playerX + scrollOffsetX) - this.bulletList.particles[i].x) < 20.0F && Math.abs((float)GameState.playerY - this.bulletList.particles[i].y) < 20.0F) {
            this.bulletList.particles[i].alive = false;
            // The player dies when MainMenuScreen.pendingExit is set. Otherwise the player dies
            // only when not paused, and then only if sound is off, the save slot is not 1, or the
            // stage tick has reached 1500.
            if(MainMenuScreen.pendingExit || (!SaveManager.soundOn || SaveManager.saveSlot != 1 || this.stageMap.stageController.tick >= 1500) && !paused) {
               this.player.die();
            }
         }
         
         // The null check protects against a slot that was emptied during this pass, before alive
         // is read. Dead bullets are removed by swapping in the last one.
         if(this.bulletList.particles[i] != null && !this.bulletList.particles[i].alive) {
            this.bulletList.particles[i] = this.bulletList.particles[this.bulletList.count - 1];
            this.bulletList.particles[this.bulletList.count - 1] = null;
            --this.bulletList.count;
            --i;
         }
      }
      
      // Effects remove themselves once they are no longer active, using the same swap with the
      // last entry.
      for(i = 0; i < this.effectList.count; ++i) {
         this.effectList.list[i].update();
         if(!this.effectList.list[i].active) {
            this.effectList.list[i] = this.effectList.list[this.effectList.count - 1];
            this.effectList.list[this.effectList.count - 1] = null;
            --this.effectList.count;
            --i;
         }
      }
      
      // A particle lives for exactly lifetime updates. age counts up, and the particle is removed
      // on the tick it reaches lifetime.
      for(i = 0; i < this.particleList.count; ++i) {
         Particle particle = this.particleList.particles[i];
         ++particle.age;
         if(particle.age >= particle.lifetime) {
            particle.alive = false;
         }
         
         if(!this.particleList.particles[i].alive) {
            this.particleList.particles[i] = this.particleList.particles[this.particleList.count - 1];
            this.particleList.particles[this.particleList.count - 1] = null;
            --this.particleList.count;
            --i;
         }
      }
      
      // Several requests made during one tick play sound event 5 only once.
      if(pendingEffect > 0) {
         GameView.playSoundEvent(5);
         pendingEffect = 0;
      }
      
      // Adding 0 only rechecks the lifetime unlock thresholds.
      this.addScore(0.0F);
      // With no bar to show, flashTicks counts down to 0 and switches the music on the tick it
      // reaches 0. Otherwise it counts up to 10 and switches the music the other way on reaching
      // 10. Each crossing calls switchMusic once.
      if(progressMax <= 0 || progressType == 2 && progress <= 0) {
         if(flashTicks > 0) {
            --flashTicks;
            if(flashTicks <= 0) {
               GameView.switchMusic(GameView.bossMusic, GameView.menuMusic, GameView.gameMusic);
            }
         }
       } else if(flashTicks < 10) {
         ++flashTicks;
         if(flashTicks >= 10) {
            GameView.switchMusic(GameView.gameMusic, GameView.menuMusic, GameView.bossMusic);
         }
      }
      
      // hintTicks rises to 3 in state 15 and falls back to 0 otherwise, which slides the stamina
      // bar in and out.
      if(GameState.state == 15) {
         if(this.hintTicks < 3) {
            ++this.hintTicks;
         }
      } else if(this.hintTicks > 0) {
         --this.hintTicks;
      }
      
      // Per-level unlocks at strictly more than 100000, 200000 and 500000. Each is checked against
      // its flag, so its banner shows once.
      if(!LevelSelectView.unlocked[16] && levelScore > 100000.0F) {
         LevelSelectView.unlocked[16] = true;
         this.game.bannerScene.show(26, 240.0F, 60.0F, 20);
      }
      
      if(!LevelSelectView.unlocked[17] && levelScore > 200000.0F) {
         LevelSelectView.unlocked[17] = true;
         this.game.bannerScene.show(27, 240.0F, 60.0F, 20);
      }
      
      if(!LevelSelectView.unlocked[18] && levelScore > 500000.0F) {
         LevelSelectView.unlocked[18] = true;
         this.game.bannerScene.show(28, 240.0F, 60.0F, 20);
      }
      
      // With sound on, the tutorial popups open at stage tick 550 in game mode 1 and at tick 1290
      // in save slot 1. These are the ticks where the no-damage windows above end. Before each
      // popup, the matching button count is raised to 1 if it is empty.
      if(SaveManager.soundOn) {
         if(gameMode == 1 && this.stageMap.stageController.tick == 550 && MainLeiDian.tutorialsOn && !MainMenuScreen.pendingExit) {
            if(rightCount <= 0) {
               rightCount = 1;
            }
            
            this.game.popupScene.start(2, 20);
         } else if(SaveManager.saveSlot == 1 && this.stageMap.stageController.tick == 1290 && MainLeiDian.tutorialsOn && !MainMenuScreen.pendingExit) {
            if(leftCount <= 0) {
               leftCount = 1;
            }
            
            this.game.popupScene.start(3, 20);
         }
      }
      
      // Calm means fewer than 20 on-screen enemies plus bullets and fewer than 4 on-screen
      // enemies, or a save slot of 1 or lower. When calm, the banner waits out its hold and then
      // slides out 28 px per tick.
      if(EffectManager.inViewCount + this.bulletList.count < 20 && EffectManager.inViewCount < 4 || SaveManager.saveSlot <= 1) {
         if(this.slideOffset > 0) {
            if(this.knockbackTimer > 0) {
               --this.knockbackTimer;
            } else {
               this.slideOffset -= 28;
            }
         } else if(this.knockbackTimer < 0) {
            ++this.knockbackTimer;
         }
      } else if(this.knockbackTimer < 0) {
         ++this.knockbackTimer;
      } else {
         // The banner slides in over 10 ticks to 280. While things stay busy the hold is set back
         // to 50 each tick, so the 50-tick countdown starts only once things are calm.
         this.slideOffset += 28;
         if(this.slideOffset >= 280) {
            this.slideOffset = 280;
            this.knockbackTimer = 50;
         }
      }
      
   }
}
