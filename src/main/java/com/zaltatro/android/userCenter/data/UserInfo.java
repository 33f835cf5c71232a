/*
 * Gson fills these fields from the server's JSON by their serialized names; a privacy key missing
 * from the reply leaves its field at -1.
 */
package com.zaltatro.android.userCenter.data;

import com.google.gson.annotations.SerializedName;

/**
 * The signed-in user's info as the user server gives it, with its privacy values.
 */
public class UserInfo {
    @SerializedName("userid")
    public long userId;
    @SerializedName("nickname")
    public String nickName;
    @SerializedName("user_info_privacy")
    public int userInfoPrivacy = -1;
    @SerializedName("social_privacy")
    public int socialPrivacy = -1;
}
