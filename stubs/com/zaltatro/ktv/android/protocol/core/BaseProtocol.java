package com.zaltatro.ktv.android.protocol.core;

import android.content.Context;

import com.zaltatro.ktv.framework.common.http.HttpHelper;

import java.util.Hashtable;

/**
 * Stand-in for the KTV module's request base: its parameters, and how long its answers are
 * cached.
 */
public class BaseProtocol {
    protected Context context;
    protected HttpHelper httpHelper;
    private final Hashtable<String, Object> params = new Hashtable<>();

    public BaseProtocol(Context context) {
        this.context = context;
        this.httpHelper = new HttpHelper(this);
    }

    protected void addParam(String key, Object value) {
        params.put(key, value);
    }

    protected boolean useCache() {
        return true;
    }

    /** How long a cached answer stays valid, in milliseconds; 0 caches nothing. */
    protected long getCacheTime() {
        return 0;
    }

    public Hashtable<String, Object> getParams() {
        return params;
    }

    public boolean isCacheEnabled() {
        return useCache() && getCacheTime() > 0;
    }

    public long getCacheTimeMillis() {
        return getCacheTime();
    }
}
