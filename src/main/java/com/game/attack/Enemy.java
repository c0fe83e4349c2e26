/*
 * Base for enemies: holds shared position, hp, type and liveness fields, leaves draw, update and
 * takeHit to subclasses, and provides an onDefeated that counts a kill.
 */
package com.game.attack;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.game.MainGame.GameScene;
import com.game.MainGame.LevelSelectView;
import com.game.MainGame.ParticleEmitter;

public abstract class Enemy {
    public int flashTimer;
    public boolean alive;
    public float x;
    public float y;
    public float baseX;
    public float hp;
    public int type;
    public static int globalCountA = 0;
    public static int globalCountB = 0;

    public abstract void draw(Canvas canvas, Paint paint);

    public abstract void update(ParticleEmitter emitter);

    /**
     * Counts only while alive is true, raising defeatedCount and bestScore by 1. The three unlocks
     * are separate checks, so each still-locked entry whose threshold bestScore has reached opens
     * in the same call, each with its own banner. Types −4 to −1 drop effect kind type + 6, so −3
     * drops kind 3.
     */
    public void onDefeated(GameScene ctx) {
        if (this.alive) {
            LevelManager.defeatedCount++;
            GameScene.bestScore += 1.0f;
            if (!LevelSelectView.unlocked[10] && GameScene.bestScore >= 500.0f) {
                LevelSelectView.unlocked[10] = true;
                ctx.game.bannerScene.show(20, 240.0f, 60.0f, 20);
            } if (!LevelSelectView.unlocked[11] && GameScene.bestScore >= 1000.0f) {
                LevelSelectView.unlocked[11] = true;
                ctx.game.bannerScene.show(21, 240.0f, 60.0f, 20);
            } if (!LevelSelectView.unlocked[12] && GameScene.bestScore >= 2000.0f) {
                LevelSelectView.unlocked[12] = true;
                ctx.game.bannerScene.show(22, 240.0f, 60.0f, 20);
            }
            switch (this.type) {
                case -4:
                case -3:
                case -2:
                case -1:
                    ctx.effectList.drop(this.type + 6, this.x, this.y);
                    break;
            }
        }
    }

    public abstract boolean takeHit(float hitX, float hitY, float damage, GameScene ctx);
}
