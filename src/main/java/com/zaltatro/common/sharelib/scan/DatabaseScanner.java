/*
 * Feeds one content uri's rows to the share library through the listener. start registers with the
 * target, subscribes to changes under the uri, and then asks the listener for the whole table.
 * Each change notice becomes at most one entry, and the listener may return null to skip it.
 */
package com.zaltatro.common.sharelib.scan;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.sharelib.ShareEntry;
import com.zaltatro.common.sharelib.ShareNotifier;

/**
 * Follows a table of the app's file database: its listener reads the whole table once and turns
 * each change that the provider notifies into an entry.
 */
public class DatabaseScanner implements ScanResult {
    private final Uri uri;
    private final ScanListener listener;
    private final Handler handler;
    /**
     * Must be set before start, which uses it at once.
     */
    private ShareNotifier target;

    public DatabaseScanner(Uri uri, ScanListener listener, Handler handler) {
        this.uri = uri;
        this.listener = listener;
        this.handler = handler;
    }

    @Override
    public String getKey() {
        return uri.toString();
    }

    public void setTarget(ShareNotifier target) {
        this.target = target;
    }

    public void start() {
        target.registerScanner(this);
        // The observer is registered before the full read, so a row that changes during the read
        // still arrives as a notice. notifyForDescendants true also catches changes to uris below
        // this one. Callbacks run on the given handler's thread.
        KGCommonApplication.getContext().getContentResolver().registerContentObserver(uri, true, new ContentObserver(handler) {
            @Override
            public void onChange(boolean selfChange, Uri changed) {
                ShareEntry entry = listener.createEntity(true, changed);
                if (entry != null) {
                    target.queueEntities(new ShareEntry[]{entry});
                }
            }
        });
        ShareEntry[] entries = listener.scanDatabase();
        // A null or empty result queues nothing.
        if (entries != null && entries.length > 0) {
            target.queueEntities(entries);
        }
    }

    public interface ScanListener {
        ShareEntry createEntity(boolean changed, Uri uri);

        ShareEntry[] scanDatabase();
    }
}
