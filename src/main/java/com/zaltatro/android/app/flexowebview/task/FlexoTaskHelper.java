/*
 * Both entry points take the page's JSON parameters and the fragment that hosts the page. openTask
 * pushes a new web fragment without a playing bar, and only while the task system is open.
 * callbackTask completes the task and then closes the calling fragment.
 */
package com.zaltatro.android.app.flexowebview.task;

import android.os.Bundle;
import android.text.TextUtils;

import com.zaltatro.android.app.flexowebview.KGFelxoWebFragment;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.framework.tasksys.TaskSystemManager;

import org.json.JSONObject;

/**
 * The task centre's tasks that a web page starts and reports back.
 */
public class FlexoTaskHelper {
    public static final String TASK_CENTER_URL = "http://h5.musicapp.example/apps/taskCenter/index.html";

    /** Opens the task's page (params "url"; the task centre without one). */
    public static void openTask(AbsFrameworkFragment fragment, JSONObject params) {
        if (fragment == null || !TaskSystemManager.getInstance().isTaskOpen()) {
            return;
        }
        // optString returns an empty string for a missing key, so null params and a missing url
        // both fall back to TASK_CENTER_URL.
        String url = params == null ? null : params.optString("url");
        Bundle args = new Bundle();
        args.putString("web_url", TextUtils.isEmpty(url) ? TASK_CENTER_URL : url);
        args.putBoolean("felxo_fragment_has_playing_bar", false);
        fragment.startFragment(KGFelxoWebFragment.class, args);
    }

    /** The page reports a task ("taskId") done; the task's page closes. */
    public static void callbackTask(AbsFrameworkFragment fragment, JSONObject params) {
        if (params == null) {
            return;
        }
        int taskId = params.optInt("taskId", 0);
        // taskId defaults to 0, so a missing or non-positive id skips completion, yet the fragment
        // still closes.
        if (taskId > 0) {
            TaskSystemManager.getInstance().completeTask(taskId);
        }
        if (fragment != null && fragment.isAlive()) {
            fragment.finish();
        }
    }
}
