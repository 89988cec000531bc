/*
 * One cart entry, Serializable so it can be written into an Intent or a Bundle. Every field is a
 * primitive or a String, so default serialization carries all of them. Unlike the other Goods
 * model, the price here is a double. cart_id, title, pic, spec, price and num have setters and can
 * be changed after loading; goods_id, type, name, itemnum and goods_status have getters only.
 */
package com.alneren.youyou.models.cart;

import java.io.Serializable;

public class Goods implements Serializable {
    int cart_id;
    int goods_id;
    String type;
    String title;
    String name;
    String pic;
    String spec;
    double price;
    int num;
    int itemnum;
    int goods_status;

    public int getCart_id() {
        return cart_id;
    }

    public void setCart_id(int cart_id) {
        this.cart_id = cart_id;
    }

    public int getGoods_id() {
        return goods_id;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getItemnum() {
        return itemnum;
    }

    public int getGoods_status() {
        return goods_status;
    }
}
