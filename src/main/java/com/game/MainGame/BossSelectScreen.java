/*
 * Runs a boss-select screen as a small state machine driven by the game loop: update advances
 * fades, the scroll animation and the delayed launch; draw renders the current state; the three
 * touch handlers turn press, move and release into state changes. Bosses are browsed one at a time
 * in a ring of twelve. A Start press opens a row chooser whose open rows are limited by that
 * boss's entry in the static bossProgress table. A chosen row is handed to the plane scene through
 * the static selectedBossId and progressCap, and onLevelCleared later raises bossProgress and
 * saves it. loadResources must run before draw, since draw uses the bitmaps and boss objects it
 * creates and recycleResources clears.
 */
package com.game.MainGame;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import com.game.attack.Boss;
import com.game.attack.BossEnemy;
import com.game.attack.BossSprite;
import com.game.attack.BossSpriteB;
import com.game.attack.Enemy;
import com.game.attack.FireBeamAttack;
import com.game.attack.SpreadAttack;

public final class BossSelectScreen
{
    /**
     * Pixels added to scrollOffset per update while scrolling: +50 moves toward the previous boss,
     * -50 toward the next.
     */
    float scrollStep;
    GameView game;
    // 0 fade in, 1 browsing, 2 scrolling to the next boss, 10 choosing a row, 20 fade out
    int screenState;
    /**
     * Per-boss progress, one entry per boss index 0–11. 0 means locked; otherwise rows with an
     * index below the value can be chosen, so 1 opens the first row and 3 or more opens all three.
     * The static block seeds the first four entries, and SaveManager.loadData overwrites the
     * array.
     */
    public static int[] bossProgress;
    /**
     * Set when a row launch fires, to 101–106, with indices 6–11 sharing the ids of 0–5.
     */
    public static int selectedBossId;
    /**
     * Set with selectedBossId at launch and read back by onLevelCleared; it packs the chosen row
     * together with the boss index.
     */
    public static int progressCap;
    /**
     * Counts fade frames in states 0 and 20, and the launch delay in state 10; row taps are
     * ignored while it is non-zero.
     */
    int timer;
    boolean dragging;
    int selectedIndex;
    /**
     * Arrow bounce distance, moved by update like a ball thrown up and falling back.
     */
    float bounceOffset;
    float bounceVelocity;
    float scrollOffset;
    Bitmap backgroundBitmap;
    Bitmap panelBitmap;
    Bitmap lockIcon;
    Bitmap totalBitmap;
    Bitmap startButtonBitmap;
    Bitmap startPressedBitmap;
    Bitmap arrowBitmap;
    Bitmap lockMarkMid;
    Bitmap lockMarkLow;
    Bitmap digitSheet;
    Bitmap counterBackground;
    float dragStartX;
    private boolean backPending;
    private boolean startPending;
    /**
     * Press flags for the three chooser rows; a release only launches a row whose flag was set by
     * the matching press.
     */
    private boolean[] rowPressed;
    Bitmap[] rowNormalBitmaps;
    Bitmap[] rowPressedBitmaps;
    /**
     * Entries 0–11 are boss names; entry 12 is shown in place of the name of a locked boss.
     */
    Bitmap[] bossNameBitmaps;
    Enemy[] bosses;
    /**
     * 1-based row picked on release, read when the launch delay runs out.
     */
    int pendingRow;
    
    static
    {
        bossProgress = new int[12];
        BossSelectScreen.bossProgress[0] = 1;
        BossSelectScreen.bossProgress[1] = 2;
        BossSelectScreen.bossProgress[2] = 3;
        BossSelectScreen.bossProgress[3] = 4;
        // selectedBossId and progressCap keep these defaults until a launch sets them.
        BossSelectScreen.selectedBossId = 1;
        BossSelectScreen.progressCap = 1;
    }
    
