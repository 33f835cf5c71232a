/*
 * Builds the poster request and returns it as an RxJava Observable, so the request is sent only
 * when a caller subscribes. The query carries the common parameters, the fingerprint given at
 * construction, the signed-in user's id and token, and a signature over those parameters with no
 * body.
 */
package com.zaltatro.android.sharelyric.protocol;

import com.zaltatro.android.sharelyric.entity.VipLyricPosterResult;
import com.zaltatro.common.environment.EnvironmentUtils;
import com.zaltatro.common.network.RequestParamsBuilder;

import java.util.Map;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;
import rx.Observable;

/**
 * Asks the poster server for the VIP lyric posters; fingerprint is that of the list the app holds
 * ("" for none), so the server can tell whether its list changed.
 */
public class PosterRequest {
    private final String fingerprint;

    interface PosterApi {
        @GET("v1/lyric/posters")
        Observable<VipLyricPosterResult> getPosters(@QueryMap Map<String, String> params);
    }

    public PosterRequest(String fingerprint) {
        this.fingerprint = fingerprint;
    }

    public Observable<VipLyricPosterResult> request() {
        // A new client is built on each call, and the user id and token are read when request
        // runs, not when the PosterRequest was constructed.
        return new Retrofit.Builder().baseUrl("https://poster.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build().create(PosterApi.class)
                .getPosters(RequestParamsBuilder.create().withCommonParams()
                        .put("fingerprint", fingerprint)
                        .put("userid", EnvironmentUtils.getUserId())
                        .put("token", EnvironmentUtils.getToken())
                        .signBody(null).build());
    }
}
