/*
 * Moves a small enemy along one of six scripted paths chosen by pattern, fires aimed shots while
 * it pauses in patterns 1 to 3, and scores and drops items when its hp runs out. update runs a
 * phase machine per pattern: patterns 1 to 3 enter, lower bobOffset to 0, fire for 300 frames,
 * raise it back to 8 and fall off the bottom, while 4 to 6 cross the screen without firing.
 * bobOffset is shared with draw, which uses it to shift the sprite parts. alive is cleared by
 * leaving set bounds or by onDefeated.
 */
package com.game.attack;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.game.MainGame.GameScene;
import com.game.MainGame.GameView;
import com.game.MainGame.ParticleEmitter;

public final class Walker extends Enemy {
    int phase;
    int moveTimer;
    int stop;
    int bobOffset;
    Bitmap[] frames;
    int pattern;

    /**
     * stop is the coordinate where the entry ends. Pattern 1 compares it against y, patterns
     * 2 and 3 against x, and patterns 4..6 ignore it.
     */
    public Walker(Bitmap[] bitmaps, float startX, float startY, int stop, int patternId, int type) {
        this.pattern = patternId;
        this.frames = bitmaps;
        this.x = startX;
        this.y = startY;
        this.moveTimer = 0;
        this.phase = 0;
        this.stop = stop;
        // Starting at 8 means draw begins with the frames[3] and frames[6] pair.
        this.bobOffset = 8;
        this.type = type;
        // hp grows with GameScene.gameMode plus a random value from 0 up to under 5: gameMode 2
        // gives at least 6 and under 11.
        this.hp = GameScene.gameMode * 3 + (GameView.random.nextFloat() * 5.0f);
        this.alive = true;
    }

    /**
     * Layers sprites around x minus GameScene.scrollOffsetX; only drawing applies that offset,
     * while update and takeHit use x as stored. bobOffset moves frames[1] down and frames[2] up by
     * twice its value, so at 8 they sit at y + 10 and y − 58, and at 0 at y − 6 and y − 42.
     * bobOffset also picks a side pair: frames 5 and 8 below 3, frames 4 and 7 from 3 to 5, and
     * frames 3 and 6 from 6 up.
     */
    @Override // com.game.attack.Enemy
    public final void draw(Canvas canvas, Paint paint) {
        canvas.drawBitmap(this.frames[1], (this.x - 13.0f) - GameScene.scrollOffsetX, (this.y + (this.bobOffset * 2)) - 6.0f, paint);
        canvas.drawBitmap(this.frames[2], (this.x - 16.0f) - GameScene.scrollOffsetX, (this.y - 42.0f) - (this.bobOffset * 2), paint);
        if (this.bobOffset < 3) {
            canvas.drawBitmap(this.frames[5], (this.x - 52.0f) - GameScene.scrollOffsetX, this.y - 41.0f, paint);
            canvas.drawBitmap(this.frames[8], (this.x + 11.0f) - GameScene.scrollOffsetX, this.y - 41.0f, paint);
        } else if (this.bobOffset < 6) {
            canvas.drawBitmap(this.frames[4], (this.x - 35.0f) - GameScene.scrollOffsetX, this.y - 37.0f, paint);
            canvas.drawBitmap(this.frames[7], (this.x + 11.0f) - GameScene.scrollOffsetX, this.y - 37.0f, paint);
        } else {
            canvas.drawBitmap(this.frames[3], (this.x - 32.0f) - GameScene.scrollOffsetX, this.y - 36.0f, paint);
            canvas.drawBitmap(this.frames[6], (this.x + 11.0f) - GameScene.scrollOffsetX, this.y - 36.0f, paint);
        }
        // frames[0] is drawn last, over the other parts.
        canvas.drawBitmap(this.frames[0], (this.x - 31.0f) - GameScene.scrollOffsetX, this.y - 33.0f, paint);
    }

