/*
 * Like HeaderParams but without the token by default: app values are added by name through
 * HeaderParams.appValue. A form body is both signed as it is and copied field by field into the
 * query.
 */
package com.zaltatro.common.network;

import android.net.Uri;

import java.util.Map;

/**
 * The query parameters of a signed request: the app's common values, the app values named by the
 * caller, and the signature over them and the body. A form body's fields go in the query too.
 */
public class QueryParamsBuilder {
    private final RequestParamsBuilder params = RequestParamsBuilder.create().withCommonParams();
    private String body;

    public static QueryParamsBuilder create() {
        return new QueryParamsBuilder();
    }

    /** Adds the app's values named here. */
    public QueryParamsBuilder withBody(String[] keys) {
        for (String key : keys) {
            withKey(key);
        }
        return this;
    }

    public QueryParamsBuilder withKey(String key) {
        params.put(key, HeaderParams.appValue(key));
        return this;
    }

    /** The body that the signature covers (null for none). */
    public QueryParamsBuilder withBody(String body) {
        this.body = body;
        if (body != null) {
            // Each pair is split at its first '=', so a value may itself contain '='.
            // "a=1&b=x%20y&=z&c" puts a=1 and b="x y", and skips "=z" (empty name) and "c" (no
            // '='). Names are not decoded, and a field may overwrite a common value of the same
            // name.
            for (String pair : body.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(pair.substring(0, eq), Uri.decode(pair.substring(eq + 1)));
                }
            }
        }
        return this;
    }

    public Map<String, String> build() {
        return params.signBody(body).build();
    }
}
