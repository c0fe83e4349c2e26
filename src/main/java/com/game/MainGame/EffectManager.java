/*
 * Loads enemy animation frame sets on demand, spawns enemy objects into a fixed 50-slot array, and
 * updates and draws them each frame. loadFrames fills one slot of frames per set number, skipping
 * sets already loaded; spawn then hands a set to each new object, so a set must be loaded before
 * any type that uses it is spawned. update first asks stageController to spawn, then advances
 * every object and removes dead ones; draw paints the survivors in slot order. stageController is
 * called by update, reset and resetForNewGame, so it must be assigned before any of them runs;
 * count and inViewCount are static and shared by all instances.
 */
package com.game.MainGame;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import com.game.attack.BossEnemy;
import com.game.attack.Boss;
import com.game.attack.BossSprite;
import com.game.attack.BossSpriteB;
import com.game.attack.Enemy;
import com.game.attack.FireBeamAttack;
import com.game.attack.LevelManager;
import com.game.attack.SpreadAttack;
import com.game.attack.Walker;
import com.game.attack.WalkerB;
import com.game.attack.WalkerC;
import com.game.attack.WalkerD;
import com.game.attack.WalkerE;
import com.game.attack.WalkerF;

public final class EffectManager {
	
	/**
	 * Number of live objects; objects[0] to objects[count - 1] are the occupied slots, kept packed
	 * at the front of the array.
	 */
	public static int count;
	/**
	 * Objects inside the on-screen box, recounted from zero on every update.
	 */
	public static int inViewCount;
	GameView game;
	/**
	 * One frame array per set, indexed by slot rather than by set number: sets 1 to 13 go to slots
	 * 0, 1, 2, 4, 6, 5, 3, 7, 8, 10, 12, 11 and 9; slot 13 is never filled here.
	 */
	Bitmap[][] frames = new Bitmap[14][];
	/**
	 * Only ever set back to 0 in this class.
	 */
	int spawnCooldown;
	public Enemy[] objects;
	LevelManager stageController;
		
	static {		
		EffectManager.count = 0;
		EffectManager.inViewCount = 0;
	}

	public EffectManager(GameView game) {
		
		spawnCooldown = 0;
		// Fixed capacity; spawn drops requests once 50 objects are live.
		objects = new Enemy[50];
		this.game = game;
	}

	public static void release() {}
		
	/**
	 * Set 1 is always needed because every walker type uses frames[0]; the second set follows
	 * gameMode, so gameMode 3 loads set 4 into frames[4].
	 */
	public final void loadImages() {			
		loadFrames(1);
		loadFrames(GameScene.gameMode + 1);
	}
	
