/*
 * Turns messages of plugin type 801 into text UI data and chooses a left or right text card for
 * them. initChatUIData always stores a ConversationTextData, even an empty one, and always marks
 * the entity as list data. getHolderType first looks at the chat type from the bridge's message
 * model and falls back to the sender only for other chat types. getHolder then maps 102 to the
 * right card and any other code to the left one.
 */
package com.zaltatro.common.msgcenter.uikitmsg.plugin;

import com.zaltatro.common.base.INoProguard;
import com.zaltatro.common.msgcenter.uikitmsg.card.ChatViewHolder;
import com.zaltatro.common.msgcenter.uikitmsg.card.TextCard;
import com.zaltatro.common.msgcenter.uikitmsg.db.UikitMsgUIEntity;
import com.zaltatro.common.msgcenter.uikitmsg.model.base.UIkitChatWindowBridge;
import com.zaltatro.common.msgcenter.uikitmsg.model.PluginType;

import org.json.JSONException;
import org.json.JSONObject;

@PluginType(type = 801)
public class ConversationTextPlugin extends BasePlugin {

    private TextCard mTextLeftCard;
    private TextCard mTextRightCard;

    public ConversationTextPlugin(UIkitChatWindowBridge bridge) {
        super(bridge);
        mTextLeftCard = new TextCard(1, bridge);
        mTextRightCard = new TextCard(2, bridge);
    }

    @Override
    public void initChatUIData(UikitMsgUIEntity msgEntity, boolean firstLoad) {
        // parseInfo never returns null, so even an unparsable message ends up listed with default
        // fields.
        ConversationTextData conversationTextData = parseInfo(msgEntity.getEntity().getMessage());
        msgEntity.setParseUiData(conversationTextData);
        msgEntity.setListData(true);
    }

    private ConversationTextData parseInfo(String message) {
        ConversationTextData conversationTextData = new ConversationTextData();
        try {
            JSONObject jsonObject = new JSONObject(message);
            // Missing keys do not throw: optInt gives 0 and optString gives an empty string.
            conversationTextData.msgtype = jsonObject.optInt("msgtype");
            conversationTextData.nickname = jsonObject.optString("nickname");
            conversationTextData.alert = jsonObject.optString("alert");
        } catch (JSONException e) {
            // A parse failure leaves every field at its Java default.
            e.printStackTrace();
        }
        return conversationTextData;
    }

    @Override
    public int getHolderType(UikitMsgUIEntity uiEntity) {
        // Chat type 1 always uses the left style (101) and chat type 2 the right (102). For
        // example, chat type 3 with owner 1 gives 102, and with any other owner it keeps 101.
        int chatType = bridge.getMsgModel().getChatType();
        int type = 101;
        switch (chatType) {
            case 1:
                type = 101;
                break;
            case 2:
                type = 102;
                break;
            default:
                // otherwise the side depends on who sent the message
                if (uiEntity.getEntity().getOwner() == 1) {
                    type = 102;
                }
                break;
        }
        return type;
    }

    @Override
    public ChatViewHolder getHolder(int holderType) {
        // Codes other than 102 fall back to the left card.
        return holderType == 102 ? mTextRightCard.createViewHolder()
                : mTextLeftCard.createViewHolder();
    }

    /**
     * Holds the parsed message type, sender nickname and alert text shown in the text card.
     */
    public static class ConversationTextData implements INoProguard {
        private int msgtype;
        private String nickname;
        private String alert;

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
    }
}