    public BossSelectScreen(final GameView game) {
        this.backPending = false;
        this.startPending = false;
        this.rowPressed = new boolean[3];
        this.rowNormalBitmaps = new Bitmap[3];
        this.rowPressedBitmaps = new Bitmap[3];
        this.bossNameBitmaps = new Bitmap[13];
        this.bosses = new Enemy[12];
        this.pendingRow = 0;
        this.game = game;
    }
    
    /**
     * Draws boss index at x with the given alpha. It sets x on the shared enemy object before drawing.
     * A locked boss goes through dimPaint, and the pressed Start image is drawn over the button.
     * That overlay shows only because drawBackground has already drawn the normal button earlier
     * in the frame. Both paints are shared with later draws, so their alpha is put back to 255.
     */
    private void drawBoss(final Canvas canvas, final int index, final float x, final int alpha, final Paint paint) {
        this.bosses[index].x = x;
        if (BossSelectScreen.bossProgress[index] > 0) {
            paint.setAlpha(alpha);
            this.bosses[index].draw(canvas, paint);
            paint.setAlpha(255);
        }
        else {
            canvas.drawBitmap(this.startPressedBitmap, 169.0f, 620.0f, paint);
            GameView.dimPaint.setAlpha(alpha);
            this.bosses[index].draw(canvas, GameView.dimPaint);
            GameView.dimPaint.setAlpha(255);
        }
    }
    
    /**
     * Builds the panel from one background quarter drawn plain, mirrored horizontally, mirrored
     * vertically and rotated. It then adds a mirrored pair of panels, the Start button in its
     * pressed or normal image, and two arrows pushed outward by bounceOffset so they move apart in
     * step.
     */
    private void drawBackground(final Canvas canvas, final Paint paint) {
        canvas.drawBitmap(this.backgroundBitmap, 13.0f, 119.0f, paint);
        BitmapHelper.drawFlippedH(canvas, this.backgroundBitmap, 240.0f, 119.0f, paint);
        BitmapHelper.drawFlippedV(canvas, this.backgroundBitmap, 13.0f, 350.0f, paint);
        BitmapHelper.drawRotated(canvas, this.backgroundBitmap, 250.0f, 311.0f, 180.0f, 217.0f, 270.0f, paint);
        canvas.drawBitmap(this.panelBitmap, -1.0f, 220.0f, paint);
        BitmapHelper.drawFlippedH(canvas, this.panelBitmap, 240.0f, 220.0f, paint);
        if (this.startPending) {
            canvas.drawBitmap(this.startPressedBitmap, 169.0f, 620.0f, paint);
        }
        else {
            canvas.drawBitmap(this.startButtonBitmap, 169.0f, 620.0f, paint);
        }
        canvas.drawBitmap(this.arrowBitmap, 53.0f - this.bounceOffset, 632.0f, paint);
        BitmapHelper.drawFlippedH(canvas, this.arrowBitmap, 350.0f + this.bounceOffset, 632.0f, paint);
    }
    
