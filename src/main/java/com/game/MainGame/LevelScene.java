/*
 * Stage-select scene run as a small state machine: update() advances phase and timer each tick,
 * draw() renders the matching frame, and onPress/onMove/onRelease act only in phase 2 while the
 * timer is 0. open() starts the scroll sliding in (phase 0), phase 1 fades in the stage title and
 * builds the preview enemy, phase 2 is interactive, and phase 3 slides the scroll away either into
 * the stage (game state 20) or into a reset of the plane scene. The stage shown is the static
 * GameScene.gameMode, kept between 1 and SaveManager.saveSlot.
 */
package com.game.MainGame;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import com.game.attack.BossEnemy;
import com.game.attack.Boss;
import com.game.attack.BossSprite;
import com.game.attack.BossSpriteB;
import com.game.attack.Enemy;
import com.game.attack.FinalBoss;
import com.game.attack.FireBeamAttack;
import com.game.attack.SpreadAttack;

/**
 * The stage-select screen: shows the stage title (sl_dt1..sl_dt4),
 * the stage number (sl_ms*), and a preview of the stage's enemy.
 */
public final class LevelScene {
  Bitmap bottomIcon, buttonOff, buttonOn, itemIcon, leftButtonOff, leftButtonOn, levelNumber, levelTitle, scrollBottom, scrollTop, shopIcon;
  /**
   * fadeAlpha blinks the bottom icons in phase 2, bouncing between 100 and 255 by fadeStep (30
   * either way) each tick.
   */
  int fadeAlpha, fadeStep;
  GameView game;
  /**
   * Preview enemy assigned in phase 1 at timer 9 and drawn only in phase 2.
   */
  Enemy levelObject;
  /**
   * timer is the 0..10 animation step that drawScroll maps to positions; in phase 2 a nonzero
   * timer is a countdown that blocks input.
   */
  private int phase, timer;
  private boolean backPressed = false;
  private boolean leftPressed = false;
  private boolean minusPressed = false;
  private boolean plusPressed = false;
  private boolean startPressed = false;
  private final int maxTimer = 10;
  /**
   * Makes phase 3 end in the plane scene instead of the stage; cleared when phase 0 completes.
   */
  private boolean closing = false;
  public boolean animating = false;
  public boolean paused = false;

  public LevelScene(GameView game) {
    this.game = game;
  }

  /**
   * The alpha parameter is the 0..10 slide step: at 10 the top page sits at y 0, the bottom at
   * 403, the buttons at 620 and the side icons at 470, matching the hit boxes in onPress; at 0 the
   * top is at -423 and the bottom at 800.
   */
  private void drawScroll(Canvas canvas, Paint paint, int alpha) {
    canvas.drawBitmap(scrollTop, 0.0F, alpha * 42.3F + -423.0F, paint);
    BitmapHelper.drawFlippedH(canvas, scrollTop, 240.0F, alpha * 42.3F + -423.0F, paint);
    canvas.drawBitmap(scrollBottom, 0.0F, 800.0F - alpha * 39.7F, paint);
    BitmapHelper.drawFlippedH(canvas, scrollBottom, 240.0F, 800.0F - alpha * 39.7F, paint);
    GameScene.drawFence(canvas, paint, alpha);
    GameScene.drawWall(canvas, paint, alpha, backPressed);
    if (startPressed) {
      canvas.drawBitmap(buttonOn, 259.0F, 800 - alpha * 18, paint);
    } else {
      canvas.drawBitmap(buttonOff, 259.0F, 800 - alpha * 18, paint);
    }
    if (leftPressed) {
      canvas.drawBitmap(leftButtonOn, 51.0F, 800 - alpha * 18, paint);
    } else {
      canvas.drawBitmap(leftButtonOff, 51.0F, 800 - alpha * 18, paint);
    }
    canvas.drawBitmap(shopIcon, 370.0F, 800 - alpha * 33, paint);
    BitmapHelper.drawFlippedH(canvas, shopIcon, 42.0F, 800 - alpha * 33, paint);
  }

