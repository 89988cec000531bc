/*
 * Holds a second-hand goods summary: its id, title, picture and price, all kept as strings.
 */
package com.alneren.youyou.models.home;

public class SecondHandGoods {
    String info_id;
    String title;
    String pic;
    String price;

    public String getInfo_id() {
        return info_id;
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
