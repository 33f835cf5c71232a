/*
 * Reads and changes the account's youth-mode switch over HTTP, exposing each call as an RxJava
 * Observable. Each public method builds its own Retrofit client with a Gson converter and the
 * RxJava call adapter, and creates YouthModeService from it. It then runs the request on the io
 * scheduler and delivers the result on the Android main thread. A failed request never reaches
 * onError: it is replaced by a single null item, so subscribers must check for null. The status
 * query maps the server's youth_model integer into YouthModeResult.
 */
package com.zaltatro.android.app.setting.youthmode;

import com.google.gson.annotations.SerializedName;
import com.zaltatro.common.entity.CommonResponse;
import com.zaltatro.common.environment.EnvironmentUtils;
import com.zaltatro.common.network.QueryParamsBuilder;
import com.zaltatro.common.prefs.SettingsStore;
import com.zaltatro.common.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 青春模式api <nr/> 包括状态的获取和修改
 */

public class YouthModeApi {


    public static Observable<CommonResponse<YouthModeResult>> fetchYouthModeStatus() {

        YouthModeService youthModeService = new Retrofit.Builder()
                .baseUrl("https://peiwan.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build().create(YouthModeService.class);

        // onErrorResumeNext sits before observeOn, so the null fallback is also delivered on the
        // main thread.
        return youthModeService.queryYouthMode(QueryParamsBuilder.create().withBody(new String[0]).withKey("userid").withBody((String) null).build())
                .subscribeOn(Schedulers.io())
                .onErrorResumeNext(Observable.just(null))
                .observeOn(AndroidSchedulers.mainThread());

    }


    public static Observable<CommonResponse<String>> updateYouthMode(String pwd, final boolean open) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://peiwan.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();

        YouthModeService youthModeService = retrofit.create(YouthModeService.class);
        // Form fields for the update: switch is sent as "1" to open youth mode and "0" to close
        // it, and the user id becomes a string by concatenation.
        Map<String, String> statMap = new HashMap<>();

        statMap.put("userid", EnvironmentUtils.getUserId() + "");
        statMap.put("pwd", pwd);
        statMap.put("switch", open ? "1" : "0");
        statMap.put("token", EnvironmentUtils.getToken());
        statMap.put("uuid", SettingsStore.getInstance().getUuid());

        // The same encoded string is used twice below, once through QueryParamsBuilder to make the
        // query map and once as the form-urlencoded POST body, so both come from identical field
        // values.
        String queryParamsStr = StringUtil.buildQueryString(statMap);

        return youthModeService.submitYouthMode(QueryParamsBuilder.create().withBody(queryParamsStr).build(),
                RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), queryParamsStr))
                .subscribeOn(Schedulers.io())
                .onErrorResumeNext(Observable.just(null))
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Gson target for the data part of the status response.
     */
    public static class YouthModeResult {
        @SerializedName("youth_model")
        public int youthModel;

        public boolean isYouthModel() {
            // Only the value 1 counts as on; 0, any other number, or a missing field (which leaves
            // the int at 0) reads as off.
            return youthModel == 1;
        }
    }


    /**
     * Retrofit interface whose endpoints both send an explicit Host header and take their query
     * string from a map; the POST also carries a raw body.
     */
    interface YouthModeService {

        @Headers("Host:peiwan.example")
        @GET("v1/user_youth/enable")
        Observable<CommonResponse<YouthModeResult>> queryYouthMode(@QueryMap Map<String, String> statMap);

        @Headers("Host:peiwan.example")
        @POST("v1/user_youth/youthmodel")
        Observable<CommonResponse<String>> submitYouthMode(@QueryMap Map<String, String> signedMap, @Body RequestBody body);


    }
}
