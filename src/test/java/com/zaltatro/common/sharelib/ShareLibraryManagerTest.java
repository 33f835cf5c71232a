/*
 * Checks the share library end to end. A signed-in user, a remote config switch, Wi-Fi, charging
 * and the screen state are set up, and a song file is written into the scanned music folder. While
 * the screen is on, the file must be neither hashed nor recorded. After a screen-off broadcast,
 * the manager's reporter must report one entry carrying the file's MD5, name and size, and
 * ShareDatabase must hold the same hash. setUp clears the manager singleton and boot state so each
 * run builds them afresh.
 */
package com.zaltatro.common.sharelib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.PowerManager;

import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.boot.launcher.BootLauncher;
import com.zaltatro.common.permission.PermissionHandler;
import com.zaltatro.common.utils.CommonSettingPrefs;
import com.zaltatro.common.constant.AppConstants;
import com.zaltatro.common.filemanager.entity.HashInfo;
import com.zaltatro.common.prefs.SettingsStore;
import com.zaltatro.common.useraccount.SignIn;
import com.zaltatro.p2p.P2PShareReporter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.List;
import java.util.Random;

import backend.AccountEndpoints;
import backend.BackendServer;

import static com.zaltatro.common.msgcenter.uikitmsg.api.MsgCenterDataTest.clickText;

@RunWith(RobolectricTestRunner.class)
public class ShareLibraryManagerTest {

    @Before
    public void setUp() throws Exception {
        BackendServer.reset();
        // The static singleton is set to null so getInstance builds a new manager against this
        // test's setup.
        Field instance = ShareLibraryManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Field launched = BootLauncher.class.getDeclaredField("launched");
        launched.setAccessible(true);
        launched.set(BootLauncher.getInstance(), false);
        CommonSettingPrefs.getInstance().putLong(PermissionHandler.START_PERMISSION_DENY_TIME, 0);
        // the switches were last drawn days ago
        SettingsStore.getInstance().setPickCheckTime(System.currentTimeMillis() - 10 * 24 * 3600 * 1000L);
    }

    @Test
    public void fileInScannedFolderIsHashedWithScreenOffAndReported() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignIn.as(BackendServer.get(AccountEndpoints.class).add("alice", "Alice"));
        // commit writes synchronously, so the switch is stored before the activity boots and reads
        // it.
        app.getSharedPreferences("remote_config", Context.MODE_PRIVATE).edit()
                .putString("share_library_enabled", "100").commit();
        // A connected Wi-Fi network is set as the active one.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI,
                        0, true, NetworkInfo.State.CONNECTED));
        shadowOf((BatteryManager) app.getSystemService(Context.BATTERY_SERVICE)).setIsCharging(true);
        // Interactive means the screen is on, which is why the first scan must not hash.
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsInteractive(true);
        // 200 * 1024 = 204,800 bytes; seed 1 gives the same content on every run.
        byte[] content = new byte[200 * 1024];
        new Random(1).nextBytes(content);
        File song = new File(AppConstants.MUSIC_DIR, "song.mp3");
        // mkdirs creates the music folder if it is absent, so the write does not fail.
        song.getParentFile().mkdirs();
        Files.write(song.toPath(), content);

        Robolectric.buildActivity(MediaActivity.class).setup();
        assertTrue(clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "不允许"));
        // The reporter is read after boot because the manager and its field exist from then on.
        P2PShareReporter reporter = reporter();

        // scanned with the screen on: not hashed
        run(20);
        assertTrue(reporter.getReported().isEmpty());
        assertNull(ShareDatabase.getInstance().getRecord(song.getPath()));

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Polls up to 100 one-second runs for the report, stopping at the first entry.
        for (int i = 0; i < 100 && reporter.getReported().isEmpty(); i++) {
            run(1);
        }
        List<HashInfo> reported = reporter.getReported();
        assertEquals(1, reported.size());
        // BigInteger with signum 1 reads the digest as unsigned, and %032x restores leading zeros
        // to 32 lowercase hex digits.
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(content)));
        assertEquals(md5, reported.get(0).hash);
        assertEquals("song.mp3", reported.get(0).name);
        assertEquals(content.length, reported.get(0).size);
        assertEquals(md5, ShareDatabase.getInstance().getRecord(song.getPath()).hash);
    }

    /** Runs the app for about that many seconds (the folder scan runs on its own thread). */
    private static void run(int seconds) throws InterruptedException {
        // Each step advances 500 ms of looper time and sleeps 5 ms of real time for the scan
        // thread. For example, run(20) is 40 steps: 20 s simulated and about 200 ms real sleep.
        for (int i = 0; i < seconds * 2; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(5);
        }
    }

    private static P2PShareReporter reporter() throws Exception {
        // Reads the manager's declared reporter field through reflection, with access checks
        // turned off.
        Field reporter = ShareLibraryManager.class.getDeclaredField("reporter");
        reporter.setAccessible(true);
        return (P2PShareReporter) reporter.get(ShareLibraryManager.getInstance());
    }
}
