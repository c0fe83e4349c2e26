/*
 * Moves a bomb that stays locked to the player horizontally and climbs a fixed step on each
 * update. It is drawn rotated while on screen, and on a hit it spawns a particle effect chosen by
 * its bitmap width, then marks itself dead.
 */
package com.jalvivio.pattern;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.game.MainGame.BitmapHelper;
import com.game.MainGame.GameState;
import com.game.MainGame.GameScene;

public final class Bomb extends Sprite
{

	final int speed = 60;
	Bitmap frames[];
	int halfWidth, halfHeight, frameIndex;
	float offsetY;

	public Bomb(Bitmap images[], float x, float y, float angle, float aRadius,
			int aFrameIndex)
	{
		frames = images;
		this.x = x;
		this.y = y;
		this.angle = angle;
		frameIndex = aFrameIndex;

		halfWidth = frames[0].getWidth() / 2;
		halfHeight = frames[0].getHeight() / 2;
		float r = angle * 3.1415f / 180.0f;  // 角度转化为弧度
		dx = (float) (((double) speed) * Math.sin(r));
		dy = (float) (((double) -speed) * Math.cos(r));

		radius = aRadius;
		alive = true;
	}

	@Override
	public final void update(GameScene stage)
	{
		// Horizontal position follows the player on every update, shifted by the scroll offset so
		// x stays in the same coordinates that draw subtracts the offset from.
		x = GameState.playerX + GameScene.scrollOffsetX;
		offsetY -= 80; // 每帧向上累计偏移80
		// After three updates offsetY is -240, so y = playerY + 8 - 240; the constructor's y is
		// replaced on the first update.
		y = GameState.playerY + 8 + offsetY;

		// y may fall to -80 before the bomb dies, a wider upper margin than the -10 used for x.
		if (x < -10 || x > 480 || y < -80 || y > 810)
			alive = false;
	}

	@Override
	public final void draw(Canvas g, Paint paint)
	{
		if (x - GameScene.scrollOffsetX > -halfWidth
				&& x - GameScene.scrollOffsetX < 480 + halfWidth)
		{
			BitmapHelper.drawRotated(g, frames[frameIndex]
					, x - GameScene.scrollOffsetX, y, angle, halfWidth,
					halfHeight, paint);
		}
	}

	@Override
	public final void onHit(GameScene stage)
	{
		// The first frame's width picks the particle type and its vertical offset: width 11 spawns
		// 20 px lower, width 25 spawns 10 px lower, and any other width spawns at y.
		if (frames[0].getWidth() == 11)
		{
			stage.particleList.spawn(11, x, y + 20, 0, 3);
		}
		else if (frames[0].getWidth() == 25)
		{
			stage.particleList.spawn(13, x, y + 10, 0, 3);
		}
		else
		{
			stage.particleList.spawn(14, x, y, 0, 3);
		}
		alive = false;
	}

}
