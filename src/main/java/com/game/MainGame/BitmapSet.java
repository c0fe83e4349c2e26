/*
 * Groups six bitmaps with an x/y offset for one GameView; releaseBitmaps clears the other five but
 * leaves extraImage set.
 */
package com.game.MainGame;

import android.graphics.Bitmap;

public final class BitmapSet {
	
	Bitmap centerImage;
	Bitmap leftImage;
	Bitmap rightImage;
	Bitmap topImage;
	Bitmap bottomImage;
	Bitmap extraImage;
	GameView game;
	int offsetX;
	int offsetY;		
	
	public BitmapSet(GameView game) {
		this.game = game;
	}

	public final void releaseBitmaps() {
		leftImage = null;
		centerImage = null;
		rightImage = null;
		topImage = null;
		bottomImage = null;
	}
}
