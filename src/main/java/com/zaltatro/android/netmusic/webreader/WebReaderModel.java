package com.zaltatro.android.netmusic.webreader;

import c.s;
import c.t;

import com.zaltatro.android.app.config.AppConstants;
import com.zaltatro.common.config.ConfigManager;
import com.zaltatro.common.constant.CommonConstants;
import com.zaltatro.common.network.SignParams;
import com.zaltatro.common.prefs.SettingsStore;
import com.zaltatro.common.utils.FileUtils;
import com.zaltatro.common.utils.LogUtils;

import d.ab;
import d.u;
import d.z;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;

import rx.e_2;

/**
 * Builds the signed requests for article cleaning and for speech synthesis.
 */
public class WebReaderModel {
    /**
     * Only builds the request stream. The caller picks the schedulers.
     */
    public static e_2<s<ArticleResult>> requestCleanArticle(String html) {
        t retrofit = new t.a()
                .b("WebReaderModel")
                .a(c.b.a.a.a())
                .a(c.a.a.i.a())
                .a(ConfigManager.getInstance().getString(AppConstants.ARTICLE_URL))
                .a()
                .b();
        JSONObject json = new JSONObject();
        try {
            json.put("html", html);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        z body = z.a(u.a("application/json;charset=utf-8"), json.toString());
        // The same body object goes to the signer and to the request, so the map must be built
        // after the body is final.
        Map<String, String> params = SignParams.getInstance()
                .requireAppId(new String[]{"appid"})
                .requireClientVer(new String[]{"clientver"})
                .requireClientTime(new String[]{"clienttime"})
                .requireMid(new String[]{"mid"})
                .put("uuid", SettingsStore.getInstance().getUuid())
                .put("dfid", SettingsStore.getInstance().getDfid())
                .body(body)
                .build();
        return retrofit.a(WebReaderApi.class)
                .fetchCleanArticle(params, body);
    }

    /**
     * Synthesizes one sentence on the calling thread. Every returned item carries the index and
     * the params taken before the request, whether it succeeded or not.
     */
    public static VoiceItem synthesizeVoice(int index, VoiceConfig voiceParams, String s) {
        VoiceConfig copyParams = VoiceConfig.copyOf(voiceParams);
        // Cache key from index and voice settings. For example, index 3, speed 5, tone 0, volume 5
        // and person "a" give "3_5_0_5_a". The key holds no sentence text.
        String path = CommonConstants.CACHE_DIR + buildCacheKey(index, voiceParams.getSpeed().getValue(),
                voiceParams.getTone(), voiceParams.getVolume(), voiceParams.getPerson().getCode());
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
        // Reached only on a cache miss.
        t retrofit = new t.a()
                .b("WebReaderModel")
                .a(c.a.a.i.a())
                .a(ConfigManager.getInstance().getString(AppConstants.TTS_URL))
                .a()
                .b();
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
        z body = z.a(u.a("application/json;charset=utf-8"), json.toString());
        Map<String, String> params = SignParams.getInstance()
                .requireAppId(new String[]{"appid"})
                .requireClientVer(new String[]{"clientver"})
                .requireClientTime(new String[]{"clienttime"})
                .requireMid(new String[]{"mid"})
                .put("uuid", SettingsStore.getInstance().getUuid())
                .put("dfid", SettingsStore.getInstance().getDfid())
                .body(body)
                .build();
        c.b_2<ab> call = retrofit.a(WebReaderApi.class)
                .fetchSpeech(params, body);
        ab responseBody = null;
        try {
            s<ab> response = call.a();
            if (response != null) {
                if (response.c()) {
                    responseBody = response.d();
                    if (responseBody == null) {
                        return createErrorItem(index, copyParams);
                    }
                    if (responseBody.d() == null) {
                        return createErrorItem(index, copyParams);
                    }
                    // An audio response is written to the cache path, so the next request with the
                    // same key is served from disk. A JSON response carries the server's error
                    // fields.
                    if (u.b("audio/mpeg").equals(responseBody.d())) {
                        String newPath = CommonConstants.CACHE_DIR + buildCacheKey(index, voiceParams.getSpeed().getValue(),
                                voiceParams.getTone(), voiceParams.getVolume(), voiceParams.getPerson().getCode());
                        FileUtils.writeBytes(newPath, responseBody.h());
                        VoiceItem item = new VoiceItem();
                        item.setSuccess(true);
                        item.setPath(newPath);
                        item.setParams(copyParams);
                        item.setIndex(index);
                        return item;
                    } else if (u.b("application/json; charset=utf-8").equals(responseBody.d())) {
                        String json1 = new String(responseBody.h());
                        try {
                            JSONObject jo = new JSONObject(json1);
                            VoiceItem item = new VoiceItem();
                            item.setSuccess(false);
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
     * Error items still carry index and params, because the generator's match check reads both.
     */
    private static VoiceItem createErrorItem(int index, VoiceConfig copyParams) {
        VoiceItem item = VoiceItem.createError();
        item.setParams(copyParams);
        item.setIndex(index);
        return item;
    }

    private static String buildCacheKey(int index, int speed, int tone, int volume, String person) {
        return String.valueOf(index) + "_"
                + String.valueOf(speed) + "_"
                + String.valueOf(tone) + "_"
                + String.valueOf(volume) + "_"
                + person;
    }

}
