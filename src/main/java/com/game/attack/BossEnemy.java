/*
 * Runs a two-phase boss as a state machine that update advances once per tick. State 0 slides in,
 * 1 fights, 2 plays a 50-tick transformation, 3 fights again with a wider hitbox, and 4 blinks and
 * explodes. takeHit drains hp only in states 1 and 3; at zero it calls onDefeated, which refills
 * hp and moves 1 to 2, or moves 3 to 4. update calls onDefeated again at state-4 tick 20 to
 * advance the level. runAttack picks PatternSpawner routines by type, and the static GameScene
 * progress fields mirror hp for the health bar.
 */
package com.game.attack;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.jalvivio.pattern.PatternSpawner;
import com.game.MainGame.BitmapHelper;
import com.game.MainGame.GameScene;
import com.game.MainGame.GameView;
import com.game.MainGame.MainMenuScreen;
import com.game.MainGame.ParticleEmitter;

public final class BossEnemy extends Enemy 
{
	int shotCount;
	/**
	 * Ticks of the extra state-3 barrage; it wraps at 120 and is not reset on state changes.
	 */
	int patternTimer;
	/**
	 * Either 1 or 2; selects which of two routines runAttack ticks for types 110, 111, 112 and
	 * 207.
	 */
	private byte attackPhase = 1;
	Bitmap[] sprites;
	int state;
	/**
	 * Advanced only in state 2, so it climbs from 0 to 50 and draw then holds the final pose.
	 */
	int animStep;
	int timer;
	int ageTicks;

	public BossEnemy(Bitmap[] gfx, float startX, float startY, int bossType)
	{
		sprites = gfx;
		baseX = x = startX; 
		y = startY; 
		type = bossType;
		state = 0; animStep = 0; timer = 0; ageTicks = 0;
		initHealth();
		alive = true;
		// The bar starts full; initHealth refills to the same value for phase two, so progressMax
		// stays valid.
		GameScene.progress = GameScene.progressMax = (int)hp;
		GameScene.progressType = 1;
	}
	
	private void initHealth()
	{
		// Health grows with type % 100: type 101 gives 300 + 1 × 150 = 450, and type 207 gives
		// 1350 plus the bonus below, for 1650.
		hp = 300.0F + type % 100 * 150.0F;
		if(type==207) {hp += 300.0F;}
	}
	
	private void runAttack(ParticleEmitter emitter)
	{
		// Each case ticks a spawner with timer and watches the static PatternSpawner.active flag;
		// when it reaches the watched value, the case zeroes timer and either writes the flag back
		// to rearm the routine or flips attackPhase. The watched value differs per routine, so
		// keep each pairing when editing. Types without a case fire nothing here.
		switch (type) {
			case 101:
				PatternSpawner.spawnOpeningBurst(emitter, timer, x, y);
				if(PatternSpawner.active == false)
				{timer = 0; PatternSpawner.active = true;}
				break;
			case 102:
				PatternSpawner.spawnMidSpiral(emitter, timer, x, y, shotCount);
				if(PatternSpawner.active == false)
				{timer = 0; shotCount = 0; PatternSpawner.active = true;}
				break;
			case 103:
				PatternSpawner.spawnCenterBurst(emitter, timer, x, y);
				if(PatternSpawner.active == true)
				{timer = 0; shotCount = 0; PatternSpawner.active = false;}
				break;

			case 111:
				if(attackPhase == 1) {
					PatternSpawner.spawnSideRing(emitter, timer, x, y);
					if(PatternSpawner.active == false)
					{attackPhase = 2; timer = 0;}
				} else {
					PatternSpawner.spawnSideSpiral(emitter, timer, x, y, shotCount);
					if(PatternSpawner.active == true)
					{attackPhase = 1; timer = 0; shotCount = 0;}
				}
				break;
			case 112:
				if(attackPhase == 1) {
					PatternSpawner.spawnSideSpiral(emitter, timer, x, y, shotCount);
					if(PatternSpawner.active == true)
					{attackPhase = 2; timer = 0; shotCount = 0;}
				} else {
					PatternSpawner.spawnOpeningWave(emitter, timer, x, y, shotCount);
					if(PatternSpawner.active == false)
					{attackPhase = 1; timer = 0; shotCount = 0;}
				}
				break;
				
			case 201:
				PatternSpawner.spawnOpeningBurst(emitter, timer, x, y);
				if(PatternSpawner.active == false)
				{timer = 0; PatternSpawner.active = true;}
				break;
				
			case 207:
				if(attackPhase == 1) {
					PatternSpawner.spawnSideRing(emitter, timer, x, y);
					if(PatternSpawner.active == false)
					{attackPhase = 2; timer = 0;}
					
				} else {
					PatternSpawner.spawnCenterBurst(emitter, timer, x, y);
					if(PatternSpawner.active == true)
					{attackPhase = 1; timer = 0; shotCount = 0;}
				}
				break;
			
			case 110:
				if(attackPhase == 1) {
					PatternSpawner.spawnRingBurst(emitter, timer, x, y);
					if(PatternSpawner.active == true)
					{attackPhase = 2; timer = 0;}
				} else {
					PatternSpawner.spawnOpeningBurst(emitter, timer, x, y);
					if(PatternSpawner.active == false)
					{attackPhase = 1; timer = 0;}
				}
				break;
		}
	}
	
