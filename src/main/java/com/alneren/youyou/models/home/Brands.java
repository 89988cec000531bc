/*
 * One brand entry: id, name, discount text and picture as strings. remaining_seconds is a long
 * with a setter, so the value can be updated in place after loading.
 */
package com.alneren.youyou.models.home;

public class Brands {
    String brand_id;
    String brand_name;
    String brand_discount;
    String pic;
    long remaining_seconds;

    public String getBrand_id() {
        return brand_id;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public String getBrand_discount() {
        return brand_discount;
    }

    public String getPic() {
        return pic;
    }

    public long getRemaining_seconds() {
        return remaining_seconds;
    }

    public void setRemaining_seconds(long remaining_seconds) {
        this.remaining_seconds = remaining_seconds;
    }
}
