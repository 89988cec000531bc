/*
 * A title paired with a money amount, both kept as strings.
 */
package com.alneren.youyou.models;

public class OrderMoneyItem {
    String title;
    String money;

    public String getTitle() {
        return title;
    }

    public String getMoney() {
        return money;
    }
}
