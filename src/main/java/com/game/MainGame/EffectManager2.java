/*
 * Keeps a fixed pool of 100 projectile and effect objects from the pattern package, with their
 * animation frames held in a 13-row table. loadBitmaps fills the table and must run first, because
 * each spawned object is handed one of its row arrays. spawnEffect puts a new object in the first
 * empty slot, choosing the class and frame row by kind and shifting x by the current scroll
 * offset. drawEffects renders every occupied slot each frame, and clearEffects and clearFrames
 * reset the pool and the table.
 */
package com.game.MainGame;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import com.jalvivio.pattern.Bomb;
import com.jalvivio.pattern.Bullet;
import com.jalvivio.pattern.HomingTrail;
import com.jalvivio.pattern.Missile;
import com.jalvivio.pattern.Sprite;

/**
 * Fixed pool of 100 effects. The explicit import makes Sprite here com.jalvivio.pattern.Sprite, not
 * this package's class.
 */
public final class EffectManager2 {
	/**
	 * Rows 3 to 6 are never loaded and stay null; each other row holds one animation, stored
	 * newest image id first.
	 */
	Bitmap[][] frames = new Bitmap[13][]; //子弹… … FRAME
	Sprite[] effects = new Sprite[100]; //子弹数组

	/**
	 * Rows are shared by reference with every effect built from them, so this has to run before
	 * the first spawnEffect call.
	 */
	public final void loadBitmaps() {
		frames[0] = new Bitmap[2];
		frames[0][0] = BitmapLoader.loadBitmap(250);
		frames[0][1] = BitmapLoader.loadBitmap(249);

		frames[1] = new Bitmap[2];
		frames[1][0] = BitmapLoader.loadBitmap(248);
		frames[1][1] = BitmapLoader.loadBitmap(247);

		frames[2] = new Bitmap[1];
		frames[2][0] = BitmapLoader.loadBitmap(240);

		frames[7] = new Bitmap[1];
		frames[7][0] = BitmapLoader.loadBitmap(229);

		frames[8] = new Bitmap[10];
		frames[8][0] = BitmapLoader.loadBitmap(239);
		frames[8][1] = BitmapLoader.loadBitmap(238);
		frames[8][2] = BitmapLoader.loadBitmap(237);
		frames[8][3] = BitmapLoader.loadBitmap(236);
		frames[8][4] = BitmapLoader.loadBitmap(235);
		frames[8][5] = BitmapLoader.loadBitmap(234);
		frames[8][6] = BitmapLoader.loadBitmap(233);
		frames[8][7] = BitmapLoader.loadBitmap(232);
		frames[8][8] = BitmapLoader.loadBitmap(231);
		frames[8][9] = BitmapLoader.loadBitmap(230);

		frames[11] = new Bitmap[10];
		frames[11][0] = BitmapLoader.loadBitmap(224);
		frames[11][1] = BitmapLoader.loadBitmap(223);
		frames[11][2] = BitmapLoader.loadBitmap(222);
		frames[11][3] = BitmapLoader.loadBitmap(221);
		frames[11][4] = BitmapLoader.loadBitmap(220);
		frames[11][5] = BitmapLoader.loadBitmap(219);
		frames[11][6] = BitmapLoader.loadBitmap(218);
		frames[11][7] = BitmapLoader.loadBitmap(217);
		frames[11][8] = BitmapLoader.loadBitmap(216);
		frames[11][9] = BitmapLoader.loadBitmap(215);

		frames[12] = new Bitmap[10];
		frames[12][0] = BitmapLoader.loadBitmap(214);
		frames[12][1] = BitmapLoader.loadBitmap(213);
		frames[12][2] = BitmapLoader.loadBitmap(212);
		frames[12][3] = BitmapLoader.loadBitmap(211);
		frames[12][4] = BitmapLoader.loadBitmap(210);
		frames[12][5] = BitmapLoader.loadBitmap(209);
		frames[12][6] = BitmapLoader.loadBitmap(208);
		frames[12][7] = BitmapLoader.loadBitmap(207);
		frames[12][8] = BitmapLoader.loadBitmap(206);
		frames[12][9] = BitmapLoader.loadBitmap(205);

		frames[9] = new Bitmap[4];
		frames[9][0] = BitmapLoader.loadBitmap(228);
		frames[9][1] = BitmapLoader.loadBitmap(227);
		frames[9][2] = BitmapLoader.loadBitmap(226);
		frames[9][3] = BitmapLoader.loadBitmap(225);

		frames[10] = new Bitmap[6];
		frames[10][0] = BitmapLoader.loadBitmap(246);
		frames[10][1] = BitmapLoader.loadBitmap(245);
		frames[10][2] = BitmapLoader.loadBitmap(244);
		frames[10][3] = BitmapLoader.loadBitmap(243);
		frames[10][4] = BitmapLoader.loadBitmap(242);
		frames[10][5] = BitmapLoader.loadBitmap(241);
		
	}

	/**
	 * Scans for the first null slot; when all 100 slots are taken, the request is dropped without
	 * any signal.
	 */
	public final void spawnEffect(int kind, float posX, float posY, int angle, float damage) {
		for (int i = 0; i < effects.length; i++) {
			if (effects[i] == null) {
				// Stores x in scrolled space, for example posX 100 with scrollOffsetX 40 stores
				// 140.
				posX += GameScene.scrollOffsetX;
				// Kinds 1, 2, 3, 7 and 8 use rows 0, 1, 2, 7 and 8, while kinds 9, 10 and 11 use
				// rows 11, 12 and 10; any other kind leaves the slot null.
				switch (kind) {
				case 1:
					// The last argument is 0 here and 1 for kinds 3 and 7.
					effects[i] = new Bullet(frames[0], posX, posY, angle, damage, 0);
					break;
				case 2:
					effects[i] = new Missile(frames[1], posX, posY, angle, damage);
					break;
				case 3:
					effects[i] = new Bullet(frames[2], posX, posY, angle, damage, 1);
					break;
				case 7:
					effects[i] = new Bullet(frames[7], posX, posY, angle, damage, 1);
					break;
				case 8:
					// Bombs also get GameState.laserFrame as it is at spawn time.
					effects[i] = new Bomb(frames[8], posX, posY, angle, damage, GameState.laserFrame);
					break;
				case 9:
					effects[i] = new Bomb(frames[11], posX, posY, angle, damage, GameState.laserFrame);
					break;
				case 10:
					effects[i] = new Bomb(frames[12], posX, posY, angle, damage, GameState.laserFrame);
					break;
				case 11:
					effects[i] = new HomingTrail(frames[10], posX, posY, angle, damage);
					break;

				}
				// Stops after the first free slot, so one call fills at most one slot.
				break;
			}
		}
	}

	/**
	 * Null slots are skipped; in this class slots are emptied only by clearEffects.
	 */
	public final void drawEffects(Canvas canvas, Paint paint) {
		for (int i = 0; i < effects.length; i++) {
			if (effects[i] != null) {
				effects[i].draw(canvas, paint);
			}
		}
	}

	/**
	 * Nulls each bitmap but keeps the row arrays, so live effects sharing a row see null entries;
	 * call loadBitmaps again before spawning more.
	 */
	public final void clearFrames() {
		for (int i = 0; i < frames.length; i++) {
			if (frames[i] != null) {
				for (int j = 0; j < frames[i].length; j++) {
					frames[i][j] = null;
				}
			}
		}
	}

	/**
	 * Empties all 100 slots at once, so the whole pool is free for spawnEffect again.
	 */
	public final void clearEffects() {
		for (int i = 0; i < effects.length; i++)
			effects[i] = null;
	}
}
