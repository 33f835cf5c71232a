/*
 * Configures Tinker through its constructor and adds a crash handler once the base context is
 * attached.
 */
package com.zaltatro.android.app;

import android.content.Context;

import com.tencent.tinker.loader.app.TinkerApplication;
import com.tencent.tinker.loader.shareutil.ShareConstants;
import com.zaltatro.common.app.CrashHandler;
import com.zaltatro.common.app.KGCommonApplication;

/**
 * The application of the manifest. Tinker loads any patch, then hands every lifecycle call on to
 * {@link KGCommonApplication}.
 */
public class KGApplication extends TinkerApplication {

    public KGApplication() {
        // The delegate and loader are given as class-name strings so Tinker can load them itself;
        // TINKER_ENABLE_ALL allows every patch type.
        super(ShareConstants.TINKER_ENABLE_ALL, "com.zaltatro.common.app.KGCommonApplication",
                "com.tencent.tinker.loader.TinkerLoader", false);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Comes after super.attachBaseContext, which is where Tinker does its loading.
        CrashHandler.install(this);
    }

    public static Context getContext() {
        return KGCommonApplication.getContext();
    }
}
