package com.game.MainGame;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import com.jalvivio.pattern.Sparkle;

/**
 * Spawns Sparkle particles at chosen or player-aimed angles.
 *
 * Particles are stored in a fixed-size array (500 slots).
 */
public final class ParticleEmitter {
  Bitmap[] frames = new Bitmap[24];
  Sparkle[] particles;
  int count;
  GameScene scene;

  public ParticleEmitter(GameScene gs) {
    scene = gs;
    particles = new Sparkle[500];
  }

  private void addParticle(int type, float x, float y, float vx, float vy, float angle) {
    // Once all 500 slots are used, further spawns are dropped without notice.
    if (count < particles.length) {
      particles[count] = new Sparkle(type, frames, x, y, vx, vy, angle);
      count++;
    }
  }

  /** Loads the 24 particle frames from the atlas. */
  public final void loadFrames() {
    frames[0] = BitmapLoader.loadBitmap(290);
    frames[1] = BitmapLoader.loadBitmap(279);
    frames[2] = BitmapLoader.loadBitmap(273);
    frames[3] = BitmapLoader.loadBitmap(272);
    frames[4] = BitmapLoader.loadBitmap(271);
    frames[5] = BitmapLoader.loadBitmap(270);
    frames[6] = BitmapLoader.loadBitmap(269);
    frames[7] = BitmapLoader.loadBitmap(268);
    frames[8] = BitmapLoader.loadBitmap(267);
    frames[9] = BitmapLoader.loadBitmap(283);
    frames[10] = BitmapLoader.loadBitmap(289);
    frames[11] = BitmapLoader.loadBitmap(288);
    frames[12] = BitmapLoader.loadBitmap(287);
    frames[13] = BitmapLoader.loadBitmap(286);
    frames[14] = BitmapLoader.loadBitmap(285);
    frames[15] = BitmapLoader.loadBitmap(284);
    frames[16] = BitmapLoader.loadBitmap(282);
    frames[17] = BitmapLoader.loadBitmap(281);
    frames[18] = BitmapLoader.loadBitmap(280);
    frames[19] = BitmapLoader.loadBitmap(278);
    frames[20] = BitmapLoader.loadBitmap(277);
    frames[21] = BitmapLoader.loadBitmap(276);
    frames[22] = BitmapLoader.loadBitmap(275);
    frames[23] = BitmapLoader.loadBitmap(274);
  }

  /**
   * Spawn a particle at (x, y) fired at an angle (in degrees relative
   * to straight down).
   */
  public final void spawnWithAngle(int type, float x, float y, float speed, float angle) {
    // Angle 0 gives vx 0 and vy = speed, which is straight down. Angle 90 gives vx = -speed, which
    // is leftward.
    float radians = 3.1415F * angle / 180.0F;
    addParticle(type, x, y, (float) (-speed * Math.sin(radians)), (float) (speed * Math.cos(radians)), angle);
  }

  /** Render every live particle. */
  public final void draw(Canvas canvas, Paint paint) {
    for (int i = 0; i < count; i++) {
      if (particles[i] != null) {
        particles[i].draw(canvas, paint);
      }
    }
  }

  /** Hands every particle's position to the sink and empties the emitter. */
  public final void flushTo(EffectList sink) {
    // Swap-remove: slot 0 is sent, then the last particle moves into slot 0. The sink therefore
    // sees particles out of spawn order, and all slots end null with count 0.
    while (count > 0) {
      sink.drop(1, particles[0].x, particles[0].y);
      particles[0] = particles[count - 1];
      particles[count - 1] = null;
      count--;
    }
  }

  /** Wipe all live particles. */
  public final void clear() {
    // Nulls every slot, not only the first count slots.
    for (int i = 0; i < particles.length; i++) {
      particles[i] = null;
    }
    count = 0;
  }

  /**
   * Spawn a particle aimed at the player at an offset angle.
   * Uses trig to calculate the base direction then adds the
   * spread angle.
   */
  public final void spawnAimed(int type, float x, float y, float speed, float angle) {
    // The player x includes scrollOffsetX. If the player is 100 px below and 100 px left,
    // atan2(100, 100) adds 45 degrees, and vx = -speed * sin 45 moves toward the player.
    double dx = x - (GameState.playerX + GameScene.scrollOffsetX);
    float aimAngle = angle + (float) Math.atan2(dx, GameState.playerY - y) * 180.0F / 3.1415F;
    float radians = aimAngle * 3.1415F / 180.0F;
    addParticle(type, x, y, (float) (-speed * Math.sin(radians)), (float) (speed * Math.cos(radians)), aimAngle);
  }
}
