/*
 * Holds a user's id, nickname, two image fields (head and avatar) and a time string, all read-only
 * through getters.
 */
package com.alneren.youyou.models.user;

public class User {
    String user_id;
    String nickname;
    String head;
    String avatar;
    String time;

    public String getUser_id() {
        return user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHead() {
        return head;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getTime() {
        return time;
    }
}
