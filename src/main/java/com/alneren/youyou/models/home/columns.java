/*
 * Plain data holder for one column entry: name, id, picture, link, prepay, show-apply and
 * URL-scheme values, each with a getter and setter.
 */
package com.alneren.youyou.models.home;

public class columns {

    /**
     * Every field is a String, including the id and the prepay and show-apply values, so callers
     * must parse them. Read through ICGson, a JSON null here arrives as "".
     */
    String column_name;

    String column_id;

    String pic;

    String url;

    String prepay;

    public String getShow_apply() {
        return show_apply;
    }

    public void setShow_apply(String show_apply) {
        this.show_apply = show_apply;
    }

    String show_apply;

    String url_scheme;

    public String getUrl_scheme() {
        return url_scheme;
    }

    public void setUrl_scheme(String url_scheme) {
        this.url_scheme = url_scheme;
    }

    public String getColumn_name() {
        return column_name;
    }

    public void setColumn_name(String column_name) {
        this.column_name = column_name;
    }

    public String getPrepay() {
        return prepay;
    }

    public void setPrepay(String prepay) {
        this.prepay = prepay;
    }

    public String getColumn_id() {
        return column_id;
    }

    public void setColumn_id(String column_id) {
        this.column_id = column_id;
    }



    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }


}
