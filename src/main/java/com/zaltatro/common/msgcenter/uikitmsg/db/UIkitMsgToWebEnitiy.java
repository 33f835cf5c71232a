/*
 * Only setters are declared for the outer fields. Message is built with its alert text and type
 * together, and after that only the alert can change.
 */
package com.zaltatro.common.msgcenter.uikitmsg.db;

/**
 * One conversation as the web conversation list shows it: who, the last message, whether it was
 * read and when.
 */
public class UIkitMsgToWebEnitiy {
    private String name;
    private String avatar;
    private long id;
    /**
     * Summary of the last message; its msgtype is fixed at construction, while setAlert can
     * replace the text shown.
     */
    private Message message;
    private String other;
    private boolean read;
    /**
     * Kept as ready text, not a timestamp, so it must be formatted before it is set.
     */
    private String time;

    public static class Message {
        private String alert;
        private int msgtype;

        public Message(String alert, int msgtype) {
            this.alert = alert;
            this.msgtype = msgtype;
        }

        public int getMsgtype() {
            return msgtype;
        }

        public void setAlert(String alert) {
            this.alert = alert;
        }
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMessage(Message message) {
        this.message = message;
    }

    public void setOther(String other) {
        this.other = other;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
