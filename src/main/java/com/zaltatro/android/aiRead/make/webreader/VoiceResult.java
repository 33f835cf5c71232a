/*
 * A plain value holder: the generator fills one and puts it on the queue, and VoiceDispatcher
 * reads its flags, index and file path.
 */
package com.zaltatro.android.aiRead.make.webreader;

/**
 * One synthesized sentence as it travels through the queue: its file made with config, a failure
 * with the server's error fields, or the end marker after the last sentence.
 */
public class VoiceResult {
    private boolean success;
    private boolean endMarker;
    private String filePath;
    private VoiceConfig config;
    /**
     * Defaults to 0, the same value VoiceDispatcher reports when no sentence is playing.
     */
    private int index;
    private String data;
    private String errMsg;
    private int errCode;

    /**
     * Every field keeps its default: success and endMarker false, index 0, path and config null.
     */
    public static VoiceResult createFailure() {
        return new VoiceResult();
    }

    /**
     * An end marker is also not a success, so readers must test isEndMarker before isSuccess, as
     * VoiceDispatcher does.
     */
    public static VoiceResult createEndMarker() {
        VoiceResult result = new VoiceResult();
        result.endMarker = true;
        return result;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean isEndMarker() {
        return endMarker;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public VoiceConfig getConfig() {
        return config;
    }

    public void setConfig(VoiceConfig config) {
        this.config = config;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }
}
