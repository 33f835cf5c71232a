/*
 * Sends one GET to a tracking address through a single shared OkHttp client on OkHttp's own
 * threads; a failure is only logged.
 */
package com.zaltatro.android.advertise;

import com.zaltatro.common.utils.LogUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Tells an advertiser's click-tracking address of a click; the answer is not waited for.
 */
public class AdClickReporter {
    private static final OkHttpClient client = new OkHttpClient();

    public static void report(String url) {
        try {
            client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    LogUtils.e(e);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    // Closing the response frees its connection so the shared client can reuse it.
                    response.close();
                }
            });
        } catch (IllegalArgumentException e) {
            // Request.Builder.url throws this for an address that can't be parsed as http or
            // https, so a bad address is logged instead of crashing the caller.
            LogUtils.e(e);
        }
    }
}
