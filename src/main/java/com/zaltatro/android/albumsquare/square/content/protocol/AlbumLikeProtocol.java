/*
 * Sends like requests for videos and articles through a per-call Retrofit client, returning
 * Observables of AlbumComResponse. likeVideo uses a GET whose fields are all in the signed query.
 * likeContent uses a POST whose id and type go in a JSON body, with the body text passed to
 * signWithBody along with userid, token and a seconds timestamp. LikeService defines both calls
 * against the base URL path ".".
 */
package com.zaltatro.android.albumsquare.square.content.protocol;

import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zaltatro.android.albumsquare.square.entity.AlbumComResponse;
import com.zaltatro.android.app.config.AppConstants;
import com.zaltatro.common.config.ConfigKeys;
import com.zaltatro.common.environment.EnvironmentUtils;
import com.zaltatro.common.network.ParamsBuilder;
import com.zaltatro.common.network.UrlProvider;

import java.util.Map;

import rx.Observable;

public class AlbumLikeProtocol {

    /**
     * Puts video_id and type into the query next to the user and device fields. Its endpoint key
     * comes from AppConstants rather than ConfigKeys.
     */
    public Observable<AlbumComResponse> likeVideo(String videoId,
                                           int type) {
        Retrofit.Builder builder = new Retrofit.Builder();
        Retrofit mRetrofit = builder.addConverterFactory(GsonConverterFactory.create())
                .baseUrl(UrlProvider.getUrls(AppConstants.ALBUM_VIDEO_LIKE, "https://musicphoto.example/v1/video/like")[0] + "/")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create()).build();
        LikeService mService =  mRetrofit.create(LikeService.class);

        //参数
        ParamsBuilder mv = ParamsBuilder.create();
        // sign() runs only after video_id and type have been added, then build() produces the
        // query map.
        Map<String, String> params = mv.putUserId("userid")
                .put("video_id", videoId)
                .put("type", String.valueOf(type))
                .putToken(new String[]{"token"})
                .putAppId(new String[]{"appid"})
                .putClientVersion(new String[]{"clientver"})
                .putClientTime(new String[]{"clienttime"})
                .putMid(new String[]{"mid"})
                .putUuid("uuid")
                .putImei("imei")
                .putDfid("dfid")
                .sign().build();

        return mService.queryLike(params);
    }

    /**
     * @param isVideo true 为视频id false 为作品id
     */
    public Observable<AlbumComResponse> likeContent(String id,
                                             int type, boolean isVideo) {
        // Always posts to the article like endpoint; isVideo changes only which body key carries
        // the id.
        Retrofit.Builder builder = new Retrofit.Builder();
        Retrofit mRetrofit = builder.addConverterFactory(GsonConverterFactory.create())
                .baseUrl(UrlProvider.getUrls(ConfigKeys.ALBUM_ARTICLE_LIKE, "https://musicphoto.example/v1/article/like")[0] + "/")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create()).build();
        LikeService mService =  mRetrofit.create(LikeService.class);

        //生成body部分
        JsonObject body = new JsonObject();
        // With isVideo true, id goes under video_id; otherwise it goes under article_id.
        body.addProperty(isVideo?"video_id":"article_id", id);
        // type is sent as a string here, whereas likeVideo also sends it as a string but in the
        // query.
        body.addProperty("type", String.valueOf(type));

        //生成参数部分
        Map<String, String> params = ParamsBuilder.create().put("_t", String.valueOf(System.currentTimeMillis() / 1000)).build();

        // The body must be complete before this point, since its serialized text is what
        // signWithBody receives.
        Map<String, String> s = ParamsBuilder.create()
                .put("userid", String.valueOf(EnvironmentUtils.getUserId()))
                .put("token", EnvironmentUtils.getToken())
                .signWithBody(body.toString(), params)
                .build();

        return mService.submitLike(s, body);
    }

    /**
     * submitLike is the POST with a body and queryLike the bodyless GET. Both hit the base URL
     * itself through ".".
     */
    interface LikeService{
        @POST(".")
        Observable<AlbumComResponse> submitLike(@QueryMap Map<String, String> signMap,
                                         @Body JsonElement body);

        @GET(".")
        Observable<AlbumComResponse> queryLike(@QueryMap Map<String, String> parameters);
    }
}
