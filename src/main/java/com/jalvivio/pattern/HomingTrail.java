/*
 * Steers a homing shot with a six-node comet tail. State 0 waits two ticks and picks a random
 * enemy from the scene's stage map; state 1 turns toward it and moves in four substeps per tick.
 * State 2, entered from onHit, holds still for three ticks while the tail collapses onto the head.
 * Each substep shifts the trail toward index 0 and stores the head at the last slot, so draw
 * renders older samples first.
 */
package com.jalvivio.pattern;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.game.MainGame.EffectManager;
import com.game.MainGame.GameState;
import com.game.MainGame.GameScene;
import com.game.MainGame.GameView;
import com.game.attack.Enemy;

public final class HomingTrail extends Sprite 
{
	int timer;
	Bitmap[] frames;
	int state; // 0=waiting, 1=homing, 2=dying
	TrailNode[] trail;
	/**
	 * The shift loops hard-code 5 as trailLength - 1, so changing the length means changing them.
	 */
	final int trailLength = 6;
	int halfWidth, halfHeight;
	Enemy target;
	/**
	 * Distance per substep; four substeps make 60 per tick in state 1.
	 */
	final int speed = 15;
	final int turnRate = 8;

	public HomingTrail(Bitmap[] texture, float spawnX, float spawnY, float spawnAngle, float hitRadius) 
	{
		this.frames = texture;
		x = spawnX; y = spawnY;
		angle = spawnAngle;
		state = 0; timer = 0;
		trail = new TrailNode[trailLength];
		halfWidth = texture[0].getWidth() / 2;
		halfHeight = texture[0].getHeight() / 2;
		radius = hitRadius;
		
		for (int i = 0; i < trailLength; i++) 
		{
			trail[i] = new TrailNode(this);
			trail[i].posX = x; trail[i].posY = y;
			trail[i].angle = angle;
		}
		alive = true;
	}
	
	@Override
	public final void draw(Canvas canvas, Paint paint) 
	{
		// Styles 1–3 flicker between two frames starting at 0, 2 or 4, and style 4 among frames
		// 0–5, so frames needs six entries for styles 3 and 4.
		int frameOffset = 0, frameVariety = 2;
		
		switch (GameState.homingStyle) 
		{
			case 1: frameVariety = 2; frameOffset = 0; break;
			case 2: frameVariety = 2; frameOffset = 2; break;
			case 3: frameVariety = 2; frameOffset = 4; break;
			case 4: frameVariety = 6; frameOffset = 0; break;
		}
		
		for (int i = 0; i < trailLength; i++) 
		{
			// Integer math scales node i from 40% (oldest) to 90% (newest) of the head size; only
			// x is shifted by the scroll.
			float drawW = halfWidth * (i + 4) / 10;
			float drawH = halfHeight * (i + 4) / 10;
			RectF wrapRect = new RectF(trail[i].posX - drawW - GameScene.scrollOffsetX, trail[i].posY - drawH, 
					 				   trail[i].posX + drawW - GameScene.scrollOffsetX, trail[i].posY + drawH);
			int frameIdx = Math.abs(GameView.random.nextInt() % frameVariety) + frameOffset; 
			canvas.drawBitmap(frames[frameIdx], null, wrapRect, paint);
		}
		
		int headFrame = Math.abs(GameView.random.nextInt() % frameVariety) + frameOffset;
		canvas.drawBitmap(frames[headFrame], x - halfWidth - GameScene.scrollOffsetX, y - halfHeight, paint);
	}

	@Override
	public final void update(GameScene scene) 
	{
		EffectManager manager = scene.stageMap;
		
		switch (state) 
		{
			case 0: // wait to acquire target
				timer++;
				if (timer >= 2) 
				{
					timer = 0;
					target = manager.randomObject();
					state = 1;
				}
				break;
				
			case 1: // seek target behind a comet trail
				for (int subStep = 0; subStep < 4; subStep++) 
				{
					for (int i = 0; i < 5; i++) 
					{
						trail[i].posX = trail[i + 1].posX;
						trail[i].posY = trail[i + 1].posY;
						trail[i].angle = trail[i + 1].angle;
					}
					trail[trailLength - 1].posX = x;
					trail[trailLength - 1].posY = y;
					trail[trailLength - 1].angle = angle;
					
					float desired = 0;
					// Degrees with 0 pointing up and positive turning right, matching the sin/cos
					// move below; with no live target the shot turns back to straight up.
					if (target != null && target.alive) 
						desired = (float) Math.atan2(target.x - x, y - target.y) * 180F / 3.1415F;
					
					// Turns the short way: angle 170 toward −170 differs by 340, so it adds 8 to
					// 178, then 186 wraps to −174 and snaps.
					if (Math.abs(angle - desired) < turnRate) 
					{
						angle = desired;
					} 
					else if (angle < desired) 
					{
						if (desired - angle < 180) angle += turnRate;
						else angle -= turnRate;
					} 
					else 
					{
						if (angle - desired < 180) angle -= turnRate;
						else angle += turnRate;
					}
					
					if (angle < -180) angle += 360;
					else if (angle > 180) angle -= 360;
					
					float rad = angle * 3.1415F / 180F;
					dx = (float) (speed * Math.sin(rad));
					dy = (float) (-speed * Math.cos(rad));
					x += dx; y += dy;
				}
				// Removed once 40 px past the top edge.
				if (y < -40) alive = false;
				break;
				
			case 2: // die out
				// x and y stay fixed, so the tail pulls onto the head while timer counts 6 to 0
				// over three ticks.
				for (int subStep = 0; subStep < 2; subStep++) 
				{
					for (int i = 0; i < 5; i++) 
					{
						trail[i].posX = trail[i + 1].posX;
						trail[i].posY = trail[i + 1].posY;
						trail[i].angle = trail[i + 1].angle;
					}
					trail[trailLength - 1].posX = x; 
					trail[trailLength - 1].posY = y;
					trail[trailLength - 1].posY = y;
					
					timer--;
					if (timer <= 0) 
					{
						alive = false;
						break;
					}
				}
				break;
		}
	}

	@Override
	public final void onHit(GameScene scene) 
	{
		// Only the first hit starts the die-out and spawns a style particle jittered within 19 px;
		// later hits remove it once timer has run out.
		if (state == 1) 
		{
			state = 2; timer = 6;
			switch (GameState.homingStyle) 
			{
				case 1: scene.particleList.spawn(11, x + GameView.random.nextInt() % 20, y + GameView.random.nextInt() % 20, 0, 6); break;
				case 2: scene.particleList.spawn(12, x + GameView.random.nextInt() % 20, y + GameView.random.nextInt() % 20, 0, 6); break;
				case 3: scene.particleList.spawn(10, x + GameView.random.nextInt() % 20, y + GameView.random.nextInt() % 20, 0, 6); break;
				case 4: scene.particleList.spawn(13, x + GameView.random.nextInt() % 20, y + GameView.random.nextInt() % 20, 0, 6); break;
			}
		} 
		else if (timer <= 0) 
		{
			alive = false;
		}
	}
}
