/*
 * Drives a homing missile through two states. For its first 8 updates it drifts 7 px sideways and
 * 4 px down, then takes a random target from the stage map. On each later update it turns up to 15
 * degrees toward that target while moving at half speed. It chases a target only while the target
 * is alive and above it; otherwise it keeps flying straight at its current angle.
 */
package com.jalvivio.pattern;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.game.attack.Enemy;
import com.game.MainGame.BitmapHelper;
import com.game.MainGame.EffectManager;
import com.game.MainGame.GameState;
import com.game.MainGame.GameScene;
import com.game.MainGame.GameView;

public final class Missile extends Sprite
{

	Bitmap frames[];
	int phase, halfWidth, halfHeight, startDx, startDy;

	final int speed = 60;
	final int turnRate = 15;
	Enemy target;

	int state;
	int stepCounter;

	public Missile(Bitmap images[], float ax, float ay, float angle,
			float aradius)
	{
		frames = images;
		x = ax;
		y = ay;
		this.angle = angle;
		phase = 0;

		halfWidth = frames[0].getWidth() / 2;
		halfHeight = frames[0].getHeight() / 2;
		float r = angle * 3.1415f / 180.0f;  // 角度转化为弧度
		dx = (float) (((double) speed) * Math.sin(r));
		dy = (float) (((double) -speed) * Math.cos(r));

		radius = aradius;
		alive = true;

		// The sideways drift is +7 when the missile's screen x is right of the player and -7
		// otherwise.
		if (x - GameScene.scrollOffsetX > GameState.playerX)
			startDx = 7;
		else
			startDx = -7;
		startDy = 4;
	}

	@Override
	public final void update(GameScene stage)
	{
		EffectManager em = null;
		// em stays null when there is no stage; each target lookup below checks stage first.
		if(stage != null){
			em = stage.stageMap;
		}
		float r;
		switch (state)
		{
		case 0: // Don't know target yet
		{
			switch (phase)
			{
			case 0:
				if (stepCounter < 8)
				{
					stepCounter++;

					x += startDx;
					y += startDy;

					// After 8 steps the missile has moved 56 px sideways and 32 px down, and
					// homing begins on the next update.
					if (stepCounter == 8)
					{
						state = 1;
						stepCounter = 0;
						
						if(stage != null)
							target = em.randomObject();
					}
				}
				break;
			case 1:
				state = 1;
				if(stage != null)
					target = em.randomObject();
				break;
			}
			break;
		}
		case 1: // Adjust
		{
			if (target != null && target.alive && target.y < y)
			{
				// Bearing to the target in degrees, with 0 pointing up and 90 to the right, the
				// same convention the constructor uses for dx and dy.
				r = 180.0f
						* (float) Math.atan2(target.x - x, y
								- target.y) / 3.1415f;
				if (Math.abs(angle - r) < this.turnRate)
				{
					angle = r;
				}
				else
				{
					// Turns the shorter way around the circle: with angle 170 and r -170, angle -
					// r is 340, so the angle grows to 185 and is wrapped below to -175.
					if (angle < r)
					{
						if (!(r - angle < 180))
						{
							angle = angle - this.turnRate;
						}
						else
						{
							angle = angle + this.turnRate;
						}
					}
					else
					{
						if (!(angle - r < 180))
						{
							angle = angle + this.turnRate;
						}
						else
						{
							angle = angle - this.turnRate;
						}
					}
				}

				if (angle < -180)
				{
					angle = angle + 360;
				}
				else if (angle > 180)
				{
					angle = angle - 360;
				}
			}

			r = angle * 3.1415f / 180.0f;
			// Homing speed is half the launch speed, 30 units per update.
			dx = (float) (((double) speed / 2) * Math.sin(r));
			dy = (float) (((double) -speed / 2) * Math.cos(r));

			x += dx;
			y += dy;
			break;
		}
		}

		if (x < -10 || x > 480 || y < -10 || y > 810)
			alive = false;
	}

	@Override
	public final void draw(Canvas g, Paint paint)
	{
		// There is no on-screen check here, and the frame switches at random between the first two
		// bitmaps on each draw.
		BitmapHelper.drawRotated(
				g,
				frames[Math.abs(GameView.random.nextInt() % 2)],
				x - GameScene.scrollOffsetX, y, angle, halfWidth, halfHeight, paint);
	}

	@Override
	public final void onHit(GameScene stage)
	{
		stage.particleList.spawn(12, x
				+ GameView.random.nextInt() % 20, y + GameView.random.nextInt() % 20, 0, 8);
		alive = false;
	}

}
