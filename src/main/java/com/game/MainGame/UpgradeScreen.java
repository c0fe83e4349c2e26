/*
 * Runs an upgrade menu of six rows, each raised from level 0 to 5, as a state machine with draw,
 * update and three touch handlers for the caller. A touch-down on a control only arms a flag, a
 * move off the control disarms it, and the matching touch-up acts, so most presses act only when
 * they start and end on the control. Buying starts a four-call countdown in update that then
 * charges GameScene.score by costFor, raises the row's level and pushes all levels into GameScene
 * and Sprite fields through applyStats; a score too low for the price opens the state 10 panel.
 * The static levels array is the state shared with applyStats. loadBitmaps must run before draw,
 * since every drawing step uses the loaded bitmaps.
 */
package com.game.MainGame;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public final class UpgradeScreen {
    /**
     * One level per row, from 0 up to 5; row index i matches levelIcons[i], levelSymbols[i] and
     * upgradeReady[i]. Being static, applyStats reads it without an instance.
     */
    public static int[] levels = new int[6];
    public static boolean ready = false;
    /**
     * state: 0 fades in, 1 is the upgrade list, 10 and 11 are overlay panels, and 20 fades out.
     * counter is the fade step in states 0 and 20. In state 1 it is the upgrade countdown, and
     * touches on the rows are ignored while it is non-zero. exitTarget picks where the fade-out
     * leads.
     */
    int state, counter, selected, exitTarget, flag;
    /**
     * Filled by loadBitmaps and set to null by recycle; draw and its helpers use them directly, so
     * loadBitmaps must come first.
     */
    Bitmap panelBg, titleBitmap, soundIcon, startIdle, panelBg2, startPressed,
            iconIdle, iconSelected, barEmpty, barFull, buttonOff, buttonOn, buttonMax,
            backIdle, backPressed, nextIdle, nextPressed;
    Bitmap[] levelIcons = new Bitmap[6];
    Bitmap[] levelSymbols = new Bitmap[6];
    /**
     * Jagged: loadBitmaps gives the inner arrays lengths 1, 5, 3, 1 and 3, matching the indexes
     * drawPanel reads, such as [1][level] for level 0 to 4 and [2][level / 2] for 0 to 2. [0][0]
     * is the source passed to BitmapHelper.drawDigits for every number drawn.
     */
    Bitmap[][] levelBitmaps = new Bitmap[5][];
    Bitmap[] labelBitmaps = new Bitmap[8];
    GameView game;
    /**
     * Each flag is armed on touch-down, cleared on a move off its control and tested on touch-up.
     * tapped serves the exit corner in state 1 and the close spot in states 10 and 11.
     */
    private boolean tapped = false, backHeld = false, nextHeld = false;
    /**
     * Per row, set when the row's button is pressed down and consumed on release to start a
     * purchase.
     */
    public boolean[] upgradeReady = new boolean[6];
    /**
     * The three buttons of the state 10 panel, indexed top to bottom.
     */
    public boolean[] buttonPressed = new boolean[3];
    private boolean startHeld = false;

    public UpgradeScreen(GameView view) {
        game = view;
        ready = false;
    }

    /**
     * Draws row i at vertical offset y: frame, icon, five level bars, price and action button. Bar
     * j is full when j < levels[i], so level 3 fills bars 0 to 2 at x 55, 80 and 105.
     */
    private void drawRow(Canvas canvas, int i, float y, boolean selected, Paint paint) {
        if (selected) {
            canvas.drawBitmap(iconSelected, 25.0f, y, paint);
        } else {
            canvas.drawBitmap(iconIdle, 25.0f, y, paint);
        }
        canvas.drawBitmap(levelIcons[i], 55.0f, y + 22.0f, paint);
        for (int j = 0; j < 5; j++) {
            if (j < levels[i]) {
                canvas.drawBitmap(barFull, (j * 25) + 55.0f, y + 45.0f, paint);
            } else {
                canvas.drawBitmap(barEmpty, (j * 25) + 55.0f, y + 45.0f, paint);
            }
        }
        // A level of 5 costs 0, so a maxed row shows no price; the price is centred on x 275 using
        // the width of the digit bitmap.
        if (costFor(levels[i]) != 0) {
            Bitmap priceBmp = BitmapHelper.drawDigits(levelBitmaps[0][0], costFor(levels[i]), -3);
            canvas.drawBitmap(priceBmp, 275.0f - (priceBmp.getWidth() / 2), y + 22.0f, paint);
        }
        // The max image is tested before the armed state, so a level-5 row never shows buttonOn.
        if (levels[i] >= 5) {
            canvas.drawBitmap(buttonMax, 340.0f, y + 16.0f, paint);
        } else if (upgradeReady[i]) {
            canvas.drawBitmap(buttonOn, 340.0f, y + 16.0f, paint);
        } else {
            canvas.drawBitmap(buttonOff, 340.0f, y + 16.0f, paint);
        }
    }

    /**
     * Price of the next step from the given level: 1000, 2000, 4000, 8000 and 15000 for levels 0
     * to 4, so taking a row from 0 to 5 costs 30000 in total. Any other level, including 5,
     * returns 0.
     */
    private static int costFor(int level) {
        if (level == 0) {
            return 1000;
        }
        if (level == 1) {
            return 2000;
        }
        if (level == 2) {
            return 4000;
        }
        if (level == 3) {
            return 8000;
        }
        if (level == 4) {
            return 15000;
        }
        return 0;
    }

    /**
     * Draws the list view used by states 0, 1, 10, 11 and 20: title and score, a detail panel for
     * the selected row, the six rows, and the back and next buttons.
     */
    private void drawPanel(Canvas canvas, Paint paint) {
        canvas.drawBitmap(titleBitmap, 135.0f, 75.0f, paint);
        // The score is cast to int, dropping any fraction, and centred on x 300.
        Bitmap scoreBmp = BitmapHelper.drawDigits(levelBitmaps[0][0], (int) GameScene.score, 0);
        canvas.drawBitmap(scoreBmp, 300 - (scoreBmp.getWidth() / 2), 75.0f, paint);
        // The panel is one quarter bitmap drawn four times, plain, mirrored horizontally, mirrored
        // vertically and through drawRotated by 180, at x 38 or 240 and y 115 or 177.
        canvas.drawBitmap(panelBg, 38.0f, 115.0f, paint);
        BitmapHelper.drawFlippedH(canvas, panelBg, 240.0f, 115.0f, paint);
        BitmapHelper.drawFlippedV(canvas, panelBg, 38.0f, 177.0f, paint);
        BitmapHelper.drawRotated(canvas, panelBg, 240.0f, 177.0f, 180.0f, 202.0f, 62.0f, paint);
        // The selected row's symbol is centred on the point (145, 177).
        canvas.drawBitmap(levelSymbols[selected], 145 - (levelSymbols[selected].getWidth() / 2), 177 - (levelSymbols[selected].getHeight() / 2), paint);
        int level = levels[selected];
        // Clamped to 4 because the detail tables end at index 4; a level-5 row shows the same
        // detail as level 4.
        if (level >= 5) {
            level = 4;
        }
        switch (selected) {
            case 0:
                canvas.drawBitmap(labelBitmaps[0], 250.0f, 150.0f, paint);
                canvas.drawBitmap(levelBitmaps[1][level], 355.0f, 190.0f, paint);
                break;
            case 1:
                // Even levels 0, 2 and 4 pick levelBitmaps[2][0], [1] and [2]; odd levels show the
                // single levelBitmaps[3][0] with another label. The last branch runs only for a
                // negative level, where % yields -1.
                if (level % 2 == 0) {
                    canvas.drawBitmap(labelBitmaps[1], 250.0f, 150.0f, paint);
                    canvas.drawBitmap(levelBitmaps[2][level / 2], 310.0f, 150.0f, paint);
                } else if (level % 2 == 1) {
                    canvas.drawBitmap(labelBitmaps[2], 250.0f, 150.0f, paint);
                    canvas.drawBitmap(levelBitmaps[3][0], 310.0f, 150.0f, paint);
                } else {
                    canvas.drawBitmap(labelBitmaps[2], 250.0f, 150.0f, paint);
                    canvas.drawBitmap(levelBitmaps[1][4], 310.0f, 150.0f, paint);
                }
                break;
            case 2:
                // Same split as row 1, using the levelBitmaps[4] table; the even case draws its
                // image lower, at y 190.
                if (level % 2 == 0) {
                    canvas.drawBitmap(labelBitmaps[3], 250.0f, 150.0f, paint);
                    canvas.drawBitmap(levelBitmaps[4][level / 2], 310.0f, 190.0f, paint);
                } else if (level % 2 == 1) {
                    canvas.drawBitmap(labelBitmaps[4], 250.0f, 150.0f, paint);
                    canvas.drawBitmap(levelBitmaps[3][0], 310.0f, 150.0f, paint);
                } else {
                    canvas.drawBitmap(labelBitmaps[4], 250.0f, 150.0f, paint);
                    canvas.drawBitmap(levelBitmaps[1][4], 310.0f, 150.0f, paint);
                }
                break;
            case 3:
                canvas.drawBitmap(labelBitmaps[5], 250.0f, 150.0f, paint);
                // Rows 3 to 5 show level + 1 as digits, so level 0 shows 1 and the clamped level 5
                // shows 5.
                canvas.drawBitmap(BitmapHelper.drawDigits(levelBitmaps[0][0], level + 1, 0), 360.0f, 185.0f, paint);
                break;
            case 4:
                canvas.drawBitmap(labelBitmaps[6], 250.0f, 150.0f, paint);
                canvas.drawBitmap(BitmapHelper.drawDigits(levelBitmaps[0][0], level + 1, 0), 310.0f, 185.0f, paint);
                break;
            case 5:
                canvas.drawBitmap(labelBitmaps[7], 250.0f, 150.0f, paint);
                canvas.drawBitmap(BitmapHelper.drawDigits(levelBitmaps[0][0], level + 1, 0), 360.0f, 185.0f, paint);
                break;
        }
        // Row i sits at y 240 + 70i, so rows 0 to 5 start at 240, 310 and so on up to 590; the
        // touch handlers map touchY back to a row with (touchY - 245) / 70.
        for (int i = 0; i < 6; i++) {
            if (selected == i) {
                drawRow(canvas, i, (i * 70) + 240, true, paint);
            } else {
                drawRow(canvas, i, (i * 70) + 240, false, paint);
            }
        }
        // Held flags from touch-down select the pressed images.
        if (backHeld) {
            canvas.drawBitmap(backPressed, 11.0f, 660.0f, paint);
        } else {
            canvas.drawBitmap(backIdle, 11.0f, 660.0f, paint);
        }
        if (nextHeld) {
            canvas.drawBitmap(nextPressed, 245.0f, 660.0f, paint);
        } else {
            canvas.drawBitmap(nextIdle, 245.0f, 660.0f, paint);
        }
    }

    /**
     * Copies the six levels into the game's tuning fields; checkAchievements calls it after every
     * level change. Row 0 at level 3 gives bonusStep 1.6 with tutorialsOn and 1.2 without.
     */
    public static void applyStats() {
        if (MainLeiDian.tutorialsOn) {
            Sprite.bonusStep = ((float) levels[0]) * 0.2f + 1.0f;
        } else {
            Sprite.bonusStep = ((float) levels[0]) * 0.2f + 0.6f;
        }
        // Level 0 sets only missileCount and leaves missileDamage at its previous value. A level outside
        // 0 to 5 changes neither field.
        switch (levels[1]) {
            case 0:
                GameScene.missileCount = 0;
                break;
            case 1:
                GameScene.missileCount = 2;
                GameScene.missileDamage = 1.0f;
                break;
            case 2:
                GameScene.missileCount = 2;
                GameScene.missileDamage = 1.5f;
                break;
            case 3:
                GameScene.missileCount = 4;
                GameScene.missileDamage = 1.5f;
                break;
            case 4:
                GameScene.missileCount = 4;
                GameScene.missileDamage = 2.0f;
                break;
            case 5:
                GameScene.missileCount = 6;
                GameScene.missileDamage = 2.0f;
                break;
        }
        // Row 2 raises startIndex on odd levels and bombPower on even ones, from 0 and 1.0 at
        // level 0 up to 3 and 2.0 at level 5.
        switch (levels[2]) {
            case 0:
                GameScene.startIndex = 0;
                GameScene.bombPower = 1.0f;
                break;
            case 1:
                GameScene.startIndex = 1;
                GameScene.bombPower = 1.0f;
                break;
            case 2:
                GameScene.startIndex = 1;
                GameScene.bombPower = 1.5f;
                break;
            case 3:
                GameScene.startIndex = 2;
                GameScene.bombPower = 1.5f;
                break;
            case 4:
                GameScene.startIndex = 2;
                GameScene.bombPower = 2.0f;
                break;
            case 5:
                GameScene.startIndex = 3;
                GameScene.bombPower = 2.0f;
                break;
        }
        // Linear rows: level 5 gives maxStamina 180, minLevel 6 and chargeFrames 140; level 0
        // gives 80, 1 and 40.
        GameScene.maxStamina = (levels[3] * 20) + 80;
        GameScene.minLevel = levels[4] + 1;
        GameScene.chargeFrames = (levels[5] * 20) + 40;
    }

    /**
     * Reapplies stats, then sets each unlock flag at most once and shows its banner only on the
     * call that sets it. Flag 19 is set on the first call whatever the levels, flags 20 to 25
     * follow rows 0 to 5 reaching level 5 with banners 30 to 35, and flag 26 needs all six rows at
     * 5.
     */
    private void checkAchievements() {
        applyStats();
        if (!LevelSelectView.unlocked[19]) {
            LevelSelectView.unlocked[19] = true;
            game.bannerScene.show(29, 240.0f, 60.0f, 18);
        }
        if (!LevelSelectView.unlocked[20] && levels[0] >= 5) {
            LevelSelectView.unlocked[20] = true;
            game.bannerScene.show(30, 240.0f, 60.0f, 18);
        }
        if (!LevelSelectView.unlocked[21] && levels[1] >= 5) {
            LevelSelectView.unlocked[21] = true;
            game.bannerScene.show(31, 240.0f, 60.0f, 18);
        }
        if (!LevelSelectView.unlocked[22] && levels[2] >= 5) {
            LevelSelectView.unlocked[22] = true;
            game.bannerScene.show(32, 240.0f, 60.0f, 18);
        }
        if (!LevelSelectView.unlocked[23] && levels[3] >= 5) {
            LevelSelectView.unlocked[23] = true;
            game.bannerScene.show(33, 240.0f, 60.0f, 18);
        }
        if (!LevelSelectView.unlocked[24] && levels[4] >= 5) {
            LevelSelectView.unlocked[24] = true;
            game.bannerScene.show(34, 240.0f, 60.0f, 18);
        }
        if (!LevelSelectView.unlocked[25] && levels[5] >= 5) {
            LevelSelectView.unlocked[25] = true;
            game.bannerScene.show(35, 240.0f, 60.0f, 18);
        }
        if (!LevelSelectView.unlocked[26] && levels[0] >= 5 && levels[1] >= 5 && levels[2] >= 5 && levels[3] >= 5 && levels[4] >= 5 && levels[5] >= 5) {
            LevelSelectView.unlocked[26] = true;
            game.bannerScene.show(36, 240.0f, 60.0f, 18);
        }
    }

    /**
     * Loads every bitmap the screen draws, by resource number, into the fields and arrays.
     * soundIcon is chosen here from MainLeiDian.running, so a later change of that flag does not
     * swap the icon until the next load.
     */
    public final void loadBitmaps() {
        panelBg = BitmapLoader.loadBitmap(193);
        titleBitmap = BitmapLoader.loadBitmap(164);
        if (MainLeiDian.running) {
            soundIcon = BitmapLoader.loadBitmap(78);
        } else {
            soundIcon = BitmapLoader.loadBitmap(77);
        }
        startIdle = BitmapLoader.loadBitmap(166);
        panelBg2 = BitmapLoader.loadBitmap(318);
        startPressed = BitmapLoader.loadBitmap(387);
        iconIdle = BitmapLoader.loadBitmap(197);
        iconSelected = BitmapLoader.loadBitmap(196);
        barEmpty = BitmapLoader.loadBitmap(195);
        barFull = BitmapLoader.loadBitmap(194);
        buttonOff = BitmapLoader.loadBitmap(204);
        buttonOn = BitmapLoader.loadBitmap(203);
        buttonMax = BitmapLoader.loadBitmap(202);
        backIdle = BitmapLoader.loadBitmap(201);
        backPressed = BitmapLoader.loadBitmap(200);
        nextIdle = BitmapLoader.loadBitmap(199);
        nextPressed = BitmapLoader.loadBitmap(198);
        levelIcons[0] = BitmapLoader.loadBitmap(163);
        levelIcons[1] = BitmapLoader.loadBitmap(162);
        levelIcons[2] = BitmapLoader.loadBitmap(161);
        levelIcons[3] = BitmapLoader.loadBitmap(160);
        levelIcons[4] = BitmapLoader.loadBitmap(159);
        levelIcons[5] = BitmapLoader.loadBitmap(158);
        levelSymbols[0] = BitmapLoader.loadBitmap(192);
        levelSymbols[1] = BitmapLoader.loadBitmap(185);
        levelSymbols[2] = BitmapLoader.loadBitmap(178);
        levelSymbols[3] = BitmapLoader.loadBitmap(172);
        levelSymbols[4] = BitmapLoader.loadBitmap(170);
        levelSymbols[5] = BitmapLoader.loadBitmap(168);
        // Inner arrays are sized to exactly the indexes drawPanel reads.
        levelBitmaps[0] = new Bitmap[1];
        levelBitmaps[0][0] = BitmapLoader.loadBitmap(165);
        levelBitmaps[1] = new Bitmap[5];
        levelBitmaps[1][0] = BitmapLoader.loadBitmap(190);
        levelBitmaps[1][1] = BitmapLoader.loadBitmap(189);
        levelBitmaps[1][2] = BitmapLoader.loadBitmap(188);
        levelBitmaps[1][3] = BitmapLoader.loadBitmap(187);
        levelBitmaps[1][4] = BitmapLoader.loadBitmap(186);
        levelBitmaps[2] = new Bitmap[3];
        levelBitmaps[2][0] = BitmapLoader.loadBitmap(182);
        levelBitmaps[2][1] = BitmapLoader.loadBitmap(181);
        levelBitmaps[2][2] = BitmapLoader.loadBitmap(180);
        levelBitmaps[3] = new Bitmap[1];
        levelBitmaps[3][0] = BitmapLoader.loadBitmap(179);
        levelBitmaps[4] = new Bitmap[3];
        levelBitmaps[4][0] = BitmapLoader.loadBitmap(175);
        levelBitmaps[4][1] = BitmapLoader.loadBitmap(174);
        levelBitmaps[4][2] = BitmapLoader.loadBitmap(173);
        labelBitmaps[0] = BitmapLoader.loadBitmap(191);
        labelBitmaps[1] = BitmapLoader.loadBitmap(184);
        labelBitmaps[2] = BitmapLoader.loadBitmap(183);
        labelBitmaps[3] = BitmapLoader.loadBitmap(177);
        labelBitmaps[4] = BitmapLoader.loadBitmap(176);
        labelBitmaps[5] = BitmapLoader.loadBitmap(171);
        labelBitmaps[6] = BitmapLoader.loadBitmap(169);
        labelBitmaps[7] = BitmapLoader.loadBitmap(167);
        return;
    }

    /**
     * Arms the control under the finger without acting; onTouchUp performs the action. Within each
     * state the first matching area in the else-if chain wins, so the order decides overlaps.
     */
    public final void onTouchDown(float touchX, float touchY) {
        switch (state) {
            case 1:
                // Bottom-right exit corner; arming tapped makes draw show lifeOnBitmap there.
                if (touchX > 320.0f && touchY > 740.0f) {
                    tapped = true;
                    GameView.playSoundEvent(1);
                } else if (touchX > 30.0f && touchX < 360.0f && touchY > 245.0f && touchY < 665.0f && counter == 0) {
                    GameView.playSoundEvent(1);
                    selected = (int) ((touchY - 245.0f) / 70.0f);
                } else if (touchX > 360.0f && touchX < 450.0f && touchY > 245.0f && touchY < 665.0f && counter == 0) {
                    GameView.playSoundEvent(1);
                    int sel = (int) ((touchY - 245.0f) / 70.0f);
                    if (levels[sel] < 5) {
                        upgradeReady[sel] = true;
                    }
                } else if (touchY > 650.0f && touchY < 730.0f) {
                    GameView.playSoundEvent(1);
                    if (touchX < 240.0f) {
                        backHeld = true;
                    } else if (levels[selected] < 5) {
                        nextHeld = true;
                    }
                }
                return;
            // Overlay panel: a close spot at the top right and three stacked buttons.
            case 10:
                if (touchX > 390.0f && touchY > 75.0f && touchY < 140.0f) {
                    GameView.playSoundEvent(1);
                    tapped = true;
                } else if (touchX > 255.0f && touchX < 395.0f && touchY > 255.0f && touchY < 310.0f) {
                    GameView.playSoundEvent(1);
                    buttonPressed[0] = true;
                } else if (touchX > 255.0f && touchX < 395.0f && touchY > 375.0f && touchY < 430.0f) {
                    GameView.playSoundEvent(1);
                    buttonPressed[1] = true;
                } else if (touchX > 255.0f && touchX < 395.0f && touchY > 515.0f && touchY < 570.0f) {
                    GameView.playSoundEvent(1);
                    buttonPressed[2] = true;
                }
                return;
            // Second overlay: a close spot and one start area.
            case 11:
                if (touchX > 390.0f && touchY > 75.0f && touchY < 140.0f) {
                    GameView.playSoundEvent(1);
                    tapped = true;
                } else if (touchX > 100.0f && touchX < 380.0f && touchY > 600.0f && touchY < 700.0f) {
                    GameView.playSoundEvent(1);
                    startHeld = true;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Applies an action chosen by the caller and returns to the list with the countdown cleared.
     * Actions 1 to 3 add 5000, 11000 or 20000 to the score and save; action 4 sets the selected
     * row straight to level 5 and reapplies stats through checkAchievements, with no save call
     * here. Other values do nothing.
     */
    public final void performAction(int action) {
        switch (action) {
            case 1:
                game.worldScene.addScore(5000.0f);
                SaveManager.saveData();
                state = 1;
                counter = 0;
                return;
            case 2:
                game.worldScene.addScore(11000.0f);
                SaveManager.saveData();
                state = 1;
                counter = 0;
                return;
            case 3:
                game.worldScene.addScore(20000.0f);
                SaveManager.saveData();
                state = 1;
                counter = 0;
                return;
            case 4:
                levels[selected] = 5;
                checkAchievements();
                state = 1;
                counter = 0;
                return;
            default:
                return;
        }
    }

    /**
     * States 0 and 20 break out of the switch to the shared fade code at the end; every other
     * listed state returns from inside its case, and an unknown state draws nothing.
     */
    public final void draw(Canvas canvas, Paint paint) {
        switch (state) {
            case 0:
                break;
            case 1:
                canvas.drawBitmap(MenuScreen.background, 0.0f, 0.0f, paint);
                drawPanel(canvas, paint);
                // A held exit corner shows lifeOnBitmap in place of lifeOffBitmap at the same
                // spot.
                if (tapped) {
                    canvas.drawBitmap(GameScene.lifeOnBitmap, 325.0f, 663.0f, paint);
                    return;
                } else {
                    canvas.drawBitmap(GameScene.lifeOffBitmap, 325.0f, 663.0f, paint);
                    return;
                }
            case 10:
                canvas.drawBitmap(MenuScreen.background, 0.0f, 0.0f, paint);
                drawPanel(canvas, paint);
                // The overlay frame uses the same four-quadrant drawing as the panel, with
                // panelBg2 at x 8 or 240 and y 68 or 420.
                canvas.drawBitmap(panelBg2, 8.0f, 68.0f, paint);
                BitmapHelper.drawFlippedH(canvas, panelBg2, 240.0f, 68.0f, paint);
                BitmapHelper.drawFlippedV(canvas, panelBg2, 8.0f, 420.0f, paint);
                BitmapHelper.drawRotated(canvas, panelBg2, 240.0f, 420.0f, 180.0f, 232.0f, 352.0f, paint);
                // Both branches draw soundIcon; nextIdle is also drawn only when
                // MainLeiDian.running is false.
                if (MainLeiDian.running) {
                    canvas.drawBitmap(soundIcon, 55.0f, 100.0f, paint);
                } else {
                    canvas.drawBitmap(soundIcon, 55.0f, 100.0f, paint);
                    canvas.drawBitmap(nextIdle, 141.0f, 610.0f, paint);
                }
                // startPressed marks the close spot that the touch handlers test at x > 390, y 75
                // to 140.
                canvas.drawBitmap(startPressed, 390.0f, 78.0f, paint);
                return;
            case 11:
                canvas.drawBitmap(MenuScreen.background, 0.0f, 0.0f, paint);
                drawPanel(canvas, paint);
                canvas.drawBitmap(panelBg2, 8.0f, 68.0f, paint);
                BitmapHelper.drawFlippedH(canvas, panelBg2, 240.0f, 68.0f, paint);
                BitmapHelper.drawFlippedV(canvas, panelBg2, 8.0f, 420.0f, paint);
                BitmapHelper.drawRotated(canvas, panelBg2, 240.0f, 420.0f, 180.0f, 232.0f, 352.0f, paint);
                canvas.drawBitmap(startIdle, 55.0f, 100.0f, paint);
                // nextIdle sits inside the start area that touches test at x 100 to 380, y 600 to
                // 700.
                canvas.drawBitmap(nextIdle, 141.0f, 610.0f, paint);
                canvas.drawBitmap(startPressed, 390.0f, 78.0f, paint);
                return;
            case 20:
                break;
            default:
                return;
        }
        // Fade: alpha is counter * 25, so counter 10 gives 250 and 0 gives none. State 0 counts up
        // and fades in; state 20 counts down from 10 and fades out.
        canvas.drawBitmap(MenuScreen.background, 0.0f, 0.0f, paint);
        paint.setAlpha(counter * 25);
        drawPanel(canvas, paint);
        // Alpha is restored before the icon so the icon is not faded and later drawing with the
        // same Paint is opaque.
        paint.setAlpha(255);
        // The icon slides with the fade: counter 10 puts it at 800 - 137 = 663, the y state 1
        // uses, and counter 0 at 800.
        canvas.drawBitmap(GameScene.lifeOffBitmap, 325.0f, 800.0f - (13.7f * ((float) counter)), paint);
    }

    /**
     * Drops this screen's references to every bitmap; it does not call Bitmap.recycle. Inner
     * levelBitmaps arrays are kept but emptied, and the null check covers entries loadBitmaps has
     * not yet filled. loadBitmaps must run again before the next draw.
     */
    public final void recycle() {
        panelBg = null;
        titleBitmap = null;
        soundIcon = null;
        startIdle = null;
        startPressed = null;
        panelBg2 = null;
        iconIdle = null;
        iconSelected = null;
        barEmpty = null;
        barFull = null;
        buttonOff = null;
        buttonOn = null;
        buttonMax = null;
        backIdle = null;
        backPressed = null;
        nextIdle = null;
        nextPressed = null;
        for (int i = 0; i < levelIcons.length; i++) {
            levelIcons[i] = null;
        }
        for (int i2 = 0; i2 < levelSymbols.length; i2++) {
            levelSymbols[i2] = null;
        }
        for (int i3 = 0; i3 < labelBitmaps.length; i3++) {
            labelBitmaps[i3] = null;
        }
        for (int i4 = 0; i4 < levelBitmaps.length; i4++) {
            if (levelBitmaps[i4] != null) {
                for (int j = 0; j < levelBitmaps[i4].length; j++) {
                    levelBitmaps[i4][j] = null;
                }
            }
        }
    }

    /**
     * Acts only when the flag armed by onTouchDown is still set and the finger lifts inside the
     * matching area, then clears that flag.
     */
    public final void onTouchUp(float touchX, float touchY) {
        switch (state) {
            case 1:
                // Exit starts the fade-out from full opacity, counter 10.
                if (touchX > 320.0f && touchY > 740.0f && tapped) {
                    tapped = false;
                    state = 20;
                    counter = 10;
                } else if (touchX > 360.0f && touchX < 450.0f && touchY > 245.0f && touchY < 665.0f && counter == 0) {
                    int sel = (int) ((touchY - 245.0f) / 70.0f);
                    if (upgradeReady[sel]) {
                        upgradeReady[sel] = false;
                        if (levels[sel] < 5) {
                            selected = sel;
                            counter = 4;
                        } else {
                            GameView.playSoundEvent(1);
                            game.bannerScene.show(2, 240.0f, 300.0f, 18);
                        }
                    }
                } else if (touchY > 650.0f && touchY < 730.0f) {
                    if (touchX < 240.0f && backHeld) {
                        backHeld = false;
                        state = 10;
                        counter = 0;
                    } else if (nextHeld) {
                        nextHeld = false;
                        // Rechecked on release; a maxed row shows banner 2 instead of opening
                        // state 11.
                        if (levels[selected] < 5) {
                            state = 11;
                            counter = 0;
                        } else {
                            game.bannerScene.show(2, 240.0f, 300.0f, 18);
                        }
                    }
                }
                return;
            case 10:
                // Closing the panel returns to the list.
                if (touchX > 390.0f && touchY > 75.0f && touchY < 140.0f && tapped) {
                    tapped = false;
                    state = 1;
                    counter = 0;
                } else if (touchX > 255.0f && touchX < 395.0f && touchY > 255.0f && touchY < 310.0f && buttonPressed[0]) {
                    GameView.playSoundEvent(1);
                    buttonPressed[0] = false;
                    // Each button passes the matching entry of MainLeiDian.instance.commands,
                    // indexes 0 to 2; the start area in state 11 passes index 3.
                    MainLeiDian.instance.handleCommand(MainLeiDian.instance.commands[0]);
                } else if (touchX > 255.0f && touchX < 395.0f && touchY > 375.0f && touchY < 430.0f && buttonPressed[1]) {
                    GameView.playSoundEvent(1);
                    buttonPressed[1] = false;
                    MainLeiDian.instance.handleCommand(MainLeiDian.instance.commands[1]);
                } else if (touchX > 255.0f && touchX < 395.0f && touchY > 515.0f && touchY < 570.0f && buttonPressed[2]) {
                    GameView.playSoundEvent(1);
                    buttonPressed[2] = false;
                    MainLeiDian.instance.handleCommand(MainLeiDian.instance.commands[2]);
                }
                return;
            case 11:
                if (touchX > 390.0f && touchY > 75.0f && touchY < 140.0f && tapped) {
                    tapped = false;
                    state = 1;
                    counter = 0;
                } else if (touchX > 100.0f && touchX < 380.0f && touchY > 600.0f && touchY < 700.0f && startHeld) {
                    startHeld = false;
                    MainLeiDian.instance.handleCommand(MainLeiDian.instance.commands[3]);
                }
                return;
            default:
                return;
        }
    }

    /**
     * Enters through the fade-in. exitTarget 10 makes the eventual fade-out return to the menu screen.
     */
    public final void reset() {
        // flag is cleared so the countdown in update can apply purchases.
        state = 0;
        counter = 0;
        selected = 0;
        exitTarget = 10;
        flag = 0;
        GameView.playSoundEvent(2);
        game.state = 18;
    }

    // Releases a held button once the finger has moved off it.
    public final void onTouchMove(float touchX, float touchY) {
        // Only one flag is cleared per move event, the first in the else-if order, so others drop
        // on later moves. Each row's button is checked as its own 70-pixel band, 245 to 315 for
        // row 0 up to 595 to 665 for row 5, and an armed button is also dropped once counter is
        // non-zero.
        switch (state) {
            case 1:
                if (!(touchX > 320.0f && touchY > 740.0f) && tapped) {
                    tapped = false;
                } else if (!(touchY > 650.0f && touchY < 730.0f && touchX < 240.0f) && backHeld) {
                    backHeld = false;
                } else if (!(touchY > 650.0f && touchY < 730.0f && touchX >= 240.0f) && nextHeld) {
                    nextHeld = false;
                } else if (!(touchX > 360.0f && touchX < 450.0f && touchY > 245.0f && touchY < 315.0f && counter == 0) && upgradeReady[0]) {
                    upgradeReady[0] = false;
                } else if (!(touchX > 360.0f && touchX < 450.0f && touchY > 315.0f && touchY < 385.0f && counter == 0) && upgradeReady[1]) {
                    upgradeReady[1] = false;
                } else if (!(touchX > 360.0f && touchX < 450.0f && touchY > 385.0f && touchY < 455.0f && counter == 0) && upgradeReady[2]) {
                    upgradeReady[2] = false;
                } else if (!(touchX > 360.0f && touchX < 450.0f && touchY > 455.0f && touchY < 525.0f && counter == 0) && upgradeReady[3]) {
                    upgradeReady[3] = false;
                } else if (!(touchX > 360.0f && touchX < 450.0f && touchY > 525.0f && touchY < 595.0f && counter == 0) && upgradeReady[4]) {
                    upgradeReady[4] = false;
                } else if (!(touchX > 360.0f && touchX < 450.0f && touchY > 595.0f && touchY < 665.0f && counter == 0) && upgradeReady[5]) {
                    upgradeReady[5] = false;
                }
                return;
            case 10:
                if (!(touchX > 390.0f && touchY > 75.0f && touchY < 140.0f) && tapped) {
                    tapped = false;
                } else if (!(touchX > 255.0f && touchX < 395.0f && touchY > 255.0f && touchY < 310.0f) && buttonPressed[0]) {
                    buttonPressed[0] = false;
                } else if (!(touchX > 255.0f && touchX < 395.0f && touchY > 375.0f && touchY < 430.0f) && buttonPressed[1]) {
                    buttonPressed[1] = false;
                } else if (!(touchX > 255.0f && touchX < 395.0f && touchY > 515.0f && touchY < 570.0f) && buttonPressed[2]) {
                    buttonPressed[2] = false;
                }
                return;
            case 11:
                if (!(touchX > 390.0f && touchY > 75.0f && touchY < 140.0f) && tapped) {
                    tapped = false;
                } else if (!(touchX > 100.0f && touchX < 380.0f && touchY > 600.0f && touchY < 700.0f) && startHeld) {
                    startHeld = false;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Opens directly on the list, with no fade-in. exitTarget 15 makes the fade-out lead to the level
     * screen.
     */
    public final void open() {
        // Unlike reset, it leaves flag as it is and plays no sound.
        state = 1;
        counter = 0;
        selected = 0;
        exitTarget = 15;
    }

    /**
     * Advances one step per call: the fade-in, the purchase countdown or the fade-out.
     */
    public final void update() {
        switch (state) {
            case 0:
                // Ten calls from 0 reach 10, which ends the fade-in on the list with counter reset
                // to 0.
                counter++;
                if (counter >= 10) {
                    counter = 0;
                    state = 1;
                    return;
                }
                return;
            case 1:
                // A counter of 4 set by onTouchUp reaches 0 on the fourth call, and the purchase
                // runs then only if flag is 0.
                if (counter > 0) {
                    counter--;
                    if (counter <= 0 && flag == 0) {
                        // Example: score 2500 with the row at level 1 costs 2000, leaving 500 and
                        // level 2, then stats, unlocks and a save. With score 1500 nothing is
                        // charged and the screen switches to the state 10 panel.
                        if (GameScene.score >= ((float) costFor(levels[selected]))) {
                            GameScene.score -= (float) costFor(levels[selected]);
                            levels[selected] = levels[selected] + 1;
                            checkAchievements();
                            SaveManager.saveData();
                            return;
                        }
                        state = 10;
                        return;
                    }
                    return;
                }
                return;
            case 20:
                // Counts 10 down to 0 while draw fades the panel out; at 0 exitTarget decides what
                // runs next.
                counter--;
                if (counter <= 0) {
                    // An exitTarget other than 10 or 15 leaves the screen in state 20 with no
                    // transition.
                    if (exitTarget == 10) {
                        // Target 10: resets MenuScreen.stage to 0, then has the menu scene reload
                        // its images and start its transition.
                        MenuScreen.stage = 0;
                        game.menuScene.reloadImages();
                        game.menuScene.initTransition();
                        return;
                    } else if (exitTarget == 15) {
                        // Target 15: loads the plane scene's bitmaps and resets its state.
                        game.planeScene.loadBitmaps();
                        game.planeScene.resetState();
                        return;
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            default:
                return;
        }
    }
}
