/*
 * Parses the fee server's automatic-purchase reply into an immutable holder of the bought track's
 * hash. One shared instance with a null hash serves only as the parser, and each successful parse
 * returns a new instance.
 */
package com.zaltatro.framework.musicfees.autopay;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the fee server bought automatically: the hash of the bought track.
 */
public class AutoPayFeeInfo {
    private static final AutoPayFeeInfo parser = new AutoPayFeeInfo(null);

    private final String hash;

    private AutoPayFeeInfo(String hash) {
        this.hash = hash;
    }

    public static AutoPayFeeInfo getInstance() {
        return parser;
    }

    /** The info in the JSON {"hash": ...}, or null when it does not parse. */
    public AutoPayFeeInfo parse(String json) {
        try {
            // A reply without a "hash" key throws as well, so it also yields null.
            return new AutoPayFeeInfo(new JSONObject(json).getString("hash"));
        } catch (JSONException e) {
            return null;
        }
    }

    public String getHash() {
        return hash;
    }
}
