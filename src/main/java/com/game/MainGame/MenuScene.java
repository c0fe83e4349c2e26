/*
 * Runs a reward screen where a carousel of items scrolls over a sliding background, and a chosen
 * item's reward is granted. loadImages fetches every bitmap, reset chooses the carousel length
 * from the owned items and sets game.state to 22, and draw renders one of several numbered states.
 * Touch input follows a press, move, release pattern: onPress sets a flag when a finger lands on a
 * button, onMove clears it if the finger leaves, and onRelease acts only while the flag is still
 * set. applyReward grants the score, counter or owned item for a carousel index and passes index +
 * 10 to the tip panel. state, timer, selectedIndex and scrollOffset are shared between the touch
 * handlers and drawing.
 */
package com.game.MainGame;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public final class MenuScene {

    /**
     * When true, the touch handlers ignore the state buttons and respond only to the bottom-right
     * corner (x above 320, y above 720).
     */
    public boolean inputLocked;
    public boolean leftPressed;
    GameView game;
    /**
     * Screen phase read by draw and the touch handlers: 2 shows one centre button, 5 shows left
     * and right buttons, and 10 follows the release of either button; reset sets it to 0.
     */
    int state;
    /**
     * Slide step for drawBackground in states 0, 21 and 22, and fade step for the alpha in states
     * 1 and 10; onRelease sets it to 10 or to a random value from 40 to 99.
     */
    int timer;
    /**
     * Horizontal shift of the carousel in pixels; drawItems handles zero and negative values, and
     * advance adds 150 per step.
     */
    float scrollOffset;
    float scrollVelocity;
    /**
     * Item in the centre slot, kept in 0..itemCount-1 by the modulo in advance.
     */
    int selectedIndex;
    /**
     * Set to 1 after the left button is released, and to 2 after the right button or the
     * bottom-right corner is released.
     */
    int pendingAction;
    Bitmap skyBitmap;
    Bitmap groundBitmap;
    Bitmap buttonNormal;
    Bitmap buttonPressed;
    Bitmap toggleOffLeft;
    Bitmap toggleOnLeft;
    Bitmap toggleOffRight;
    Bitmap toggleOnRight;
    Bitmap rowBackground;
    Bitmap digitSheet;
    Bitmap titleBitmap;
    Bitmap[] rowIcons;
    Bitmap[] itemIcons;
    /**
     * Number of carousel entries, set by reset to 13, 14 or 15. It stays 0 until reset runs, and
     * drawItems and advance take a modulo by it, so reset must come first.
     */
    int itemCount;
    final int itemSpacing = 60;
    /**
     * Press flags for the centre, right and bottom-right buttons; together with leftPressed they
     * tie a release to an earlier press on the same area.
     */
    private boolean firstPressed;
    private boolean rightPressed;
    private boolean bottomPressed;

    public MenuScene(GameView gameView) {
        firstPressed = false;
        leftPressed = false;
        rightPressed = false;
        bottomPressed = false;
        rowIcons = new Bitmap[3];
        // Six carousel icons: in drawItem, index 3 goes with score amounts, 1 with leftCount
        // amounts, 2 with rightCount amounts, and 0, 5 and 4 with the three owned items granted in
        // applyReward.
        itemIcons = new Bitmap[6];
        game = gameView;
    }

    // Draws the item with the given index centred horizontally around cx
    private void drawItem(Canvas canvas, int index, float cx, Paint paint) {
        // Each case matches applyReward for the same index, drawing the icon plus the granted
        // amount from digitSheet, or the icon alone for owned items. Example: index 2 draws
        // itemIcons[3] at cx − 25 and the number 500 at cx − 35. Indices outside 0..14 draw
        // nothing.
        switch (index) {
            case 0:
            {
                Bitmap digits = BitmapHelper.drawDigits(digitSheet, 100, 0);
                canvas.drawBitmap(itemIcons[3], cx - 25F, 487F, paint);
                canvas.drawBitmap(digits, cx - 35F, 532F, paint);
            }
            break;

            case 1:
            {
                Bitmap digits = BitmapHelper.drawDigits(digitSheet, 1, 0);
                canvas.drawBitmap(itemIcons[2], cx - 32F, 480F, paint);
                canvas.drawBitmap(digits, cx, 532F, paint);
            }
            break;

            case 2:
            {
                Bitmap digits = BitmapHelper.drawDigits(digitSheet, 500, 0);
                canvas.drawBitmap(itemIcons[3], cx - 25F, 487F, paint);
                canvas.drawBitmap(digits, cx - 35F, 532F, paint);
            }
            break;

            case 3:
            {
                Bitmap digits = BitmapHelper.drawDigits(digitSheet, 3, 0);
                canvas.drawBitmap(itemIcons[1], cx - 32F, 480F, paint);
                canvas.drawBitmap(digits, cx, 532F, paint);
            }
            break;

            case 4:
            {
                Bitmap digits = BitmapHelper.drawDigits(digitSheet, 100, 0);
                canvas.drawBitmap(itemIcons[3], cx - 25F, 487F, paint);
                canvas.drawBitmap(digits, cx - 35F, 532F, paint);
            }
            break;

            case 5:
                canvas.drawBitmap(itemIcons[0], cx - 70F, 470F, paint);
                break;

            case 6:
            {
                Bitmap digits = BitmapHelper.drawDigits(digitSheet, 1, 0);
                canvas.drawBitmap(itemIcons[1], cx - 32F, 480F, paint);
                canvas.drawBitmap(digits, cx, 532F, paint);
            }
            break;

            case 7:
            {
                Bitmap digits = BitmapHelper.drawDigits(digitSheet, 1, 0);
                canvas.drawBitmap(itemIcons[2], cx - 32F, 480F, paint);
                canvas.drawBitmap(digits, cx, 532F, paint);
            }
            break;

            case 8:
            {
                Bitmap digits = BitmapHelper.drawDigits(digitSheet, 100, 0);
                canvas.drawBitmap(itemIcons[3], cx - 25F, 487F, paint);
                canvas.drawBitmap(digits, cx - 35F, 532F, paint);
            }
            break;

            case 9:
            {
                Bitmap digits = BitmapHelper.drawDigits(digitSheet, 500, 0);
                canvas.drawBitmap(itemIcons[3], cx - 25F, 487F, paint);
                canvas.drawBitmap(digits, cx - 35F, 532F, paint);
            }
            break;

            case 10:
            {
                // 1000 is the only four-digit amount, so it is placed 9 px further left than the
                // three-digit amounts at cx − 35.
                Bitmap digits = BitmapHelper.drawDigits(digitSheet, 1000, 0);
                canvas.drawBitmap(itemIcons[3], cx - 25F, 487F, paint);
                canvas.drawBitmap(digits, cx - 44F, 532F, paint);
            }
            break;

            case 11:
            {
                Bitmap digits = BitmapHelper.drawDigits(digitSheet, 500, 0);
                canvas.drawBitmap(itemIcons[3], cx - 25F, 487F, paint);
                canvas.drawBitmap(digits, cx - 35F, 532F, paint);
            }
            break;

            case 12:
            {
                Bitmap digits = BitmapHelper.drawDigits(digitSheet, 100, 0);
                canvas.drawBitmap(itemIcons[3], cx - 25F, 487F, paint);
                canvas.drawBitmap(digits, cx - 35F, 532F, paint);
            }
            break;

            case 13:
                canvas.drawBitmap(itemIcons[5], cx - 70F, 472F, paint);
                break;

            case 14:
                canvas.drawBitmap(itemIcons[4], cx - 70F, 472F, paint);
                break;
        }
    }

    // Apply scroll-parallax background
    private void drawBackground(Canvas canvas, Paint paint, int idx) {
        // idx works as a slide step. At idx 10 the sky sits at y 0, the ground at 403 and the wall
        // at 663; at idx 0 they start at −423, 800 and 800. Raising idx therefore moves the sky
        // down and the ground and wall up. Each bitmap is drawn at x 0 and again through
        // drawFlippedH at x 240.
        canvas.drawBitmap(skyBitmap, 0.0F, -423F + idx * 42.3F, paint);
        BitmapHelper.drawFlippedH(canvas, skyBitmap, 240F, -423F + idx * 42.3F, paint);
        canvas.drawBitmap(groundBitmap, 0.0F, 800F - idx * 39.7F, paint);
        BitmapHelper.drawFlippedH(canvas, groundBitmap, 240F, 800F - idx * 39.7F, paint);
        GameScene.drawFence(canvas, paint, idx);
        canvas.drawBitmap(GameScene.wallBitmap, 0.0F, 800F - idx * 13.7F, paint);
        BitmapHelper.drawFlippedH(canvas, GameScene.wallBitmap, 240F, 800F - idx * 13.7F, paint);
    }

    private void drawItems(Canvas canvas, Paint paint) {
        int i;
        for (i = 0; i < 3; i++) {
            // Three counter rows sit 70 px apart at y 140, 210 and 280. Each row background is
            // drawn at x 80 and mirrored at x 240, and its icon is inset 20 px right and 10 px
            // down.
            canvas.drawBitmap(rowBackground, 80F, 140 + i * 70, paint);
            BitmapHelper.drawFlippedH(canvas, rowBackground, 240F, 140 + i * 70, paint);
            canvas.drawBitmap(rowIcons[i], 100F, 150 + i * 70, paint);
        }

        // Each number is centred on x 330 by subtracting half its rendered width, so a 60 px wide
        // bitmap starts at x 300. The rows show levelScore, score and bestScore in that order.
        Bitmap digits = BitmapHelper.drawDigits(digitSheet, (int) GameScene.levelScore, -2);
        canvas.drawBitmap(digits, 330 - digits.getWidth() / 2, 150F, paint);
        digits = BitmapHelper.drawDigits(digitSheet, (int) GameScene.score, -2);
        canvas.drawBitmap(digits, 330 - digits.getWidth() / 2, 220F, paint);
        digits = BitmapHelper.drawDigits(digitSheet, (int) GameScene.bestScore, -2);
        canvas.drawBitmap(digits, 330 - digits.getWidth() / 2, 290F, paint);


        // Carousel slots are 150 px apart at x 90, 240 and 390. At rest the centre, next and
        // previous items fill them. Adding itemCount before the modulo keeps the previous index
        // non-negative, so with 15 items index 0 has previous 14.
        int single = selectedIndex;
        if (scrollOffset == 0.0F) {
            drawItem(canvas, single, 240F, paint);
            int nextIdx = (single + 1) % itemCount;
            int prevIdx = (single + itemCount - 1) % itemCount;
            drawItem(canvas, nextIdx, 390F, paint);
            drawItem(canvas, prevIdx, 90F, paint);
        } else if (scrollOffset < 0.0F) {
            drawItem(canvas, single, 240F + scrollOffset, paint);
            int nextIdx = (single + 1) % itemCount;
            i = (single + 2) % itemCount;
            int prevIdx = (single + itemCount - 1) % itemCount;
            drawItem(canvas, nextIdx, 390F + scrollOffset, paint);
            drawItem(canvas, i, 540F + scrollOffset, paint);
            drawItem(canvas, prevIdx, 90F + scrollOffset, paint);
        }

        // The title is drawn at x 166 and mirrored at x 240, the same pairing used for the row
        // backgrounds.
        canvas.drawBitmap(titleBitmap, 166F, 460F, paint);
        BitmapHelper.drawFlippedH(canvas, titleBitmap, 240F, 460F, paint);
    }

    /**
     * Must run before any draw call, since every drawing path here dereferences these fields; the
     * numbers are resource ids passed to BitmapLoader.
     */
    public final void loadImages() {
        skyBitmap = BitmapLoader.loadBitmap(112);
        groundBitmap = BitmapLoader.loadBitmap(111);
        buttonNormal = BitmapLoader.loadBitmap(467);
        buttonPressed = BitmapLoader.loadBitmap(466);
        toggleOffLeft = BitmapLoader.loadBitmap(454);
        toggleOnLeft = BitmapLoader.loadBitmap(453);
        toggleOffRight = BitmapLoader.loadBitmap(459);
        toggleOnRight = BitmapLoader.loadBitmap(458);
        rowBackground = BitmapLoader.loadBitmap(460);
        digitSheet = BitmapLoader.loadBitmap(431);
        titleBitmap = BitmapLoader.loadBitmap(457);
        rowIcons[0] = BitmapLoader.loadBitmap(465);
        rowIcons[1] = BitmapLoader.loadBitmap(455);
        rowIcons[2] = BitmapLoader.loadBitmap(456);
        itemIcons[0] = BitmapLoader.loadBitmap(464);
        itemIcons[1] = BitmapLoader.loadBitmap(463);
        itemIcons[2] = BitmapLoader.loadBitmap(462);
        itemIcons[3] = BitmapLoader.loadBitmap(461);
        itemIcons[4] = BitmapLoader.loadBitmap(82);
        itemIcons[5] = BitmapLoader.loadBitmap(81);
    }

    public final void onPress(float x, float y) {
        // Only records which button is under the finger and plays sound event 1; the action itself
        // waits for onRelease.
        if (!inputLocked) {
            switch (state) {
                case 2:
                    if (x > 150F && x < 330F && y > 620F && y < 710F) {
                        firstPressed = true;
                        GameView.playSoundEvent(1);
                    }
                    break;

                case 5:
                    // The left area (50..225) and the right area (216..390) overlap between x 216
                    // and 225. Left is tested first, so a touch at x 220 counts as left.
                    if (x > 50F && x < 225F && y > 620F && y < 710F) {
                        leftPressed = true;
                        GameView.playSoundEvent(1);
                    } else if (x > 216F && x < 390F && y > 620F && y < 710F) {
                        rightPressed = true;
                        GameView.playSoundEvent(1);
                    }
                    break;
            }
        } else if (y > 720F && x > 320F) {
            bottomPressed = true;
            GameView.playSoundEvent(1);
        }
    }

    public final void applyReward(int selectedIdx) {
        // Cases 0, 2, 4 and 8 to 12 add to GameScene.score; 1, 3, 6 and 7 raise rightCount or
        // leftCount; 5, 13 and 14 set an itemOwned flag. Any other value grants nothing but still
        // reaches the highlight call.
        switch (selectedIdx) {
            case 0: GameScene.score += 100F; break;
            case 2: GameScene.score += 500F; break;
            case 3: GameScene.leftCount += 3; break;
            case 1: GameScene.rightCount++; break;
            case 4: GameScene.score += 100F; break;
            case 5: MainMenuScreen.itemOwned[2] = true; break;
            case 6: GameScene.leftCount++; break;
            case 7: GameScene.rightCount++; break;
            case 8: GameScene.score += 100F; break;
            case 9: GameScene.score += 500F; break;
            case 10: GameScene.score += 1000F; break;
            case 11: GameScene.score += 500F; break;
            case 12: GameScene.score += 100F; break;
            case 13: MainMenuScreen.itemOwned[1] = true; break;
            case 14: MainMenuScreen.itemOwned[0] = true; break;
        }

        // Adds 10 to turn the reward index into the tip panel's stage number, so reward 0 becomes
        // stage 10 and reward 14 becomes stage 24; 22 is passed as the count.
        game.tipScene.highlight(selectedIdx + 10, 22);
    }

    final void drawSign(Canvas canvas, Paint paint) {
        canvas.drawBitmap(skyBitmap, 0.0F, 200F, paint);
        BitmapHelper.drawFlippedH(canvas, skyBitmap, 240F, 200F, paint);
    }

    public final void drawPanel(Canvas canvas, Paint paint, int scrollAmount) {
        GameScene.drawFence(canvas, paint, scrollAmount);
        GameScene.drawWall(canvas, paint, scrollAmount, bottomPressed);
    }

    public final void reset() {
        state = 0;
        timer = 0;
        // Starts the carousel centred on index 5 with no scroll.
        selectedIndex = 5;
        scrollOffset = 0.0F;
        GameView.switchMusic(GameView.gameMusic, GameView.bossMusic, GameView.menuMusic);
        // Shrinking itemCount removes the highest indices from the modulo cycle. A count of 14
        // drops index 14, which sets itemOwned[0], and 13 also drops index 13, which sets
        // itemOwned[1]. If itemOwned[1] is set while itemOwned[0] is not, all 15 items remain.
        boolean spearOwned = MainMenuScreen.itemOwned[0];
        if (!spearOwned) {
            itemCount = 15;
        } else {
            boolean boomOwned = MainMenuScreen.itemOwned[1];
            if (!boomOwned) {
                itemCount = 14;
            } else {
                itemCount = 13;
            }
        }

        GameView.playSoundEvent(2);
        game.state = 22;
    }

    public final void onRelease(float x, float y) {
        if (!inputLocked) {
            switch (state) {
                case 2:
                    // The release acts only if the press flag survived onMove, so dragging off the
                    // button before lifting cancels it.
                    if (x > 150F && x < 330F && y > 620F && y < 710F && firstPressed) {
                        firstPressed = false;
                        state = 3;
                        // nextInt() % 60 lies in −59..59, so its absolute value is 0..59 and timer
                        // ends in 40..99; for example, −17 gives 57.
                        timer = 40 + Math.abs(GameView.random.nextInt() % 60);
                    }
                    break;

                case 5:
                    if (x > 50F && x < 225F && y > 620F && y < 710F && leftPressed) {
                        leftPressed = false;
                        // Both buttons lead to state 10 with timer 10, and pendingAction records
                        // which one was used.
                        pendingAction = 1;
                        timer = 10;
                        state = 10;
                    } else if (x > 216F && x < 390F && y > 620F && y < 710F && rightPressed) {
                        rightPressed = false;
                        pendingAction = 2;
                        timer = 10;
                        state = 10;
                        // pendingAction was just set to 2, so this switch always calls
                        // planeScene.loadBitmaps for the right button.
                        switch (pendingAction) {
                            case 2:
                                game.planeScene.loadBitmaps();
                                break;
                        }
                    }
                    break;
            }
        } else if (y > 720F && x > 320F && bottomPressed) {
            bottomPressed = false;
            pendingAction = 2;
            timer = 10;
            state = 10;
            switch (pendingAction) {
                case 2:
                    game.planeScene.loadBitmaps();
                    break;
            }
        }
    }

    public final void draw(Canvas canvas, Paint paint) {
        switch (state) {
            // Entry slide: the world scene is drawn underneath, and timer sets how far the
            // background has moved.
            case 0:
                game.worldScene.draw(canvas, paint);
                drawBackground(canvas, paint, timer);
                break;
            case 1:
                drawBackground(canvas, paint, 10);
                // Fade-in: timer 0 gives alpha 5 and timer 10 gives 255. The alpha is restored to
                // 255 before the button is drawn, so the button stays opaque.
                paint.setAlpha(5 + timer * 25);
                drawItems(canvas, paint);
                paint.setAlpha(255);
                canvas.drawBitmap(buttonNormal, 154F, 620F, paint);
                break;
            case 2:
                drawBackground(canvas, paint, 10);
                drawItems(canvas, paint);
                if (firstPressed) {
                    canvas.drawBitmap(buttonPressed, 154F, 620F, paint);
                } else {
                    canvas.drawBitmap(buttonNormal, 154F, 620F, paint);
                }
                break;
            case 3:
                // States 3 and 4 keep the pressed button image, because the centre button has
                // already been released.
                drawBackground(canvas, paint, 10);
                drawItems(canvas, paint);
                canvas.drawBitmap(buttonPressed, 154F, 620F, paint);
                break;
            case 4:
                drawBackground(canvas, paint, 10);
                drawItems(canvas, paint);
                canvas.drawBitmap(buttonPressed, 154F, 620F, paint);
                break;
            case 5:
                drawBackground(canvas, paint, 10);
                drawItems(canvas, paint);

                // Left/Right toggles
                if (leftPressed) {
                    canvas.drawBitmap(toggleOnLeft, 51F, 620F, paint);
                } else {
                    canvas.drawBitmap(toggleOffLeft, 51F, 620F, paint);
                }
                if (rightPressed) {
                    canvas.drawBitmap(toggleOnRight, 261F, 620F, paint);
                } else {
                    canvas.drawBitmap(toggleOffRight, 261F, 620F, paint);
                }
                break;
            case 10:
                drawBackground(canvas, paint, 10);
                // Uses the same fade formula as state 1, applied to the items and both buttons.
                // The alpha is put back to 255 afterwards because paint is shared with later
                // drawing.
                paint.setAlpha(timer * 25 + 5);
                drawItems(canvas, paint);
                canvas.drawBitmap(toggleOffLeft, 51F, 620F, paint);
                canvas.drawBitmap(toggleOffRight, 261F, 620F, paint);
                paint.setAlpha(255);
                break;
            // States 21 and 22 draw another scene beneath the background, again with timer as the
            // slide step.
            case 21:
                game.upgradeScene.draw(canvas, paint);
                drawBackground(canvas, paint, timer);
                break;
            case 22:
                game.planeScene.draw(canvas, paint);
                drawBackground(canvas, paint, timer);
                break;
        }
    }

    public final void advance() {
        // Wraps past the last item back to 0, so with 15 items 14 becomes 0; 150 is the slot
        // spacing used in drawItems.
        selectedIndex = (selectedIndex + 1) % itemCount;
        scrollOffset += 150F;
    }

    public final void onMove(float x, float y) {
        // Clears a press flag once the finger leaves its button, so the later onRelease does
        // nothing.
        if (!inputLocked) {
            switch (state) {
                case 2:
                    if (!(x > 150F && x < 330F && y > 620F && y < 710F) && firstPressed) {
                        firstPressed = false;
                    }
                    break;

                case 5:
                    if (!(x > 50F && x < 225F && y > 620F && y < 710F) && leftPressed) {
                        leftPressed = false;
                    } else if (!(x > 216F && x < 390F && y > 620F && y < 710F) && rightPressed) {
                        rightPressed = false;
                    }
                    break;
            }
        } else if (!(y > 720F && x > 320F) && bottomPressed) {
            bottomPressed = false;
        }
    }

    // Draws the three counter rows shifted 200 px down
    public final void drawCounters(Canvas canvas, Paint paint) {
        // Uses the same three-row layout as drawItems, but the second and third numbers are
        // differences: score minus savedScore and bestScore minus savedBestScore. For example,
        // score 1500 with savedScore 1000 shows 500.
        for (int i = 0; i < 3; i++) {
            canvas.drawBitmap(rowBackground, 80F, 140 + 200 + i * 70, paint);
            BitmapHelper.drawFlippedH(canvas, rowBackground, 240F, 140 + 200 + i * 70, paint);
            canvas.drawBitmap(rowIcons[i], 100F, 150 + 200 + i * 70, paint);
        }

        Bitmap digits = BitmapHelper.drawDigits(digitSheet, (int) GameScene.levelScore, -2);
        canvas.drawBitmap(digits, 330 - digits.getWidth() / 2, 350F, paint);
        digits = BitmapHelper.drawDigits(digitSheet, (int) (GameScene.score - GameScene.savedScore), -2);
        canvas.drawBitmap(digits, 330 - digits.getWidth() / 2, 420F, paint);
        digits = BitmapHelper.drawDigits(digitSheet, (int) (GameScene.bestScore - GameScene.savedBestScore), -2);
        canvas.drawBitmap(digits, 330 - digits.getWidth() / 2, 490F, paint);
    }
}
