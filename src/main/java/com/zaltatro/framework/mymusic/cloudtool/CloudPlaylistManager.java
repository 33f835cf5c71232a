/*
 * Creation takes two steps. createPlaylist shows a name dialog on the fragment's activity, and its
 * OK button calls create. On an io thread, create inserts the playlist locally and then tries the
 * cloud; on the main thread it toasts the result and calls back. The local row is written with
 * cloud id 0, which is what lets a later sync find and upload it.
 */
package com.zaltatro.framework.mymusic.cloudtool;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.EditText;

import com.zaltatro.android.R;
import com.zaltatro.android.app.dialog.newplaylist.NewPlaylistCallback;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.dialog8.CommonDialog;
import com.zaltatro.common.dialog8.DialogButtonListener;
import com.zaltatro.common.dialog8.DialogOption;
import com.zaltatro.common.environment.EnvironmentUtils;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.framework.database.KGPlayListDao;

import java.util.ArrayList;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Creates the user's playlists: in the music database and, while the user is signed in and
 * online, on the cloud. A playlist that does not reach the cloud goes there with the next
 * {@link CloudMusicSync#sync}.
 */
public class CloudPlaylistManager {
    private static final String TAG = "CloudPlaylistManager";

    private static final CloudPlaylistManager instance = new CloudPlaylistManager();

    public static CloudPlaylistManager getInstance() {
        return instance;
    }

    /**
     * Asks for the new playlist's name, then creates it with the songs (kugou_songs ids) and, when
     * done, shows successMsg and calls back on the main thread.
     *
     * @param defaultName the name first shown, or null
     * @param type        the playlist's type, 1 for the user's own
     * @param source      the page that asked, for the log
     */
    public void createPlaylist(Context context, Fragment fragment, Initiator initiator, final ArrayList<Integer> songIds,
                               final String successMsg, final NewPlaylistCallback callback, String defaultName,
                               final int type, final PlaylistOperation operation, String source) {
        // A fragment without an activity cannot host the dialog, so nothing is shown and the
        // callback is never called.
        if (fragment.getActivity() == null) {
            return;
        }
        // source and the initiator's page key are only logged.
        LogUtils.d(TAG, "create from " + source + " " + initiator.getPageKey());
        final EditText nameView = new EditText(context);
        nameView.setText(defaultName);
        CommonDialog dialog = new CommonDialog(fragment.getActivity());
        dialog.setTitle(context.getString(R.string.navigation_new_playlist));
        dialog.setBodyView(nameView);
        dialog.setButtonMode(2);
        dialog.setPositiveHint(android.R.string.ok);
        dialog.setNegativeHint(android.R.string.cancel);
        dialog.setOnDialogClickListener(new DialogButtonListener() {
            @Override
            public void onPositiveClick() {
                // The name is trimmed before use. Cancel and option clicks do nothing, so a
                // playlist is created only on OK.
                create(nameView.getText().toString().trim(), songIds, type, operation, successMsg, callback);
            }

            @Override
            public void onOptionClick(DialogOption option) {
            }

            @Override
            public void onNegativeClick() {
            }
        });
        dialog.show();
    }

    private void create(final String name, final ArrayList<Integer> songIds, final int type, final PlaylistOperation operation,
                        final String successMsg, final NewPlaylistCallback callback) {
        // The application context is used for the toasts, so they do not depend on the fragment's
        // activity.
        final Context context = KGCommonApplication.getContext();
        Observable.fromCallable(() -> {
            // Cloud list id 0 and a null global id mark the new row as not yet on the cloud.
            int id = KGPlayListDao.insertPlaylist(name, type, operation.getType(), String.valueOf(EnvironmentUtils.getUserId()),
                    0, null, songIds);
            // The cloud step needs sign-in, online mode and a network; otherwise the playlist
            // stays local until the next sync.
            if (EnvironmentUtils.isLogin() && EnvironmentUtils.isOnlineMode() && DeviceUtils.isNetworkAvailable(context)) {
                try {
                    CloudPlaylistProtocol.CloudPlaylist cloud = CloudPlaylistProtocol.add(name);
                    KGPlayListDao.updateCloudInfo(id, cloud.listId, cloud.globalId);
                } catch (Exception e) {
                    LogUtils.e(TAG, "not on the cloud yet: " + e);
                }
            }
            return id;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(id -> {
            ToastUtil.show(context, successMsg);
            if (callback != null) {
                callback.onCreated();
            }
        }, e -> {
            LogUtils.e(e);
            ToastUtil.show(context, R.string.playlist_create_failed);
        });
    }
}
