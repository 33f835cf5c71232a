/*
 * Passes toasts on to ToastUtil. The show method uses its ordinary call, and showFailure uses its
 * long call, with the same context and message.
 */
package com.zaltatro.fanxing.core.common.utils;

import android.content.Context;

import com.zaltatro.common.utils.ToastUtil;

/**
 * Toasts from any thread; a failure toast is a long one.
 */
public class ToastUtils {

    public static void show(Context context, String msg) {
        ToastUtil.show(context, msg);
    }

    public static void showFailure(Context context, String msg) {
        ToastUtil.showLong(context, msg);
    }
}
