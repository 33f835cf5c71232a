/*
 * Parsed account-server answer built only through fromJson. It has no setters, so an instance is
 * read-only once returned.
 */
package com.zaltatro.common.useraccount.entity;

import org.json.JSONObject;

/**
 * The account server's answer to a login: the account on success, the error code and message
 * otherwise.
 */
public class UserData {
    private long userId;
    private String userName;
    private String nickName;
    private String token;
    private int vipType;
    private String phone;
    private String securityUrl;
    private int errorCode;
    private String errorMessage;

    /**
     * From the answer's JSON: {status, error_code, error_msg, data: {userid, username, ...}}.
     */
    public static UserData fromJson(JSONObject json) {
        // error_code and error_msg are read whatever the status, so a failed answer still carries
        // them. The status itself is not kept.
        UserData user = new UserData();
        user.errorCode = json.optInt("error_code");
        user.errorMessage = json.optString("error_msg");
        JSONObject data = json.optJSONObject("data");
        // Without a data object, the account fields keep Java defaults: 0 for numbers and null for
        // strings. When data is present, a missing key gives 0 or an empty string instead, so
        // callers should treat both null and empty strings as absent.
        if (data != null) {
            user.userId = data.optLong("userid");
            user.userName = data.optString("username");
            user.nickName = data.optString("nickname");
            user.token = data.optString("token");
            user.vipType = data.optInt("vip_type");
            user.phone = data.optString("phone");
            user.securityUrl = data.optString("security_url");
        }
        return user;
    }

    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getNickName() {
        return nickName;
    }

    public String getToken() {
        return token;
    }

    public int getVipType() {
        return vipType;
    }

    public String getPhone() {
        return phone;
    }

    public String getSecurityUrl() {
        return securityUrl;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
