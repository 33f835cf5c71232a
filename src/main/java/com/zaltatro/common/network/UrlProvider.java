/*
 * Resolves an endpoint's list of addresses from remote configuration, falling back to a single
 * default address.
 */
package com.zaltatro.common.network;

import android.text.TextUtils;

import com.zaltatro.common.config.ConfigManager;

/**
 * The addresses of an endpoint: those the remote configuration gives under key (comma separated),
 * else the default.
 */
public class UrlProvider {

    public static String[] getUrls(String key, String defaultUrl) {
        String configured = ConfigManager.getInstance().getString(key);
        // A null or empty configuration yields only the default; entries are not trimmed, so "a,
        // b" gives "a" and " b".
        return TextUtils.isEmpty(configured) ? new String[]{defaultUrl} : configured.split(",");
    }
}
