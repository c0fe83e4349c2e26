package com.game.MainGame;

import android.graphics.Bitmap;

/**
 * Two-button panel over the stage select (state 103), drawn by GameView where ExitMenu draws its
 * panel: the panel's button starts the chosen stage, the close button returns to the stage select.
 * An action fires only when the press and the release land in the same button.
 */
public final class DialogView {
   GameView game;
   int state;
   /**
    * The pressed button: 0 none, 1 close, 2 start.
    */
   int choice;
   int result;
   Bitmap backgroundBitmap;
   Bitmap closeBitmap;
   Bitmap buttonBitmap;

   public DialogView(GameView game) {
      this.game = game;
   }

   private static int buttonAt(float x, float y) {
      if (x > 406.0F && y > 222.0F && x < 458.0F && y < 280.0F) {
         return 1;
      }
      return x > 162.0F && x < 320.0F && y > 506.0F && y < 580.0F ? 2 : 0;
   }

   public final void loadImages() {
      // ExitMenu's panel, close button and button.
      this.backgroundBitmap = BitmapLoader.loadBitmap(452);
      this.closeBitmap = BitmapLoader.loadBitmap(157);
      this.buttonBitmap = BitmapLoader.loadBitmap(473);
   }

   public final void releaseBitmaps() {
      this.backgroundBitmap = null;
      this.closeBitmap = null;
      this.buttonBitmap = null;
   }

   public final void onTouchDown(float x, float y) {
      if (this.state == 1 && buttonAt(x, y) != 0) {
         this.choice = buttonAt(x, y);
         GameView.playSoundEvent(1);
      }
   }

   public final void onTouchUp(float x, float y) {
      if (this.state != 1 || this.choice == 0 || buttonAt(x, y) != this.choice) {
         return;
      }
      this.result = this.choice;
      this.choice = 0;
      if (this.result == 2) {
         // startStage resets the world, which sets state 20; state 16 lets the stage select
         // close its scroll over the world first, and releases this panel at its end.
         this.game.stageSelectScene.startStage();
      }
      this.game.state = 16;
   }

   public final void onTouchMove(float x, float y) {
      // Dragging off the pressed button cancels it.
      if (this.choice != 0 && buttonAt(x, y) != this.choice) {
         this.choice = 0;
      }
   }
}
