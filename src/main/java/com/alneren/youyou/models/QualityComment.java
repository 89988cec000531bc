/*
 * Plain data for one comment: its id, the author and the user replied to, text, time, and pictures
 * with a thumbnail. The like flag and the like count are the only fields with setters, so they can
 * be changed in place after loading.
 */
package com.alneren.youyou.models;

import com.alneren.youyou.models.user.User;
import java.util.ArrayList;

public class QualityComment {
    int comment_id;
    User user;
    User reply_user;
    String content;
    String created_time;
    boolean is_like;
    int like_count;
    ArrayList<String> pics;
    String pic_thumbnail;

    public int getComment_id() {
        return comment_id;
    }

    public User getUser() {
        return user;
    }

    public User getReply_user() {
        return reply_user;
    }

    public String getContent() {
        return content;
    }

    public String getCreated_time() {
        return created_time;
    }

    public boolean is_like() {
        return is_like;
    }

    public void setIs_like(boolean is_like) {
        this.is_like = is_like;
    }

    public int getLike_count() {
        return like_count;
    }

    public void setLike_count(int like_count) {
        this.like_count = like_count;
    }

    /**
     * Returns the stored list itself, so changes made by a caller change this comment's pictures.
     */
    public ArrayList<String> getPics() {
        return pics;
    }

    public String getPic_thumbnail() {
        return pic_thumbnail;
    }
}
