/*
 * A Gson-filled relation record; the JSON key userid maps onto userId, and the two flags keep
 * their own names.
 */
package com.zaltatro.common.msgcenter.entity;

import com.google.gson.annotations.SerializedName;

/**
 * The relation between the signed-in user and another user.
 */
public class UserRelation {
    @SerializedName("userid")
    public int userId;
    /** 1 when the signed-in user follows the other. */
    public int followed;
    /** 1 when the other follows the signed-in user. */
    public int fans;
}
