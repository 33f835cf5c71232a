/*
 * Shared zero-length arrays that callers can return instead of allocating new ones; with no
 * elements, they have nothing to change.
 */
package com.zaltatro.android.common.constant;

import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.framework.service.entity.KGMusicWrapper;

/**
 * Shared empty arrays.
 */
public class EmptyArrays {
    public static final KGMusicWrapper[] EMPTY_WRAPPERS = new KGMusicWrapper[0];
    public static final KGSong[] EMPTY_SONGS = new KGSong[0];
}
