/*
 * Plain data for one goods entry, with getters only. The price, single price and original price
 * are strings, not numbers. min_count and num are ints, is_over is a flag, and detail_link,
 * content and spec are text fields.
 */
package com.alneren.youyou.models;

public class Goods {
    String goods_id;
    String name;
    String pic;
    String price;
    String single_price;
    String original_price;
    int min_count;
    boolean is_over;
    String detail_link;
    String content;
    String spec;
    int num;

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

    public String getSingle_price() {
        return single_price;
    }

    public String getOriginal_price() {
        return original_price;
    }

    public int getMin_count() {
        return min_count;
    }

    public boolean is_over() {
        return is_over;
    }

    public String getDetail_link() {
        return detail_link;
    }

    public String getContent() {
        return content;
    }

    public String getSpec() {
        return spec;
    }

    public int getNum() {
        return num;
    }
}
