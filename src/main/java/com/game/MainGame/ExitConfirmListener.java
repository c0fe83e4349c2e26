/*
 * Click handler for the quit dialog's positive button: it dismisses the dialog, then ends the
 * process with System.exit(0).
 */
package com.game.MainGame;

import android.content.DialogInterface;

final class ExitConfirmListener implements DialogInterface.OnClickListener{

	final ExitMenu menu;
	
	ExitConfirmListener(ExitMenu m) {
		this.menu = m;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		System.exit(0);
	}

}
