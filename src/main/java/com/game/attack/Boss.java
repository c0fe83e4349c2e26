/*
 * Runs a two-stage boss: it descends to y 190, attacks through runAttack until its hp is spent,
 * plays a timed transformation, attacks again with extra fire for some types, then blinks, scores
 * and is removed. The state field holds this order: 0 descend, 1 first stage, 2 transformation, 3
 * second stage, 4 defeat, and update, draw, takeHit and onDefeated each branch on it. onDefeated
 * makes the state changes that follow spent hp; takeHit calls it when hp reaches zero, and update
 * calls it once more during state 4. hp is copied into GameScene's static progress fields each
 * frame.
 */
package com.game.attack;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.game.MainGame.GameScene;
import com.game.MainGame.GameView;
import com.game.MainGame.MainMenuScreen;
import com.game.MainGame.ParticleEmitter;

public final class Boss extends Enemy {
    /**
     * This class only ever sets it to zero; it is passed to the lattice and spiral patterns
     * alongside stateTimer.
     */
    int subTimer;
    /**
     * Index 0 is drawn alone in states 0 and 1, 1 and 2 are drawn left and right of x, 3 to 9 are
     * layered only during state 2, and 10 is drawn only in state 3 for a type % 100 of 6 or 12.
     */
    Bitmap[] frames;
    int state;
    /**
     * Frame count within the current state; each state change in onDefeated and each finished
     * pattern cycle in runAttack resets it, and it is passed to PatternSpawner as the pattern's
     * time.
     */
    int stateTimer;
    int counter;
    float spread;
    /**
     * A separate Paint whose alpha is changed during the transformation, so the translucent side
     * parts leave the caller's paint unchanged.
     */
    Paint paint;

    /**
     * Chooses the bullet pattern by boss type and advances it one step; a type without a case
     * fires nothing here. Each branch reads PatternSpawner's static active flag after the call and
     * treats a flip as the end of a cycle. It then restarts stateTimer, so the next call, after
     * update's increment, sees 1.
     */
    private void runAttack(ParticleEmitter emitter) {
        switch(type)
        {
            case 104:
                com.jalvivio.pattern.PatternSpawner.spawnLateBurst(emitter,stateTimer, x,y);
                // Restarts the cycle when the spawner has cleared active, and sets the flag again
                // so the next completion can be detected.
                if(com.jalvivio.pattern.PatternSpawner.active == false)
                {
                    stateTimer = subTimer = 0;
                    com.jalvivio.pattern.PatternSpawner.active = true;
                }
                break;

            case 105:
            case 113:
                // attackPhase alternates between two patterns: the ring runs until active reads
                // true, then the lattice runs until it reads false. Only stateTimer is reset on
                // the first switch, so subTimer keeps its value into the lattice.
                if(attackPhase == 1)
                {
                    com.jalvivio.pattern.PatternSpawner.spawnMidRing(emitter, stateTimer, x, y);
                    if(com.jalvivio.pattern.PatternSpawner.active == true)
                    {
                        attackPhase = 2;
                        stateTimer = 0;
                    }
                }
                else
                {
                    com.jalvivio.pattern.PatternSpawner.spawnSweepLattice(emitter,stateTimer, x,y,subTimer);
                    if(com.jalvivio.pattern.PatternSpawner.active == false)
                    {
                        attackPhase = 1;
                        stateTimer = subTimer = 0;
                    }
                }

                break;
            case 106:
                com.jalvivio.pattern.PatternSpawner.spawnDiagonalBurst(emitter,stateTimer, x,y);
                // Opposite polarity to type 104: this burst ends when active reads true, and the
                // flag is cleared to arm the next cycle.
                if(com.jalvivio.pattern.PatternSpawner.active == true)
                {
                    stateTimer = subTimer = 0;
                    com.jalvivio.pattern.PatternSpawner.active = false;
                }
                break;
            case 115:
                // Middle spiral until active turns false, then side spiral until it turns true,
                // with both timers reset at each switch.
                if(attackPhase == 1)
                {
                    com.jalvivio.pattern.PatternSpawner.spawnMidSpiral(emitter,stateTimer, x,y,subTimer);
                    if(com.jalvivio.pattern.PatternSpawner.active == false)
                    {
                        attackPhase = 2;
                        stateTimer = subTimer = 0;
                    }
                }
                else
                {
                    com.jalvivio.pattern.PatternSpawner.spawnSideSpiral(emitter,stateTimer, x,y,subTimer);
                    if(com.jalvivio.pattern.PatternSpawner.active == true)
                    {
                        attackPhase = 1;
                        stateTimer = subTimer = 0;
                    }
                }
                break;
            case 114:
            case 212:
                // Lattice until active turns false, then diagonal burst until it turns true.
                if(attackPhase == 1)
                {
                    com.jalvivio.pattern.PatternSpawner.spawnSweepLattice(emitter,stateTimer, x,y,subTimer);
                    if(com.jalvivio.pattern.PatternSpawner.active == false)
                    {
                        attackPhase = 2;
                        stateTimer = subTimer = 0;
                    }
                }
                else
                {
                    com.jalvivio.pattern.PatternSpawner.spawnDiagonalBurst(emitter,stateTimer, x,y);
                    if(com.jalvivio.pattern.PatternSpawner.active == true)
                    {
                        attackPhase = 1;
                        stateTimer = subTimer = 0;
                    }
                }
                break;
            case 206:
                // Same cycle as type 104.
                com.jalvivio.pattern.PatternSpawner.spawnLateBurst(emitter,stateTimer, x,y);
                if(com.jalvivio.pattern.PatternSpawner.active == false)
                {
                    stateTimer = subTimer = 0;
                    com.jalvivio.pattern.PatternSpawner.active = true;
                }
                break;
        }

    }

