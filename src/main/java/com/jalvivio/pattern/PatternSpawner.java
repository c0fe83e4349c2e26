/*
 * Bullet-pattern timelines: each static method is polled with a step counter and fires volleys
 * through the emitter's spawnWithAngle only on the steps its if/else-if chain matches, doing
 * nothing on any other step. Most triggers test the step for equality, or test a modulus inside a
 * range, so the caller must pass every integer step or whole volleys are lost. Shots start at the
 * given x and y plus fixed offsets: 60, 80 or 90 sideways and 30 to 70 on y. Methods that take
 * roopTime use it to turn or rescale one phase. The methods share only the static active flag,
 * which each one writes on every call once its counter passes its last threshold; pE is
 * dereferenced only on firing steps.
 */
package com.jalvivio.pattern;

import com.game.MainGame.ParticleEmitter;

/**
 * Timed bullet patterns. Each method is called with a step counter and fires its shots at fixed steps;
 * the first argument of {@code spawnWithAngle} selects the bullet kind.
 */
public final class PatternSpawner {

    /** Set by each pattern once its timeline has finished. */
    public static boolean active = true;

    /**
     * Four phases: kind-0 fans at steps 8, 16 and 24, a kind-1 four-shot spread on odd steps 61 to
     * 79, kind-2 triplets from 110 to 152, and a kind-4 sweep from two guns at steps 186 to 206.
     * Skipping a step, say 16, drops that fan entirely because the test is an equality. Steps 207
     * to 219 fire nothing, and every call from step 220 on writes false to active.
     */
    public static void spawnOpeningBurst(final ParticleEmitter pE, final int index, final float x, final float y) {
        // Each fan has five shots: fourth argument 13 at the centre angle, 12 for the pair 3
        // either side and 11 for the pair 6 either side, so step 8 aims at 39, 42, 45, 48 and 51.
        if (index == 8) {
            pE.spawnWithAngle(0, x, y, 13, 45);
            pE.spawnWithAngle(0, x, y, 12, 42);
            pE.spawnWithAngle(0, x, y, 12, 48);
            pE.spawnWithAngle(0, x, y, 11, 39);
            pE.spawnWithAngle(0, x, y, 11, 51);
        } else if (index == 16) {
            pE.spawnWithAngle(0, x, y, 13, 0);
            pE.spawnWithAngle(0, x, y, 12, -3);
            pE.spawnWithAngle(0, x, y, 12, 3);
            pE.spawnWithAngle(0, x, y, 11, -6);
            pE.spawnWithAngle(0, x, y, 11, 6);
        } else if (index == 24) {
            pE.spawnWithAngle(0, x, y, 13, -45);
            pE.spawnWithAngle(0, x, y, 12, -42);
            pE.spawnWithAngle(0, x, y, 12, -48);
            pE.spawnWithAngle(0, x, y, 11, -39);
            pE.spawnWithAngle(0, x, y, 11, -51);
        } else if (index > 60 && index < 80) {
            // Exclusive bounds plus the odd test give ten volleys, at 61, 63, ... 79. Even steps
            // in the range still match the outer branch, so they fire nothing and reach no later
            // test.
            if (index % 2 == 1) {
                pE.spawnWithAngle(1, x, y, 20, -30);
                pE.spawnWithAngle(1, x, y, 20, -10);
                pE.spawnWithAngle(1, x, y, 20, 10);
                pE.spawnWithAngle(1, x, y, 20, 30);
            }
        } else if (index == 110) {
            // Each triplet is a centre plus one shot 4 either side, so here -40, -44 and -36. The
            // centre moves -40, -20, 0, 20, 40 and back to -40 every 5 steps, and each centre
            // fires twice, 2 steps apart (110 and 112, 115 and 117, and so on).
            pE.spawnWithAngle(2, x, y, 14, -40);
            pE.spawnWithAngle(2, x, y, 14, -40 - 4);
            pE.spawnWithAngle(2, x, y, 14, -40 + 4);
        } else if (index == 112) {
            pE.spawnWithAngle(2, x, y, 14, -40);
            pE.spawnWithAngle(2, x, y, 14, -40 - 4);
            pE.spawnWithAngle(2, x, y, 14, -40 + 4);
        } else if (index == 115) {
            pE.spawnWithAngle(2, x, y, 14, -20);
            pE.spawnWithAngle(2, x, y, 14, -20 - 4);
            pE.spawnWithAngle(2, x, y, 14, -20 + 4);
        } else if (index == 117) {
            pE.spawnWithAngle(2, x, y, 14, -20);
            pE.spawnWithAngle(2, x, y, 14, -20 - 4);
            pE.spawnWithAngle(2, x, y, 14, -20 + 4);
        } else if (index == 120) {
            pE.spawnWithAngle(2, x, y, 14, 0);
            pE.spawnWithAngle(2, x, y, 14, 0 - 4);
            pE.spawnWithAngle(2, x, y, 14, 0 + 4);
        } else if (index == 122) {
            pE.spawnWithAngle(2, x, y, 14, 0);
            pE.spawnWithAngle(2, x, y, 14, 0 - 4);
            pE.spawnWithAngle(2, x, y, 14, 0 + 4);
        } else if (index == 125) {
            pE.spawnWithAngle(2, x, y, 14, 20);
            pE.spawnWithAngle(2, x, y, 14, 20 - 4);
            pE.spawnWithAngle(2, x, y, 14, 20 + 4);
        } else if (index == 127) {
            pE.spawnWithAngle(2, x, y, 14, 20);
            pE.spawnWithAngle(2, x, y, 14, 20 - 4);
            pE.spawnWithAngle(2, x, y, 14, 20 + 4);
        } else if (index == 130) {
            pE.spawnWithAngle(2, x, y, 14, 40);
            pE.spawnWithAngle(2, x, y, 14, 40 - 4);
            pE.spawnWithAngle(2, x, y, 14, 40 + 4);
        } else if (index == 132) {
            pE.spawnWithAngle(2, x, y, 14, 40);
            pE.spawnWithAngle(2, x, y, 14, 40 - 4);
            pE.spawnWithAngle(2, x, y, 14, 40 + 4);
        } else if (index == 135) {
            pE.spawnWithAngle(2, x, y, 14, 20);
            pE.spawnWithAngle(2, x, y, 14, 20 - 4);
            pE.spawnWithAngle(2, x, y, 14, 20 + 4);
        } else if (index == 137) {
            pE.spawnWithAngle(2, x, y, 14, 20);
            pE.spawnWithAngle(2, x, y, 14, 20 - 4);
            pE.spawnWithAngle(2, x, y, 14, 20 + 4);
        } else if (index == 140) {
            pE.spawnWithAngle(2, x, y, 14, 0);
            pE.spawnWithAngle(2, x, y, 14, 0 - 4);
            pE.spawnWithAngle(2, x, y, 14, 0 + 4);
        } else if (index == 142) {
            pE.spawnWithAngle(2, x, y, 14, 0);
            pE.spawnWithAngle(2, x, y, 14, 0 - 4);
            pE.spawnWithAngle(2, x, y, 14, 0 + 4);
        } else if (index == 145) {
            pE.spawnWithAngle(2, x, y, 14, -20);
            pE.spawnWithAngle(2, x, y, 14, -20 - 4);
            pE.spawnWithAngle(2, x, y, 14, -20 + 4);
        } else if (index == 147) {
            pE.spawnWithAngle(2, x, y, 14, -20);
            pE.spawnWithAngle(2, x, y, 14, -20 - 4);
            pE.spawnWithAngle(2, x, y, 14, -20 + 4);
        } else if (index == 150) {
            pE.spawnWithAngle(2, x, y, 14, -40);
            pE.spawnWithAngle(2, x, y, 14, -40 - 4);
            pE.spawnWithAngle(2, x, y, 14, -40 + 4);
        } else if (index == 152) {
            pE.spawnWithAngle(2, x, y, 14, -40);
            pE.spawnWithAngle(2, x, y, 14, -40 - 4);
            pE.spawnWithAngle(2, x, y, 14, -40 + 4);
        } else if (index > 185 && index <= 190) {
            // Guns at x+90 and x-90 take negated angles: at step 186 add is 1, giving -20 and 20,
            // and at step 190 add is 5, giving -100 and 100.
            int add = index - 185;
            pE.spawnWithAngle(4, x + 90, y, 20, -add * 20);
            pE.spawnWithAngle(4, x - 90, y, 20, add * 20);
        } else if (index > 190 && index <= 206) {
            // add = 195 - index counts down from 4 at step 191, through 0 at 195, to -11 at 206.
            // The x+90 gun therefore swings from -80 through 0 to 220, and the x-90 gun takes the
            // negated angle. No angle is reduced to a smaller range before it is passed on.
            int add = 195 - index;
            pE.spawnWithAngle(4, x + 90, y, 20, -add * 20);
            pE.spawnWithAngle(4, x - 90, y, 20, add * 20);
        } else if (index >= 220) {
            // Reached only on steps that no earlier branch claims. Every firing range ends by 206,
            // so each call from 220 on writes false, and steps 207 to 219 leave active alone.
            active = false;
        }
    }

