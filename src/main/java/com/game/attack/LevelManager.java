package com.game.attack;

import com.game.MainGame.BitmapHelper;
import com.game.MainGame.BossSelectScreen;
import com.game.MainGame.EffectManager;
import com.game.MainGame.GameScene;
import com.game.MainGame.GameView;
import com.game.MainGame.MainMenuScreen;

/**
 * The stage script. Story stage k (and stage k of the ranked run) is the asset stagek.txt: rows
 * of six numbers, "tick type x y stop kind", each handed to EffectManager.spawn once the stage
 * tick reaches it; the last row is the stage's boss. The script and the tick are shared by every
 * instance.
 */
public final class LevelManager {
    public static int tick = 0;
    /**
     * Enemies defeated in this stage.
     */
    public static int defeatedCount = 0;
    static int[] script;
    static int next;
    GameView game;

    public LevelManager(GameView game) {
        this.game = game;
    }

    /**
     * The script of GameScene.gameMode: stages 1 to 12, or in boss mode (121 to 132) the boss
     * chosen on the boss select screen, whose attack set is 100 + progressCap.
     */
    public final void reset() {
        if (GameScene.gameMode > 12) {
            int type = BossSelectScreen.selectedBossId + (BossSelectScreen.progressCap < 9 ? 0 : 6);
            start(new int[]{30, type, 240, -150, 0, 100 + BossSelectScreen.progressCap});
        } else {
            start(BitmapHelper.readIntsFromAsset("stage" + GameScene.gameMode + ".txt", this.game.getContext()));
        }
    }

    /**
     * The ranked run's next stage, MainMenuScreen.sceneIndex.
     */
    public final void reload() {
        start(BitmapHelper.readIntsFromAsset("stage" + MainMenuScreen.sceneIndex + ".txt", this.game.getContext()));
    }

    private static void start(int[] rows) {
        script = rows;
        next = 0;
        tick = 0;
        defeatedCount = 0;
    }

    public final void spawnEnemies(EffectManager map) {
        while (script != null && next + 5 < script.length && script[next] <= tick) {
            map.spawn(script[next + 1], script[next + 2], script[next + 3], script[next + 4], script[next + 5]);
            next += 6;
        }
        tick++;
    }
}