    /**
     * Starts at 1 and is not reset between the first and second stage, so state 3 resumes the
     * alternation wherever state 1 left it.
     */
    private byte attackPhase = 1;

    /**
     * Starts the boss in state 0 at startY and keeps baseX so update can recompute x from the
     * scroll each frame. The starting hp becomes both GameScene.progress and progressMax, and
     * progressType 1 marks the first stage. The refill in onDefeated computes the same hp, so
     * progressMax still matches in the second stage.
     */
    public Boss(Bitmap[] bitmaps, float centerX, float startY, int bossType) {
        this.frames = bitmaps;
        this.baseX = centerX;
        this.x = centerX;
        this.y = startY;
        this.type = bossType;
        this.state = 0;
        this.stateTimer = 0;
        this.counter = 0;
        this.spread = 0.0f;
        computeHp();
        this.alive = true;
        this.paint = new Paint();
        GameScene.progress = GameScene.progressMax = (int) hp;
        GameScene.progressType = 1;
    }

    /**
     * hp is 150 per unit of the type's last two digits plus 300: type 104 gives 4 × 150 + 300 =
     * 900, and type 212 gives 12 × 150 + 300 = 2100 plus the extra 300, so 2400. It runs again on
     * the first defeat, so both stages start with the same hp.
     */
    private void computeHp() {
        this.hp = this.type % 100 * 150.0f + 300.0f;
        if (this.type == 212) {
            this.hp += 300.0f;
        }
    }