    /**
     * Shots start at y + 30 or y + 55. Kind-1 volleys fire at steps 20 and 30, a 64-shot kind-8
     * burst at 70, a 30-shot kind-5 curtain at 110, and then a kind-2 fan every 15 steps from 150
     * to 230, with roopTime shifting its aim. Every call from step 240 writes false to active.
     */
    public static void spawnOpeningWave(final ParticleEmitter pE, final int index, final float x, final float y, final int roopTime) {
        // The fourth arguments 10 and 12 both go with angle 0, so these two shots share a
        // direction and differ only in that value.
        if (index == 20) {
            pE.spawnWithAngle(1, x, y + 30, 10, 0);
            pE.spawnWithAngle(1, x, y + 30, 12, 0);
            pE.spawnWithAngle(1, x, y + 30, 11, 20);
            pE.spawnWithAngle(1, x, y + 30, 11, -20);
        } else if (index == 30) {
            pE.spawnWithAngle(1, x, y + 30, 12, 6);
            pE.spawnWithAngle(1, x, y + 30, 12, -6);
            pE.spawnWithAngle(1, x, y + 30, 12, 30);
            pE.spawnWithAngle(1, x, y + 30, 12, -30);
            pE.spawnWithAngle(1, x, y + 30, 12, 25);
            pE.spawnWithAngle(1, x, y + 30, 12, -25);
        } else if (index == 70) {
            // Eight arms at multiples of 45. Within an arm, j raises the fourth argument from 6 to
            // 13 and the angle by 5 per shot, so arm 0 spans -20 to 15 and arm 1 spans 25 to 60.
            for (int i = 0; i < 8; i++) {
                for (int j = 0; j < 8; j++) {
                    pE.spawnWithAngle(8, x, y + 30, j + 6, i * 45 + j * 5 - 20);
                }
            }
        } else if (index == 110) {
            // Five groups 24 apart, six shots each, at angle 40 - 24i - 2j with fourth argument j
            // + 8. Group 0 covers 40 down to 30, and group 4 covers -56 down to -66.
            for (int i = 0; i < 5; i++) {
                for (int j = 0; j < 6; j++) {
                    pE.spawnWithAngle(5, x, y + 55, j + 8, 40 - i * 24 - j * 2);
                }
            }
        } else if (index >= 150 && index <= 230 && index % 15 == 0) {
            // Fires at 150, 165, 180, 195, 210 and 225, six volleys in all. Other steps in the
            // range fall through to the last test, which fails below 240, so nothing happens on
            // them.
            for (int i = 0; i < 5; i++) {
                // roopTime turns the five-shot fan by -15 per unit: roopTime 0 gives 45, 42, 39,
                // 36, 33, and roopTime 2 gives 15, 12, 9, 6, 3.
                pE.spawnWithAngle(2, x, y + 55, 10, 45 - i * 3 - roopTime * 15);
            }
        } else if (index >= 240) {
            active = false;
        }
    }

