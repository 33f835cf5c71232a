/*
 * Turns messages of plugin type 880101 into game card UI data and shows each one on the left or
 * right by sender. initChatUIData parses the message JSON. Only when its "extras" object carries
 * type 101 is that object mapped into ConversationGameCardData and the entity marked as list data;
 * any other type marks it false. getHolderType returns 302 for owner 1 and 301 otherwise, and
 * getHolder sends 302 to the right-side factory and everything else to the left one.
 */
package com.zaltatro.common.msgcenter.uikitmsg.plugin;

import com.zaltatro.common.msgcenter.uikitmsg.card.ChatViewHolder;
import com.zaltatro.common.msgcenter.uikitmsg.card.GameCardFactory;
import com.zaltatro.common.msgcenter.uikitmsg.db.UikitMsgUIEntity;
import com.zaltatro.common.msgcenter.uikitmsg.model.base.UIkitChatWindowBridge;
import com.zaltatro.common.msgcenter.uikitmsg.model.PluginType;
import com.zaltatro.fanxing.allinone.utils.JsonUtils;
import com.zaltatro.fanxing.allinone.base.famp.core.NoProguard;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@PluginType(type = 880101)
public class ConversationGameCardPlugin extends BasePlugin {

    private GameCardFactory mGameCardLeftCard;
    private GameCardFactory mGameCardRightCard;

    public ConversationGameCardPlugin(UIkitChatWindowBridge bridge) {
        super(bridge);
        // Both factories are built once here and reused for every holder this plugin creates.
        mGameCardLeftCard = new GameCardFactory(1, bridge);
        mGameCardRightCard = new GameCardFactory(2, bridge);
    }


    @Override
    public ChatViewHolder getHolder(int holderType) {
        // Any code other than 302, including 301, falls back to the left factory.
        return holderType == 302 ? mGameCardRightCard.createViewHolder() :
                mGameCardLeftCard.createViewHolder();
    }

    @Override
    public int getHolderType(UikitMsgUIEntity uiEntity) {
        // For example, owner 1 gives 302 and so the right card; owners 0 or 3 give 301 and the
        // left card.
        return uiEntity.getEntity().getOwner() == 1 ? 302 : 301;
    }

    @Override
    public void initChatUIData(UikitMsgUIEntity msgEntity, boolean firstLoad) {
        try {
            JSONObject jsonObject = new JSONObject(msgEntity.getEntity().getMessage());
            // "extras" is read twice: the raw text feeds JsonUtils below, and the object form is
            // used only for the type check.
            String extras = jsonObject.optString("extras");
            JSONObject optJSONObject = jsonObject.optJSONObject("extras");
            // a message without an "extras" object is not a game card
            int type = optJSONObject != null ? optJSONObject.optInt("type") : 0;
            if (type == 101) {
                // The whole extras text is mapped, so its type field is 101 here as well.
                ConversationGameCardData conversationGameCardData =
                        (ConversationGameCardData) JsonUtils.fromJson(extras, ConversationGameCardData.class);
                msgEntity.setParseUiData(conversationGameCardData);
                msgEntity.setListData(true);
            } else {
                msgEntity.setListData(false);
            }
        } catch (JSONException e) {
            // On malformed JSON, neither setListData call is reached, so the entity's list flag
            // keeps whatever it had before.
            e.printStackTrace();
        }
    }

    /**
     * Holds the card fields taken from the "extras" object: a name, the type checked above, a
     * picture string and a list of key/name attribute pairs.
     */
    public static class ConversationGameCardData implements NoProguard {

        private String bzname;
        private int type;
        private String pic;
        private List<AttrBean> attr;

        public String getBzname() {
            return bzname;
        }

        public void setBzname(String bzname) {
            this.bzname = bzname;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public List<AttrBean> getAttr() {
            return attr;
        }

        public void setAttr(List<AttrBean> attr) {
            this.attr = attr;
        }

        public static class AttrBean implements NoProguard {

            private String key;
            private String name;

            public String getKey() {
                return key;
            }

            public void setKey(String key) {
                this.key = key;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
