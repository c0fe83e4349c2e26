/*
 * Posts a message to the owner's handler, then reposts itself on that same handler 6600 ms later,
 * forming a repeating ad-refresh loop.
 */
package com.game.MainGame;

import android.os.Bundle;
import android.os.Message;

final class AdRefreshTask implements Runnable {
  final MainLeiDian owner;

  AdRefreshTask(MainLeiDian mainGame) {
    owner = mainGame;
  }

  @Override
  public final void run() {
    Message message = new Message();
    Bundle bundle = new Bundle();
    bundle.putString("value", "refreshADRunnable");
    message.setData(bundle);
    owner.handler.sendMessage(message);
    owner.handler.postDelayed(this, 6600L);
  }
}
