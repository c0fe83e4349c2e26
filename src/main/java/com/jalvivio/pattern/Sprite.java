/*
 * Common base for moving game objects: position, velocity, angle, hit radius and an alive flag,
 * plus per-frame update, draw and hit callbacks.
 */
package com.jalvivio.pattern;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.game.MainGame.GameScene;

public abstract class Sprite
{

	public float x, y, dx, dy, angle, radius;

	public boolean alive;

	public abstract void update(GameScene stage);

	public abstract void draw(Canvas g, Paint paint);

	public abstract void onHit(GameScene stage);
}
