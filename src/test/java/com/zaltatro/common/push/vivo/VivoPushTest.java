/*
 * Runs an end-to-end Robolectric check of the vivo push path with the device brand forced to vivo.
 * It launches the main activity, answers the start permission dialog, and polls until the push
 * manager reports registration. It then checks that the backend bound both the initial
 * registration ID and one delivered later by broadcast. It also checks that messages are filtered
 * by a payload flag and that a notification click starts an activity carrying the click data.
 */
package com.zaltatro.common.push.vivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.vivo.push.PushClient;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.boot.launcher.BootLauncher;
import com.zaltatro.common.permission.PermissionHandler;
import com.zaltatro.common.utils.CommonSettingPrefs;
import com.zaltatro.common.msgcenter.entity.MsgEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;

import backend.BackendServer;
import backend.PushEndpoints;

import static com.zaltatro.common.msgcenter.uikitmsg.api.MsgCenterDataTest.clickText;

@RunWith(RobolectricTestRunner.class)
public class VivoPushTest {

    @Before
    public void setUp() throws Exception {
        // Clears backend state so that bindings left by an earlier test cannot satisfy the lookups
        // below.
        BackendServer.reset();
        ShadowBuild.setBrand("vivo");
        // Resets the singleton's private launched flag through reflection so the boot flow, and
        // with it registration, runs again in this test.
        Field launched = BootLauncher.class.getDeclaredField("launched");
        launched.setAccessible(true);
        launched.set(BootLauncher.getInstance(), false);
        // Stores a deny time of 0 so that no earlier permission denial carries over into this
        // test.
        CommonSettingPrefs.getInstance().putLong(PermissionHandler.START_PERMISSION_DENY_TIME, 0);
    }

    @Test
    public void registrationAndMessageArrive() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(MediaActivity.class).setup();
        assertFalse(VivoPushManager.isRegistered());
        // the start's permission flow ends, and the app boots
        assertTrue(clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "不允许"));

        // Polls at most 100 rounds. Each round advances the main looper by 100 ms of fake time and
        // sleeps 20 ms of real time so that background work can post back.
        for (int i = 0; i < 100 && !VivoPushManager.isRegistered(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue(VivoPushManager.isRegistered());
        String regId = PushClient.getInstance(app).getRegId();
        // The ID reported by the client must be bound to user 0.
        assertEquals(Long.valueOf(0), BackendServer.get(PushEndpoints.class).boundUser("vivo", regId));

        // an ID that the SDK delivers only after the start's enable has read the client is registered too
        Field delivered = PushClient.class.getDeclaredField("regId");
        delivered.setAccessible(true);
        delivered.set(PushClient.getInstance(app), "late");
        app.sendBroadcast(new Intent(PushClient.ACTION_RECEIVE).setPackage(app.getPackageName())
                .putExtra("method", "regId").putExtra("reg_id", "late"));
        // Uses the same bounded polling as above, stopping once the backend holds a binding for
        // the late ID.
        for (int i = 0; i < 100 && BackendServer.get(PushEndpoints.class).boundUser("vivo", "late") == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertEquals(Long.valueOf(0), BackendServer.get(PushEndpoints.class).boundUser("vivo", "late"));

        MsgEntity message = new MsgEntity();
        message.message = "{\"vv_exceeded\":1}";
        // A payload with vv_exceeded set to 1 is rejected, while an empty JSON object is accepted.
        assertFalse(VivoPushManager.canReceive(message));
        message.message = "{}";
        assertTrue(VivoPushManager.canReceive(message));

        // Clears earlier starts so that the next started activity can only come from the click.
        shadowOf(app).clearNextStartedActivities();
        PushClient.getInstance(app).notifyClick(Collections.singletonMap("data", "{\"msgid\":7}"));
        // Runs the click handling posted to the main looper before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertNotNull(opened);
        // The click's data map entry must reach the intent unchanged under the same key.
        assertEquals("com.zaltatro.fanxing.push.VIEW_VIVO", opened.getAction());
        assertEquals("{\"msgid\":7}", opened.getStringExtra("data"));
    }
}
