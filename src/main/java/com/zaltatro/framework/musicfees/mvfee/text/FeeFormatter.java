/*
 * Turns goods prices, stored as integer hundredths, into Chinese purchase labels and checks
 * whether a member price applies. The member label uses the VIP price in a VIP environment, then
 * the special price when the caller passes the VIP flag, then any positive VIP price.
 * DecimalFormat "0.##" drops trailing zeros and keeps at most two decimals.
 */
package com.zaltatro.framework.musicfees.mvfee.text;

import android.widget.TextView;

import com.zaltatro.common.environment.EnvironmentUtils;
import com.zaltatro.common.fee.entity.goods.GoodsPriceInfo;

import java.text.DecimalFormat;
import java.util.Locale;

public class FeeFormatter {

    /**
     * True when the environment user is VIP and vipPrice is positive, or when the caller's isVip
     * flag is set and specialPrice is positive. priceEntity must not be null.
     */
    public static boolean isMemberPriceAvailable(GoodsPriceInfo.Price priceEntity, boolean isVip) {
        return (EnvironmentUtils.isVip() && priceEntity.vipPrice > 0)
                || (isVip && priceEntity.specialPrice > 0);
    }

    /**
     * Returns null when no price above zero qualifies. Example: vipPrice 1250 becomes 12.5 and the
     * label "会员享12.5元购买" (members buy for 12.5 yuan); 1200 formats as "12". The last branch can
     * return text even when isMemberPriceAvailable is false.
     */
    public static String buildMemberPriceText(GoodsPriceInfo.Price priceEntity, boolean isVip) {
        String result = null;
        DecimalFormat format = new DecimalFormat("0.##");
        if (EnvironmentUtils.isVip() && priceEntity.vipPrice > 0) {
            float price = priceEntity.vipPrice * 1.0f / 100;
            String price2Text = format.format(price);
            result = String.format(Locale.CHINA, "会员享%s元购买", price2Text);
        } else if (isVip && priceEntity.specialPrice > 0) {
            float price = priceEntity.specialPrice * 1.0f / 100;
            String price2Text = format.format(price);
            result = String.format(Locale.CHINA, "会员享%s元购买", price2Text);
        } else if (priceEntity.vipPrice > 0) {
            float price = priceEntity.vipPrice * 1.0f / 100;
            String price2Text = format.format(price);
            result = String.format(Locale.CHINA, "会员享%s元购买", price2Text);
        }
        return result;
    }

    /**
     * A null entity gives "*元购买"; a price of 990 gives "9.9元购买".
     */
    public static String formatPrice(GoodsPriceInfo.Price priceEntity) {
        DecimalFormat format = new DecimalFormat("0.##");

        String priceString = "*";
        if (priceEntity != null) {
            float price = priceEntity.price * 1.0f / 100;
            priceString = format.format(price);
        }
        return priceString + "元购买";
    }

    /**
     * A null view is ignored, and null text clears the view.
     */
    public static void setTextSafe(TextView textView, String text) {
        if (textView == null)
            return;
        if (text == null) {
            textView.setText("");
        } else {
            textView.setText(text);
        }
    }
}
