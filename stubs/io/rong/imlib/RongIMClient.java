// Stand-in for the RongCloud IMLib SDK (not served on Maven Central): only the members this app calls.
package io.rong.imlib;

public class RongIMClient {

    public enum ErrorCode {
        RC_NET_UNAVAILABLE
    }

    public static abstract class ConnectCallback {
        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);

        public abstract void onTokenIncorrect();
    }
}
