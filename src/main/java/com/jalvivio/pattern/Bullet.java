/*
 * Moves a bullet in a straight line along its angle, kills it once it leaves the play area, draws
 * it rotated while on screen, and on a hit spawns a jittered particle and dies.
 */
package com.jalvivio.pattern;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.game.MainGame.BitmapHelper;
import com.game.MainGame.GameScene;
import com.game.MainGame.GameView;

public final class Bullet extends Sprite
{

	final int speed = 60;
	Bitmap frames[];
	int halfWidth, halfHeight, variant;

	public Bullet(Bitmap aImage[], float ax, float ay, float angle,
			float aradius, int aVariant)
	{
		frames = aImage;
		x = ax;
		y = ay;
		this.angle = angle;
		variant = aVariant;

		halfWidth = frames[0].getWidth() / 2;
		halfHeight = frames[0].getHeight() / 2;
		float r = angle * 3.1415f / 180.0f;  // 角度转化为弧度
		// Angle 0 gives dx 0 and dy -60 (straight up); angle 90 gives dx 60 and dy about 0.
		dx = (float) (((double) speed) * Math.sin(r));
		dy = (float) (((double) -speed) * Math.cos(r));

		radius = aradius;
		alive = true;
	}

	@Override
	public final void update(GameScene stage)
	{
		x += dx;
		y += dy;

		if (x < -10 || x > 480 || y < -10 || y > 810)
			alive = false;
	}

	@Override
	public final void draw(Canvas g, Paint paint)
	{
		if (x - GameScene.scrollOffsetX > -halfWidth
				&& x - GameScene.scrollOffsetX < 480 + halfWidth)
		{
			// Variant 1 always draws the first frame; other variants pick frame 0 or 1 at random
			// on each draw, so frames needs at least two entries.
			if (variant == 1)
			{
				BitmapHelper.drawRotated(g, frames[0],
						x - GameScene.scrollOffsetX, y, angle, halfWidth,
						halfHeight, paint);
			}
			else
			{
				BitmapHelper.drawRotated(g,
						frames[Math.abs(GameView.random.nextInt() % 2)], x - GameScene.scrollOffsetX,
						y, angle, halfWidth, halfHeight, paint);
			}
		}
	}

	@Override
	public final void onHit(GameScene stage)
	{
		// Java's % keeps the sign of the dividend, so the x and y jitters fall in -19..19 and the
		// third argument in -2..0.
		stage.particleList.spawn(10, x
				+ GameView.random.nextInt() % 20, y + GameView.random.nextInt() % 20, -Math.abs(GameView.random.nextInt()
				% 3), 3);
		alive = false;
	}

}
