/*
 * Sets up and tears down the app and its playback service for each test, and supplies the helpers
 * the tests use to wait for asynchronous work, move time forward and make songs. start() resets
 * the fee server, fixes the media length, re-arms the boot launcher and launches MediaActivity. It
 * then finds the start request for KGPlaybackService among the services the app asked to start,
 * and creates that service from it; stop() destroys it. settle() and advance() are static and work
 * on the shared main looper and the UiWorker executors.
 */
package com.zaltatro.framework.service.util;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.boot.launcher.BootLauncher;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.fees.FeesServer;
import com.zaltatro.common.utils.UiWorker;
import com.zaltatro.framework.service.KGPlaybackService;
import com.zaltatro.framework.service.ipc.core.IpcRegistry;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Starts the app as a user does (MediaActivity, the boot launcher after the permission flow) and
 * plays the system's part: it creates the service that the app asked to start. Every audio source
 * plays for three minutes on Robolectric's media player.
 */
public class PlaybackTestEnv {
    /**
     * Set by start(); stop() needs start() to have run.
     */
    public ServiceController<KGPlaybackService> service;

    public void start() throws Exception {
        FeesServer.reset();
        // Every source gets a 180 000 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(180_000, 0));
        // BootLauncher.getInstance keeps one launcher across tests, so its launched flag is reset
        // by reflection; otherwise the launcher would not run again.
        Field launched = BootLauncher.class.getDeclaredField("launched");
        launched.setAccessible(true);
        launched.set(BootLauncher.getInstance(), false);
        // Marks the basic permission as granted so the permission flow lets the boot launcher go
        // on.
        KGCommonApplication.setHasBasicPermission(true);
        Robolectric.buildActivity(MediaActivity.class).setup();
        Intent started;
        // Skips other started services; the loop leaves started null if the app made no request
        // for KGPlaybackService.
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null
                && !KGPlaybackService.class.getName().equals(started.getComponent().getClassName())) {
        }
        // Creates the service with the app's own intent and delivers one start command, with flags
        // 0 and start id 1.
        service = Robolectric.buildService(KGPlaybackService.class, started).create().startCommand(0, 1);
    }

    public void stop() {
        service.destroy();
    }

    /** Lets the app's worker threads and the main looper run until they have been idle a while. */
    public static void settle() throws Exception {
        ThreadPoolExecutor serial = worker("serial");
        ThreadPoolExecutor pool = worker("pool");
        // Waits up to 5 s for a countdown handed to IpcRegistry.runAsync; the result of the wait
        // is not checked.
        CountDownLatch ipc = new CountDownLatch(1);
        IpcRegistry.runAsync(ipc::countDown);
        ipc.await(5, TimeUnit.SECONDS);
        // Stops after three rounds in a row with both executors idle, or after 500 rounds of about
        // 20 ms each, roughly 10 s.
        for (int quiet = 0, i = 0; quiet < 3 && i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean idle = idle(serial) && idle(pool);
            quiet = idle ? quiet + 1 : 0;
            Thread.sleep(20);
        }
        // One more pass runs anything the last worker tasks posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ThreadPoolExecutor worker(String name) throws Exception {
        Field field = UiWorker.class.getDeclaredField(name);
        field.setAccessible(true);
        return (ThreadPoolExecutor) field.get(UiWorker.getInstance());
    }

    /**
     * Idle means nothing is running, nothing is queued and every task is counted as completed.
     */
    private static boolean idle(ThreadPoolExecutor workers) {
        return workers.getActiveCount() == 0 && workers.getQueue().isEmpty()
                && workers.getCompletedTaskCount() == workers.getTaskCount();
    }

    /**
     * Moves the main looper's clock on and runs the tasks that come due.
     */
    public static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static File audioFile(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The file holds its own name as bytes, not audio; the media player shadow gives it a
            // length anyway.
            out.write(name.getBytes());
        }
        return file;
    }

    /** A song with a file on the device; privilege 0 is free. */
    public static KGSong song(String name, int privilege) throws Exception {
        KGSong song = new KGSong("test");
        song.setSongName(name);
        song.setSingerName("Singer");
        song.setHashValue("hash-" + name);
        song.setPrivileges(privilege, 0, 0);
        song.setFilePath(audioFile(name + ".mp3").getPath());
        return song;
    }
}
