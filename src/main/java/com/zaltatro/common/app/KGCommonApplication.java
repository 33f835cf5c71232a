/*
 * Tinker application entry point. It classifies the current process by name and loads the app's
 * dex files. Then, only for app processes whose dex loaded, it creates a CommonAppImpl and
 * forwards lifecycle, permission, toast and exit calls to it. onBaseContextAttached must run
 * before onCreate and before any static helper, because it fills the static context, main thread,
 * process type and dex result they read. In selected processes it also hooks the main thread's
 * message handler by reflection to swallow certain messages and exceptions.
 */
package com.zaltatro.common.app;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.os.SystemClock;
import android.os.strictmode.Violation;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import com.zaltatro.common.utils.LogUtils;
import com.tencent.tinker.entry.ApplicationLike;
import com.tencent.tinker.lib.listener.DefaultPatchListener;
import com.tencent.tinker.lib.patch.UpgradePatch;
import com.tencent.tinker.lib.reporter.DefaultLoadReporter;
import com.tencent.tinker.lib.reporter.DefaultPatchReporter;
import com.tencent.tinker.lib.library.TinkerLoadLibrary;
import com.tencent.tinker.lib.tinker.TinkerInstaller;

import java.lang.reflect.Field;
import java.util.concurrent.Executor;

/**
 * The static fields here are process-wide state shared with CommonAppImpl and CrashHandler; they
 * are written during onBaseContextAttached and read afterwards.
 */
public class KGCommonApplication extends ApplicationLike {
    /**
     * Compared by exact match in initProcessType; only the kma check uses FORE_PROCESS_NAME as a
     * prefix.
     */
    private final String FORE_PROCESS_NAME = "com.zaltatro.android.pw";
    private final String GAME_PLUGIN_PROCESS_NAME = "com.zaltatro.android.pw.h5plug";
    private final String GAME_SSO_PROCESS_NAME = "com.zaltatro.android.pw:share";
    private final String MESSAGE_PROCESS_NAME = "com.zaltatro.android.pw.message";
    private final String PATCH_PROCESS_NAME = "com.zaltatro.android.pw:patch";
    private final String CRASH_STATICS_PROCESS_NAME = "com.zaltatro.crash";
    private final String ZEGO_PROCESS_NAME = "com.zaltatro.android.pw.zego";
    private final String GAME_PROCESS_NAME = "com.zaltatro.android.pw.game";
    private final String KS_PROCESS_NAME = "com.zaltatro.android.pw.ks";
    private final String FAMP_PROCESS_NAME = "com.zaltatro.android.famp";

    public static final String SUPPORT_PROCESS_NAME = "com.zaltatro.android.pw.support";
    public static final String TG = "vz-KGCommonApplication";

    /**
     * Types 0 to 10 count as app processes in isKugouProcess. CRASH_STATICS_PROCESS lies above the
     * limit of 100 and -1 marks an unknown process, so neither counts.
     */
    private static final int FORE_PROCESS = 1;
    private static final int GAME_PLUGIN_PROCESS = 2;
    private static final int GAME_SSO_PROCESS = 3;
    private static final int MESSAGE_PROCESS = 4;
    private static final int PATCH_PROCESS = 5;
    private static final int CRASH_STATICS_PROCESS = 101;
    private static final int MAX_KUGOU_PROCESS_TYPE = 100;
    private static final int BACK_SUPPORT_PROCESS = 0;
    private static final int ZEGO_PROCESS = 6;
    private static final int GAME_PROCESS = 7;
    private static final int KS_PROCESS = 8;
    private static final int KMA_PROCESS = 9;
    private static final int FAMP_PROCESS = 10;

    /**
     * Null unless this is an app process whose dex loaded; static wrappers such as showMsg, exit
     * and watchRef dereference it directly.
     */
    private static CommonAppImpl mCommonAppImpl;

    protected static Application mContext;
    private static Thread mMainThread;
    public static long mStartTime;
    public static long mAllDexLoadFinishTime;
    /**
     * Result of loadAllDexes; onCreate hands it to DexFailHandler when loading failed.
     */
    public static volatile com.zaltatro.common.dex.DexLoadResult mDexLoadResult;
    private static boolean isLoadDexFile = false;
    private static KGCommonApplication commonApplication;

