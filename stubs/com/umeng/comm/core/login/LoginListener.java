// Stand-in for the Umeng community SDK (vendor SDK, not on Maven Central): only the members this app calls.
// Callback of a community login: onStart, then onComplete with a status code (0 = success) and the user.
package com.umeng.comm.core.login;

import com.umeng.comm.core.beans.CommUser;

public interface LoginListener {
    void onStart();

    void onComplete(int stCode, CommUser userInfo);
}
