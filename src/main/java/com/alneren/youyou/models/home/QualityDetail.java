/*
 * Holds a detail's content, a picture list, a goods URL and two text pieces, highlighted and
 * normal, all read-only.
 */
package com.alneren.youyou.models.home;

import java.util.List;

public class QualityDetail {
    String content;
    List<String> pics;
    String goods_url;
    String highlighted_text;
    String normal_text;

    public String getContent() {
        return content;
    }

    /**
     * Returns the stored list itself, null until filled, so changes a caller makes to it show up
     * in this object.
     */
    public List<String> getPics() {
        return pics;
    }

    public String getGoods_url() {
        return goods_url;
    }

    public String getHighlighted_text() {
        return highlighted_text;
    }

    public String getNormal_text() {
        return normal_text;
    }
}
