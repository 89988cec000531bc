/*
 * Holds one recommendation: id, an int type, title, content, picture, link and a like count. The
 * like count is a string, so raising it or comparing it needs parsing first.
 */
package com.alneren.youyou.models.home;

public class Recommend {
    String recommend_id;
    int type;
    String title;
    String content;
    String pic;
    String link;
    String like_count;

    public String getRecommend_id() {
        return recommend_id;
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

    public String getLink() {
        return link;
    }

    public String getLike_count() {
        return like_count;
    }
}
