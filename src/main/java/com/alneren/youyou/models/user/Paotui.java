/*
 * Holds a Paotui record's title, status and status description, a refuse reason and an expected
 * time, all strings and read-only.
 */
package com.alneren.youyou.models.user;

public class Paotui {
    String title;
    String status;
    String status_desc;
    String refuse_reason;
    String expect_time;

    public String getTitle() {
        return title;
    }

    public String getStatus() {
        return status;
    }

    public String getStatus_desc() {
        return status_desc;
    }

    public String getRefuse_reason() {
        return refuse_reason;
    }

    public String getExpect_time() {
        return expect_time;
    }
}
