package com.zaltatro.ktv.framework.common.http;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.zaltatro.ktv.android.protocol.core.BaseProtocol;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for the KTV module's HTTP client: a GET with the protocol's and the call's
 * parameters, answered on the main thread. Successful answers are cached for the protocol's
 * cache time. Failure codes: {@link #ERROR_NO_NETWORK}, {@link #ERROR_TIMEOUT}, else the HTTP
 * status.
 */
public class HttpHelper {
    public static final int ERROR_NO_NETWORK = 1000005;
    public static final int ERROR_TIMEOUT = 1000006;

    private static final OkHttpClient client = new OkHttpClient();
    private static final Map<String, Object[]> cache = new HashMap<>();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface ResponseCallback {
        void onSuccess(int httpStatus, String response);

        void onFailure(int httpStatus, String response);
    }

    private final BaseProtocol protocol;

    public HttpHelper(BaseProtocol protocol) {
        this.protocol = protocol;
    }

    public void request(Object urlKey, String url, Hashtable<String, Object> params, final ResponseCallback callback) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        Map<String, Object> all = new HashMap<>(protocol.getParams());
        all.putAll(params);
        for (Map.Entry<String, Object> entry : all.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
        }
        final String fullUrl = builder.build().toString();
        synchronized (cache) {
            Object[] hit = cache.get(fullUrl);
            if (protocol.isCacheEnabled() && hit != null
                    && System.currentTimeMillis() - (Long) hit[0] < protocol.getCacheTimeMillis()) {
                final String body = (String) hit[1];
                mainHandler.post(() -> callback.onSuccess(200, body));
                return;
            }
        }
        client.newCall(new Request.Builder().url(fullUrl).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                int code = e instanceof SocketTimeoutException ? ERROR_TIMEOUT : ERROR_NO_NETWORK;
                mainHandler.post(() -> callback.onFailure(code, ""));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final int code = response.code();
                final String body = response.body() == null ? "" : response.body().string();
                if (response.isSuccessful()) {
                    if (protocol.isCacheEnabled()) {
                        synchronized (cache) {
                            cache.put(fullUrl, new Object[]{System.currentTimeMillis(), body});
                        }
                    }
                    mainHandler.post(() -> callback.onSuccess(code, body));
                } else {
                    mainHandler.post(() -> callback.onFailure(code, body));
                }
            }
        });
    }
}
