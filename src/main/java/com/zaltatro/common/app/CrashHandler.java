/*
 * Installs a process-wide uncaught exception handler. While enabled, it builds a report with
 * process details, sends it from a worker thread, and waits up to five seconds. It then passes the
 * exception on to the handler that was the default at first install. install creates the singleton
 * once and later calls only re-enable it; disable leaves it installed but skips reporting. For
 * class loading and verification failures it also scans logcat and appends the matching verifier
 * lines.
 */
package com.zaltatro.common.app;

import android.annotation.SuppressLint;
import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.zaltatro.android.support.dexfail.report.DexFailCrash;
import com.zaltatro.android.support.dexfail.report.DexFailReporter;
import com.zaltatro.common.entity.CrashInfo;
import com.tencent.tinker.loader.shareutil.ShareTinkerInternals;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CrashHandler implements Thread.UncaughtExceptionHandler{
    /**
     * 0 means the code has not been read yet; install retries the lookup on each call until a
     * non-zero code is obtained.
     */
    private static int versionCode = 0;
    /**
     * The single handler, created by the first install and kept for the life of the process.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile CrashHandler instance;

    /**
     * Cleared by disable; when false, the exception is still chained to defaultHandler.
     */
    private boolean enabled = true;
    private final Application application;

    //系统默认的UncaughtException处理类
    private final Thread.UncaughtExceptionHandler defaultHandler;

    /**
     * Captures whatever default handler existed before install replaced it, so uncaughtException
     * can chain to it.
     */
    private CrashHandler(final Application application) {
        this.application = application;
        //复制一份默认系统主线程异常处理
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    public static void install(final Application application){
        if (versionCode == 0) {
            try {
                versionCode = application.getPackageManager().getPackageInfo(application.getPackageName(), 0).versionCode;
            } catch (Exception ignored) {

            }
        }
        // A later install keeps the first application and chained handler and only re-enables
        // reporting.
        if (instance != null) {
            instance.enabled = true;
        } else {
            instance = new CrashHandler(application);
            Thread.setDefaultUncaughtExceptionHandler(instance);
        }
    }

    public static void disable(){
        if (instance != null) {
            instance.enabled = false;
        }
    }

    @Override
    public void uncaughtException(final Thread t, final Throwable e) {
        // Reporting blocks the crashing thread for up to five seconds before the exception is
        // chained on.
        if (enabled){
            sendCrashAndWait(versionCode, buildCrashMessage(t, ShareTinkerInternals.getExceptionCauseString(e)), e);
        }
        //交给系统默认的处理类
        if (defaultHandler != null) {
            // The previous handler finishes the crash handling; if there was none, nothing further
            // runs here.
            defaultHandler.uncaughtException(t, e);
        }
    }

    private String buildCrashMessage(Thread t, String msg) {
        // A null or empty cause string is returned unchanged, without process details.
        if (!TextUtils.isEmpty(msg)) {
            String tname = t == null ? "thread null" : t.getName();
            if (tname == null) {
                tname = "name null";
            }
            StringBuilder sb = new StringBuilder();
            sb.append("【Boot崩溃捕捉器】 \n");
            sb.append("进程信息：")
                    .append("@name:").append(KGCommonApplication.processName)
                    .append("@pid:").append(android.os.Process.myPid())
                    .append("@type:").append(KGCommonApplication.processType)
                    .append("@typeInit:").append(KGCommonApplication.hasInitProcessType)
                    .append("@crashThread:").append(tname)
                    .append("\n");
            sb.append(msg);

            //遍历Log，获取校验失败的日志
            if (msg.contains("NoClassDefFoundError") || msg.contains("VerifyError"))
            {
                // Dumps the log with logcat -d, stops after 10000 lines, and keeps only lines
                // containing both "dalvikvm" and "VFY:"; any failure leaves the message without
                // them.
                try
                {
                    Process process = Runtime.getRuntime().exec("logcat -d");
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                    String lineLog = "";
                    for (int i = 0; i < 10000 && (lineLog = bufferedReader.readLine()) != null; i++) {
                        if (lineLog.contains("dalvikvm") && lineLog.contains("VFY:"))
                        {
                            sb.append(lineLog).append("\n");
                        }
                    }
                } catch (Exception ignored){

                }

            }
            msg = sb.toString();
        }
        return msg;
    }

    private void sendCrashAndWait(int versionCode, String stacktrace, Throwable ex) {
        final Object lock = new Object();
        // The report runs on a new thread while this thread waits on a private lock, which the
        // task notifies in its finally block.
        new Thread(new CrashReportTask(versionCode, lock, stacktrace, ex)).start();

        synchronized (lock) {
            //等待报错任务完成，最长等待5秒,5秒后不管有没有发送成功，直接往下执行
            try {
                // A timed wait that returns on notify or after 5000 ms, whichever comes first;
                // interruption is ignored.
                lock.wait(5 * 1000);
            } catch (InterruptedException ignored) {
            }
        }
        Log.e("b65536", "sendCrashForTinker end.");
    }

    /**
     * An inner class holding the report data and the lock it must release when done.
     */
    private class CrashReportTask implements Runnable {
        private final int versionCode;
        private final Object lock;
        private String stackTrace;
        private Throwable throwable;

        private CrashReportTask(int versionCode, Object lock, String stackTrace, Throwable throwable) {
            this.versionCode = versionCode;
            this.lock = lock;
            this.stackTrace = stackTrace;
            this.throwable = throwable;
        }

        @Override
        public void run() {
            try {
                // Builds a CrashInfo from the timestamp, trace, class name, pid and code 1008,
                // then hands it to DexFailReporter. If date formatting fails, the time is left
                // empty.
                CrashInfo entity = new CrashInfo();
                String exceptionTime = "";
                try {
                    exceptionTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis()));
                } catch (Exception ignore) {

                }
                entity.setTime(exceptionTime);
                entity.setStackTrace(stackTrace);
                entity.setClassName(KGCommonApplication.class.getName());
                entity.setPid(String.valueOf(android.os.Process.myPid()));
                entity.setCode(String.valueOf(1008));
                entity.setThrowable(throwable);
                DexFailCrash kgun = new DexFailCrash(versionCode, entity);
                try {
                    DexFailReporter.report(kgun);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (OutOfMemoryError error) {
//喔天哟，连内存都不够了
            } finally {
                // The lock is notified even after an OutOfMemoryError or a reporter failure, so
                // the waiting crash thread is released at once instead of timing out.
                if (lock != null) {
                    synchronized (lock) {
                        lock.notifyAll();
                    }
                }
            }
            // Runs after the lock is released; only a support process kills itself here, while the
            // others are left to the chained handler.
            if (KGCommonApplication.isSupportProcess()) {
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }
    }
}