    /**
     * Loads every bitmap and builds the twelve boss objects; all bosses start at (240, 350), and
     * drawBoss only changes their x.
     */
    public final void loadResources() {
        this.backgroundBitmap = BitmapLoader.loadBitmap(511);
        this.panelBitmap = BitmapLoader.loadBitmap(512);
        this.digitSheet = BitmapLoader.loadBitmap(496);
        this.counterBackground = BitmapLoader.loadBitmap(495);
        this.lockIcon = BitmapLoader.loadBitmap(323);
        this.startButtonBitmap = BitmapLoader.loadBitmap(494);
        this.startPressedBitmap = BitmapLoader.loadBitmap(493);
        this.arrowBitmap = BitmapLoader.loadBitmap(521);
        final Bitmap[] rowNormalBitmaps = this.rowNormalBitmaps;
        rowNormalBitmaps[0] = BitmapLoader.loadBitmap(520);
        final Bitmap[] rowNormalBitmaps2 = this.rowNormalBitmaps;
        rowNormalBitmaps2[1] = BitmapLoader.loadBitmap(518);
        final Bitmap[] rowNormalBitmaps3 = this.rowNormalBitmaps;
        rowNormalBitmaps3[2] = BitmapLoader.loadBitmap(515);
        final Bitmap[] rowPressedBitmaps = this.rowPressedBitmaps;
        rowPressedBitmaps[0] = BitmapLoader.loadBitmap(519);
        final Bitmap[] rowPressedBitmaps2 = this.rowPressedBitmaps;
        rowPressedBitmaps2[1] = BitmapLoader.loadBitmap(517);
        final Bitmap[] rowPressedBitmaps3 = this.rowPressedBitmaps;
        rowPressedBitmaps3[2] = BitmapLoader.loadBitmap(514);
        this.lockMarkMid = BitmapLoader.loadBitmap(516);
        this.lockMarkLow = BitmapLoader.loadBitmap(513);
        // The fixed total of twelve is rendered once here, while the current number is rendered
        // each frame in draw.
        this.totalBitmap = BitmapHelper.drawDigits(this.digitSheet, 12, -3);
        for (int i = 0; i < 12; ++i) {
            // Loads stage frames 2–13; the boss constructors below read frames 1–12 in a fixed,
            // non-sequential order.
            this.game.worldScene.stageMap.loadFrames(i + 2);
            GameView.appContext.getPackageName();
            this.bossNameBitmaps[i] = BitmapLoader.loadBitmap(BitmapLoader.indexOf("boss_name" + i));
        }
        // Slot 12 holds the image draw uses in place of a locked boss's name.
        this.bossNameBitmaps[12] = BitmapLoader.loadBitmap(506);
        this.bosses[0] = new BossEnemy(this.game.worldScene.stageMap.frames[1], 240.0f, 350.0f, 101);
        this.bosses[1] = new FireBeamAttack(this.game.worldScene.stageMap.frames[2], 240.0f, 350.0f, 102);
        this.bosses[2] = new BossSprite(this.game.worldScene.stageMap.frames[4], 240.0f, 350.0f, 103);
        this.bosses[3] = new Boss(this.game.worldScene.stageMap.frames[6], 240.0f, 350.0f, 104);
        this.bosses[4] = new BossSpriteB(this.game.worldScene.stageMap.frames[5], 240.0f, 350.0f, 105);
        this.bosses[5] = new SpreadAttack(this.game.worldScene.stageMap.frames[3], 240.0f, 350.0f, 106);
        this.bosses[6] = new BossEnemy(this.game.worldScene.stageMap.frames[7], 240.0f, 350.0f, 107);
        this.bosses[7] = new FireBeamAttack(this.game.worldScene.stageMap.frames[8], 240.0f, 350.0f, 108);
        this.bosses[8] = new BossSprite(this.game.worldScene.stageMap.frames[10], 240.0f, 350.0f, 109);
        this.bosses[9] = new Boss(this.game.worldScene.stageMap.frames[12], 240.0f, 350.0f, 110);
        this.bosses[10] = new BossSpriteB(this.game.worldScene.stageMap.frames[11], 240.0f, 350.0f, 111);
        this.bosses[11] = new SpreadAttack(this.game.worldScene.stageMap.frames[9], 240.0f, 350.0f, 112);
    }
    
