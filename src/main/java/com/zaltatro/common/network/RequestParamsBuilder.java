/*
 * Keeps the parameters in a map sorted by name, adds the common values on request, and computes
 * the signature from the sorted entries and the body; build hands out a copy.
 */
package com.zaltatro.common.network;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.prefs.SettingsStore;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.SignatureUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Builds a request's query parameters and signs them: signature is the MD5 (hex) of the key, the
 * parameters sorted by name as name=value, the body and the key again.
 */
public class RequestParamsBuilder {
    private static final String SIGN_KEY = "pw_app_sign_key";

    /**
     * TreeMap keeps the names in String order, which the signature depends on; for example
     * "clientver" sorts before "mid".
     */
    private final Map<String, String> params = new TreeMap<>();

    public static RequestParamsBuilder create() {
        return new RequestParamsBuilder();
    }

    /**
     * The app's version, this install's id and the time.
     */
    public RequestParamsBuilder withCommonParams() {
        put("clientver", DeviceUtils.getVersionCode(KGCommonApplication.getContext()));
        put("mid", SettingsStore.getInstance().getClientId());
        put("clienttime", System.currentTimeMillis() / 1000);
        return this;
    }

    public RequestParamsBuilder put(String key, Object value) {
        // Every value is stored as a string; a null value becomes "null".
        params.put(key, String.valueOf(value));
        return this;
    }

    /**
     * Signs the parameters put so far together with the body that the request sends (null for
     * none).
     */
    public RequestParamsBuilder signBody(String body) {
        // Removed first, so signing again does not hash the previous signature.
        params.remove("signature");
        StringBuilder text = new StringBuilder(SIGN_KEY);
        for (Map.Entry<String, String> e : params.entrySet()) {
            // Pairs are joined with no separator: {a=1, b=2} with body "x" hashes the key, then
            // "a=1b=2", then "x", then the key again.
            text.append(e.getKey()).append('=').append(e.getValue());
        }
        text.append(body == null ? "" : body).append(SIGN_KEY);
        params.put("signature", SignatureUtils.encode(text.toString()));
        return this;
    }

    public Map<String, String> build() {
        // A HashMap copy, so later puts do not change the returned map; its iteration order is
        // unspecified.
        return new HashMap<>(params);
    }
}
