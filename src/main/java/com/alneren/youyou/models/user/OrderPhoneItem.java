/*
 * Holds one order line: order id, status, creation time, sp_name, mobile, money and final amount,
 * all strings and read-only.
 */
package com.alneren.youyou.models.user;

public class OrderPhoneItem {
    String order_id;
    String status;
    String create_time;
    String sp_name;
    String mobile;
    /**
     * money and final_amount are kept apart as strings, so any difference between them has to be
     * computed after parsing.
     */
    String money;
    String final_amount;

    public String getOrder_id() {
        return order_id;
    }

    public String getStatus() {
        return status;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getSp_name() {
        return sp_name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getMoney() {
        return money;
    }

    public String getFinal_amount() {
        return final_amount;
    }
}
