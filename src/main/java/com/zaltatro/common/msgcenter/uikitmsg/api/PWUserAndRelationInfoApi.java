/*
 * Static helpers for user, relation, follow and blacklist requests, built like the order helpers:
 * a fresh Retrofit instance per call with a Gson converter, the RxJava adapter and parameters from
 * RequestParamsBuilder. None of them adds the common parameters. fetchPlayWithUser is the only
 * blocking call and returns its result directly. Each Observable method subscribes on the IO
 * scheduler, observes on the Android main thread and turns any error into a single null emission.
 * POST bodies are JSON strings that are also passed to signBody. Some endpoints also get the
 * current user id in a userid header.
 */
package com.zaltatro.common.msgcenter.uikitmsg.api;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import com.google.gson.annotations.SerializedName;
import com.zaltatro.common.environment.EnvironmentUtils;
import com.zaltatro.common.msgcenter.uikitmsg.api.result.BaseApiResult;
import com.zaltatro.common.msgcenter.uikitmsg.api.result.PWBlackListInfo;
import com.zaltatro.common.msgcenter.uikitmsg.api.result.PWUserInfo;
import com.zaltatro.common.msgcenter.uikitmsg.api.result.PWUserRelationInfo;
import com.zaltatro.common.network.RequestParamsBuilder;
import com.zaltatro.fanxing.allinone.base.famp.core.NoProguard;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.io.IOException;
import java.util.Map;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.schedulers.Schedulers;

public class PWUserAndRelationInfoApi {

