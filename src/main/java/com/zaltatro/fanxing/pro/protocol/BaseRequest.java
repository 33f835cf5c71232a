/*
 * Sends one HTTP call to the short-video servers with OkHttp and turns its JSON answer into a
 * callback. Callers fill the parameters with put, choose GET or POST with setGetMethod, and then
 * call request. The call runs on OkHttp's threads, where its body is parsed, and deliver posts the
 * single success or failure to the main thread. The client and the handler are shared by all
 * requests; each instance owns only its parameters.
 */
package com.zaltatro.fanxing.pro.protocol;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zaltatro.common.network.UrlProvider;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A request of the short-video servers: the parameters put go as the query (GET) or as a form
 * (POST); the answer {status, errcode, error, data} reaches the caller's {@link InviteRequestManager}.
 */
public class BaseRequest {
    /**
     * A single client for all requests, so they share its connection pool and dispatcher threads.
     */
    private static final OkHttpClient client = new OkHttpClient();
    /**
     * Every callback is posted through this handler, which is why managers run on the main thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Insertion order becomes the order in the query or form. Putting a key again replaces its
     * value but keeps the key's first position.
     */
    private final Map<String, String> params = new LinkedHashMap<>();
    /**
     * Defaults to false, which sends the call as POST.
     */
    private boolean getMethod;

    public BaseRequest(Context context) {
    }

    public void put(String key, Object value) {
        // String.valueOf turns a null value into the text "null", so every key is sent with some
        // string.
        params.put(key, String.valueOf(value));
    }

    public void setGetMethod(boolean getMethod) {
        this.getMethod = getMethod;
    }

    /**
     * Sends to the first address the remote configuration gives under configKey, else defaultUrl.
     * manager may be null when the answer does not matter.
     */
    public void request(String configKey, String defaultUrl, final InviteRequestManager manager) {
        // Uses the first configured address. HttpUrl.get throws on the calling thread, before
        // anything is sent, if that text is not a valid http or https URL.
        HttpUrl url = HttpUrl.get(UrlProvider.getUrls(configKey, defaultUrl)[0]);
        Request.Builder builder = new Request.Builder();
        if (getMethod) {
            // For GET, the parameters are appended after any query the address already carries.
            HttpUrl.Builder urlBuilder = url.newBuilder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                urlBuilder.addQueryParameter(param.getKey(), param.getValue());
            }
            builder.url(urlBuilder.build());
        } else {
            // For POST, the parameters become a URL-encoded form body and the address is used
            // unchanged.
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                form.add(param.getKey(), param.getValue());
            }
            builder.url(url).post(form.build());
        }
        // enqueue returns at once, and the callbacks below run later on OkHttp's background
        // threads.
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // No connection, a timeout or a cancelled call reports code -1 with the
                // exception's message.
                deliver(manager, false, null, -1, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body;
                try {
                    // Reading the body can still fail midway. That failure is reported like a
                    // network failure, with -1.
                    body = response.body().string();
                } catch (IOException e) {
                    deliver(manager, false, null, -1, e.getMessage());
                    return;
                }
                try {
                    // A body that is not a JSON object makes getAsJsonObject throw; the catch
                    // below handles it.
                    JsonObject result = JsonParser.parseString(body).getAsJsonObject();
                    // Only status 1 counts as success. A missing status, or any other value, falls
                    // to the failure branch.
                    if (result.has("status") && result.get("status").getAsInt() == 1) {
                        deliver(manager, true, parse(manager, result.get("data")), 0, null);
                    } else {
                        // Example: {"status":0,"errcode":20018,"error":"x"} gives onFail(20018,
                        // "x"). {"status":0} with HTTP 200 gives onFail(200, the whole body).
                        int code = result.has("errcode") ? result.get("errcode").getAsInt() : response.code();
                        String error = result.has("error") ? result.get("error").getAsString() : body;
                        deliver(manager, false, null, code, error);
                    }
                } catch (RuntimeException e) {
                    // Every parse problem ends here and reports the HTTP code with the raw body.
                    // This covers a status or errcode that is not a number, and data that Gson
                    // cannot map to the manager's type.
                    deliver(manager, false, null, response.code(), body);
                }
            }
        });
    }

    /**
     * Turns data into what onSuccess receives, using the type the manager declares. A null
     * manager, or a body without a data key, gives null. With type String, the JSON text itself is
     * returned, so {"a":1} arrives as that text and a JSON string keeps its quotes. Any other type
     * is built by a new Gson.
     */
    private static Object parse(InviteRequestManager manager, JsonElement data) {
        if (manager == null || data == null) {
            return null;
        }
        Type type = manager.getDataType();
        return type == String.class ? data.toString() : new Gson().fromJson(data, type);
    }

    /**
     * The manager is used as a raw type, which makes onSuccess(data) unchecked. data was built
     * from that same manager's getDataType, so it matches T.
     */
    @SuppressWarnings("unchecked")
    private static void deliver(final InviteRequestManager manager, final boolean success, final Object data,
                                final int code, final String message) {
        // With no manager, the call has still been sent and read, but its outcome is dropped here.
        if (manager == null) {
            return;
        }
        // The outcome is always posted and never run inline, so exactly one of onSuccess or onFail
        // runs, on the main looper, for each request.
        mainHandler.post(() -> {
            if (success) {
                manager.onSuccess(data);
            } else {
                manager.onFail(code, message);
            }
        });
    }
}
