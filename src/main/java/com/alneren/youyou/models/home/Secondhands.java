/*
 * Holds an item with an int id and type, plus title, content, picture and a string price, read
 * through getters only.
 */
package com.alneren.youyou.models.home;

public class Secondhands {
    int id;
    int type;
    String title;
    String content;
    String pic;
    String price;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getPic() {
        return pic;
    }

    public String getPrice() {
        return price;
    }
}