	// Loads the animation frames of the given set, once.
	public final void loadFrames(int level) {
		
		// Each case checks its slot for null first, so calling this again for a loaded set costs
		// nothing; numbers outside 1 to 13 fall to default and load nothing.
		switch(level) {
			case 1:
				
				if(frames[0] == null) {
					
					// Indices 11, 12, 16 and 17 are never assigned and stay null.
					frames[0] = new Bitmap[35];
					
					frames[0][0] = BitmapLoader.loadBitmap(310);
					frames[0][1] = BitmapLoader.loadBitmap(309);
					frames[0][2] = BitmapLoader.loadBitmap(308);
					
					frames[0][3] = BitmapLoader.loadBitmap(307);
					frames[0][4] = BitmapLoader.loadBitmap(306);
					frames[0][5] = BitmapLoader.loadBitmap(305);
					
					// Mirrored copies sit at a fixed distance from their source, so 3, 4 and 5
					// become 6, 7 and 8, and 9, 10 and 13 become 14, 15 and 18.
					frames[0][6] = BitmapHelper.mirror(frames[0][3]);
					frames[0][7] = BitmapHelper.mirror(frames[0][4]);
					frames[0][8] = BitmapHelper.mirror(frames[0][5]);
					
					frames[0][9] = BitmapLoader.loadBitmap(304);
					frames[0][10] = BitmapLoader.loadBitmap(303);
					frames[0][13] = BitmapLoader.loadBitmap(300);
					
					frames[0][14] = BitmapHelper.mirror(frames[0][9]);
					frames[0][15] = BitmapHelper.mirror(frames[0][10]);
					frames[0][18] = BitmapHelper.mirror(frames[0][13]);
					
					frames[0][19] = BitmapLoader.loadBitmap(299);
					frames[0][20] = BitmapLoader.loadBitmap(298);
					frames[0][21] = BitmapLoader.loadBitmap(297);
					frames[0][22] = BitmapLoader.loadBitmap(296);
					frames[0][23] = BitmapLoader.loadBitmap(295);					
					
					frames[0][24] = BitmapHelper.mirror(frames[0][19]);
					frames[0][25] = BitmapHelper.mirror(frames[0][20]);
					frames[0][26] = BitmapHelper.mirror(frames[0][21]);
					frames[0][27] = BitmapHelper.mirror(frames[0][22]);
					frames[0][28] = BitmapHelper.mirror(frames[0][23]);
					
					frames[0][29] = BitmapLoader.loadBitmap(294);
					frames[0][30] = BitmapHelper.mirror(frames[0][29]);
					
					frames[0][31] = BitmapLoader.loadBitmap(293);					
					frames[0][32] = BitmapHelper.mirror(frames[0][31]);
					
					frames[0][33] = BitmapLoader.loadBitmap(292);
					frames[0][34] = BitmapHelper.mirror(frames[0][33]);
				}
			break;
			case 2:
				
				if(frames[1] == null) {	
					frames[1] = new Bitmap[11];
					
					frames[1][0] = BitmapHelper.appendMirrored(BitmapLoader.loadBitmap(586));
					frames[1][1] = BitmapLoader.loadBitmap(583);
					frames[1][2] = BitmapLoader.loadBitmap(67);
					
					frames[1][3] = BitmapHelper.appendMirrored(BitmapLoader.loadBitmap(582));
					frames[1][4] = BitmapHelper.appendMirrored(BitmapLoader.loadBitmap(581));
					frames[1][5] = BitmapLoader.loadBitmap(580);					
					frames[1][6] = BitmapLoader.loadBitmap(579);
					
					frames[1][7] = BitmapHelper.appendMirrored(BitmapLoader.loadBitmap(578));
					frames[1][8] = BitmapLoader.loadBitmap(577);	
					
					frames[1][9] = BitmapLoader.loadBitmap(591);					
					frames[1][10] = BitmapLoader.loadBitmap(67);
				}
			break;
			case 3:
					
				if(frames[2] == null) {	
					frames[2] = new Bitmap[6];
					
					frames[2][0] = BitmapHelper.appendMirrored(BitmapLoader.loadBitmap(593));
					frames[2][1] = BitmapLoader.loadBitmap(592);
					
					frames[2][2] = BitmapLoader.loadBitmap(576);					
					frames[2][3] = BitmapLoader.loadBitmap(565);
					frames[2][4] = BitmapLoader.loadBitmap(559);
					frames[2][5] = BitmapLoader.loadBitmap(67);
				}
			break;
			case 4:
					
				if(frames[4] == null) {	
					frames[4] = new Bitmap[8];
					
					frames[4][0] = BitmapLoader.loadBitmap(564);
					frames[4][1] = BitmapLoader.loadBitmap(563);					
					
					frames[4][2] = BitmapHelper.appendMirrored(BitmapLoader.loadBitmap(562));
					frames[4][3] = BitmapHelper.appendMirrored(BitmapLoader.loadBitmap(561));
					frames[4][4] = BitmapLoader.loadBitmap(560);										
					
					frames[4][5] = BitmapLoader.loadBitmap(566);
					frames[4][6] = BitmapLoader.loadBitmap(567);
					frames[4][7] = BitmapLoader.loadBitmap(67);
				}
			break;
			case 5:

				if(frames[6] == null) {	
					frames[6] = new Bitmap[14];
										
					frames[6][0] = BitmapHelper.appendMirrored(BitmapLoader.loadBitmap(555));					
					
					frames[6][1] = BitmapLoader.loadBitmap(554);					
					
					frames[6][2] = BitmapHelper.mirror(frames[6][1]);					
					
					frames[6][3] = BitmapLoader.loadBitmap(553);					
					frames[6][4] = BitmapLoader.loadBitmap(552);					
					frames[6][5] = BitmapLoader.loadBitmap(551);					
					frames[6][6] = BitmapLoader.loadBitmap(550);
					frames[6][7] = BitmapLoader.loadBitmap(549);
					frames[6][8] = BitmapLoader.loadBitmap(548);
					frames[6][9] = BitmapLoader.loadBitmap(547);
					
					frames[6][10] = BitmapLoader.loadBitmap(67);					
					frames[6][11] = BitmapLoader.loadBitmap(566);
					frames[6][12] = BitmapLoader.loadBitmap(567);
					frames[6][13] = BitmapLoader.loadBitmap(559);					
				}
			break;
			case 6:
					
				if(frames[5] == null) {	
					frames[5] = new Bitmap[8];
					
					frames[5][0] = BitmapLoader.loadBitmap(67);					
					
					frames[5][1] = BitmapHelper.appendMirrored(BitmapLoader.loadBitmap(558));
					frames[5][2] = BitmapLoader.loadBitmap(557);					
					// Resource 557 is loaded a second time and mirrored, instead of mirroring the
					// bitmap already stored at index 2.
					frames[5][3] = BitmapHelper.mirror(BitmapLoader.loadBitmap(557));					
					frames[5][4] = BitmapLoader.loadBitmap(67);					
					
					frames[5][5] = BitmapHelper.appendMirrored(BitmapLoader.loadBitmap(556));
					
					frames[5][6] = BitmapLoader.loadBitmap(566);
					frames[5][7] = BitmapLoader.loadBitmap(567);					
				}
			break;
			case 7:
					
				if(frames[3] == null) {	
					frames[3] = new Bitmap[12];
					
					frames[3][0] = BitmapHelper.appendMirrored(BitmapLoader.loadBitmap(575));
					frames[3][1] = BitmapHelper.mirror(BitmapLoader.loadBitmap(573));
					
					frames[3][2] = BitmapLoader.loadBitmap(573);
					frames[3][3] = BitmapHelper.mirror(BitmapLoader.loadBitmap(571));
					frames[3][4] = BitmapLoader.loadBitmap(571);
					frames[3][5] = BitmapHelper.appendMirrored(BitmapLoader.loadBitmap(570));
					
					frames[3][6] = BitmapHelper.appendMirrored(BitmapLoader.loadBitmap(569));
					frames[3][7] = BitmapHelper.appendMirrored(BitmapLoader.loadBitmap(568));
					
					frames[3][8] = BitmapLoader.loadBitmap(565);
					frames[3][9] = BitmapLoader.loadBitmap(559);		
					frames[3][10] = BitmapLoader.loadBitmap(567);
					frames[3][11] = BitmapLoader.loadBitmap(67);	
				}
			break; 
			case 8:
			
				if(frames[7] == null) {	
					frames[7] = new Bitmap[11];
					
					frames[7][0] = BitmapHelper.appendMirrored(BitmapLoader.loadBitmap(545));
					frames[7][1] = BitmapLoader.loadBitmap(544);
					frames[7][2] = BitmapLoader.loadBitmap(543);
										
					frames[7][3] = BitmapHelper.appendMirrored(BitmapLoader.loadBitmap(542));
					frames[7][4] = BitmapHelper.appendMirrored(BitmapLoader.loadBitmap(541));
					frames[7][5] = BitmapLoader.loadBitmap(540);										
					frames[7][6] = BitmapLoader.loadBitmap(539);
					
					frames[7][7] = BitmapHelper.appendMirrored(BitmapLoader.loadBitmap(538));										
					frames[7][8] = BitmapLoader.loadBitmap(537);								
					
					frames[7][9] = BitmapLoader.loadBitmap(546);
					frames[7][10] = BitmapLoader.loadBitmap(67);					
				}
			break;
			case 9:
					
				if(frames[8] == null) {	
					frames[8] = new Bitmap[6];
					
					frames[8][0] = BitmapHelper.appendMirrored(BitmapLoader.loadBitmap(536));
					frames[8][1] = BitmapLoader.loadBitmap(535);
					frames[8][2] = BitmapLoader.loadBitmap(534);
					
					frames[8][3] = BitmapLoader.loadBitmap(565);
					frames[8][4] = BitmapLoader.loadBitmap(559);
					frames[8][5] = BitmapLoader.loadBitmap(67);
				}
			break;
			case 10:
					
				if(frames[10] == null) {	
					frames[10] = new Bitmap[8];
										
					frames[10][0] = BitmapLoader.loadBitmap(526);
					frames[10][1] = BitmapLoader.loadBitmap(525);					
					
					frames[10][2] = BitmapHelper.appendMirrored(BitmapLoader.loadBitmap(524));
					frames[10][3] = BitmapHelper.appendMirrored(BitmapLoader.loadBitmap(523));
					frames[10][4] = BitmapLoader.loadBitmap(522);										
					
					frames[10][5] = BitmapLoader.loadBitmap(566);
					frames[10][6] = BitmapLoader.loadBitmap(567);
					frames[10][7] = BitmapLoader.loadBitmap(67);
				}
			break;
			case 11:

				if(frames[12] == null) {	
					frames[12] = new Bitmap[14];
										
					frames[12][0] = BitmapHelper.appendMirrored(BitmapLoader.loadBitmap(585));
					frames[12][1] = BitmapLoader.loadBitmap(584);					
					
					frames[12][2] = BitmapHelper.mirror(frames[12][1]);					
					
					frames[12][3] = BitmapLoader.loadBitmap(553);					
					frames[12][4] = BitmapLoader.loadBitmap(552);					
					frames[12][5] = BitmapLoader.loadBitmap(551);					
					frames[12][6] = BitmapLoader.loadBitmap(550);
					frames[12][7] = BitmapLoader.loadBitmap(549);
					frames[12][8] = BitmapLoader.loadBitmap(548);
					frames[12][9] = BitmapLoader.loadBitmap(547);
					frames[12][10] = BitmapLoader.loadBitmap(585);
					
					frames[12][11] = BitmapLoader.loadBitmap(566);
					frames[12][12] = BitmapLoader.loadBitmap(567);
					frames[12][13] = BitmapLoader.loadBitmap(559);					
				}
			break;
			case 12:
				
				if(frames[11] == null) {	
					frames[11] = new Bitmap[8];
					
					frames[11][0] = BitmapLoader.loadBitmap(67);					
					
					frames[11][1] = BitmapHelper.appendMirrored(BitmapLoader.loadBitmap(590));
					frames[11][2] = BitmapLoader.loadBitmap(589);					
					frames[11][3] = BitmapHelper.mirror(BitmapLoader.loadBitmap(589));					
					frames[11][4] = BitmapLoader.loadBitmap(67);					
					
					frames[11][5] = BitmapLoader.loadBitmap(587);
					
					frames[11][6] = BitmapLoader.loadBitmap(566);
					frames[11][7] = BitmapLoader.loadBitmap(567);					
				}
			break;			
			case 13:
				
				if(frames[9] == null) {	
					frames[9] = new Bitmap[12];

					frames[9][0] = BitmapHelper.appendMirrored(BitmapLoader.loadBitmap(533));
					frames[9][1] = BitmapHelper.mirror(BitmapLoader.loadBitmap(532));
					
					frames[9][2] = BitmapLoader.loadBitmap(532);
					// Index 4 is loaded before index 3 because index 3 is the mirror of index 4.
					frames[9][4] = BitmapLoader.loadBitmap(530);
					frames[9][3] = BitmapHelper.mirror(frames[9][4]);

					frames[9][5] = BitmapHelper.appendMirrored(BitmapLoader.loadBitmap(529));
					frames[9][6] = BitmapHelper.appendMirrored(BitmapLoader.loadBitmap(528));
					frames[9][7] = BitmapHelper.appendMirrored(BitmapLoader.loadBitmap(527));
					
					frames[9][8] = BitmapLoader.loadBitmap(565);
					frames[9][9] = BitmapLoader.loadBitmap(559);		
					frames[9][10] = BitmapLoader.loadBitmap(567);
					frames[9][11] = BitmapLoader.loadBitmap(67);
				}
			break; 
			default: break;
		}
	}
	
