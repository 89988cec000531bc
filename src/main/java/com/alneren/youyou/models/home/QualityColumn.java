/*
 * Holds one column's id, title, picture and view count; view_count is an int, so it is 0 until
 * set.
 */
package com.alneren.youyou.models.home;

public class QualityColumn {
    String column_id;
    String title;
    String pic;
    int view_count;

    public String getColumn_id() {
        return column_id;
    }

    public String getTitle() {
        return title;
    }

    public String getPic() {
        return pic;
    }

    public int getView_count() {
        return view_count;
    }
}
