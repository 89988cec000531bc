// Stand-in for the Umeng community SDK (vendor SDK, not on Maven Central): only the members this app calls.
// What the community pages do after the user logs out inside them; subclasses override afterLogout.
package com.umeng.comm.core.strategy.logout;

import android.content.Context;

public class InnerLogoutStrategy {

    public void afterLogout(Context context) {
    }
}
