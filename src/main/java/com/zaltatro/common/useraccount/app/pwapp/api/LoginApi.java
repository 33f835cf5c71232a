/*
 * Exchanges the user id and opaque params from a quick login, plus the app id, for this app's
 * token with one signed POST. Gson maps the answer into LoginResponse. A null body, an IOException
 * or a JSONException each yield a default LoginResponse, never null.
 */
package com.zaltatro.common.useraccount.app.pwapp.api;

import com.google.gson.annotations.SerializedName;
import com.zaltatro.common.network.RequestParamsBuilder;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * Exchanges what the main music app handed back from a quick login for this app's token. Runs
 * on the caller's thread.
 */
public class LoginApi {

    interface Service {
        @POST("v1/pwapp/login")
        Call<LoginResponse> login(@QueryMap Map<String, String> params, @Body RequestBody body);
    }

    public LoginResponse login(long userId, String params, String appId) {
        // Java defaults make this failure value status 0, userId 0, token null and errorCode 0, so
        // callers check status before using the token.
        LoginResponse failed = new LoginResponse();
        try {
            // The same json string is passed to signBody and used as the request body.
            String json = new JSONObject().put("userid", userId).put("params", params).put("appid", appId).toString();
            LoginResponse response = new Retrofit.Builder()
                    .baseUrl("https://user.api.example/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .build().create(Service.class)
                    .login(RequestParamsBuilder.create().withCommonParams().signBody(json).build(),
                            RequestBody.create(MediaType.parse("application/json"), json))
                    .execute().body();
            return response != null ? response : failed;
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            return failed;
        }
    }

    public static class LoginResponse {
        public int status;
        @SerializedName("userid")
        public long userId;
        public String token;
        @SerializedName("error_code")
        public int errorCode;
    }
}
