/*
 * Drives MediaActivity under Robolectric through the startup permission notice and the per-feature
 * permission flow, tapping dialog buttons by their visible text. Two pieces of state are read and
 * reset between runs: the deny time stored in CommonSettingPrefs and BootLauncher's launched flag,
 * reached by reflection. setUp clears both, so each test starts with the notice due and no boot
 * recorded. The feature test follows an intent chain: the activity starts PermissionActivity,
 * whose results are fed back by hand.
 */
package com.zaltatro.common.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.boot.launcher.BootLauncher;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.utils.CommonSettingPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import static com.zaltatro.common.msgcenter.uikitmsg.api.MsgCenterDataTest.clickText;

@RunWith(RobolectricTestRunner.class)
public class PermissionHandlerTest {

    @Before
    public void setUp() throws Exception {
        // A deny time of 0 puts the last refusal far in the past, so the notice is due at startup.
        CommonSettingPrefs.getInstance().putLong(PermissionHandler.START_PERMISSION_DENY_TIME, 0);
        // The launcher is a shared instance, so its flag is cleared here and launched() reflects
        // only boots made in this test.
        setLaunched(false);
    }

    @Test
    public void declinedStartupPermissionIsNotAskedAgainWithin48Hours() throws Exception {
        // Precondition: there is no basic permission yet, so building the activity must show the
        // notice.
        assertFalse(KGCommonApplication.hasBasicPermission());
        Robolectric.buildActivity(MediaActivity.class).setup();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice instanceof PWPermissionNoticeDialog && notice.isShowing());
        // Refusing is not a dead end: the click stores the deny time, marks basic permission as
        // handled and boots the app.
        click(notice, "不允许");
        long denyTime = CommonSettingPrefs.getInstance().getLong(PermissionHandler.START_PERMISSION_DENY_TIME);
        // The stored time is under one second old, so it was written by this click.
        assertTrue(System.currentTimeMillis() - denyTime < 1000);
        assertTrue(KGCommonApplication.hasBasicPermission());
        assertTrue(launched());

        // the next start, 47 hours later: no dialog, the app boots
        KGCommonApplication.setHasBasicPermission(false);
        setLaunched(false);
        // 47 h is 169,200,000 ms, inside the 48 h window of 172,800,000 ms, so the notice is
        // skipped and the app boots straight away.
        CommonSettingPrefs.getInstance().putLong(PermissionHandler.START_PERMISSION_DENY_TIME,
                System.currentTimeMillis() - 47 * 3600 * 1000L);
        Robolectric.buildActivity(MediaActivity.class).setup();
        // assertSame proves that no new dialog was created on this start.
        assertSame(notice, ShadowDialog.getLatestDialog());
        assertTrue(KGCommonApplication.hasBasicPermission());
        assertTrue(launched());

        // 49 hours later the notice shows again
        KGCommonApplication.setHasBasicPermission(false);
        // 49 h is 176,400,000 ms, past the window, so a new notice dialog is built and shown.
        CommonSettingPrefs.getInstance().putLong(PermissionHandler.START_PERMISSION_DENY_TIME,
                System.currentTimeMillis() - 49 * 3600 * 1000L);
        Robolectric.buildActivity(MediaActivity.class).setup();
        assertNotSame(notice, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void lateGrantBoots() throws Exception {
        MediaActivity activity = Robolectric.buildActivity(MediaActivity.class).setup().get();
        // Allowing does not boot at once; it starts PermissionActivity, and boot waits for the
        // system answer.
        click(ShadowDialog.getLatestDialog(), "允许");
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), request.getComponent().getClassName());
        assertFalse(launched());

        PermissionActivity system = Robolectric.buildActivity(PermissionActivity.class, request).setup().get();
        // The permission is granted in the shadow package manager before the result is delivered,
        // so a recheck of the real permission state agrees with the grant code.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        system.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(KGCommonApplication.hasBasicPermission());
        assertTrue(launched());
    }

    @Test
    public void deniedFeaturePermissionGrantedInSettingsReachesGrantedListener() {
        MediaActivity activity = Robolectric.buildActivity(MediaActivity.class).setup().get();
        // Slot 0 records the first listener passed (granted), slot 1 the second (denied).
        final boolean[] result = new boolean[2];
        PermissionHandler.requestPermission(activity, Manifest.permission.READ_CONTACTS, "denied",
                () -> result[0] = true, () -> result[1] = true);
        Intent request = shadowOf(activity).getNextStartedActivity();
        Robolectric.buildActivity(PermissionActivity.class, request).setup().get()
                .onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_CONTACTS},
                        new int[]{PackageManager.PERMISSION_DENIED});
        // A first denial calls neither listener; a dialog offering the settings screen is shown
        // instead.
        assertFalse(result[0] || result[1]);

        // Going to settings starts another PermissionActivity, which starts the settings screen
        // itself.
        click(ShadowDialog.getLatestDialog(), "去设置");
        PermissionActivity setting = Robolectric.buildActivity(PermissionActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // The settings screen returns result code 0 with no data, so only the permission now held
        // can tell the flow it was granted; the granted listener fires and the denied one does
        // not.
        shadowOf(setting).receiveResult(shadowOf(setting).getNextStartedActivity(), 0, null);
        assertTrue(result[0]);
        assertFalse(result[1]);
    }

    private static void click(Dialog dialog, String text) {
        // clickText returns false when no view with that text exists, which fails the test here.
        assertTrue(clickText(dialog.getWindow().getDecorView(), text));
    }

    private static Field launchedField() throws Exception {
        // The field is read through reflection with access checks turned off, on the BootLauncher
        // singleton.
        Field field = BootLauncher.class.getDeclaredField("launched");
        field.setAccessible(true);
        return field;
    }

    private static boolean launched() throws Exception {
        return launchedField().getBoolean(BootLauncher.getInstance());
    }

    private static void setLaunched(boolean value) throws Exception {
        launchedField().set(BootLauncher.getInstance(), value);
    }
}
