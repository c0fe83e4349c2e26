/*
 * Holds the position, kind, animation counters and bitmaps of one actor; show restarts its
 * animation, records what and where to display and switches the game into state 5.
 */
package com.game.MainGame;

import android.graphics.Bitmap;

public final class ActorSprite {
	
	float posX;
	float posY;
	int animFrame;
	int animTimer;
	int kind;
	int returnState;
	Bitmap headBitmap;
	Bitmap tailBitmap;
	Bitmap bodyBitmap;
	GameView game;
	
	public ActorSprite(GameView game) {
		this.game = game;
	}
	
	public final void releaseBitmaps() {
		bodyBitmap = null;
		headBitmap = null;
		tailBitmap = null;
	}
	
	public final void show(int kind, float posX, float posY, int returnState) {
		animFrame = 0;
		animTimer = 0;
		this.kind = kind;
		this.returnState = returnState;
		this.posX = posX;
		this.posY = posY;		
		
		// Kinds above 5 ignore the given y and are always placed at 350.
		if(this.kind > 5) this.posY = 350;
		
		game.state = 5;
	}	
}
