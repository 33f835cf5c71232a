/*
 * Reports a video statistics action with a signed GET to the video statistics endpoint. Each call
 * builds its own Retrofit client, and the request goes out only when the caller subscribes to the
 * returned Observable.
 */
package com.zaltatro.android.albumsquare.square.content.protocol;

import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;

import com.zaltatro.android.albumsquare.square.entity.AlbumComResponse;
import com.zaltatro.android.app.config.AppConstants;
import com.zaltatro.common.network.ParamsBuilder;
import com.zaltatro.common.network.UrlProvider;

import java.util.Map;

import rx.Observable;

public class AlbumStatisticsProtocol {

    /**
     * video_id and the numeric action, as a string, go into the query along with the user and
     * device fields.
     */
    public Observable<AlbumComResponse> reportVideoStatistics(String videoId,
                                           int action) {
        Retrofit.Builder builder = new Retrofit.Builder();
        Retrofit mRetrofit = builder.addConverterFactory(GsonConverterFactory.create())
                .baseUrl(UrlProvider.getUrls(AppConstants.ALBUM_VIDEO_STATISTICS, "https://musicphoto.example/v1/statistics/video")[0] + "/")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create()).build();
        StatisticsService mService =  mRetrofit.create(StatisticsService.class);

        //参数
        ParamsBuilder mv = ParamsBuilder.create();
        // sign() is called only after all fields are in place, and build() then returns the query
        // map.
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
     * The "." path sends the GET to the base URL itself, with no body.
     */
    interface StatisticsService{
        @GET(".")
        Observable<AlbumComResponse> queryStatistics(@QueryMap Map<String, String> parameters);
    }
}
