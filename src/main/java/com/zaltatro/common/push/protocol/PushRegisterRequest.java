/*
 * Sends one signed POST to the app server that binds or unbinds a push registration id, and turns
 * the reply into a status code. The parameters, including the common ones and a signature, travel
 * as query parameters with an empty body. Subclasses change only the endpoint, by overriding
 * getUrl.
 */
package com.zaltatro.common.push.protocol;

import com.zaltatro.common.network.RequestParamsBuilder;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Binds a push registration id of this install to a user on the app server (user 0 unbinds it).
 * Blocking: run it off the main thread.
 */
public class PushRegisterRequest {
    /**
     * One client is shared by all requests, so connections are pooled. Connect and read each give
     * up after ten seconds.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS).readTimeout(10, TimeUnit.SECONDS).build();

    private final String clientId;
    private final long kugouId;
    private final String regId;
    private final boolean sandbox;

    public PushRegisterRequest(String clientId, long kugouId, String regId, boolean sandbox) {
        this.clientId = clientId;
        this.kugouId = kugouId;
        this.regId = regId;
        this.sandbox = sandbox;
    }

    protected String getUrl() {
        return "https://api.example/v1/push/register";
    }

    /**
     * The server's status (1 = done), or -1 when there is no answer.
     */
    public int execute() {
        Map<String, String> params = RequestParamsBuilder.create().withCommonParams()
                .put("clientid", clientId)
                .put("kugouid", kugouId)
                .put("regid", regId)
                .put("sandbox", sandbox ? 1 : 0)
                .signBody(null).build();
        HttpUrl.Builder url = HttpUrl.get(getUrl()).newBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            url.addQueryParameter(param.getKey(), param.getValue());
        }
        Request request = new Request.Builder().url(url.build()).post(RequestBody.create(null, new byte[0])).build();
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return -1;
            }
            // A reply without a status field also yields -1. try-with-resources closes the
            // response on every path.
            return new JSONObject(response.body().string()).optInt("status", -1);
        } catch (Exception e) {
            return -1;
        }
    }
}
