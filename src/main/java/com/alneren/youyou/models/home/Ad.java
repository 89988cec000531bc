/*
 * A picture paired with a url_scheme string.
 */
package com.alneren.youyou.models.home;

public class Ad {
    String pic;
    String url_scheme;

    public String getPic() {
        return pic;
    }

    public String getUrl_scheme() {
        return url_scheme;
    }
}
