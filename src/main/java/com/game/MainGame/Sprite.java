/*
 * Models one pickup on the play field, whose kind (1 to 5) sets its random start motion, its
 * behaviour and its drawing. Each update call advances one tick. Kind 1 drifts for 20 ticks and
 * then homes on the player, adding bonusStep to the score on contact. Kinds 2 to 5 bounce inside a
 * fixed box until the player is near, then home in; on contact they bump a counter, or advance the
 * stage for kind 5, play a sound and save. Positions are compared with the player x plus
 * GameScene.scrollOffsetX, and draw subtracts that offset again. Collection sets active to false.
 */
package com.game.MainGame;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public final class Sprite {
	/**
	 * Static, so one value sets the score gained by every kind 1 pickup.
	 */
	public static float bonusStep = 1.0F;
	Bitmap[] frames;
	int alpha;
	boolean active;
	int alphaStep;
	float angle;
	int frameIndex;
	int kind;
	int state;
	int timer; //计时器
	float posX; // 物品坐标x
	float posY;
	float velocityX; // 物品坐标速度x
	float velocityY;  // 物品坐标速度y
	
	final int spawnLimit = 10;

	/**
	 * Kinds outside 1 to 5 get only frames, position and active; update and draw then do nothing
	 * for them.
	 */
	public Sprite(Bitmap[] frames, int kind, float posX, float posY) {
		this.frames = frames;
		this.kind = kind;
		this.posX = posX;
		this.posY = posY;
		switch (this.kind) {
		case 1:
			state = 0;
			timer = 0;
			// The remainder of nextInt by 12 lies in -11..11, so its absolute value is a start
			// frame from 0 to 11.
			frameIndex = Math.abs(GameView.random.nextInt() % 12);			
			velocityX = GameView.random.nextFloat() * 4.0F - 2.0F;
			velocityY = GameView.random.nextFloat() * 4.0F - 2.0F;
			break;
		case 2:
		case 3:
		case 4:
			state = 0;
			timer = 0;
			// Gives an angle in [0, π) radians, so the sine and velocityX start at zero or above;
			// for example angle 1.5708 gives velocityX about 10, velocityY about 0 and a stored
			// angle of about 90.
			angle = GameView.random.nextFloat() * 3.1415F;

			velocityX = (float) (Math.sin(angle) * 10);
			velocityY = (float) (Math.cos(angle) * 10);
			// Converted to degrees for the rotated draw.
			angle = angle * 180.0F / 3.1415F;
			break;
		case 5:
			state = 0;
			timer = 0;
			angle = GameView.random.nextFloat() * 3.1415F;

			velocityX = (float) (Math.sin(angle) * 10);
			velocityY = (float) (Math.cos(angle) * 10);
			// alpha starts between 0 and 254, and the step is between 105 and 254.
			alpha = Math.abs(GameView.random.nextInt() % 255);
			alphaStep = 105 + Math.abs(GameView.random.nextInt() % 150);
			break;
		}
		active = true;
	}

	final void update() {
		
		switch (this.kind) {
			case 1:
				// Cycles 0 to 11, so draw's frameIndex / 4 shows frames 0, 1 and 2 for four ticks
				// each.
				this.frameIndex = this.frameIndex + 1;
				if (this.frameIndex >= 12) 
					this.frameIndex = 0;
				switch (this.state) {
					case 0:
						this.timer = this.timer + 1;
						this.posX += this.velocityX;
						this.posY += this.velocityY;
						if (this.timer >= 20) {
							this.timer = 0;
							this.state = 1;
						}
						break;
					case 1:
						// Adds the scroll offset so the player is in the same space as posX, which
						// spawning code also shifts.
						float count_X = GameState.playerX + GameScene.scrollOffsetX - this.posX;
						float count_Y = GameState.playerY - this.posY;
						float count_C = (float) Math.sqrt(count_X * count_X + count_Y * count_Y);
						// The early return also keeps count_C at 50 or more for the divisions
						// below, so they never divide by zero.
						if (count_C < 50.0F) {
							GameScene.score += bonusStep;
							// Sets pendingEffect only when it is 0, so a value already waiting is
							// not overwritten.
							if (GameScene.pendingEffect == 0) {
								GameScene.pendingEffect = 2;
							}
							this.active = false;
							return;
						}
						// Each tick moves a fixed 50 units toward the player; from 60 away the
						// pickup ends 10 away and is collected on the next tick.
						this.velocityX = ( 50 * count_X / count_C);
						this.velocityY = ( 50 * count_Y / count_C);
						
						// 物品被吸引调整坐标
						this.posX += this.velocityX;
						this.posY += this.velocityY;
						break;
				}
				break;
			case 2:
			case 3:
			case 4:
				this.angle += 20.0F;
				switch (this.state) {
					case 0:
						this.posX += this.velocityX;
						this.posY += this.velocityY;
						
						// Flips the velocity sign to point inward but does not clamp the position,
						// so it may sit past an edge for one tick.
						if (posX < 0) {
							velocityX = Math.abs(velocityX);
						} else if (posX > 480) {
							velocityX = -Math.abs(velocityX);
						}
						if (posY < 0) {
							velocityY = Math.abs(velocityY);
						} else if (posY > 800) {
							velocityY = -Math.abs(velocityY);
						}

						// The test is a square of 150 on each axis, not a circle; dx 140 and dy
						// 140 trigger it although the distance is about 198.
						if (Math.abs(GameState.playerX + GameScene.scrollOffsetX - posX) < 150.0F
						&& Math.abs(GameState.playerY - posY) < 150.0F) {
							state = 1;
						}
						break;
					case 1:
						float count_X = GameState.playerX + GameScene.scrollOffsetX - this.posX;
						float count_Y = GameState.playerY - this.posY;
						float count_C = (float) Math.sqrt(count_X * count_X + count_Y * count_Y);
						// A speed of 30 and a 30-unit catch radius keep count_C nonzero at the
						// division.
						if (count_C < 30.0F) {
							
							// Kind 2 adds to leftCount, kind 3 to rightCount and kind 4 to stock.
							switch(kind){
							case 2:
								GameScene.leftCount = GameScene.leftCount + 1;
								break;
							case 3:
								GameScene.rightCount = GameScene.rightCount + 1;
								break;
							case 4:
								GameScene.stock = GameScene.stock + 1;
								break;
							}
							// The return skips the movement step once the pickup is collected.
							GameView.playSoundEvent(6);
							this.active = false;
							SaveManager.refreshMaxUnlockedLevel();
							SaveManager.saveData();
							return;
						}
						this.velocityX = ( 30 * count_X / count_C);
						this.velocityY = ( 30 * count_Y / count_C);
						
						this.posX += this.velocityX;
						this.posY += this.velocityY;
						break;
				}
				break;
			case 5:
				// 透明度在 0 和 255 之间来回闪烁
				this.alpha += this.alphaStep;
				if (this.alpha > 255) {
					this.alpha = 255;
					this.alphaStep = (-Math.abs(this.alphaStep));
				} else if (this.alpha < 0) {
					this.alpha = 0;
					this.alphaStep = Math.abs(this.alphaStep);
				}
				this.angle += 20.0F;
				switch (this.state) {
				case 0:
					this.posX += this.velocityX;
					this.posY += this.velocityY;
					
					if (posX < 0) {
						velocityX = Math.abs(velocityX);
					} else if (posX > 480) {
						velocityX = -Math.abs(velocityX);
					}
					if (posY < 0) {
						velocityY = Math.abs(velocityY);
					} else if (posY > 800) {
						velocityY = -Math.abs(velocityY);
					}
					
					if (Math.abs(GameState.playerX + GameScene.scrollOffsetX - this.posX) < 150.0F
					&& Math.abs(GameState.playerY - this.posY) < 150.0F) {
						this.state = 1;
					}
					break;
				case 1:
					float count_X = GameState.playerX + GameScene.scrollOffsetX - this.posX;
					float count_Y = GameState.playerY - this.posY;
					float count_C = (float) Math.sqrt(count_X * count_X + count_Y * count_Y);
					
					if (count_C < 30.0F) {
						
						// Kind 5 advances the stage instead of bumping a counter.
						GameScene.advanceStage();
						GameView.playSoundEvent(6);
						this.active = false;
						SaveManager.refreshMaxUnlockedLevel();
						SaveManager.saveData();
						return;
					}
					this.velocityX = ( 30 * count_X / count_C);
					this.velocityY = ( 30 * count_Y / count_C);
					
					this.posX += this.velocityX;
					this.posY += this.velocityY;
					break;
				}
				break;
			default:
				return;
			
		}
		return;
	}

	/**
	 * The frames array is laid out as 0 to 2 for kind 1, 3 to 8 for kinds 2 to 4 and 9 to 10 for
	 * kind 5, so one 11-entry array can serve every kind.
	 */
	final void draw(Canvas canvas, Paint paint) {
		switch (kind) {
		case 1:
			canvas.drawBitmap(frames[(frameIndex / 4)], posX - GameScene.scrollOffsetX - 32.0F, posY - 32.0F, paint);
			break;
		case 2:
		case 3:
		case 4:
			// Kind 2 draws frame 3 unrotated and frame 4 rotated by angle, kind 3 frames 5 and 6,
			// and kind 4 frames 7 and 8.
			canvas.drawBitmap(frames[(kind * 2 - 1)], posX - GameScene.scrollOffsetX - 55.5F, posY - 39.0F, paint);
			BitmapHelper.drawRotated(canvas, frames[(kind * 2)], posX - GameScene.scrollOffsetX, posY, angle, 55.5F, 39.0F, paint);
			break;
		case 5:
			canvas.drawBitmap(frames[9], posX - GameScene.scrollOffsetX - 55.5F, posY - 39.0F, paint);
			// Fades only the overlay, then puts the paint back to full alpha because the caller's
			// paint is reused for later draws.
			paint.setAlpha(alpha);
			canvas.drawBitmap(frames[10], posX - GameScene.scrollOffsetX - 55.5F, posY - 39.0F, paint);
			paint.setAlpha(255);
		}
	}
}
