package com.game.MainGame;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * The image table. Index i is the drawable img_i in res/drawable-nodpi. The images the code looks
 * up by name follow at 612 and up, in the order of NAMES, so indexOf(name) gives an index that
 * loadBitmap takes like any other.
 */
public final class BitmapLoader {
	private static final int NAMED_BASE = 612;
	private static final String[] NAMES = new String[52];

	static {
		int k = 0;
		for (int i = 1; i <= 4; i++)
			NAMES[k++] = "sl_dt" + i;
		for (int i = 1; i <= 12; i++)
			NAMES[k++] = "sl_ms" + i;
		for (int i = 0; i < 12; i++)
			NAMES[k++] = "boss_name" + i;
		NAMES[k++] = "ts_zi1";
		NAMES[k++] = "ts_zi3";
		for (int i = 8; i <= 29; i++)
			NAMES[k++] = "ry_zi" + i;
	}

	// Returns -1 for a name that has no image.
	public static int indexOf(String name) {
		for (int i = 0; i < NAMES.length; i++) {
			if (NAMES[i].equals(name))
				return NAMED_BASE + i;
		}
		return -1;
	}

	// Returns null for an index that has no image.
	public static Bitmap loadBitmap(int index) {
		Resources res = GameView.appContext.getResources();
		String name = index >= NAMED_BASE ? NAMES[index - NAMED_BASE] : "img_" + index;
		int id = res.getIdentifier(name, "drawable", GameView.appContext.getPackageName());
		return BitmapFactory.decodeResource(res, id);
	}
}
