/*
 * Holds one ordered item for a refund: item, product and goods ids, name, picture, spec, price and
 * quantity.
 */
package com.alneren.youyou.models.user;

public class RefundItem {
    int item_id;
    int product_id;
    int goods_id;
    String name;
    String pic;
    String spec;
    String price;
    String itemnum;
    /**
     * itemnum is a string while can_refund_nums is an int, so comparing the ordered count with the
     * refundable count needs itemnum parsed first.
     */
    int can_refund_nums;

    public int getItem_id() {
        return item_id;
    }

    public int getProduct_id() {
        return product_id;
    }

    public int getGoods_id() {
        return goods_id;
    }

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    public String getSpec() {
        return spec;
    }

    public String getPrice() {
        return price;
    }

    public String getItemnum() {
        return itemnum;
    }

    public int getCan_refund_nums() {
        return can_refund_nums;
    }
}
