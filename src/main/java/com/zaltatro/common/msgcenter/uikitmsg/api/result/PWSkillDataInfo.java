/*
 * Gson-mapped reply listing a companion's skills: list holds one SkillBeanListItem per skill, each
 * with its prices, its order page link and a SkillInfoGame giving the game's name, picture and
 * unit. SerializedName maps the snake_case keys, and the other fields take keys equal to their
 * names.
 */
package com.zaltatro.common.msgcenter.uikitmsg.api.result;

import com.google.gson.annotations.SerializedName;
import com.zaltatro.fanxing.allinone.base.famp.core.NoProguard;

/**
 * The skills a companion offers; status 1 is an active skill.
 */
public class PWSkillDataInfo implements NoProguard {
    /**
     * Null when the reply has no list key, so check it before iterating.
     */
    private SkillBeanListItem[] list;

    public SkillBeanListItem[] getList() {
        return list;
    }

    public static class SkillBeanListItem implements NoProguard {
        private int status;
        private int price;
        /**
         * Filled from first_order_price and kept beside the normal price; both stay whole numbers
         * as the JSON gives them.
         */
        @SerializedName("first_order_price")
        private int firstOrderPrice;
        private int sale;
        @SerializedName("place_order_page_url")
        private String placeOrderPageUrl;
        private SkillInfoGame game;

        public int getStatus() {
            return status;
        }

        public int getPrice() {
            return price;
        }

        public int getFirstOrderPrice() {
            return firstOrderPrice;
        }

        public int getSale() {
            return sale;
        }

        public String getPlaceOrderPageUrl() {
            return placeOrderPageUrl;
        }

        public SkillInfoGame getGame() {
            return game;
        }
    }

    public static class SkillInfoGame implements NoProguard {
        private String name;
        private String pic;
        private String unit;

        public String getName() {
            return name;
        }

        public String getPic() {
            return pic;
        }

        public String getUnit() {
            return unit;
        }
    }
}
