/*
 * Mutable record handed along the speech queue, built either through the two factories or through
 * the setters. createError and createEnd each set one flag and leave every other field at its
 * default, so consumers tell the three kinds apart by flags alone: end true is the marker, success
 * true is a finished clip, anything else is a failure. Check isEnd first, because the end marker
 * also has success false. data, errmsg and errcode can only be written here; nothing in this class
 * reads them back.
 */
package com.zaltatro.android.netmusic.webreader;

/**
 * One synthesized clip as it travels through the queue: the file of sentence index made with
 * params, a failure with the server's error fields, or the end marker after the last sentence.
 */
public class VoiceItem {
    private boolean success;
    private boolean end;
    private String path;
    private VoiceConfig params;
    private int index;
    private String data;
    private String errmsg;
    private int errcode;

    public static VoiceItem createError() {
        VoiceItem item = new VoiceItem();
        item.success = false;
        return item;
    }

    public static VoiceItem createEnd() {
        VoiceItem item = new VoiceItem();
        item.end = true;
        return item;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean isEnd() {
        return end;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public VoiceConfig getParams() {
        return params;
    }

    public void setParams(VoiceConfig params) {
        this.params = params;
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

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }
}
