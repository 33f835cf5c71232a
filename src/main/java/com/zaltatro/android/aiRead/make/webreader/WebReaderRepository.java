package com.zaltatro.android.aiRead.make.webreader;

import c.t;

import com.zaltatro.android.aiRead.config.AIReadConfig;
import com.zaltatro.android.app.config.AppConstants;
import com.zaltatro.common.config.ConfigManager;
import com.zaltatro.common.constant.GlobalPaths;
import com.zaltatro.common.network.RequestHelper;
import com.zaltatro.common.network.RequestParams;
import com.zaltatro.common.prefs.SettingsStore;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.StringUtil;

import d.ab;
import d.u;
import d.z;

import java.io.IOException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.e_2;

/**
 * Builds the article-cleanup and speech requests. Both use the same builder chain and differ only
 * in URL.
 */
public class WebReaderRepository {
    private static final String AI_WEBPAGE_MODEL = "AIWebReaderModel";

    /**
     * Returns the observable without subscribing, so the caller chooses the threads. A failed JSON
     * put is only logged, and that field is then left out of the body.
     */
    public static e_2<c.s<AIArticleResult>> fetchCleanArticle(String htmlContent) {
        t retrofit = (new t.a())
                .b(AI_WEBPAGE_MODEL)
                .a(c.b.a.a.a())
                .a(c.a.a.i.a())
                .a(ConfigManager.getInstance().getUrls(AppConstants.WEB_READER_ARTICLE_URL))
                .a()
                .b();

        JSONObject param = new JSONObject();
        try {
            param.put("html", htmlContent);
            param.put("split", AIReadConfig.SPLIT_MODE);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        z requestBody = z.a(u.a("application/json;charset=utf-8"), param.toString());

        // The params builder receives the same body object that is sent.
        Map<String, String> params = RequestParams.create().appId(new String[]{"appid"})
                .clientVer(new String[]{"clientver"})
                .clientTime(new String[]{"clienttime"})
                .mid(new String[]{"mid"})
                .put("uuid", SettingsStore.getInstance().getUuid())
                .put("dfid", SettingsStore.getInstance().getDfid())
                .body(requestBody).build();


        return retrofit.a(ReaderApi.class).requestCleanArticle(params, requestBody);
    }

    /**
     * Returns only when the request has finished, so it belongs on the generator's thread. It
     * always returns a result carrying index and newConfig, so the generator can match the result
     * against its current state.
     */
    public static VoiceResult synthesizeVoice(int index, VoiceConfig config, String content) {
        VoiceConfig newConfig = VoiceConfig.copy(config);
        // Index 3, speed level 2, pitch 5, volume 5, tone "t" and time 123456789 give
        // "3_2_5_5_t_123456789".
        String fileName = buildCacheName(index, config.getSpeed().getLevel(), config.getPitch(), config.getVolume(), config.getTone().getName());
        String filePath = GlobalPaths.WEB_READER_VOICE_DIR + fileName;
        VoiceResult voiceResult;
        if (FileUtil.isFileExist(filePath)) {
            if (LogUtils.DEBUG) {
                LogUtils.d("TAG", "webReader cache file : textToSoundByBaiDu:::" + filePath);
            }
            voiceResult = new VoiceResult();
            voiceResult.setSuccess(true);
            voiceResult.setFilePath(filePath);
            voiceResult.setConfig(newConfig);
            voiceResult.setIndex(index);
            return voiceResult;
        }
        Map<String, String> params = commonParams()
                .userId("userid")
                .token(new String[]{"token"})
                .build();

        JSONObject body = new JSONObject();
        try {
            body.put("tex", content);
            body.put("per", StringUtil.parseInt(config.getTone().code, 0));
            body.put("spd", config.getSpeed().value);
            body.put("pit", config.getPitch());
            body.put("vol", config.getVolume());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The signature covers params and this exact body string. Any param added or body change
        // after this line is not signed. The signature itself is added after signing.
        String signature = RequestHelper.sign(DeviceUtils.getSignatureKey(), params, body.toString());
        params.put("signature", signature);

        t retrofit = (new t.a())
                .b(AI_WEBPAGE_MODEL)
                .a(c.b.a.a.a())
                .a(c.a.a.i.a())
                .a(RequestHelper.getUrls(AppConstants.WEB_READER_TTS_URL, "https://tts.example/v1/production/text2audio"))
                .a()
                .b();

        z requestBody = z.a(u.a("application/json;charset=utf-8"), body.toString());

        c.b_2<ab> call = retrofit.a(ReaderApi.class).requestAudio(params, requestBody);

        try {
            c.s<ab> response = call.a();

            if (response == null || !response.c()) {
                return failedResult(index, newConfig);
            }

            ab body1 = response.d();
            if (body1 == null || body1.d() == null) {
                return failedResult(index, newConfig);
            }


            // Only audio/mpeg and audio/mp3 are written to disk. A JSON response becomes a failure
            // with the server's errcode, errmsg and data. Any other type reaches the generic
            // failure at the end.
            if (u.b("audio/mpeg").equals(body1.d()) ||
                    u.b("audio/mp3").equals(body1.d())) {
                // The name is built again with a new timestamp, so it can differ from the path
                // checked above.
                filePath = GlobalPaths.WEB_READER_VOICE_DIR + buildCacheName(index, config.getSpeed().getLevel(), config.getPitch(), config.getVolume(), config.getTone().getName());
                FileUtil.writeBytes(filePath, body1.h());
                voiceResult = new VoiceResult();
                voiceResult.setSuccess(true);
                voiceResult.setFilePath(filePath);
                voiceResult.setConfig(newConfig);
                voiceResult.setIndex(index);
                return voiceResult;
            } else if (u.b("application/json; charset=utf-8").equals(body1.d())) {
                // the server answers with a JSON error instead of audio
                String response1 = new String(body1.h());
                try {
                    JSONObject responseJson = new JSONObject(response1);
                    voiceResult = new VoiceResult();
                    voiceResult.setSuccess(false);
                    voiceResult.setData(responseJson.optString("data"));
                    voiceResult.setErrMsg(responseJson.optString("errmsg"));
                    voiceResult.setErrCode(responseJson.optInt("errcode"));
                    voiceResult.setConfig(newConfig);
                    voiceResult.setIndex(index);
                    return voiceResult;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reached when the JSON error body cannot be parsed.
                return failedResult(index, newConfig);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return failedResult(index, newConfig);
    }

    /**
     * Keeps the request's index and config so the generator still accepts the failure and queues
     * it.
     */
    private static VoiceResult failedResult(int index, VoiceConfig newConfig) {
        VoiceResult errorResult = VoiceResult.createFailure();
        errorResult.setConfig(newConfig);
        errorResult.setIndex(index);
        return errorResult;
    }

    private static String buildCacheName(int order, int speed, int pitch, int volHead, String tone) {
        return String.valueOf(order) + "_" + String.valueOf(speed) + "_" + String.valueOf(pitch) + "_" +
                String.valueOf(volHead) + "_" + tone + "_" + System.currentTimeMillis();
    }

    public static RequestParams commonParams() {
        RequestParams params = RequestParams.create().withCommonParams();
        return params;
    }
}
