// Stand-in for the ShareSDK share/sign-in SDK (vendor repository only, not on Maven Central): only the members this app calls.
// No platform account is ever authorized here, so the stored account is empty.
package cn.sharesdk.framework;

public class PlatformDb {

    private String mToken = "";
    private String mUserId = "";

    public String getToken() {
        return mToken;
    }

    public String getUserId() {
        return mUserId;
    }

    public void removeAccount() {
        mToken = "";
        mUserId = "";
    }
}
