/*
 * Process-wide registry that maps each chat window to its ChatWindowPresenter and relays the
 * current page scene to the message process. linkChatWindow creates or reuses a presenter keyed by
 * the model class name plus the fragment hash and binds it. closeChatWindow releases that
 * presenter and removes it by the same key.
 */
package com.zaltatro.common.msgcenter.uikitmsg.model;

import android.os.Handler;
import android.os.Looper;

import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.msgcenter.uikitmsg.model.base.UikitChatModel;
import com.zaltatro.common.msgcenter.uikitmsg.views.MainChatView;
import com.zaltatro.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class ChatWindowRegistry {

    /**
     * The single instance is created through class initialization of this holder on the first
     * getInstance call.
     */
    private static class RegistryHolder {
        static ChatWindowRegistry INSTANCE = new ChatWindowRegistry();
    }

    public static ChatWindowRegistry getInstance() {
        return RegistryHolder.INSTANCE;
    }

    private HashMap<String, ChatWindowPresenter> controllers = new HashMap<>();

    private ChatWindowRegistry() {
        init();
    }

    private void init() {
    }

    public void linkChatWindow(final UikitChatModel model, MainChatView chatView, final DelegateFragment fragment) {
        // Example: class name "ChatModel" with fragment hash 12345 gives the key "ChatModel12345";
        // closeChatWindow needs this exact string.
        String key = model.getClassName() + fragment.hashCode();
        LogUtils.log("msgc linkChatWindow  "+ key);
        ChatWindowPresenter controller = controllers.get(key);
        if (controller == null){
            controller = new ChatWindowPresenter();
            controllers.put(key, controller);
        }
        controller.bind(chatView, model, fragment);
    }

    public void closeChatWindow(String linkKey) {
        LogUtils.log("msgc closeChatWindow  "+ linkKey);
        ChatWindowPresenter presenter = controllers.get(linkKey);
        if (presenter != null) {
            presenter.release();
            controllers.remove(linkKey);
        }
    }


    public static void clearCurrentScene() {
        UikitMsgBackgroudProcess.ProcessBridge.getBridge().setCurrentScene(null);
    }

    /**
     * The scene is set later, from the main looper, whereas clearCurrentScene sets null at once on
     * the calling thread. A clear issued before the posted publish runs is therefore overwritten
     * by it.
     */
    public static void publishCurrentScene(final ArrayList<String> tags, final long targetUid, final String currentPage) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                UikitMsgBackgroudProcess.ProcessBridge.getBridge().setCurrentScene(new UikitMsgBackgroudProcess.CurrentScene(currentPage, tags, targetUid));
            }
        });

    }
}
