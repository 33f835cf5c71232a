/*
 * Mutable holder for one stored chat message: setters fill it, and getters hand the values to the
 * chat list, where UikitMsgUIEntity wraps it with its sender and parsed data.
 */
package com.zaltatro.common.msgcenter.uikitmsg.db;

/**
 * One row of the msglist table. Owner 1 is the current user, 2 the peer, 3 the system; send state
 * 1 is done, 2 sending, 3 failed.
 */
public class UikitMsgEntity {
    private String tag;
    private long msgid;
    /**
     * Compared in seconds by UikitMsgUIEntity.judgeShowTime, whose five-minute gap is 300 units of
     * this field.
     */
    private long addtime;
    private long groupuid;
    private long hisuid;
    private long myuid;
    /**
     * Owner 1 marks the current user's own messages; ConversationPersonCardPlugin uses that to
     * pick the right-hand card type 402, and every other value gets the left-hand 401.
     */
    private int owner;
    private int sendState;
    private int readState;
    /**
     * Raw message text; plugins parse it as JSON, as the person card plugin does when it reads the
     * extras object.
     */
    private String message;
    private String errMessage;
    /**
     * Message type; together with the extras type it selects a plugin, for example 880 with extras
     * type 102 for person cards.
     */
    private int msgtype;
    private boolean delete;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public long getMsgid() {
        return msgid;
    }

    public void setMsgid(long msgid) {
        this.msgid = msgid;
    }

    public long getAddtime() {
        return addtime;
    }

    public void setAddtime(long addtime) {
        this.addtime = addtime;
    }

    public long getGroupuid() {
        return groupuid;
    }

    public void setGroupuid(long groupuid) {
        this.groupuid = groupuid;
    }

    public long getHisuid() {
        return hisuid;
    }

    public void setHisuid(long hisuid) {
        this.hisuid = hisuid;
    }

    public long getMyuid() {
        return myuid;
    }

    public void setMyuid(long myuid) {
        this.myuid = myuid;
    }

    public int getOwner() {
        return owner;
    }

    public void setOwner(int owner) {
        this.owner = owner;
    }

    public int getSendState() {
        return sendState;
    }

    public void setSendState(int sendState) {
        this.sendState = sendState;
    }

    public int getReadState() {
        return readState;
    }

    public void setReadState(int readState) {
        this.readState = readState;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setErrMessage(String errMessage) {
        this.errMessage = errMessage;
    }

    public int getMsgtype() {
        return msgtype;
    }

    public void setMsgtype(int msgtype) {
        this.msgtype = msgtype;
    }

    public boolean isDelete() {
        return delete;
    }
}
