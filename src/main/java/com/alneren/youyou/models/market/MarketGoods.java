/*
 * Models one supermarket goods item. createProduct fills every server field from one JSON entry,
 * and getters then read them. num is kept apart and changed through setNum or directly, since it
 * is public. Being Serializable, the whole object, num included, can be written out as one unit.
 */
package com.alneren.youyou.models.market;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A supermarket goods item. num is the quantity chosen in the cart, not a server value.
 */
public class MarketGoods implements Serializable {
    int goods_id;
    int category_id;
    int cate_id;
    String name;
    String description;
    String pic;
    ArrayList<String> pics;
    public double price;
    double original_price;
    double promotion_price;
    int is_promotion;
    int activity_id;
    int store;
    int max_promotion_count;
    int able_buycount;
    int remaining_count;
    String buycount;
    public String details;
    public int num;

    public MarketGoods() {
    }

    /**
     * Fills the goods from one entry of a category's goods list; categoryId is the category the
     * list was loaded for.
     */
    public void createProduct(int categoryId, JSONObject product) {
        // cate_id is always the category the list was loaded for, whatever the entry says.
        this.cate_id = categoryId;
        this.goods_id = product.optInt("goods_id");
        // The entry's own category is used when present; with categoryId 12 and no category_id
        // key, both cate_id and category_id become 12.
        this.category_id = product.optInt("category_id", categoryId);
        // optString gives an empty string for a missing key and optInt gives 0, so absent fields
        // never become null here.
        this.name = product.optString("name");
        this.description = product.optString("description");
        this.pic = product.optString("pic");
        // pics is only rebuilt when the entry holds a JSON array under pics; otherwise the field
        // keeps its previous value, null for a new object.
        JSONArray picArray = product.optJSONArray("pics");
        if (picArray != null) {
            this.pics = new ArrayList<>();
            for (int i = 0; i < picArray.length(); i++) {
                this.pics.add(picArray.optString(i));
            }
        }
        // optDouble also reads numeric strings, so "3.5" gives 3.5, and a missing or unparsable
        // price gives 0.
        this.price = product.optDouble("price", 0);
        this.original_price = product.optDouble("original_price", 0);
        this.promotion_price = product.optDouble("promotion_price", 0);
        this.is_promotion = product.optInt("is_promotion");
        this.activity_id = product.optInt("activity_id");
        this.store = product.optInt("store");
        this.max_promotion_count = product.optInt("max_promotion_count");
        this.able_buycount = product.optInt("able_buycount");
        this.remaining_count = product.optInt("remaining_count");
        this.buycount = product.optString("buycount");
        // num is not touched, so an object reused for another entry keeps its old quantity.
        this.details = product.optString("details");
    }

    public int getGoods_id() {
        return goods_id;
    }

    public int getCategory_id() {
        return category_id;
    }

    public int getCate_id() {
        return cate_id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getPic() {
        return pic;
    }

    public ArrayList<String> getPics() {
        return pics;
    }

    public double getPrice() {
        return price;
    }

    public double getOriginal_price() {
        return original_price;
    }

    public double getPromotion_price() {
        return promotion_price;
    }

    public int getIs_promotion() {
        return is_promotion;
    }

    public int getActivity_id() {
        return activity_id;
    }

    public int getStore() {
        return store;
    }

    public int getMax_promotion_count() {
        return max_promotion_count;
    }

    public int getAble_buycount() {
        return able_buycount;
    }

    public int getRemaining_count() {
        return remaining_count;
    }

    public String getBuycount() {
        return buycount;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
