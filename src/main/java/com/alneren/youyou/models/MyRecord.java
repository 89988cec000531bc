/*
 * Plain data for one record row, with getters only: name, picture, price text and time as strings,
 * an int status, and an express id and express name.
 */
package com.alneren.youyou.models;

public class MyRecord {
    String name;
    String pic;
    String price_text;
    String time;
    int status;
    String express_id;
    String express_name;

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    public String getPrice_text() {
        return price_text;
    }

    public String getTime() {
        return time;
    }

    public int getStatus() {
        return status;
    }

    public String getExpress_id() {
        return express_id;
    }

    public String getExpress_name() {
        return express_name;
    }
}
