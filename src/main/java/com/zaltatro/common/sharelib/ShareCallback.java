/*
 * Callbacks from the share reporter: counts per hash paired by index, a file lookup by path, and
 * an auto-refresh switch.
 */
package com.zaltatro.common.sharelib;

import com.zaltatro.common.filemanager.entity.LocateInfo;

/**
 * What the share reporter asks of the share library: where a shared file is, how often the
 * network holds the reported hashes, and a window of automatic refreshes.
 */
public interface ShareCallback {
    void onResourceInfo(String[] hashes, int[] counts);

    LocateInfo locateFile(String path);

    void setAutoRefresh(boolean enable);
}
