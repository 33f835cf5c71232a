/*
 * Holds one lazily created dispatcher that packs a start type, a target task id and params into a
 * Bundle under start_type, task_type and params, then hands it to the inherited dispatch.
 */
package com.zaltatro.android.app.miniapp.main.stack;

import android.os.Bundle;

/**
 * 小程序子任务调度器
 */
public class MiniAppTaskDispatcher extends AbsTaskDispatcher {

    private static class TaskDispatcherHolder {
        static final MiniAppTaskDispatcher INSTANCE = new MiniAppTaskDispatcher();
    }

    public static MiniAppTaskDispatcher getInstance() {
        return TaskDispatcherHolder.INSTANCE;
    }

    public void startTask(int startType, int targetTaskId, String param) {
        Bundle bundle = new Bundle();
        bundle.putString("params", param);
        bundle.putInt("start_type", startType);
        bundle.putInt("task_type", targetTaskId);
        dispatch(bundle);
    }


    /**
     * Writes into the caller's bundle, overwriting any start_type or task_type already there, and
     * passes that same object on.
     */
    public void startTask(int startType, int targetTaskId, Bundle paramBundle) {
        paramBundle.putInt("start_type", startType);
        paramBundle.putInt("task_type", targetTaskId);
        dispatch(paramBundle);
    }

}
