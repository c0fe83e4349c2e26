/*
 * Dialog button listener that cancels the dialog it is attached to, leaving the app running.
 */
package com.game.MainGame;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
  final MenuScreen owner;

  CancelDialogListener(MenuScreen menuScene) {
    owner = menuScene;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    dialog.cancel();
  }
}
