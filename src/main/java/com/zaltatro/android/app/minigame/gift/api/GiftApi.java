/*
 * Builds Retrofit calls that fetch the gift list and the gift resources, send a gift, and read an
 * account balance. Each call returns an RxJava Observable, and the request runs only when
 * something subscribes to it. Every method looks up its endpoint through UrlProvider with a fixed
 * fallback address and uses only the first entry returned. It then builds a fresh GiftService for
 * that host and passes the full address again as the request URL.
 */
package com.zaltatro.android.app.minigame.gift.api;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import com.zaltatro.android.app.config.AppConstants;
import com.zaltatro.android.app.minigame.gift.config.GiftConfig;
import com.zaltatro.android.app.minigame.gift.data.GiftDownListEntity;
import com.zaltatro.android.app.minigame.gift.data.GiftListEntity;
import com.zaltatro.android.app.minigame.gift.data.KBResult;
import com.zaltatro.android.app.minigame.gift.data.SendGiftResult;
import com.zaltatro.common.network.RequestParams;
import com.zaltatro.common.network.UrlProvider;
import com.zaltatro.ktv.android.common.user.KtvUserHelper;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

/**
 * @desc 礼物相关接口请求
 */
public class GiftApi {

    /**
     * Sends the signed-in user's id as kugouid, with an empty body string given to RequestParams.
     */
    public static Observable<GiftListEntity> getGiftList() {
        String[] urls = UrlProvider.getUrls(AppConstants.MINIGAME_GIFT_LIST, "https://h5activity.app.example/game/v2/gift_list");
        GiftService giftService = createService(urls);

        return giftService.getGiftList(urls[0], RequestParams.create()
                .put("kugouid", KtvUserHelper.getUserId())
                .params()
                .setBody("")
                .build());
    }

    /**
     * The value that GiftConfig returns for the version argument is sent as a long under the key
     * version.
     */
    public static Observable<GiftDownListEntity> getGiftDownList(int version) {
        String[] urls = UrlProvider.getUrls(AppConstants.MINIGAME_GIFT_RESOURCE, "https://h5activity.app.example/game/v2/gift_resource");
        GiftService giftService = createService(urls);
        return giftService.getGiftDownList(urls[0], RequestParams.create()
                .put("kugouid", KtvUserHelper.getUserId())
                .put("version", Long.valueOf(GiftConfig.getInstance().getVersion(version)))
                .setBody("")
                .build());
    }

    /**
     * Posts a JSON body such as
     * {"to_kugouid":"123","gift_id":5,"amount":1,"coin_balance":100,"game_id":2}. The same JSON
     * text is given to RequestParams as the body and is also sent as an application/json request
     * body.
     */
    public static Observable<SendGiftResult> sendGift(String toKugouId, int giftId, int gameId, String[] audiences, int amount, int coinBalance) {
        String[] urls = UrlProvider.getUrls(AppConstants.MINIGAME_SEND_GIFT, "https://h5activity.app.example/game/v2/send_gift");
        GiftService giftService = createService(urls);
        JSONObject jsonObject = new JSONObject();
        // A JSONException is caught and ignored, so the request still goes out with whatever
        // fields were set before it.
        try {
            jsonObject.put("to_kugouid", toKugouId);
            jsonObject.put("gift_id", giftId);
            jsonObject.put("amount", amount);
            jsonObject.put("coin_balance", coinBalance);
            jsonObject.put("game_id", gameId);
            // The audiences key is left out when the array is null or empty. Otherwise each id is
            // added in its original order.
            if(audiences != null && audiences.length > 0){
                JSONArray jsonArray = new JSONArray();
                for (int i = 0; i < audiences.length; i++) {
                    jsonArray.put(audiences[i]);
                }
                if (audiences != null) {
                    jsonObject.put("audiences", jsonArray);
                }
            }

        } catch (JSONException e) {
        }
        return giftService.sendGift(urls[0], RequestParams.create()
                .put("kugouid", KtvUserHelper.getUserId())
                .params()
                .setBody(jsonObject.toString())
                .build(), RequestBody.create(MediaType.parse("application/json"), jsonObject.toString()));
    }

    /**
     * Queries the account of the id passed in rather than the signed-in user, and sends gameId
     * under the key type.
     */
    public static Observable<KBResult> getUserAccount(int gameId, String kuGouId) {
        String[] urls = UrlProvider.getUrls(AppConstants.MINIGAME_USER_ACCOUNT, "https://h5activity.app.example/game/v2/user_account");
        GiftService giftService = createService(urls);
        return giftService.getUserAccount(urls[0], RequestParams.create()
                .put("kugouid", kuGouId)
                .put("type", gameId)
                .params()
                .setBody("")
                .build());
    }

    private static GiftService createService(String[] hostType) {
        return new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(HttpUrl.get(hostType[0]).resolve("/"))
                .build()
                .create(GiftService.class);
    }
}