  /** Loads the category title (sl_dt) and current level number (sl_ms). */
  public final void loadLevelBitmaps() {
    // Titles cycle through four images: gameMode 5 gives (4 % 4) + 1 = 1, so sl_dt1, while the
    // number image follows the mode directly (sl_ms5).
    String dtName = "sl_dt" + ((GameScene.gameMode - 1) % 4 + 1);
    GameView.appContext.getPackageName();
    levelTitle = BitmapLoader.loadBitmap(BitmapLoader.indexOf(dtName));
    String msName = "sl_ms" + GameScene.gameMode;
    GameView.appContext.getPackageName();
    levelNumber = BitmapLoader.loadBitmap(BitmapLoader.indexOf(msName));
  }

  /** Stage-select touch-down: marks whichever button was hit as pressed. */
  public final void onPress(float x, float y) {
    // Input counts only on the interactive screen and not during the countdown that startClose
    // starts.
    if (phase != 2 || timer != 0) {
      return;
    }
    // Start and left share the band y 620..705, minus and plus the band 470..570, and back is the
    // lower-right corner; the else-if chain sets one flag per touch.
    if (y > 620.0F && y < 705.0F && x > 255.0F && x < 430.0F) {
      startPressed = true;
      GameView.playSoundEvent(1);
    } else if (y > 620.0F && y < 705.0F && x > 50.0F && x < 220.0F) {
      leftPressed = true;
      GameView.playSoundEvent(1);
    } else if (y > 470.0F && y < 570.0F && x > 50.0F && x < 120.0F) {
      GameView.playSoundEvent(1);
      minusPressed = true;
    } else if (y > 470.0F && y < 570.0F && x > 350.0F && x < 420.0F) {
      GameView.playSoundEvent(1);
      plusPressed = true;
    } else if (y > 730.0F && x > 320.0F) {
      GameView.playSoundEvent(1);
      backPressed = true;
    }
  }

  /**
   * Main draw entry. Phases 0, 3 and 10 draw the sliding scroll;
   * phase 1 fades in the stage title and number; phase 2 shows them
   * with the enemy preview and the blinking arrow icons.
   */
  public final void draw(Canvas canvas, Paint paint) {
    switch (phase) {
    case 0:
      drawScroll(canvas, paint, timer);
      break;
    case 1:
      // Reloaded on every phase 1 frame so a stage change made by minus or plus shows the new
      // title and number.
      loadLevelBitmaps();
      drawScroll(canvas, paint, 10);
      // Fade-in from timer 8 gives alpha 155, then 205 at timer 9.
      paint.setAlpha((timer - 5) * 50 + 5);
      canvas.drawBitmap(levelTitle, 42.0F, 111.0F, paint);
      canvas.drawBitmap(levelNumber, 70.0F, 465.0F, paint);
      paint.setAlpha(255);
      break;
    case 2:
      drawScroll(canvas, paint, 10);
      canvas.drawBitmap(levelTitle, 42.0F, 111.0F, paint);
      canvas.drawBitmap(levelNumber, 70.0F, 465.0F, paint);
      // Phase 1 assigns levelObject at timer 9, for modes 1..12 or the final stage, before phase 2
      // begins.
      levelObject.draw(canvas, paint);
      paint.setAlpha(fadeAlpha);
      canvas.drawBitmap(bottomIcon, 370.0F, 470.0F, paint);
      BitmapHelper.drawFlippedH(canvas, bottomIcon, 42.0F, 470.0F, paint);
      break;
    case 3:
      // closing is set only by the "back" button; then the menu background shows behind the scroll
      // instead of the world scene.
      if (!closing) {
        game.worldScene.draw(canvas, paint);
      } else {
        canvas.drawBitmap(MenuScreen.background, 0.0F, 0.0F, paint);
      }
      drawScroll(canvas, paint, timer);
      break;
    case 10:
      drawScroll(canvas, paint, timer);
      break;
    default:
      break;
    }
  }

  /** Release all bitmaps. */
  public final void recycle() {
    scrollTop = scrollBottom = buttonOn = buttonOff = levelTitle = levelNumber = leftButtonOff = leftButtonOn = bottomIcon = shopIcon = itemIcon = null;
  }