    /**
     * Each call advances the pattern's phase machine by one frame; an unknown pattern does nothing
     * and never clears alive.
     */
    @Override // com.game.attack.Enemy
    public final void update(ParticleEmitter emitter) {
        switch (this.pattern) {
            case 1:
                switch (this.phase) {
                    case 0:
                        // Falls 20 per frame until y reaches stop, then clamps there. If that
                        // resting point lies outside x −50 to 530 or y −50 to 850, alive is
                        // cleared at once; the same check follows each entry clamp below.
                        this.y += 20.0f;
                        if (this.y >= this.stop) {
                            this.y = this.stop;
                            if (this.x < -50.0f || this.x > 530.0f || this.y < -50.0f || this.y > 850.0f) {
                                this.alive = false;
                            }
                            this.phase = 1;
                        }
                        break;
                    case 1:
                        // bobOffset counts down from 8 to 0, eight frames, before firing starts.
                        this.bobOffset--;
                        if (this.bobOffset <= 0) {
                            this.phase = 2;
                            this.moveTimer = 0;
                        }
                        break;
                    case 2:
                        this.moveTimer++;
                        // Fires when moveTimer is 5, 55 and so on up to 255, six shots in 300
                        // frames. (type / 2) + 10 uses integer division, so type 5 gives 12 and
                        // type −3 gives 9.
                        if (this.moveTimer % 50 == 5) {
                            emitter.spawnAimed(0, this.x, this.y, (this.type / 2) + 10, 0.0f);
                        }
                        if (this.moveTimer >= 300) {
                            this.phase = 3;
                            break;
                        }
                        break;
                    case 3:
                        this.bobOffset++;
                        if (this.bobOffset >= 8) {
                            this.phase = 4;
                            this.moveTimer = 0;
                            break;
                        }
                        break;
                    case 4:
                        // Falls until y passes 850; pattern 1 checks only this bottom bound.
                        this.y += 20.0f;
                        break;
                }
                if (this.y > 850.0f) {
                    this.alive = false;
                    return;
                }
                return;
            case 2:
                switch (this.phase) {
                    case 0:
                        this.x += 10.0f;
                        // Moves right until x passes stop, then clamps to it.
                        if (this.x > this.stop) {
                            this.x = this.stop;
                            if (this.x < -50.0f || this.x > 530.0f || this.y < -50.0f || this.y > 850.0f) {
                                this.alive = false;
                            }
                            this.phase = 1;
                        }
                        break;
                    case 1:
                        this.bobOffset--;
                        if (this.bobOffset <= 0) {
                            this.phase = 2;
                            this.moveTimer = 0;
                        }
                        break;
                    case 2:
                        this.moveTimer++;
                        if (this.moveTimer % 50 == 5) {
                            emitter.spawnAimed(0, this.x, this.y, (this.type / 2) + 10, 0.0f);
                        }
                        if (this.moveTimer >= 300) {
                            this.phase = 3;
                            break;
                        }
                        break;
                    case 3:
                        this.bobOffset++;
                        if (this.bobOffset >= 8) {
                            this.phase = 4;
                            this.moveTimer = 0;
                            break;
                        }
                        break;
                    case 4:
                        this.y += 20.0f;
                        break;
                }
                // Patterns 2 and 3 also remove the enemy above y −50.
                if (this.y > 850.0f || this.y < -50.0f) {
                    this.alive = false;
                    return;
                }
                return;
            case 3:
                switch (this.phase) {
                    case 0:
                        this.x -= 10.0f;
                        // Mirror of pattern 2: moves left until x drops below stop, then clamps to
                        // it.
                        if (this.x < this.stop) {
                            this.x = this.stop;
                            if (this.x < -50.0f || this.x > 530.0f || this.y < -50.0f || this.y > 850.0f) {
                                this.alive = false;
                            }
                            this.phase = 1;
                            break;
                        }
                        break;
                    case 1:
                        this.bobOffset--;
                        if (this.bobOffset <= 0) {
                            this.phase = 2;
                            this.moveTimer = 0;
                            break;
                        }
                        break;
                    case 2:
                        this.moveTimer++;
                        if (this.moveTimer % 50 == 5) {
                            emitter.spawnAimed(0, this.x, this.y, (this.type / 2) + 10, 0.0f);
                        }
                        if (this.moveTimer >= 300) {
                            this.phase = 3;
                            break;
                        }
                        break;
                    case 3:
                        this.bobOffset++;
                        if (this.bobOffset >= 8) {
                            this.phase = 4;
                            this.moveTimer = 0;
                            break;
                        }
                        break;
                    case 4:
                        this.y += 20.0f;
                        break;
                }
                if (this.y > 850.0f || this.y < -50.0f) {
                    this.alive = false;
                    return;
                }
                return;
            case 4:
                switch (this.phase) {
                    case 0:
                        this.x += 20.0f;
                        // Enters from the left at 20 per frame, clamps at x 0 and sets bobOffset
                        // to 0 so draw uses frames 5 and 8. The x bounds always pass at 0, so only
                        // y can remove it here.
                        if (this.x >= 0.0f) {
                            this.x = 0.0f;
                            this.bobOffset = 0;
                            this.phase = 1;
                            if (this.x < -50.0f || this.x > 530.0f || this.y < -50.0f || this.y > 850.0f) {
                                this.alive = false;
                                return;
                            }
                            return;
                        }
                        return;
                    case 1:
                        // Then moves 15 right and 8 down per frame until x passes 750 or y passes
                        // 800.
                        this.x += 15.0f;
                        this.y += 8.0f;
                        this.moveTimer++;
                        if (this.x > 750.0f || this.y > 800.0f) {
                            this.alive = false;
                            return;
                        }
                        return;
                    default:
                        return;
                }
            // Mirror of pattern 4 entering from the right, clamped at the right edge, x 480.
            case 5:
                switch (this.phase) {
                    case 0:
                        this.x -= 20.0f;
                        if (this.x <= 480.0f) {
                            this.x = 480.0f;
                            this.bobOffset = 0;
                            this.phase = 1;
                            if (this.x < -50.0f || this.x > 530.0f || this.y < -50.0f || this.y > 850.0f) {
                                this.alive = false;
                                return;
                            }
                            return;
                        }
                        return;
                    case 1:
                        this.x -= 15.0f;
                        this.y += 8.0f;
                        this.moveTimer++;
                        if (this.x < 0.0f || this.y > 800.0f) {
                            this.alive = false;
                            return;
                        }
                        return;
                    default:
                        return;
                }
            case 6:
                switch (this.phase) {
                    case 0:
                        this.y += 20.0f;
                        // Falls into view without a clamp: the first frame with y above 0 starts
                        // phase 1, which keeps falling until y passes 800.
                        if (this.y > 0.0f) {
                            this.phase = 1;
                            if (this.x < -50.0f || this.x > 530.0f || this.y < -50.0f || this.y > 850.0f) {
                                this.alive = false;
                                return;
                            }
                            return;
                        }
                        return;
                    case 1:
                        this.y += 20.0f;
                        this.moveTimer++;
                        if (this.y > 800.0f) {
                            this.alive = false;
                            return;
                        }
                        return;
                    default:
                        return;
                }
            default:
                return;
        }
    }