    /**
     * Picks sprites from state and stateTimer. frames[0] is drawn at (x − 98, y − 141), the
     * layered transformation sprites at (x − 194, y − 81), and the side parts at x − 182 and x +
     * 80, both at y − 69.
     */
    @Override // com.game.attack.Enemy
    public final void draw(Canvas canvas, Paint paint) {
        // Blink while the defeat sequence runs
        if (this.state == 4 && this.stateTimer % 4 < 2) {
            // A stateTimer % 4 of 0 or 1 skips the frame, so the defeated boss shows on two of
            // every four frames.
            return;
        }
        switch (this.state) {
            case 0:
            case 1:
                canvas.drawBitmap(this.frames[0], this.x - 98.0f, this.y - 141.0f, paint);
                return;
            // update raises stateTimer from 0 to 24 during this state, and each range below draws
            // a fixed set of layers, so the steps run once in order with no loop.
            case 2:
                canvas.drawBitmap(this.frames[0], this.x - 98.0f, this.y - 141.0f, paint);
                // frames[0] is drawn on every step; the side parts first appear at stateTimer 6
                // and are drawn on every step from 17 to 24.
                if (this.stateTimer < 3) {
                    canvas.drawBitmap(this.frames[4], this.x - 194.0f, this.y - 81.0f, paint);
                    canvas.drawBitmap(this.frames[5], this.x - 194.0f, this.y - 81.0f, paint);
                    canvas.drawBitmap(this.frames[6], this.x - 194.0f, this.y - 81.0f, paint);
                    canvas.drawBitmap(this.frames[7], this.x - 194.0f, this.y - 81.0f, paint);
                    return;
                }
                if (this.stateTimer < 6) {
                    canvas.drawBitmap(this.frames[7], this.x - 194.0f, this.y - 81.0f, paint);
                    canvas.drawBitmap(this.frames[9], this.x - 194.0f, this.y - 81.0f, paint);
                    return;
                }
                if (this.stateTimer < 8) {
                    // The side parts use this.paint at alpha 180 or 100 on steps 6 to 7 and 12 to
                    // 17, and the caller's paint from step 18 on. An alpha set here stays on
                    // this.paint until a later step sets another.
                    this.paint.setAlpha(180);
                    canvas.drawBitmap(this.frames[1], (this.x - 102.0f) - 80.0f, this.y - 69.0f, this.paint);
                    canvas.drawBitmap(this.frames[2], this.x + 80.0f, this.y - 69.0f, this.paint);
                    canvas.drawBitmap(this.frames[7], this.x - 194.0f, this.y - 81.0f, paint);
                    canvas.drawBitmap(this.frames[9], this.x - 194.0f, this.y - 81.0f, paint);
                    canvas.drawBitmap(this.frames[4], this.x - 194.0f, this.y - 81.0f, paint);
                    canvas.drawBitmap(this.frames[5], this.x - 194.0f, this.y - 81.0f, paint);
                    return;
                }
                if (this.stateTimer < 10) {
                    canvas.drawBitmap(this.frames[3], this.x - 194.0f, this.y - 81.0f, paint);
                    canvas.drawBitmap(this.frames[4], this.x - 194.0f, this.y - 81.0f, paint);
                    canvas.drawBitmap(this.frames[7], this.x - 194.0f, this.y - 81.0f, paint);
                    return;
                }
                if (this.stateTimer < 12) {
                    canvas.drawBitmap(this.frames[3], this.x - 194.0f, this.y - 81.0f, paint);
                    canvas.drawBitmap(this.frames[4], this.x - 194.0f, this.y - 81.0f, paint);
                    canvas.drawBitmap(this.frames[7], this.x - 194.0f, this.y - 81.0f, paint);
                    canvas.drawBitmap(this.frames[5], this.x - 194.0f, this.y - 81.0f, paint);
                    return;
                }
                if (this.stateTimer < 14) {
                    this.paint.setAlpha(100);
                    canvas.drawBitmap(this.frames[1], (this.x - 102.0f) - 80.0f, this.y - 69.0f, this.paint);
                    canvas.drawBitmap(this.frames[2], this.x + 80.0f, this.y - 69.0f, this.paint);
                    canvas.drawBitmap(this.frames[3], this.x - 194.0f, this.y - 81.0f, paint);
                    canvas.drawBitmap(this.frames[4], this.x - 194.0f, this.y - 81.0f, paint);
                    canvas.drawBitmap(this.frames[5], this.x - 194.0f, this.y - 81.0f, paint);
                    return;
                }
                if (this.stateTimer < 15) {
                    canvas.drawBitmap(this.frames[3], this.x - 194.0f, this.y - 81.0f, paint);
                    canvas.drawBitmap(this.frames[7], this.x - 194.0f, this.y - 81.0f, paint);
                    canvas.drawBitmap(this.frames[9], this.x - 194.0f, this.y - 81.0f, paint);
                    return;
                }
                if (this.stateTimer < 17) {
                    this.paint.setAlpha(100);
                    canvas.drawBitmap(this.frames[1], (this.x - 102.0f) - 80.0f, this.y - 69.0f, this.paint);
                    canvas.drawBitmap(this.frames[2], this.x + 80.0f, this.y - 69.0f, this.paint);
                    canvas.drawBitmap(this.frames[3], this.x - 194.0f, this.y - 81.0f, paint);
                    canvas.drawBitmap(this.frames[7], this.x - 194.0f, this.y - 81.0f, paint);
                    canvas.drawBitmap(this.frames[9], this.x - 194.0f, this.y - 81.0f, paint);
                    return;
                }
                if (this.stateTimer < 18) {
                    this.paint.setAlpha(180);
                    canvas.drawBitmap(this.frames[1], (this.x - 102.0f) - 80.0f, this.y - 69.0f, this.paint);
                    canvas.drawBitmap(this.frames[2], this.x + 80.0f, this.y - 69.0f, this.paint);
                    canvas.drawBitmap(this.frames[3], this.x - 194.0f, this.y - 81.0f, paint);
                    canvas.drawBitmap(this.frames[6], this.x - 194.0f, this.y - 81.0f, paint);
                    canvas.drawBitmap(this.frames[9], this.x - 194.0f, this.y - 81.0f, paint);
                    canvas.drawBitmap(this.frames[5], this.x - 194.0f, this.y - 81.0f, paint);
                    return;
                }
                if (this.stateTimer < 19) {
                    canvas.drawBitmap(this.frames[1], (this.x - 102.0f) - 80.0f, this.y - 69.0f, paint);
                    canvas.drawBitmap(this.frames[2], this.x + 80.0f, this.y - 69.0f, paint);
                    canvas.drawBitmap(this.frames[3], this.x - 194.0f, this.y - 81.0f, paint);
                    canvas.drawBitmap(this.frames[7], this.x - 194.0f, this.y - 81.0f, paint);
                    canvas.drawBitmap(this.frames[9], this.x - 194.0f, this.y - 81.0f, paint);
                    return;
                }
                if (this.stateTimer < 20) {
                    canvas.drawBitmap(this.frames[1], (this.x - 102.0f) - 80.0f, this.y - 69.0f, paint);
                    canvas.drawBitmap(this.frames[2], this.x + 80.0f, this.y - 69.0f, paint);
                    canvas.drawBitmap(this.frames[3], this.x - 194.0f, this.y - 81.0f, paint);
                    canvas.drawBitmap(this.frames[9], this.x - 194.0f, this.y - 81.0f, paint);
                    return;
                }
                if (this.stateTimer < 21) {
                    canvas.drawBitmap(this.frames[1], (this.x - 102.0f) - 80.0f, this.y - 69.0f, paint);
                    canvas.drawBitmap(this.frames[2], this.x + 80.0f, this.y - 69.0f, paint);
                    canvas.drawBitmap(this.frames[4], this.x - 194.0f, this.y - 81.0f, paint);
                    canvas.drawBitmap(this.frames[7], this.x - 194.0f, this.y - 81.0f, paint);
                    return;
                }
                if (this.stateTimer < 22) {
                    canvas.drawBitmap(this.frames[1], (this.x - 102.0f) - 80.0f, this.y - 69.0f, paint);
                    canvas.drawBitmap(this.frames[2], this.x + 80.0f, this.y - 69.0f, paint);
                    canvas.drawBitmap(this.frames[9], this.x - 194.0f, this.y - 81.0f, paint);
                    return;
                }
                if (this.stateTimer < 23) {
                    canvas.drawBitmap(this.frames[1], (this.x - 102.0f) - 80.0f, this.y - 69.0f, paint);
                    canvas.drawBitmap(this.frames[2], this.x + 80.0f, this.y - 69.0f, paint);
                    canvas.drawBitmap(this.frames[7], this.x - 194.0f, this.y - 81.0f, paint);
                    return;
                } else if (this.stateTimer < 24) {
                    canvas.drawBitmap(this.frames[1], (this.x - 102.0f) - 80.0f, this.y - 69.0f, paint);
                    canvas.drawBitmap(this.frames[2], this.x + 80.0f, this.y - 69.0f, paint);
                    canvas.drawBitmap(this.frames[9], this.x - 194.0f, this.y - 81.0f, paint);
                    return;
                } else {
                    // At 24 only the two side parts are drawn; any other value past 23 draws
                    // nothing.
                    if (this.stateTimer == 24) {
                        canvas.drawBitmap(this.frames[1], (this.x - 102.0f) - 80.0f, this.y - 69.0f, paint);
                        canvas.drawBitmap(this.frames[2], this.x + 80.0f, this.y - 69.0f, paint);
                        return;
                    }
                    return;
                }
            // The second stage and defeat draw frames[0] with both side parts; the frames[10]
            // overlay applies only in state 3.
            case 3:
            case 4:
                canvas.drawBitmap(this.frames[0], this.x - 98.0f, this.y - 141.0f, paint);
                canvas.drawBitmap(this.frames[1], (this.x - 102.0f) - 80.0f, this.y - 69.0f, paint);
                canvas.drawBitmap(this.frames[2], this.x + 80.0f, this.y - 69.0f, paint);
                if (this.state == 3) {
                    // Types whose last two digits are 6 or 12 flash frames[10] on for 3 frames and
                    // off for 3, each at its own offset; other types draw no overlay.
                    switch (this.type % 100) {
                        case 6:
                            if (this.stateTimer % 6 < 3) {
                                canvas.drawBitmap(this.frames[10], this.x - 200.0f, this.y - 217.0f, paint);
                                return;
                            }
                            return;
                        case 12:
                            if (this.stateTimer % 6 < 3) {
                                canvas.drawBitmap(this.frames[10], this.x - 98.0f, this.y - 140.0f, paint);
                                return;
                            }
                            return;
                        default:
                            return;
                    }
                }
            default:
                return;
        }
    }

