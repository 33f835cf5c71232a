package com.zaltatro.android.albumsquare.square.content.protocol;

import c.a.a.i;
import c.c.f;
import c.c.u;
import c.t;

import com.zaltatro.android.albumsquare.square.entity.AlbumComResponse;
import com.zaltatro.android.app.config.AppConstants;
import com.zaltatro.common.network.ParamsBuilder;
import com.zaltatro.common.network.UrlProvider;

import java.util.Map;

import rx.e_2;

/**
 * Reports video actions. Each call builds its own client and service.
 */
public class AlbumStatisticsProtocol {

    public e_2<AlbumComResponse> reportVideoStatistics(String videoId,
                                           int action) {
        t.a builder = new t.a();
        t mRetrofit = builder.b("AlbumContentStatisticsProtocol").a(c.b.a.a.a())
                .a(UrlProvider.getUrls(AppConstants.ALBUM_VIDEO_STATISTICS, "https://musicphoto.example/v1/statistics/video"))
                .a(i.a()).a().b();
        StatisticsService mService =  mRetrofit.a(StatisticsService.class);

        //参数
        ParamsBuilder mv = ParamsBuilder.create();
        // action is sent as a string, so 3 becomes "3". Every key is added before sign(), which
        // runs last.
        Map<String, String> params = mv.putUserId("userid")
                .put("video_id", videoId)
                .put("action", String.valueOf(action))
                .putToken(new String[]{"token"})
                .putAppId(new String[]{"appid"})
                .putClientVersion(new String[]{"clientver"})
                .putClientTime(new String[]{"clienttime"})
                .putMid(new String[]{"mid"})
                .putUuid("uuid")
                .putImei("imei")
                .putDfid("dfid")
                .sign().build();

        return mService.queryStatistics(params);
    }

    /**
     * queryStatistics takes a map that the caller has already signed.
     */
    interface StatisticsService{
        @f()
        e_2<AlbumComResponse> queryStatistics(@u Map<String, String> parameters);
    }
}
