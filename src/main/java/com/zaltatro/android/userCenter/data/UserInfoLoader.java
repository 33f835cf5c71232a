/*
 * Builds a fresh Retrofit client with a Gson converter on each call, puts the signed-in user's id
 * and client token into signed query parameters, and waits for the reply on the calling thread.
 */
package com.zaltatro.android.userCenter.data;

import com.zaltatro.common.environment.EnvironmentUtils;
import com.zaltatro.common.network.RequestParamsBuilder;
import com.zaltatro.common.utils.LogUtils;

import java.io.IOException;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * Loads the signed-in user's info from the user server. Blocks: call it off the main thread.
 */
public class UserInfoLoader {

    interface UserInfoApi {
        @GET("v1/privacy/get")
        Call<UserInfoResult> getUserInfo(@QueryMap Map<String, String> params);
    }

    /**
     * Gson reads the reply into this wrapper; data counts only when status is 1.
     */
    static class UserInfoResult {
        int status;
        UserInfo data;
    }

    /**
     * Null when nobody is signed in or the request fails.
     */
    public static UserInfo load() {
        if (!EnvironmentUtils.isLogin()) {
            return null;
        }
        try {
            UserInfoResult result = new Retrofit.Builder()
                    .baseUrl("https://api.example/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .build().create(UserInfoApi.class)
                    .getUserInfo(RequestParamsBuilder.create().withCommonParams()
                            .put("kugouid", EnvironmentUtils.getUserId())
                            .put("clienttoken", EnvironmentUtils.getClientToken())
                            .signBody(null).build())
                    .execute().body();
            // A missing body or any status other than 1 gives null, as does a reply with status 1
            // and no data.
            return result != null && result.status == 1 ? result.data : null;
        } catch (IOException e) {
            LogUtils.e(e);
            return null;
        }
    }
}
