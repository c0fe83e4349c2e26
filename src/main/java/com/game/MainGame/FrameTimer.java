package com.game.MainGame;

/**
 * Counts drawn frames from a start time given in nanoseconds (System.nanoTime). Nothing reads it.
 */
final class FrameTimer {
   long startTime;
   int frames;

   final void start(long nanos) {
      this.startTime = nanos;
      this.frames = 0;
   }

   final void tick() {
      ++this.frames;
   }
}
