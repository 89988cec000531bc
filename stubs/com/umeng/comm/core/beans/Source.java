// Stand-in for the Umeng community SDK (vendor SDK, not on Maven Central): only the members this app calls.
package com.umeng.comm.core.beans;

public enum Source {
    SELF_ACCOUNT
}
