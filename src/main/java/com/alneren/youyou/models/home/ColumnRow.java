/*
 * ColumnRow holds nothing itself; its nested Column pairs a picture with a url_scheme string and a
 * first flag set through setFirst.
 */
package com.alneren.youyou.models.home;

public class ColumnRow {

    public static class Column {
        String pic;
        String url_scheme;
        boolean first;

        public String getPic() {
            return pic;
        }

        public String getUrl_scheme() {
            return url_scheme;
        }

        public void setFirst(boolean first) {
            this.first = first;
        }
    }
}