    int shotIndex;
    int frameCount;

    /**
     * Runs one frame. In every state x follows baseX minus GameScene.scrollOffsetY, then the
     * state's branch moves, counts or fires, and finally hp is truncated to int into
     * GameScene.progress.
     */
    @Override // com.game.attack.Enemy
    public final void update(ParticleEmitter emitter) {
        this.x = this.baseX - GameScene.scrollOffsetY;
        switch (this.state) {
            case 0:
                // Descends 10 per frame and stops exactly at y 190; from startY 0 the 20th frame
                // reaches 200, which is clamped to 190 and starts state 1.
                this.y += 10.0f;
                if (this.y > 190.0f) {
                    this.y = 190.0f;
                    this.state = 1;
                }
                break;
            case 1:
                // Incremented before runAttack, so a restarted pattern first sees stateTimer 1.
                this.stateTimer++;
                runAttack(emitter);
                break;
            case 2:
                // Runs 25 frames in this state and leaves stateTimer at 24 when state 3 begins, so
                // the first second-stage runAttack call sees 25.
                if (this.stateTimer < 24) {
                    this.stateTimer++;
                } else {
                    this.state = 3;
                }
                break;
            case 3:
                this.stateTimer++;
                runAttack(emitter);
                // These types add a fixed 400-frame cycle on top of their pattern, driven by
                // frameCount, which starts at 0 and only this branch advances.
                if (this.type < 100 || this.type == 108 || this.type == 212 || this.type == 117) {
                    this.frameCount++;
                    // Frames 30 to 40 inclusive fire eight shots per frame, four from each side
                    // point with 30, 10, −10 and −30 as the last argument, 88 shots in all.
                    if (this.frameCount >= 30 && this.frameCount <= 40) {
                        emitter.spawnWithAngle(2, this.x - 120.0f, this.y + 45.0f, 14.0f, 30.0f);
                        emitter.spawnWithAngle(2, this.x - 120.0f, this.y + 45.0f, 14.0f, 10.0f);
                        emitter.spawnWithAngle(2, this.x - 120.0f, this.y + 45.0f, 14.0f, -10.0f);
                        emitter.spawnWithAngle(2, this.x - 120.0f, this.y + 45.0f, 14.0f, -30.0f);
                        emitter.spawnWithAngle(2, this.x + 120.0f, this.y + 45.0f, 14.0f, 30.0f);
                        emitter.spawnWithAngle(2, this.x + 120.0f, this.y + 45.0f, 14.0f, 10.0f);
                        emitter.spawnWithAngle(2, this.x + 120.0f, this.y + 45.0f, 14.0f, -10.0f);
                        emitter.spawnWithAngle(2, this.x + 120.0f, this.y + 45.0f, 14.0f, -30.0f);
                    } else if (this.frameCount >= 80 && this.frameCount < 160) {
                        // Between frames 80 and 159 only counts whose value mod 20 is below 6
                        // fire, giving four six-frame bursts: 80 to 85, 100 to 105, 120 to 125 and
                        // 140 to 145.
                        if (this.frameCount % 20 < 6) {
                            emitter.spawnWithAngle(7, this.x - 30.0f, this.y + 70.0f, 12.0f, 0.0f);
                            emitter.spawnWithAngle(7, this.x + 40.0f, this.y + 70.0f, 12.0f, 0.0f);
                        }
                    } else if (this.frameCount < 200 || this.frameCount > 380) {
                        // The quiet gaps fall here; at 400 the cycle restarts with frameCount and
                        // shotIndex back at 0.
                        if (this.frameCount >= 400) {
                            this.frameCount = 0;
                            this.shotIndex = 0;
                        }
                    } else if (this.frameCount % 2 == 0) {
                        // Even frames from 200 to 380 fire 91 paired shots. The last argument
                        // grows by 20 per pair, up to 1800 at shotIndex 90, and the right shot's
                        // value is always 180 more than the left's.
                        emitter.spawnWithAngle(11, this.x - 112.0f, this.y + 40.0f, 10.0f, this.shotIndex * 20);
                        emitter.spawnWithAngle(11, this.x + 112.0f, this.y + 40.0f, 10.0f, (this.shotIndex * 20) + 180);
                        this.shotIndex++;
                    }
                }
                break;
            case 4:
                // The defeat sequence runs 60 frames. At 20 onDefeated is called again to finish
                // the stage; at 60 the boss is removed and scored, for example stageThresholds[6]
                // + 520 for type 104. Because alive is still true at frame 20, the base class's
                // counting runs again at that point.
                this.stateTimer++;
                if (this.stateTimer == 20) {
                    onDefeated(GameScene.instance);
                } else if (this.stateTimer == 60) {
                    this.alive = false;
                    GameScene.levelScore += GameScene.stageThresholds[6] + this.type * 5;
                }
                // nextInt() may be negative, so % 2 gives −1, 0 or 1 and about half the frames
                // spawn a particle; the % 120 offsets keep each particle within 119 units of the
                // boss on either side.
                if (GameView.random.nextInt() % 2 == 0) {
                    GameScene.instance.particleList.spawn(1, this.x + GameView.random.nextInt() % 120, this.y + GameView.random.nextInt() % 120, 0, 10);
                }
                break;
            default:
                break;
        }
        GameScene.progress = (int) this.hp;
    }

