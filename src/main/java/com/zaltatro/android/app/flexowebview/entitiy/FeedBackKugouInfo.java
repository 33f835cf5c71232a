/*
 * A plain data holder with no checks: each field has a getter and setter. Until they are set,
 * status stays 0 and version and platform stay null.
 */
package com.zaltatro.android.app.flexowebview.entitiy;

/**
 * The app's own details that a web page asks for.
 */
public class FeedBackKugouInfo {
    private int status;
    private String version;
    private String platform;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }
}
