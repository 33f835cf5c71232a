/*
 * Opens chat screens by putting a peer uid, nickname and first-price flag into a fragment's
 * argument bundle, and turns a list of chat UI entities into a JSON string for a web page. The
 * start methods share bundle keys with the fragments they open. toWebJson copies the user and
 * message fields of each entity, then picks the alert text from the message type and finally from
 * the tag.
 */
package com.zaltatro.android.app.pw;

import android.os.Bundle;

import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.msgcenter.util.MsgTimeFormatter;
import com.zaltatro.common.msgcenter.uikitmsg.db.UIkitMsgToWebEnitiy;
import com.zaltatro.common.msgcenter.uikitmsg.db.UikitMsgUIEntity;
import com.zaltatro.fanxing.allinone.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PWChatHelper {

    /**
     * The keys are written into the bundle returned by getArguments() of the calling fragment, and
     * that bundle is passed to the new fragment; isFirstCharge of exactly 1 gives true, and any
     * other value gives false.
     */
    public static void startChatFragment(AbsFrameworkFragment fragment, long uid, String nickName,int isFirstCharge) {
        Bundle bundle = fragment.getArguments();
        bundle.putLong("PW_ChatUid", uid);
        bundle.putString("PW_ChatNick", nickName);
        bundle.putBoolean("key_can_use_first_price",isFirstCharge == 1);
        fragment.startFragment(PWChatFragment.class, bundle);
    }

    /**
     * Uses the same keys as startChatFragment, but starts the chat through startFragmentWithTarget
     * with targetResult and the flags false and true.
     */
    public static void startChatFragmentWithTarget(AbsFrameworkFragment originFragment, AbsFrameworkFragment targetResult,
                                                   long uid, String nickName,int isFirstCharge) {
        Bundle bundle = originFragment.getArguments();
        bundle.putLong("PW_ChatUid", uid);
        bundle.putString("PW_ChatNick", nickName);
        bundle.putBoolean("key_can_use_first_price",isFirstCharge == 1);
        originFragment.startFragmentWithTarget(targetResult, PWChatFragment.class, bundle, false, true);
    }

    public static void startSystemMessageFragment(AbsFrameworkFragment fragment, long uid) {
        Bundle bundle = fragment.getArguments();
        bundle.putLong("PW_ChatUid", uid);
        fragment.startFragment(PWSystemMessageFragment.class, bundle);
    }

    /**
     * Each input entity yields one output entry, in input order, even when its user or message
     * part is null; that entry then lacks the missing fields. An empty input list is serialised as
     * an empty list.
     */
    public static String toWebJson(
            List<UikitMsgUIEntity> uiData) {

        List<UIkitMsgToWebEnitiy> data = new ArrayList();
        for (UikitMsgUIEntity msgUIEntity : uiData) {
            UIkitMsgToWebEnitiy entity = new UIkitMsgToWebEnitiy();
            if (msgUIEntity.getUserEntity() != null) {
                entity.setName(msgUIEntity.getUserEntity().nickName);
                entity.setAvatar(msgUIEntity.getUserEntity().avatarUrl);
            }
            if (msgUIEntity.getEntity() != null) {
                entity.setId(msgUIEntity.getEntity().getHisuid());
                try {
                    // If the stored message is not valid JSON, the catch below skips setMessage,
                    // but the other, read and time fields are still filled.
                    JSONObject msgObject = new JSONObject(msgUIEntity.getEntity().getMessage());
                    UIkitMsgToWebEnitiy.Message message = new UIkitMsgToWebEnitiy.Message(
                            msgObject.optString("alert"),
                            msgObject.optInt("msgtype")
                    );

                    if (message.getMsgtype() == 880) {
                        JSONObject extrasObject = msgObject.optJSONObject("extras");
                        int type = extrasObject != null ? extrasObject.optInt("type") : 0;
                        // The extras type is offset by 880000. Type 101 gives 880101 and the game
                        // card label, and 102 gives 880102 and the personal card label. Missing
                        // extras give 880000 and keep the parsed alert.
                        int actualType = type + 880000;
                        if (actualType == 880101) {
                            message.setAlert("[游戏卡片]");
                        } else if (actualType == 880102) {
                            message.setAlert("[个人名片]");
                        }
                    }
                    if (message.getMsgtype() == 800) {
                        JSONObject extras = msgObject.optJSONObject("extras");
                        if(extras != null){
                            JSONObject order = extras.optJSONObject("order");
                            if(order != null){
                                int orderStatus = order.optInt("status");
                                // em tags are stripped from content first, so only the prefix's
                                // own em pair remains. A status below 90, such as 10, gets the
                                // order prefix, while 90 or above shows the bare content. Without
                                // extras or an order object, the parsed alert stays.
                                String content = msgObject.optString("content").replace("<em>","").replace("</em>","");
                                if(orderStatus < 90){
                                    message.setAlert("<em>[订单]</em>"+content);
                                }else{
                                    message.setAlert(content);
                                }
                            }
                        }
                    }
                    // These tag checks run after the type rules, so for these tags the title or
                    // content field replaces any alert set above.
                    if (msgUIEntity.getEntity().getTag().equals("pw_notification")) {
                        message.setAlert(msgObject.optString("title"));
                    }
                    if (msgUIEntity.getEntity().getTag().equals("pw_order")) {
                        message.setAlert(msgObject.optString("content"));
                    }

                    entity.setMessage(message);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (msgUIEntity.getEntity().getTag().equals("pw_notification")) {
                    entity.setOther("system");
                } else if (msgUIEntity.getEntity().getTag().equals("pw_order")) {
                    entity.setOther("order");
                }

                entity.setRead(msgUIEntity.getEntity().getReadState() == 1);
                entity.setTime(MsgTimeFormatter.format(msgUIEntity.getEntity().getAddtime(), true, true));
            }

            data.add(entity);
        }
        return JsonUtils.toJson(data);
    }
}
