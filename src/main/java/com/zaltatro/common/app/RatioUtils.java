/*
 * nextInt(100) gives 0 to 99, so 30 hits on 30 of 100 draws; a share of 0 or less never hits, and
 * 100 or more always hits.
 */
package com.zaltatro.common.app;

import java.util.Random;

/**
 * Draws whether this device falls into a configured share (a percentage, 0 to 100).
 */
public class RatioUtils {
    private static final Random random = new Random();

    public static boolean hit(int percent) {
        return percent > 0 && random.nextInt(100) < percent;
    }

    public static boolean hit(float percent) {
        return percent > 0 && random.nextFloat() * 100 < percent;
    }
}
