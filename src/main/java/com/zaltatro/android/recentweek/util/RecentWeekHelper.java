/*
 * Reads and writes the user server's recent_week switch from the UiWorker executor and hands the
 * answer to the main thread. Both calls build a fresh Retrofit client and the user's signed common
 * parameters, run the request synchronously, then pass the outcome through deliver, which drops it
 * once the activity is destroyed. A query reports only a successful read; an apply always reports,
 * with 0 for any failure.
 */
package com.zaltatro.android.recentweek.util;

import android.app.Activity;

import com.zaltatro.android.recentweek.RecentWeekCallback;
import com.zaltatro.common.environment.EnvironmentUtils;
import com.zaltatro.common.network.RequestParamsBuilder;
import com.zaltatro.common.utils.ConnectionState;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.UiWorker;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * Reads and sets the user's "recent week" switch on the user server. Results reach the callback
 * on the main thread while the activity lives.
 */
public class RecentWeekHelper {
    private final Activity activity;
    private final RecentWeekCallback callback;

    interface RecentWeekApi {
        @GET("v1/privacy/recent_week")
        Call<RecentWeekResult> query(@QueryMap Map<String, String> params);

        @POST("v1/privacy/recent_week")
        Call<RecentWeekResult> apply(@QueryMap Map<String, String> params, @Body RequestBody body);
    }

    static class RecentWeekResult {
        /**
         * 1 means the server handled the request; both calls treat any other value as failure.
         */
        int status;
        /**
         * 1 on, 0 off.
         */
        int data;
    }

    public RecentWeekHelper(Activity activity, RecentWeekCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    private RecentWeekApi api() {
        return new Retrofit.Builder().baseUrl("https://api.example/")
                .addConverterFactory(GsonConverterFactory.create()).build().create(RecentWeekApi.class);
    }

    /**
     * Common parameters plus the user id and client token; each caller signs them itself, the
     * query with no body and the apply with the same JSON it sends, so the signature covers the
     * exact body.
     */
    private RequestParamsBuilder params(long userId) {
        return RequestParamsBuilder.create().withCommonParams().put("kugouid", userId)
                .put("clienttoken", EnvironmentUtils.getClientToken());
    }

    public void queryRecentWeek(final long userId) {
        UiWorker.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // execute blocks until the reply arrives; a null body, a status other than 1,
                    // or an exception leaves the callback uncalled.
                    final RecentWeekResult result = api().query(params(userId).signBody(null).build()).execute().body();
                    if (result != null && result.status == 1) {
                        deliver(new Runnable() {
                            @Override
                            public void run() {
                                // data 1 reads as on; any other value reads as off.
                                callback.onRecentWeekChanged(result.data == 1);
                            }
                        });
                    }
                } catch (Exception e) {
                    LogUtils.e(e);
                }
            }
        });
    }

    public void applyRecentWeek(final boolean filterOn, final long userId) {
        UiWorker.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Built as text so the string that is signed is the string sent; for example
                // filterOn true gives {"recent_week":1}.
                String json = "{\"recent_week\":" + (filterOn ? 1 : 0) + "}";
                // Starts as failure, so an exception before the reply still reports 0.
                int applied = 0;
                try {
                    RecentWeekResult result = api().apply(params(userId).signBody(json).build(),
                            RequestBody.create(MediaType.parse("application/json"), json)).execute().body();
                    applied = result != null && result.status == 1 ? 1 : 0;
                } catch (Exception e) {
                    LogUtils.e(e);
                }
                // Copied into a final local because the anonymous Runnable can only capture
                // effectively final values, and applied is reassigned above.
                final int finalApplied = applied;
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        callback.onRecentWeekAction(finalApplied);
                    }
                });
            }
        });
    }

    /**
     * The activity is checked on the main thread at the moment of delivery, so a screen closed
     * while the request ran gets no callback.
     */
    private void deliver(final Runnable runnable) {
        ConnectionState.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!activity.isDestroyed()) {
                    runnable.run();
                }
            }
        });
    }
}
