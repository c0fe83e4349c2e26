/*
 * Animates a decorative particle that drifts by dx and dy and blinks by bouncing an overlay alpha
 * between 0 and 255. Kinds 8 to 11 also spin. Each kind k draws frames[2k] as a base and
 * frames[2k+1] as the blinking overlay, so kind 11 needs 24 bitmaps. Kinds outside 0..11 neither
 * move nor draw.
 */
package com.jalvivio.pattern;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.game.MainGame.BitmapHelper;
import com.game.MainGame.GameScene;
import com.game.MainGame.GameView;

public final class Sparkle
{

	Bitmap frames[];
	public float x, y, dx, dy, angle;
	public int kind, scale;
	int alpha;
	int alphaStep;
	public boolean alive;

	public Sparkle(int type, Bitmap images[], float x, float y, float dx,
			float dy, float angle)
	{
		frames = images;

		this.x = x;
		this.y = y;
		this.dx = dx;
		this.dy = dy;
		this.angle = angle;
		this.kind = type;
		scale = 1;
		switch (this.kind)
		{
		case 8:
		case 9:
		case 10:
		case 11:
			// Spinning kinds ignore the angle passed in and start at a random angle in [0, 360).
			this.angle = GameView.random.nextFloat() * 360.0f;
		}
		// Starting alpha is 0..254 and the step size is 55..254, with a random sign.
		alpha = Math.abs(GameView.random.nextInt() % 255);
		alphaStep = Math.abs(GameView.random.nextInt() % 200) + 55;
		if (GameView.random.nextInt() % 2 == 0)
			alphaStep = -alphaStep;
		alive = true;
	}

	public final void update()
	{
		alpha += alphaStep;
		// Bounce example: alpha 200 with step 100 reaches 300, is clamped to 255, and the step
		// becomes -100.
		if (alpha > 255)
		{
			alpha = 255;
			alphaStep = -Math.abs(alphaStep);
		}
		else if (alpha < 0)
		{
			alpha = 0;
			alphaStep = Math.abs(alphaStep);
		}

		switch (kind)
		{
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
			x += dx;
			y += dy;
			break;
		case 8:
		case 9:
		case 10:
		case 11: // 移动并旋转
			x += dx;
			y += dy;
			angle += 15;
			break;
		}

		if (x < -10 || x > 480 || y < -10 || y > 810)
			alive = false;
	}

	public final void draw(Canvas g, Paint paint)
	{
		switch (kind)
		{
		case 0:
		case 1:
		case 2:
		case 3:
			// The bitmap's top-left corner sits 16 px left of and above (x, y); this test reduces
			// to a screen x between 0 and 512.
			if (x - 16 - GameScene.scrollOffsetX > -16
					&& x - 16 - GameScene.scrollOffsetX < 480 + 16)
			{
				g.drawBitmap(frames[kind * 2], x - 16 - GameScene.scrollOffsetX,
						y - 16, paint);
				// Only the overlay uses the animated alpha; resetting it to 255 afterwards keeps
				// the shared Paint from fading whatever is drawn next.
				paint.setAlpha(alpha);
				g.drawBitmap(frames[kind * 2 + 1], x - 16
						- GameScene.scrollOffsetX, y - 16, paint);
				paint.setAlpha(255);
			}
			break;
		case 4:
		case 5:
		case 6:
		case 7:
			if (x - GameScene.scrollOffsetX > -30
					&& x - GameScene.scrollOffsetX < 480 + 30)
			{
				BitmapHelper.drawRotated(g, frames[kind * 2]
						, x - GameScene.scrollOffsetX, y, angle, 17, 17, paint);
				paint.setAlpha(alpha);
				BitmapHelper.drawRotated(g, frames[kind * 2 + 1]
						, x - GameScene.scrollOffsetX, y, angle, 17, 17, paint);
				paint.setAlpha(255);
			}
			break;
		case 8:
		case 9:
		case 10:
		case 11:
			if (x - GameScene.scrollOffsetX > -30
					&& x - GameScene.scrollOffsetX < 480 + 30)
			{
				BitmapHelper.drawRotated(g, frames[kind * 2]
						, x - GameScene.scrollOffsetX, y, angle, 10, 31, paint);
				paint.setAlpha(alpha);
				BitmapHelper.drawRotated(g, frames[kind * 2 + 1]
						, x - GameScene.scrollOffsetX, y, angle, 10, 31, paint);
				paint.setAlpha(255);
			}
		}
	}

}
