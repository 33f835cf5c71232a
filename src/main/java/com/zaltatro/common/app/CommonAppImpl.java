/*
 * Holds the per-process app setup that KGCommonApplication delegates to. The constructor records
 * whether basic permission is present, and onAppAttached starts debug tooling and the boot
 * launcher. onPermissionReady, initMonitor and onAppCreated then follow, either from onCreate or
 * from a later permission grant. The permission flag is static, so all instances and the static
 * accessors share one value, and toasts go through a ToastHelper built on first use from the
 * context captured in onAppAttached.
 */
package com.zaltatro.common.app;

import android.app.Application;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;
import android.view.WindowManager;

import com.zaltatro.android.app.boot.launcher.BootLauncher;
import com.zaltatro.common.app.debug.impl.DebugApplication;
import com.zaltatro.common.app.devtools.IDebugApp;
import com.zaltatro.common.app.monitor.MonitorConfig;
import com.zaltatro.common.app.monitor.MonitorManager;
import com.zaltatro.common.app.toast.ToastHelper;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.datacollect.model.event.AppEventType;
import com.zaltatro.common.permission.PermissionHandler;
import com.zaltatro.common.statistics.core.StatisticsManager;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.crash.CrashReporter;
import com.zaltatro.framework.component.ComponentManager;
import com.zaltatro.framework.setting.prefs.SettingPrefs;

public class CommonAppImpl {
    private Application appContext;
    private KGCommonApplication application;
    /**
     * Starts false and is assigned only by initPermission and setBasicPermitted.
     */
    private static boolean basicPermission = false;
    public static String widgetSettingKey = "widget";

    CommonAppImpl() {
        initPermission();
    }

    /**
     * 初始权限检查
     */
    private void initPermission() {
        // Passing false for initialize checks only that the permission class exists, without
        // running its static initializers; if it is absent, this process is treated as
        // unpermitted.
        try {
            Class.forName("com.zaltatro.common.permission.KGPermission", false, KGCommonApplication.getContext().getClassLoader());
        } catch (ClassNotFoundException e) {
            basicPermission = false;
            return;
        }

        // Only the fore process queries real permission state; every other process is assumed
        // permitted, so initMonitor and onCreate's permission branch are not held back there.
        if (KGCommonApplication.isForeProcess()) {
            basicPermission = PermissionHandler.hasBasicPermission(KGCommonApplication.getContext());
        } else {
            basicPermission = true;
        }
        Log.d("zlx_permission", "fore: " + KGCommonApplication.isForeProcess() + " permission: " + basicPermission);
    }

    static boolean isBasicPermitted() {
        return basicPermission;
    }

    /**
     * Returns the same flag as isBasicPermitted; hasBasicPermission chooses between the two by
     * process type.
     */
    static boolean isBasicPermittedNonFore() {
        return basicPermission;
    }

    static void setBasicPermitted(boolean permission) {
        basicPermission = permission;
    }

    private ToastHelper helper;
    private IDebugApp debugApp;

    /**
     * Called from KGCommonApplication.onBaseContextAttached after dex loading. appContext must be
     * set here before getHelper or debugApp use it. If DebugApplication fails, the failure is
     * printed and debugApp stays null, which onAppCreated and watchRef check for.
     */
    void onAppAttached(KGCommonApplication application) {
        InviteContract.getInstance().onAttach();
        this.application = application;
        appContext = application.getApplication();

        if (LogUtils.isDebug()) {
            try {
                debugApp = new DebugApplication();
                debugApp.onAttach(appContext);
            } catch (Throwable ignore) {
                ignore.printStackTrace();
            }
        }
        // The boot launcher runs only in the fore process, and only if permission was already
        // present when this object was constructed.
        if (KGCommonApplication.isForeProcess() && isBasicPermitted()) {
            BootLauncher.getInstance().launch();
        }
    }

    void onAppCreated() {
        InviteContract.getInstance().onCreate();
        if (debugApp != null) {
            debugApp.onCreate(appContext);
        }
        ComponentManager.getInstance().register(new com.zaltatro.common.component.CommonComponent());
        long t2 = SystemClock.elapsedRealtime();
        long t = t2 - KGCommonApplication.mStartTime;
        LogUtils.debug("exit", "KGCommonApplication.onCreate时长:" + t);
    }

    /**
     * 权限授权之后调用
     */
    void onPermissionReady() {
        // Runs once permission is known: from onCreate when it was already granted, or from
        // setHasBasicPermission after a grant. LogUtils is initialized before skin setup.
        LogUtils.init();
        if (KGCommonApplication.isForeProcess()) {
            com.zaltatro.common.skinpro.manager.SkinManager.getInstance().init();
        }
    }

    //监控模块
    void initMonitor() {
        // Returns early without permission, so a call from an unpermitted fore process does
        // nothing until setHasBasicPermission calls it again.
        if (!KGCommonApplication.hasBasicPermission()) {
            return;
        }
        try {
            // Monitoring starts only in fore or support processes on API 16 and above. If the
            // monitor classes are missing, the resulting NoClassDefFoundError is swallowed by the
            // second catch.
            if ((KGCommonApplication.isForeProcess() || KGCommonApplication.isSupportProcess())
                    && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                MonitorManager.getInstance().setConfig(new MonitorConfig());
                MonitorManager.getInstance().start();
            }
        } catch (Exception e) {
            Log.d("zlx_monitor", "err: ");
        } catch (NoClassDefFoundError ncd) {
            //监控类缺失时忽略
        }
    }

    void exitApp() {
        if (LogUtils.isLogEnabled) {
            LogUtils.info("Exit001", "调用KGCommonApplication.exit(), is fore = " + KGCommonApplication.isForeProcess());
        }
        try {
            // Statistics are flushed before shutdown. Any Exception or Error raised in this block
            // is printed and does not stop the exit steps below.
            StatisticsManager.getInstance().flush();
            StatisticsManager.getInstance().shutdown();

            //退出时重置widget设置
            SettingPrefs.getInstance().putInt(widgetSettingKey, 0);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error error) {
            error.printStackTrace();
        }
        // The exit event is collected only in the fore process, before ExitHelper.exit runs in
        // every process.
        if (KGCommonApplication.isForeProcess()) {
            Log.d("siganid", "KGCommonApplication.isForeProcess():" + KGCommonApplication.isForeProcess());
            DataCollector.getInstance().collect(AppEventType.AppExit);
        }
        com.zaltatro.common.exit.ExitHelper.exit();
    }

    void watchRef(final Object object) {
        if (LogUtils.isDebug()) {
            if (debugApp != null) {
                debugApp.watchRef(object);
            }
        }
    }

    /**
     * Created lazily and relies on appContext having been set in onAppAttached.
     */
    private ToastHelper getHelper() {
        if (helper == null) {
            helper = new ToastHelper(appContext);
        }
        return helper;
    }

    static void reportBadToken(final WindowManager.BadTokenException e) {
        // Debug builds rethrow the bad token exception so it surfaces; other builds only report it
        // to CrashReporter.
        if (DeviceUtils.isDebugVersion()) {
            throw e;
        }
        CrashReporter.reportException(e);
    }

    void showMsg(String msg, int duration) {
        getHelper().show(msg, duration);
    }

    void showMsg(String msg) {
        getHelper().show(msg);
    }

    void showLongMsg(String msg) {
        getHelper().showLong(msg);
    }

    void showNoRepeatLongMsg(String msg) {
        getHelper().showNoRepeatLong(msg);
    }
}
