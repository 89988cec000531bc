// Stand-in for the app's QR-scanner module (package com.zxing, not in the tree): the Activity this app starts.
// As on a device without a camera, it closes at once with RESULT_CANCELED.
package com.zxing;

import android.app.Activity;
import android.os.Bundle;

public class QRCodeScanActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
