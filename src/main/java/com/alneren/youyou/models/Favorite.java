/*
 * Plain data for one favourite: goods id and type, name, picture and price, all stored as strings
 * with getters only.
 */
package com.alneren.youyou.models;

public class Favorite {
    String goods_id;
    String goods_type;
    String name;
    String pic;
    String price;

    public String getGoods_id() {
        return goods_id;
    }

    public String getGoods_type() {
        return goods_type;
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
}
