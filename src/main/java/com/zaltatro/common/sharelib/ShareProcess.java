/*
 * Keeps the latest entry for one path and, in step, routes it. A removal is sized from the stored
 * record and handed on ready; an entry with a known hash and an unchanged file goes ready at once;
 * anything else goes to the controller for hashing. Entries added between two steps collapse into
 * the last one.
 */
package com.zaltatro.common.sharelib;

import android.text.TextUtils;

/**
 * The pending work on one file: the latest entry that came in for it, handed on in one step.
 */
public class ShareProcess {
    private final String path;
    private final ShareController controller;
    private ShareEntry entity;
    /**
     * Starts true so that step does nothing until addEntity has supplied an entry; this also means
     * entity is never null inside step.
     */
    private boolean done = true;

    public ShareProcess(String path, ShareController controller) {
        this.path = path;
        this.controller = controller;
    }

    /** A later entry for the file replaces one not yet handed on. */
    public void addEntity(ShareEntry entity) {
        this.entity = entity;
        done = false;
    }

    public boolean isDone() {
        return done;
    }

    /** Whether the step reads no file: a removal, or an entry whose hash is known. */
    public boolean isScreenSafe() {
        return entity == null || isRemoval(entity) || !TextUtils.isEmpty(entity.getHash());
    }

    public void step() {
        if (done) {
            return;
        }
        done = true;
        if (isRemoval(entity)) {
            // A removal with no stored record is dropped without reaching the controller.
            FileRecord record = ShareDatabase.getInstance().getRecord(path);
            if (record != null) {
                entity.setSize(record.size);
                controller.onReady(entity);
            }
        } else if (!TextUtils.isEmpty(entity.getHash()) && entity.getModified() > 0 && !entity.needsRehash()) {
            controller.onReady(entity);
        } else {
            controller.requestHash(entity);
        }
    }

    private static boolean isRemoval(ShareEntry entity) {
        return entity.getOp() == 4 || entity.getOp() == 8;
    }
}
