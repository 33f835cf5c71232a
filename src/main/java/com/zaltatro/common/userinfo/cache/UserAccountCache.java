/*
 * Keeps the login screen's account list as a JSON array in the "accounts" key of the user_accounts
 * preferences. Every read parses the array afresh. saveAccount rewrites the whole array with the
 * newest account first, and the getters look an account up by name.
 */
package com.zaltatro.common.userinfo.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.zaltatro.common.app.KGCommonApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The accounts saved on this device for the login screen, newest first: name, login type (0 the
 * account itself, 2 WeChat, 3 Renren, 4 QQ), flag (the token of its last login) and status.
 */
public class UserAccountCache {
    private static final UserAccountCache instance = new UserAccountCache();

    public static UserAccountCache getInstance() {
        return instance;
    }

    /**
     * Fetched on each call from the application context rather than held in a field.
     */
    private SharedPreferences prefs() {
        return KGCommonApplication.getContext().getSharedPreferences("user_accounts", Context.MODE_PRIVATE);
    }

    private JSONArray accounts() {
        try {
            return new JSONArray(prefs().getString("accounts", "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    /**
     * An unknown name gives an empty object, so the getters return their defaults: type 0, status
     * 0 and a null flag.
     */
    private JSONObject find(String name) {
        JSONArray accounts = accounts();
        for (int i = 0; i < accounts.length(); i++) {
            JSONObject account = accounts.optJSONObject(i);
            if (account.optString("name").equals(name)) {
                return account;
            }
        }
        return new JSONObject();
    }

    /**
     * Synchronized so that two saves cannot each read the old array and overwrite the other's
     * entry; the reads are not synchronized.
     */
    public synchronized void saveAccount(String name, String flag, long userId, String imageUrl) {
        JSONArray accounts = accounts();
        JSONArray saved = new JSONArray();
        try {
            // New entries always get type 0 and status 1, whatever type the account had before.
            saved.put(new JSONObject().put("name", name).put("flag", flag).put("userid", userId)
                    .put("pic", imageUrl).put("type", 0).put("status", 1));
            for (int i = 0; i < accounts.length(); i++) {
                // Skipping the same name keeps names unique and puts the latest first: saving "a"
                // to [b, a] gives [a, b].
                if (!accounts.optJSONObject(i).optString("name").equals(name)) {
                    saved.put(accounts.optJSONObject(i));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // apply() writes to disk later, but reads through the same preferences see the new array
        // at once.
        prefs().edit().putString("accounts", saved.toString()).apply();
    }

    public List<String> getAccountList() {
        List<String> names = new ArrayList<>();
        JSONArray accounts = accounts();
        for (int i = 0; i < accounts.length(); i++) {
            names.add(accounts.optJSONObject(i).optString("name"));
        }
        return names;
    }

    public int getAccountType(String name) {
        return find(name).optInt("type");
    }

    public String getAccountFlag(String name) {
        return find(name).optString("flag", null);
    }

    public int getAccountStatus(String name) {
        return find(name).optInt("status");
    }
}
