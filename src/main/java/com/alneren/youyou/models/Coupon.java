/*
 * Plain data for one coupon. The face value, the condition and the validity are kept as strings,
 * and the status is stored both as an int code and as a text. is_able_receive is the only field
 * with a setter, so it is the only value callers can change after the object is filled.
 */
package com.alneren.youyou.models;

public class Coupon {
    int coupon_id;
    String coupon_name;
    String denomination;
    String condition;
    String valid_time;
    boolean is_able_receive;
    int status;
    String status_desc;
    int shop_id;

    public int getCoupon_id() {
        return coupon_id;
    }

    public String getCoupon_name() {
        return coupon_name;
    }

    public String getDenomination() {
        return denomination;
    }

    public String getCondition() {
        return condition;
    }

    public String getValid_time() {
        return valid_time;
    }

    /**
     * Getter named after the field itself, not in the getIs_ form.
     */
    public boolean is_able_receive() {
        return is_able_receive;
    }

    public void setIs_able_receive(boolean is_able_receive) {
        this.is_able_receive = is_able_receive;
    }

    public int getStatus() {
        return status;
    }

    public String getStatus_desc() {
        return status_desc;
    }

    public int getShop_id() {
        return shop_id;
    }
}
