package com.zaltatro.common.fees;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * STAND-IN for the fee and purchase server behind {@link MusicFeesDispatcher}: it answers
 * "not bought" for every paid song and refuses every purchase. Only a test's own call to
 * {@link #setBought} marks a song as bought; nothing in the program calls it.
 */
public class FeesServer {
    private static final Set<String> bought = Collections.synchronizedSet(new HashSet<String>());

    /** Whether the signed-in user bought the song with this hash. */
    public static boolean isBought(String hash) {
        return hash != null && bought.contains(hash);
    }

    /** A purchase (of songs or albums); the stand-in never completes one. */
    public static boolean buy(String requestId) {
        return false;
    }

    /** For tests only. */
    public static void setBought(String hash) {
        bought.add(hash);
    }

    /** For tests only. */
    public static void reset() {
        bought.clear();
    }
}
