package com.zaltatro.common.sharelib;

/**
 * Where a {@link ShareProcess} hands its entry: to the hash queue, or on to be stored.
 */
public interface ShareController {

    /** The entry's file must be hashed before it is stored. */
    void requestHash(ShareEntry entity);

    /** The entry is ready to be stored (or, for a removal, deleted). */
    void onReady(ShareEntry entity);
}
