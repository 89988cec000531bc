/*
 * Holds a listed second-hand post for display. It has an int id, title, picture, a double price,
 * author name and avatar, creation time, reply count and an int status, all read-only.
 */
package com.alneren.youyou.models.home;

public class Secondhand {
    int info_id;
    String title;
    String pic;
    /**
     * price is a double here, while the other second-hand models keep price as a string.
     */
    double price;
    String author;
    String author_avatar;
    long create_time;
    int reply_count;
    int status;

    public int getInfo_id() {
        return info_id;
    }

    public String getTitle() {
        return title;
    }

    public String getPic() {
        return pic;
    }

    public double getPrice() {
        return price;
    }

    public String getAuthor() {
        return author;
    }

    public String getAuthor_avatar() {
        return author_avatar;
    }

    public long getCreate_time() {
        return create_time;
    }

    public int getReply_count() {
        return reply_count;
    }

    public int getStatus() {
        return status;
    }
}