	@Override
	public final void draw(Canvas canvas, Paint paint) 
	{
		// blink while dying
		if (state == 4 && timer % 4 < 2) { return; }
		
		// Each animStep band poses the same parts differently; at animStep 15, offset is 5, so
		// sprites[4] sits 10 px higher and sprites[2] 20 px lower than at rest.
		if (animStep <= 10) 
		{
			canvas.drawBitmap(sprites[4], x - 58, y - 82, paint);
			canvas.drawBitmap(sprites[5], x - 85, y - 22, paint);
			BitmapHelper.drawFlippedH(canvas, sprites[5], x + 2, y - 22, paint);
			canvas.drawBitmap(sprites[1], x - 111, y - 48, paint);
			BitmapHelper.drawFlippedH(canvas, sprites[1], x - 3, y - 48, paint);
			canvas.drawBitmap(sprites[3], x - 34, y - 34, paint);
			canvas.drawBitmap(sprites[2], x - 37, y - 28, paint);
		} 
		else if (animStep <= 20) 
		{
			int offset = animStep - 10;
			canvas.drawBitmap(sprites[4], x - 58, y - 82 - offset * 2, paint);
			canvas.drawBitmap(sprites[5], x - 85, y - 22, paint);
			BitmapHelper.drawFlippedH(canvas, sprites[5], x + 2, y - 22, paint);
			canvas.drawBitmap(sprites[1], x - 111, y - 48 + offset, paint);
			BitmapHelper.drawFlippedH(canvas, sprites[1], x - 3, y - 48 + offset, paint);
			canvas.drawBitmap(sprites[3], x - 34, y - 34, paint);
			canvas.drawBitmap(sprites[2], x - 37, y - 28 + offset * 4, paint);
		} 
		else if (animStep <= 25) 
		{
			canvas.drawBitmap(sprites[4], x - 58, y - 104, paint);
			canvas.drawBitmap(sprites[5], x - 85, y - 22, paint);
			BitmapHelper.drawFlippedH(canvas, sprites[5], x + 2, y - 22, paint);
			canvas.drawBitmap(sprites[8], x - 126, y - 35, paint);
			BitmapHelper.drawFlippedH(canvas, sprites[8], x + 5, y - 35, paint);
			canvas.drawBitmap(sprites[3], x - 34, y - 34, paint);
			canvas.drawBitmap(sprites[2], x - 37, y + 25, paint);
		} 
		else if (animStep <= 35) 
		{
			int offset = animStep - 25;
			canvas.drawBitmap(sprites[4], x - 58, y - 104, paint);
			canvas.drawBitmap(sprites[5], x - 85, y + offset * 3, paint);
			BitmapHelper.drawFlippedH(canvas, sprites[5], x + 2, y + offset * 3, paint);
			canvas.drawBitmap(sprites[8], x - 126, y - 35, paint);
			BitmapHelper.drawFlippedH(canvas, sprites[8], x + 5, y - 35, paint);
			canvas.drawBitmap(sprites[3], x - 34, y - 34 + offset * 3, paint);
			canvas.drawBitmap(sprites[2], x - 37, y + 25, paint);
		} 
		else if (animStep <= 37) 
		{
			canvas.drawBitmap(sprites[4], x - 58, y - 104, paint);
			canvas.drawBitmap(sprites[9], x - 107, y + 10, paint);
			BitmapHelper.drawFlippedH(canvas, sprites[9], x + 3, y + 10, paint);
			canvas.drawBitmap(sprites[8], x - 126, y - 35, paint);
			BitmapHelper.drawFlippedH(canvas, sprites[8], x + 5, y - 35, paint);
			canvas.drawBitmap(sprites[3], x - 34, y + 6, paint);
			canvas.drawBitmap(sprites[2], x - 37, y + 25, paint);
		} 
		else if (animStep <= 42) 
		{
			int offset = animStep - 37;
			canvas.drawBitmap(sprites[4], x - 58, y - 104, paint);
			canvas.drawBitmap(sprites[9], x - 107, y + 10 + offset * 4, paint);
			BitmapHelper.drawFlippedH(canvas, sprites[9], x + 3, y + 10 + offset * 4, paint);
			canvas.drawBitmap(sprites[8], x - 126, y - 35, paint);
			BitmapHelper.drawFlippedH(canvas, sprites[8], x + 5, y - 35, paint);
			canvas.drawBitmap(sprites[3], x - 34, y + 6 + offset * 4, paint);
			canvas.drawBitmap(sprites[2], x - 37, y + 25, paint);
		} 
		else 
		{
			canvas.drawBitmap(sprites[4], x - 58, y - 104, paint);
			canvas.drawBitmap(sprites[6], x - 120, y + 36, paint);
			BitmapHelper.drawFlippedH(canvas, sprites[6], x + 4, y + 36, paint);
			canvas.drawBitmap(sprites[8], x - 126, y - 35, paint);
			BitmapHelper.drawFlippedH(canvas, sprites[8], x + 5, y - 35, paint);
			canvas.drawBitmap(sprites[7], x - 51, y + 45, paint);
			canvas.drawBitmap(sprites[2], x - 37, y + 25, paint);
		}
		// Drawn after every band so it lies on top of the body.
		canvas.drawBitmap(sprites[0], x - 52, y - 72, paint);
		
		// In phase two the extra sprite shows for 3 of every 6 ticks, only when type % 100 is 1 or
		// 7.
		if (state == 3 && timer % 6 < 3) 
		{
			switch (type % 100) 
			{
				case 1: canvas.drawBitmap(sprites[10], x - 119, y - 23, paint); break;
				case 7: canvas.drawBitmap(sprites[10], x - 119, y - 75, paint); break;
			}
		}
	}
	
