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
import retrofit2.http.QueryMap;

/**
 * Unbinds an account (by its hashed id) from the phone number that a carrier one-key login proved.
 * Runs on the caller's thread; null when the request fails.
 */
public class UnbindOneKeyRequest {

    interface Service {
        @POST("v1/unbind/onekey")
        Call<ResponseBody> unbind(@QueryMap Map<String, String> params, @Body RequestBody body);
    }

    public ResponseBody request(String mobile, String token, String appId, String operator, String accessToken, String userIdHash) {
        try {
            String json = new JSONObject().put("phone", mobile).put("token", token).put("appid", appId)
                    .put("operator", operator).put("access_token", accessToken).put("userid", userIdHash).toString();
            return new Retrofit.Builder().baseUrl("https://user.api.example/").build().create(Service.class)
                    .unbind(RequestParamsBuilder.create().withCommonParams().put("kugouid", EnvironmentUtils.getUserId())
                                    .put("clienttoken", EnvironmentUtils.getClientToken()).signBody(json).build(),
                            RequestBody.create(MediaType.parse("application/json"), json))
                    .execute().body();
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
