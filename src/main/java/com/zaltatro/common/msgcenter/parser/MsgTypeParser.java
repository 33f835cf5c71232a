/*
 * Both methods parse the JSON text afresh and never throw; errors fall back to 0 or to the given
 * msgType.
 */
package com.zaltatro.common.msgcenter.parser;

import org.json.JSONObject;

/**
 * Plugin types of messages: a message whose "extras" carry a sub type gets msgtype * 1000 + sub
 * type (880 with sub type 101 gives 880101), any other message its msgtype.
 */
public class MsgTypeParser {

    /**
     * Uses the "msgtype" of the message itself; 0 when the message has none.
     */
    public static int getPluginType(String msg) {
        try {
            int msgType = new JSONObject(msg).optInt("msgtype");
            // A msgtype that is 0 or missing stops here at 0, without looking at extras.
            return msgType == 0 ? 0 : getPluginTypeByMsgType(msg, msgType);
        } catch (Exception e) {
            return 0;
        }
    }

    public static int getPluginTypeByMsgType(String msg, int msgType) {
        try {
            JSONObject extras = new JSONObject(msg).optJSONObject("extras");
            // extras must be a JSON object; a missing one, or a type of 0 or less, keeps the plain
            // msgType.
            int subType = extras != null ? extras.optInt("type") : 0;
            return subType > 0 ? msgType * 1000 + subType : msgType;
        } catch (Exception e) {
            return msgType;
        }
    }
}
