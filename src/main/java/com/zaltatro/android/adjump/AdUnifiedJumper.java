/*
 * Both methods hand the ad's target and screen data to enterCore, which is inherited from
 * AdJumperBase; the splash path also reports the click afterwards.
 */
package com.zaltatro.android.adjump;

import android.view.View;

import com.zaltatro.android.splash.data.entity.SplashEntity;
import com.zaltatro.common.base.AbsFrameworkFragment;

/**
 * The app's ad jumps: a tap on a banner, pop-up window or splash ad opens where the ad leads.
 */
public class AdUnifiedJumper extends AdJumperBase {

    /**
     * True when the jump was handled.
     */
    public static boolean jump(AbsFrameworkFragment fo, View v, AdUrlStandard urlStandard, AdScreenData screenData) {
        return enterCore(fo, v, urlStandard, screenData);
    }

    /**
     * A tap on a splash ad: jumps, then reports the click in the background.
     */
    public static boolean onSplashClick(AbsFrameworkFragment fo, AdUrlStandard urlStandard, SplashEntity splash) {
        // Splash taps always carry the fixed splash position and its statistics path, so splash
        // callers pass no screen data.
        AdScreenData screenData = new AdScreenData("mobile_splash", "/资源位/启动闪屏");
        boolean handled = enterCore(fo, null, urlStandard, screenData);
        // Runs after the jump whatever enterCore returned, so a jump that was not handled is still
        // reported.
        sendSplashClickAsync(urlStandard, splash);
        return handled;
    }
}