    /**
     * Same steps, kinds and angles as spawnOpeningBurst up to step 79; the triplet phase is left
     * out and the kind-4 sweep from two guns runs at steps 111 to 131. Steps 132 to 149 do
     * nothing, and every call from 150 on writes true to active.
     */
    public static void spawnRingBurst(final ParticleEmitter pE, final int index, final float x, final float y) {
        if (index == 8) {
            pE.spawnWithAngle(0, x, y, 13, 45);
            pE.spawnWithAngle(0, x, y, 12, 42);
            pE.spawnWithAngle(0, x, y, 12, 48);
            pE.spawnWithAngle(0, x, y, 11, 39);
            pE.spawnWithAngle(0, x, y, 11, 51);
        } else if (index == 16) {
            pE.spawnWithAngle(0, x, y, 13, 0);
            pE.spawnWithAngle(0, x, y, 12, -3);
            pE.spawnWithAngle(0, x, y, 12, 3);
            pE.spawnWithAngle(0, x, y, 11, -6);
            pE.spawnWithAngle(0, x, y, 11, 6);
        } else if (index == 24) {
            pE.spawnWithAngle(0, x, y, 13, -45);
            pE.spawnWithAngle(0, x, y, 12, -42);
            pE.spawnWithAngle(0, x, y, 12, -48);
            pE.spawnWithAngle(0, x, y, 11, -39);
            pE.spawnWithAngle(0, x, y, 11, -51);
        } else if (index > 60 && index < 80) {
            if (index % 2 == 1) {
                pE.spawnWithAngle(1, x, y, 20, -30);
                pE.spawnWithAngle(1, x, y, 20, -10);
                pE.spawnWithAngle(1, x, y, 20, 10);
                pE.spawnWithAngle(1, x, y, 20, 30);
            }
        } else if (index > 110 && index <= 115) {
            // Step 111 gives add 1, so the x+90 gun fires at -20 and the x-90 gun at 15. By step
            // 115 they reach -100 and 75, because this branch multiplies add by 15 for the x-90
            // gun.
            int add = index - 110;
            pE.spawnWithAngle(4, x + 90, y, 20, -add * 20);
            pE.spawnWithAngle(4, x - 90, y, 20, add * 15);
        } else if (index > 115 && index <= 131) {
            // add = 110 - index is already -6 at step 116 and falls to -21 at 131. The x+90 gun's
            // angle jumps from -100 to 120 and climbs to 420, and the x-90 gun goes from -120 to
            // -420.
            int add = 110 - index;
            pE.spawnWithAngle(4, x + 90, y, 20, -add * 20);
            pE.spawnWithAngle(4, x - 90, y, 20, add * 20);
        } else if (index >= 150) {
            active = true;
        }
    }

    /**
     * Five phases, fired from the given point and from side guns at x-60 and x+60: interleaved
     * kind-2 and kind-3 fans at steps 24 to 36, a kind-6 spread from both guns at 76, 78 and 80
     * shifted by roopTime, kind-3 rings from the left gun and then the right at 120 to 132, kind-6
     * pairs with negated angles on even steps 170 to 190, and kind-9 fans at 230, 260 and 290.
     * Every call from step 300 writes false to active.
     */
    public static void spawnSpiralWave(final ParticleEmitter pE, final int index, final float x, final float y,
                                        final int roopTime) {
        // Steps 24, 30 and 36 fire six shots at 50, 30, 10, -10, -30 and -50. Steps 27 and 33 fire
        // five shots at 40, 20, 0, -20 and -40, so each of those volleys aims between the previous
        // volley's shots.
        if (index >= 24 && index <= 36) {
            if (index % 6 == 0) {
                for (int i = 0; i < 6; i++) {
                    pE.spawnWithAngle(2, x, y, 10, 50 - i * 20);
                }
            } else if (index % 6 == 3) {
                for (int i = 0; i < 5; i++) {
                    pE.spawnWithAngle(3, x, y, 10, 40 - i * 20);
                }
            }
        } else if (index >= 76 && index <= 80) {
            // Fires at 76, 78 and 80; steps 77 and 79 match the outer range but do nothing.
            if (index % 2 == 0) {
                for (int i = 0; i < 4; i++) {
                    // The angle is 34 - 20i - 4*roopTime, so with roopTime 0 both guns fire at 34,
                    // 14, -6 and -26, and each unit of roopTime turns the set 4 further negative.
                    pE.spawnWithAngle(6, x - 60, y + 50, 11, 30 - i * 20 + 4 - roopTime * 4);
                    pE.spawnWithAngle(6, x + 60, y + 50, 11, 30 - i * 20 + 4 - roopTime * 4);
                }
            }
        } else if (index >= 120 && index < 136) {
            // Within 120 to 135 this matches 120, 124, 128 and 132. The first two fire 12 shots at
            // 0, 30, ... 330 from x-60, and the last two fire from x+60.
            if (index % 8 == 0 || index % 8 == 4) {
                if (index < 128) {
                    for (int i = 0; i < 12; i++) {
                        pE.spawnWithAngle(3, x - 60, y, 11, i * 30);
                    }
                } else {
                    for (int i = 0; i < 12; i++) {
                        pE.spawnWithAngle(3, x + 60, y, 11, i * 30);
                    }
                }
            }
        } else if (index >= 170 && index <= 190) {
            if (index % 2 == 0) {
                for (int i = 0; i < 4; i++) {
                    // For i = 0 to 3 the angles are -45, -35, -25, -15 and 45, 35, 25, 15, fired
                    // on the 11 even steps from 170 to 190.
                    pE.spawnWithAngle(6, x, y + 40, 14, i * 10 - 45);
                    pE.spawnWithAngle(6, x, y + 40, 14, 45 - i * 10);
                }
            }
        } else if (index == 230) {
            // Eight shots 3 apart, from 10 down to -11. Step 260 adds a second fan and moves both
            // 20 outward (30 to 9 and -10 to -31), and step 290 moves them another 20 (50 to 29
            // and -30 to -51).
            for (int i = 0; i < 8; i++) {
                pE.spawnWithAngle(9, x, y + 55, 10, 10 - i * 3);
            }
        } else if (index == 260) {
            for (int i = 0; i < 8; i++) {
                pE.spawnWithAngle(9, x, y + 55, 10, 30 - i * 3);
                pE.spawnWithAngle(9, x, y + 55, 10, -10 - i * 3);
            }
        } else if (index == 290) {
            for (int i = 0; i < 8; i++) {
                pE.spawnWithAngle(9, x, y + 55, 10, 50 - i * 3);
                pE.spawnWithAngle(9, x, y + 55, 10, -30 - i * 3);
            }
        } else if (index >= 300) {
            active = false;
        }
    }

    /**
     * Same step layout and angles as spawnRingBurst, except that the kinds are 1, 2 and 5 in place
     * of 0, 1 and 4, and both side guns turn 20 per unit of add. Every call from step 150 writes
     * false to active.
     */
    public static void spawnSideRing(final ParticleEmitter pE, final int index, final float x, final float y) {
        if (index == 8) {
            pE.spawnWithAngle(1, x, y, 13, 45);
            pE.spawnWithAngle(1, x, y, 12, 42);
            pE.spawnWithAngle(1, x, y, 12, 48);
            pE.spawnWithAngle(1, x, y, 11, 39);
            pE.spawnWithAngle(1, x, y, 11, 51);
        } else if (index == 16) {
            pE.spawnWithAngle(1, x, y, 13, 0);
            pE.spawnWithAngle(1, x, y, 12, -3);
            pE.spawnWithAngle(1, x, y, 12, 3);
            pE.spawnWithAngle(1, x, y, 11, -6);
            pE.spawnWithAngle(1, x, y, 11, 6);
        } else if (index == 24) {
            pE.spawnWithAngle(1, x, y, 13, -45);
            pE.spawnWithAngle(1, x, y, 12, -42);
            pE.spawnWithAngle(1, x, y, 12, -48);
            pE.spawnWithAngle(1, x, y, 11, -39);
            pE.spawnWithAngle(1, x, y, 11, -51);
        } else if (index > 60 && index < 80) {
            if (index % 2 == 1) {
                pE.spawnWithAngle(2, x, y, 20, -30);
                pE.spawnWithAngle(2, x, y, 20, -10);
                pE.spawnWithAngle(2, x, y, 20, 10);
                pE.spawnWithAngle(2, x, y, 20, 30);
            }
        } else if (index > 110 && index <= 115) {
            // Steps 111 to 115 give add 1 to 5: angles -20 to -100 for the gun at x+90 and 20 to
            // 100 for the gun at x-90.
            int add = index - 110;
            pE.spawnWithAngle(5, x + 90, y, 20, -add * 20);
            pE.spawnWithAngle(5, x - 90, y, 20, add * 20);
        } else if (index > 115 && index <= 131) {
            // add runs from -6 at step 116 to -21 at 131, so the angles jump to 120 and -120 and
            // widen to 420 and -420.
            int add = 110 - index;
            pE.spawnWithAngle(5, x + 90, y, 20, -add * 20);
            pE.spawnWithAngle(5, x - 90, y, 20, add * 20);
        } else if (index >= 150) {
            active = false;
        }
    }