    /**
     * Mostly records presses, and most actions wait for the matching release in onTouchUp. In
     * state 1 the arrows start a scroll at once and the boss area starts a drag. States other than
     * 1 and 10 ignore touches.
     */
    public final void onTouchDown(final float n, final float n2) {
        switch (this.screenState) {
            case 1: {
                if (n > 320.0f && n2 > 740.0f) {
                    this.backPending = true;
                    GameView.playSoundEvent(1);
                    return;
                }
                // Within the button band, x below 148 is the left arrow, x above 320 the right
                // arrow, and between them Start, which only arms for an unlocked boss.
                if (n2 > 620.0f && n2 < 710.0f) {
                    if (n < 148.0f) {
                        // Left arrow: a positive step slides the view right, so the previous boss
                        // comes in from the left; update changes the index when the slide ends.
                        this.scrollOffset = 0.0f;
                        this.scrollStep = 50.0f;
                        this.screenState = 2;
                        GameView.playSoundEvent(1);
                        return;
                    }
                    if (n > 320.0f) {
                        this.scrollOffset = 0.0f;
                        this.scrollStep = -50.0f;
                        this.screenState = 2;
                        GameView.playSoundEvent(1);
                        return;
                    }
                    if (BossSelectScreen.bossProgress[this.selectedIndex] > 0) {
                        this.startPending = true;
                        GameView.playSoundEvent(1);
                        return;
                    }
                }
                else if (n2 > 119.0f && n2 < 581.0f && n > 13.0f && n < 476.0f) {
                    // Remember where the drag began; onTouchMove turns a 20-pixel swipe into an
                    // arrow press.
                    this.dragging = true;
                    this.dragStartX = n;
                    return;
                }
                break;
            }
            case 10: {
                if (n > 320.0f && n2 > 740.0f) {
                    GameView.playSoundEvent(1);
                    this.backPending = true;
                    return;
                }
                // Rows are 120 pixels tall starting at y 220, and taps are ignored while the
                // launch delay is running.
                if (n > 120.0f && n < 360.0f && n2 > 220.0f && n2 < 580.0f && this.timer == 0) {
                    // For example, y 400 gives (400 - 220) / 120 = 1.5, truncated to row 1. y must
                    // stay below 580, so the result is at most 2.
                    final int n3 = (int)((n2 - 220.0f) / 120.0f);
                    // Rows at or past the boss's progress are locked and do not react.
                    if (n3 < BossSelectScreen.bossProgress[this.selectedIndex]) {
                        this.rowPressed[n3] = true;
                        GameView.playSoundEvent(1);
                        return;
                    }
                }
                break;
            }
        }
    }
    
