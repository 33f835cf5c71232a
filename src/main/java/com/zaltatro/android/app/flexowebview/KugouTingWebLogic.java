/*
 * Decodes the page's numbered calls. superCall parses args into a JSONObject, which is empty on
 * null, empty or bad JSON. It switches on the code, calls the matching FlexoWebCallback method and
 * returns a reply built by status, usually {"status":1} or {"status":0}. State the host sets, such
 * as the album tab, login refresh and back handler, shapes later answers and clicks. Replies that
 * come after a call go to the page as javascript: URLs through callback.loadUrl.
 */
package com.zaltatro.android.app.flexowebview;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.zaltatro.android.app.minigame.achievement.event.ConfirmDeleteMomentEvent;
import com.zaltatro.android.app.pw.PWJsBridge;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.common.delegate.TitleDelegate;
import com.zaltatro.common.utils.LogUtils;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The page's numbered commands (KgWebMobileCall.superCall(code[, json]) on the page side): each
 * code is answered from the page's {@link FlexoWebCallback}; the answer is the JSON string that
 * the page's call returns. Results that come later go to the page as javascript calls.
 */
public class KugouTingWebLogic {
    private static final String TAG = "KugouTingWebLogic";

    // info queries
    public static final int CODE_GET_KUGOU_INFO = 101;
    public static final int CODE_GET_SYSTEM_INFO = 102;
    public static final int CODE_GET_NET_STATUS = 103;
    public static final int CODE_GET_ACCELEROMETER = 104;
    public static final int CODE_GET_GYROSCOPE = 105;
    public static final int CODE_GET_OVERSEAS = 106;
    public static final int CODE_GET_WEB_URL = 107;
    public static final int CODE_GET_ALBUM_CONCERT_TAB = 108;
    // native pages
    public static final int CODE_OPEN_INNER_TAB = 120;
    public static final int CODE_OPEN_URL_INNER = 121;
    public static final int CODE_OPEN_URL_ACTIVITY = 122;
    public static final int CODE_OPEN_URL_OUTER = 123;
    public static final int CODE_OPEN_URL_CONTEXT = 124;
    public static final int CODE_OPEN_SCHEME_CONTEXT = 125;
    public static final int CODE_OPEN_SCHEME_ACTIVITY = 126;
    public static final int CODE_OPEN_PAGE_URL = 127;
    public static final int CODE_OPEN_DIALOG_URL = 128;
    // the page's frame
    public static final int CODE_ENTER_FULL_PAGE = 141;
    public static final int CODE_EXIT_FULL_PAGE = 142;
    public static final int CODE_TITLE_BAR_MODE = 143;
    public static final int CODE_TITLE_COLOR = 144;
    public static final int CODE_TITLE_TEXT_COLOR = 145;
    public static final int CODE_TITLE_ICON_COLOR = 146;
    public static final int CODE_STATUS_BAR_DARK = 147;
    public static final int CODE_PLAYING_BAR = 148;
    public static final int CODE_REFRESH = 149;
    public static final int CODE_COMMENT_PANEL = 150;
    public static final int CODE_COMMENT_VIEW = 151;
    public static final int CODE_COMMENT_AUTO_ADJUST = 152;
    public static final int CODE_SWIPE_BACK = 153;
    public static final int CODE_BACK_HANDLER = 154;
    public static final int CODE_CLOSE_PAGE = 155;
    // mini-apps: a native page by start type ({"startType":n,"params":"..."})
    public static final int CODE_START_NATIVE_PAGE = 160;
    // mini-games: confirm deleting a moment ({"id":n}); pay an order with WeChat ({"order":"..."})
    public static final int CODE_CONFIRM_DELETE_MOMENT = 170;
    public static final int CODE_WXPAY = 180;
    // web settings and wallet pages: a settings request ({"type":1..9}); the wallet's bank card
    // entry ({"type":"bind"|"unbind",...})
    public static final int CODE_SETTING_REQUEST = 190;
    public static final int CODE_BANK_CARD = 191;

