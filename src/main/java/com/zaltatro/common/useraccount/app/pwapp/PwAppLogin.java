/*
 * Exchanges the params returned by the companion app for a token through LoginApi, then stores the
 * account and announces it. login makes the API call on the calling thread and checks the
 * response. A usable response goes to handleLoginResult, and anything else goes to notifyError.
 * Both outcomes skip a null listener, so setListener has to be called before login for the caller
 * to hear the result.
 */
package com.zaltatro.common.useraccount.app.pwapp;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.common.useraccount.app.pwapp.api.LoginApi;

import de.greenrobot.event.EventBus;

public class PwAppLogin {
    private Context context;
    private long userId;
    private String params;
    private String appId;
    private LoginListener listener;

    public PwAppLogin(Context context, long userId, String params, String appId) {
        this.context = context;
        this.userId = userId;
        this.params = params;
        this.appId = appId;
    }

    public PwAppLogin setListener(LoginListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * A response is usable only with status 1, a positive userId and a non-null token that differs
     * from the fixed error text; a failed check reports code 6001. A null accountInfo reports the
     * generic failure with the response's errorCode, since there would be no name to store.
     */
    public void login(QuickLoginManager.KugouAccountInfo accountInfo) {
        LoginApi api = new LoginApi();
        LoginApi.LoginResponse response = api.login(userId, params, appId);
        if (response.status == 1) {
            if (response.userId <= 0
                    || response.token == null
                    || TextUtils.equals(response.token, "获取第三方token错误")) {
                notifyError(6001, "获取第三方token错误", null);
            } else if (accountInfo != null) {
                handleLoginResult(response, accountInfo);
            } else {
                notifyError(response.errorCode, "登录失败，请稍后重试", null);
            }

        } else {
            notifyError(response.errorCode, "登录失败，请稍后重试", null);
        }
    }

    /**
     * Storing comes before the event and the callback, so subscribers that read UserInfoManager
     * already see the new token. The stored name and image come from accountInfo, while the token
     * and id come from the response.
     */
    private void handleLoginResult(LoginApi.LoginResponse response, QuickLoginManager.KugouAccountInfo accountInfo) {
        com.zaltatro.common.userinfo.store.UserInfoManager.getInstance().saveToken(response.token, response.userId);
        com.zaltatro.common.userinfo.store.UserInfoManager.getInstance().saveUserName(response.userId, accountInfo.name);
        com.zaltatro.common.userinfo.store.UserInfoManager.getInstance().saveAccount(accountInfo.name, response.token, response.userId, accountInfo.imageUrl);
        LoginEvent event = new LoginEvent();
        event.token = response.token;
        event.name = accountInfo.name;
        event.userId = response.userId;
        EventBus.getDefault().post(event);
        if (listener != null) {
            listener.onSuccess(new LoginSuccess(accountInfo.name, response.token, response.userId));
        }
    }

    protected void notifyError(int errCode, String errMsg, String errData) {
        if (this.listener != null) {
            this.listener.onError(errCode, errMsg, errData);
        }
    }


}
