/*
 * Holds a goods item with id, title, content, picture, price and like data, all as strings.
 */
package com.alneren.youyou.models.home;

public class UTeacherGoods {
    String goods_id;
    String title;
    String content;
    String pic;
    String price;
    String like_count;
    String liked;

    public String getGoods_id() {
        return goods_id;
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

    public String getLike_count() {
        return like_count;
    }

    /**
     * like_count and liked are the only fields with setters, so both can be updated locally
     * together. Raising the count means parsing the string and formatting it back.
     */
    public void setLike_count(String like_count) {
        this.like_count = like_count;
    }

    public String getLiked() {
        return liked;
    }

    public void setLiked(String liked) {
        this.liked = liked;
    }
}
