/*
 * Runs the daily sign-in screen, drawn over the menu scene. updateStreak compares today's day
 * number with lastDay, adjusts the streak, and calls resetState when a new day has begun. update
 * then moves through the phases: load bitmaps (0), fade the panel in (1), wait for the tap (2),
 * fade the panel out (20), then a last overlay fade (21) that frees the bitmaps and hands control
 * back. handleTouch grants the reward for the current streak index, and render chooses what to
 * draw from the same phase and frame values.
 */
package com.game.MainGame;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public final class DailySignIn {
    
    /**
     * Day number of the last updateStreak call, in whole days since the epoch; static, so every
     * instance shares it.
     */
    public static int lastDay = 0;
    
    /**
     * Days already claimed in a row, kept in 0..7 by updateStreak; it picks both the reward and
     * the highlighted calendar box.
     */
    public static int streak = 0;
    GameView game;
    Bitmap boardBitmap;
    /**
     * Highlight opacity as a percentage, pulsed by update between 30 and 100 and scaled against
     * the panel alpha when drawn.
     */
    int alpha;
    int alphaStep;
    Bitmap checkedBitmap;
    Bitmap titleBitmap;
    /**
     * Tick counter for the current phase: it counts up in phases 0 and 1 and down in 20 and 21,
     * and render derives the fade alpha from it.
     */
    int frame;
    Bitmap uncheckedBitmap;
    /**
     * Phase 0 loads, 1 fades in, 2 waits for the tap, 20 fades out, 21 runs the final fade; any
     * other value draws only the menu.
     */
    int phase;
    Bitmap buttonBitmap;
    Bitmap highlightBitmap;
    
    public DailySignIn(GameView game) {
        this.game = game;
    }
    
    /**
     * Needs all six bitmaps loaded; render calls this only in phases 1, 2 and 20, which come after
     * the load in phase 0 and before they are cleared in phase 21.
     */
    private void drawCalendar(Canvas canvas, int panelAlpha, Paint paint) {
        paint.setAlpha(panelAlpha);
        
        // Draw calendar panels
        canvas.drawBitmap(boardBitmap, 8.0F, 48.0F, paint);
        // One quarter image, drawn plain, mirrored and turned 180 degrees at the four corners,
        // builds a symmetric panel.
        BitmapHelper.drawFlippedH(canvas, boardBitmap, 240.0F, 48.0F, paint);
        BitmapHelper.drawFlippedV(canvas, boardBitmap, 8.0F, 400.0F, paint);
        BitmapHelper.drawRotated(canvas, boardBitmap, 240.0F, 400.0F, 180.0F, 232.0F, 352.0F, paint);
        
        // Draw day boxes (past days checked, current day pulsing)
        for (int i = 0; i < 8; i++) {
            // Boxes sit 51 pixels apart starting at y 220, so box 7 is at 577; with streak 3,
            // boxes 0 to 2 are checked and box 3 pulses.
            if (i < streak) {
                canvas.drawBitmap(checkedBitmap, 55.0F, i * 51 + 220, paint);
            } else if (i == streak) {
                canvas.drawBitmap(uncheckedBitmap, 55.0F, i * 51 + 220, paint);
                // The highlight alpha is the pulse percentage of the panel alpha, e.g. 30*255/100
                // = 76; the panel alpha is restored right after so later boxes keep it.
                paint.setAlpha((this.alpha * panelAlpha) / 100);
                canvas.drawBitmap(highlightBitmap, 55.0F, i * 51 + 220, paint);
                paint.setAlpha(panelAlpha);
            } else {
                canvas.drawBitmap(uncheckedBitmap, 55.0F, i * 51 + 220, paint);
            }
        }
        
        canvas.drawBitmap(titleBitmap, 70.0F, 70.0F, paint);
        canvas.drawBitmap(buttonBitmap, 161.0F, 640.0F, paint);
        // The caller's Paint is reset to opaque so it does not keep the fade alpha for whatever it
        // draws next.
        paint.setAlpha(255);
    }
    
    private void resetState() {
        phase = 0;
        frame = 0;
        alpha = 100;
        alphaStep = 15;
        game.state = 8;
    }
    
    /**
     * update calls this at frame 1 of phase 21, when render only draws the overlay, so the
     * calendar never reads the cleared fields.
     */
    public final void recycleBitmaps() {
        boardBitmap = null;
        titleBitmap = null;
        highlightBitmap = null;
        checkedBitmap = null;
        uncheckedBitmap = null;
        buttonBitmap = null;
    }
    
    /**
     * Only phase 2 reacts, so taps during loading and during the fades are ignored.
     */
    public final void handleTouch(float touchX, float touchY) {
        switch (phase) {
            case 0:
            default:
                break;
                
            case 1:
                break;
                
            case 2:
                // Get reward button tapped
                if (touchX > 140.0F && touchX < 340.0F && touchY > 620.0F && touchY < 740.0F) {
                    GameView.playSoundEvent(1);
                    // Leaving phase 2 at once stops a second tap from granting the reward again;
                    // frame 10 starts the fade-out at full alpha (10*25+5 = 255).
                    phase = 20;
                    frame = 10;
                    
                    // Grant reward based on current streak day
                    switch (streak) {
                        case 0: // Day 1: +500 score
                            GameScene.score += 500.0F;
                            game.tipScene.highlight(0, 8);
                            break;
                            
                        case 1: // Day 2: +1 life, +1 unlocked level
                            GameScene.leftCount++;
                            SaveManager.maxUnlockedLevel++;
                            game.tipScene.highlight(1, 8);
                            break;
                            
                        case 2: // Day 3: +1000 score
                            GameScene.score += 1000.0F;
                            game.tipScene.highlight(2, 8);
                            break;
                            
                        case 3: // Day 4: +1 life, max level set to 4
                            GameScene.leftCount++;
                            GameScene.maxLevel = 4;
                            game.tipScene.highlight(3, 8);
                            break;
                            
                        case 4: // Day 5: +1500 score
                            GameScene.score += 1500.0F;
                            game.tipScene.highlight(4, 8);
                            break;
                            
                        case 5: // Day 6: +2000 score
                            GameScene.score += 2000.0F;
                            game.tipScene.highlight(5, 8);
                            break;
                            
                        case 6: // Day 7: +1 life, max level set to 4, +1 unlocked level
                            GameScene.leftCount++;
                            GameScene.maxLevel = 4;
                            SaveManager.maxUnlockedLevel++;
                            game.tipScene.highlight(6, 8);
                            break;
                            
                        case 7: // Day 8: one of the day 1-7 rewards at random
                            // A negative int's remainder lies in -6..0, so after Math.abs the roll
                            // is always 0..6.
                            int roll = Math.abs(GameView.random.nextInt() % 7);
                            switch (roll) {
                                case 0:
                                    GameScene.score += 500.0F;
                                    game.tipScene.highlight(0, 8);
                                    break;
                                case 1:
                                    GameScene.leftCount++;
                                    SaveManager.maxUnlockedLevel++;
                                    game.tipScene.highlight(1, 8);
                                    break;
                                case 2:
                                    GameScene.score += 1000.0F;
                                    game.tipScene.highlight(2, 8);
                                    break;
                                case 3:
                                    GameScene.leftCount++;
                                    GameScene.maxLevel = 4;
                                    game.tipScene.highlight(3, 8);
                                    break;
                                case 4:
                                    GameScene.score += 1500.0F;
                                    game.tipScene.highlight(4, 8);
                                    break;
                                case 5:
                                    GameScene.score += 2000.0F;
                                    game.tipScene.highlight(5, 8);
                                    break;
                                case 6:
                                    GameScene.leftCount++;
                                    GameScene.maxLevel = 4;
                                    SaveManager.maxUnlockedLevel++;
                                    game.tipScene.highlight(6, 8);
                                    break;
                            }
                            break;
                    }
                }
                break;
        }
    }
    
    public final void render(Canvas canvas, Paint paint) {
        game.menuScene.draw(canvas, paint);
        
        switch (phase) {
            case 0:
            case 21:
                // frame*30 shifted into the top byte becomes the overlay's alpha: 0, 30 and 60
                // while loading, and 90 when phase 21 starts at frame 3.
                canvas.drawColor(16777215 | ((frame * 30) << 24)); // Fade in/out
                break;
                
            case 1:
            case 20:
                canvas.drawColor(1694498815); // Semi-transparent
                // Panel alpha rises 5, 30 and on up to 230 as phase 1 counts 0 to 9, and falls
                // from 255 as phase 20 counts down from 10.
                drawCalendar(canvas, frame * 25 + 5, paint);
                break;
                
            case 2:
                canvas.drawColor(1694498815);
                drawCalendar(canvas, 255, paint);
                break;
        }
    }
    
    public final void update() {
        // The pulse runs in every phase: from 100 with step +15, the first tick clamps at 100 and
        // flips the step; the value then goes 85, 70, 55, 40, 25 is clamped to 30, and it rises
        // again.
        alpha += alphaStep;
        
        if (alpha >= 100) {
            alpha = 100;
            alphaStep = -Math.abs(alphaStep);
        } else if (alpha <= 30) {
            alpha = 30;
            alphaStep = Math.abs(alphaStep);
        }
        
        switch (phase) {
            case 0: // Loading bitmaps
                // Bitmaps load on the tick when frame reaches 2, after the overlay has already
                // been drawn, and phase 1 begins on the next tick.
                frame++;
                
                if (frame >= 3) {
                    frame = 0;
                    phase = 1;
                } else if (frame == 2) {
                    boardBitmap = BitmapLoader.loadBitmap(318);
                    titleBitmap = BitmapLoader.loadBitmap(317);
                    highlightBitmap = BitmapLoader.loadBitmap(321);
                    checkedBitmap = BitmapLoader.loadBitmap(320);
                    uncheckedBitmap = BitmapLoader.loadBitmap(319);
                    buttonBitmap = BitmapLoader.loadBitmap(322);
                }
                break;
                
            case 1: // Fade in
                frame++;
                
                if (frame >= 10) {
                    frame = 0;
                    phase = 2;
                }
                break;
                
            case 2: // Waiting for input
                break;
                
            case 20: // Fade out after getting reward
                frame--;
                
                if (frame <= 0) {
                    frame = 3;
                    phase = 21;
                }
                break;
                
            case 21: // Final fade, then leave the screen
                // Release happens one tick before leaving, and the panel is no longer drawn at
                // either point.
                frame--;
                
                if (frame <= 0) {
                    frame = 0;
                    game.state = 10;
                    SaveManager.loadData();
                } else if (frame == 1) {
                    recycleBitmaps();
                }
                break;
        }
    }
    
    public final void updateStreak() {
        // currentTimeMillis counts in UTC, so the day number changes at UTC midnight, not at local
        // midnight.
        int today = (int) (System.currentTimeMillis() / 86400000L);
        
        // E.g. with lastDay 100 and streak 3, today 101 gives streak 4 and today 103 resets it to
        // 0, while today 100 or an earlier day leaves streak and phase alone; while lastDay is 0,
        // any real date counts as missed days.
        if (today == lastDay + 1) {
            // Consecutive day - increment streak
            if (streak < 7) {
                streak++;
            }
            resetState();
        } else if (today > lastDay + 1) {
            // Missed days - reset streak
            streak = 0;
            resetState();
        }
        
        // lastDay is written and saved on every call, including calls on the same day.
        lastDay = today;
        SaveManager.saveData();
    }
}
