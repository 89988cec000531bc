// Stand-in for the Umeng community SDK (vendor SDK, not on Maven Central): only the members this app calls.
// A login component: the app's own account system plugged into the community SDK.
package com.umeng.comm.core.login;

import android.content.Context;

public interface Loginable {
    void login(Context context, LoginListener listener);

    void logout(Context context, LoginListener listener);

    boolean isLogined(Context context);
}
