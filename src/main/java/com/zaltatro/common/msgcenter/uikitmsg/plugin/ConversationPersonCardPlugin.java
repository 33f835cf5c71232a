/*
 * Registered under 880102, the plugin turns person card messages into list rows. initChatUIData
 * parses the message JSON and stores its extras as ConversationPersonCardData. getHolderType then
 * picks a side from the sender, and getHolder builds the matching row from one of two PersonCard
 * builders made once per plugin. The row later reads its data back through
 * UikitMsgUIEntity.getUiData.
 */
package com.zaltatro.common.msgcenter.uikitmsg.plugin;

import com.zaltatro.common.msgcenter.uikitmsg.card.ChatViewHolder;
import com.zaltatro.common.msgcenter.uikitmsg.card.PersonCard;
import com.zaltatro.common.msgcenter.uikitmsg.db.UikitMsgUIEntity;
import com.zaltatro.common.msgcenter.uikitmsg.model.base.UIkitChatWindowBridge;
import com.zaltatro.common.msgcenter.uikitmsg.model.PluginType;
import com.zaltatro.fanxing.allinone.utils.JsonUtils;
import com.zaltatro.fanxing.allinone.base.famp.core.NoProguard;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Person cards: msgtype 880 messages whose extras type is 102.
 */
@PluginType(type = 880102)
public class ConversationPersonCardPlugin extends BasePlugin {

    private PersonCard mPersonCardLeftCard;
    private PersonCard mPersonCardRightCard;

    public ConversationPersonCardPlugin(UIkitChatWindowBridge bridge) {
        super(bridge);
        // The left card serves holder type 401 and the right card 402; each call to getHolder asks
        // the card for a new holder.
        mPersonCardLeftCard = new PersonCard(1, bridge);
        mPersonCardRightCard = new PersonCard(2, bridge);
    }

    @Override
    public ChatViewHolder getHolder(int holderType) {
        // Any type other than 402, not only 401, goes to the left-hand card.
        return holderType == 402 ? mPersonCardRightCard.createViewHolder() :
                mPersonCardLeftCard.createViewHolder();
    }

    @Override
    public int getHolderType(UikitMsgUIEntity uiEntity) {
        // Owner 1, the current user, gets 402 and the right-hand card; peer and system messages
        // get 401.
        return uiEntity.getEntity().getOwner() == 1 ? 402 : 401;
    }

    @Override
    public void initChatUIData(UikitMsgUIEntity msgEntity, boolean firstLoad) {
        try {
            JSONObject jsonObject = new JSONObject(msgEntity.getEntity().getMessage());
            JSONObject extras = jsonObject.optJSONObject("extras");
            // A message with no extras object, or with another extras type, is kept but marked as
            // not list data, and parseUiData is left unset.
            if (extras != null && extras.optInt("type") == 102) {
                // Extras is serialized again and parsed into the typed class, so its keys must
                // match the field names below.
                msgEntity.setParseUiData(JsonUtils.fromJson(extras.toString(), ConversationPersonCardData.class));
                msgEntity.setListData(true);
            } else {
                msgEntity.setListData(false);
            }
        } catch (JSONException e) {
            // Unparsable message text only logs the stack trace, and listData keeps whatever value
            // it had.
            e.printStackTrace();
        }
    }

    /**
     * Filled from the "extras" object, so field names are its keys.
     */
    public static class ConversationPersonCardData implements NoProguard {
        private String bzname;
        private int type;
        private UserBean user;

        public void setBzname(String bzname) {
            this.bzname = bzname;
        }

        public void setType(int type) {
            this.type = type;
        }

        public UserBean getUser() {
            return user;
        }

        public void setUser(UserBean user) {
            this.user = user;
        }

        /**
         * Field names copy the JSON keys, such as user_id and is_peiwan_user, which are the same
         * keys PWUserInfo maps through SerializedName.
         */
        public static class UserBean implements NoProguard {
            private String birthday;
            private int constellation;
            private int is_peiwan_user;
            private String pic;
            private String name;
            private long user_id;

            public String getBirthday() {
                return birthday;
            }

            public void setBirthday(String birthday) {
                this.birthday = birthday;
            }

            public int getConstellation() {
                return constellation;
            }

            public void setConstellation(int constellation) {
                this.constellation = constellation;
            }

            public int getIs_peiwan_user() {
                return is_peiwan_user;
            }

            public void setIs_peiwan_user(int is_peiwan_user) {
                this.is_peiwan_user = is_peiwan_user;
            }

            public String getPic() {
                return pic;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public long getUser_id() {
                return user_id;
            }

            public void setUser_id(long user_id) {
                this.user_id = user_id;
            }
        }
    }
}
