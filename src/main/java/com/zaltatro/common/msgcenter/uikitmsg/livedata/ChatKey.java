/*
 * Holds a group uid, his uid and label; UikitBaseLiveData turns the uids into query filters.
 */
package com.zaltatro.common.msgcenter.uikitmsg.livedata;

public class ChatKey {
    public long groupUid;
    public long hisUid;
    public String label;

    public ChatKey(long groupUid, long hisUid, String label) {
        this.groupUid = groupUid;
        this.hisUid = hisUid;
        this.label = label;
    }
}
