/*
 * A Gson-filled holder for one tag read from the unsubscribe list.
 */
package com.zaltatro.common.msgcenter.entity;

/**
 * A message tag that the user has unsubscribed from.
 */
public class UnSubscribeBean {
    public String tag;
}
