/*
 * Each public method packs its values into a JSON object with body and passes it to send, which
 * signs that exact string into the query parameters and posts it to one of three endpoints;
 * callers get no result, and a signed-out user sends nothing.
 */
package com.zaltatro.android.userCenter.privacy;

import com.zaltatro.common.environment.EnvironmentUtils;
import com.zaltatro.common.network.RequestParamsBuilder;
import com.zaltatro.common.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * Sends the user's privacy choices to the user server. Each update goes out in the background;
 * a failure is only logged.
 */
public class PrivacyProtocol {

    interface PrivacyApi {
        @POST("v1/privacy/user_info")
        Call<ResponseBody> updateUserInfo(@QueryMap Map<String, String> params, @Body RequestBody body);

        @POST("v1/privacy/relation")
        Call<ResponseBody> updateRelation(@QueryMap Map<String, String> params, @Body RequestBody body);

        @POST("v1/privacy/friend")
        Call<ResponseBody> updateFriend(@QueryMap Map<String, String> params, @Body RequestBody body);
    }

    /**
     * @param privacy 0 only me, 1 everyone, 2 friends
     */
    public static void updateUserInfoPrivacy(int privacy) {
        // Example: updateUserInfoPrivacy(2) posts {"privacy":2} to the user_info endpoint.
        send("user_info", body("privacy", privacy));
    }

    /**
     * @param userInfoPrivacy as in updateUserInfoPrivacy
     * @param lookForMe       1 when others may look the user up through relations
     */
    public static void updateRelationPrivacy(int userInfoPrivacy, int lookForMe) {
        send("relation", body("user_info", userInfoPrivacy, "look_for_me", lookForMe));
    }

    /**
     * @param matchFriend 0 when friends may be matched from contacts
     * @param lookForMe   0 when others may find the user
     */
    public static void updateFriendPrivacy(long userId, int matchFriend, int lookForMe, int source) {
        // Example: updateFriendPrivacy(42, 0, 1, 3) posts userid 42, match_friend 0, look_for_me 1
        // and source 3 as one object.
        send("friend", body("userid", userId, "match_friend", matchFriend, "look_for_me", lookForMe, "source", source));
    }

    /**
     * Reads pairs as key, value, key, value, so keys must be Strings and the count even; a
     * JSONException is logged and the keys put so far are kept.
     */
    private static String body(Object... pairs) {
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i < pairs.length; i += 2) {
                json.put((String) pairs[i], pairs[i + 1]);
            }
        } catch (JSONException e) {
            LogUtils.e(e);
        }
        return json.toString();
    }

    private static void send(final String what, String json) {
        if (!EnvironmentUtils.isLogin()) {
            return;
        }
        PrivacyApi api = new Retrofit.Builder().baseUrl("https://api.example/").build().create(PrivacyApi.class);
        // The string signed here is the same one sent as the body, so the two always match.
        Map<String, String> params = RequestParamsBuilder.create().withCommonParams()
                .put("kugouid", EnvironmentUtils.getUserId())
                .put("clienttoken", EnvironmentUtils.getClientToken())
                .signBody(json).build();
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        // The endpoint is chosen by name: user_info and relation pick their own, and any other
        // name goes to the friend endpoint.
        Call<ResponseBody> call = "user_info".equals(what) ? api.updateUserInfo(params, body)
                : "relation".equals(what) ? api.updateRelation(params, body) : api.updateFriend(params, body);
        // enqueue returns at once; the reply's HTTP code is only logged, whatever it is, and a
        // failed call only logs its error.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                LogUtils.debug("PrivacyProtocol", what + " " + response.code());
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                LogUtils.e(t);
            }
        });
    }
}
