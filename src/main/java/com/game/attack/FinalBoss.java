package com.game.attack;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.game.MainGame.GameScene;
import com.game.MainGame.ParticleEmitter;

/**
 * The stage-select preview for the newest stage, whose boss is not shown yet: one still image
 * centred where the other previews stand. It never moves, fires or takes hits.
 */
public final class FinalBoss extends Enemy {
    Bitmap image;

    public FinalBoss(Bitmap bitmap) {
        this.image = bitmap;
        this.x = 240.0f;
        this.y = 245.0f;
        this.alive = true;
    }

    @Override // com.game.attack.Enemy
    public final void draw(Canvas canvas, Paint paint) {
        canvas.drawBitmap(this.image, this.x - this.image.getWidth() / 2, this.y - this.image.getHeight() / 2, paint);
    }

    @Override // com.game.attack.Enemy
    public final void update(ParticleEmitter emitter) {
    }

    @Override // com.game.attack.Enemy
    public final boolean takeHit(float hitX, float hitY, float damage, GameScene ctx) {
        return false;
    }
}
