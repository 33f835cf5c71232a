/*
 * Holds no state of its own. Price carries the three prices as public mutable ints, each 0 until
 * it is set.
 */
package com.zaltatro.common.fee.entity.goods;

/**
 * The prices of a paid good, as the fee server gives them.
 */
public class GoodsPriceInfo {

    /**
     * Prices in fen (hundredths of a yuan); 0 when the price does not apply.
     */
    public static class Price {
        public int price;
        public int vipPrice;
        public int specialPrice;
    }
}
