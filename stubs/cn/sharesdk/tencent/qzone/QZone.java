// Stand-in for the ShareSDK share/sign-in SDK (vendor repository only, not on Maven Central): only the members this app calls.
package cn.sharesdk.tencent.qzone;

public class QZone {
    public static final String NAME = "QZone";
}