    private final DelegateFragment fragment;
    private final FlexoWebCallback callback;
    /**
     * While true, a successful login result reloads the page.
     */
    private boolean canJumpH5AfterLogin;
    /**
     * Kept so that release can detach this logic from the helper.
     */
    private VisibilityHelper visibilityHelper;
    /**
     * Set by code 154 or by the host; release clears it.
     */
    private TitleDelegate.OnBackClickListener onBackClickListener;
    /**
     * Read by code 108: its status is 1 while this is true.
     */
    private boolean showAlbumConcertTitle;
    /**
     * Last tab given to selectAlbumConcertTab, from either the page or native code.
     */
    private int albumConcertTab;

    public KugouTingWebLogic(DelegateFragment fragment, FlexoWebCallback callback) {
        this.fragment = fragment;
        this.callback = callback;
    }

    public String superCall(int flag) {
        return superCall(flag, null);
    }

    public String superCall(int flag, String args) {
        if (LogUtils.isDebug) {
            LogUtils.log(TAG, "superCall " + flag + " " + args);
        }
        // Parsed once for every code; codes that pass args on raw (120, 148, 190, 191) ignore it.
        JSONObject json = parse(args);
        switch (flag) {
            case CODE_GET_KUGOU_INFO:
                // Info codes return the callback's string as it is, not wrapped by status.
                return callback.getKugouInfo();
            case CODE_GET_SYSTEM_INFO:
                return callback.getSystemInfo();
            case CODE_GET_NET_STATUS:
                return callback.getNetStatusByWeb();
            case CODE_GET_ACCELEROMETER:
                return callback.getAccelerometerInfo();
            case CODE_GET_GYROSCOPE:
                return callback.getGyroscopInfo();
            case CODE_GET_OVERSEAS:
                return callback.getOverseas();
            case CODE_GET_WEB_URL:
                // Gives, for example, {"status":1,"url":"..."}; a null url leaves the key out,
                // since JSONObject.put with a null value removes the key.
                return status(1, "url", callback.getWebUrl());
            case CODE_GET_ALBUM_CONCERT_TAB:
                return status(showAlbumConcertTitle ? 1 : 0, "tab", albumConcertTab);
            case CODE_OPEN_INNER_TAB:
                callback.openInnerTab(args);
                return status(1, null, null);
            case CODE_OPEN_URL_INNER:
            case CODE_OPEN_URL_ACTIVITY:
            case CODE_OPEN_URL_OUTER:
            case CODE_OPEN_URL_CONTEXT:
            case CODE_OPEN_SCHEME_CONTEXT:
            case CODE_OPEN_SCHEME_ACTIVITY:
            case CODE_OPEN_PAGE_URL:
            case CODE_OPEN_DIALOG_URL:
                // All eight open codes read "url"; a missing one gives "", and openUrl then
                // answers 0.
                return openUrl(flag, json.optString("url"));
            case CODE_ENTER_FULL_PAGE:
                callback.enterFullPage();
                return status(1, null, null);
            case CODE_EXIT_FULL_PAGE:
                callback.exitFullPage();
                return status(1, null, null);
            case CODE_TITLE_BAR_MODE:
                // Only the value 1 counts as true; missing keys default to 0.
                callback.setTitleBarMode(json.optInt("hide", 0) == 1, json.optInt("back", 0) == 1);
                return status(1, null, null);
            case CODE_TITLE_COLOR:
            case CODE_TITLE_TEXT_COLOR:
            case CODE_TITLE_ICON_COLOR:
                return setColor(flag, json.optString("color"));
            case CODE_STATUS_BAR_DARK:
                callback.setStatusBarDark(json.optInt("dark", 0) == 1);
                return status(1, null, null);
            case CODE_PLAYING_BAR:
                callback.isShowPlayerBar(args);
                // The reply tells whether a playing bar is there after the call, not whether the
                // request was taken.
                return status(callback.hasPlayingBar() ? 1 : 0, null, null);
            case CODE_REFRESH:
                callback.reFresh();
                return status(1, null, null);
            case CODE_COMMENT_PANEL:
                callback.showCommentPanel();
                return status(1, null, null);
            case CODE_COMMENT_VIEW:
                callback.onShowCommentView(json.optInt("businessType"), json.optInt("businessId"),
                        json.optString("callback"), json.optInt("order"), json.optString("title"));
                return status(1, null, null);
            case CODE_COMMENT_AUTO_ADJUST:
                callback.toggleCommentPanel(json.optInt("auto", 0) == 1);
                return status(1, null, null);
            case CODE_SWIPE_BACK:
                callback.onSwipeBackChanged(json.optInt("state", 0));
                return status(1, null, null);
            case CODE_BACK_HANDLER:
                setBackHandler(json.optString("callback"));
                return status(1, null, null);
            case CODE_CLOSE_PAGE:
                // Skipped once the page is gone; the reply is 1 either way.
                if (fragment != null && fragment.isAlive()) {
                    fragment.finish();
                }
                return status(1, null, null);
            case CODE_START_NATIVE_PAGE:
                Bundle data = new Bundle();
                data.putString("params", json.optString("params"));
                // startType defaults to 0 and params to "" when missing.
                callback.startMiniProxyActivity(json.optInt("startType"), data);
                return status(1, null, null);
            case CODE_CONFIRM_DELETE_MOMENT:
                // optLong gives 0 for a missing or non-numeric id.
                EventBus.getDefault().post(new ConfirmDeleteMomentEvent(json.optLong("id")));
                return status(1, null, null);
            case CODE_WXPAY:
                // An empty or missing order answers 0 without starting a payment.
                if (TextUtils.isEmpty(json.optString("order"))) {
                    return status(0, null, null);
                }
                WebPayHelper.payByWeChat(json.optString("order"));
                return status(1, null, null);
            case CODE_SETTING_REQUEST:
                // The reply is whatever PWJsBridge returns for the raw args.
                return PWJsBridge.handleRequest(args, fragment, callback);
            case CODE_BANK_CARD:
                PWJsBridge.jumpToBindBankPage(fragment.getActivity(), args);
                // Answers 1 as soon as the bank page is asked for.
                return status(1, null, null);
            default:
                // Unknown codes answer {"status":0}.
                return status(0, null, null);
        }
    }

