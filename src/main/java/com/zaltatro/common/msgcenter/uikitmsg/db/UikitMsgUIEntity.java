/*
 * Wraps a stored message for display: the chat list sets the row, its sender and whatever the
 * message's plugin parsed, then calls judgeShowTime with the item before it to decide on a time
 * label.
 */
package com.zaltatro.common.msgcenter.uikitmsg.db;

/**
 * A message row as the chat list shows it: the row, its sender and the data its plugin parsed.
 */
public class UikitMsgUIEntity {
    /**
     * Messages further apart than this (seconds) get a time label between them.
     */
    private static final long SHOW_TIME_INTERVAL = 5 * 60;

    private UikitMsgEntity entity;
    private UserEntity userEntity;
    /**
     * Typed loosely so that every plugin can store its own data; read it back with getUiData and
     * the plugin's class.
     */
    private Object parseUiData;
    private boolean listData;
    private boolean needShowTime;

    public UikitMsgEntity getEntity() {
        return entity;
    }

    public void setUikitMsgEntity(UikitMsgEntity entity) {
        this.entity = entity;
    }

    public UserEntity getUserEntity() {
        return userEntity;
    }

    public void setUserEntity(UserEntity userEntity) {
        this.userEntity = userEntity;
    }

    public void setParseUiData(Object parseUiData) {
        this.parseUiData = parseUiData;
    }

    /**
     * Returns the parsed data when it is of the given type, else null.
     */
    public <T> T getUiData(Class<T> clazz) {
        return clazz.isInstance(parseUiData) ? clazz.cast(parseUiData) : null;
    }

    public boolean isListData() {
        return listData;
    }

    public void setListData(boolean listData) {
        this.listData = listData;
    }

    public boolean isNeedShowTime() {
        return needShowTime;
    }

    /**
     * The first message of the list, and one sent long after the previous one, show their time.
     */
    public void judgeShowTime(UikitMsgUIEntity last) {
        // With a previous addtime of 1000 and this one at 1301, the gap is 301 > 300, so the time
        // shows; abs also handles lists ordered newest first.
        needShowTime = last == null || last.getEntity() == null
                || Math.abs(entity.getAddtime() - last.getEntity().getAddtime()) > SHOW_TIME_INTERVAL;
    }
}
