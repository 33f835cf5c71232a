/*
 * A read-only, Gson-filled order record with a nested companion user and game; the getters return
 * the parsed values as they are.
 */
package com.zaltatro.common.msgcenter.uikitmsg.api.result;

import com.google.gson.annotations.SerializedName;
import com.zaltatro.fanxing.allinone.base.famp.core.NoProguard;

/**
 * A playmate order. user_id is the customer, peiwan_user_id the companion; times in seconds,
 * prices in cents, sale a percentage.
 */
public class PWOrderInfo implements NoProguard {
    /**
     * SerializedName maps each snake-case JSON key onto a camel-case field; status, price, sale,
     * num and game are matched by their own names, so renaming one of them alone changes which key
     * it reads.
     */
    @SerializedName("order_no")
    private String orderNo;
    @SerializedName("user_id")
    private long userId;
    @SerializedName("peiwan_user_id")
    private long peiwanUserId;
    @SerializedName("peiwan_user_info")
    private PWUserInfo peiwanUserInfo;
    private int status;
    @SerializedName("game_id")
    private int gameId;
    @SerializedName("start_time")
    private long startTime;
    @SerializedName("jump_url")
    private String jumpUrl;
    private int price;
    private int sale;
    private int num;
    /**
     * Kept as the int the server sends, not turned into a boolean.
     */
    @SerializedName("is_allday")
    private int isAllday;
    private OrderGameInfo game;

    public String getOrderNo() {
        return orderNo;
    }

    public long getUserId() {
        return userId;
    }

    public long getPeiwanUserId() {
        return peiwanUserId;
    }

    public PWUserInfo getPeiwanUserInfo() {
        return peiwanUserInfo;
    }

    public int getStatus() {
        return status;
    }

    public int getGameId() {
        return gameId;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public int getPrice() {
        return price;
    }

    public int getSale() {
        return sale;
    }

    public int getNum() {
        return num;
    }

    public int getIsAllday() {
        return isAllday;
    }

    public OrderGameInfo getGame() {
        return game;
    }

    /**
     * The order's game, read from the game key: its display name, picture, unit text and the count
     * from allday_order_num.
     */
    public static class OrderGameInfo implements NoProguard {
        private String name;
        private String pic;
        private String unit;
        @SerializedName("allday_order_num")
        private int alldayOrderNum;

        public String getName() {
            return name;
        }

        public String getPic() {
            return pic;
        }

        public String getUnit() {
            return unit;
        }

        public int getAlldayOrderNum() {
            return alldayOrderNum;
        }
    }
}
