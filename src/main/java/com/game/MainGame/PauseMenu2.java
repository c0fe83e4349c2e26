/*
 * Shows a two-button pause panel over the menu scene while state is 1. A button fires only when it
 * is released inside the same area where it was pressed. Releases only record choice, and render
 * acts on it on the next frame: choice 1 returns to the menu, and choice 2 stops the game loop and
 * finishes the activity. render loads the bitmaps itself whenever they are missing.
 */
package com.game.MainGame;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public final class PauseMenu2 {

	/**
	 * 0 means none, 1 means the close area was released and 2 the lower button; onRelease sets it
	 * and render reads it.
	 */
	int choice;
	
	GameView game;
	private boolean quitPressed = false;
	private boolean closePressed = false;
	
	int state;
	int counter;
	
	Bitmap buttonBitmap;
	Bitmap buttonPressedBitmap;
	Bitmap iconBitmap;
	Bitmap backgroundBitmap;
	Bitmap closeBitmap;
	
	public PauseMenu2(GameView game) {
		this.game = game;
	}

	public final void loadBitmaps() {
		buttonBitmap = BitmapLoader.loadBitmap(442);
		buttonPressedBitmap = BitmapLoader.loadBitmap(441);
		iconBitmap = BitmapLoader.loadBitmap(440);
		backgroundBitmap = BitmapLoader.loadBitmap(72);
		closeBitmap = BitmapLoader.loadBitmap(74);
	}
	
	public final void onPress(float x, float y) {
		switch (state) {
		case 1:
			if (x > 150.0f && x < 325.0f && y > 470.0f && y < 560.0f) {
				quitPressed = true;
				GameView.playSoundEvent(1);
			} else if (x > 350.0f && y > 300.0f && x < 415.0f && y < 355.0f) {
				closePressed = true;
				GameView.playSoundEvent(1);
			}
			break;
		}
	}
	
	public final void render(Canvas canvas, Paint paint) {
		switch (this.state) {
		case 0:
			game.menuScene.draw(canvas, paint);
			break;
		case 1:
			game.menuScene.draw(canvas, paint);
			// When the bitmaps are missing, this frame only loads them, and the panel first
			// appears on the next frame.
			if (backgroundBitmap != null && closeBitmap != null) {
				canvas.drawColor(-1728053248);
				
				canvas.drawBitmap(backgroundBitmap, 48.0f, 280.0f, paint);
				BitmapHelper.drawFlippedH(canvas, backgroundBitmap, 240.0f, 280.0f, paint);
				BitmapHelper.drawFlippedV(canvas, backgroundBitmap, 48.0f, 452.0f, paint);
				// Four mirrored copies of one quarter image make up the panel.
				BitmapHelper.drawRotated(canvas, backgroundBitmap, 240.0f, 452.0f, 180.0f, 192.0f, 172.0f, paint);
				
				canvas.drawBitmap(iconBitmap, 87.0f, 370.0f, paint);
				canvas.drawBitmap(closeBitmap, 360.0f, 310.0f, paint);
				
				// The pressed image stays while the finger remains on the button, because onMove
				// clears the flag when it slides off.
				if (quitPressed) {
					canvas.drawBitmap(buttonPressedBitmap, 153.0f, 475.0f, paint);
				} else {
					canvas.drawBitmap(buttonBitmap, 153.0f, 475.0f, paint);
				}
				
				// Acting on choice here means the transition happens during drawing, one frame
				// after the release was recorded.
				if (this.choice == 1) {
					MenuScreen.stage = 0;
					game.state = 10;
				} else if (this.choice == 2) {
					GameView.running = false;
					MainLeiDian.instance.finish();
				}
			} else {
				this.loadBitmaps();
				return;
			}
		}
	}
	
	public final void recycle() {
		buttonBitmap = null;
		buttonPressedBitmap = null;
		iconBitmap = null;
		backgroundBitmap = null;
		closeBitmap = null;
	}
	
	public final void onRelease(float x, float y) {
		switch (this.state) {
		case 1:
			if (x > 150.0f && x < 325.0f && y > 470.0f && y < 560.0f && this.quitPressed == true) {
				quitPressed = false;
				choice = 2;
			} else if (x > 350.0f && y > 300.0f && x < 415.0f && y < 355.0f && this.closePressed == true) {
				closePressed = false;
				choice = 1;
			}
			break;
		}
	}
	
	public final void reset() {
		this.state = 0;
		this.counter = 0;
		this.choice = 0;
		
		game.state = 30;
	}
	
	public final void onMove(float x, float y) {
		switch (state) {
		case 1:
			if ((x <= 150.0f || x >= 325.0f || y <= 470.0f || y >= 560.0f) && quitPressed == true) {
				quitPressed = false;
			} else if ((x <= 350.0f || y <= 300.0f || x >= 415.0f || y >= 355.0f) && closePressed == true) {
				closePressed = false;
			}
		}
	}
}
