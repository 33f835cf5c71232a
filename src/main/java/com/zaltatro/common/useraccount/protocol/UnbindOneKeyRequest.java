/*
 * Builds the one-key unbinding body (phone, carrier token, app id, operator, access token, hashed
 * user id) and posts it through UnbindPhoneRequest.send with way "onekey". The request is signed
 * the same way as the phone unbinding.
 */
package com.zaltatro.common.useraccount.protocol;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.ResponseBody;

/**
 * Unbinds an account (by its hashed id) from the phone number that a carrier one-key login proved.
 * Runs on the caller's thread; null when the request fails.
 */
public class UnbindOneKeyRequest {

    public ResponseBody request(String mobile, String token, String appId, String operator, String accessToken, String userIdHash) {
        try {
            return UnbindPhoneRequest.send("onekey", new JSONObject().put("phone", mobile).put("token", token).put("appid", appId)
                    .put("operator", operator).put("access_token", accessToken).put("userid", userIdHash).toString());
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
