// Stand-in for the Umeng community SDK (vendor SDK, not on Maven Central): only the members this app calls.
package com.umeng.comm.core.sdkmanager;

import com.umeng.comm.core.location.Locateable;

public class LocationSDKManager extends SDKManager<Locateable> {

    private static final LocationSDKManager INSTANCE = new LocationSDKManager();

    public static LocationSDKManager getInstance() {
        return INSTANCE;
    }
}
