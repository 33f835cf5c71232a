/*
 * Retrofit interface for the web reader's two POST calls; each takes a full URL, signed query
 * parameters and a raw body, and returns an Rx stream for articles and a Call for audio.
 */
package com.zaltatro.android.aiRead.make.webreader;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import java.util.Map;

import rx.Observable;

public interface ReaderApi {
    @POST
    Observable<Response<AIArticleResult>> requestCleanArticle(@Url String url, @QueryMap Map<String, String> params, @Body RequestBody requestBody);

    @POST
    Call<ResponseBody> requestAudio(@Url String url, @QueryMap Map<String, String> params, @Body RequestBody requestBody);
}
