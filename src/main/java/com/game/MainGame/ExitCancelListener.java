/*
 * Click handler for the quit dialog's negative button; it cancels the dialog, leaving the game
 * running.
 */
package com.game.MainGame;

import android.content.DialogInterface;

final class ExitCancelListener implements DialogInterface.OnClickListener{

	final ExitMenu menu;
	
	ExitCancelListener(ExitMenu m) {
		this.menu = m;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}

}