    /**
     * Each state redraws everything over the menu background. States 1, 2 and 10 share the panel,
     * boss, counter and frame; they differ in the name, a second sliding boss, or the row overlay.
     */
    public final void draw(final Canvas canvas, final Paint paint) {
        canvas.drawBitmap(MenuScreen.background, 0.0f, 0.0f, paint);
        switch (this.screenState) {
            case 0:
            case 20: {
                // Alpha is timer * 25 + 5, so timer 0 gives 5 and timer 10 gives 255. State 0
                // fades in as the timer climbs, and state 20 fades out as it falls.
                paint.setAlpha(this.timer * 25 + 5);
                this.drawBackground(canvas, paint);
                this.drawBoss(canvas, this.selectedIndex, 240.0f, this.timer * 25 + 5, paint);
                // Restore full alpha before the fence and wall, which take the timer themselves.
                paint.setAlpha(255);
                GameScene.drawFence(canvas, paint, this.timer);
                GameScene.drawWall(canvas, paint, this.timer, this.backPending);
                break;
            }
            case 1: {
                this.drawBackground(canvas, paint);
                if (BossSelectScreen.bossProgress[this.selectedIndex] > 0) {
                    canvas.drawBitmap(this.bossNameBitmaps[this.selectedIndex], 112.0f, 160.0f, paint);
                }
                else {
                    canvas.drawBitmap(this.bossNameBitmaps[12], 112.0f, 160.0f, paint);
                }
                this.drawBoss(canvas, this.selectedIndex, 240.0f, 255, paint);
                canvas.drawBitmap(this.counterBackground, 229.0f, 520.0f, paint);
                canvas.drawBitmap(this.totalBitmap, 250.0f, 520.0f, paint);
                final Bitmap drawDigits = BitmapHelper.drawDigits(this.digitSheet, this.selectedIndex + 1, -3);
                // Centres the current number on x 210; for example, a 30-pixel-wide image is drawn
                // from x 195.
                canvas.drawBitmap(drawDigits, (float)(210 - drawDigits.getWidth() / 2), 520.0f, paint);
                GameScene.drawFence(canvas, paint, 10);
                GameScene.drawWall(canvas, paint, 10, this.backPending);
                break;
            }
            case 2: {
                this.drawBackground(canvas, paint);
                // The current boss slides with scrollOffset, while its neighbour sits one
                // 480-pixel width away on the side it enters from. Adding 12 before subtracting
                // keeps the index from going negative, so index 0 pairs with 11.
                this.drawBoss(canvas, this.selectedIndex, 240.0f + this.scrollOffset, 255, paint);
                if (this.scrollStep > 0.0f) {
                    this.drawBoss(canvas, (this.selectedIndex + 12 - 1) % 12, 240.0f + this.scrollOffset - 480.0f, 255, paint);
                }
                else {
                    this.drawBoss(canvas, (this.selectedIndex + 1) % 12, 240.0f + this.scrollOffset + 480.0f, 255, paint);
                }
                canvas.drawBitmap(this.counterBackground, 229.0f, 520.0f, paint);
                canvas.drawBitmap(this.totalBitmap, 250.0f, 520.0f, paint);
                final Bitmap drawDigits2 = BitmapHelper.drawDigits(this.digitSheet, this.selectedIndex + 1, -3);
                canvas.drawBitmap(drawDigits2, (float)(210 - drawDigits2.getWidth() / 2), 520.0f, paint);
                GameScene.drawFence(canvas, paint, 10);
                GameScene.drawWall(canvas, paint, 10, this.backPending);
                break;
            }
            case 10: {
                this.drawBackground(canvas, paint);
                if (BossSelectScreen.bossProgress[this.selectedIndex] > 0) {
                    canvas.drawBitmap(this.bossNameBitmaps[this.selectedIndex], 112.0f, 160.0f, paint);
                }
                else {
                    canvas.drawBitmap(this.bossNameBitmaps[12], 112.0f, 160.0f, paint);
                }
                this.drawBoss(canvas, this.selectedIndex, 240.0f, 255, paint);
                canvas.drawBitmap(this.counterBackground, 229.0f, 520.0f, paint);
                canvas.drawBitmap(this.totalBitmap, 250.0f, 520.0f, paint);
                final Bitmap drawDigits3 = BitmapHelper.drawDigits(this.digitSheet, this.selectedIndex + 1, -3);
                canvas.drawBitmap(drawDigits3, (float)(210 - drawDigits3.getWidth() / 2), 520.0f, paint);
                canvas.drawColor(-2013265920);
                for (int i = 0; i < 3; ++i) {
                    if (this.rowPressed[i]) {
                        // Rows sit at y 230, 350 and 470.
                        canvas.drawBitmap(this.rowPressedBitmaps[i], 68.0f, (float)(i * 120 + 230), paint);
                    }
                    else {
                        canvas.drawBitmap(this.rowNormalBitmaps[i], 68.0f, (float)(i * 120 + 230), paint);
                    }
                    // A row at or above the boss's progress is drawn locked: rows 1 and 2 get
                    // their own overlay, and every locked row gets the lock icon 15 pixels below
                    // its top.
                    if (i >= BossSelectScreen.bossProgress[this.selectedIndex]) {
                        if (i == 1) {
                            canvas.drawBitmap(this.lockMarkMid, 68.0f, (float)(i * 120 + 230), paint);
                        }
                        else if (i == 2) {
                            canvas.drawBitmap(this.lockMarkLow, 68.0f, (float)(i * 120 + 230), paint);
                        }
                        canvas.drawBitmap(this.lockIcon, 350.0f, (float)(i * 120 + 245), paint);
                    }
                }
                GameScene.drawFence(canvas, paint, 10);
                GameScene.drawWall(canvas, paint, 10, this.backPending);
                break;
            }
        }
    }
    
