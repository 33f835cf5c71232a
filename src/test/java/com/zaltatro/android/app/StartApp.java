/*
 * A single test method runs the whole start in order: backend, activity, permission notice,
 * pending services, then the requested screen, a drawn frame and a dump of its texts. Each step
 * relies on the previous one having run on the main looper. The screen's views are read straight
 * off the decor view after a forced layout. System properties are the only input, and each one has
 * a default.
 */
package com.zaltatro.android.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltatro.common.permission.PermissionHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

import static com.zaltatro.common.msgcenter.uikitmsg.api.MsgCenterDataTest.clickText;

/**
 * The program's start under Robolectric (not part of the test suite):
 * {@code mvn -q install -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false [-Dscreen=<class>] [-Dargs=k=v,...]
 * [-Dshot=file.png] [-Dpermit=false]}. Creates the application through the manifest, launches
 * MediaActivity, allows the start's permissions (unless -Dpermit=false), opens the named
 * fragment (through startFragment) or activity (through an Intent), writes a screenshot and
 * prints the screen's texts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        backend.BackendServer.start();
        MediaActivity media = Robolectric.buildActivity(MediaActivity.class).setup().get();
        Application app = RuntimeEnvironment.getApplication();
        Dialog notice = ShadowDialog.getLatestDialog();
        // The notice is answered only when -Dpermit isn't "false" and a dialog is actually
        // showing. A start without a notice skips this step.
        if (!"false".equals(System.getProperty("permit")) && notice != null && notice.isShowing()) {
            // The user allows the start's permissions: the notice's "允许", then the system's dialog.
            shadowOf(app).grantPermissions(PermissionHandler.permissions);
            clickText(notice.getWindow().getDecorView(), "允许");
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The system's part: it creates the services that the app started.
        Intent service;
        // Robolectric only records startService calls, so each recorded intent is built into its
        // service, created and given one start command with flags 0 and id 1. Services started in
        // the meantime are picked up by the same loop.
        while ((service = shadowOf(app).getNextStartedService()) != null) {
            Robolectric.buildService(Class.forName(service.getComponent().getClassName()).asSubclass(Service.class), service)
                    .create().startCommand(0, 1);
        }
        Activity shown = media;
        String screen = System.getProperty("screen", "");
        Bundle args = new Bundle();
        // Each comma-separated pair is split at its first '=', so -Dargs=a=1,b=x=y gives a → "1"
        // and b → "x=y". Pairs without '=' are skipped, and so is the default empty property.
        // Values are always stored as strings.
        for (String pair : System.getProperty("args", "").split(",")) {
            if (pair.contains("=")) {
                args.putString(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
            }
        }
        if (!screen.isEmpty()) {
            Class<?> cls = Class.forName(screen);
            // Fragments go through startFragment. Any other class is started as an activity and
            // built from the captured intent, so its extras arrive.
            if (Fragment.class.isAssignableFrom(cls)) {
                media.startFragment(cls.asSubclass(Fragment.class), args);
            } else {
                media.startActivity(new Intent(media, cls).putExtras(args));
                Intent started = shadowOf(media).getNextStartedActivity();
                shown = Robolectric.buildActivity(cls.asSubclass(Activity.class), started).setup().get();
            }
        }
        // The looper is idled so that posted fragment changes and start work finish before
        // drawing.
        shadowOf(Looper.getMainLooper()).idle();
        View root = shown.getWindow().getDecorView();
        // An exact 720×1280 measure and layout fixes the size the frame is drawn at, matching the
        // bitmap.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The PNG goes to the path in -Dshot, or to screen.png in the working directory, at full
        // quality.
        String shot = System.getProperty("shot", "screen.png");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + shown.getClass().getName()
                + (screen.isEmpty() ? "" : " / " + screen) + ", screenshot: " + shot);
        printTexts(root);
        // A dialog still showing at the end is printed after the screen.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog:");
            printTexts(dialog.getWindow().getDecorView());
        }
    }

    /**
     * Skips a view that isn't VISIBLE together with its whole subtree, and skips text views with
     * empty text. Everything else is printed depth-first, indented by two spaces.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