	// Adds a new object of the given type while there is room left.
	public final void spawn(int type, float targetY, float px, float py, int move) {
				
		// When all 50 slots are taken the request is dropped with no error.
		if(count < objects.length) {
			// For walkers the tens digit picks the class (0 Walker up to 5 WalkerF) and the units
			// digit is one less than the variant passed, so type 23 builds WalkerC variant 4.
			// Types 101 to 112 take the set loaded for level type minus 99: type 104 uses set 5,
			// stored in frames[6].
			switch(type) {
				// The cast truncates the start y, so 12.9 becomes 12; all walker types share
				// frames[0].
				case 0:	objects[count] = new Walker(frames[0], targetY, px, (int)py, 1, move); break;
				case 1:	objects[count] = new Walker(frames[0], targetY, px, (int)py, 2, move); break;
				case 2:	objects[count] = new Walker(frames[0], targetY, px, (int)py, 3, move); break;
				case 3:	objects[count] = new Walker(frames[0], targetY, px, (int)py, 4, move); break;
				case 4:	objects[count] = new Walker(frames[0], targetY, px, (int)py, 5, move); break;
				case 5:	objects[count] = new Walker(frames[0], targetY, px, (int)py, 6, move); break;
				case 10: objects[count] = new WalkerB(frames[0], targetY, px, (int)py, 1, move); break;
				case 11: objects[count] = new WalkerB(frames[0], targetY, px, (int)py, 2, move); break;
				case 12: objects[count] = new WalkerB(frames[0], targetY, px, (int)py, 3, move); break;
				case 13: objects[count] = new WalkerB(frames[0], targetY, px, (int)py, 4, move); break;
				case 14: objects[count] = new WalkerB(frames[0], targetY, px, (int)py, 5, move); break;
				case 15: objects[count] = new WalkerB(frames[0], targetY, px, (int)py, 6, move); break;
				case 20: objects[count] = new WalkerC(frames[0], targetY, px, (int)py, 1, move); break;
				case 21: objects[count] = new WalkerC(frames[0], targetY, px, (int)py, 2, move); break;
				case 22: objects[count] = new WalkerC(frames[0], targetY, px, (int)py, 3, move); break;
				case 23: objects[count] = new WalkerC(frames[0], targetY, px, (int)py, 4, move); break;
				case 24: objects[count] = new WalkerC(frames[0], targetY, px, (int)py, 5, move); break;
				case 25: objects[count] = new WalkerC(frames[0], targetY, px, (int)py, 6, move); break;
				case 26: objects[count] = new WalkerC(frames[0], targetY, px, (int)py, 7, move); break;
				case 27: objects[count] = new WalkerC(frames[0], targetY, px, (int)py, 8, move); break;
				case 30: objects[count] = new WalkerD(frames[0], targetY, px, (int)py, 1, move); break;
				case 31: objects[count] = new WalkerD(frames[0], targetY, px, (int)py, 2, move); break;
				case 32: objects[count] = new WalkerD(frames[0], targetY, px, (int)py, 3, move); break;				
				case 40: objects[count] = new WalkerE(frames[0], targetY, px, (int)py, 1, move); break;
				case 41: objects[count] = new WalkerE(frames[0], targetY, px, (int)py, 2, move); break;
				case 42: objects[count] = new WalkerE(frames[0], targetY, px, (int)py, 3, move); break;		
				case 50: objects[count] = new WalkerF(frames[0], targetY, px, (int)py, 1, move); break;
				case 51: objects[count] = new WalkerF(frames[0], targetY, px, (int)py, 2, move); break;
				case 52: objects[count] = new WalkerF(frames[0], targetY, px, (int)py, 3, move); break;
				
				// Boss-style types take no start y, only targetY, px and move.
				case 101: objects[count] = new BossEnemy(frames[1], targetY, px, move); break;
				case 102: objects[count] = new FireBeamAttack(frames[2], targetY, px, move); break;
				case 103: objects[count] = new BossSprite(frames[4], targetY, px, move); break;
				case 104: objects[count] = new Boss(frames[6], targetY, px, move); break;
				case 105: objects[count] = new BossSpriteB(frames[5], targetY, px, move); break;
				case 106: objects[count] = new SpreadAttack(frames[3], targetY, px, move); break;

				case 107: objects[count] = new BossEnemy(frames[7], targetY, px, move); break;
				case 108: objects[count] = new FireBeamAttack(frames[8], targetY, px, move); break;
				case 109: objects[count] = new BossSprite( frames[10], targetY, px, move); break;
				case 110: objects[count] = new Boss(frames[12], targetY, px, move); break;
				case 111: objects[count] = new BossSpriteB(frames[11], targetY, px, move); break;
				case 112: objects[count] = new SpreadAttack(frames[9], targetY, px, move); break;
				
				default: break;
			}
			
			count++;
		}
	}
	