    /**
     * Drops the references so the bitmaps and bosses can be collected; loadResources must run
     * again before the next draw.
     */
    public final void recycleResources() {
        this.backgroundBitmap = null;
        this.panelBitmap = null;
        this.startButtonBitmap = null;
        this.startPressedBitmap = null;
        this.arrowBitmap = null;
        this.digitSheet = null;
        this.counterBackground = null;
        this.lockIcon = null;
        this.totalBitmap = null;
        for (int i = 0; i < this.rowNormalBitmaps.length; ++i) {
            this.rowNormalBitmaps[i] = null;
            this.rowPressedBitmaps[i] = null;
        }
        for (int j = 0; j < this.bosses.length; ++j) {
            this.bosses[j] = null;
        }
    }
    
    /**
     * Commits a press only when the release lands in the same area and the flag from onTouchDown
     * is still set. A finger that slid away has already had its flag cleared by onTouchMove, so
     * its release does nothing.
     */
    public final void onTouchUp(final float n, final float n2) {
        switch (this.screenState) {
            case 1: {
                if (n > 320.0f && n2 > 740.0f && this.backPending) {
                    this.backPending = false;
                    // Back while browsing starts the fade-out from timer 10, which is full alpha.
                    this.screenState = 20;
                    this.timer = 10;
                    break;
                }
                if (n2 > 620.0f && n2 < 710.0f && n >= 148.0f && n <= 320.0f && this.startPending) {
                    this.startPending = false;
                    // Start opens the row chooser with no launch delay pending.
                    this.screenState = 10;
                    this.timer = 0;
                    break;
                }
                break;
            }
            case 10: {
                if (n > 320.0f && n2 > 740.0f && this.backPending) {
                    this.backPending = false;
                    // Back from the chooser returns to browsing, not to the menu.
                    this.screenState = 1;
                    this.timer = 0;
                    break;
                }
                if (n > 120.0f && n < 360.0f && n2 > 220.0f && n2 < 580.0f && this.timer == 0) {
                    final int n3 = (int)((n2 - 220.0f) / 120.0f);
                    if (n3 < BossSelectScreen.bossProgress[this.selectedIndex] && this.rowPressed[n3]) {
                        this.rowPressed[n3] = false;
                        // Starts a four-update delay; update launches the row when it runs out,
                        // and further row taps are ignored meanwhile.
                        this.timer = 4;
                        this.pendingRow = n3 + 1;
                        break;
                    }
                    break;
                }
                else {
                    break;
                }
            }
        }
        // Any release ends a drag, in every state.
        if (this.dragging) {
            this.dragging = false;
        }
    }
    
    /**
     * Puts the screen into its fade-in state with the arrow bounce restarted, clears the shared
     * scene scroll and sets the game state to 14. selectedIndex is kept, so the last browsed boss
     * shows again.
     */
    public final void reset() {
        this.screenState = 0;
        this.timer = 0;
        this.bounceOffset = 0.0f;
        this.bounceVelocity = 10.0f;
        this.scrollOffset = 0.0f;
        this.dragging = false;
        GameScene.scrollOffsetX = 0.0f;
        GameScene.scrollOffsetY = 0.0f;
        GameView.playSoundEvent(2);
        this.game.state = 14;
    }
    
