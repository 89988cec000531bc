/*
 * Holds one express_name string with a getter and setter.
 */
package com.alneren.youyou.models.user;

public class Expresses {
    String express_name;

    public Expresses() {

    }

    public String getExpress_name() {
        return express_name;
    }

    public void setExpress_name(String express_name) {
        this.express_name = express_name;
    }
}
