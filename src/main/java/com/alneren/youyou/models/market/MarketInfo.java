/*
 * Holds a shop name and an overpay flag, read-only; the flag is false until set.
 */
package com.alneren.youyou.models.market;

import java.io.Serializable;

public class MarketInfo implements Serializable {
    String shop_name;
    boolean overpay;

    public String getShop_name() {
        return shop_name;
    }

    public boolean isOverpay() {
        return overpay;
    }
}