    /**
     * Same first three phases as spawnSpiralWave, followed by a single eight-shot kind-9 fan at
     * step 170. Steps 137 to 169 and 171 to 179 fire nothing, and every call from 180 writes true
     * to active.
     */
    public static void spawnSideSpiral(final ParticleEmitter pE, final int index, final float x, final float y, final int roopTime) {
        if ((index >= 24) && (index <= 36)) {
            if (index % 6 == 0) {
                for (int i = 0; i < 6; i++) {
                    pE.spawnWithAngle(2, x, y, 10, 50 - i * 20);
                }
            } else if (index % 6 == 3) {
                for (int i = 0; i < 5; i++) {
                    pE.spawnWithAngle(3, x, y, 10, 40 - i * 20);
                }
            }
        } else if ((index >= 76) && (index <= 80)) {
            if (index % 2 == 0) {
                for (int i = 0; i < 4; i++) {
                    // Both guns use the same four angles, 34, 14, -6 and -26 at roopTime 0, and
                    // each unit of roopTime shifts all of them by -4.
                    pE.spawnWithAngle(6, x - 60, y + 50, 11, 30 - i * 20 + 4 - roopTime * 4);
                    pE.spawnWithAngle(6, x + 60, y + 50, 11, 30 - i * 20 + 4 - roopTime * 4);
                }
            }
        } else if ((index >= 120) && (index < 136)) {
            if (index % 8 == 0 || index % 8 == 4) {
                if (index < 128) {
                    for (int i = 0; i < 12; i++) {
                        pE.spawnWithAngle(3, x - 60, y, 11, i * 30);
                    }
                } else {
                    for (int i = 0; i < 12; i++) {
                        pE.spawnWithAngle(3, x + 60, y, 11, i * 30);
                    }
                }
            }
        } else if (index == 170) {
            // This method has only this one fan of kind 9, with angles 10, 7, ... -11.
            for (int i = 0; i < 8; i++) {
                pE.spawnWithAngle(9, x, y + 55, 10, 10 - i * 3);
            }
        } else if (index >= 180) {
            active = true;
        }
    }

