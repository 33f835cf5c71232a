/*
 * Builds and sends the reader's two signed network requests: one turns page HTML into a cleaned
 * article, and the other turns one sentence into an audio clip. Each request gets a new Retrofit
 * whose base is the root of the chosen URL, while the full URL goes through @Url. Its query
 * parameters are signed over the exact JSON body text. synthesizeVoice is synchronous. It stores
 * clips in the cache directory under a name built from index and voice settings, and returns a
 * cached file without any request when one exists.
 */
package com.zaltatro.android.netmusic.webreader;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import com.zaltatro.android.app.config.AppConstants;
import com.zaltatro.common.constant.CommonConstants;
import com.zaltatro.common.network.ParamsBuilder;
import com.zaltatro.common.network.UrlProvider;
import com.zaltatro.common.prefs.SettingsStore;
import com.zaltatro.common.utils.FileUtils;
import com.zaltatro.common.utils.LogUtils;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;

import rx.Observable;

public class WebReaderModel {
    public static Observable<Response<ArticleResult>> requestCleanArticle(String html) {
        // UrlProvider gets the config key and a default URL; the first entry it returns is used.
        String url = UrlProvider.getUrls(AppConstants.ARTICLE_URL, "https://article.example/v1/article/clean")[0];
        // The Gson converter turns the response body into ArticleResult for the Observable.
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(HttpUrl.get(url).resolve("/"))
                .build();
        JSONObject json = new JSONObject();
        try {
            json.put("html", html);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), json.toString());
        // The same body text goes to the signer and to the request, so the map must be built
        // after the body is final.
        Map<String, String> params = ParamsBuilder.create()
                .putAppId(new String[]{"appid"})
                .putClientVersion(new String[]{"clientver"})
                .putClientTime(new String[]{"clienttime"})
                .putMid(new String[]{"mid"})
                .put("uuid", SettingsStore.getInstance().getUuid())
                .put("dfid", SettingsStore.getInstance().getDfid())
                .signWithBody(json.toString())
                .build();
        // Retrofit's RxJava adapter sends nothing until subscribed, so the subscriber picks the
        // threads.
        return retrofit.create(WebReaderApi.class)
                .fetchCleanArticle(url, params, body);
    }

    public static VoiceItem synthesizeVoice(int index, VoiceConfig voiceParams, String s) {
        VoiceConfig copyParams = VoiceConfig.copyOf(voiceParams);
        // Example: index 3 with speed 5, tone 0, volume 9 and person code "x" gives CACHE_DIR +
        // "3_5_0_9_x". The sentence text is not in the name, so the same index and settings reuse
        // one file whatever the text.
        String path = CommonConstants.CACHE_DIR + buildCacheKey(index, voiceParams.getSpeed().getValue(),
                voiceParams.getTone(), voiceParams.getVolume(), voiceParams.getPerson().getCode());
        // A hit skips the network and reports success with the cached path.
        if (FileUtils.exists(path)) {
            if (LogUtils.enabled) {
                LogUtils.debug("WebReaderModel", "webReader cache file : " + path);
            }
            VoiceItem item = new VoiceItem();
            item.setSuccess(true);
            item.setPath(path);
            item.setParams(copyParams);
            item.setIndex(index);
            return item;
        }
        String url = UrlProvider.getUrls(AppConstants.TTS_URL, "https://tts.example/v1/text2audio")[0];
        // No converter is added: the reply is read as raw bytes and the content type decides what
        // it holds.
        Retrofit retrofit = new Retrofit.Builder()
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(HttpUrl.get(url).resolve("/"))
                .build();
        JSONObject json = new JSONObject();
        try {
            json.put("text", s);
            json.put("spd", voiceParams.getSpeed().getValue());
            json.put("pid", voiceParams.getTone());
            json.put("vol", voiceParams.getVolume());
            json.put("per", voiceParams.getPerson().getCode());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), json.toString());
        Map<String, String> params = ParamsBuilder.create()
                .putAppId(new String[]{"appid"})
                .putClientVersion(new String[]{"clientver"})
                .putClientTime(new String[]{"clienttime"})
                .putMid(new String[]{"mid"})
                .put("uuid", SettingsStore.getInstance().getUuid())
                .put("dfid", SettingsStore.getInstance().getDfid())
                .signWithBody(json.toString())
                .build();
        Call<ResponseBody> call = retrofit.create(WebReaderApi.class)
                .fetchSpeech(url, params, body);
        ResponseBody responseBody = null;
        try {
            // execute() blocks the calling thread until the reply arrives. Any IOException becomes
            // an error item.
            Response<ResponseBody> response = call.execute();
            if (response != null) {
                if (response.isSuccessful()) {
                    responseBody = response.body();
                    if (responseBody == null) {
                        return createErrorItem(index, copyParams);
                    }
                    if (responseBody.contentType() == null) {
                        return createErrorItem(index, copyParams);
                    }
                    // Audio is saved and returned as a playable item. JSON of the given type
                    // carries the service's error fields. Any other type gives a generic error.
                    if (MediaType.get("audio/mpeg").equals(responseBody.contentType())) {
                        // Same name as path above, so a later call for this index and these
                        // settings finds the file.
                        String newPath = CommonConstants.CACHE_DIR + buildCacheKey(index, voiceParams.getSpeed().getValue(),
                                voiceParams.getTone(), voiceParams.getVolume(), voiceParams.getPerson().getCode());
                        // bytes() reads the whole clip into memory before it is written.
                        FileUtils.writeBytes(newPath, responseBody.bytes());
                        VoiceItem item = new VoiceItem();
                        item.setSuccess(true);
                        item.setPath(newPath);
                        item.setParams(copyParams);
                        item.setIndex(index);
                        return item;
                    } else if (MediaType.get("application/json; charset=utf-8").equals(responseBody.contentType())) {
                        String json1 = new String(responseBody.bytes());
                        try {
                            JSONObject jo = new JSONObject(json1);
                            VoiceItem item = new VoiceItem();
                            item.setSuccess(false);
                            // optString and optInt give an empty string or 0 when a field is
                            // missing, so a partial error reply still builds an item.
                            item.setData(jo.optString("data"));
                            item.setErrmsg(jo.optString("errmsg"));
                            item.setErrcode(jo.optInt("errcode"));
                            item.setParams(copyParams);
                            item.setIndex(index);
                            return item;
                        } catch (JSONException e) {
                            e.printStackTrace();
                            return createErrorItem(index, copyParams);
                        }
                    } else {
                        return createErrorItem(index, copyParams);
                    }
                } else {
                    return createErrorItem(index, copyParams);
                }
            } else {
                return createErrorItem(index, copyParams);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return createErrorItem(index, copyParams);
        }
    }

    /**
     * Error items still carry index and params, so the generator's match check accepts them and
     * the consumer can report the failure.
     */
    private static VoiceItem createErrorItem(int index, VoiceConfig copyParams) {
        VoiceItem item = VoiceItem.createError();
        item.setParams(copyParams);
        item.setIndex(index);
        return item;
    }

    /**
     * Fields are joined with "_" in a fixed order: index, speed, tone, volume, person.
     */
    private static String buildCacheKey(int index, int speed, int tone, int volume, String person) {
        return String.valueOf(index) + "_"
                + String.valueOf(speed) + "_"
                + String.valueOf(tone) + "_"
                + String.valueOf(volume) + "_"
                + person;
    }

}
