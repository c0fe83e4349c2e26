/*
 * Draws the pause overlay over the menu scene and handles its touches. loadBitmaps must run before
 * draw, and releaseBitmaps clears the images. reset sets timer and selection to zero and moves the
 * game to state 12. Touching the sound buttons switches music at once. The close box only acts on
 * a press and release both inside it, which moves the game to state 10 and sets MenuScreen.stage
 * to 0.
 */
package com.game.MainGame;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public final class PauseMenu {
	
	int timer;
	int selection;
	Bitmap titleBitmap;
	Bitmap panelBitmap;
	Bitmap closeButton;	
	Bitmap soundOffButton;
	Bitmap soundOnButton;
	Bitmap leftButton;
	Bitmap rightButton;
	GameView game;
	
	public PauseMenu(GameView game) {		
		this.game = game;
	}
	
	public final void loadBitmaps() {
				
		panelBitmap = BitmapLoader.loadBitmap(72);		
		titleBitmap = BitmapLoader.loadBitmap(70);
		closeButton = BitmapLoader.loadBitmap(74);
		soundOnButton = BitmapLoader.loadBitmap(76);
		soundOffButton = BitmapLoader.loadBitmap(75);
		leftButton = BitmapLoader.loadBitmap(71);
		rightButton = BitmapLoader.loadBitmap(73);
	}
	
	public final void draw(Canvas canvas, Paint paint) {
	
		game.menuScene.draw(canvas, paint);
		
		// Fills the screen with black at alpha 0x99, dimming the menu behind the panel.
		canvas.drawColor(0x99000000);		

		// One panel bitmap is drawn four times, plain, flipped horizontally, flipped vertically
		// and rotated 180 degrees, to build the whole frame from one quarter.
		canvas.drawBitmap(panelBitmap, 48, 280, paint);		
		BitmapHelper.drawFlippedH(canvas, panelBitmap, 480 - 240, 280, paint);		
		BitmapHelper.drawFlippedV(canvas, panelBitmap, 48, 800 - 348, paint);		
		BitmapHelper.drawRotated(canvas, panelBitmap, 480 - 240, 800 - 348, 180, 192, 172, paint);
		
		canvas.drawBitmap(titleBitmap, 147, 370, paint);
		
		canvas.drawBitmap(closeButton, 480 - 120, 310, paint);
		
		// The two sound images swap places, so the left slot at x 145 shows the image matching the
		// current music setting.
		if(GameView.musicEnabled) {
			canvas.drawBitmap(soundOnButton, 145, 478, paint);
			canvas.drawBitmap(soundOffButton, 480 - 143, 478, paint);
		} else {
			canvas.drawBitmap(soundOffButton, 145, 478, paint);
			canvas.drawBitmap(soundOnButton, 480 - 143, 478, paint);
		}
				
		canvas.drawBitmap(leftButton, 95, 483, paint);
		canvas.drawBitmap(rightButton, 480 - 193, 483, paint);		
	}	
	
	public final void releaseBitmaps() {
		panelBitmap = null;
		titleBitmap = null;
		closeButton = null;
		soundOnButton = null;
		soundOffButton = null;
		leftButton = null;
		rightButton = null;
	}
		
	/**
	 * Set by a press inside the close box; cleared when a drag leaves the box; required by
	 * onRelease before it closes.
	 */
	private boolean pressed = false;
	
	public final void onPress(float x, float y) {		
						
		if(y > 480 && y < 525) {			
			
			// The left zone acts only when music is off: it enables it, switches music and then
			// plays the click. Pressing it while music is on does nothing.
			if(x > 90 && x < 210) {				
				if(!GameView.musicEnabled) {
					GameView.musicEnabled = true;
					GameView.switchMusic(GameView.gameMusic, GameView.bossMusic, GameView.menuMusic);
					GameView.playSoundEvent(1);
				}
				
			} else if(x > 280 && x < 390) {				
				// The click plays before music is disabled, so it plays each time the right zone
				// is pressed.
				GameView.playSoundEvent(1);				
				if(GameView.musicEnabled) {
					GameView.musicEnabled = false;
					GameView.switchMusic(GameView.gameMusic, GameView.bossMusic, GameView.menuMusic);
				}
			}
		
		} else if(x > 350 && y > 300 && x < 415 && y < 355) {
			GameView.playSoundEvent(1);
			pressed = true;
		}		
	}
	
	public final void reset() {
		timer = 0;
		selection = 0;
		game.state = 12;
	}

	public final void onRelease(float x, float y) {
		// Both a release inside the box and an earlier press there are needed, so a drag that
		// starts outside and ends inside does not close.
		if(x > 350 && y > 300 && x < 415 && y < 355 && pressed) {
			pressed = false;
			
			game.state = 10;
			MenuScreen.stage = 0;
		}
	}
	
	public final void onTouchMove(float x, float y) {
		// Leaving the close box while dragging cancels the press.
		if(!(x > 350 && y > 300 && x < 415 && y < 355)) {
			if(pressed) pressed = false;
		}
	}	
}
