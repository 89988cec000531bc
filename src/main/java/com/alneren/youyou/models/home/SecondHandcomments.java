package com.alneren.youyou.models.home;

import org.json.JSONObject;

import java.util.Map;

/**
 * A comment on a second-hand post. replyer and reply_to arrive as small objects ({user_id, name});
 * Gson reads them into maps and the getters hand them out as JSONObject, as the screens read them
 * with optString/optInt.
 */
public class SecondHandcomments {
    int id;
    String content;
    long create_time;
    Map<String, Object> replyer;
    Map<String, Object> reply_to;

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public long getCreate_time() {
        return create_time;
    }

    public JSONObject getReplyer() {
        return replyer == null ? null : new JSONObject(replyer);
    }

    public JSONObject getReply_to() {
        return reply_to == null ? null : new JSONObject(reply_to);
    }
}
