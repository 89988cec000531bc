package com.alneren.youyou.models.home;

public class Brands {
    String brand_name;
    String brand_discount;
    String pic;
    long remaining_seconds;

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
}