  /**
   * Stage-select touch release. Releasing on a pressed button opens the
   * dialog, runs menu command 11, steps to the previous or next stage,
   * or closes the scene.
   */
  public final void onRelease(float x, float y) {
    if (phase != 2 || timer != 0) {
      return;
    }
    // Start resets the stage dialog's state, choice and result to 0 before switching the game to
    // state 103 and loading the dialog images.
    if (y > 620.0F && y < 705.0F && x > 255.0F && x < 430.0F && startPressed) {
      startPressed = false;
      DialogView dialog = game.stageDialogScene;
      dialog.state = 0;
      dialog.choice = 0;
      dialog.result = 0;
      dialog.game.state = 103;
      dialog.loadImages();
    } else if (y > 620.0F && y < 705.0F && x > 50.0F && x < 220.0F && leftPressed) {
      leftPressed = false;
      MainLeiDian.instance.handleCommand(MainLeiDian.instance.commands[11]);
    } else if (y > 470.0F && y < 570.0F && x > 50.0F && x < 120.0F && minusPressed) {
      minusPressed = false;
      // Minus stops at stage 1; otherwise phase 1 with timer 8 replays the two-tick refresh that
      // reloads the title and rebuilds the preview.
      if (GameScene.gameMode != 1) {
        GameScene.gameMode--;
        phase = 1;
        timer = 8;
      }
    } else if (y > 470.0F && y < 570.0F && x > 350.0F && x < 420.0F && plusPressed) {
      plusPressed = false;
      // Plus stops at saveSlot: with saveSlot 3 and gameMode 3 nothing changes.
      if (GameScene.gameMode < SaveManager.saveSlot) {
        GameScene.gameMode++;
        phase = 1;
        timer = 8;
      }
    } else if (y > 730.0F && x > 320.0F && backPressed) {
      backPressed = false;
      // Back runs phase 3 with closing set, so the scroll slides away over the menu background and
      // ends in the plane scene.
      closing = true;
      phase = 3;
      timer = 10;
    }
  }

  /** Resets the scene to its opening phase and switches the game to state 16. */
  public final void open() {
    // Phase 0 counts timer up from 0, sliding the scroll in over ten ticks.
    phase = 0;
    timer = 0;
    GameView.playSoundEvent(2);
    game.state = 16;
  }

  /** Stage-select drag handler: moving off a pressed button clears its flag. */
  public final void onMove(float x, float y) {
    if (phase != 2 || timer != 0) {
      return;
    }
    // The nested checks run start, left, minus, plus, back in order; the first flag that is set
    // while the pointer is outside its box is cleared, and at most one flag is cleared per call.
    if (y > 620.0F && y < 705.0F && x > 255.0F && x < 430.0F || !startPressed) {
      if (y > 620.0F && y < 705.0F && x > 50.0F && x < 220.0F || !leftPressed) {
        if (y > 470.0F && y < 570.0F && x > 50.0F && x < 120.0F || !minusPressed) {
          if (y > 470.0F && y < 570.0F && x > 350.0F && x < 420.0F || !plusPressed) {
            if (y > 730.0F && x > 320.0F || !backPressed) {
              return;
            }
            backPressed = false;
            return;
          }
          plusPressed = false;
          return;
        }
        minusPressed = false;
        return;
      }
      leftPressed = false;
      return;
    }
    startPressed = false;
  }

