/*
 * Immutable list row: the constructor sets every field and only getters read them back, so a
 * changed account needs a new instance.
 */
package com.zaltatro.common.useraccount.entity;

/**
 * An account linked to a phone number, as the account list shows it.
 */
public class AccountInfo {
    private long userId;
    private String nickname;
    private String avatarUrl;
    private int listenMinutes;
    private int vipType;

    public AccountInfo(long userId, String nickname, String avatarUrl, int listenMinutes, int vipType) {
        this.userId = userId;
        this.nickname = nickname;
        this.avatarUrl = avatarUrl;
        this.listenMinutes = listenMinutes;
        this.vipType = vipType;
    }

    public long getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public int getListenMinutes() {
        return listenMinutes;
    }

    public int getVipType() {
        return vipType;
    }
}