    /**
     * Runs the request synchronously with execute(), so it blocks the calling thread and must not
     * run on the Android main thread. It returns null when an IOException occurs, and also for a
     * non-2xx response, where Retrofit's body() is null.
     */
    public static PlayWithUserInfo fetchPlayWithUser(String userId) {
        UserRelationApi api = new Retrofit.Builder()
                .baseUrl("https://api.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build().create(UserRelationApi.class);
        // Only user_id and the session's kugouid and clienttoken are sent, signed with no body.
        Call<PlayWithUserInfo> call = api.getUser(RequestParamsBuilder.create().put("user_id", userId)
                .put("kugouid", EnvironmentUtils.getUserId())
                .put("clienttoken", EnvironmentUtils.getClientToken())
                .signBody(null).build());
        PlayWithUserInfo userInfo = null;
        try {
            userInfo = call.execute().body();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return userInfo;
    }

    /**
     * Asks get_rel about user_id; the result wraps a rel code and that user's info in
     * PWUserRelData.
     */
    public static Observable<PWUserInfoResult> requestUserInfo(String userId) {
        return new Retrofit.Builder()
                .baseUrl("https://api.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build().create(UserRelationApi.class)
                .getRelation(RequestParamsBuilder.create()
                        .put("user_id", userId)
                        .put("kugouid", EnvironmentUtils.getUserId())
                        .put("clienttoken", EnvironmentUtils.getClientToken())
                        .signBody(null).build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(Observable.just(null));
    }

    /**
     * kugouid comes from the argument, while clienttoken and the userid header come from the
     * current session, so the two ids differ when kugouId names another user.
     */
    public static Observable<PWUserRelationInfo> fetchRelationTotal(String kugouId) {
        return new Retrofit.Builder()
                .baseUrl("https://api.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build().create(UserRelationApi.class)
                .getRelationTotal(RequestParamsBuilder.create().put("kugouid", kugouId).put("clienttoken", EnvironmentUtils.getClientToken()).signBody(null).build(), String.valueOf(EnvironmentUtils.getUserId()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(Observable.just(null));
    }

    /**
     * page goes into the query beside the session's kugouid and clienttoken, and the userid header
     * repeats the current user id.
     */
    public static Observable<PWBlackListInfo> fetchBlacklist(int page) {
        return new Retrofit.Builder()
                .baseUrl("https://api.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build().create(UserRelationApi.class)
                .getBlacklist(RequestParamsBuilder.create().put("kugouid", EnvironmentUtils.getUserId()).put("clienttoken", EnvironmentUtils.getClientToken())
                                .put("page", page).signBody(null).build(),
                        String.valueOf(EnvironmentUtils.getUserId()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(Observable.just(null));
    }

    /**
     * Among the POST helpers, only this one also sends the userid header.
     */
    public static Observable<BaseApiResult> removeFromBlacklist(String userId) {
        UserRelationApi api = new Retrofit.Builder()
                .baseUrl("https://api.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build().create(UserRelationApi.class);
        JSONObject object = new JSONObject();
        try {
            // Long.valueOf makes user_id a JSON number, so "42" gives {"user_id":42}. A null or
            // non-numeric id throws NumberFormatException, which is caught, and the body sent is
            // {}.
            object.put("user_id", Long.valueOf(userId));
        } catch (Exception e) {
            e.printStackTrace();
        }
        String json = object.toString();
        return api.removeBlacklist(RequestParamsBuilder.create().put("kugouid", EnvironmentUtils.getUserId())
                .put("clienttoken", EnvironmentUtils.getClientToken())
                .signBody(json)
                .build(), RequestBody.create(MediaType.parse("application/json"), json), String.valueOf(EnvironmentUtils.getUserId()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(Observable.just(null));
    }

    /**
     * 关注
     */
    public static Observable<BaseApiResult> follow(String userId) {
        // Builds the same {"user_id":n} body as removeFromBlacklist, with the same {} outcome for
        // a non-numeric id, but sends no userid header.
        UserRelationApi api = new Retrofit.Builder()
                .baseUrl("https://api.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build().create(UserRelationApi.class);
        JSONObject object = new JSONObject();
        try {
            object.put("user_id", Long.valueOf(userId));
        } catch (Exception e) {
            e.printStackTrace();
        }
        String json = object.toString();
        return api.followUser(RequestParamsBuilder.create().put("kugouid", EnvironmentUtils.getUserId())
                .put("clienttoken", EnvironmentUtils.getClientToken())
                .signBody(json)
                .build(), RequestBody.create(MediaType.parse("application/json"), json))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(Observable.just(null));
    }

    /**
     * 取消关注
     */
    public static Observable<BaseApiResult> unfollow(String userId) {
        // Mirrors follow, posting the same body to the unfollow endpoint.
        UserRelationApi api = new Retrofit.Builder()
                .baseUrl("https://api.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build().create(UserRelationApi.class);
        JSONObject object = new JSONObject();
        try {
            object.put("user_id", Long.valueOf(userId));
        } catch (Exception e) {
            e.printStackTrace();
        }
        String json = object.toString();
        return api.unfollowUser(RequestParamsBuilder.create().put("kugouid", EnvironmentUtils.getUserId())
                .put("clienttoken", EnvironmentUtils.getClientToken())
                .signBody(json)
                .build(), RequestBody.create(MediaType.parse("application/json"), json))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(Observable.just(null));
    }


    /**
     * getUser returns a Call for blocking use, and the rest return Observables. getRelationTotal,
     * getBlacklist and removeBlacklist also take a userid header beside the fixed Host header.
     */
    interface UserRelationApi {
        @Headers("Host:api.example")
        @GET("v1/user/get")
        Call<PlayWithUserInfo> getUser(@QueryMap Map<String, String> params);

        @Headers("Host:api.example")
        @GET("v1/user/get_rel")
        Observable<PWUserInfoResult> getRelation(@QueryMap Map<String, String> params);

        @Headers("Host:api.example")
        @GET("v1/user/get_total")
        Observable<PWUserRelationInfo> getRelationTotal(@QueryMap Map<String, String> params, @Header("userid") String useridstr);

        @Headers("Host:api.example")
        @GET("v1/user/get_blacklist")
        Observable<PWBlackListInfo> getBlacklist(@QueryMap Map<String, String> params, @Header("userid") String useridstr);


        @Headers("Host:api.example")
        @POST("v1/user/del_blacklist")
        Observable<BaseApiResult> removeBlacklist(@QueryMap Map<String, String> params, @Body RequestBody body, @Header("userid") String useridstr);

        @Headers("Host:api.example")
        @POST("v1/user/follow")
        Observable<BaseApiResult> followUser(@QueryMap Map<String, String> params, @Body RequestBody body);

        @Headers("Host:api.example")
        @POST("v1/user/unfollow")
        Observable<BaseApiResult> unfollowUser(@QueryMap Map<String, String> params, @Body RequestBody body);
    }

    public static class PWUserInfoResult extends BaseApiResult implements NoProguard {
        PWUserRelData data;

        public PWUserRelData getData() {
            return data;
        }

        public void setData(PWUserRelData data) {
            this.data = data;
        }
    }

    /**
     * rel is left at 0 when its key is absent, and userInfo is null when no user_info object is
     * sent.
     */
    public static class PWUserRelData implements NoProguard {
        @SerializedName("rel")
        private int rel;
        @SerializedName("user_info")
        PWUserInfo userInfo;

        public int getRel() {
            return rel;
        }

        public void setRel(int rel) {
            this.rel = rel;
        }

        public PWUserInfo getUserInfo() {
            return userInfo;
        }

        public void setUserInfo(PWUserInfo userInfo) {
            this.userInfo = userInfo;
        }
    }
}
