/*
 * Hosts the main H5 page and keeps it in step with the local conversation list. onViewCreated
 * registers for EventBus events and observes a ConversationListLiveData filtered by
 * PwMessageModel.SUPPORTED_TAGS. Each non-null list, each resume and each MsgUtilsHolder event
 * turns the conversations into JSON through PWChatHelper.toWebJson and pushes them into the page
 * through a javascript: URL. Resume also publishes the "pw_web" scene, which onDestroy clears
 * along with the EventBus registration and the observer. Order events open a mini-app page with a
 * fallback, and youth-mode changes are forwarded to the page.
 */
package com.zaltatro.android.app.pw;

import android.arch.lifecycle.Observer;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.zaltatro.android.app.miniapp.main.page.h5pkg.H5MainPage;
import com.zaltatro.android.app.miniapp.utils.MiniAppUrlUtils;
import com.zaltatro.android.app.setting.YouthModeChangedEvent;
import com.zaltatro.android.common.activity.AbsBaseFragment;
import com.zaltatro.common.base.annotation.FragmentAnnotation;
import com.zaltatro.common.base.FragmentUtils;
import com.zaltatro.common.msgcenter.uikitmsg.livedata.ConversationListLiveData;
import com.zaltatro.common.msgcenter.uikitmsg.db.UikitMsgUIEntity;
import com.zaltatro.common.msgcenter.uikitmsg.model.ChatWindowRegistry;
import com.zaltatro.common.msgcenter.uikitmsg.model.PwMessageModel;
import com.zaltatro.common.msgcenter.uikitmsg.utils.MsgUtilsHolder;
import com.zaltatro.common.msgcenter.uikitmsg.utils.PWOrderEvent;
import com.zaltatro.common.msgcenter.uikitmsg.utils.PWOrderUtils;
import com.zaltatro.common.statistics.core.StatisticsManager;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.UiWorker;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent2;
import com.zaltatro.framework.statistics.easytrace.task.EasyTraceTask;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebView;

import de.greenrobot.event.EventBus;

import java.net.URLEncoder;
import java.util.List;

import org.json.JSONObject;

@FragmentAnnotation(id = 226458883)
public class PWWebFragment extends H5MainPage {
    /**
     * The JSON replaces %s with each '%' written as %25, so it must be valid as a JavaScript argument literal.
     */
    public final static String JAVASCRIPT_POSTGCS_CHAT = "javascript: KgWebMobileCall.postGCSChat(%s)";
    public static String EXTRA_USER_ID = "user_id";
    public static String EXTRA_USER_NAME = "user_name";
    public static final String KEY_TITLE = "title";
    public static final String KEY_STATUS = "status";
    public static final String KEY_HANDLE = "handle";

    /**
     * Created in onViewCreated; refreshLastChatList checks it for null, while
     * getContentProviderValue and onDestroy expect it to exist.
     */
    private ConversationListLiveData msgListLiveData;
    private Observer<List<UikitMsgUIEntity>> observer;

    @Override
    public String superCalled(int what) {
        return super.superCalled(what);
    }

    @Override
    public String superCalled(int what, String arg) {
        return super.superCalled(what, arg);
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        // Hides every scrollbar of the web view again on each resume.
        if (getWebView() != null) {
            getWebView().setHorizontalScrollBarEnabled(false);
            getWebView().setVerticalScrollBarEnabled(false);
            getWebView().setScrollBarSize(0);
            getWebView().setHorizontalScrollbarOverlay(false);
            getWebView().setVerticalScrollbarOverlay(false);
        }
        // Web content debugging is switched on only when debug logging is enabled.
        if (LogUtils.isDebug()) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        // Re-sends the latest list on every resume, in addition to the observer's own updates.
        refreshLastChatList();
        ChatWindowRegistry.publishCurrentScene(PwMessageModel.SUPPORTED_TAGS, 0, "pw_web");
    }

