package com.zaltatro.common.useraccount;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.zaltatro.common.environment.EnvironmentUtils;
import com.zaltatro.common.useraccount.app.KgUserLoginAndRegActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import backend.Account;
import backend.BackendServer;
import musicapp.QuickLoginApp;

/**
 * Test helper: signs an account held by the backend stand-in in through the app's own login path
 * (login screen, agreement box, one-key login through the main music app stand-in, token exchange,
 * account login). Call BackendServer.reset() first, then e.g.
 * {@code SignIn.as(BackendServer.get(AccountEndpoints.class).add("alice", "Alice"))}.
 */
public final class SignIn {

    public static void as(Account account) throws Exception {
        oneKeyLogin(open(account));
    }

    /** Ticks the agreement box on the opened login screen, logs in with one key and closes it. */
    public static void oneKeyLogin(ActivityController<KgUserLoginAndRegActivity> login) throws Exception {
        ((CheckBox) login.get().findViewById(R.id.kg_login_agreement_check)).setChecked(true);
        // The box is ticked before this click, so the one-key login runs with the agreement
        // accepted.
        login.get().findViewById(R.id.kq_onekey_login).performClick();
        Intent request = awaitQuickLoginRequest(login.get());
        login.newIntent(QuickLoginApp.answer(request));
        // Waits for both conditions: logged in and the screen finishing.
        waitFor(() -> EnvironmentUtils.isLogin() && login.get().isFinishing());
        // The login broadcast was sent before the screen finished: deliver it while it listens.
        shadowOf(Looper.getMainLooper()).idle();
        // The activity is driven through its full teardown so it does not stay live after sign-in.
        login.pause().stop().destroy();
    }

    /**
     * Installs the main music app stand-in, signed in as the account, and opens the login screen.
     */
    public static ActivityController<KgUserLoginAndRegActivity> open(Account account) throws Exception {
        BackendServer.start();
        PackageInfo app = new PackageInfo();
        app.packageName = QuickLoginApp.PACKAGE;
        app.applicationInfo = new ApplicationInfo();
        app.applicationInfo.packageName = QuickLoginApp.PACKAGE;
        app.applicationInfo.dataDir = Files.createTempDirectory("musicapp").toString();
        app.applicationInfo.metaData = new Bundle();
        // The quick-login version is published as application meta-data, where the installed
        // package's info carries it.
        app.applicationInfo.metaData.putInt("quick_login_version", QuickLoginApp.QUICK_LOGIN_VERSION);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
        ComponentName answerer = new ComponentName(QuickLoginApp.PACKAGE, QuickLoginApp.PACKAGE + ".QuickLoginActivity");
        // Default category plus the scheme and authority given; a null port matches any port, so
        // the app's quick-login request resolves to the answerer component.
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("kugou");
        filter.addDataAuthority("start.quicklogin", null);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(answerer);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(answerer, filter);
        QuickLoginApp.signIn(RuntimeEnvironment.getApplication(), account);
        ActivityController<KgUserLoginAndRegActivity> login = Robolectric.buildActivity(KgUserLoginAndRegActivity.class).setup();
        TextView name = login.get().findViewById(R.id.kq_onekey_user_name);
        waitFor(() -> name.getText().length() > 0);
        return login;
    }

    /** The quick-login intent that the app sent to the main music app. */
    public static Intent awaitQuickLoginRequest(KgUserLoginAndRegActivity activity) throws Exception {
        // A one-slot array lets the lambda hand back the intent it found, since captured locals
        // must stay effectively final.
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Runs the main looper until the condition holds (background requests answer meanwhile). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The deadline is 10,000 ms of real time; the condition is checked before each pass, so
        // one that already holds returns at once. Each pass idles the main looper and sleeps 5 ms
        // so background threads can post their answers.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }
}
