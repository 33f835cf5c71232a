/*
 * Turns messages of plugin type 803 into voice UI data and chooses a left or right voice card for
 * them. initChatUIData always stores a ConversationVoiceData and marks the entity as list data.
 * getHolderType uses the same scheme as the text plugin, with codes 201 for left and 202 for
 * right. getHolder sends 202 to the right voice card and anything else to the left one.
 */
package com.zaltatro.common.msgcenter.uikitmsg.plugin;

import com.zaltatro.common.base.INoProguard;
import com.zaltatro.common.msgcenter.uikitmsg.card.ChatViewHolder;
import com.zaltatro.common.msgcenter.uikitmsg.card.VoiceCard;
import com.zaltatro.common.msgcenter.uikitmsg.db.UikitMsgUIEntity;
import com.zaltatro.common.msgcenter.uikitmsg.model.base.UIkitChatWindowBridge;
import com.zaltatro.common.msgcenter.uikitmsg.model.PluginType;

import org.json.JSONException;
import org.json.JSONObject;

@PluginType(type = 803)
public class ConversationVoicePlugin extends BasePlugin {

    private VoiceCard mVoiceLeftCard;
    private VoiceCard mVoiceRightCard;

    public ConversationVoicePlugin(UIkitChatWindowBridge bridge) {
        super(bridge);
        mVoiceLeftCard = new VoiceCard(1, bridge);
        mVoiceRightCard = new VoiceCard(2, bridge);
    }

    @Override
    public void initChatUIData(UikitMsgUIEntity msgEntity, boolean firstLoad) {
        // parseInfo always returns an object, so malformed messages are still listed, just with
        // empty fields.
        ConversationVoiceData conversationVoiceData = parseInfo(msgEntity.getEntity().getMessage());
        msgEntity.setParseUiData(conversationVoiceData);
        msgEntity.setListData(true);
    }

    @Override
    public int getHolderType(UikitMsgUIEntity uiEntity) {
        // Chat type 1 forces 201 and chat type 2 forces 202. For any other chat type, owner 1
        // gives 202 and other owners keep 201.
        int chatType = bridge.getMsgModel().getChatType();
        int type = 201;
        switch (chatType) {
            case 1:
                type = 201;
                break;
            case 2:
                type = 202;
                break;
            default:
                // otherwise the side depends on who sent the message
                if (uiEntity.getEntity().getOwner() == 1) {
                    type = 202;
                }
                break;
        }
        return type;
    }

    @Override
    public ChatViewHolder getHolder(int holderType) {
        // Codes other than 202 fall back to the left card.
        return holderType == 202 ? mVoiceRightCard.createViewHolder() :
                mVoiceLeftCard.createViewHolder();
    }

    /**
     * Reads the shared text fields plus the voice fields. The "duration" key lands in duation and
     * "local_voice_path" in localPath.
     */
    private ConversationVoicePlugin.ConversationVoiceData parseInfo(String message) {
        ConversationVoicePlugin.ConversationVoiceData conversationTextData = new ConversationVoicePlugin.ConversationVoiceData();
        try {
            JSONObject jsonObject = new JSONObject(message);
            conversationTextData.msgtype = jsonObject.optInt("msgtype");
            conversationTextData.nickname = jsonObject.optString("nickname");
            conversationTextData.alert = jsonObject.optString("alert");
            // Optional keys are read only when present, so an absent url or local path stays null
            // instead of becoming an empty string.
            if (jsonObject.has("url")) {
                conversationTextData.url = jsonObject.optString("url");
            }
            if (jsonObject.has("duration")) {
                // An absent duration leaves 0.
                conversationTextData.duation = jsonObject.optInt("duration");
            }
            if (jsonObject.has("local_voice_path")) {
                conversationTextData.localPath = jsonObject.optString("local_voice_path");
            }
        } catch (JSONException e) {
            // Fields assigned before a parse failure keep their values; the rest stay at Java
            // defaults.
            e.printStackTrace();
        }
        return conversationTextData;
    }

    /**
     * Holds the text-card fields plus the remote url, duration and local file path of a voice
     * message.
     */
    public static class ConversationVoiceData implements INoProguard {
        private int msgtype;
        private String nickname;
        private String alert;
        private String url;
        private int duation;
        private String localPath;

        public int getMsgtype() {
            return msgtype;
        }

        public void setMsgtype(int msgtype) {
            this.msgtype = msgtype;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getAlert() {
            return alert;
        }

        public void setAlert(String alert) {
            this.alert = alert;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getDuation() {
            return duation;
        }

        public void setDuation(int duation) {
            this.duation = duation;
        }

        public String getLocalPath() {
            return localPath;
        }

        public void setLocalPath(String localPath) {
            this.localPath = localPath;
        }
    }
}
