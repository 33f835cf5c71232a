/*
 * Performs the web reader's two network calls. fetchCleanArticle returns an Observable that splits
 * page HTML into sentences. synthesizeVoice makes a blocking text-to-speech request for one
 * sentence and writes the audio into the voice cache directory. Each call builds a new Retrofit
 * client, signs its query parameters over the exact JSON text sent as the body, and posts to a
 * full URL from UrlProvider. synthesizeVoice returns a VoiceResult tagged with the sentence index
 * and a copy of the config on every path, catching I/O errors.
 */
package com.zaltatro.android.aiRead.make.webreader;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import com.zaltatro.android.aiRead.config.AIReadConfig;
import com.zaltatro.android.app.config.AppConstants;
import com.zaltatro.common.constant.CommonConstants;
import com.zaltatro.common.network.ParamsBuilder;
import com.zaltatro.common.network.UrlProvider;
import com.zaltatro.common.prefs.SettingsStore;
import com.zaltatro.common.utils.FileUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.StringUtil;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import java.io.IOException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

public class WebReaderRepository {
    private static final String AI_WEBPAGE_MODEL = "AIWebReaderModel";

    public static Observable<Response<AIArticleResult>> fetchCleanArticle(String htmlContent) {
        // Uses the first URL UrlProvider gives for this key, with the given string as the default.
        String url = UrlProvider.getUrls(AppConstants.WEB_READER_ARTICLE_URL, "https://article.example/v1/article/clean")[0];
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(HttpUrl.get(url).resolve("/"))
                .build();

        JSONObject param = new JSONObject();
        try {
            param.put("html", htmlContent);
            param.put("split", AIReadConfig.SPLIT_MODE);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), param.toString());

        // The params builder signs the same body text that is sent.
        Map<String, String> params = ParamsBuilder.create().putAppId(new String[]{"appid"})
                .putClientVersion(new String[]{"clientver"})
                .putClientTime(new String[]{"clienttime"})
                .putMid(new String[]{"mid"})
                .put("uuid", SettingsStore.getInstance().getUuid())
                .put("dfid", SettingsStore.getInstance().getDfid())
                .signWithBody(param.toString()).build();


        // Nothing is sent until the returned Observable is subscribed.
        return retrofit.create(ReaderApi.class).requestCleanArticle(url, params, requestBody);
    }

    public static VoiceResult synthesizeVoice(int index, VoiceConfig config, String content) {
        // The copy is taken before the request, so the result carries the settings it was made
        // with, which the generator compares against its current config.
        VoiceConfig newConfig = VoiceConfig.copy(config);
        // The name joins index, speed level, pitch, volume, person name and the current time; e.g.
        // index 3, level 2, pitch 5, volume 5 and name a give 3_2_5_5_a_ followed by the
        // milliseconds.
        String fileName = buildCacheName(index, config.getSpeedOption().getLevel(), config.getPitch(), config.getVolume(), config.getPersonOption().getName());
        String filePath = CommonConstants.WEB_READER_VOICE_DIR + fileName;
        VoiceResult voiceResult;
        // When a file exists at that path, success is returned without a request.
        if (FileUtils.exists(filePath)) {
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
        ParamsBuilder paramsBuilder = commonParams()
                .putUserId("userid")
                .putToken(new String[]{"token"});

        JSONObject body = new JSONObject();
        try {
            body.put("tex", content);
            // The person code is sent as an int, or 0 when it doesn't parse.
            body.put("per", StringUtil.parseInt(config.getPersonOption().code, 0));
            body.put("spd", config.getSpeedOption().value);
            body.put("pit", config.getPitch());
            body.put("vol", config.getVolume());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Signed over the same body string that is sent below.
        Map<String, String> params = paramsBuilder.signWithBody(body.toString()).build();

        String url = UrlProvider.getUrls(AppConstants.WEB_READER_TTS_URL, "https://tts.example/v1/production/text2audio")[0];
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(HttpUrl.get(url).resolve("/"))
                .build();

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), body.toString());

        Call<ResponseBody> call = retrofit.create(ReaderApi.class).requestAudio(url, params, requestBody);

        try {
            // execute is synchronous, so this method must run off the main thread; the generator
            // calls it on its own handler thread.
            Response<ResponseBody> response = call.execute();

            // A non-2xx status gives a failure without reading the body.
            if (response == null || !response.isSuccessful()) {
                return failedResult(index, newConfig);
            }

            ResponseBody body1 = response.body();
            if (body1 == null || body1.contentType() == null) {
                return failedResult(index, newConfig);
            }


            // OkHttp's MediaType equals compares the whole type string, parameters included, so
            // only these exact headers match and any other content type falls through to the
            // failure at the end.
            if (MediaType.get("audio/mpeg").equals(body1.contentType()) ||
                    MediaType.get("audio/mp3").equals(body1.contentType())) {
                // The name is built again, so its timestamp differs from the one checked above.
                filePath = CommonConstants.WEB_READER_VOICE_DIR + buildCacheName(index, config.getSpeedOption().getLevel(), config.getPitch(), config.getVolume(), config.getPersonOption().getName());
                // bytes reads the whole body into memory before writing it.
                FileUtils.writeBytes(filePath, body1.bytes());
                voiceResult = new VoiceResult();
                voiceResult.setSuccess(true);
                voiceResult.setFilePath(filePath);
                voiceResult.setConfig(newConfig);
                voiceResult.setIndex(index);
                return voiceResult;
            } else if (MediaType.get("application/json; charset=utf-8").equals(body1.contentType())) {
                // the server answers with a JSON error instead of audio
                String response1 = new String(body1.bytes());
                try {
                    JSONObject responseJson = new JSONObject(response1);
                    voiceResult = new VoiceResult();
                    voiceResult.setSuccess(false);
                    // Error fields come from the JSON body; missing keys give empty text or 0.
                    voiceResult.setData(responseJson.optString("data"));
                    voiceResult.setErrMsg(responseJson.optString("errmsg"));
                    voiceResult.setErrCode(responseJson.optInt("errcode"));
                    voiceResult.setConfig(newConfig);
                    voiceResult.setIndex(index);
                    return voiceResult;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reached only when the error body is not valid JSON.
                return failedResult(index, newConfig);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return failedResult(index, newConfig);
    }

    /**
     * Failures still carry the index and config, so the generator's staleness check can match and
     * queue them.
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

    /**
     * Shared base of the signed parameters; synthesizeVoice adds the user id and token on top.
     */
    public static ParamsBuilder commonParams() {
        ParamsBuilder params = ParamsBuilder.create().putAppId(new String[]{"appid"}).putClientVersion(new String[]{"clientver"})
                .putClientTime(new String[]{"clienttime"}).putMid(new String[]{"mid"});
        return params;
    }
}
