/*
 * A title, a money amount and a time, all kept as strings.
 */
package com.alneren.youyou.models;

public class Record {
    String title;
    String money;
    String time;

    public String getTitle() {
        return title;
    }

    public String getMoney() {
        return money;
    }

    public String getTime() {
        return time;
    }
}
