/*
 * Collects the fields of a new second-hand post: title, content, prices, recency, contact details
 * and a picture list. Each field has a getter and a setter, so a form can fill it one field at a
 * time.
 */
package com.alneren.youyou.models.home;

import java.util.List;

public class SecondHandsAdd {
    String title;
    String content;
    /**
     * Both prices are strings and are stored exactly as set; code that compares price with
     * original_price must parse them first.
     */
    String price;
    String original_price;
    String recency;
    String contact;
    String contact_info;
    List<String> pics;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getOriginal_price() {
        return original_price;
    }

    public void setOriginal_price(String original_price) {
        this.original_price = original_price;
    }

    public String getRecency() {
        return recency;
    }

    public void setRecency(String recency) {
        this.recency = recency;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getContact_info() {
        return contact_info;
    }

    public void setContact_info(String contact_info) {
        this.contact_info = contact_info;
    }

    public List<String> getPics() {
        return pics;
    }

    /**
     * Stores the given list itself, not a copy, so later changes to that list also change this
     * post's pictures.
     */
    public void setPics(List<String> pics) {
        this.pics = pics;
    }
}
