/*
 * Wraps four endpoints of one playmate HTTP service as RxJava 1 observables: quick posts, game
 * cards, a user's info by id, and one page of a follow list. Each public method builds its own
 * Retrofit client with a Gson converter and an RxJava call adapter, creates PeiwanService, and
 * calls one POST method with query parameters from RequestParams. Every chain runs the request on
 * the io scheduler and delivers on the Android main thread. An error from the request or its
 * parsing becomes a single null item, so subscribers must check for null rather than rely on
 * onError.
 */
package com.zaltatro.common.msgcenter.uikitmsg.api;

import com.zaltatro.common.environment.EnvironmentUtils;
import com.zaltatro.common.msgcenter.uikitmsg.api.result.PWFollowUserList;
import com.zaltatro.common.network.RequestParams;

import java.util.Map;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PeiwanApi {

    /**
     * Unlike the other methods, it puts no keys of its own into the query map.
     */
    public static Observable<UikitMsgQuickPost> getQuickPost() {
        return new Retrofit.Builder()
                .baseUrl("https://playmate.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(
                        RxJavaCallAdapterFactory.create()
                ).build()
                .create(PeiwanService.class)
                .quickPost(
                        RequestParams.create().params()
                                .setBody(null)
                                .build()
                )
                .subscribeOn(Schedulers.io())
                .onErrorResumeNext(Observable.<UikitMsgQuickPost>just(null))
                .observeOn(AndroidSchedulers.mainThread());


    }

    /**
     * The user id and client token from EnvironmentUtils are read when this method is called, not
     * when the observable is subscribed, so a later change of user needs a new call.
     */
    public static Observable<GameCard> getGameCards() {
        return new Retrofit.Builder()
                .baseUrl("https://playmate.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(
                        RxJavaCallAdapterFactory.create()
                ).build()
                .create(PeiwanService.class)
                .getGameCardList(
                        RequestParams.create()
                                .put("kugouid", String.valueOf(EnvironmentUtils.getUserId()))
                                .put("clienttoken", EnvironmentUtils.getClientToken())
                                .setBody(null)
                                .build()
                )
                .subscribeOn(Schedulers.io())
                .onErrorResumeNext(Observable.<GameCard>just(null))
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Looks up the user given by userid, sent as a decimal string. For example, 1024 becomes
     * user_id=1024. No current-user id or token is added here.
     */
    public static Observable<PlayWithUserInfo> getUserInfo(long userid) {
        return new Retrofit.Builder()
                .baseUrl("https://playmate.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(
                        RxJavaCallAdapterFactory.create()
                ).build()
                .create(PeiwanService.class)
                .getUser(
                        RequestParams.create()
                                .put("user_id", String.valueOf(userid))
                                .setBody(null)
                                .build()
                )
                .subscribeOn(Schedulers.io())
                .onErrorResumeNext(Observable.<PlayWithUserInfo>just(null))
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * Uses the same user id and token keys as getGameCards. page is passed through as given, and
     * nothing here checks its range.
     */
    public static Observable<PWFollowUserList> getFollowList(int page) {
        return new Retrofit.Builder()
                .baseUrl("https://playmate.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(
                        RxJavaCallAdapterFactory.create()
                ).build()
                .create(PeiwanService.class)
                .getFollowUsers(
                        RequestParams.create()
                                .put("kugouid", String.valueOf(EnvironmentUtils.getUserId()))
                                .put("clienttoken", EnvironmentUtils.getClientToken())
                                .put("page", page)
                                .setBody(null)
                                .build()
                )
                .subscribeOn(Schedulers.io())
                .onErrorResumeNext(Observable.<PWFollowUserList>just(null))
                .observeOn(AndroidSchedulers.mainThread());
    }

    interface PeiwanService {

        @POST(value = "v1/message/quick_post")
        @Headers(value = {"Host:playmate.example"})
        Observable<UikitMsgQuickPost> quickPost(
                @QueryMap Map<String, String> requestParams
        );

        @POST(value = "v1/user_visiting_card/get_list")
        @Headers(value = {"Host:playmate.example"})
        Observable<GameCard> getGameCardList(
                @QueryMap Map<String, String> requestParams
        );

        @POST(value = "v1/user/get")
        @Headers(value = {"Host:playmate.example"})
        Observable<PlayWithUserInfo> getUser(
                @QueryMap Map<String, String> requestParams
        );

        @POST(value = "v1/user/get_follow_list")
        @Headers(value = {"Host:playmate.example"})
        Observable<PWFollowUserList> getFollowUsers(
                @QueryMap Map<String, String> requestParams
        );
    }

}
