/*
 * Declares the Retrofit interface behind GiftApi. Each call takes an absolute URL through @Url,
 * which overrides the base URL, and a map whose entries are appended as query parameters. Only
 * sendGift is a POST with a body. The others are GETs, and Gson turns their JSON replies into the
 * declared result types.
 */
package com.zaltatro.android.app.minigame.gift.api;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import com.zaltatro.android.app.minigame.gift.data.GiftDownListEntity;
import com.zaltatro.android.app.minigame.gift.data.GiftListEntity;
import com.zaltatro.android.app.minigame.gift.data.KBResult;
import com.zaltatro.android.app.minigame.gift.data.SendGiftResult;

import okhttp3.RequestBody;

import java.util.Map;

import rx.Observable;

/**
 * @desc 礼物接口Service
 */
public interface GiftService {

    @GET
    Observable<GiftListEntity> getGiftList(@Url String url, @QueryMap Map<String, String> params);

    @POST
    Observable<SendGiftResult> sendGift(@Url String url, @QueryMap Map<String, String> params, @Body RequestBody body);

    @GET
    Observable<GiftDownListEntity> getGiftDownList(@Url String url, @QueryMap Map<String, String> params);

    @GET
    Observable<KBResult> getUserAccount(@Url String url, @QueryMap Map<String, String> params);

}
