/*
 * Dialog button listener that dismisses the dialog and then ends the whole process with
 * System.exit(0).
 */
package com.game.MainGame;

import android.content.DialogInterface;

final class ExitDialogListener implements DialogInterface.OnClickListener {
  final MenuScreen owner;

  ExitDialogListener(MenuScreen menuScene) {
    owner = menuScene;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    System.exit(0);
  }
}
