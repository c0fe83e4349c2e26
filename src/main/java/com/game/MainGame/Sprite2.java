/*
 * Holds one sprite's position, speed, scale, velocity and animation frames; the constructor takes
 * half of the first frame's size as halfWidth and halfHeight, and starts the sprite visible at
 * frame 0, state 0.
 */
package com.game.MainGame;

import android.graphics.Bitmap;

public final class Sprite2 {
    boolean visible;
    byte frameIndex, state;
    int frameWidth, frameHeight;
    Bitmap[] frames;
    int id, halfWidth, halfHeight, frameCounter;
    float x, y, speed, scale, velocityX, velocityY;

    public Sprite2(int id2, Bitmap[] bmps, float xPos, float yPos, float spd) {
        id = id2;
        frames = bmps;
        x = xPos;
        y = yPos;
        speed = spd;
        halfWidth = frames[0].getWidth() / 2;
        halfHeight = frames[0].getHeight() / 2;
        scale = 1.0f;
        visible = true;
        frameIndex = 0;
        state = 0;

    }

}