  /** Advance the stage-select animation by one tick. */
  public final void update() {
    switch (phase) {
    case 0:
      timer++;
      if (timer >= 10) {
        // Restarting at 8 rather than 0 gives phase 1 exactly two ticks: 9 builds the preview, 10
        // enters phase 2.
        timer = 8;
        game.planeScene.releaseBitmaps();
        game.menuScene.releaseImages();
        phase = 1;
        closing = false;
      }
      break;
    case 1:
      timer++;
      // The >= 10 check comes before the == 9 check, so the preview is built on the tick before
      // phase 2 begins, whatever timer phase 1 started from.
      if (timer >= 10) {
        timer = 0;
        phase = 2;
        fadeAlpha = 255;
        fadeStep = -30;
        game.worldScene.loadBitmaps();
        break;
      }
      if (timer == 9) {
        game.worldScene.stageMap.loadImages();
        GameScene.scrollOffsetX = 0.0F;
        GameScene.scrollOffsetY = 0.0F;
        // On the top reachable stage (gameMode equal to saveSlot), unless MainLeiDian.paused is
        // set, the preview is FinalBoss instead of the per-stage enemy.
        if (GameScene.gameMode == SaveManager.saveSlot && !MainLeiDian.paused) {
          levelObject = new FinalBoss(itemIcon);
          break;
        } else {
          // Stages 7..12 reuse the classes of stages 1..6 with frame indices six higher, and ids
          // are 100 + gameMode; other modes leave levelObject unchanged.
          switch (GameScene.gameMode) {
          default:
            break;
          case 1:
            levelObject = new BossEnemy(game.worldScene.stageMap.frames[1], 240.0F, 245.0F, 101);
            break;
          case 2:
            levelObject = new FireBeamAttack(game.worldScene.stageMap.frames[2], 240.0F, 240.0F, 102);
            break;
          case 3:
            levelObject = new BossSprite(BitmapHelper.squashAll(game.worldScene.stageMap.frames[4]), 240.0F, 245.0F, 103);
            break;
          case 4:
            levelObject = new Boss(BitmapHelper.squashAll(game.worldScene.stageMap.frames[6]), 240.0F, 265.0F, 104);
            break;
          case 5:
            levelObject = new BossSpriteB(game.worldScene.stageMap.frames[5], 240.0F, 250.0F, 105);
            break;
          case 6:
            levelObject = new SpreadAttack(game.worldScene.stageMap.frames[3], 240.0F, 250.0F, 106);
            break;
          case 7:
            levelObject = new BossEnemy(game.worldScene.stageMap.frames[7], 240.0F, 245.0F, 107);
            break;
          case 8:
            levelObject = new FireBeamAttack(game.worldScene.stageMap.frames[8], 240.0F, 240.0F, 108);
            break;
          case 9:
            levelObject = new BossSprite(BitmapHelper.squashAll(game.worldScene.stageMap.frames[10]), 240.0F, 245.0F, 109);
            break;
          case 10:
            levelObject = new Boss(BitmapHelper.squashAll(game.worldScene.stageMap.frames[12]), 240.0F, 265.0F, 110);
            break;
          case 11:
            levelObject = new BossSpriteB(game.worldScene.stageMap.frames[11], 240.0F, 250.0F, 111);
            break;
          case 12:
            levelObject = new SpreadAttack(game.worldScene.stageMap.frames[9], 240.0F, 250.0F, 112);
            break;
          }
        }
      }
      break;
    case 2:
      // Blink trace from 255 with step -30: 225, 195, 165, 135, 105, then 75 is clamped to 100 and
      // the step turns to +30.
      fadeAlpha += fadeStep;
      if (fadeAlpha < 100) {
        fadeAlpha = 100;
        fadeStep = Math.abs(fadeStep);
      } else if (fadeAlpha > 255) {
        fadeAlpha = 255;
        fadeStep = -Math.abs(fadeStep);
      }
      // A timer set by startClose counts down here; reaching 0 resets the world scene and begins
      // the phase 3 slide-out into the stage.
      if (timer > 0) {
        timer--;
        if (timer <= 0) {
          game.worldScene.reset();
          game.state = 16;
          phase = 3;
          timer = 10;
          GameView.playSoundEvent(2);
          return;
        }
      }
      break;
    case 3:
      timer--;
      // With closing set, phase 3 ends by reloading and resetting the plane scene and returning to
      // phase 0; timer stays 0, so phase 0 counts up from there.
      if (closing) {
        if (timer <= 0) {
          game.planeScene.loadBitmaps();
          game.planeScene.resetState();
          phase = 0;
        }
      } else if (timer <= 0) {
        // Without closing, the slide-out finishes in game state 20; the music switch happens
        // halfway, at timer 5.
        game.state = 20;
        game.stageDialogScene.releaseBitmaps();
        return;
      } else if (timer == 5) {
        GameView.switchMusic(GameView.menuMusic, GameView.bossMusic, GameView.gameMusic);
        break;
      }
      break;
    case 10:
      timer++;
      // Phase 10 ends by recycling the world scene and entering phase 1 with timer 0, so phase 1
      // then takes ten ticks instead of two.
      if (timer >= 10) {
        timer = 0;
        game.worldScene.recycle();
        phase = 1;
      }
      break;
    }
  }

  /** Resets the world scene and starts the closing scroll animation. */
  public final void startStage() {
    // Leaves closing as is; it is false after phase 0 completes, so phase 3 then draws the world
    // scene and ends in game state 20.
    game.worldScene.reset();
    phase = 3;
    timer = 10;
  }

  /** Pauses the game scene and restarts the timer at 3. */
  public final void startClose() {
    // Leaves phase unchanged: in phase 2 a timer of 3 gives a three-tick countdown before the
    // stage slide-out, with input blocked meanwhile.
    GameScene.paused = true;
    timer = 3;
    animating = false;
  }
}