    /**
     * Same shape as spawnOpeningBurst, but each phase starts earlier and the kinds are 1, 2, 3 and
     * 5: fans at 8, 16 and 24, four-shot spreads on odd steps 51 to 69, triplets from 100 to 142,
     * and the sweep from two guns at 176 to 196. Every call from step 210 writes true to active.
     */
    public static void spawnMidRing(final ParticleEmitter pE, final int index, final float x, final float y) {
        if (index == 8) {
            pE.spawnWithAngle(1, x, y, 13, 45);
            pE.spawnWithAngle(1, x, y, 12, 42);
            pE.spawnWithAngle(1, x, y, 12, 48);
            pE.spawnWithAngle(1, x, y, 11, 39);
            pE.spawnWithAngle(1, x, y, 11, 51);
        } else if (index == 16) {
            pE.spawnWithAngle(1, x, y, 13, 0);
            pE.spawnWithAngle(1, x, y, 12, -3);
            pE.spawnWithAngle(1, x, y, 12, 3);
            pE.spawnWithAngle(1, x, y, 11, -6);
            pE.spawnWithAngle(1, x, y, 11, 6);
        } else if (index == 24) {
            pE.spawnWithAngle(1, x, y, 13, -45);
            pE.spawnWithAngle(1, x, y, 12, -42);
            pE.spawnWithAngle(1, x, y, 12, -48);
            pE.spawnWithAngle(1, x, y, 11, -39);
            pE.spawnWithAngle(1, x, y, 11, -51);
        } else if (index > 50 && index < 70) {
            // Ten volleys, at 51, 53, ... 69; even steps in the range fire nothing.
            if (index % 2 == 1) {
                pE.spawnWithAngle(2, x, y, 20, -30);
                pE.spawnWithAngle(2, x, y, 20, -10);
                pE.spawnWithAngle(2, x, y, 20, 10);
                pE.spawnWithAngle(2, x, y, 20, 30);
            }
        } else if (index == 100) {
            // The triplet centres run -40, -20, 0, 20, 40, 20, 0, -20, -40 at steps 100, 105, ...
            // 140, and each centre fires again 2 steps later. Step 100 gives -40, -44 and -36.
            pE.spawnWithAngle(3, x, y, 14, -40);
            pE.spawnWithAngle(3, x, y, 14, -40 - 4);
            pE.spawnWithAngle(3, x, y, 14, -40 + 4);
        } else if (index == 102) {
            pE.spawnWithAngle(3, x, y, 14, -40);
            pE.spawnWithAngle(3, x, y, 14, -40 - 4);
            pE.spawnWithAngle(3, x, y, 14, -40 + 4);
        } else if (index == 105) {
            pE.spawnWithAngle(3, x, y, 14, -20);
            pE.spawnWithAngle(3, x, y, 14, -20 - 4);
            pE.spawnWithAngle(3, x, y, 14, -20 + 4);
        } else if (index == 107) {
            pE.spawnWithAngle(3, x, y, 14, -20);
            pE.spawnWithAngle(3, x, y, 14, -20 - 4);
            pE.spawnWithAngle(3, x, y, 14, -20 + 4);
        } else if (index == 110) {
            pE.spawnWithAngle(3, x, y, 14, 0);
            pE.spawnWithAngle(3, x, y, 14, 0 - 4);
            pE.spawnWithAngle(3, x, y, 14, 0 + 4);
        } else if (index == 112) {
            pE.spawnWithAngle(3, x, y, 14, 0);
            pE.spawnWithAngle(3, x, y, 14, 0 - 4);
            pE.spawnWithAngle(3, x, y, 14, 0 + 4);
        } else if (index == 115) {
            pE.spawnWithAngle(3, x, y, 14, 20);
            pE.spawnWithAngle(3, x, y, 14, 20 - 4);
            pE.spawnWithAngle(3, x, y, 14, 20 + 4);
        } else if (index == 117) {
            pE.spawnWithAngle(3, x, y, 14, 20);
            pE.spawnWithAngle(3, x, y, 14, 20 - 4);
            pE.spawnWithAngle(3, x, y, 14, 20 + 4);
        } else if (index == 120) {
            pE.spawnWithAngle(3, x, y, 14, 40);
            pE.spawnWithAngle(3, x, y, 14, 40 - 4);
            pE.spawnWithAngle(3, x, y, 14, 40 + 4);
        } else if (index == 122) {
            pE.spawnWithAngle(3, x, y, 14, 40);
            pE.spawnWithAngle(3, x, y, 14, 40 - 4);
            pE.spawnWithAngle(3, x, y, 14, 40 + 4);
        } else if (index == 125) {
            pE.spawnWithAngle(3, x, y, 14, 20);
            pE.spawnWithAngle(3, x, y, 14, 20 - 4);
            pE.spawnWithAngle(3, x, y, 14, 20 + 4);
        } else if (index == 127) {
            pE.spawnWithAngle(3, x, y, 14, 20);
            pE.spawnWithAngle(3, x, y, 14, 20 - 4);
            pE.spawnWithAngle(3, x, y, 14, 20 + 4);
        } else if (index == 130) {
            pE.spawnWithAngle(3, x, y, 14, 0);
            pE.spawnWithAngle(3, x, y, 14, 0 - 4);
            pE.spawnWithAngle(3, x, y, 14, 0 + 4);
        } else if (index == 132) {
            pE.spawnWithAngle(3, x, y, 14, 0);
            pE.spawnWithAngle(3, x, y, 14, 0 - 4);
            pE.spawnWithAngle(3, x, y, 14, 0 + 4);
        } else if (index == 135) {
            pE.spawnWithAngle(3, x, y, 14, -20);
            pE.spawnWithAngle(3, x, y, 14, -20 - 4);
            pE.spawnWithAngle(3, x, y, 14, -20 + 4);
        } else if (index == 137) {
            pE.spawnWithAngle(3, x, y, 14, -20);
            pE.spawnWithAngle(3, x, y, 14, -20 - 4);
            pE.spawnWithAngle(3, x, y, 14, -20 + 4);
        } else if (index == 140) {
            pE.spawnWithAngle(3, x, y, 14, -40);
            pE.spawnWithAngle(3, x, y, 14, -40 - 4);
            pE.spawnWithAngle(3, x, y, 14, -40 + 4);
        } else if (index == 142) {
            pE.spawnWithAngle(3, x, y, 14, -40);
            pE.spawnWithAngle(3, x, y, 14, -40 - 4);
            pE.spawnWithAngle(3, x, y, 14, -40 + 4);
        } else if (index > 175 && index <= 180) {
            // Steps 176 to 180 give add 1 to 5, turning the x+90 gun from -20 to -100 and the x-90
            // gun from 20 to 100.
            int add = index - 175;
            pE.spawnWithAngle(5, x + 90, y, 20, -add * 20);
            pE.spawnWithAngle(5, x - 90, y, 20, add * 20);
        } else if (index > 180 && index <= 196) {
            // add = 185 - index gives 4 at step 181, 0 at 185 and -11 at 196, so the x+90 gun
            // swings from -80 back through 0 to 220.
            int add = 185 - index;
            pE.spawnWithAngle(5, x + 90, y, 20, -add * 20);
            pE.spawnWithAngle(5, x - 90, y, 20, add * 20);
        } else if (index >= 210) {
            active = true;
        }
    }

    /**
     * The spawnSideSpiral timeline with kinds 3, 4, 7 and 10 in place of 2, 3, 6 and 9. Every call
     * from step 180 writes false to active.
     */
    public static void spawnMidSpiral(final ParticleEmitter pE, final int index, final float x, final float y, final int roopTime) {
        if ((index >= 24) && (index <= 36)) {
            if (index % 6 == 0) {
                for (int i = 0; i < 6; i++) {
                    pE.spawnWithAngle(3, x, y, 10, 50 - i * 20);
                }
            } else if (index % 6 == 3) {
                for (int i = 0; i < 5; i++) {
                    pE.spawnWithAngle(4, x, y, 10, 40 - i * 20);
                }
            }
        } else if ((index >= 76) && (index <= 80)) {
            if (index % 2 == 0) {
                for (int i = 0; i < 4; i++) {
                    pE.spawnWithAngle(7, x - 60, y + 50, 11, 30 - i * 20 + 4 - roopTime * 4);
                    pE.spawnWithAngle(7, x + 60, y + 50, 11, 30 - i * 20 + 4 - roopTime * 4);
                }
            }
        } else if ((index >= 120) && (index < 136)) {
            // Matches 120 and 124 for the ring from x-60, and 128 and 132 for the ring from x+60;
            // each ring is 12 shots at multiples of 30.
            if (index % 8 == 0 || index % 8 == 4) {
                if (index < 128) {
                    for (int i = 0; i < 12; i++) {
                        pE.spawnWithAngle(4, x - 60, y, 11, i * 30);
                    }
                } else {
                    for (int i = 0; i < 12; i++) {
                        pE.spawnWithAngle(4, x + 60, y, 11, i * 30);
                    }
                }
            }
        } else if (index == 170) {
            for (int i = 0; i < 8; i++) {
                pE.spawnWithAngle(10, x, y + 55, 10, 10 - i * 3);
            }
        } else if (index >= 180) {
            active = false;
        }
    }

    /**
     * The first four phases of spawnOpeningWave, with the same kinds, offsets and angles. Steps
     * 111 to 129 fire nothing, and every call from 130 writes true to active.
     */
    public static void spawnCenterBurst(final ParticleEmitter pE, final int index, final float x, final float y) {
        if (index == 20) {
            pE.spawnWithAngle(1, x, y + 30, 10, 0);
            pE.spawnWithAngle(1, x, y + 30, 12, 0);
            pE.spawnWithAngle(1, x, y + 30, 11, 20);
            pE.spawnWithAngle(1, x, y + 30, 11, -20);
        } else if (index == 30) {
            pE.spawnWithAngle(1, x, y + 30, 12, 6);
            pE.spawnWithAngle(1, x, y + 30, 12, -6);
            pE.spawnWithAngle(1, x, y + 30, 12, 30);
            pE.spawnWithAngle(1, x, y + 30, 12, -30);
            pE.spawnWithAngle(1, x, y + 30, 12, 25);
            pE.spawnWithAngle(1, x, y + 30, 12, -25);
        } else if (index == 70) {
            for (int i = 0; i < 8; i++) {
                for (int j = 0; j < 8; j++) {
                    pE.spawnWithAngle(8, x, y + 30, j + 6, i * 45 + j * 5 - 20);
                }
            }
        } else if (index == 110) {
            for (int i = 0; i < 5; i++) {
                for (int j = 0; j < 6; j++) {
                    pE.spawnWithAngle(5, x, y + 55, j + 8, 40 - i * 24 - j * 2);
                }
            }
        } else if (index >= 130) {
            active = true;
        }
    }

