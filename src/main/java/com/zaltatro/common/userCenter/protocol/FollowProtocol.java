/*
 * Sends one follow request and turns the JSON answer into a FollowResult. follow writes the user
 * id and source as a JSON body, adds the common parameters, the signed-in user's id and the client
 * token to the query, signs the body text, and executes the call. Any exception, from the network
 * or from parsing, is logged and turned into a failed result with ERROR_NETWORK, so callers never
 * get a throw.
 */
package com.zaltatro.common.userCenter.protocol;

import com.zaltatro.common.environment.EnvironmentUtils;
import com.zaltatro.common.network.RequestParamsBuilder;
import com.zaltatro.common.userCenter.FollowResult;
import com.zaltatro.common.utils.LogUtils;

import org.json.JSONObject;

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
 * Follows users at the relation server. Blocks: call it off the main thread.
 */
public class FollowProtocol {
    /** The error code of a request that did not reach the server. */
    public static final int ERROR_NETWORK = 20001;

    interface FollowApi {
        @POST("v1/relation/follow")
        Call<ResponseBody> follow(@QueryMap Map<String, String> params, @Body RequestBody body);
    }

    /**
     * @param source where in the app the follow was asked for
     */
    public FollowResult follow(int userId, int source) {
        try {
            // The same json string feeds both signBody and the request body, so build both from
            // this one value.
            String json = new JSONObject().put("userid", userId).put("source", source).toString();
            ResponseBody body = new Retrofit.Builder().baseUrl("https://api.example/").build().create(FollowApi.class)
                    .follow(RequestParamsBuilder.create().withCommonParams()
                                    .put("kugouid", EnvironmentUtils.getUserId())
                                    .put("clienttoken", EnvironmentUtils.getClientToken())
                                    .signBody(json).build(),
                            RequestBody.create(MediaType.parse("application/json"), json))
                    .execute().body();
            // A missing body parses as an empty object: status reads 0 so success is false, there
            // is no data so relation is 0, and error_code is absent so it becomes ERROR_NETWORK.
            JSONObject result = new JSONObject(body == null ? "{}" : body.string());
            JSONObject data = result.optJSONObject("data");
            // Operation is always 0 because this method only follows. Success requires a status of
            // exactly 1.
            return new FollowResult(result.optInt("status") == 1, 0, data == null ? 0 : data.optInt("relation_type"),
                    result.optInt("error_code", ERROR_NETWORK));
        } catch (Exception e) {
            LogUtils.e(e);
            return new FollowResult(false, 0, 0, ERROR_NETWORK);
        }
    }
}
