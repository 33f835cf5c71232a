/*
 * Records two APM timing spans, keyed 41061 (video load) and 41062 (video play), through
 * ApmManager. The static loadStage field pairs each begin call with at most one end call. An end
 * call completes its span only when the stage matches, then resets the stage to 0. On failure the
 * span also gets error fields and the video's duration and reference. reportVideoResult turns a
 * video info response into an ApmErrorInfo, ends the play span with it and returns it.
 */
package com.zaltatro.android.app.player.domain.func.presenter;

import retrofit2.Response;

import com.zaltatro.android.app.player.shortvideo.ccvideo.stat.CcVideoStat;
import com.zaltatro.android.app.player.shortvideo.entity.SvVideoInfoEntity;
import com.zaltatro.common.apm.core.ApmManager;
import com.zaltatro.common.apm.core.entity.ApmErrorInfo;
import com.zaltatro.common.network.ResponseErrorUtils;

/**
 * 统计相关类
 *
 */
public class PlayStatTracker {

    /**
     * 0 means no span pending, 2 means a load span is pending and 3 means a play span is pending.
     * Being static, it is shared by every caller, so only one span can be pending at a time.
     */
    private static int loadStage = 0;

    /**
     * -----------------------------视频加载速度统计-------------------------------
     */
    public static void beginVideoLoad() {
        loadStage = 2;
        ApmManager.getInstance().startRecord("41061");
    }

    public static void endVideoLoad(boolean success, ApmErrorInfo result,
                                    long videoDuration, String videoRef) {
        // An end call without a matching begin does nothing; e.g. beginVideoLoad then
        // beginVideoPlay sets the stage to 3, so a later endVideoLoad is ignored.
        if (loadStage == 2) {
            loadStage = 0;
            if (success) {
                ApmManager.getInstance().putParam("41061", "state", String.valueOf(1));
                ApmManager.getInstance().endRecord("41061");
            } else {
                ApmManager.getInstance().putParam("41061", "state", String.valueOf(0));

                // On this failure path result is dereferenced, so a failing call needs a non-null
                // result.
                ApmManager.getInstance().putParam("41061", "te", result.getTe());
                ApmManager.getInstance().putParam("41061", "position", "1");
                ApmManager.getInstance().putParam("41061", "fs", result.getFs());
                ApmManager.getInstance().putParam("41061", "para", String.valueOf(videoDuration));
                ApmManager.getInstance().putParam("41061", "para1", videoRef);
                ApmManager.getInstance().endRecord("41061");
            }
        }
    }

    public static void beginVideoPlay() {
        loadStage = 3;
        ApmManager.getInstance().startRecord("41062");
    }

    public static void endVideoPlay(boolean success, ApmErrorInfo result,
                                    long videoDuration, String videoRef) {
        // Same pairing rule as the load span: only a pending play span, stage 3, is ended.
        if (loadStage == 3) {
            loadStage = 0;
            if (success) {
                ApmManager.getInstance().putParam("41062", "state", String.valueOf(1));
                ApmManager.getInstance().endRecord("41062");
            } else {
                ApmManager.getInstance().putParam("41062", "state", String.valueOf(0));

                ApmManager.getInstance().putParam("41062", "te", result.getTe());
                ApmManager.getInstance().putParam("41062", "position", "1");
                ApmManager.getInstance().putParam("41062", "fs", result.getFs());
                ApmManager.getInstance().putParam("41062", "para", String.valueOf(videoDuration));
                ApmManager.getInstance().putParam("41062", "para1", videoRef);
                ApmManager.getInstance().endRecord("41062");
            }
        }
    }


    /**
     * 视频播放结果
     */
    public static ApmErrorInfo reportVideoResult(Response<SvVideoInfoEntity> response,
                                               long videoDuration, String videoRef) {
        // Notified on every call, before the response is classified.
        CcVideoStat.getInstance().onInfoResponse();

        // 统计地址访问结果
        ApmErrorInfo result;
        // Four outcomes: a successful body with status 1 ends the span as a success; another
        // status gives E5 with the errcode; an HTTP failure uses the response's error info; a null
        // response gives E5 with code "1".
        if (response != null && response.isSuccessful() && response.body() != null) {
            SvVideoInfoEntity model = response.body();
            if (model != null && model.status == 1) {
                result = ResponseErrorUtils.toErrorInfo(response);
                PlayStatTracker.endVideoPlay(true, result, videoDuration, videoRef);
            } else {
                // E.g. a body with status 0 and errcode 20010 gives ApmErrorInfo("E5", "20010",
                // 1).
                result = new ApmErrorInfo("E5", model == null ? "-" : String.valueOf(model.errcode), 1);
                PlayStatTracker.endVideoPlay(false, result, videoDuration, videoRef);
            }
        } else {    // 请求失败或结果为空
            if (response != null) {
                result = ResponseErrorUtils.toErrorInfo(response);
                PlayStatTracker.endVideoPlay(false, result, videoDuration, videoRef);
            } else {
                result = new ApmErrorInfo("E5", "1", 1);
                PlayStatTracker.endVideoPlay(false, result, videoDuration, videoRef);
            }
        }
        // Returned even when endVideoPlay ignored it because no play span was pending.
        return result;
    }
}
