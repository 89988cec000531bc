/*
 * Holds a menu entry's title, description, image and url_scheme as strings, read-only through
 * getters.
 */
package com.alneren.youyou.models.home;

public class Menu {
    String title;
    String desc;
    String image;
    String url_scheme;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getImage() {
        return image;
    }

    public String getUrl_scheme() {
        return url_scheme;
    }
}
