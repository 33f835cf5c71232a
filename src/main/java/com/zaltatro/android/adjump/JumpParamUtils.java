/*
 * Helpers meant to be used in order: hasParams tests for parameter text, parseParams turns it into
 * JSON, and hasKeys checks that the required keys are present.
 */
package com.zaltatro.android.adjump;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads an ad's jump parameters.
 */
class JumpParamUtils {

    static boolean hasParams(AdUrlStandard urlStandard) {
        return urlStandard != null && !TextUtils.isEmpty(urlStandard.getParams());
    }

    /**
     * An empty object when the parameters are not JSON.
     */
    static JSONObject parseParams(AdUrlStandard urlStandard) {
        try {
            return new JSONObject(urlStandard.getParams());
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    /**
     * True only if every key is present; a null object fails as soon as one key is asked for,
     * while passing no keys gives true, even for null.
     */
    static boolean hasKeys(JSONObject json, String... keys) {
        for (String key : keys) {
            if (json == null || !json.has(key)) {
                return false;
            }
        }
        return true;
    }
}
