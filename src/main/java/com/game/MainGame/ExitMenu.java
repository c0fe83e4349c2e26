/*
 * Handles touch input for an exit panel with two buttons, and only while menuState is 1. A press
 * inside a button's rectangle sets its flag and plays a sound, and onMove clears the flag once the
 * finger leaves. onRelease fires only if the release lands in the same rectangle with the flag
 * still set. The lower rectangle runs the activity's command 13, and the small upper-right one
 * opens a quit-confirmation dialog.
 */
package com.game.MainGame;

import android.app.AlertDialog;
import android.graphics.Bitmap;

public final class ExitMenu {
	
	GameView game;
	
	/**
	 * These flags let a release count only when the same button was pressed first.
	 */
	private boolean yesPressed = false;
	private boolean noPressed = false;
	
	int result;
	int selection;
	
	int menuState;
	
	Bitmap buttonBitmap;
	Bitmap closeBitmap;
	Bitmap backgroundBitmap;
	
	public ExitMenu(GameView game) {
		this.game = game;
	}

	/**
	 * show() returns at once, so the stage and state changes below happen while the dialog is
	 * still open, before the user answers.
	 */
	private void handleResult(int choice) {
		switch (choice) {
		case 1:  // Ask whether to quit the game
			new AlertDialog.Builder(MainLeiDian.instance)
			.setTitle("提示")
			.setMessage("是否退出游戏 ?")
			.setPositiveButton("是", new ExitConfirmListener(this))
			.setNegativeButton("否", new ExitCancelListener(this))
			.show();
			MenuScreen.stage = 0;
			game.state = 10;
			break;
		case 2:
			MainLeiDian.instance.handleCommand(MainLeiDian.instance.commands[13]);
			break;
		}
		return;
	}
	
	public final void loadBitmaps() {
		buttonBitmap = BitmapLoader.loadBitmap(473);
		closeBitmap = BitmapLoader.loadBitmap(157);
		backgroundBitmap = BitmapLoader.loadBitmap(452);
	}
	
	public final void onPress(float x, float y) {
		switch (menuState) {
		case 1:
			if (x > 162.0f && x < 320.0f && y > 506.0f && y < 580.0f) {
				yesPressed = true;
				GameView.playSoundEvent(1);
			} else if (x > 406.0f && y > 222.0f && x < 458.0f && y < 280.0f) {
				noPressed = true;
				GameView.playSoundEvent(1);
			}
		}
		return;
	}
	
	public final void recycle() {
		buttonBitmap = null;
		closeBitmap = null;
		backgroundBitmap = null;
	}
	
	public final void onRelease(float x, float y) {
		switch (menuState) {
		case 1:
			if (x > 162.0f && x < 320.0f && y > 506.0f && y < 580.0f && yesPressed == true) {
				yesPressed = false;
				result = 2;
				handleResult(result);
			} else if (x > 406.0f && y > 222.0f && x < 458.0f && y < 280.0f && noPressed == true) {
				noPressed = false;
				result = 1;
				handleResult(result);
			}
		}
		return;
	}
	
	public final void reset() {
		menuState = 0;
		selection = 0;
		result = 0;
		game.state = 102;
	}
	
	public final void onMove(float x, float y) {
		switch (menuState) {
		case 1:
			if ((x <= 162.0f || x >= 320.0f || y <= 506.0f || y >= 580.0f) && yesPressed == true) {
				yesPressed = false;
			} else if ((x <= 406.0f || y <= 222.0f || x >= 458.0f || y >= 280.0f) && noPressed == true) {
				noPressed = false;
			}
		}
		return;
	}
}
