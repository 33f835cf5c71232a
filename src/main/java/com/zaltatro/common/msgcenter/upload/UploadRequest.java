/*
 * Blocking OkHttp helper that repeats a request until one succeeds or the tries run out, returning
 * the last status code and the first successful body.
 */
package com.zaltatro.common.msgcenter.upload;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Plain blocking request to the upload service, used to get an upload token.
 */
public class UploadRequest {

    public static class Urls {
        public static final String UPLOAD = "https://upload.example/v1/voice/upload";
    }

    public static class Response {
        /**
         * HTTP status of the last try, or -1 when that try failed with an IOException.
         */
        public int code;
        public String body;
    }

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS).readTimeout(10, TimeUnit.SECONDS).build();

    /**
     * Tries up to retryCount times; a failed request gives an empty body.
     */
    public Response request(String url, String content, String method, int retryCount) {
        Response response = new Response();
        response.body = "";
        // A retryCount of 0 or below still makes one try; 3 means at most three requests.
        for (int i = 0; i < Math.max(1, retryCount); i++) {
            // GET gets no body because OkHttp rejects one for GET; other methods send content as
            // text/plain, with null sent as an empty string.
            RequestBody body = "GET".equals(method) ? null
                    : RequestBody.create(MediaType.parse("text/plain"), content == null ? "" : content);
            Request request = new Request.Builder().url(url).method(method, body).build();
            try (okhttp3.Response resp = client.newCall(request).execute()) {
                response.code = resp.code();
                if (resp.isSuccessful() && resp.body() != null) {
                    response.body = resp.body().string();
                    break;
                }
            } catch (IOException e) {
                response.code = -1;
            }
        }
        return response;
    }
}
