/*
 * Checks that the network state receiver broadcasts a success action once per change of network
 * type, stays quiet for repeats of the same type, and warns by toast when mobile data is in use.
 * setUp clears the boot launcher's launched flag and the receiver's registered flag, so starting
 * MediaActivity registers the receiver afresh, and it also grants basic permission. connect fakes
 * a connectivity state and sends the connectivity broadcast. sent counts matching broadcasts
 * recorded by the shadow application.
 */
package com.zaltatro.android.app.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.boot.launcher.BootLauncher;
import com.zaltatro.common.app.KGCommonApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class ListenNetStateReceiverTest {
    private static final String NET_LISTEN_SUCCESS = "com.zaltatro.android.ACTION_NET_LISTEN_SUCCESS";
    private Application app;
    private ConnectivityManager connectivity;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        connectivity = app.getSystemService(ConnectivityManager.class);
        // a new run of the app: nothing launched, no receiver registered yet
        Field launched = BootLauncher.class.getDeclaredField("launched");
        launched.setAccessible(true);
        // launched is private, so it is set by reflection; false lets the launcher run again in
        // this test's app.
        launched.setBoolean(BootLauncher.getInstance(), false);
        ListenNetStateReceiver.sNetListenerRegistered = false;
        KGCommonApplication.setHasBasicPermission(true);
        Robolectric.buildActivity(MediaActivity.class).setup();
    }

    private void connect(int type, int subtype) {
        // The type not in use is reported as disconnected, so only one of mobile and wifi is ever
        // connected.
        NetworkInfo none = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, false, NetworkInfo.State.DISCONNECTED);
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, subtype,
                true, NetworkInfo.State.CONNECTED);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE,
                type == ConnectivityManager.TYPE_MOBILE ? info : none);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                type == ConnectivityManager.TYPE_WIFI ? info : none);
        shadowOf(connectivity).setActiveNetworkInfo(info);
        // The CONNECTIVITY_ACTION broadcast is what reaches the receiver, and idling delivers it.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private long sent(String action) {
        // Counts every broadcast with this action sent so far, so the figures in the test are
        // cumulative.
        return shadowOf(app).getBroadcastIntents().stream().filter(i -> action.equals(i.getAction())).count();
    }

    @Test
    public void typeChangesAreAnnouncedOnceAndMobileDataIsTold() {
        connect(ConnectivityManager.TYPE_WIFI, 0);
        assertEquals(1, sent(NET_LISTEN_SUCCESS));
        assertEquals(0, ShadowToast.shownToastCount());

        // The same type again must not announce, so the count stays at 1.
        connect(ConnectivityManager.TYPE_WIFI, 0);
        assertEquals(1, sent(NET_LISTEN_SUCCESS));

        // Switching to LTE mobile is a new type, so the count goes to 2 and the mobile data toast
        // appears.
        connect(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE);
        assertEquals(2, sent(NET_LISTEN_SUCCESS));
        assertEquals("当前使用的是移动网络，请注意流量消耗", ShadowToast.getTextOfLatestToast());
    }
}
