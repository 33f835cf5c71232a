package com.zaltatro.framework.mymusic.cloudtool;

import com.zaltatro.android.common.entity.Playlist;
import com.zaltatro.common.environment.EnvironmentUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.framework.database.KGPlayListDao;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Scheduler;
import rx.schedulers.Schedulers;

/**
 * Syncs the signed-in user's own playlists (type 1) with the cloud: local playlists not yet
 * there are added to it, and cloud playlists not yet here are stored in the music database. One
 * sync runs at a time; a call while one runs is cancelled. The callback runs on a background
 * thread.
 */
public class CloudMusicSync {
    private static final String TAG = "CloudMusicSync";

    private static final AtomicBoolean running = new AtomicBoolean();

    public interface Callback {
        void onSyncStart();

        void onSyncFinish(boolean success, String message);

        void onCancel();
    }

    /**
     * @param auto whether the app started the sync rather than the user
     */
    public static void sync(final Callback callback, final boolean auto) {
        if (!running.compareAndSet(false, true)) {
            callback.onCancel();
            return;
        }
        final Scheduler.Worker worker = Schedulers.io().createWorker();
        worker.schedule(() -> {
            callback.onSyncStart();
            boolean success = false;
            String message = null;
            try {
                if (!EnvironmentUtils.isLogin()) {
                    message = "not signed in";
                } else {
                    syncPlaylists(String.valueOf(EnvironmentUtils.getUserId()));
                    success = true;
                }
            } catch (Exception e) {
                LogUtils.e(TAG, (auto ? "auto" : "manual") + " sync failed: " + e);
                message = e.getMessage();
            } finally {
                running.set(false);
            }
            callback.onSyncFinish(success, message);
            // Hands the worker's thread back to the pool.
            worker.unsubscribe();
        });
    }

    private static void syncPlaylists(String userAccount) throws Exception {
        List<CloudPlaylistProtocol.CloudPlaylist> cloudLists = CloudPlaylistProtocol.list();
        Set<Integer> here = new HashSet<>();
        for (Playlist playlist : KGPlayListDao.queryUserPlaylists(userAccount, 1)) {
            if (playlist.getPlaylistId() == 0) {
                CloudPlaylistProtocol.CloudPlaylist cloud = CloudPlaylistProtocol.add(playlist.getPlaylistName());
                KGPlayListDao.updateCloudInfo(playlist.getId(), cloud.listId, cloud.globalId);
                here.add(cloud.listId);
            } else {
                here.add(playlist.getPlaylistId());
            }
        }
        for (CloudPlaylistProtocol.CloudPlaylist cloud : cloudLists) {
            if (!here.contains(cloud.listId)) {
                KGPlayListDao.insertPlaylist(cloud.name, 1, 0, userAccount, cloud.listId, cloud.globalId,
                        new ArrayList<Integer>());
            }
        }
    }
}
