/*
 * Holds three process-wide boolean flags, all false at start, in one lazily created instance
 * reached through getInstance().
 */
package com.zaltatro.android.splash.commission.preview;

public class PreviewSettings {

    /**
     * volatile lets the double-checked getInstance hand other threads a fully built instance.
     */
    private volatile static PreviewSettings instance;

    private boolean enabled = false;
    private boolean visible = false;
    private boolean active = false;

    private PreviewSettings() {
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean getActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * Multi-thread safe singleton implementation.
     */
    public static PreviewSettings getInstance() {
        // The unlocked check skips locking once created; the second check inside the lock stops
        // two threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (PreviewSettings.class) {
                if (instance == null) {
                    instance = new PreviewSettings();
                }
            }
        }

        return instance;
    }

}
