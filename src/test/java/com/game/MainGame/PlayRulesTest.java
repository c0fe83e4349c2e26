package com.game.MainGame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.MediaPlayer;
import com.game.attack.Enemy;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules a stage rests on, played update by update on the real play screen with no game thread
 * running (the test is the loop). The ranked run's stage 0 has no script, so only what a test puts
 * on the screen is there.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayRulesTest {
   private GameView game;
   private GameScene scene;

   @Before
   public void open() {
      GameView.running = false;
      Robolectric.buildActivity(MainLeiDian.class).setup();
      game = GameView.instance;
      scene = game.worldScene;
      GameView.musicEnabled = false; // sound off: the players stay idle
      GameView.menuMusic = new MediaPlayer();
      GameView.gameMusic = new MediaPlayer();
      GameView.bossMusic = new MediaPlayer();
   }

   @After
   public void close() {
      GameView.running = true;
   }

   /** Enters play in the given mode with the ship flown in; stage 2, 3 lives, by default. */
   private void play(int mode) {
      GameScene.gameMode = mode;
      GameScene.stock = 3;
      GameState.charge = 0;
      SaveManager.saveSlot = 2;
      MainMenuScreen.pendingExit = false;
      scene.loadBitmaps();
      MainMenuScreen.sceneIndex = 0;
      scene.resetForNext();
      run("ship flown in", () -> GameState.state == 0);
   }

   private void run(String what, BooleanSupplier done) {
      for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
         scene.update();
      }
      assertTrue(what, done.getAsBoolean());
   }

   private int pickups(int kind) {
      int n = 0;
      for (int i = 0; i < scene.effectList.count; i++) {
         n += scene.effectList.list[i].kind == kind ? 1 : 0;
      }
      return n;
   }

   private void bulletOnShip() {
      scene.bulletList.spawnWithAngle(0, GameState.playerX, GameState.playerY, 0, 0);
      scene.update();
   }

   @Test
   public void shotsKillAWalkerWhoseDropsTheShipCollects() {
      play(2);
      scene.stageMap.spawn(0, 240, -50, 300, -1); // carries a charge
      Enemy walker = scene.stageMap.objects[EffectManager.count - 1];
      int charge = GameState.charge;
      float score = GameScene.score;
      run("walker shot down", () -> !walker.alive);
      assertEquals(1, pickups(5));
      assertEquals(4, pickups(1));
      scene.player.handleTouch(240, 700);
      scene.player.handleMove(240, 400); // the ship follows the finger up to the drops
      assertEquals(350f, GameState.playerY, 0f);
      run("drops collected", () -> scene.effectList.count == 0);
      assertEquals(charge + 1, GameState.charge);
      assertTrue(GameScene.score > score);
   }

   @Test
   public void aBulletCostsALifeAndTheShipBlinksUnhurtAfterwards() {
      play(2);
      bulletOnShip();
      assertEquals(2, GameScene.stock);
      assertEquals(21, GameState.state);
      run("back after the hit", () -> GameState.state == 22);
      bulletOnShip();
      assertEquals(2, GameScene.stock);
      run("blinking over", () -> GameState.state == 0);
      bulletOnShip();
      assertEquals(1, GameScene.stock);
   }

   @Test
   public void theLastLifeEndsTheRunWithAGameOverOffer() {
      play(2);
      GameScene.stock = 1;
      bulletOnShip();
      run("offer open", () -> game.state == 6);
      assertEquals(10, game.shopScene.variant); // story: the continue offer
      assertEquals(20, game.shopScene.returnScene);

      play(121);
      GameScene.stock = 1;
      bulletOnShip();
      run("offer open", () -> game.state == 6);
      assertEquals(20, game.shopScene.variant); // boss mode
   }

   @Test
   public void theBossDefeatClearsTheStageOrReturnsToBossSelect() {
      play(1);
      GameScene.stock = 99;
      scene.stageMap.spawn(101, 240, -150, 0, 101);
      Enemy boss = scene.stageMap.objects[EffectManager.count - 1];
      run("stage clear", () -> {
         boss.hp = Math.min(boss.hp, 1f); // each phase falls to the next shot
         return game.state == 22;
      });

      BossSelectScreen.selectedBossId = 101; // first boss, second row
      BossSelectScreen.progressCap = 2;
      scene.stageMap.loadFrames(2);
      play(121);
      GameScene.stock = 99;
      scene.stageMap.reset(); // boss mode sends the chosen boss
      run("boss sent", () -> EffectManager.count == 1);
      Enemy chosen = scene.stageMap.objects[0];
      assertTrue(chosen instanceof com.game.attack.BossEnemy);
      assertEquals(102, chosen.type); // the row's attack set
      run("back to boss select", () -> {
         chosen.hp = Math.min(chosen.hp, 1f);
         return game.state == 17;
      });
      assertEquals(10, game.transitionSceneA.level);
   }

   @Test
   public void theBossBarSlidesOutOnceItHasEnded() {
      play(2);
      GameScene.progressType = 1;
      GameScene.progress = GameScene.progressMax = 0; // the bar has ended
      GameScene.flashTicks = 10;
      Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
      run("bar gone", () -> {
         scene.draw(canvas, new Paint());
         return GameScene.flashTicks == 0;
      });
   }

   /** A boss's newest row cleared unlocks the next row; a row cleared again unlocks nothing. */
   @Test
   public void aClearedBossRowUnlocksTheNextRowOnce() {
      BossSelectScreen bosses = game.bossSelectScene;
      bosses.selectedIndex = 5;
      BossSelectScreen.bossProgress[5] = 1;
      bosses.screenState = 10;
      bosses.timer = 0;
      bosses.onTouchDown(240, 280); // row 1
      bosses.onTouchUp(240, 280);
      for (int i = 0; i < 4; i++) {
         bosses.update();
      }
      assertEquals(6, BossSelectScreen.progressCap); // the row's attack set, 106
      bosses.onLevelCleared();
      assertEquals(2, BossSelectScreen.bossProgress[5]);
      bosses.onLevelCleared();
      assertEquals(2, BossSelectScreen.bossProgress[5]);
   }
}
