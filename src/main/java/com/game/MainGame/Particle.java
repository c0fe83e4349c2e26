package com.game.MainGame;

/**
 * One explosion or hit flash. GameScene ages it each update; a negative start age delays it.
 */
public final class Particle {
   int type;
   float x;
   float y;
   int age;
   int lifetime;
   boolean alive;

   public Particle(int type, float x, float y, int age, int lifetime) {
      this.type = type;
      this.x = x;
      this.y = y;
      this.age = age;
      this.lifetime = lifetime;
      this.alive = true;
   }
}
