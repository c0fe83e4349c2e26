/*
 * STAND-IN for the outside ad service (not the real service, which is not rebuilt here): a plain
 * banner, a grey bar with the word "AD", laid over the top of the game screen. It takes no touches,
 * so the game under it still gets them.
 */
package com.game.stub;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class AdBannerStandIn extends TextView {
   private static AdBannerStandIn banner;

   private AdBannerStandIn(Activity activity) {
      super(activity);
      this.setText("AD");
      this.setTextColor(Color.WHITE);
      this.setBackgroundColor(Color.DKGRAY);
      this.setGravity(Gravity.CENTER);
   }

   /**
    * The stand-in always has a banner to show.
    */
   public static boolean isReady() {
      return true;
   }

   public static void show(Activity activity) {
      if (banner == null || banner.getContext() != activity) {
         banner = new AdBannerStandIn(activity);
         int height = (int) (50 * activity.getResources().getDisplayMetrics().density);
         activity.addContentView(banner, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height, Gravity.TOP));
      }
      banner.setVisibility(View.VISIBLE);
   }

   public static void hide() {
      if (banner != null) {
         banner.setVisibility(View.GONE);
      }
   }
}
