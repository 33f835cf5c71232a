/*
 * Builds one login request from the constructor's login way and the options set through the
 * setters, sends it with the body signed into the query, and routes the answer to LoginCallback. A
 * transport or JSON error ends in onFailure. An answer whose status is not 1 ends in onError with
 * the parsed UserData. Only status 1 stores the user, remembers the account if asked to, and calls
 * onSuccess before the broadcast and the two EventBus posts.
 */
package com.zaltatro.common.useraccount.protocol;

import android.app.Activity;
import android.content.Intent;

import com.zaltatro.android.useraccount.event.LoginSuccessEvent;
import com.zaltatro.common.broadcast.BroadcastHelper;
import com.zaltatro.common.login.LoginStatus;
import com.zaltatro.common.network.RequestParamsBuilder;
import com.zaltatro.common.useraccount.UserAccountEvent;
import com.zaltatro.common.useraccount.entity.LoginExtra;
import com.zaltatro.common.useraccount.entity.LoginParams;
import com.zaltatro.common.useraccount.entity.UserData;
import com.zaltatro.common.userinfo.store.UserInfoManager;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * Signs an account in at the account server, on the caller's thread. Type 1 sends the account with
 * the flag (the token its quick login got), type 2 an account saved on this device with its saved
 * status. On success the account becomes the app's signed-in account, the callback gets it, and
 * then com.zaltatro.android.user_login_success is broadcast.
 */
public class AccountLoginRequest {

    /**
     * Each login call ends in exactly one of onFailure, onError or onSuccess; this class never
     * calls onThirdInfo.
     */
    public interface LoginCallback {
        void onFailure(LoginStatus status);

        void onError(UserData userData, LoginStatus status);

        void onSuccess(UserData userData, int fetchImpent, LoginStatus status);

        void onThirdInfo(boolean counts, String invite, String typeName, String nickName, String imagePath, LoginStatus status);
    }

    interface Service {
        @POST("v1/login")
        Call<ResponseBody> login(@QueryMap Map<String, String> params, @Body RequestBody body);
    }

    private final String loginWay;
    /**
     * Must be set before login: every outcome calls into it, so a null callback throws.
     */
    private LoginCallback callback;
    private boolean autoLogin;
    private boolean rememberPassword;
    private String source;
    private LoginParams loginParams;

    public AccountLoginRequest(String loginWay) {
        this.loginWay = loginWay;
    }

    public void setCallback(LoginCallback callback) {
        this.callback = callback;
    }

    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    public void setRememberPassword(boolean rememberPassword) {
        this.rememberPassword = rememberPassword;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setLoginParams(LoginParams loginParams) {
        this.loginParams = loginParams;
    }

    public void login(boolean silent, int type, String account, String password, String flag, Activity activity) {
        // Same as the longer overload, without a LoginExtra.
        login(silent, type, account, password, flag, null, activity);
    }

    public void login(boolean silent, int type, String account, String password, String flag, LoginExtra loginExtra, Activity activity) {
        JSONObject answer;
        try {
            // Putting a null value with org.json removes the key, so an unset source or a null
            // flag is left out of the body.
            JSONObject body = new JSONObject().put("type", type).put("account", account).put("password", password)
                    .put("flag", flag).put("auto_login", autoLogin).put("login_way", loginWay).put("source", source);
            // The verify fields go in only after setLoginParams was called, so an attempt without
            // it sends no check-code answer.
            if (loginParams != null) {
                body.put("verify_key", loginParams.verifyKey).put("verify_code", loginParams.verifyCode)
                        .put("verify_extra", loginParams.verifyExtra);
            }
            String json = body.toString();
            // execute blocks the calling thread until the server answers or the call fails.
            ResponseBody response = new Retrofit.Builder().baseUrl("https://user.api.example/").build()
                    .create(Service.class)
                    .login(RequestParamsBuilder.create().withCommonParams().signBody(json).build(),
                            RequestBody.create(MediaType.parse("application/json"), json))
                    .execute().body();
            // An empty body becomes {}, which fails the status check and reaches onError with
            // error code 0 and an empty message.
            answer = new JSONObject(response == null ? "{}" : response.string());
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            callback.onFailure(new LoginStatus(false));
            return;
        }
        UserData data = UserData.fromJson(answer);
        // Only a status of exactly 1 counts as success; a missing status reads as 0.
        if (answer.optInt("status") != 1) {
            callback.onError(data, new LoginStatus(false));
            return;
        }
        // The user data is stored before onSuccess runs and before any broadcast or event goes
        // out.
        UserInfoManager.getInstance().saveUserData(data);
        if (rememberPassword) {
            // With rememberPassword set, the account name is saved with the returned token and
            // user id, not the typed password; the last argument is always empty.
            UserInfoManager.getInstance().saveAccount(account, data.getToken(), data.getUserId(), "");
        }
        // fetchImpent is always 0 from this class.
        callback.onSuccess(data, 0, new LoginStatus(true));
        // The broadcast and events come after the callback, so listeners learn of the login after
        // the page that asked for it.
        BroadcastHelper.sendBroadcast(new Intent("com.zaltatro.android.user_login_success"));
        EventBus.getDefault().post(new LoginSuccessEvent());
        EventBus.getDefault().post(new UserAccountEvent());
    }
}
