/*
 * Holds one goods entry with several picture fields, price strings, coupon details, commission,
 * sales volume and a user type.
 */
package com.alneren.youyou.models.home;

import java.util.ArrayList;
import java.util.List;

public class TaoGoods {
    String goods_id;
    String title;
    /**
     * pic, main_pic and pict_url are three separate picture strings; only main_pic can be set, and
     * nothing here chooses one over the others.
     */
    String pic;
    String main_pic;
    String pict_url;
    /**
     * pics is typed as ArrayList and small_images as List; both getters return the stored lists
     * themselves, null until filled.
     */
    ArrayList<String> pics;
    List<String> small_images;
    /**
     * All prices, the commission and the volume are strings, so any arithmetic on them needs
     * parsing first.
     */
    String zk_final_price;
    String reserve_price;
    String coupon_price;
    String coupon_info;
    String commission;
    String volume;
    String user_type;

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getTitle() {
        return title;
    }

    public String getPic() {
        return pic;
    }

    public String getMain_pic() {
        return main_pic;
    }

    public void setMain_pic(String main_pic) {
        this.main_pic = main_pic;
    }

    public String getPict_url() {
        return pict_url;
    }

    public ArrayList<String> getPics() {
        return pics;
    }

    public List<String> getSmall_images() {
        return small_images;
    }

    public String getZk_final_price() {
        return zk_final_price;
    }

    public String getReserve_price() {
        return reserve_price;
    }

    public String getCoupon_price() {
        return coupon_price;
    }

    public String getCoupon_info() {
        return coupon_info;
    }

    public String getCommission() {
        return commission;
    }

    public String getVolume() {
        return volume;
    }

    public String getUser_type() {
        return user_type;
    }
}
