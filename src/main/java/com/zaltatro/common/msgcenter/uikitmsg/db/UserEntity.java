/*
 * Plain user record with public fields; the two-argument constructor leaves avatarUrl null and
 * gender 0.
 */
package com.zaltatro.common.msgcenter.uikitmsg.db;

import org.json.JSONObject;

/**
 * A chat user as stored in the user info table.
 */
public class UserEntity {
    public long userId;
    public String nickName;
    public String avatarUrl;
    public int gender;
    /**
     * Final and created with the user, so getExtra never returns null and always gives the same
     * object.
     */
    private final Extra extra = new Extra();

    public UserEntity(long userId, String nickName) {
        this.userId = userId;
        this.nickName = nickName;
    }

    public UserEntity(long userId, String nickName, String avatarUrl, int gender) {
        this(userId, nickName);
        this.avatarUrl = avatarUrl;
        this.gender = gender;
    }

    public Extra getExtra() {
        return extra;
    }

    /**
     * Further user values, stored as one JSON column.
     */
    public static class Extra {
        private final JSONObject values = new JSONObject();

        public String toJson() {
            // With no values added this yields "{}".
            return values.toString();
        }
    }
}
