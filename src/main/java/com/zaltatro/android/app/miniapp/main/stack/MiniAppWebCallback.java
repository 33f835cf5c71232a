/*
 * Two callbacks: onJsCall receives a script string, and dispatchTask receives a start type with
 * its data bundle.
 */
package com.zaltatro.android.app.miniapp.main.stack;

import android.os.Bundle;

/**
 * What a mini-app's web bridge hands back: javascript calls for the mini-app's page, and native
 * pages (start types) that the mini-app asks for.
 */
public interface MiniAppWebCallback {

    void onJsCall(String js);

    void dispatchTask(int startType, Bundle data);
}
