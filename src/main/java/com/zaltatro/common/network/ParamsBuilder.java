/*
 * Collects query parameters without the common ones, putting each app value under one or several
 * names the caller chooses, then signs them through the wrapped RequestParamsBuilder. Values must
 * be put before sign or signWithBody, because anything put afterwards is not covered until the
 * next signing. build returns a copy.
 */
package com.zaltatro.common.network;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.environment.EnvironmentUtils;
import com.zaltatro.common.prefs.SettingsStore;
import com.zaltatro.common.utils.DeviceUtils;

import java.util.Map;

/**
 * Builds a request's query parameters from the app's own values, each put under the names the
 * caller gives, and signs them as {@link RequestParamsBuilder} does.
 */
public class ParamsBuilder {
    private final RequestParamsBuilder params = RequestParamsBuilder.create();

    public static ParamsBuilder create() {
        return new ParamsBuilder();
    }

    public ParamsBuilder put(String key, String value) {
        params.put(key, value);
        return this;
    }

    /**
     * Puts the same value under every given name, for example a token under both "token" and "t";
     * RequestParamsBuilder.put turns the value into a string.
     */
    private ParamsBuilder putAll(String[] keys, Object value) {
        for (String key : keys) {
            params.put(key, value);
        }
        return this;
    }

    public ParamsBuilder putUserId(String key) {
        return put(key, String.valueOf(EnvironmentUtils.getUserId()));
    }

    public ParamsBuilder putToken(String[] keys) {
        return putAll(keys, EnvironmentUtils.getToken());
    }

    public ParamsBuilder putAppId(String[] keys) {
        return putAll(keys, DeviceUtils.getAppId());
    }

    public ParamsBuilder putClientVersion(String[] keys) {
        return putAll(keys, DeviceUtils.getVersionCode(KGCommonApplication.getContext()));
    }

    public ParamsBuilder putClientTime(String[] keys) {
        // Seconds since the epoch: integer division turns 1234567 ms into 1234.
        return putAll(keys, System.currentTimeMillis() / 1000);
    }

    public ParamsBuilder putMid(String[] keys) {
        return putAll(keys, SettingsStore.getInstance().getClientId());
    }

    public ParamsBuilder putUuid(String key) {
        return put(key, SettingsStore.getInstance().getUuid());
    }

    public ParamsBuilder putImei(String key) {
        return put(key, DeviceUtils.getImei(KGCommonApplication.getContext()));
    }

    public ParamsBuilder putDfid(String key) {
        return put(key, SettingsStore.getInstance().getDfid());
    }

    /**
     * Signs what was put so far, for a request without a body.
     */
    public ParamsBuilder sign() {
        // A null body counts as empty in the signature, so only the parameters and the key are
        // signed.
        params.signBody(null);
        return this;
    }

    public ParamsBuilder signWithBody(String body) {
        params.signBody(body);
        return this;
    }

    /**
     * Adds extra (such as the time "_t") and signs everything with the body.
     */
    public ParamsBuilder signWithBody(String body, Map<String, String> extra) {
        // Extras go in before signing, so the signature covers them; an extra whose name was
        // already put replaces the earlier value.
        for (Map.Entry<String, String> e : extra.entrySet()) {
            params.put(e.getKey(), e.getValue());
        }
        params.signBody(body);
        return this;
    }

    public Map<String, String> build() {
        return params.build();
    }
}
