// Stand-in for the Umeng community SDK (vendor SDK, not on Maven Central): only the members this app calls.
package com.umeng.comm.core.beans;

public class CommUser {

    public String id;
    public String name;
    public String iconUrl;
    public Source source;

    public CommUser(String id) {
        this.id = id;
    }
}