    private String openUrl(int flag, String target) {
        // A null or empty target answers 0 and opens nothing.
        if (TextUtils.isEmpty(target)) {
            return status(0, null, null);
        }
        switch (flag) {
            case CODE_OPEN_URL_INNER:
                callback.openUrlByInner(target);
                break;
            case CODE_OPEN_URL_ACTIVITY:
                callback.openUrlByActivity(target);
                break;
            case CODE_OPEN_URL_OUTER:
                callback.openUrlByOuter(target);
                break;
            case CODE_OPEN_URL_CONTEXT:
                callback.openUrlByContext(target);
                break;
            case CODE_OPEN_SCHEME_CONTEXT:
                callback.openSchemeByContext(target);
                break;
            case CODE_OPEN_SCHEME_ACTIVITY:
                callback.openSchemeByActivity(target);
                break;
            case CODE_OPEN_PAGE_URL:
                callback.openPageByUrl(target);
                break;
            // Only code 128 reaches the default, since superCall sends just the eight open codes
            // here.
            default:
                callback.openDialogByUrl(target);
                break;
        }
        return status(1, null, null);
    }

    private String setColor(int flag, String color) {
        int value;
        try {
            // parseColor takes forms such as "#RRGGBB" and "#AARRGGBB" and some color names; a
            // null, empty or unknown value throws a RuntimeException, which answers 0.
            value = android.graphics.Color.parseColor(color);
        } catch (RuntimeException e) {
            return status(0, null, null);
        }
        if (flag == CODE_TITLE_COLOR) {
            callback.setCustomTitleColor(value);
        } else if (flag == CODE_TITLE_TEXT_COLOR) {
            callback.setTitleTextColor(value);
        } else {
            // Code 146 is the only other code superCall sends here.
            callback.setTitleIconColor(value);
        }
        return status(1, null, null);
    }