    public final void onTouchMove(final float n, final float n2) {
        // A pressed button is released once the finger leaves its area.
        switch (this.screenState) {
            case 1: {
                if (!(n > 320.0f && n2 > 740.0f) && this.backPending) {
                    this.backPending = false;
                }
                else if (!(n2 > 620.0f && n2 < 710.0f && n >= 148.0f && n <= 320.0f) && this.startPending) {
                    this.startPending = false;
                }
                break;
            }
            case 10: {
                if (!(n > 320.0f && n2 > 740.0f) && this.backPending) {
                    this.backPending = false;
                }
                else if (!(n > 120.0f && n < 360.0f && n2 > 220.0f && n2 < 340.0f && this.timer == 0) && this.rowPressed[0]) {
                    this.rowPressed[0] = false;
                }
                else if (!(n > 120.0f && n < 360.0f && n2 > 340.0f && n2 < 460.0f && this.timer == 0) && this.rowPressed[1]) {
                    this.rowPressed[1] = false;
                }
                else if (!(n > 120.0f && n < 360.0f && n2 > 460.0f && n2 < 580.0f && this.timer == 0) && this.rowPressed[2]) {
                    this.rowPressed[2] = false;
                }
                break;
            }
        }
        // A horizontal drag over 20 pixels replays a tap on an arrow: (100, 700) falls in the
        // left-arrow band and (400, 700) in the right-arrow band, so swiping right shows the
        // previous boss. Clearing dragging limits each drag to one step.
        if (this.dragging && this.screenState == 1 && Math.abs(n - this.dragStartX) > 20.0f) {
            if (n > this.dragStartX) {
                this.onTouchDown(100.0f, 700.0f);
            }
            else {
                this.onTouchDown(400.0f, 700.0f);
            }
            this.dragging = false;
        }
    }
    
