// Stand-in for the Umeng community SDK (vendor SDK, not on Maven Central): only the members this app calls.
package com.umeng.comm.core.beans;

import com.umeng.comm.core.strategy.logout.InnerLogoutStrategy;

public class CommConfig {

    private InnerLogoutStrategy mLogoutStrategy;

    public void setInnerLogoutStrategy(InnerLogoutStrategy strategy) {
        mLogoutStrategy = strategy;
    }
}
