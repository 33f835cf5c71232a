/*
 * Wraps two cloud playlist calls through Retrofit with Gson. add posts a JSON name and returns the
 * created list's ids, and list returns all of the user's cloud lists. Each call builds a fresh
 * service, adds the common parameters plus the user's id and token, and executes synchronously. A
 * null body or a status other than 1 becomes an IOException.
 */
package com.zaltatro.framework.mymusic.cloudtool;

import com.google.gson.annotations.SerializedName;
import com.zaltatro.common.environment.EnvironmentUtils;
import com.zaltatro.common.network.RequestParamsBuilder;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Retrofit;
import retrofit2.Call;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * The signed-in user's playlists on the cloud. Runs on the caller's thread; a failed request
 * throws IOException.
 */
class CloudPlaylistProtocol {

    interface Service {
        @POST("v1/cloudlist/add")
        Call<AddResponse> add(@QueryMap Map<String, String> params, @Body RequestBody body);

        @GET("v1/cloudlist/list")
        Call<ListResponse> list(@QueryMap Map<String, String> params);
    }

    static class CloudPlaylist {
        /**
         * Gson fills listId and globalId from the JSON names listid and global_id; name maps by
         * its field name.
         */
        @SerializedName("listid")
        int listId;
        @SerializedName("global_id")
        String globalId;
        String name;
    }

    static class AddResponse {
        int status;
        CloudPlaylist data;
    }

    static class ListResponse {
        int status;
        /**
         * Starts empty, so a reply without a data field lists no playlists instead of returning
         * null.
         */
        List<CloudPlaylist> data = new ArrayList<>();
    }

    private static Service service() {
        return new Retrofit.Builder()
                .baseUrl("https://cloudlist.api.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(Service.class);
    }

    private static RequestParamsBuilder userParams() {
        return RequestParamsBuilder.create().withCommonParams()
                .put("userid", EnvironmentUtils.getUserId()).put("token", EnvironmentUtils.getToken());
    }

    static CloudPlaylist add(String name) throws IOException {
        String json;
        try {
            json = new JSONObject().put("name", name).toString();
        } catch (JSONException e) {
            // A JSON build failure is wrapped in IOException, so callers catch only that one type.
            throw new IOException(e);
        }
        // The same JSON string is both passed to signBody and sent as the request body.
        AddResponse response = service().add(userParams().signBody(json).build(),
                RequestBody.create(MediaType.parse("application/json"), json)).execute().body();
        // Retrofit returns a null body for a response that is not 2xx, and that case lands here
        // too.
        if (response == null || response.status != 1 || response.data == null) {
            throw new IOException("cloud playlist not added");
        }
        return response.data;
    }

    static List<CloudPlaylist> list() throws IOException {
        // A GET has no body, so signBody gets null.
        ListResponse response = service().list(userParams().signBody(null).build()).execute().body();
        if (response == null || response.status != 1) {
            throw new IOException("cloud playlists not listed");
        }
        return response.data;
    }
}
