/*
 * Walks one rule's folder to the rule's depth on a new thread and queues all matches in a single
 * batch. The same path filter decides which single entries pushed in through onEntity are passed
 * on. onRemoved queues one folder-wide removal. setTarget must come before start, onEntity or
 * onRemoved, since each uses the target at once.
 */
package com.zaltatro.common.sharelib.scan;

import com.zaltatro.common.sharelib.DirectoryRule;
import com.zaltatro.common.sharelib.ShareEntry;
import com.zaltatro.common.sharelib.ShareNotifier;
import com.zaltatro.common.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Scans one folder of a rule, off the main thread, and hands the files with the rule's extensions
 * to the share library as "check" entries (op 2).
 */
public class DirectoryScanner implements ScanResult, ScanTarget {
    private final DirectoryRule rule;
    private ShareNotifier target;
    /**
     * Volatile because the walk thread clears it while start reads it on the caller's thread.
     */
    private volatile boolean scanning;

    DirectoryScanner(DirectoryRule rule) {
        this.rule = rule;
    }

    @Override
    public String getKey() {
        return rule.path;
    }

    public void setTarget(ShareNotifier target) {
        this.target = target;
    }

    /** Registers the scanner and walks its folder; a walk under way is not started twice. */
    public void start() {
        target.registerScanner(this);
        if (scanning) {
            return;
        }
        scanning = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<ShareEntry> entries = new ArrayList<>();
                // Depth counts levels including the folder itself. Depth 1 takes only the folder's
                // own files, depth 2 also takes files one subfolder down, and 0 or less behaves
                // like 1.
                walk(new File(rule.path), rule.getDepth(), entries);
                // Cleared before the batch is queued, so a start that arrives while the batch is
                // being handed on begins a fresh walk.
                scanning = false;
                if (!entries.isEmpty()) {
                    target.queueEntities(entries.toArray(new ShareEntry[0]));
                }
            }
        }, "share-scan").start();
    }

    private void walk(File dir, int depth, List<ShareEntry> entries) {
        File[] files = dir.listFiles();
        // listFiles answers null for a path that is not a readable folder, so that branch adds
        // nothing.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                if (depth > 1) {
                    walk(file, depth - 1, entries);
                }
            } else if (accepts(file.getPath())) {
                ShareEntry entry = new ShareEntry();
                entry.setOp(2);
                entry.setRoot(rule.path);
                entry.setPath(file.getPath());
                // Size and time are taken now so that ShareEntry.needsRehash can later tell
                // whether the file has changed.
                entry.setSize(FileUtils.getLength(file));
                entry.setModified(file.lastModified());
                entries.add(entry);
            }
        }
    }

    private boolean accepts(String path) {
        // Both tests are on the path string: a plain prefix match against the rule's path, and
        // membership of FileUtils.getExtension's result in the rule's extensions.
        return path != null && path.startsWith(rule.path) && rule.getExtensions().contains(FileUtils.getExtension(path));
    }

    @Override
    public void onEntity(ShareEntry entity) {
        if (accepts(entity.getPath())) {
            target.queueEntities(new ShareEntry[]{entity});
        }
    }

    /** The folder is gone: its rows and processes are dropped (op 5). */
    @Override
    public void onRemoved() {
        ShareEntry entry = new ShareEntry();
        // Only op and root are set and path stays null, so this entry names the folder rather than
        // a file.
        entry.setOp(5);
        entry.setRoot(rule.path);
        target.queueEntities(new ShareEntry[]{entry});
    }
}
