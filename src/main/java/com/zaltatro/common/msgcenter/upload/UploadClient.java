/*
 * Blocking OkHttp upload: the file is posted raw as the request body, the token and file name
 * travel in headers, and a successful JSON reply is parsed into UploadResult with Gson.
 */
package com.zaltatro.common.msgcenter.upload;

import com.google.gson.Gson;
import com.zaltatro.common.msgcenter.entity.UploadResult;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Uploads one file with an upload token; blocking.
 */
public class UploadClient {
    private final OkHttpClient client;

    public UploadClient(int readTimeoutMs, int connectTimeoutMs) {
        // The write timeout reuses readTimeoutMs, so sending a large file has the same limit as
        // waiting for the reply.
        client = new OkHttpClient.Builder()
                .readTimeout(readTimeoutMs, TimeUnit.MILLISECONDS)
                .writeTimeout(readTimeoutMs, TimeUnit.MILLISECONDS)
                .connectTimeout(connectTimeoutMs, TimeUnit.MILLISECONDS).build();
    }

    /**
     * Returns null when the file is missing or the upload fails.
     */
    public UploadResult upload(String filePath, String url, String token) {
        File file = filePath == null ? null : new File(filePath);
        if (file == null || !file.isFile()) {
            return null;
        }
        Request request = new Request.Builder().url(url)
                .header("X-Upload-Token", token)
                .header("X-File-Name", file.getName())
                .post(RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .build();
        // try-with-resources closes the response on every path.
        try (okhttp3.Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return null;
            }
            // Gson errors on a reply it cannot read are caught below as RuntimeException and also
            // give null.
            return new Gson().fromJson(response.body().string(), UploadResult.class);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}