	@Override
	public final void update(ParticleEmitter emitter) 
	{
		// x is rebuilt from baseX and the scroll offset every tick, so writes to x elsewhere last
		// one tick.
		x = baseX - GameScene.scrollOffsetY;
		
		switch (state) 
		{
			case 0:
				// Clamping at 170 means the fight always starts at the same height.
				y += 10;
				if (y >= 170) 
				{
					y = 170;
					state = 1;
				}
				break;
				
			case 1:
				timer++;
				runAttack(emitter);
				break;
				
			case 2:
				// onDefeated zeroed timer, so animStep reaches 50 exactly when state 3 begins.
				timer++; animStep++;
				if (timer >= 50) 
					state = 3;
				break;
				
			case 3:
				timer++; ageTicks++;
				runAttack(emitter);
				
				if (type < 100 || type == 103 || type == 112 || type == 207) 
				{
					patternTimer++;
					// Ticks 10–19 fire from (x-80, y+75) and 30–39 from the right side;
					// patternTimer 15 gives offset 5 and arguments 13 and 0.
					if (patternTimer >= 10 && patternTimer < 20) 
					{
						int offset = patternTimer % 40 - 10;
						emitter.spawnWithAngle(1, x - 80, y + 75, offset + 8, 5 - offset);
					} 
					else if (patternTimer >= 30 && patternTimer < 40) 
					{
						int offset = patternTimer % 40 - 30;
						emitter.spawnWithAngle(1, x + 80, y + 75, offset + 8, offset - 5);
					}
					
					// patternTimer resets at 120, so remainders 85, 87 and 89 occur once per
					// cycle: one burst of three seven-shot spreads, last argument stepping −45 to
					// 45 by 15.
					if (patternTimer % 90 == 85) 
					{
						emitter.spawnWithAngle(5, x, y, 10, 0);
						emitter.spawnWithAngle(5, x, y, 10, -15);
						emitter.spawnWithAngle(5, x, y, 10, 15);
						emitter.spawnWithAngle(5, x, y, 10, -30);
						emitter.spawnWithAngle(5, x, y, 10, 30);
						emitter.spawnWithAngle(5, x, y, 10, -45);
						emitter.spawnWithAngle(5, x, y, 10, 45);
					} 
					else if (patternTimer % 90 == 87) 
					{
						emitter.spawnWithAngle(5, x, y, 10, 0);
						emitter.spawnWithAngle(5, x, y, 10, -15);
						emitter.spawnWithAngle(5, x, y, 10, 15);
						emitter.spawnWithAngle(5, x, y, 10, -30);
						emitter.spawnWithAngle(5, x, y, 10, 30);
						emitter.spawnWithAngle(5, x, y, 10, -45);
						emitter.spawnWithAngle(5, x, y, 10, 45);
					} 
					else if (patternTimer % 90 == 89) 
					{
						emitter.spawnWithAngle(5, x, y, 10, 0);
						emitter.spawnWithAngle(5, x, y, 10, -15);
						emitter.spawnWithAngle(5, x, y, 10, 15);
						emitter.spawnWithAngle(5, x, y, 10, -30);
						emitter.spawnWithAngle(5, x, y, 10, 30);
						emitter.spawnWithAngle(5, x, y, 10, -45);
						emitter.spawnWithAngle(5, x, y, 10, 45);
					}
					
					if (patternTimer >= 120) patternTimer = 0;
				}
				break;
				
			case 4:
				timer++;
				// At tick 20 onDefeated advances the level; at tick 60 the boss is removed and
				// scored, type 207 adding stageThresholds[6] + 1035.
				if (timer == 20) 
				{
					onDefeated(GameScene.instance);
				} 
				else if (timer == 60) 
				{
					alive = false;
					GameScene.levelScore += GameScene.stageThresholds[6] + type * 5;
				}
				
				// nextInt() can be negative, so the % keeps both signs and particles land up to
				// 119 px either side.
				if (GameView.random.nextInt() % 2 == 0) 
				{
					float px = x + GameView.random.nextInt() % 120;
					float py = y + GameView.random.nextInt() % 120;
					GameScene.instance.particleList.spawn(1, px, py, 0, 10);
				}
				break;
		}
		GameScene.progress = (int)hp;
	}
	
