/*
 * Retrofit endpoints for two POST calls. Each takes an absolute URL through @Url, signed query
 * parameters and a JSON body.
 */
package com.zaltatro.android.netmusic.webreader;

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

public interface WebReaderApi {
    @POST
    Observable<Response<ArticleResult>> fetchCleanArticle(
            @Url String url,
            @QueryMap Map<String, String> params,
            @Body RequestBody body
    );

    /**
     * Returns a raw Call, so the caller runs it synchronously and checks the content type itself.
     */
    @POST
    Call<ResponseBody> fetchSpeech(
            @Url String url,
            @QueryMap Map<String, String> params,
            @Body RequestBody requestBody
    );
}
