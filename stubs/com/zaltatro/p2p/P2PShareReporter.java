package com.zaltatro.p2p;

import android.content.Context;

import com.zaltatro.common.filemanager.entity.HashInfo;
import com.zaltatro.common.sharelib.ShareCallback;
import com.zaltatro.common.sharelib.ShareLibraryManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the P2P network's client that the share library reports to (the network and its
 * hash-report server are outside this program). It keeps the reported hashes and the device's
 * status in memory and answers each report with how many reports of that hash the network
 * holds.
 */
public class P2PShareReporter implements ShareLibraryManager.ShareReporter {
    private final File sharePath;
    private final List<HashInfo> reported = new ArrayList<>();
    private final Map<String, Integer> holders = new HashMap<>();
    private ShareCallback callback;
    private int netStatus;
    private boolean sharing;
    private Boolean unlimited;

    public P2PShareReporter(Context context) {
        sharePath = new File(context.getFilesDir(), "p2p");
    }

    /** Asked when sharing may run: sharing starts, from this folder. */
    @Override
    public synchronized String getSharePath() {
        sharing = true;
        return sharePath.getAbsolutePath();
    }

    @Override
    public synchronized void setNetStatus(int flags) {
        netStatus = flags;
    }

    @Override
    public void reportHashInfo(HashInfo hashInfo) {
        int count;
        synchronized (this) {
            reported.add(hashInfo);
            count = holders.containsKey(hashInfo.hash) ? holders.get(hashInfo.hash) + 1 : 1;
            holders.put(hashInfo.hash, count);
        }
        if (callback != null) {
            callback.onResourceInfo(new String[]{hashInfo.hash}, new int[]{count});
        }
    }

    @Override
    public void setCallback(ShareCallback callback) {
        this.callback = callback;
    }

    @Override
    public synchronized void setReportUnlimited(Boolean unlimited) {
        this.unlimited = unlimited;
    }

    @Override
    public synchronized void stopReport() {
        sharing = false;
    }

    public synchronized List<HashInfo> getReported() {
        return new ArrayList<>(reported);
    }

    public synchronized int getNetStatus() {
        return netStatus;
    }

    public synchronized boolean isSharing() {
        return sharing;
    }
}