	@Override
	public final void onDefeated(GameScene scene) 
	{
		// Base handling runs on every call, including the state-4 call from update.
		super.onDefeated(scene);
		
		switch (state) 
		{		
			case 1: // first phase cleared

				// Phase two starts with full hp and the bullet list flushed into the effect list.
				initHealth();
				timer = 0; shotCount = 0; state = 2;
				scene.bulletList.flushTo(scene.effectList);
				GameScene.progressType = 2;
				break;
				
			case 3: // second phase cleared
				timer = 0; state = 4;
				scene.bulletList.flushTo(scene.effectList);
				break;
				
			// Reached from update at state-4 tick 20. With an exit pending, sceneIndex 12 becomes
			// 13 and wraps to 1 before the reset countdown.
			case 4:
				if(MainMenuScreen.pendingExit == false) {
					scene.player.onBossCleared();
				}
				else
				{
					MainMenuScreen.sceneIndex += 1;
					if (MainMenuScreen.sceneIndex > 12) MainMenuScreen.sceneIndex -= 12;
				 	scene.startResetCountdown();
				}
				break;
		}
	}
	
	@Override
	public final boolean takeHit(float targetX, float targetY, float damage, GameScene scene) 
	{
		// The hitbox is 160 × 120 before phase two and 240 × 240 after. A hit inside returns true
		// so the shot is spent, but hp drops only in states 1 and 3.
		if (state < 2) 
		{
			if (Math.abs(x - targetX) < 80 && Math.abs(y - targetY) < 60) 
			{
				if (state == 1) 
				{
					hp -= damage;
					flashTimer = 2;
					
					if (hp <= 0) 
						onDefeated(scene);
				}
				return true;
			}
		} 
		else 
		{
			if (Math.abs(x - targetX) < 120 && Math.abs(y - targetY) < 120) 
			{
				if (state == 3) 
				{
					hp -= damage;
					flashTimer = 2;
					
					if (hp <= 0) 
						onDefeated(scene);
				}
				return true;
			}
		}
		return false;
	}
}
