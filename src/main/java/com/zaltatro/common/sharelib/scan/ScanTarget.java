/*
 * Lets outside code push a single file to a scanner, which may filter it out, or report that the
 * scanner's folder is gone.
 */
package com.zaltatro.common.sharelib.scan;

import com.zaltatro.common.sharelib.ShareEntry;

/**
 * A scanner that takes single files and the removal of its folder.
 */
public interface ScanTarget {
    void onEntity(ShareEntry entity);

    void onRemoved();
}
