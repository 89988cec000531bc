// Stand-in for the Alipay payment SDK (vendor builds only, not on Maven Central): only the members this app calls.
// No payment service runs here: every payment ends unpaid, as when the user cancels (resultStatus 6001, not 9000).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean isShowPayLoading) {
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }
}