    /**
     * Advances the boss after its hp is spent or the defeat delay ends. The base class runs first,
     * while alive is still true, so its counters and unlock checks apply on each call.
     */
    @Override // com.game.attack.Enemy
    public final void onDefeated(GameScene scene) {
        super.onDefeated(scene);
        switch (this.state) {
            case 1:
                // First stage over: hp is refilled for the second stage and the transformation
                // starts from stateTimer 0. Bullets in bulletList are handed to effectList, and
                // progressType 2 marks the second stage.
                computeHp();
                this.stateTimer = 0;
                this.state = 2;
                scene.bulletList.flushTo(scene.effectList);
                GameScene.progressType = 2;
                return;
            case 3:
                this.stateTimer = 0;
                // No hp refill here: state 4 only plays the defeat sequence.
                this.state = 4;
                scene.bulletList.flushTo(scene.effectList);
                return;
            case 4:
                // Reached from update at defeat frame 20. Without pendingExit the player is
                // notified. With it, sceneIndex advances and wraps past 12, so 13 becomes 1,
                // before the reset countdown starts.
                if (!MainMenuScreen.pendingExit) {
                    scene.player.onBossCleared();
                    return;
                }
                MainMenuScreen.sceneIndex++;
                if (MainMenuScreen.sceneIndex > 12) {
                    MainMenuScreen.sceneIndex -= 12;
                }
                scene.startResetCountdown();
                return;
            default:
                return;
        }
    }

    /**
     * Returns true when the hit falls inside the boss box: 80 either side in x and y before the
     * transformation, and 120 in x from then on. Only states 1 and 3 take damage; hits during
     * descent, transformation and defeat are absorbed with no hp loss. The hit that takes hp to
     * zero or below calls onDefeated, whose state change stops further damage until the next
     * attack stage.
     */
    @Override // com.game.attack.Enemy
    public final boolean takeHit(float hitX, float hitY, float damage, GameScene ctx) {
        if (this.state < 2) {
            if (Math.abs(this.x - hitX) >= 80.0f || Math.abs(this.y - hitY) >= 80.0f) {
                return false;
            }
            if (this.state == 1) {
                this.hp -= damage;
                this.flashTimer = 2;
                if (this.hp <= 0.0f) {
                    onDefeated(ctx);
                }
                return true;
            }
            return true;
        }
        if (Math.abs(this.x - hitX) >= 120.0f || Math.abs(this.y - hitY) >= 80.0f) {
            return false;
        }
        if (this.state == 3) {
            this.hp -= damage;
            this.flashTimer = 2;
            if (this.hp <= 0.0f) {
                onDefeated(ctx);
            }
            return true;
        }
        return true;
    }
}
