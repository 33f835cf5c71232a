/*
 * Each request shows a toast; only a signed-in user gets a callback, with partner id 0 and the
 * current nickname.
 */
package com.zaltatro.android.userCenter.wallet;

import android.content.Context;

import com.zaltatro.common.environment.EnvironmentUtils;
import com.zaltatro.common.utils.ToastUtil;

/**
 * Binding a wallet partner to the account: the partner is bound only through the wallet
 * provider's app, which this phone doesn't hold, so the request reports no partner (id 0).
 */
public class WalletPayHelper {

    public interface Callback {
        void onResult(int partnerId, String nickName);
    }

    private final Context context;
    private final Callback callback;

    public WalletPayHelper(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void request() {
        // Signed out, the callback is never called, so callers must not wait for it.
        if (!EnvironmentUtils.isLogin()) {
            ToastUtil.show(context, "请先登录");
            return;
        }
        ToastUtil.show(context, "未安装钱包应用");
        // Called synchronously, before request returns.
        callback.onResult(0, EnvironmentUtils.getNickName());
    }
}
