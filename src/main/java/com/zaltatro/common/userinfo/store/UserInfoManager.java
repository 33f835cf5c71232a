/*
 * Stores the signed-in account in the user_info preferences: id, token, names, VIP type and phone.
 * The login path writes through saveToken, saveUserData and saveAccount, and the getters return
 * defaults (0 or "") when nothing is stored. clearUserInfo wipes everything and posts a
 * UserAccountEvent on the default EventBus.
 */
package com.zaltatro.common.userinfo.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.useraccount.UserAccountEvent;
import com.zaltatro.common.useraccount.entity.UserData;
import com.zaltatro.common.userinfo.cache.UserAccountCache;

import de.greenrobot.event.EventBus;

/**
 * The signed-in account, kept in shared preferences. The login path writes it;
 * EnvironmentUtils reads it.
 */
public class UserInfoManager {
    private static final UserInfoManager instance = new UserInfoManager();

    public static UserInfoManager getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        return KGCommonApplication.getContext().getSharedPreferences("user_info", Context.MODE_PRIVATE);
    }

    /**
     * Writes only the token and id; the other keys keep whatever values they had.
     */
    public void saveToken(String token, long userId) {
        prefs().edit().putString("token", token).putLong("user_id", userId).apply();
    }

    public void saveUserName(long userId, String name) {
        // An update for any account other than the stored one is dropped, so it cannot rename the
        // signed-in user.
        if (userId == getUserId()) {
            prefs().edit().putString("user_name", name).apply();
        }
    }

    /**
     * Remembers the account in the saved-account list (the login screen's list).
     */
    public void saveAccount(String name, String token, long userId, String imageUrl) {
        // Only forwards to UserAccountCache; the signed-in record here is not changed.
        UserAccountCache.getInstance().saveAccount(name, token, userId, imageUrl);
    }

    /**
     * The account as the account server returned it at login.
     */
    public void saveUserData(UserData data) {
        // Overwrites the six fields in one edit, so readers never see a mix of old and new values
        // from this write.
        prefs().edit().putLong("user_id", data.getUserId()).putString("token", data.getToken())
                .putString("user_name", data.getUserName()).putString("nick_name", data.getNickName())
                .putInt("vip_type", data.getVipType()).putString("phone", data.getPhone()).apply();
    }

    /**
     * Signs the account out, if it is the signed-in one.
     */
    public void clearUserInfo(long userId) {
        // With nobody signed in the stored id is 0, so clearUserInfo(0) still clears and posts the
        // event.
        if (userId == getUserId()) {
            prefs().edit().clear().apply();
            // Posted after apply(), when the getters already read the cleared values.
            EventBus.getDefault().post(new UserAccountEvent());
        }
    }

    public long getUserId() {
        // 0 means nobody is signed in.
        return prefs().getLong("user_id", 0);
    }

    public String getToken() {
        return prefs().getString("token", "");
    }

    public String getUserName() {
        return prefs().getString("user_name", "");
    }

    public String getNickName() {
        return prefs().getString("nick_name", "");
    }

    public int getVipType() {
        return prefs().getInt("vip_type", 0);
    }

    public String getPhone() {
        return prefs().getString("phone", "");
    }
}
