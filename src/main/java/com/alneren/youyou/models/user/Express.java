/*
 * Holds one tracking entry: a time string and its text.
 */
package com.alneren.youyou.models.user;

public class Express {
    String time;
    String context;

    public String getTime() {
        return time;
    }

    public String getContext() {
        return context;
    }
}