    //当前进程的进程名
    public static String processName;

    public static long systemSize = 0;
    public static boolean isExiting = false;

    public static final String INTENT_ACTION_STOP_SERVICES = "intent_action_stop_services";

    //git版本号
    public static int gitVersion = 0;

    public static final boolean isBuildedByAS = false;
    //当前进程的进程类型
    public static int processType = -1;
    /**
     * CrashHandler reports this alongside processType, which shows whether a value of -1 means not
     * yet classified or an unknown name.
     */
    public static boolean hasInitProcessType;
    static boolean isRestore = false;
    //性能优化的时间统计
    protected static BootTimeMonitor sTimeMonitor = new BootTimeMonitor(MAX_KUGOU_PROCESS_TYPE);

    /**
     * Keeps the instance so the static setHasBasicPermission can call onPermissionGranted.
     */
    public KGCommonApplication(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
        commonApplication = this;
    }

    @Override
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        try {
            // Failures in Tinker install or native ABI setup are swallowed, so startup continues
            // without them.
            TinkerInstaller.install(this, new DefaultLoadReporter(getApplication()), new DefaultPatchReporter(getApplication()), new DefaultPatchListener(getApplication()), KGTinkerResultService.class, new UpgradePatch());
            TinkerLoadLibrary.installNavitveLibraryABI(getApplication(), "armeabi");
        } catch (Exception e) {

        }
        // Taken after the Tinker install; onAppCreated subtracts it to log the time up to the end
        // of onCreate.
        mStartTime = SystemClock.elapsedRealtime();
        Log.i("vz-KGCommonApplication", "attachBaseContext mStartTime:" + mStartTime);

        mContext = getApplication();

        // Records the thread running attach, which getMainThread returns.
        mMainThread = Thread.currentThread();
        systemSize = com.zaltatro.common.dex.SystemInfo.getSystemSize();
        // Must come before every process-type check below, since they all read processType.
        initProcessType();

        checkPatchState();
        Log.e("MultiDex", "start load all Dex");
        //为方便分析各个时间点做计时

        sTimeMonitor.record("loadAllDexes() start");
        // Sets isLoadDexFile from the result; isDexLoaded returns false until this has run.
        loadAllDexes();
        mAllDexLoadFinishTime = System.currentTimeMillis();
        sTimeMonitor.record("loadAllDexes() end");

        long t2 = SystemClock.elapsedRealtime();
        long t = t2 - mStartTime;
        Log.e("MultiDex", "end load all Dex cost time " + t);

        //当前进程是酷狗进程
        if (isKugouProcess()) {
            // App processes report the dex load outcome whether or not it succeeded.
            com.zaltatro.common.dex.init.DexInitHelper.onDexLoaded(getApplication(), isDexLoaded());
        }

        if (isCrashStaticsProcess()) {
            Log.e("vz-KGUncaughtHandler", "-------------- 崩溃统计进程启动attachBaseContext --------------");
            // The crash process starts CrashMonitor here; it never reaches CommonAppImpl because
            // type 101 is not an app type.
            com.zaltatro.crash.CrashMonitor.init(mContext);//崩溃监听
        }

