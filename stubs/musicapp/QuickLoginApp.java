package musicapp;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;

import backend.Account;
import backend.AccountEndpoints;
import backend.BackendServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * STAND-IN for the main music app (package com.zaltatro.android) beside this app on the device,
 * signed in as an account that the backend stand-in holds. It keeps that account where this
 * app's QuickLoginUtil reads it (quick-login version 1: its "fanxing" preferences, Base64 JSON)
 * and answers the quick-login intent (kugou://start.quicklogin) with the intent that this app's
 * login screen takes (quick_login_uri, extra "params": Base64 JSON with a one-time code from the
 * account server). The package itself is installed by the test (Robolectric's package manager).
 */
public class QuickLoginApp {
    public static final String PACKAGE = "com.zaltatro.android";
    public static final int QUICK_LOGIN_VERSION = 1;
    public static final String APP_ID = "1005";

    private static Account account;

    public static void signIn(Context context, Account signedIn) throws Exception {
        account = signedIn;
        JSONObject data = new JSONObject().put("kg_userId", signedIn.userId).put("appid", APP_ID)
                .put("kg_name", signedIn.name).put("kg_nickname", signedIn.nickname).put("kg_img", signedIn.avatarUrl);
        context.createPackageContext(PACKAGE, Context.CONTEXT_IGNORE_SECURITY)
                .getSharedPreferences("fanxing", Context.MODE_PRIVATE).edit()
                .putString("fanxing", Base64.encodeToString(data.toString().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP))
                .commit();
    }

    /**
     * The answer to a quick-login request, after the user agreed in this app.
     */
    public static Intent answer(Intent request) throws JSONException {
        String code = BackendServer.get(AccountEndpoints.class).quickLoginCode(account);
        String params = new JSONObject().put("code", code).toString();
        return new Intent(Intent.ACTION_VIEW, Uri.parse(request.getStringExtra("quick_login_uri")))
                .putExtra("params", Base64.encodeToString(params.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP))
                .putExtra("quick", true);
    }
}
