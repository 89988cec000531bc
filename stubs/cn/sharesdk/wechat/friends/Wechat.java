// Stand-in for the ShareSDK share/sign-in SDK (vendor repository only, not on Maven Central): only the members this app calls.
package cn.sharesdk.wechat.friends;

public class Wechat {
    public static final String NAME = "Wechat";
}
