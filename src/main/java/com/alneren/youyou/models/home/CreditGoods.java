/*
 * One credit goods entry: an int id, name, picture, credit and status as strings, and an
 * is_purchase flag, with getters only.
 */
package com.alneren.youyou.models.home;

public class CreditGoods {
    int goods_id;
    String name;
    String pic;
    String credit;
    String status;
    boolean is_purchase;

    public int getGoods_id() {
        return goods_id;
    }

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    public String getCredit() {
        return credit;
    }

    public String getStatus() {
        return status;
    }

    public boolean is_purchase() {
        return is_purchase;
    }
}
