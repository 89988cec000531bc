/*
 * Holds one message with id, title, content, action, creation time and a read flag.
 */
package com.alneren.youyou.models.user;

public class Message {
    int message_id;
    String title;
    String content;
    String action;
    long create_time;
    /**
     * read is the only field with a setter, so marking a message read changes just this object.
     */
    boolean read;

    public int getMessage_id() {
        return message_id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getAction() {
        return action;
    }

    public long getCreate_time() {
        return create_time;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
