/*
 * Holds one hot-goods entry: ids, name, picture, price, market price, a finished flag and activity
 * details, all as strings with getters only. activity_name is the one public field, so any code
 * can also write it directly.
 */
package com.alneren.youyou.models.home;

public class Hots {
    String id;
    String goods_id;
    String name;
    String pic;
    String price;
    String mktprice;
    String is_finished;
    String activity_id;
    public String activity_name;

    public String getId() {
        return id;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    public String getPrice() {
        return price;
    }

    public String getMktprice() {
        return mktprice;
    }

    public String getIs_finished() {
        return is_finished;
    }

    public String getActivity_id() {
        return activity_id;
    }

    public String getActivity_name() {
        return activity_name;
    }
}
