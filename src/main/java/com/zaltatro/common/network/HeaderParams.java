/*
 * Builds the signed query parameters for a request with a body. The field starts with the common
 * values, create adds the token, and callers add app values by name or plain values. build then
 * signs everything together with the body. appValue is shared with QueryParamsBuilder, which
 * resolves the same names.
 */
package com.zaltatro.common.network;

import com.zaltatro.common.environment.EnvironmentUtils;
import com.zaltatro.common.prefs.SettingsStore;

import java.util.Map;

/**
 * The query parameters of a signed request with a body: the app's common values, the signed-in
 * user's token, what the caller puts, and the signature over them and the body.
 */
public class HeaderParams {
    private final RequestParamsBuilder params = RequestParamsBuilder.create().withCommonParams();
    private String body;

    public static HeaderParams create() {
        HeaderParams headerParams = new HeaderParams();
        // Put at creation, so every instance carries the token; a later withKeys containing
        // "token", or put("token", ...), overwrites it.
        headerParams.params.put("token", EnvironmentUtils.getToken());
        return headerParams;
    }

    /** Adds the app's values named here. */
    public HeaderParams withKeys(String[] keys) {
        for (String key : keys) {
            // An unknown name makes appValue throw in the middle of the loop, and the names before
            // it stay put.
            params.put(key, appValue(key));
        }
        return this;
    }

    public HeaderParams put(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public HeaderParams withBody(String body) {
        this.body = body;
        return this;
    }

    public Map<String, String> build() {
        // When withBody was never called, the null body signs as an empty body; each call signs
        // again and drops the previous signature.
        return params.signBody(body).build();
    }

    /** The app's value of a request parameter: "userid", "token" or "uuid". */
    static Object appValue(String key) {
        switch (key) {
            case "userid":
                return EnvironmentUtils.getUserId();
            case "token":
                return EnvironmentUtils.getToken();
            case "uuid":
                return SettingsStore.getInstance().getUuid();
            default:
                throw new IllegalArgumentException("no app value named " + key);
        }
    }
}
