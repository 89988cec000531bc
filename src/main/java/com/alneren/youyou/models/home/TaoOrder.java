/*
 * Holds one order record: item title, user type, paid price, a fee value and two time strings, all
 * read-only. Because the times are strings, they need parsing before they can be compared or
 * sorted.
 */
package com.alneren.youyou.models.home;

public class TaoOrder {
    String item_title;
    String user_type;
    String pay_price;
    String pub_share_pre_fee;
    String create_time;
    String earning_time;

    public String getItem_title() {
        return item_title;
    }

    public String getUser_type() {
        return user_type;
    }

    public String getPay_price() {
        return pay_price;
    }

    public String getPub_share_pre_fee() {
        return pub_share_pre_fee;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getEarning_time() {
        return earning_time;
    }
}
