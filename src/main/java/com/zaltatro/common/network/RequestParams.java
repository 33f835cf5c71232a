/*
 * Thin wrapper over RequestParamsBuilder in which setBody signs at once, so calls must come in
 * this order: params, put, setBody, build.
 */
package com.zaltatro.common.network;

import java.util.Map;

/**
 * A request's signed query parameters: the values put, optionally the app's common ones, and the
 * signature over them and the body (see {@link RequestParamsBuilder}).
 */
public class RequestParams {
    private final RequestParamsBuilder builder = RequestParamsBuilder.create();

    public static RequestParams create() {
        return new RequestParams();
    }

    /**
     * Adds the app's common parameters.
     */
    public RequestParams params() {
        builder.withCommonParams();
        return this;
    }

    public RequestParams put(String key, Object value) {
        builder.put(key, value);
        return this;
    }

    /**
     * Signs with the body that the request sends (null for none).
     */
    public RequestParams setBody(String body) {
        // Values put after this are not signed unless setBody is called again; if setBody is never
        // called, build returns no signature at all.
        builder.signBody(body);
        return this;
    }

    public Map<String, String> build() {
        return builder.build();
    }
}
