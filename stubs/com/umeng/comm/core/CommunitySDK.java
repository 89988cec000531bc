// Stand-in for the Umeng community SDK (vendor SDK, not on Maven Central): only the members this app calls.
// The community service is not rebuilt: a login attempt ends as an unreachable server would.
package com.umeng.comm.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.login.LoginListener;

public class CommunitySDK {

    /** Status code passed to LoginListener.onComplete when the server can't be reached. */
    public static final int ERROR_NETWORK = -1;

    private final CommConfig mConfig = new CommConfig();

    public CommConfig getConfig() {
        return mConfig;
    }

    public void loginToUmengServer(Context context, CommUser user, final LoginListener listener) {
        if (listener == null) {
            return;
        }
        listener.onStart();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(ERROR_NETWORK, null);
            }
        });
    }
}
