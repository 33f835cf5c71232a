/*
 * Shows a ProgressDialog while a Retrofit GET for the channel's songs runs on UiWorker, then
 * dismisses it on the UI thread. On failure it toasts on the UI thread. On success it maps the
 * reply to KGSong objects and a Channel, which reach the callback on the worker thread. The anchor
 * view is not used.
 */
package com.zaltatro.framework.netmusic.dialog;

import android.app.ProgressDialog;
import android.view.View;

import com.zaltatro.android.common.entity.Channel;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.android.netmusic.search.radio.callback.RadioSongDataCallback;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.network.RequestParamsBuilder;
import com.zaltatro.common.utils.ConnectionState;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.utils.UiWorker;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * Loads a radio channel's songs while a loading dialog shows, then hands them to the callback
 * (on the load thread); a failed load is told to the user.
 */
public class FmRankListDialog {
    private final AbsFrameworkFragment fragment;
    private final RadioSongDataCallback callback;
    private final String identifier;
    /**
     * Optional; when set, it replaces identifier as the source of every song built.
     */
    private String sourcePath;

    interface FmApi {
        @GET("v1/fm/songs")
        Call<SongsResult> songs(@QueryMap Map<String, String> params);
    }

    static class SongsResult {
        int status;
        Data data;
    }

    static class Data {
        ChannelInfo channel;
        List<Song> songs;
    }

    static class ChannelInfo {
        String name;
        String image;
    }

    static class Song {
        String hash;
        String name;
        String singer;
        long duration;
    }

    public FmRankListDialog(AbsFrameworkFragment fragment, RadioSongDataCallback callback, String identifier) {
        this.fragment = fragment;
        this.callback = callback;
        this.identifier = identifier;
    }

    public void setSourcePath(String sourcePath) {
        this.sourcePath = sourcePath;
    }

    /**
     * Loads up to count songs of the channel.
     */
    public void show(View anchor, final int fmId, final int fmType, final int count) {
        // Built from the fragment's activity, so show needs the fragment to be attached.
        final ProgressDialog dialog = new ProgressDialog(fragment.getActivity());
        dialog.setMessage("加载中...");
        dialog.show();
        UiWorker.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                SongsResult result = null;
                try {
                    // Builds a new Retrofit client per call. The parameters are fmid, fmtype and
                    // count plus the common ones, signed with no body. Any exception, whether from
                    // the network or from parsing, leaves result null.
                    result = new Retrofit.Builder().baseUrl("https://radio.example/")
                            .addConverterFactory(GsonConverterFactory.create()).build().create(FmApi.class)
                            .songs(RequestParamsBuilder.create().withCommonParams().put("fmid", fmId).put("fmtype", fmType)
                                    .put("count", count).signBody(null).build())
                            .execute().body();
                } catch (Exception e) {
                    LogUtils.e(e);
                }
                // The dialog is dismissed on both success and failure, before the result is
                // checked.
                ConnectionState.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                    }
                });
                // Failure covers no reply, a status other than 1, and a missing or empty song
                // list; the callback is not called in that case.
                if (result == null || result.status != 1 || result.data.songs == null || result.data.songs.isEmpty()) {
                    ConnectionState.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.show(fragment.getActivity(), "获取电台歌曲失败");
                        }
                    });
                    return;
                }
                // One KGSong per server song, in server order; the hash, name and singer are
                // copied as given.
                KGSong[] songs = new KGSong[result.data.songs.size()];
                for (int i = 0; i < songs.length; i++) {
                    Song s = result.data.songs.get(i);
                    songs[i] = new KGSong(sourcePath == null ? identifier : sourcePath);
                    songs[i].setHashValue(s.hash);
                    songs[i].setSongName(s.name);
                    songs[i].setSingerName(s.singer);
                    // The server duration is multiplied by 1000; for example, 215 becomes 215000.
                    songs[i].setDuration(s.duration * 1000);
                }
                Channel channel = null;
                // The channel stays null when the reply has no channel info, and the callback then
                // gets null. fmId and fmType come from the request, not the reply.
                if (result.data.channel != null) {
                    channel = new Channel();
                    channel.setFmId(fmId);
                    channel.setFmType(fmType);
                    channel.setName(result.data.channel.name);
                    channel.setImageUrl(result.data.channel.image);
                }
                // Runs on the UiWorker thread, so a callback that touches views must switch
                // threads itself.
                callback.onGetRadioSongDataComplete(songs, fmId, fmType, channel);
            }
        });
    }
}
