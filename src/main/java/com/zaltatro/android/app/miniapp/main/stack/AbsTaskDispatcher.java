/*
 * dispatch starts MiniAppStackActivity from the application context, with the bundle under "data".
 */
package com.zaltatro.android.app.miniapp.main.stack;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zaltatro.common.app.KGCommonApplication;

/**
 * Hands a mini-app's request for a native page (the bundle: task_type, start_type, params) to the
 * app: the mini-app stack activity opens it.
 */
public abstract class AbsTaskDispatcher {

    public void dispatch(Bundle bundle) {
        Context context = KGCommonApplication.getContext();
        Intent intent = new Intent(context, MiniAppStackActivity.class);
        intent.putExtra("data", bundle);
        // The application context is not an activity, and starting an activity from it needs this
        // flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
