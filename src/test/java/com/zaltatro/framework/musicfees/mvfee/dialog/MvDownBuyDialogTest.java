/*
 * Checks the MV download purchase dialog built from a price of 200 with a VIP price of 150. A
 * guest sees the normal layout with both prices, and a VIP account sees only the member-price
 * button. FeeFormatter's text rules are also checked for a special price, a missing VIP price and
 * a null price. Prices are stored in hundredths and shown with the 元 unit.
 */
package com.zaltatro.framework.musicfees.mvfee.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.common.fee.entity.goods.GoodsPriceInfo;
import com.zaltatro.common.useraccount.SignIn;
import com.zaltatro.framework.musicfees.mvfee.pay.MvPayInfoEntity;
import com.zaltatro.framework.musicfees.mvfee.text.FeeFormatter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Account;
import backend.AccountEndpoints;
import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class MvDownBuyDialogTest {
    private MediaActivity media;
    private GoodsPriceInfo.Price price;
    /**
     * Counts clicks on the normal buy button; each test starts from a fresh instance, so it starts
     * at 0.
     */
    private int bought;

    @Before
    public void setUp() {
        BackendServer.reset();
        // setup takes MediaActivity through create, start and resume, so getCurrentFragment can be
        // passed to the dialog.
        media = Robolectric.buildActivity(MediaActivity.class).setup().get();
        price = new GoodsPriceInfo.Price();
        price.price = 200;
        price.vipPrice = 150;
    }

    /** The dialog as an MV page offers a download to buy: normal price, member price, VIP layout or not. */
    private MvDownBuyDialog show() {
        MvPayInfoEntity info = new MvPayInfoEntity();
        info.mvId = 7;
        info.mainTitle = "晴天";
        MvDownBuyDialog dialog = new MvDownBuyDialog(media);
        dialog.bindPayInfo(media.getCurrentFragment(), info);
        // The normal button gets the formatted price and a listener that counts purchases. The
        // member button's listener does nothing.
        dialog.setBuyButtons(FeeFormatter.formatPrice(price), FeeFormatter.buildMemberPriceText(price, false),
                v -> bought++, v -> { });
        // The VIP button is shown only when FeeFormatter finds a member price for a non-VIP price
        // check.
        dialog.setVipBuyVisible(FeeFormatter.isMemberPriceAvailable(price, false));
        dialog.show();
        return dialog;
    }

    private static TextView text(MvDownBuyDialog dialog, int id) {
        return dialog.findViewById(id);
    }

    @Test
    public void normalUserSeesBothPrices() {
        MvDownBuyDialog dialog = show();
        // With no one signed in, the dialog shows the normal layout and hides the VIP button.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.normalUserLayout).getVisibility());
        assertEquals(View.GONE, text(dialog, R.id.tvVipStateBuy).getVisibility());
        // A price of 200 is shown as "2元购买", and a VIP price of 150 as the member text
        // "会员享1.5元购买".
        assertEquals("2元购买", text(dialog, R.id.tvNormalBuy).getText().toString());
        assertEquals("会员享1.5元购买", text(dialog, R.id.tvNormalBuyTag).getText().toString());
        assertEquals("晴天", text(dialog, R.id.tvMain).getText().toString());
        text(dialog, R.id.tvNormalBuy).performClick();
        assertEquals(1, bought);
        // The dialog's close button dismisses it.
        dialog.findViewById(R.id.kg_base_fun_dialog_close_btn).performClick();
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void vipSeesMemberPriceButton() throws Exception {
        Account vip = BackendServer.get(AccountEndpoints.class).add("vip", "Vip");
        vip.vipType = 1;
        // Signing in as an account with vipType 1 before show() makes the dialog choose the VIP
        // layout.
        SignIn.as(vip);
        MvDownBuyDialog dialog = show();
        assertEquals(View.GONE, dialog.findViewById(R.id.normalUserLayout).getVisibility());
        assertEquals(View.VISIBLE, text(dialog, R.id.tvVipStateBuy).getVisibility());
        assertEquals("会员享1.5元购买", text(dialog, R.id.tvVipStateBuy).getText().toString());
    }

    @Test
    public void memberPriceRules() {
        GoodsPriceInfo.Price special = new GoodsPriceInfo.Price();
        special.specialPrice = 99;
        // With true as the second argument, a special price of 99 alone gives a member price,
        // shown as 0.99.
        assertEquals("会员享0.99元购买", FeeFormatter.buildMemberPriceText(special, true));
        assertTrue(FeeFormatter.isMemberPriceAvailable(special, true));
        // Not a VIP and no VIP price: no member price at all.
        assertNull(FeeFormatter.buildMemberPriceText(special, false));
        // A null price is shown with "*" in place of the number.
        assertEquals("*元购买", FeeFormatter.formatPrice(null));
    }
}
