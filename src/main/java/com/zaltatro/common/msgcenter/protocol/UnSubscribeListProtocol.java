/*
 * request builds a fresh Retrofit client, sends the signed-in user id as a query parameter and
 * returns at once. The answer reaches the caller's Callback later, with the list on success and
 * null on every kind of failure.
 */
package com.zaltatro.common.msgcenter.protocol;

import com.zaltatro.common.environment.EnvironmentUtils;
import com.zaltatro.common.msgcenter.entity.UnSubscribeBean;
import com.zaltatro.common.network.RequestParams;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.QueryMap;

/**
 * Fetches the message tags the signed-in user has unsubscribed from.
 */
public class UnSubscribeListProtocol {

    public interface Callback {
        /**
         * list is null when the request failed.
         */
        void onResult(ArrayList<UnSubscribeBean> list);
    }

    public static void request(final Callback callback) {
        new Retrofit.Builder()
                .baseUrl("https://msg.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(Service.class)
                .getList(RequestParams.create().params().put("userid", EnvironmentUtils.getUserId())
                        .setBody(null).build())
                .enqueue(new retrofit2.Callback<Result>() {
                    @Override
                    public void onResponse(Call<Result> call, Response<Result> response) {
                        Result result = response.body();
                        // A response with no parsable body, such as an HTTP error, or a status
                        // other than 1 gives null, while an empty list means the request worked
                        // and nothing is unsubscribed.
                        callback.onResult(result != null && result.status == 1 ? result.data : null);
                    }

                    @Override
                    public void onFailure(Call<Result> call, Throwable t) {
                        // Network and parse failures land here and also give null.
                        callback.onResult(null);
                    }
                });
    }

    interface Service {
        @GET("v3/unsubscribe/list")
        @Headers("Host:msg.example")
        Call<Result> getList(@QueryMap Map<String, String> params);
    }

    /**
     * Gson fills status and data by their field names.
     */
    static class Result {
        int status;
        ArrayList<UnSubscribeBean> data;
    }
}
