/*
 * Posts unbindings to v1/unbind/{way}: request builds the "phone" body, and UnbindOneKeyRequest
 * reuses send for "onekey". send adds the common signed parameters plus the signed-in user's id
 * and client token, and it blocks the calling thread. A failed call gives null rather than an
 * exception.
 */
package com.zaltatro.common.useraccount.protocol;

import com.zaltatro.common.environment.EnvironmentUtils;
import com.zaltatro.common.network.RequestParamsBuilder;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

/**
 * Unbinds an account (by its hashed id) from the phone number that the signed-in user proved with
 * a check code. Runs on the caller's thread; null when the request fails.
 */
public class UnbindPhoneRequest {

    interface Service {
        @POST("v1/unbind/{way}")
        Call<ResponseBody> unbind(@Path("way") String way, @QueryMap Map<String, String> params, @Body RequestBody body);
    }

    /**
     * type, phone, extraInfo and the hashed user id go into the JSON body as type, phone, extra
     * and userid.
     */
    public ResponseBody request(int type, String phone, String extraInfo, String userIdHash) {
        try {
            return send("phone", new JSONObject().put("type", type).put("phone", phone).put("extra", extraInfo)
                    .put("userid", userIdHash).toString());
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Posts an unbinding (way "phone" or "onekey") as the signed-in user; null when the request fails. */
    static ResponseBody send(String way, String json) {
        try {
            return new Retrofit.Builder().baseUrl("https://user.api.example/").build().create(Service.class)
                    .unbind(way, RequestParamsBuilder.create().withCommonParams().put("kugouid", EnvironmentUtils.getUserId())
                                    .put("clienttoken", EnvironmentUtils.getClientToken()).signBody(json).build(),
                            RequestBody.create(MediaType.parse("application/json"), json))
                    .execute().body();
        } catch (IOException e) {
            // Only IOException is caught here; a network failure is logged and turned into null.
            e.printStackTrace();
            return null;
        }
    }
}