    /**
     * The spawnSpiralWave timeline with kinds 3, 4, 7 and 10 in place of 2, 3, 6 and 9. Every call
     * from step 300 writes true to active.
     */
    public static void spawnCenterWave(final ParticleEmitter pE, final int index, final float x, final float y,
                                        final int roopTime) {
        if (index >= 24 && index <= 36) {
            if (index % 6 == 0) {
                for (int i = 0; i < 6; i++) {
                    pE.spawnWithAngle(3, x, y, 10, 50 - i * 20);
                }
            } else if (index % 6 == 3) {
                for (int i = 0; i < 5; i++) {
                    pE.spawnWithAngle(4, x, y, 10, 40 - i * 20);
                }
            }
        } else if (index >= 76 && index <= 80) {
            if (index % 2 == 0) {
                for (int i = 0; i < 4; i++) {
                    // With roopTime 1, both guns fire at 30, 10, -10 and -30.
                    pE.spawnWithAngle(7, x - 60, y + 50, 11, 30 - i * 20 + 4 - roopTime * 4);
                    pE.spawnWithAngle(7, x + 60, y + 50, 11, 30 - i * 20 + 4 - roopTime * 4);
                }
            }
        } else if (index >= 120 && index < 136) {
            if (index % 8 == 0 || index % 8 == 4) {
                if (index < 128) {
                    for (int i = 0; i < 12; i++) {
                        pE.spawnWithAngle(4, x - 60, y, 11, i * 30);
                    }
                } else {
                    for (int i = 0; i < 12; i++) {
                        pE.spawnWithAngle(4, x + 60, y, 11, i * 30);
                    }
                }
            }
        } else if (index >= 170 && index <= 190) {
            if (index % 2 == 0) {
                for (int i = 0; i < 4; i++) {
                    // Eight shots per even step, at mirrored angles from -45 and 45 through to -15
                    // and 15.
                    pE.spawnWithAngle(7, x, y + 40, 14, i * 10 - 45);
                    pE.spawnWithAngle(7, x, y + 40, 14, 45 - i * 10);
                }
            }
        } else if (index == 230) {
            for (int i = 0; i < 8; i++) {
                pE.spawnWithAngle(10, x, y + 55, 10, 10 - i * 3);
            }
        } else if (index == 260) {
            for (int i = 0; i < 8; i++) {
                pE.spawnWithAngle(10, x, y + 55, 10, 30 - i * 3);
                pE.spawnWithAngle(10, x, y + 55, 10, -10 - i * 3);
            }
        } else if (index == 290) {
            for (int i = 0; i < 8; i++) {
                pE.spawnWithAngle(10, x, y + 55, 10, 50 - i * 3);
                pE.spawnWithAngle(10, x, y + 55, 10, -30 - i * 3);
            }
        } else if (index >= 300) {
            active = true;
        }
    }

    /**
     * The first four phases of spawnOpeningWave with kinds 2, 9 and 6 in place of 1, 8 and 5, and
     * no fan driven by roopTime. Every call from step 130 writes false to active.
     */
    public static void spawnSweepFan(final ParticleEmitter pE, final int index, final float x, final float y) {
        if (index == 20) {
            pE.spawnWithAngle(2, x, y + 30, 10, 0);
            pE.spawnWithAngle(2, x, y + 30, 12, 0);
            pE.spawnWithAngle(2, x, y + 30, 11, 20);
            pE.spawnWithAngle(2, x, y + 30, 11, -20);
        } else if (index == 30) {
            pE.spawnWithAngle(2, x, y + 30, 12, 6);
            pE.spawnWithAngle(2, x, y + 30, 12, -6);
            pE.spawnWithAngle(2, x, y + 30, 12, 30);
            pE.spawnWithAngle(2, x, y + 30, 12, -30);
            pE.spawnWithAngle(2, x, y + 30, 12, 25);
            pE.spawnWithAngle(2, x, y + 30, 12, -25);
        } else if (index == 70) {
            for (int i = 0; i < 8; i++) {
                for (int j = 0; j < 8; j++) {
                    pE.spawnWithAngle(9, x, y + 30, j + 6, i * 45 + j * 5 - 20);
                }
            }
        } else if (index == 110) {
            for (int i = 0; i < 5; i++) {
                for (int j = 0; j < 6; j++) {
                    pE.spawnWithAngle(6, x, y + 55, j + 8, 40 - i * 24 - j * 2);
                }
            }
        } else if (index >= 130) {
            active = false;
        }
    }

