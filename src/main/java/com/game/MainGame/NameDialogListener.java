/*
 * Handles the OK button of the name dialog opened from MainMenuScreen.onTouchUp. A blank name
 * (after trimming) or one that NameValidator rejects only shows a toast and returns. An accepted
 * name is sent to RankService and stored in playerName, nameSaved is set so later presses skip the
 * dialog, and the owner screen is moved to state 30 with timer 10, the same hand-off used when a
 * name already exists.
 */
package com.game.MainGame;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;
import com.ranking.client.NameValidator;
import com.online.rank.RankService;

final class NameDialogListener implements DialogInterface.OnClickListener {
	private final EditText nameInput;
	final MainMenuScreen owner;
	NameDialogListener(final MainMenuScreen mainMenuScreen, final EditText nameInput) {
		super();
		this.owner = mainMenuScreen;
		this.nameInput = nameInput;
	}

	@Override
	public final void onClick(final DialogInterface dialogInterface,
			final int n) {
		// Only the emptiness test uses the trimmed text; the name that is validated and saved
		// below keeps any surrounding spaces.
		if (this.nameInput.getText().toString().trim().equals("")) {
			Toast.makeText(MainLeiDian.instance, "\u82f1\u96c4!\u60a8\u8fd8\u672a\u8f93\u5165\u5927\u540d,\u8bf7\u7559\u540d!!", Toast.LENGTH_LONG).show();
			return;
		}
		final String s = this.nameInput.getText().toString();
		if (NameValidator.containsIllegalChars(s)) {
			Toast.makeText(MainLeiDian.instance, "\u60a8\u7684\u8f93\u5165\u5305\u542b\u975e\u6cd5\u5b57\u7b26\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165", Toast.LENGTH_LONG).show();
			return;
		}
		RankService.changeName(GameView.appContext, s);
		MainMenuScreen.nameSaved = true;
		RankService.playerName = s;
		this.owner.rankPressed = false;
		this.owner.state = 30;
		this.owner.stateTimer = 10;
	}
}
