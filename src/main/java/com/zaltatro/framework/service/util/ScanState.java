/*
 * Keeps the last scan state as a volatile int, so a value set on one thread is seen on others; it
 * is 0 until the first setState.
 */
package com.zaltatro.framework.service.util;

/**
 * The state of the media scan, as the scanner last reported it.
 */
public class ScanState {
    private static final ScanState instance = new ScanState();

    private volatile int state;

    public static ScanState getInstance() {
        return instance;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
