/*
 * Base for handlers of incoming messages on one or more tags. onNewMsgs gives each message a type
 * through resolveMsgType and passes messages from other users to processMsg. It then saves the
 * whole batch in the background, along with the types and the subclass's shouldSaveToDb choice.
 * Subclasses also get a blocking user-info lookup, a JSON alert-text extractor and a scene setter
 * that triggers onSceneChanged.
 */
package com.zaltatro.common.msgcenter.uikitmsg.model.base;

import android.text.TextUtils;

import com.zaltatro.common.environment.EnvironmentUtils;
import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.common.msgcenter.entity.UserInfoResponse;
import com.zaltatro.common.msgcenter.protocol.UserInfoProtocol;
import com.zaltatro.common.msgcenter.uikitmsg.db.UikitMsgDbHelper;
import com.zaltatro.common.msgcenter.uikitmsg.db.UserEntity;
import com.zaltatro.common.msgcenter.uikitmsg.model.UikitMsgBackgroudProcess;
import com.zaltatro.common.utils.LogUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class UikitMsgHandler {
    protected UikitMsgBackgroudProcess.CurrentScene currentScene;

    protected abstract boolean shouldSaveToDb();

    public abstract ArrayList<String> getTags();

    public int onNewMsgs(String tag, MsgEntity[] message, boolean displayAsNewMsg, int mode) {
        // A null or empty batch skips all work but still returns 1.
        if (message != null && message.length > 0) {
            LogUtils.log("msgc onNewMsgs tag " + message[0].tag + " " + message[0].message);
            int[] types = new int[message.length];
            for (int i = 0; i < message.length; i++) {
                MsgEntity m = message[i];
                // Types are resolved for every message, including the user's own, so the types
                // array stays aligned index by index with message when saved.
                types[i] = resolveMsgType(tag, m);
                // messages sent by the current user are not processed
                if (EnvironmentUtils.getUserId() != m.uid) {
                    // A failure in processMsg is logged and the loop moves to the next message, so
                    // one bad message does not stop the batch from being saved.
                    try {
                        processMsg(tag, m);
                    } catch (Exception e) {
                        if(LogUtils.isDebug()){
                            e.printStackTrace();
                        }
                        LogUtils.logError(e);
                    }
                }
            }
            // The user's own messages are saved too; only processing skipped them.
            UikitMsgDbHelper.saveMsgsInBackground(tag, message, types, shouldSaveToDb());
        }
        return 1;
    }

    protected int resolveMsgType(String tag, MsgEntity entity) {
        // Value given to every message unless a subclass overrides this.
        return 2;
    }

    protected void processMsg(String tag, MsgEntity entity) throws ClassNotFoundException {

    }

    public UserEntity requestUserInfo(String tag, long uid, final int delayinMs) {
        UserInfoProtocol userInfoManager = new UserInfoProtocol();
        UserInfoResponse userInfo = userInfoManager.request((int)uid, delayinMs);
        if(LogUtils.DEBUG){
            LogUtils.logWithTag("msgc", "reqUserInfo tag checkUserInfo() "+userInfo);
        }
        // A UserEntity is built only from a successful response; otherwise the caller gets null.
        if(userInfo.isSuccess()){
            return new UserEntity(userInfo.userId, userInfo.nickName, userInfo.pic, 0);
        }else{
            return null;
        }
    }

    /**
     * Prefers the "alert" field and falls back to "content"; for example {"content":"hi"} yields
     * "hi". Malformed JSON, or both fields absent, yields "" because optString returns "" for a
     * missing key.
     */
    protected static String extractAlertText(String message) {
        String alert = "";
        try {
            JSONObject jsonObject = new JSONObject(message);
            alert = jsonObject.optString("alert");

            if (TextUtils.isEmpty(alert)) {
                alert = jsonObject.optString("content");
            }
        } catch (JSONException ignored) {

        }
        return alert;
    }

    /**
     * Stores the scene before calling onSceneChanged so the hook sees the new value.
     */
    public void setCurrentScene(UikitMsgBackgroudProcess.CurrentScene currentScene) {
        this.currentScene = currentScene;
        onSceneChanged();
    }

    protected void onSceneChanged() {

    }


}
