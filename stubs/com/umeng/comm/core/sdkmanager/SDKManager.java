// Stand-in for the Umeng community SDK (vendor SDK, not on Maven Central): only the members this app calls.
// Holds the component the community SDK uses for one job (image picking, location, login).
package com.umeng.comm.core.sdkmanager;

public class SDKManager<T> {

    private T mCurrent;

    public void addAndUse(T impl) {
        mCurrent = impl;
    }
}
