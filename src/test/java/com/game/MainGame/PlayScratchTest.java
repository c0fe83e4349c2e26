package com.game.MainGame;

import android.media.MediaPlayer;
import com.game.attack.Enemy;
import com.game.attack.LevelManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayScratchTest {
   @Test
   public void allStages() {
      GameView.running = false;
      Robolectric.buildActivity(MainLeiDian.class).setup();
      GameView game = GameView.instance;
      GameScene scene = game.worldScene;
      GameView.musicEnabled = false;
      GameView.menuMusic = new MediaPlayer();
      GameView.gameMusic = new MediaPlayer();
      GameView.bossMusic = new MediaPlayer();
      SaveManager.saveSlot = 5;
      MainLeiDian.musicEnabled = false;
      android.graphics.Bitmap bmp = android.graphics.Bitmap.createBitmap(480, 800, android.graphics.Bitmap.Config.ARGB_8888);
      android.graphics.Canvas canvas = new android.graphics.Canvas(bmp);
      for (int k = 1; k <= 12; k++) {
         GameScene.gameMode = k;
         GameScene.stock = 99;
         GameState.charge = 3;
         scene.loadBitmaps();
         scene.reset();
         int maxOn = 0, spawned = 0, inView = 0; int bossTick = -1; int t;
         for (t = 0; t < 4000 && game.state == 20; t++) {
            int before = EffectManager.count;
            scene.update();
            if (t % 3 == 0) scene.draw(canvas, new android.graphics.Paint());
            maxOn = Math.max(maxOn, EffectManager.count);
            inView = Math.max(inView, EffectManager.inViewCount);
            for (int i = 0; i < EffectManager.count; i++) {
               Enemy e = scene.stageMap.objects[i];
               if (e.type >= 100 && bossTick < 0) bossTick = t;
            }
            if (game.state != 20) break;
            if (GameState.state == 21) GameState.state = 0;
         }
         System.out.println("STAGE " + k + " ticks " + t + " state " + game.state + " killed " + LevelManager.spawnedCount + " maxOn " + maxOn + " inView " + inView + " boss@" + bossTick + " stock " + GameScene.stock + " score " + GameScene.levelScore);
         game.state = 20;
      }
   }
}
