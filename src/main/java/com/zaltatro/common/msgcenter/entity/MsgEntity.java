/*
 * A plain message record that Gson can fill by field name and that travels between processes as a
 * Parcelable. It reads two flags out of its JSON message text on demand, and unreadCount rides
 * along in memory only.
 */
package com.zaltatro.common.msgcenter.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One message of the message centre. tag names the conversation kind ("tag" or "tag:groupid"),
 * uid the other side, message the JSON payload. Field names are the JSON keys.
 */
public class MsgEntity implements Parcelable {
    public String tag;
    public int uid;
    public long addtime;
    public long msgid;
    public int msgtype;
    public long groupId;
    public String message;

    public MsgEntity() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, so adding or moving a field
     * means changing both.
     */
    protected MsgEntity(Parcel in) {
        tag = in.readString();
        uid = in.readInt();
        addtime = in.readLong();
        msgid = in.readLong();
        msgtype = in.readInt();
        groupId = in.readLong();
        message = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tag);
        dest.writeInt(uid);
        dest.writeLong(addtime);
        dest.writeLong(msgid);
        dest.writeInt(msgtype);
        dest.writeLong(groupId);
        dest.writeString(message);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MsgEntity> CREATOR = new Creator<MsgEntity>() {
        @Override
        public MsgEntity createFromParcel(Parcel in) {
            return new MsgEntity(in);
        }

        @Override
        public MsgEntity[] newArray(int size) {
            return new MsgEntity[size];
        }
    };

    /** Whether the server marked the message past the vivo push quota (payload key "vv_exceeded"). */
    public boolean isVVExceeded() {
        return payloadFlag("vv_exceeded");
    }

    /** Whether the server marked the message past the OPPO push quota (payload key "op_exceeded"). */
    public boolean isOPExceeded() {
        return payloadFlag("op_exceeded");
    }

    /**
     * True only when message parses as a JSON object whose value for key reads as 1; a null
     * message, a missing key or unparsable text gives false.
     */
    private boolean payloadFlag(String key) {
        try {
            return message != null && new org.json.JSONObject(message).optInt(key) == 1;
        } catch (org.json.JSONException e) {
            return false;
        }
    }

    /** How many messages of this one's key are unread, as the message-centre service counted them. */
    public transient int unreadCount;

    /**
     * unreadCount is transient and left out of the parcel, so it is 0 unless it was set in this
     * process.
     */
    public android.util.Pair<MsgEntity, Integer> toUnreadPair() {
        return new android.util.Pair<>(this, unreadCount);
    }

    @Override
    public String toString() {
        // Leaves out the message text, addtime and groupId.
        return "MsgEntity{tag=" + tag + ", uid=" + uid + ", msgid=" + msgid + ", msgtype=" + msgtype + "}";
    }
}