    /**
     * Four phases: kind-10 rings at the origin, a kind-2 spread from two guns on every step from
     * 70 to 90, kind-1 fans from x-80 and x+80 at steps 130, 150 and 170, and a kind-9 spread from
     * two guns on every step from 200 to 220. roopTime changes both the rings' fourth argument and
     * their rotation. Every call from step 230 writes false to active.
     */
    public static void spawnSweepLattice(final ParticleEmitter pE, final int index, final float x, final float y,
                                        final int roopTime) {
        if (index >= 20 && index <= 36) {
            // Fires at 20, 24, 28, 32 and 36: five rings of 18 shots, 20 apart.
            if (index % 4 == 0) {
                for (int i = 0; i < 18; i++) {
                    // With roopTime 0 the fourth argument is 8 and the angles run 0 to 340. With
                    // roopTime 1 they are 11 and 20 to 360.
                    pE.spawnWithAngle(10, x, y, roopTime * 3 + 8, i * 20 + roopTime * 20);
                }
            }
        } else if (index >= 70 && index <= 90) {
            // This range has no modulus test, so all 21 steps from 70 to 90 fire 8 shots each, 168
            // in all. The x-80 gun's angles are the x+80 gun's negated.
            pE.spawnWithAngle(2, x - 80, y + 45, 16, 0);
            pE.spawnWithAngle(2, x - 80, y + 45, 16, -20);
            pE.spawnWithAngle(2, x - 80, y + 45, 16, -40);
            pE.spawnWithAngle(2, x - 80, y + 45, 16, -60);
            pE.spawnWithAngle(2, x + 80, y + 45, 16, 0);
            pE.spawnWithAngle(2, x + 80, y + 45, 16, 20);
            pE.spawnWithAngle(2, x + 80, y + 45, 16, 40);
            pE.spawnWithAngle(2, x + 80, y + 45, 16, 60);
        } else if (index >= 130 && index <= 170) {
            // Only 130, 150 and 170 fire in this range. The other steps match the outer test, so
            // they fire nothing and never reach the write to active.
            if (index == 130) {
                for (int i = 0; i < 15; i++) {
                    // The fourth argument grows by 1.2 per shot, from 8 to 24.8 at i = 14. The
                    // angle steps 4 inward, from 75 to 19 on the left gun and from -75 to -19 on
                    // the right.
                    pE.spawnWithAngle(1, x - 80, y + 50, i * 1.2f + 8, 75 - i * 4);
                    pE.spawnWithAngle(1, x + 80, y + 50, i * 1.2f + 8, i * 4 - 75);
                }
            } else if (index == 150) {
                for (int i = 0; i < 8; i++) {
                    // The left gun fires from 45 down to 17 and the right gun from -45 up to -17.
                    pE.spawnWithAngle(1, x - 80, y + 50, i * 1.2f + 8, 45 - i * 4);
                    pE.spawnWithAngle(1, x + 80, y + 50, i * 1.2f + 8, i * 4 - 45);
                }
            } else if (index == 170) {
                for (int i = 0; i < 8; i++) {
                    // The left gun fires from 15 down to -13 and the right gun from -15 up to 13,
                    // so the two fans overlap around 0.
                    pE.spawnWithAngle(1, x - 80, y + 50, i * 1.2f + 8, 15 - i * 4);
                    pE.spawnWithAngle(1, x + 80, y + 50, i * 1.2f + 8, i * 4 - 15);
                }
            }

        } else if (index >= 200 && index <= 220) {
            // Every step from 200 to 220 fires both guns at 45, 15, -15 and -45, 21 volleys in
            // all.
            pE.spawnWithAngle(9, x - 80, y + 45, 14, 45);
            pE.spawnWithAngle(9, x - 80, y + 45, 14, 15);
            pE.spawnWithAngle(9, x - 80, y + 45, 14, -15);
            pE.spawnWithAngle(9, x - 80, y + 45, 14, -45);
            pE.spawnWithAngle(9, x + 80, y + 45, 14, 45);
            pE.spawnWithAngle(9, x + 80, y + 45, 14, 15);
            pE.spawnWithAngle(9, x + 80, y + 45, 14, -15);
            pE.spawnWithAngle(9, x + 80, y + 45, 14, -45);
        } else if (index >= 230) {
            active = false;
        }
    }

    /**
     * Fired mainly from side guns at x-60 and x+60, offset 60 or 70 on y: kind-5 spreads on even
     * steps 20 to 60, kind-4 rings at 100, 110 and 120, a kind-3 centre fan at 144, 146 and 148,
     * and kind-8 spreads at 162, 165 and 168. Every call from step 171 writes false to active.
     */
    public static void spawnSideArc(final ParticleEmitter pE, final int index, final float x, final float y) {
        if (index >= 20 && index <= 60) {
            // 21 volleys (20, 22, ... 60), each gun firing 5 shots at -60, -30, 0, 30 and 60.
            if (index % 2 == 0) {
                for (int i = 0; i < 5; i++) {
                    pE.spawnWithAngle(5, x - 60, y + 60, 16, i * 30 - 60);
                    pE.spawnWithAngle(5, x + 60, y + 60, 16, i * 30 - 60);
                }
            }
        } else if (index >= 100 && index <= 120) {
            // Steps 100, 110 and 120 each fire two 18-shot rings at multiples of 20.
            if (index % 10 == 0) {
                for (int i = 0; i < 18; i++) {
                    pE.spawnWithAngle(4, x - 60, y + 60, 12, i * 20);
                    pE.spawnWithAngle(4, x + 60, y + 60, 12, i * 20);
                }
            }
        } else if (index >= 140 && index <= 170) {
            // The inner ranges leave steps 140 to 143 and 149 to 159 silent. Steps 144, 146 and
            // 148 fire nine shots from 20 down to -20, 5 apart.
            if (index >= 144 && index <= 148) {
                if (index % 2 == 0) {
                    for (int i = 0; i < 9; i++) {
                        pE.spawnWithAngle(3, x, y + 70, 16, 20 - i * 5);
                    }
                }
            } else if (index >= 160 && index <= 170) {
                // The multiples of 3 from 160 to 170 are 162, 165 and 168; at each, both guns fire
                // six shots from 90 down to -60.
                if (index % 3 == 0) {
                    for (int i = 0; i < 6; i++) {
                        pE.spawnWithAngle(8, x - 60, y + 60, 12, 90 - i * 30);
                        pE.spawnWithAngle(8, x + 60, y + 60, 12, 90 - i * 30);
                    }
                }
            }
        } else if (index >= 170) {
            // Reached only from step 171, because the branch above already claims 170.
            active = false;
        }
    }

    /**
     * The ring and kind-2 phases of spawnSweepLattice, with the same dependence on roopTime,
     * followed by the kind-9 spread from two guns moved earlier to steps 110 to 130. Every call
     * from step 140 writes true to active.
     */
    public static void spawnSideArcWave(final ParticleEmitter pE, final int index, final float x, final float y,
                                        final int roopTime) {
        if (index >= 20 && index <= 36) {
            if (index % 4 == 0) {
                for (int i = 0; i < 18; i++) {
                    pE.spawnWithAngle(10, x, y, roopTime * 3 + 8, i * 20 + roopTime * 20);
                }
            }
        } else if (index >= 70 && index <= 90) {
            // Fires on each of the 21 steps from 70 to 90.
            pE.spawnWithAngle(2, x - 80, y + 45, 16, 0);
            pE.spawnWithAngle(2, x - 80, y + 45, 16, -20);
            pE.spawnWithAngle(2, x - 80, y + 45, 16, -40);
            pE.spawnWithAngle(2, x - 80, y + 45, 16, -60);
            pE.spawnWithAngle(2, x + 80, y + 45, 16, 0);
            pE.spawnWithAngle(2, x + 80, y + 45, 16, 20);
            pE.spawnWithAngle(2, x + 80, y + 45, 16, 40);
            pE.spawnWithAngle(2, x + 80, y + 45, 16, 60);
        } else if (index >= 110 && index <= 130) {
            // Also fires on every step of its range: 21 volleys of 8 shots at 15 and 45 on each
            // side of 0.
            pE.spawnWithAngle(9, x - 80, y + 45, 14, 45);
            pE.spawnWithAngle(9, x - 80, y + 45, 14, 15);
            pE.spawnWithAngle(9, x - 80, y + 45, 14, -15);
            pE.spawnWithAngle(9, x - 80, y + 45, 14, -45);
            pE.spawnWithAngle(9, x + 80, y + 45, 14, 45);
            pE.spawnWithAngle(9, x + 80, y + 45, 14, 15);
            pE.spawnWithAngle(9, x + 80, y + 45, 14, -15);
            pE.spawnWithAngle(9, x + 80, y + 45, 14, -45);
        } else if (index >= 140) {
            active = true;
        }
    }

