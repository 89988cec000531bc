/*
 * Plain holder for a column entry: an integer id, a URL scheme string and a picture string, each
 * read and written through a getter and setter with no checks.
 */
package com.alneren.youyou.models;

public class ColumnTao {

    private int column_id;
    private String url_scheme;
    private String pic;

    public int getColumn_id() {
        return column_id;
    }

    public void setColumn_id(int column_id) {
        this.column_id = column_id;
    }

    public String getUrl_scheme() {
        return url_scheme;
    }

    public void setUrl_scheme(String url_scheme) {
        this.url_scheme = url_scheme;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