    private void refreshLastChatList() {
        if (msgListLiveData != null) {
            UiWorker.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    // Reads the LiveData value when the task runs, not when it was posted, so the
                    // newest list is the one sent.
                    postGCSMessage(PWChatHelper.toWebJson(msgListLiveData.getValue()));
                }
            });
        }
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false leaves every key, including back, unconsumed by this fragment.
        return false;
    }

    @Override
    public void onViewCreated(View parent, Bundle savedInstanceState) {
        super.onViewCreated(parent, savedInstanceState);
        StatisticsManager.onEvent(new EasyTraceTask(EasyTraceEvent2.PW_WEB_SHOW));
        configurePage(true, false);
        EventBus.getDefault().register(this);
        msgListLiveData = new ConversationListLiveData(null, PwMessageModel.SUPPORTED_TAGS);
        observer = new Observer<List<UikitMsgUIEntity>>() {
            @Override
            public void onChanged(List<UikitMsgUIEntity> uikitMsgUIEntityList) {
                updateList(uikitMsgUIEntityList);
            }

            public void updateList(List<UikitMsgUIEntity> convList) {
                if (convList != null) {
                    // Null updates are dropped, so the page keeps the last list it received.
                    postGCSMessage(PWChatHelper.toWebJson(convList));
                }
            }
        };
        msgListLiveData.observe(this, observer);
    }

    @Override
    public List<UikitMsgUIEntity> getContentProviderValue() {
        return msgListLiveData.getValue();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        msgListLiveData.removeObserver(observer);
        msgListLiveData.removeObservers(this);
        ChatWindowRegistry.clearCurrentScene();
    }

    /**
     * Switches to the UI thread through postToUi, then writes each '%' as %25 before formatting;
     * for example, JSON text 50% is sent as 50%25. A null string is sent as the text null, because
     * String.valueOf turns null into "null".
     */
    private void postGCSMessage(final String gcsManagerChatJson) {
        postToUi(new Runnable() {
            @Override
            public void run() {
                loadUrl(String.format(JAVASCRIPT_POSTGCS_CHAT, String.valueOf(gcsManagerChatJson).replace("%", "%25")));
            }
        });
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        super.onReceivedSslError(view, handler, error);
    }

    /**
     * Any MsgUtilsHolder event re-sends the latest conversation list.
     */
    public void onEventMainThread(MsgUtilsHolder event) {
        refreshLastChatList();
    }

    public void onEventMainThread(PWOrderEvent event) {
        // Uri.encode escapes the inner path and its query, so the order id stays inside the single
        // path parameter.
        String url = "https://miniapp.example/node/v2?type=1&id=130&path=" + Uri.encode("/homepage.html?user_id=" + event.pwOrderId);
        // Interception is tried on whichever fragment is on top, not necessarily this one; a false
        // result falls back to PWOrderUtils.openFlexoWebPage with empty extras.
        boolean success = MiniAppUrlUtils.interceptUrl((AbsBaseFragment) FragmentUtils.getCurrentFragment(), url, false);
        if (!success) {
            PWOrderUtils.openFlexoWebPage(event.pwOrderId, new Bundle());
        }
    }

    @Override
    public boolean hasPlayingBar() {
        return false;
    }

    @Override
    public boolean hasMenu() {
        return false;
    }

    @Override
    public void onInitSoftInputMode() {
        getActivity().getWindow().setSoftInputMode(18);
    }

    @Override
    public int getStatusBarActionType() {
        return 1;
    }

    public void onEventMainThread(YouthModeChangedEvent event) {
        // Teen mode is sent as {"mode":1} or {"mode":0}, form-encoded into a string argument:
        // {"mode":1} becomes '%7B%22mode%22%3A1%7D'.
        int mode = event.open ? 1 : 0;
        JSONObject obj = new JSONObject();
        try {
            obj.put("mode", mode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Unlike postGCSMessage, this calls loadUrl directly, relying on onEventMainThread
        // delivery to run it on the main thread.
        loadUrl("javascript:KgWebMobileCall.postTeenModeResult('" + URLEncoder.encode(obj.toString()) + "')");
    }
}