    /**
     * Kind-6 volleys at steps 20 and 30, matching spawnOpeningWave's angles, then a 48-shot kind-5
     * burst at 70 and a 20-shot kind-9 curtain at 110. Steps 111 to 119 fire nothing, and every
     * call from 120 writes true to active.
     */
    public static void spawnDiagonalBurst(final ParticleEmitter pE, final int index, final float x, final float y) {
        if (index == 20) {
            pE.spawnWithAngle(6, x, y + 30, 10, 0);
            pE.spawnWithAngle(6, x, y + 30, 12, 0);
            pE.spawnWithAngle(6, x, y + 30, 11, 20);
            pE.spawnWithAngle(6, x, y + 30, 11, -20);
        } else if (index == 30) {
            pE.spawnWithAngle(6, x, y + 30, 12, 6);
            pE.spawnWithAngle(6, x, y + 30, 12, -6);
            pE.spawnWithAngle(6, x, y + 30, 12, 30);
            pE.spawnWithAngle(6, x, y + 30, 12, -30);
            pE.spawnWithAngle(6, x, y + 30, 12, 25);
            pE.spawnWithAngle(6, x, y + 30, 12, -25);
        } else if (index == 70) {
            // Eight arms at multiples of 45, six shots each, with the angle rising 10 and the
            // fourth argument 1 per shot. Arm 0 spans 0 to 50 with values 6 to 11, so arm 1,
            // starting at 45, begins below arm 0's last shot.
            for (int i = 0; i < 8; i++) {
                for (int j = 0; j < 6; j++) {
                    pE.spawnWithAngle(5, x, y + 30, j + 6, i * 45 + j * 10);
                }
            }
        } else if (index == 110) {
            // The angle is 40 - 20i - 2j and the fourth argument j + 8: group 0 covers 40 to 34,
            // and group 4 covers -40 to -46.
            for (int i = 0; i < 5; i++) {
                for (int j = 0; j < 4; j++) {
                    pE.spawnWithAngle(9, x, y + 55, j + 8, 40 - i * 20 - j * 2);
                }
            }
        } else if (index >= 120) {
            active = true;
        }
    }

    /**
     * A ring phase like spawnSweepLattice's but with kind 11, then kind-3 and kind-10 spreads from
     * two guns on every step of 70 to 90 and 110 to 130. Every call from step 140 writes false to
     * active.
     */
    public static void spawnDiagonalWave(final ParticleEmitter pE, final int index, final float x, final float y,
                                        final int roopTime) {
        if (index >= 20 && index <= 36) {
            if (index % 4 == 0) {
                for (int i = 0; i < 18; i++) {
                    // roopTime sets both the fourth argument (8 plus 3 per unit) and a rotation of
                    // 20 per unit, so roopTime 2 gives 14 and angles 40, 60, ... 380.
                    pE.spawnWithAngle(11, x, y, roopTime * 3 + 8, i * 20 + roopTime * 20);
                }
            }
        } else if (index >= 70 && index <= 90) {
            pE.spawnWithAngle(3, x - 80, y + 45, 16, 0);
            pE.spawnWithAngle(3, x - 80, y + 45, 16, -20);
            pE.spawnWithAngle(3, x - 80, y + 45, 16, -40);
            pE.spawnWithAngle(3, x - 80, y + 45, 16, -60);
            pE.spawnWithAngle(3, x + 80, y + 45, 16, 0);
            pE.spawnWithAngle(3, x + 80, y + 45, 16, 20);
            pE.spawnWithAngle(3, x + 80, y + 45, 16, 40);
            pE.spawnWithAngle(3, x + 80, y + 45, 16, 60);
        } else if (index >= 110 && index <= 130) {
            pE.spawnWithAngle(10, x - 80, y + 45, 14, 45);
            pE.spawnWithAngle(10, x - 80, y + 45, 14, 15);
            pE.spawnWithAngle(10, x - 80, y + 45, 14, -15);
            pE.spawnWithAngle(10, x - 80, y + 45, 14, -45);
            pE.spawnWithAngle(10, x + 80, y + 45, 14, 45);
            pE.spawnWithAngle(10, x + 80, y + 45, 14, 15);
            pE.spawnWithAngle(10, x + 80, y + 45, 14, -15);
            pE.spawnWithAngle(10, x + 80, y + 45, 14, -45);
        } else if (index >= 140) {
            active = false;
        }
    }

    /**
     * The spawnDiagonalBurst timeline with kinds 7, 6 and 10 in place of 6, 5 and 9. Every call
     * from step 120 writes false to active, where spawnDiagonalBurst writes true.
     */
    public static void spawnLateBurst(final ParticleEmitter pE, final int index, final float x, final float y) {
        if (index == 20) {
            pE.spawnWithAngle(7, x, y + 30, 10, 0);
            pE.spawnWithAngle(7, x, y + 30, 12, 0);
            pE.spawnWithAngle(7, x, y + 30, 11, 20);
            pE.spawnWithAngle(7, x, y + 30, 11, -20);
        } else if (index == 30) {
            pE.spawnWithAngle(7, x, y + 30, 12, 6);
            pE.spawnWithAngle(7, x, y + 30, 12, -6);
            pE.spawnWithAngle(7, x, y + 30, 12, 30);
            pE.spawnWithAngle(7, x, y + 30, 12, -30);
            pE.spawnWithAngle(7, x, y + 30, 12, 25);
            pE.spawnWithAngle(7, x, y + 30, 12, -25);
        } else if (index == 70) {
            for (int i = 0; i < 8; i++) {
                for (int j = 0; j < 6; j++) {
                    pE.spawnWithAngle(6, x, y + 30, j + 6, i * 45 + j * 10);
                }
            }
        } else if (index == 110) {
            for (int i = 0; i < 5; i++) {
                for (int j = 0; j < 4; j++) {
                    pE.spawnWithAngle(10, x, y + 55, j + 8, 40 - i * 20 - j * 2);
                }
            }
        } else if (index >= 120) {
            active = false;
        }
    }
}
