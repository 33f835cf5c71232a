/*
 * Connects chat messages and soft-keyboard height changes to a mini-app web page.
 * registerListeners subscribes a receiver to all message tags and starts a keyboard height
 * provider on the fragment's activity. Both turn events into javascript: calls on KgWebMobileCall,
 * passed to the callback's onJsCall. unregisterListeners undoes both, so it must follow
 * registerListeners.
 */
package com.zaltatro.android.app.miniapp.main.stack;

import android.os.RemoteException;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zaltatro.android.app.player.comment.emoji.KeyboardHeightObserver;
import com.zaltatro.android.app.player.comment.emoji.KeyboardHeightProvider;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.framework.service.ipc.message.MessageClient;
import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.common.msgcenter.entity.MsgListener;
import com.zaltatro.common.utils.LogUtils;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * 事件交互代理
 * 比如输入法弹起
 */
public class SnapChatDelegate {

    private DelegateFragment fragment;
    private MiniAppWebCallback callback;
    private SnapChatMsgReceiver msgReceiver;
    private KeyboardHeightProvider keyboardHelper;

    public SnapChatDelegate(DelegateFragment fragment, MiniAppWebCallback callback) {
        this.fragment = fragment;
        msgReceiver = new SnapChatMsgReceiver(callback);
        this.callback = callback;
    }

    public void registerListeners() {

        //注册聊天消息回调
        MessageClient.subscribeMsg("TAG_ALL", msgReceiver);
        //注册输入法回调
        keyboardHelper = new KeyboardHeightProvider(fragment.getActivity());
        // Each height change becomes an imeChanged call with a JSON object; for example, height
        // 300 gives javascript:KgWebMobileCall.imeChanged({"height":300}).
        keyboardHelper.setKeyboardHeightObserver(new KeyboardHeightObserver() {
            @Override
            public void onKeyboardHeightChanged(int height, int extra) {
                LogUtils.debug("KugouMusicSnapChatDelegate", "onKeyboardHeightChanged = " + height);
                try {
                    JSONObject o = new JSONObject();
                    o.put("height", height);
                    callJs("javascript:KgWebMobileCall.imeChanged(" + o.toString() + ")");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        keyboardHelper.start();
    }

    public void callJs(String js) {
        if (callback != null) {
            callback.onJsCall(js);
        }
    }

    public void unregisterListeners() {
        //注销聊天消息回调
        MessageClient.unsubscribeMsg("TAG_ALL", msgReceiver);
        keyboardHelper.close();
    }

    /**
     * 小程序聊天 接收新消息回调
     */
    private static class SnapChatMsgReceiver extends MsgListener {

        /**
         * The receiver holds the callback weakly, so when it has been collected each new batch
         * returns 0 without forwarding anything.
         */
        private WeakReference<MiniAppWebCallback> callbackRef;

        public SnapChatMsgReceiver(MiniAppWebCallback callback) {
            callbackRef = new WeakReference<>(callback);
        }

        @Override
        public int onNewMsgs(MsgEntity[] msgs, boolean isNew, int opType) throws RemoteException {
            if (LogUtils.DEBUG) {
                LogUtils.debug("KugouMusicSnapChatDelegate", "onNewMsgs --- msgs " + (msgs == null || msgs.length == 0 ? null : msgs[0]));
            }

            MiniAppWebCallback callback = callbackRef.get();
            if (callback == null) {
                return 0;
            }

            // Messages whose tag is not a chat tag are skipped, and each matching message is sent
            // as its own snapChatRecieveMsg call, in array order.
            if (msgs != null && msgs.length > 0) {
                for (int i = 0; i < msgs.length; i++) {
                    MsgEntity msg = msgs[i];
                    if (!isSnapChatTag(msg.tag)) {
                        continue;
                    }

                    String json = new Gson().toJson(msg);

                    // Gson writes a numeric msgid as bare digits; the replace puts them in quotes,
                    // so "msgid":123 becomes "msgid":"123".
                    if (!TextUtils.isEmpty(json)) {
                        // msgid 以字符串形式传给前端
                        json = json.replaceAll("\"msgid\":(\\d+)", "\"msgid\":\"$1\"");
                    }

                    if (LogUtils.DEBUG) {
                        LogUtils.debug("KugouMusicSnapChatDelegate", "javascript:KgWebMobileCall.snapChatRecieveMsg(" + json + ")");
                    }
                    callback.onJsCall("javascript:KgWebMobileCall.snapChatRecieveMsg(" + json + ")");
                }
            }

            // Returns 3 after any forwarded batch, including one with no matching messages, and 0
            // only when the callback is gone.
            return 3;
        }

        /**
         * Matches the exact tags tchatnoti, fans and tchatevent, and any tag beginning with
         * tchat:.
         */
        public  boolean isSnapChatTag(String tag) {
            return "tchatnoti".equals(tag) || "fans".equals(tag) || tag.startsWith("tchat:") || tag.equals("tchatevent");
        }
    }




}
