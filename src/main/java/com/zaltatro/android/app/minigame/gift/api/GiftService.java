package com.zaltatro.android.app.minigame.gift.api;

import c.c.f;
import c.c.o;
import c.c.u;

import com.zaltatro.android.app.minigame.gift.data.GiftDownListEntity;
import com.zaltatro.android.app.minigame.gift.data.GiftListEntity;
import com.zaltatro.android.app.minigame.gift.data.KBResult;
import com.zaltatro.android.app.minigame.gift.data.SendGiftResult;

import d.z;

import java.util.Map;

import rx.e_2;

/**
 * @desc 礼物接口Service
 */
public interface GiftService {

    /**
     * Each method takes the parameter map built by RequestParams. sendGift alone also carries a
     * body.
     */
    @f
    e_2<GiftListEntity> getGiftList(@u Map<String, String> params);

    @o
    e_2<SendGiftResult> sendGift(@u Map<String, String> params, @c.c.a z body);

    @f
    e_2<GiftDownListEntity> getGiftDownList(@u Map<String, String> params);

    @f
    e_2<KBResult> getUserAccount(@u Map<String, String> params);

}
