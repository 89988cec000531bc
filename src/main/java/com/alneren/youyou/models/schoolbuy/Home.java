/*
 * Holds a home page's ad list and category list; each Categories entry gives a category id, title
 * and picture as strings.
 */
package com.alneren.youyou.models.schoolbuy;

import com.alneren.youyou.models.home.Ad;
import java.util.List;

public class Home {
    /**
     * Both getters return the stored lists themselves, null when not filled.
     */
    List<Ad> ads;
    List<Categories> categories;

    public List<Ad> getAds() {
        return ads;
    }

    public List<Categories> getCategories() {
        return categories;
    }

    public static class Categories {
        String category_id;
        String title;
        String pic;

        public String getCategory_id() {
            return category_id;
        }

        public String getTitle() {
            return title;
        }

        public String getPic() {
            return pic;
        }
    }
}
