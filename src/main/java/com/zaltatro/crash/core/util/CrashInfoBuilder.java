package com.zaltatro.crash.core.util;

import android.os.Process;
import android.util.Log;

import com.zaltatro.common.entity.CrashInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Turns an exception into a crash record: its code, whether it is only a caught one, its
 * stack and time.
 */
public class CrashInfoBuilder {

    public static CrashInfo build(Throwable t, int code, boolean caught) {
        CrashInfo info = new CrashInfo();
        info.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        info.setStackTrace(Log.getStackTraceString(t));
        info.setClassName(t.getClass().getName());
        info.setPid(String.valueOf(Process.myPid()));
        info.setCode(code + (caught ? ",caught" : ""));
        info.setThrowable(t);
        return info;
    }
}
