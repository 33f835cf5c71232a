/*
 * Asks the account server for a check token by posting the login error's tag and code as JSON, and
 * hands back the parsed answer. CheckCodeTask calls request on a worker thread and reads status,
 * data.check_token, error_code and error_msg from the result. The call blocks until the server
 * answers. Every failure reaches the caller as an IOException.
 */
package com.zaltatro.common.useraccount.protocol;

import com.zaltatro.common.network.RequestParamsBuilder;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * Asks the account server for a check-code page (its check token) after a login error that needs
 * one.
 */
public class CheckCodeProtocol {

    /**
     * Filled by CheckCodeTask from the answer's error_code and error_msg when status is not 1.
     */
    public static class ErrorInfo {
        public int code;
        public String message;
    }

    /**
     * Retrofit interface; with no converter factory the answer comes back as a raw ResponseBody,
     * which request parses itself.
     */
    interface Service {
        @POST("v1/checkcode")
        Call<ResponseBody> request(@QueryMap Map<String, String> params, @Body RequestBody body);
    }

    /**
     * The server's answer: {status, data: {check_token}} or {status, error_code, error_msg}.
     */
    public JSONObject request(String tag, String errCode) throws IOException {
        try {
            // The same JSON text is passed to signBody and sent as the body.
            String json = new JSONObject().put("tag", tag).put("error_code", errCode).toString();
            // execute() runs the call synchronously, so this must not run on the Android main
            // thread.
            Response<ResponseBody> response = new Retrofit.Builder().baseUrl("https://user.api.example/").build()
                    .create(Service.class)
                    .request(RequestParamsBuilder.create().withCommonParams().signBody(json).build(),
                            RequestBody.create(MediaType.parse("application/json"), json))
                    .execute();
            // A non-2xx status or an empty body becomes an IOException carrying the HTTP code.
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("check code: HTTP " + response.code());
            }
            return new JSONObject(response.body().string());
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }
}