        // The message hook goes into support, fore and message processes, before the app-process
        // and dex checks below.
        if (isSupportProcess() || isForeProcess() || processType == MESSAGE_PROCESS) {
            catchRemoteServiceException(base);
        }
        // Non-app processes and failed dex loads stop here and leave mCommonAppImpl null; onCreate
        // repeats the same checks before using it.
        if (!isKugouProcess()) {
            return;
        }
        if (!isDexLoaded()) {
            return;
        }
        // The constructor runs the permission check, so the flag is known before onAppAttached
        // decides whether to start the boot launcher.
        mCommonAppImpl = new CommonAppImpl();
        mCommonAppImpl.onAppAttached(this);
        Log.e("burone-tinker", "KGCommonApplication hotfix success");
    }

    private void initProcessType() {
        // Maps the process name to a type. For example, "com.zaltatro.android.pw.kma2" matches the
        // kma prefix and gets 9, while an unlisted name gets -1.
        processName = com.zaltatro.common.utils.ProcessUtils.getProcessName(getApplication());

        if (FORE_PROCESS_NAME.equals(processName)) {//com.zaltatro.android.pw进程
            processType = FORE_PROCESS;//主进程

        } else if ("com.zaltatro.android.pw.support".equals(processName)) {
            // This literal is the same string as SUPPORT_PROCESS_NAME.
            processType = BACK_SUPPORT_PROCESS;
        } else if (GAME_PLUGIN_PROCESS_NAME.equals(processName)) {//游戏加载进程
            processType = GAME_PLUGIN_PROCESS;
        } else if (GAME_SSO_PROCESS_NAME.equals(processName)) {//游戏sso进程
            processType = GAME_SSO_PROCESS;
        } else if (MESSAGE_PROCESS_NAME.equals(processName)) {//消息进程
            processType = MESSAGE_PROCESS;
        } else if (PATCH_PROCESS_NAME.equals(processName)) {//补丁进程
            processType = PATCH_PROCESS;
        } else if (CRASH_STATICS_PROCESS_NAME.equals(processName)) {//异常捕获进程
            processType = CRASH_STATICS_PROCESS;
        } else if (ZEGO_PROCESS_NAME.equals(processName)) {
            processType = ZEGO_PROCESS;//zego_live进程
        } else if (GAME_PROCESS_NAME.equals(processName)) {
            processType = GAME_PROCESS;//game Process进程
        } else if (KS_PROCESS_NAME.equals(processName)) {
            processType = KS_PROCESS;//ks进程
        } else if (processName.startsWith(FORE_PROCESS_NAME + ".kma")) {
            processType = KMA_PROCESS;//kma进程
        } else if (FAMP_PROCESS_NAME.equals(processName)) {
            processType = FAMP_PROCESS;//famp进程
        } else {
            processType = -1;//其他进程
        }
        hasInitProcessType = true;
        Log.i("KGCommonApplication", "initProcessType " + processName + ", " + processType);
    }

    private void checkPatchState() {
        com.zaltatro.android.support.patch.PatchStateChecker.check(getContext());
    }

    private void loadAllDexes() {
        mDexLoadResult = com.zaltatro.common.dex.DexLoader.with(getApplication()).loadAll(sTimeMonitor);
        isLoadDexFile = mDexLoadResult.loaded;
    }

    @Override
    public void onCreate() {
        // On API 24 and above in app processes, this call runs before super.onCreate; its
        // exceptions are printed and startup continues.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && isKugouProcess()) {
            try {
                net.wequick.small.h.a(getApplication());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onCreate();
        if (isKugouProcess()) {
            // A dex load failure goes to DexFailHandler, and CommonAppImpl, which was never
            // created in that case, is left untouched.
            if (!isDexLoaded()) {
                com.zaltatro.android.support.dexfail.DexFailHandler.with(getApplication()).handle(mDexLoadResult);
            } else {
                // Processes already permitted get permission setup and monitoring now; otherwise
                // setHasBasicPermission runs them later.
                if (com.zaltatro.common.app.CommonAppImpl.isBasicPermitted()) {
                    mCommonAppImpl.onPermissionReady();
                    mCommonAppImpl.initMonitor();
                }
                // Runs whether or not permission was present, after the permission steps when they
                // apply.
                mCommonAppImpl.onAppCreated();
            }
        }
    }


    /**
     * 当前进程是否有基础权限
     */
    public static boolean hasBasicPermission() {
        // Both branches return the same static flag; non-fore processes had it set to true at
        // construction.
        return !isForeProcess() ? com.zaltatro.common.app.CommonAppImpl.isBasicPermittedNonFore() : com.zaltatro.common.app.CommonAppImpl.isBasicPermitted();
    }

    /**
     * Updates the flag before running setup. It needs commonApplication and mCommonAppImpl, so it
     * works only in an app process whose dex loaded.
     */
    public static void setHasBasicPermission(boolean hasBasicPermission) {
        CommonAppImpl.setBasicPermitted(hasBasicPermission);
        commonApplication.onPermissionGranted();
    }

    /**
     * Protected so a subclass can extend the grant handling; initMonitor re-reads the flag that
     * was just updated.
     */
    protected void onPermissionGranted() {
        mCommonAppImpl.onPermissionReady();
        mCommonAppImpl.initMonitor();
    }

    public static boolean isDexLoaded() {
        return isLoadDexFile;
    }

    public static void watchRef(final Object object) {
        mCommonAppImpl.watchRef(object);
    }

    public static Context getContext() {
        return mContext;
    }


    public static Application getAttachApplication() {
        return mContext;
    }

    public static Thread getMainThread() {
        return mMainThread;
    }

    /**
     * 例如com.kugou.android.pw进程，com.zaltatro.android.pw.support进程
     */
    public static boolean isKugouProcess() {
        // Logs on every call. Types 0 to 99 count, so support (0) and famp (10) are app processes
        // while crash (101) and unknown (-1) are not.
        Log.i("exit", "processType: " + processType + " MAX_KUGOU_PROCESS_TYPE : " + 100);
        return ((processType >= 0 && processType < 100));
    }

    /**
     * support进程
     */
    public static boolean isSupportProcess() {
        return processType == 0;
    }

    /**
     * 主进程
     */
    public static boolean isForeProcess() {
        return processType == 1;
    }

    /**
     * 崩溃监听进程
     */
    public static boolean isCrashStaticsProcess() {
        return processType == 101;
    }

    /**
     * 游戏h5进程
     */
    public static boolean isGamePluginProcess() {
        return processType == 2;
    }

    /**
     * 游戏sso进程
     */
    public static boolean isGameSSOProcess() {
        return processType == 3;
    }

    public static boolean isKmaProcess() {
        return processType == 9;
    }

    public static boolean isKmaActivity(Context context) {
        if (context != null) {
            try {
                // Only the direct superclass's simple name is compared, so a class two levels
                // below KMAParentActivity returns false; a null context also returns false.
                if (TextUtils.equals(context.getClass().getSuperclass().getSimpleName(), "KMAParentActivity"))
                    return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 游戏进程
     */
    public static boolean isGameProcess() {
        return processType == 7;
    }

    /**
     * 获取apk包名
     */
    public static String getAppPackageName() {
        return mContext.getPackageName();
    }

    public static void showMsg(String msg, int duration) {
        mCommonAppImpl.showMsg(msg, duration);
    }

    public static void showMsg(String msg) {
        mCommonAppImpl.showMsg(msg);
    }

    public static void showLongMsg(String msg) {
        mCommonAppImpl.showLongMsg(msg);
    }

    public static void showNoRepeatLongMsg(String msg) {
        mCommonAppImpl.showNoRepeatLongMsg(msg);
    }

    public static void exit() {
        mCommonAppImpl.exitApp();
    }

    public static void setIsRestore(boolean isRestore) {
        KGCommonApplication.isRestore = isRestore;
    }

    public static boolean isRestore() {
        return isRestore;
    }

    /**
     * 拦截主线程Handler的消息，捕获RemoteServiceException和BadTokenException
     */
    private void catchRemoteServiceException(Context context) {
        // Any reflection failure along the chain is caught at the bottom and only logged, leaving
        // the handler unhooked.
        try {
            // Unwraps nested ContextWrappers down to the innermost base context, which is expected
            // to declare mPackageInfo.
            while (context instanceof ContextWrapper) {
                Context baseContext = ((ContextWrapper) context).getBaseContext();
                if (baseContext == null) {
                    break;
                }
                context = baseContext;
            }
            Field mPackageInfoFiled = context.getClass().getDeclaredField("mPackageInfo");
            mPackageInfoFiled.setAccessible(true);
            final Object packageInfo = mPackageInfoFiled.get(context);

            Field mActivityThreadFiled = packageInfo.getClass().getDeclaredField("mActivityThread");
            mActivityThreadFiled.setAccessible(true);
            Object mActivityThread = mActivityThreadFiled.get(packageInfo);

            // mH is the ActivityThread Handler that dispatches system messages on the main thread;
            // its mCallback is consulted before Handler.handleMessage.
            Field mHFiled = mActivityThread.getClass().getDeclaredField("mH");
            mHFiled.setAccessible(true);
            final Handler mH = (Handler) mHFiled.get(mActivityThread);

            // mCallback is declared on Handler, so the field is looked up on mH's superclass; this
            // assumes mH directly extends Handler.
            Field mCallbackFiled = mH.getClass().getSuperclass().getDeclaredField("mCallback");
            mCallbackFiled.setAccessible(true);
            final Handler.Callback originalCallback = (Handler.Callback) mCallbackFiled.get(mH);
            // The previous callback is kept and consulted for ordinary messages, so an earlier
            // hook still runs.
            mCallbackFiled.set(mH, new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    boolean reset = false;
                    //如果处理RemoteServiceException
                    if (msg.what == 134 && msg.obj != null && msg.obj instanceof String) {
                        // Such messages are logged and consumed, so mH never processes them.
                        Log.e("vz-KGCommonApplication", "Catch RemoteServiceException: " + (String) msg.obj);
                        reset = true;
                        //如果处理APPLICATION_INFO_CHANGED
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && msg.what == 156) {
                        Log.e("burone-tinker", "get msg APPLICATION_INFO_CHANGED. obj = " + msg.obj);
                        // Consumed when the package's resource directory contains "tinker", so mH
                        // does not act on it; otherwise mH processes it normally.
                        reset = isHotfixState(mH, msg, packageInfo);
                    } else {
                        try {
                            //调用原有的handler处理消息
                            if (originalCallback != null) {
                                reset = originalCallback.handleMessage(msg);
                            }
                            // On Philips devices, messages 107 and 100 that the original callback
                            // left unconsumed are dispatched to mH here, inside the try, so their
                            // exceptions reach the catch below. The message is then consumed so mH
                            // does not run it a second time.
                            if (!reset && (msg.what == 107 || msg.what == 100) && Build.BRAND.equalsIgnoreCase("Philips")) {
                                mH.handleMessage(msg);
                                reset = true;
                            }
                        } catch (Exception e) {
                            // Every exception here is swallowed by consuming the message. Only
                            // BadTokenExceptions from messages 107 or 100 with matching text are
                            // reported, and in debug builds reportBadToken rethrows out of this
                            // callback.
                            if (msg.what == 107 || msg.what == 100) {
                                if (e instanceof WindowManager.BadTokenException) {
                                    if (e.getMessage().contains("Unable to add window")
                                            || e.getMessage().contains("permission denied for window type")) {
                                        CommonAppImpl.reportBadToken((WindowManager.BadTokenException) e);
                                    }
                                }
                            }
                            reset = true;
                        }
                    }
                    //返回true不再向下传递。否则消息会交给mH.handleMessage()。
                    return reset;
                }

                /**
                 * 判断是热修复状态还是基线状态
                 */
                private boolean isHotfixState(Handler handler, Message msg, Object packageInfo) {
                    try {
                        Field mResDirFiled = packageInfo.getClass().getDeclaredField("mResDir");
                        mResDirFiled.setAccessible(true);
                        String mResDir = (String) mResDirFiled.get(packageInfo);
                        // A resource directory path containing "tinker" is treated as the hotfix
                        // state; a reflection failure falls through to the normal state.
                        if (mResDir != null && mResDir.contains("tinker")) {
                            Log.e("burone-tinker", "Hotfix state, do nothing. resDir = " + mResDir);
                            return true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Log.e("burone-tinker", "Normal state, do what was asked to do.");
                    return false;
                }
            });

        } catch (Exception e) {
            Log.e("vz-KGCommonApplication", "Catch RemoteServiceException failed: " + e);
        }
    }

    /**
     * Sets a StrictMode VM policy only in debug builds, on API 28 and above, in app processes. It
     * logs leaked SQLite and closable objects and adds them to the DropBox. Each dispatch to the
     * listener executor installs StrictModeExceptionHandler as the default uncaught handler,
     * replacing any handler set before it, and records through ViolationRecorder.
     */
    private void openStrictMode() {
        if (LogUtils.isDebug()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && isKugouProcess()) {
                final StrictModeExceptionHandler uncaughtHandler = new StrictModeExceptionHandler();
                StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                        .detectLeakedSqlLiteObjects()
                        .detectLeakedClosableObjects()
                        .penaltyLog()
                        .penaltyDropBox()
                        .penaltyListener(new Executor() {
                            @Override
                            public void execute(Runnable runnable) {
                                Thread.setDefaultUncaughtExceptionHandler(uncaughtHandler);
                                com.zaltatro.common.app.devtools.strict.ViolationRecorder.record();
                            }
                        }, new StrictMode.OnVmViolationListener() {
                            @Override
                            public void onVmViolation(Violation violation) {
                            }
                        })
                        .build());
            }
        }
    }
}
