/*
 * Serializable holder pairing a title with an integer current credit value; its getters and
 * setters read and write the package-private fields directly.
 */
package com.alneren.youyou.models;

import java.io.Serializable;

public class Credit implements Serializable {
    String title;

    public int getCurrent_credit() {
        return current_credit;
    }

    public void setCurrent_credit(int current_credit) {
        this.current_credit = current_credit;
    }

    int current_credit;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
