/*
 * Mutable list item whose public fields are written directly; time stays as text and is never
 * parsed.
 */
package com.zaltatro.common.useraccount.entity;

/**
 * A user as lists show one: id, name, picture, a time (as text) and a state.
 */
public class UserEntity {
    public int userId;
    public String name;
    public String pic;
    public String time;
    public int state;
}
