/*
 * A category's id, name and picture, all strings.
 */
package com.alneren.youyou.models.home;

public class Categories {
    String category_id;
    String category_name;
    String pic;

    public String getCategory_id() {
        return category_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public String getPic() {
        return pic;
    }
}