    /**
     * Runs the base bookkeeping first, while alive is still true. It then spawns particles and
     * |type| × 4 drops of kind 1, which is 12 for type −3 on top of the base class's kind-3 drop
     * for that type. Finally it clears alive and adds stageThresholds[0] + |type| × 2 to
     * levelScore.
     */
    @Override // com.game.attack.Enemy
    public final void onDefeated(GameScene ctx) {
        super.onDefeated(ctx);
        ctx.particleList.spawn(3, this.x, this.y, 0, 10);
        int dropCount = Math.abs(this.type) * 4;
        for (int i = 0; i < dropCount; i++) {
            ctx.effectList.drop(1, this.x, this.y);
        }
        this.alive = false;
        GameScene.levelScore += GameScene.stageThresholds[0] + Math.abs(this.type) * 2.0f;
    }

    /**
     * A hit counts within 30 either side in x and 40 in y of the stored position. A dead enemy
     * ignores hits, so this path calls onDefeated at most once.
     */
    @Override // com.game.attack.Enemy
    public final boolean takeHit(float hitX, float hitY, float damage, GameScene ctx) {
        if (!this.alive || Math.abs(this.x - hitX) >= 30.0f || Math.abs(this.y - hitY) >= 40.0f) {
            return false;
        }
        this.hp -= damage;
        this.flashTimer = 2;
        if (this.hp <= 0.0f) {
            onDefeated(ctx);
            return true;
        }
        return true;
    }
}
