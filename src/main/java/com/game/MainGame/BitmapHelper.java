/*
 * Static drawing and asset helpers shared by the game screens: they compose bitmaps (mirrored
 * pairs, digit strings, squashed frames), draw sprites through Matrix transforms onto a Canvas,
 * and load bitmaps and integer lists from the app's assets. Asset loaders return null when opening
 * or reading the asset throws IOException. updateMode is the one stateful member: on each call
 * while GameScene.progress is positive it advances a small random state machine, kept in static
 * fields, that holds or drifts GameScene.scrollOffsetY.
 */
package com.game.MainGame;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.game.attack.LevelManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

public final class BitmapHelper {
	/**
	 * mode picks the current behaviour (0 hold, 1 drift up, 2 drift down), idleTicks counts calls
	 * spent holding, and time counts down calls until a fresh mode is forced.
	 */
	private static int mode = 0, idleTicks = 0, time = 0;
	/**
	 * Only non-null while updateMode runs; it is created to read its tick counter and cleared
	 * afterwards.
	 */
	private static LevelManager mover = null;

	// Draw two copies side by side, second one mirrored
	public static Bitmap appendMirrored(Bitmap source) {
		// The result is twice as wide: the original fills x 0..w-1 and its horizontal mirror fills
		// w..2w-1.
		Bitmap combined = Bitmap.createBitmap(source.getWidth() * 2,
				source.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(combined);
		Paint paint = new Paint();
		canvas.drawBitmap(source, 0, 0, paint);
		canvas.drawBitmap(mirror(source), source.getWidth(), 0, paint);
		return combined;
	}

	// Compose the digits of num from a sprite sheet holding the ten digits
	public static Bitmap drawDigits(Bitmap source, int num, int gap) {
		// The sheet is split into ten equal columns, with digit d at x = d*w. Example: num 25, w
		// 20, gap -3 gives a 34-pixel-wide result; the loop draws 5 at x 17, then 2 at x 0, so a
		// negative gap overlaps the glyphs.
		int w = source.getWidth() / 10;
		int h = source.getHeight();
		int digits = String.valueOf(num).length();
		Bitmap result = Bitmap.createBitmap((w + gap) * digits, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		Paint paint = new Paint();
		// A do-while, so num 0 still draws one "0" glyph.
		do {
			digits--;
			Bitmap digit = Bitmap.createBitmap(source, w * (num % 10), 0, w, h);
			canvas.drawBitmap(digit, (w + gap) * digits, 0, paint);
			num /= 10;
		} while (num > 0);
		return result;
	}

	/**
	 * Returns null if the asset cannot be opened or read.
	 */
	public static Bitmap loadBitmap(String assetPath, Context context) {
		Bitmap bmp = null;
		AssetManager am = context.getResources().getAssets();
		InputStream is = null;
		try {
			is = am.open(assetPath);
			bmp = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
		}
		return bmp;
	}

	// Randomly holds or drifts the scroll offset while progress is running
	public static void updateMode() {
		// Nothing changes while progress is zero or negative.
		if (GameScene.progress > 0) {
			mover = new LevelManager(GameView.instance);
			Random modeRng = new Random();
			Random timerRng = new Random();
			// When the countdown runs out, a new countdown of 0..30 calls and a new mode of 0..2
			// are drawn.
			if (time <= 0) {
				time = timerRng.nextInt(31);
				mode = modeRng.nextInt(3);
			}
			time--;
			switch (mode) {
			case 0:
				idleTicks++;
				// Holding ends after 51 calls, or at once when the level tick is past 3000, by
				// drawing a new mode.
				if (idleTicks > 50 || mover.tick > 3000) {
					idleTicks = 0;
					mode = modeRng.nextInt(3);
				}
				break;
			case 1:
				// At 4 per call the offset moves from 0 to the -120 limit in 30 calls, unless the
				// countdown picks a new mode first.
				GameScene.scrollOffsetY -= 4;
				if (GameScene.scrollOffsetY <= -120) {
					GameScene.scrollOffsetY = -120;
					mode = modeRng.nextInt(3);
				}
				break;
			case 2:
				GameScene.scrollOffsetY += 4;
				if (GameScene.scrollOffsetY >= 120) {
					GameScene.scrollOffsetY = 120;
					mode = modeRng.nextInt(3);
				}
				break;
			}
			mover = null;
		}
	}

	/**
	 * Moves the sprite so (centerX, centerY) is at the origin, scales about that point, then
	 * places that point at (targetX, targetY); with centre 0,0 the top-left corner lands on the
	 * target.
	 */
	public static void drawScaledAt(Canvas canvas, Bitmap sprite, float targetX,
			float targetY, float centerX, float centerY, float scaleX, float scaleY,
			Paint paint) {
		Matrix m = new Matrix();
		m.postTranslate(-centerX, -centerY);
		m.postScale(scaleX, scaleY);
		m.postTranslate(targetX, targetY);
		canvas.drawBitmap(sprite, m, paint);
	}

	public static void drawRotated(Canvas canvas, Bitmap sprite, float x, float y,
			float angle, float centerX, float centerY, Paint paint) {
		// Skips the draw unless x lies within centerX of the 0..480 range.
		if (x > -centerX && x < 480 + centerX) {
			// An angle of 0 takes the plain draw path, with no Matrix, and still centres the
			// sprite on (x, y).
			if (angle == 0) {
				canvas.drawBitmap(sprite, x - centerX, y - centerY, paint);
				return;
			}
			Matrix m = new Matrix();
			m.postTranslate(-centerX, -centerY);
			m.postRotate(angle);
			m.postTranslate(x, y);
			canvas.drawBitmap(sprite, m, paint);
		}
	}

	public static void drawStrip(Canvas canvas, Bitmap sprite, float x, float y,
			int height, Paint paint) {
		// Copies the top-left 254-pixel-wide, height-tall part of the sprite unscaled to (x, y).
		canvas.drawBitmap(sprite, new Rect(0, 0, 0 + 254, 0 + height), new RectF(
				x, y, x + 254f, y + height), paint);
	}

	// Flip horizontally and translate
	public static void drawFlippedH(Canvas canvas, Bitmap sprite, float x, float y,
			Paint paint) {
		Matrix m = new Matrix();
		m.postScale(-1, 1);
		// Scaling by -1 puts the image at x -w..0, so shifting by w + x makes it span x..x+w.
		m.postTranslate(sprite.getWidth() + x, y);
		canvas.drawBitmap(sprite, m, paint);
	}

	public static void drawUpsideDown(Canvas canvas, Bitmap sprite, Paint paint) {
		Matrix m = new Matrix();
		// Rotating about its own centre keeps the sprite in its box; the shift then puts its
		// top-left corner at (240, 494).
		m.postRotate(180, sprite.getWidth() >> 1, sprite.getHeight() >> 1);
		m.postTranslate(240, 494);
		canvas.drawBitmap(sprite, m, paint);
	}

	public static Bitmap[] squashAll(Bitmap[] frames) {
		Bitmap[] result = new Bitmap[frames.length];
		Matrix m = new Matrix();
		m.postScale(1, 0.8f);
		for (int i = 0; i < frames.length; i++) {
			// Each frame becomes 80% as tall, with filtering, and is stored in the new array at
			// the same index.
			result[i] = Bitmap.createBitmap(frames[i], 0, 0, frames[i].getWidth(),
					frames[i].getHeight(), m, true);
		}
		return result;
	}

	public static Bitmap mirror(Bitmap sprite) {
		Matrix m = new Matrix();
		m.postScale(-1, 1);
		// The result is a horizontal mirror of the whole sprite, the same size, starting at the
		// origin.
		return Bitmap.createBitmap(sprite, 0, 0, sprite.getWidth(),
				sprite.getHeight(), m, true);
	}

	// Flip vertically and translate
	public static void drawFlippedV(Canvas canvas, Bitmap sprite, float x, float y,
			Paint paint) {
		Matrix m = new Matrix();
		m.postScale(1, -1);
		// Scaling by -1 puts the image at y -h..0, so shifting by h + y makes it span y..y+h.
		m.postTranslate(x, sprite.getHeight() + y);
		canvas.drawBitmap(sprite, m, paint);
	}

	/**
	 * Reads the whole asset and pulls out every signed decimal integer, whatever the separators.
	 */
	public static int[] readIntsFromAsset(String filename, Context ctx) {
		AssetManager am = ctx.getResources().getAssets();
		InputStream is = null;
		byte[] data;
		int[] result = null;
		try {
			is = am.open(filename);
			data = new byte[is.available()];
			is.read(data);
			is.close();

			// The first pass counts digit runs, and runs that start with '-', so the array can be
			// sized before the second pass parses them.
			int count = 0;
			boolean inNumber = false;
			for (int i = 0; i < data.length; i++) {
				if (!inNumber) {
					if (data[i] >= '0' && data[i] <= '9' || data[i] == '-') {
						count++;
						inNumber = true;
					}
				} else if (data[i] < '0' || data[i] > '9') {
					inNumber = false;
				}
			}
			result = new int[count];
			boolean inNum = false;
			int idx = 0, val = 0;
			boolean negative = false;

			// Example "3,-12 7": '3' starts a value, ',' stores 3, '-' starts a negative value of
			// 0, "12" builds 12, ' ' stores -12, and '7' is left open for the check after the
			// loop.
			for (int i = 0; i < data.length; i++) {
				if (!inNum) {
					if (data[i] >= '0' && data[i] <= '9') {
						val = data[i] - '0';
						inNum = true;
						negative = false;
					} else if (data[i] == '-') {
						// A '-' with no digits after it stores 0.
						val = 0;
						inNum = true;
						negative = true;
					}
					continue;
				}
				if (data[i] >= '0' && data[i] <= '9') {
					val = val * 10 + data[i] - '0';
				} else {
					result[idx] = val;
					if (negative)
						result[idx] *= -1;
					idx++;
					inNum = false;
				}
			}
			// Stores a number that runs to the end of the data, where no separator triggers the
			// store in the loop.
			if (inNum) {
				result[idx] = val;
				if (negative)
					result[idx] *= -1;
			}
		} catch (IOException e) {
		}
		return result;
	}
}