    /**
     * The page takes over the back button: a back click calls its function instead of leaving.
     * An empty name gives back the default.
     */
    private void setBackHandler(final String jsCallback) {
        if (TextUtils.isEmpty(jsCallback)) {
            onBackClickListener = null;
            return;
        }
        onBackClickListener = new TitleDelegate.OnBackClickListener() {
            @Override
            public void onBackClick(View v) {
                // The function is called with no arguments: the name "onBack" gives
                // javascript:onBack().
                callJs("javascript:" + jsCallback + "()");
            }
        };
    }

    /** Sends a javascript call to the page. */
    public void callJs(String js) {
        // Sent through the host's loadUrl; callers put the javascript: prefix on js themselves.
        callback.loadUrl(js);
    }

    /**
     * The result of a login that the page asked for, handed to the page's function; a page that
     * may go on after a login is loaded again.
     */
    public void onLoginResult(String jsCallback, boolean success) {
        if (!TextUtils.isEmpty(jsCallback)) {
            // For example, a success with callback "cb" gives javascript:cb({"status":1}).
            callJs("javascript:" + jsCallback + "(" + status(success ? 1 : 0, null, null) + ")");
        }
        // The reload happens even when no function name was given.
        if (success && canJumpH5AfterLogin) {
            callback.reFresh();
        }
    }

    public void onVisibilityChanged(boolean visible) {
        // Visible maps to 1 and hidden to 0 before WebNavigationHelper builds the payload.
        callJs("javascript:KgWebMobileCall.pageStatus(204," + WebNavigationHelper.getPageStatus(visible ? 1 : 0) + ")");
    }

    public void onRightButtonClick(int index) {
        // For example, index 2 gives rightButtonClick({"status":1,"index":2}).
        callJs("javascript:KgWebMobileCall.rightButtonClick(" + status(1, "index", index) + ")");
    }

    public void selectAlbumConcertTab(int tabKey, boolean fromNative) {
        albumConcertTab = tabKey;
        // A tab the page picked itself is only stored for code 108; only a native pick is told
        // back to the page.
        if (!fromNative) {
            return;
        }
        callJs("javascript:KgWebMobileCall.albumConcertTab(" + status(1, "tab", tabKey) + ")");
    }

    public void setShowAlbumConcertTitle(boolean show) {
        showAlbumConcertTitle = show;
    }

    public void setCanJumpH5AfterLogin(boolean canJump) {
        canJumpH5AfterLogin = canJump;
    }

    public void setVisibilityHelper(VisibilityHelper helper) {
        visibilityHelper = helper;
        if (helper != null) {
            // Registers this logic as the helper's listener; release sets it back to null.
            helper.setListener(this);
        }
    }

    public TitleDelegate.OnBackClickListener getOnBackClickListener() {
        return onBackClickListener;
    }

    public void setOnBackClickListener(TitleDelegate.OnBackClickListener listener) {
        onBackClickListener = listener;
    }

    public void release() {
        // Called by the proxy's OnDestory; it unlinks the helper and drops the back listener, and
        // the other fields stay as they are.
        if (visibilityHelper != null) {
            visibilityHelper.setListener(null);
        }
        onBackClickListener = null;
    }

    private static JSONObject parse(String args) {
        if (!TextUtils.isEmpty(args)) {
            try {
                return new JSONObject(args);
            } catch (JSONException e) {
                LogUtils.logError(e);
            }
        }
        // Every failure yields an empty object, so the later opt reads return their defaults
        // instead of throwing.
        return new JSONObject();
    }

    /**
     * Builds {"status":n}, plus one key when key is not null; status(1,"tab",3) gives
     * {"status":1,"tab":3}. Package-private so the proxy can build its refusal.
     */
    static String status(int status, String key, Object value) {
        JSONObject json = new JSONObject();
        try {
            json.put("status", status);
            if (key != null) {
                json.put(key, value);
            }
        } catch (JSONException e) {
            // On a put failure, such as a non-finite number, the reply keeps whatever was put
            // before it.
            LogUtils.logError(e);
        }
        return json.toString();
    }
}