    /**
     * Called once per frame. The bounce runs in every state, then the current state advances.
     */
    public final void update() {
        // With velocity starting at 10 and losing 2 per update, the offset goes 10, 18, 24, 28,
        // 30, 30, 28, 24, 18, 10, 0 and then resets: an 11-update cycle peaking at 30.
        this.bounceOffset += this.bounceVelocity;
        this.bounceVelocity -= 2.0f;
        if (this.bounceOffset <= 0.0f) {
            this.bounceOffset = 0.0f;
            this.bounceVelocity = 10.0f;
        }
        switch (this.screenState) {
            case 0: {
                ++this.timer;
                // After ten updates the fade-in ends and browsing starts.
                if (this.timer >= 10) {
                    this.timer = 0;
                    this.screenState = 1;
                    this.game.transitionSceneA.recycle();
                    return;
                }
                break;
            }
            case 2: {
                // At 50 pixels per update a scroll takes ten updates, since 500 is the first
                // multiple of 50 to reach 480.
                this.scrollOffset += this.scrollStep;
                if (this.scrollOffset >= 480.0f) {
                    this.scrollOffset = 0.0f;
                    // A positive scroll lands on the previous boss, wrapping 0 to 11; a negative
                    // one lands on the next, wrapping 11 to 0.
                    this.selectedIndex = (this.selectedIndex + 12 - 1) % 12;
                    this.screenState = 1;
                    return;
                }
                if (this.scrollOffset <= -480.0f) {
                    this.scrollOffset = 0.0f;
                    this.selectedIndex = (this.selectedIndex + 1) % 12;
                    this.screenState = 1;
                    return;
                }
                break;
            }
            case 20: {
                --this.timer;
                // When the fade-out finishes, control goes back to the menu scene at stage 0.
                if (this.timer <= 0) {
                    MenuScreen.stage = 0;
                    this.game.menuScene.reloadImages();
                    this.game.menuScene.initTransition();
                    return;
                }
                break;
            }
            case 10: {
                if (this.timer > 0) {
                    --this.timer;
                    if (this.timer <= 0) {
                        // Indices 6–11 reuse ids 101–106 and carry an extra 3 in progressCap. For
                        // example, index 7 with row 2 gives id 102 and cap 2 + 3 + 7 = 12; index 2
                        // with row 1 gives id 103 and cap 3.
                        if (this.selectedIndex < 6) {
                            BossSelectScreen.selectedBossId = this.selectedIndex + 101;
                            BossSelectScreen.progressCap = this.pendingRow + this.selectedIndex;
                        }
                        else {
                            BossSelectScreen.selectedBossId = this.selectedIndex + 101 - 6;
                            BossSelectScreen.progressCap = this.pendingRow + 3 + this.selectedIndex;
                        }
                        // Each boss index gets its own game mode, 121 to 132.
                        GameScene.gameMode = this.selectedIndex + 121;
                        this.game.planeScene.loadBitmaps();
                        this.game.planeScene.resetState();
                    }
                }
                else {
                    // While the chooser is idle, each update checks three all-boss milestones:
                    // unlocked flags 27, 28 and 29 need every boss at progress 2, 3 and 4
                    // respectively. Each flag is set once, so its banner shows once.
                    if (!LevelSelectView.unlocked[27] && BossSelectScreen.bossProgress[0] >= 2 && BossSelectScreen.bossProgress[1] >= 2 && BossSelectScreen.bossProgress[2] >= 2 && BossSelectScreen.bossProgress[3] >= 2 && BossSelectScreen.bossProgress[4] >= 2 && BossSelectScreen.bossProgress[5] >= 2 && BossSelectScreen.bossProgress[6] >= 2 && BossSelectScreen.bossProgress[7] >= 2 && BossSelectScreen.bossProgress[8] >= 2 && BossSelectScreen.bossProgress[9] >= 2 && BossSelectScreen.bossProgress[10] >= 2 && BossSelectScreen.bossProgress[11] >= 2) {
                        LevelSelectView.unlocked[27] = true;
                        GameView.instance.bannerScene.show(37, 240.0f, 60.0f, 14);
                    }
                    if (!LevelSelectView.unlocked[28] && BossSelectScreen.bossProgress[0] >= 3 && BossSelectScreen.bossProgress[1] >= 3 && BossSelectScreen.bossProgress[2] >= 3 && BossSelectScreen.bossProgress[3] >= 3 && BossSelectScreen.bossProgress[4] >= 3 && BossSelectScreen.bossProgress[5] >= 3 && BossSelectScreen.bossProgress[6] >= 3 && BossSelectScreen.bossProgress[7] >= 3 && BossSelectScreen.bossProgress[8] >= 3 && BossSelectScreen.bossProgress[9] >= 3 && BossSelectScreen.bossProgress[10] >= 3 && BossSelectScreen.bossProgress[11] >= 3) {
                        LevelSelectView.unlocked[28] = true;
                        GameView.instance.bannerScene.show(38, 240.0f, 60.0f, 14);
                    }
                    if (!LevelSelectView.unlocked[29] && BossSelectScreen.bossProgress[0] >= 4 && BossSelectScreen.bossProgress[1] >= 4 && BossSelectScreen.bossProgress[2] >= 4 && BossSelectScreen.bossProgress[3] >= 4 && BossSelectScreen.bossProgress[4] >= 4 && BossSelectScreen.bossProgress[5] >= 4 && BossSelectScreen.bossProgress[6] >= 4 && BossSelectScreen.bossProgress[7] >= 4 && BossSelectScreen.bossProgress[8] >= 4 && BossSelectScreen.bossProgress[9] >= 4 && BossSelectScreen.bossProgress[10] >= 4 && BossSelectScreen.bossProgress[11] >= 4) {
                        LevelSelectView.unlocked[29] = true;
                        GameView.instance.bannerScene.show(39, 240.0f, 60.0f, 14);
                        return;
                    }
                    break;
                }
                break;
            }
        }
    }
    
    /**
     * Both branches reduce to bossProgress[selectedIndex] <= pendingRow, because progressCap
     * carries selectedIndex and an extra 3 for indices 6–11. For example, index 0 at progress 1
     * with the first row chosen (pendingRow 1) gives 1 <= 1, so progress becomes 2; clearing that
     * row again gives 2 <= 1 and unlocks nothing more. The save runs even when nothing changed.
     */
    public final void onLevelCleared() {
        if (this.selectedIndex < 6) {
            if (BossSelectScreen.bossProgress[this.selectedIndex] <= BossSelectScreen.progressCap - this.selectedIndex) {
                ++BossSelectScreen.bossProgress[this.selectedIndex];
            }
        }
        else if (BossSelectScreen.bossProgress[this.selectedIndex] <= BossSelectScreen.progressCap - 3 - this.selectedIndex) {
            ++BossSelectScreen.bossProgress[this.selectedIndex];
        }
        SaveManager.saveData();
    }
}
