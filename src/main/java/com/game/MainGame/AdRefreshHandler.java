/*
 * Main-thread handler that flips ad visibility on each message, driven by the static counter in
 * MainLeiDian.
 */
package com.game.MainGame;

import android.os.Handler;
import android.os.Message;

final class AdRefreshHandler extends Handler {
  final MainLeiDian owner;

  AdRefreshHandler(MainLeiDian mainGame) {
    owner = mainGame;
  }

  @Override
  public final void handleMessage(Message message) {
    super.handleMessage(message);
    message.getData().getString("value");
    // Counter values 0, 1 and 2 show the ad and 3 hides it, so every fourth message hides; count 7
    // hides.
    if (MainLeiDian.adRefreshCount % 4 == 3) {
      MainLeiDian.hideAd();
    } else {
      MainLeiDian.showAd();
    }
    MainLeiDian.adRefreshCount++;
  }
}
