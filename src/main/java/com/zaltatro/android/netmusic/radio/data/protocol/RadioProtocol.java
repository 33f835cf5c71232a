/*
 * Fetches a radio channel's info with a synchronous Retrofit GET to v1/fm/info. The query carries
 * the common parameters plus fmid and fmtype, and Gson parses the answer into Response, which
 * request turns into a Result.
 */
package com.zaltatro.android.netmusic.radio.data.protocol;

import android.app.Activity;

import com.zaltatro.common.network.RequestParamsBuilder;
import com.zaltatro.common.utils.LogUtils;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * Asks the radio server about a channel. Blocks: call it off the main thread.
 */
public class RadioProtocol {
    private final Activity activity;

    interface RadioApi {
        @GET("v1/fm/info")
        Call<Response> info(@QueryMap Map<String, String> params);
    }

    /**
     * Gson fills these fields by name from the JSON body.
     */
    static class Response {
        int status;
        List<Item> data;
    }

    public static class Item {
        public String name;
        public String imageUrl;
    }

    public static class Result {
        public List<Item> items;
        private final boolean success;

        Result(boolean success, List<Item> items) {
            this.success = success;
            this.items = items;
        }

        public boolean isSuccess() {
            return success;
        }
    }

    public RadioProtocol(Activity activity) {
        this.activity = activity;
    }

    /**
     * Null when the request fails.
     */
    public Result request(int fmId, int fmType) {
        try {
            // A new Retrofit client and API are built on every request; execute blocks until the
            // answer arrives.
            Response response = new Retrofit.Builder().baseUrl("https://radio.example/")
                    .addConverterFactory(GsonConverterFactory.create()).build().create(RadioApi.class)
                    .info(RequestParamsBuilder.create().withCommonParams().put("fmid", fmId).put("fmtype", fmType)
                            .signBody(null).build())
                    .execute().body();
            // A null body gives null; a status of 1 gives a successful Result, and any other
            // status an unsuccessful one with the same data.
            return response == null ? null : new Result(response.status == 1, response.data);
        } catch (Exception e) {
            LogUtils.e(e);
            return null;
        }
    }
}
