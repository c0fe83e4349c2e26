package com.game.MainGame;

import android.graphics.Bitmap;

/**
 * The beam the lower-left button fires: its entries are drawn and moved by GameScene, each one
 * made with the beam frames of the chosen ship (layer).
 */
public final class Dialog {
   public int count;
   public Sprite2[] entries = new Sprite2[5];
   public Bitmap[] layer;
   /**
    * Beam frames of each ship, loaded when the ship is first flown.
    */
   public Bitmap[][] slots = new Bitmap[4][];
   public final void loadBitmaps() {
      int ship = GameState.shipNumber - 1;
      if(this.slots[ship] == null) {
         switch(ship) {
         case 0:
            this.slots[0] = new Bitmap[]{BitmapLoader.loadBitmap(414), BitmapLoader.loadBitmap(413), BitmapLoader.loadBitmap(412), BitmapLoader.loadBitmap(411)};
            break;
         case 1:
            this.slots[1] = new Bitmap[]{BitmapLoader.loadBitmap(410), BitmapLoader.loadBitmap(409), BitmapLoader.loadBitmap(408)};
            break;
         case 2:
            this.slots[2] = new Bitmap[]{BitmapLoader.loadBitmap(407), BitmapLoader.loadBitmap(406)};
            break;
         default:
            this.slots[3] = new Bitmap[]{BitmapLoader.loadBitmap(405), BitmapLoader.loadBitmap(404), BitmapLoader.loadBitmap(403), BitmapLoader.loadBitmap(402), BitmapLoader.loadBitmap(401)};
            break;
         }
      }
      this.layer = this.slots[ship];
   }

   public final void clear() {
      for(int i = 0; i < this.entries.length; ++i) {
         this.entries[i] = null;
      }
      this.count = 0;
   }
}
