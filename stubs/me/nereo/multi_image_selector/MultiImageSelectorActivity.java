// Stand-in for the multi-image-selector library (JitPack only, not on Maven Central): the Activity this app starts.
// As on a device where no picture can be picked, it closes at once with RESULT_CANCELED.
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.os.Bundle;

public class MultiImageSelectorActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
