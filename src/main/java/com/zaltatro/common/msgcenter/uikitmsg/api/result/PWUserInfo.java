/*
 * Gson-mapped playmate profile: the JSON keys fill the fields, with SerializedName mapping
 * snake_case keys such as user_id. After parsing, the app can adjust the id, name, picture, audio
 * length and add time through their setters; the other fields are read-only.
 */
package com.zaltatro.common.msgcenter.uikitmsg.api.result;

import com.google.gson.annotations.SerializedName;
import com.zaltatro.fanxing.allinone.base.famp.core.NoProguard;

/**
 * A playmate user. birthday is "yyyy-MM-dd", constellation 1 (白羊座) to 12, gender 1 male and 0
 * female, audio the voice introduction.
 */
public class PWUserInfo implements NoProguard {
    @SerializedName("user_id")
    private long userId;
    private String name;
    private String pic;
    private int gender;
    private String birthday;
    private int constellation;
    /**
     * isPeiwanUser and rel stay ints as the reply sends them, and nothing here turns them into
     * booleans.
     */
    @SerializedName("is_peiwan_user")
    private int isPeiwanUser;
    private String intro;
    private String audio;
    @SerializedName("audio_duration")
    private long audioDuration;
    @SerializedName("last_online_time")
    private long lastOnlineTime;
    private int rel;
    /**
     * transient makes Gson skip addTime in both directions, so it is null after parsing until
     * setAddTime fills it, and it is never written back into JSON.
     */
    private transient String addTime;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public int getGender() {
        return gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public int getConstellation() {
        return constellation;
    }

    public int getIsPeiwanUser() {
        return isPeiwanUser;
    }

    public String getIntro() {
        return intro;
    }

    public String getAudio() {
        return audio;
    }

    public long getAudioDuration() {
        return audioDuration;
    }

    public void setAudioDuration(long audioDuration) {
        this.audioDuration = audioDuration;
    }

    public long getLastOnlineTime() {
        return lastOnlineTime;
    }

    public int getRel() {
        return rel;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    /**
     * Includes only userId and name; no other field appears in the text.
     */
    @Override
    public String toString() {
        return "PWUserInfo{userId=" + userId + ", name=" + name + "}";
    }
}
