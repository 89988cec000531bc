// Stand-in for the Umeng community SDK (vendor SDK, not on Maven Central): only the members this app calls.
package com.umeng.comm.core.utils;

import android.content.Context;

public class CommonUtils {

    /** No login to the community server ever completes here. */
    public static boolean isLogin(Context context) {
        return false;
    }
}
