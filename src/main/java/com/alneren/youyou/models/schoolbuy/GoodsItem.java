/*
 * Holds a goods list item's id, title, picture and price, all strings, read through getters only.
 */
package com.alneren.youyou.models.schoolbuy;

public class GoodsItem {
    String goods_id;
    String title;
    String pic;
    String price;

    public String getGoods_id() {
        return goods_id;
    }

    public String getTitle() {
        return title;
    }

    public String getPic() {
        return pic;
    }

    public String getPrice() {
        return price;
    }
}