	/**
	 * Later slots are drawn over earlier ones, and slot order changes whenever update removes an
	 * object.
	 */
	public final void draw(Canvas canvas, Paint paint) {
		
		for(int i = 0; i < count; i++) {
			// A nonzero flashTimer draws with brightPaint and counts down once per draw, so a
			// timer of 3 gives three bright frames before normal drawing resumes.
			if(objects[i].flashTimer == 0) {
				objects[i].draw(canvas, paint);
			} else {
				objects[i].draw(canvas, GameView.brightPaint);
				objects[i].flashTimer--;
			}
		}
	}
	
	// Removes dead objects by moving the last one into their slot and counts the ones on screen.
	public final void update(ParticleEmitter emitter) {
		
		// Spawning comes before the loop, so objects added here are updated in the same frame.
		stageController.spawnEnemies(this);
		
		inViewCount = 0;
		
		for(int i = 0; i < count; i++) {
			objects[i].update(emitter);
			
			// Removal swaps in the last object: with count 5 and slot 1 dead, slot 4 moves to slot
			// 1, slot 4 is cleared, count drops to 4 and i steps back so the moved object is
			// updated on the next pass. When the dead one is the last slot it is simply cleared.
			// Order is not kept.
			if(!objects[i].alive) {				
				objects[i] = objects[count - 1];
				objects[count - 1] = null;
				count--;
				i--;
			} else if(objects[i].x > 20 && objects[i].x < 460 && objects[i].y > 100 && objects[i].y < 700) {
				inViewCount++;
			}
		}
	}
	
