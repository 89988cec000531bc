// Stand-in for the MobSDK core of ShareSDK (vendor repository only, not on Maven Central): only the members this app calls.
package com.mob;

import android.content.Context;

public class MobSDK {

    public static void init(Context context) {
    }

    public static void submitPolicyGrantResult(boolean granted) {
    }
}
