/*
 * Mutable record of one crash, filled field by field through setters. toString renders it as
 * key=value lines for time, code, pid and class, followed by the raw stack trace.
 */
package com.zaltatro.common.entity;

/**
 * One crash as it is reported.
 */
public class CrashInfo {
    private String time;
    private String stackTrace;
    private String className;
    private String pid;
    private String code;
    private Throwable throwable;

    public void setTime(String time) {
        this.time = time;
    }

    public void setStackTrace(String stackTrace) {
        this.stackTrace = stackTrace;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setThrowable(Throwable throwable) {
        this.throwable = throwable;
    }

    @Override
    public String toString() {
        // Any field never set prints as the word null, and the throwable is not part of the text
        // at all.
        return "time=" + time + "\ncode=" + code + "\npid=" + pid + "\nclass=" + className + "\n" + stackTrace;
    }
}
