package com.game.attack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.MediaPlayer;
import com.game.MainGame.EffectManager;
import com.game.MainGame.GameScene;
import com.game.MainGame.GameView;
import com.game.MainGame.MainLeiDian;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The rules that differ per enemy kind, on the play scene of the real game (its thread held).
 * Enemies are made as the stage script makes them, through EffectManager.spawn, and moved by hand.
 */
@RunWith(RobolectricTestRunner.class)
public class EnemyRulesTest {
   private GameScene scene;

   @Before
   public void start() {
      GameView.running = false;
      Robolectric.buildActivity(MainLeiDian.class).setup();
      scene = GameView.instance.worldScene;
      GameView.musicEnabled = false; // sound off: the players stay idle
      GameView.menuMusic = new MediaPlayer();
      GameView.gameMusic = new MediaPlayer();
      GameView.bossMusic = new MediaPlayer();
      EffectManager.count = 0;
   }

   @After
   public void stop() {
      EffectManager.count = 0;
      GameView.running = true;
   }

   private Enemy spawn(int type, float x, float y, int stop, int kind) {
      scene.stageMap.spawn(type, x, y, stop, kind);
      return scene.stageMap.objects[EffectManager.count - 1];
   }

   private static int state(Enemy boss) throws Exception {
      return boss.getClass().getDeclaredField("state").getInt(boss);
   }

   /** Each walker kind and pattern comes on screen, stays while its centre is there, and goes once it has left. */
   @Test
   public void eachWalkerPatternKeepsItOnScreenUntilItLeaves() {
      // type, x, y, stop: entries from the top (stop is a y), the left and the right (stop is an x)
      int[][] rows = {{0, 240, -50, 300}, {1, -50, 300, 240}, {2, 530, 300, 240}, {3, -50, 200, 0},
            {4, 530, 200, 0}, {5, 240, -50, 0}, {10, 240, -50, 300}, {11, -50, 300, 240},
            {12, 530, 300, 240}, {13, 100, -50, 300}, {14, 380, -50, 300}, {15, 240, -50, 300},
            {20, 240, -50, 300}, {21, 240, -50, 300}, {22, 240, -50, 300}, {23, -50, 300, 240},
            {24, 530, 300, 240}, {25, 100, -50, 300}, {26, 380, -50, 300}, {27, 240, -50, 300},
            {30, 240, -50, 300}, {31, -50, 300, 240}, {32, 530, 300, 240}, {40, 240, -50, 300},
            {41, -50, 300, 240}, {42, 530, 300, 240}, {50, 240, -50, 300}, {51, -50, 300, 240},
            {52, 530, 300, 240}};
      for (int[] r : rows) {
         Enemy e = spawn(r[0], r[1], r[2], r[3], 1);
         boolean seen = false;
         for (int t = 0; t < 1000 && e.alive; t++) {
            e.update(scene.bulletList);
            boolean on = e.x > 0 && e.x < 480 && e.y > 0 && e.y < 800;
            assertTrue("type " + r[0] + " removed on screen at " + e.x + "," + e.y, e.alive || !on);
            seen |= on;
         }
         assertTrue("type " + r[0] + " never came on screen", seen);
         assertFalse("type " + r[0] + " never left", e.alive);
      }
      scene.bulletList.clear();
   }

   /**
    * Each boss class: hp run out in the first phase starts the change (hp refilled, hits
    * absorbed), run out in the second the death, which removes it.
    */
   @Test
   public void bossPhasesChangeWithHp() throws Exception {
      for (int type = 101; type <= 106; type++) {
         Enemy e = spawn(type, 240, -150, 0, type);
         while (state(e) == 0) {
            e.update(scene.bulletList);
         }
         float full = e.hp;
         e.takeHit(e.x, e.y, full / 2, scene);
         assertEquals(type + " phase 1 hit", full / 2, e.hp, 0.01f);
         e.takeHit(e.x, e.y, full, scene);
         assertEquals(type + " changes", 2, state(e));
         assertEquals(2, GameScene.progressType);
         assertTrue(e.takeHit(e.x, e.y, full, scene));
         assertEquals(type + " refilled, absorbs hits", full, e.hp, 0.01f);
         while (state(e) == 2) {
            e.update(scene.bulletList);
         }
         e.takeHit(e.x, e.y, full, scene);
         assertEquals(type + " dies", 4, state(e));
         for (int t = 0; t < 60; t++) {
            e.update(scene.bulletList);
         }
         assertFalse(type + " removed", e.alive);
      }
   }

   /** The fire-beam boss (102) keeps drawing its tail where it was when its wings open. */
   @Test
   @GraphicsMode(GraphicsMode.Mode.NATIVE)
   public void theFireBeamBossKeepsItsTailWhenItsWingsOpen() throws Exception {
      scene.stageMap.loadFrames(3);
      Enemy e = spawn(102, 240, -150, 0, 102);
      while (state(e) == 0) {
         e.update(scene.bulletList);
      }
      int tail = tailPixel(e);
      e.takeHit(e.x, e.y, e.hp, scene);
      assertEquals(2, state(e));
      assertEquals(tail, tailPixel(e));
   }

   /** Above the body only the tail is drawn: 130 px over the boss's centre. */
   private static int tailPixel(Enemy boss) {
      Bitmap shot = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
      boss.draw(new Canvas(shot), new Paint());
      return shot.getPixel((int) boss.x, (int) boss.y - 130);
   }

   /** Each walker kind's kill drops |kind| * 4 crystals, plus one pickup for kinds -4..-1. */
   @Test
   public void aKillDrops() {
      for (int type = 0; type <= 50; type += 10) {
         int before = scene.effectList.count;
         Enemy e = spawn(type, 240, 300, 300, -2);
         while (e.alive) {
            assertTrue(e.takeHit(e.x, e.y, 10, scene));
         }
         assertEquals("type " + type, before + 9, scene.effectList.count);
         assertFalse(e.takeHit(e.x, e.y, 10, scene));
      }
   }
}
