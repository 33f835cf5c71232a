/*
 * Checks the active network's capabilities and shows a message when no usable network is there.
 */
package com.zaltatro.common.network.state;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.zaltatro.common.R;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.utils.LogUtils;

/**
 * Whether the network is there, and the notice when it is not.
 */
public class NetworkChecker {

    public static boolean isAvailable() {
        ConnectivityManager cm = (ConnectivityManager) KGCommonApplication.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = cm == null ? null : cm.getNetworkCapabilities(cm.getActiveNetwork());
        // True only when an active network reports the internet capability; that capability says
        // the network should reach the internet, not that it has been validated.
        return caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    /** Tells the user that the network is missing; code says which action needed it. */
    public static void showUnavailable(int code) {
        // The code goes only to the log; the user sees the same text for every action.
        LogUtils.info("NetworkChecker", "no network for " + code);
        KGCommonApplication.showMsg(KGCommonApplication.getContext().getString(R.string.svc_network_unavailable));
    }
}
