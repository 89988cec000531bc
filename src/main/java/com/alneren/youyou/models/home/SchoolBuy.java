/*
 * Holds a goods item's name, picture, price, a buy count and a purchase count, and is Serializable
 * as a whole.
 */
package com.alneren.youyou.models.home;

import java.io.Serializable;

public class SchoolBuy implements Serializable {
    String name;
    String pic;
    String price;
    int buycount;
    int purchase_count;

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    public String getPrice() {
        return price;
    }

    public int getBuycount() {
        return buycount;
    }

    /**
     * purchase_count can be set here but has no getter in this class.
     */
    public void setPurchase_count(int purchase_count) {
        this.purchase_count = purchase_count;
    }
}
