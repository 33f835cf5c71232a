package com.zaltatro.android.app.minigame.gift.api;

import c.a.a.i;
import c.t;

import com.zaltatro.android.app.config.AppConstants;
import com.zaltatro.android.app.minigame.gift.config.GiftConfig;
import com.zaltatro.android.app.minigame.gift.data.GiftDownListEntity;
import com.zaltatro.android.app.minigame.gift.data.GiftListEntity;
import com.zaltatro.android.app.minigame.gift.data.KBResult;
import com.zaltatro.android.app.minigame.gift.data.SendGiftResult;
import com.zaltatro.common.network.RequestParams;
import com.zaltatro.common.network.UrlProvider;
import com.zaltatro.ktv.android.common.user.KtvUserHelper;

import d.u;
import d.z;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.e_2;

/**
 * @desc 礼物相关接口请求
 */
public class GiftApi {

    /**
     * Fetches the gift list for the logged-in user, using the URL list UrlProvider gives for
     * MINIGAME_GIFT_LIST.
     */
    public static e_2<GiftListEntity> getGiftList() {
        GiftService giftService = createService(UrlProvider.getUrls(AppConstants.MINIGAME_GIFT_LIST, "https://h5activity.app.example/game/v2/gift_list"));

        // Only query parameters are sent, so the signature is taken over an empty string.
        return giftService.getGiftList(RequestParams.create()
                .put("kugouid", KtvUserHelper.getUserId())
                .addDefaultParams(new String[0])
                .sign("")
                .build());
    }

    public static e_2<GiftDownListEntity> getGiftDownList(int version) {
        GiftService giftService = createService(UrlProvider.getUrls(AppConstants.MINIGAME_GIFT_RESOURCE, "https://h5activity.app.example/game/v2/gift_resource"));
        // Unlike the other requests, no default parameters are added. The version sent is
        // GiftConfig's getVersion result for the given value, widened to Long.
        return giftService.getGiftDownList(RequestParams.create()
                .put("kugouid", KtvUserHelper.getUserId())
                .put("version", Long.valueOf(GiftConfig.getInstance().getVersion(version)))
                .sign("")
                .build());
    }

    /**
     * The kugouid in the query is the current user (the sender); to_kugouid in the body is the
     * receiver.
     */
    public static e_2<SendGiftResult> sendGift(String toKugouId, int giftId, int gameId, String[] audiences, int amount, int coinBalance) {
        GiftService giftService = createService(UrlProvider.getUrls(AppConstants.MINIGAME_SEND_GIFT, "https://h5activity.app.example/game/v2/send_gift"));
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("to_kugouid", toKugouId);
            jsonObject.put("gift_id", giftId);
            jsonObject.put("amount", amount);
            jsonObject.put("coin_balance", coinBalance);
            jsonObject.put("game_id", gameId);
            // With null or empty audiences the key is left out, so the server sees no audiences
            // field rather than an empty array.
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
        // The signed text and the body are both built from the same JSONObject. Every field must
        // be put before this point, or the signature no longer matches the body.
        return giftService.sendGift(RequestParams.create()
                .put("kugouid", KtvUserHelper.getUserId())
                .addDefaultParams(new String[0])
                .sign(jsonObject.toString())
                .build(), z.a(u.a("application/json"), jsonObject.toString()));
    }

    /**
     * gameId goes out as "type". kugouid is the caller's argument here, not the logged-in user.
     */
    public static e_2<KBResult> getUserAccount(int gameId, String kuGouId) {
        GiftService giftService = createService(UrlProvider.getUrls(AppConstants.MINIGAME_USER_ACCOUNT, "https://h5activity.app.example/game/v2/user_account"));
        return giftService.getUserAccount(RequestParams.create()
                .put("kugouid", kuGouId)
                .put("type", gameId)
                .addDefaultParams(new String[0])
                .sign("")
                .build());
    }

    /**
     * Builds a new GiftService for the given URL list on every call; no instance is cached.
     */
    private static GiftService createService(String[] hostType) {
        return new t.a()
                .b("MinigameGift")
                .a(c.b.a.a.a())
                .a(i.a())
                .a(hostType)
                .a().b()
                .a(GiftService.class);
    }
}
