// Stand-in for the ShareSDK share/sign-in SDK (vendor repository only, not on Maven Central): only the members this app calls.
package cn.sharesdk.sina.weibo;

public class SinaWeibo {
    public static final String NAME = "SinaWeibo";
}
