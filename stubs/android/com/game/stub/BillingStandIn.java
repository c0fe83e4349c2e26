/*
 * STAND-IN for the outside billing service (not the real service, which is not rebuilt here).
 * Every purchase request is answered "unpaid". Only a test's own call to setPaidForTests may make
 * it answer "paid"; no start, setting or file sets it.
 */
package com.game.stub;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public final class BillingStandIn {
   /**
    * Receives the answer on the UI thread, after the call that asked for it has returned.
    */
   public interface Listener {
      void onPurchaseResult(String productCode, boolean paid);
   }

   private static boolean paid;

   private BillingStandIn() {
   }

   /**
    * For tests only.
    */
   public static void setPaidForTests(boolean answerPaid) {
      paid = answerPaid;
   }

   public static void request(final Activity activity, final String productCode, final Listener listener) {
      final boolean answer = paid;
      new Handler(Looper.getMainLooper()).post(new Runnable() {
         @Override
         public void run() {
            Toast.makeText(activity, "Billing stand-in: " + productCode + (answer ? " paid" : " unpaid"), Toast.LENGTH_SHORT).show();
            listener.onPurchaseResult(productCode, answer);
         }
      });
   }
}
