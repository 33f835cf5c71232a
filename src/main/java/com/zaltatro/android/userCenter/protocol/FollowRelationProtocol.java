/*
 * Sends the users' ids as {"userids":[...]} in a signed POST, waits for the reply and turns each
 * entry of its data array into a UserRelation keyed by its userId. Every failure ends with the map
 * built so far.
 */
package com.zaltatro.android.userCenter.protocol;

import com.google.gson.Gson;
import com.zaltatro.common.environment.EnvironmentUtils;
import com.zaltatro.common.msgcenter.entity.UserRelation;
import com.zaltatro.common.network.RequestParamsBuilder;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.framework.database.friend.FriendInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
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
 * Asks the relation server how the signed-in user relates to the given users. Blocks: call it off
 * the main thread.
 */
public class FollowRelationProtocol {

    interface RelationApi {
        @POST("v1/relation/get")
        Call<ResponseBody> get(@QueryMap Map<String, String> params, @Body RequestBody body);
    }

    /**
     * The relations by user id; empty when the request fails.
     */
    public HashMap<Integer, UserRelation> request(List<FriendInfo> users) {
        // Built before the request so the method never returns null.
        HashMap<Integer, UserRelation> relations = new HashMap<>();
        try {
            // An empty list still sends a request, with an empty array.
            JSONArray ids = new JSONArray();
            for (FriendInfo user : users) {
                ids.put(user.getUserId());
            }
            String json = new JSONObject().put("userids", ids).toString();
            ResponseBody body = new Retrofit.Builder().baseUrl("https://api.example/").build().create(RelationApi.class)
                    .get(RequestParamsBuilder.create().withCommonParams()
                                    .put("kugouid", EnvironmentUtils.getUserId())
                                    .put("clienttoken", EnvironmentUtils.getClientToken())
                                    .signBody(json).build(),
                            RequestBody.create(MediaType.parse("application/json"), json))
                    .execute().body();
            JSONObject result = new JSONObject(body == null ? "{}" : body.string());
            // A missing body reads as an empty object, and any status other than 1 gives no
            // entries, so the map comes back empty.
            JSONArray list = result.optInt("status") == 1 ? result.getJSONArray("data") : new JSONArray();
            for (int i = 0; i < list.length(); i++) {
                UserRelation relation = new Gson().fromJson(list.getJSONObject(i).toString(), UserRelation.class);
                // A user id that appears twice keeps the later entry.
                relations.put(relation.userId, relation);
            }
        } catch (Exception e) {
            // Network, JSON and Gson errors all land here; entries parsed before the failure stay
            // in the map.
            LogUtils.e(e);
        }
        return relations;
    }
}