	public final void startLevel() {
		// Starts from level 1, so sets 1 and 2 are loaded. This reads MainMenuScreen.sceneIndex,
		// while loadImages reads GameScene.gameMode.
		MainMenuScreen.sceneIndex = 1;
		loadFrames(1);
		loadFrames(MainMenuScreen.sceneIndex + 1);		
	}
	
	/**
	 * Loads only the set after sceneIndex; sceneIndex 4 loads set 5 into frames[6], which type 104
	 * uses.
	 */
	public final void loadNextFrames() {		
		loadFrames(MainMenuScreen.sceneIndex + 1);
	}
	
	/**
	 * Empties every slot and zeroes the counters; loaded frame sets stay cached. Differs from
	 * resetForNewGame only in calling stageController.reset instead of reload.
	 */
	public final void reset() {
		
		for(int i = 0; i < objects.length; i++) {
			objects[i] = null;
		}
		
		count = 0;
		spawnCooldown = 0;
		inViewCount = 0;
		stageController.reset();
	}

	public final void resetForNewGame() {
		
		for(int i = 0; i < objects.length; i++) {
			objects[i] = null;
		}
		
		count = 0;
		spawnCooldown = 0;
		inViewCount = 0;
		stageController.reload();
	}
	
	public final Enemy randomObject() {
		// nextInt can be negative, so the remainder lies between -(count - 1) and count - 1 and
		// abs maps it to a valid index: -7 % 5 is -2, giving slot 2. Returns null when no objects
		// are live.
		return count > 0?(objects[Math.abs(GameView.random.nextInt() % count)]):null;
	}
}
