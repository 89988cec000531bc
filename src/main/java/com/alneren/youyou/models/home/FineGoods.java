package com.alneren.youyou.models.home;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.util.ArrayList;
import java.util.List;

/**
 * A "fine" special (a post of Taobao goods). Read from the server with Gson; a row holding only
 * special_id is also stored locally for each special shown, so that every stored row stands for
 * one browse until the counts are uploaded.
 */
@Table(name = "FineGoods")
public class FineGoods extends Model {

    @Column(name = "special_id")
    String special_id;

    @Column(name = "browseCount")
    int browseCount = 1;

    int cat_id;
    String content;
    ArrayList<String> pics;
    List<TaoGoods> goods_list;
    int share_count;
    long created_time;

    public FineGoods() {
        super();
    }

    public String getSpecial_id() {
        return special_id;
    }

    public void setSpecial_id(String special_id) {
        this.special_id = special_id;
    }

    public int getBrowseCount() {
        return browseCount;
    }

    public int getCat_id() {
        return cat_id;
    }

    public String getContent() {
        return content;
    }

    public ArrayList<String> getPics() {
        return pics;
    }

    public List<TaoGoods> getGoods_list() {
        return goods_list;
    }

    public int getShare_count() {
        return share_count;
    }

    public long getCreated_time() {
        return created_time;
    }
}
