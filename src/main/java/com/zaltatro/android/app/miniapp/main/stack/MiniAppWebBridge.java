/*
 * Serves as one shared bridge between a mini-app task and a WebView handler. launchWebView finds
 * the top DelegateFragment of the activity, reuses or creates a WebHandler cached per web view
 * type, registers keyboard and chat listeners once, then starts the handler with the call type and
 * params. JavaScript that the delegate wants to run comes back through onJsCall, which splits it
 * into an action and data and sends these to the task as a task event. The web view type and task
 * id are shared fields, so the latest launch decides which handler onActivityResult2 and release
 * act on.
 */
package com.zaltatro.android.app.miniapp.main.stack;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.flexowebview.KugouWebUtils;
import com.zaltatro.android.app.floattask.FloatTaskManager;
import com.zaltatro.android.app.miniapp.main.event.TaskEventBuilder;
import com.zaltatro.android.app.miniapp.main.event.TaskEventSender;
import com.zaltatro.android.app.miniapp.proxy.ProxyTaskEvent;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.web.WebHandler;

import de.greenrobot.event.EventBus;

import java.util.WeakHashMap;

/**
 * Web 事件交互代理类
 */
public class MiniAppWebBridge implements MiniAppWebCallback {
    private int startType;
    private WebHandler webHandler;
    private SnapChatDelegate bridgeHelper;
    private WeakHashMap<Integer, WebHandler> webHandlerCache = new WeakHashMap<>();

    private int taskId;

    private static class WebBridgeHolder {
        static final private MiniAppWebBridge INSTANCE = new MiniAppWebBridge();
    }

    public static MiniAppWebBridge getInstance() {
        return MiniAppWebBridge.WebBridgeHolder.INSTANCE;
    }

    public void launchWebView(Context context, int targetTaskId, int callType, String param, int webViewType) {
        DelegateFragment fragment = findFragment(context);
        // Launching goes on with a null fragment when an earlier handler exists; it stops only
        // when neither a fragment nor a previous handler is available.
        if(fragment == null && webHandler == null) {
            return;
        }

        startType = webViewType;
        taskId = targetTaskId;
        // A cached handler keeps the fragment of its first launch and is reused for later launches
        // of the same type.
        if(webHandlerCache.get(webViewType) == null) {
            webHandler = KugouWebUtils.createWebHandler(fragment, webViewType, this);
            webHandlerCache.put(webViewType, webHandler);
        } else {
            webHandler = webHandlerCache.get(webViewType);
        }

        // Listeners are registered only on the first launch after a release; later launches keep
        // the fragment the delegate was built with.
        initBridge(fragment, this);

        webHandler.OnCreate();
        webHandler.superCall(callType, param);
    }

    /**
     * 初始化代理: 注册监听事件
     */
    public void initBridge(DelegateFragment fragment, MiniAppWebCallback callback) {
        if(bridgeHelper == null) {
            bridgeHelper = new SnapChatDelegate(fragment, callback);
            bridgeHelper.registerListeners();
        }
    }

    /**
     * 获取上层页面Fragment对象
     */
    public DelegateFragment findFragment(Context context) {
        if(context instanceof MediaActivity) {
            AbsFrameworkFragment fragment = ((MediaActivity) context).getCurrentFragment();
            if(fragment instanceof DelegateFragment) {
                return (DelegateFragment) fragment;
            }
        } else if(context instanceof MiniAppStackActivity) {
            AbsFrameworkFragment fragment = ((MiniAppStackActivity) context).getCurrentFragment();
            if(fragment instanceof DelegateFragment) {
                return (DelegateFragment) fragment;
            }
        }
        return null;
    }

    @Override
    // 回调对应WebView方法
    public void onJsCall(String positionJs) {
        // Start type 3 ends on an auth result: when the JavaScript returns success or failure, a
        // ProxyTaskEvent for the task is posted on the main thread 200 ms later.
        if(startType == 3) {
            if(positionJs.contains(".returnAuthMeet(") || positionJs.contains(".returnAuthMeetFail(")) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(new ProxyTaskEvent(taskId));
                    }
                }, 200);
            }
        }

        // 拆出 js 调用的方法名和参数，作为任务事件转发
        String[] result = TextUtils.isEmpty(positionJs) ? new String[0] : positionJs.split("\\(", 2);
        // Example: "javascript:KgWebMobileCall.imeChanged({"height":600})" gives action
        // "imeChanged" and params "{"height":600}". The text after the first "(" is kept, up to
        // the last ")".
        if(result.length > 1) {
            // Text after the first parenthesis with no closing one is passed whole as params, and
            // text with no parenthesis at all sends no event.
            String action = result[0].replace("javascript:KgWebMobileCall.", "");
            int end = result[1].lastIndexOf(")");
            String params = end >= 0 ? result[1].substring(0, end) : result[1];

            TaskEventSender.send(FloatTaskManager.getTask(taskId),
                    TaskEventBuilder.create(130013)
                            .put("params_cmd_action", action)
                            .put("params_cmd_data", params)
                            .build());
        }
    }

    @Override
    public void dispatchTask(int startType, Bundle data) {
        MiniAppTaskDispatcher.getInstance().startTask(startType, taskId, data);
    }

    /**
     * 交给webHandler处理结果
     */
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {
        // Only the handler for the latest web view type receives the result.
        if(webHandlerCache.get(startType) != null) {
            webHandlerCache.get(startType).onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Destroy回调
     */
    public void release() {
        // Destroys and drops only the handler for the latest web view type; handlers cached for
        // other types stay. Clearing bridgeHelper lets the next launch build a new delegate with
        // the new fragment.
        if(webHandlerCache.get(startType) != null) {
            webHandlerCache.get(startType).OnDestory();
            webHandlerCache.remove(startType);
            webHandler = null;
        }
        if(bridgeHelper != null) {
            bridgeHelper.unregisterListeners();
            bridgeHelper = null;
        }
    }

}
