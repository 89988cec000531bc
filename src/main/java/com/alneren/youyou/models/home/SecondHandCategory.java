/*
 * Holds a second-hand category's int id, name and picture, read through getters only.
 */
package com.alneren.youyou.models.home;

public class SecondHandCategory {
    int category_id;
    String name;
    String pic;

    public int getCategory_id() {
        return category_id;
    }

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }
}
