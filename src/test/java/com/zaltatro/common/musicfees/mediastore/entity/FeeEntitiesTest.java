/*
 * Parses fee server JSON with Gson into the fee entities and checks the VIP, discount and
 * default-rate rules read from the parsed fields. VIP status wins over any discount list, and
 * missing or null discount entries fall back to fixed defaults.
 */
package com.zaltatro.common.musicfees.mediastore.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The fee server's answers as the app parses them, and the VIP and discount rules on them. */
@RunWith(RobolectricTestRunner.class)
public class FeeEntitiesTest {
    /**
     * A JSON member fragment, not a whole object: callers put "{\"status\":N," before it and "}"
     * after it, giving one discount entry named pkg at rate 8.
     */
    private static final String DISCOUNTS = "\"info\":{\"data\":{\"list\":[{\"discountRate\":8,\"name\":\"pkg\"}]}}";

    private static MusicFeeState state(String json) {
        // A new Gson is built on every call, and the state's fields come only from the JSON keys
        // given.
        return new Gson().fromJson(json, MusicFeeState.class);
    }

    @Test
    public void vipGetsNoDiscountAndNonVipNeedsAList() {
        // Status 1 makes the state VIP, which turns off the discount even though the list holds an
        // entry, and does not count as "discount unavailable".
        MusicFeeState vip = state("{\"status\":1," + DISCOUNTS + "}");
        assertTrue(vip.isVip());
        assertFalse(vip.canUseDiscount());
        assertFalse(vip.isDiscountUnavailable());

        MusicFeeState discounted = state("{\"status\":0," + DISCOUNTS + "}");
        assertFalse(discounted.isVip());
        assertTrue(discounted.canUseDiscount());

        // With status 0 and an empty list, no discount can be used and the unavailable flag is
        // set.
        MusicFeeState none = state("{\"status\":0,\"info\":{\"data\":{\"list\":[]}}}");
        assertFalse(none.canUseDiscount());
        assertTrue(none.isDiscountUnavailable());
    }

    @Test
    public void missingDiscountDefaults() {
        FeeInfo info = new Gson().fromJson("{\"status\":1,\"entries\":{\"pkg\":{\"discountRate\":8}}}", FeeInfo.class);
        assertTrue(info.isSuccess());
        assertEquals(8, info.getDiscount("pkg"));
        // A key missing from entries gives 1 from getDiscount but 0 from getDiscountOrZero.
        assertEquals(1, info.getDiscount("album"));
        assertEquals(0, info.getDiscountOrZero("album"));
        info.setEntries(null);
        // With entries null, even pkg, which had rate 8, falls back to 1.
        assertEquals(1, info.getDiscount("pkg"));
        // Status 0 means isSuc is false even when discount data is present.
        assertFalse(new Gson().fromJson("{\"status\":0,\"data\":{\"discount\":5}}", SuperVipDiscountInfo.class).isSuc());
    }
}
