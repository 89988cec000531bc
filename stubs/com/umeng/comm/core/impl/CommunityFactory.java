// Stand-in for the Umeng community SDK (vendor SDK, not on Maven Central): only the members this app calls.
package com.umeng.comm.core.impl;

import android.content.Context;

import com.umeng.comm.core.CommunitySDK;

public class CommunityFactory {

    private static CommunitySDK sSdk;

    public static synchronized CommunitySDK getCommSDK(Context context) {
        if (sSdk == null) {
            sSdk = new CommunitySDK();
        }
        return sSdk;
    }
}
