// Stand-in for the Umeng community SDK (vendor SDK, not on Maven Central): only the members this app calls.
package com.umeng.comm.core.imagepicker;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public interface ImagePicker {
    void jumpToPickImagesPage(Activity activity, ArrayList<String> selectedUris);

    List<String> parsePickedImageList(Intent data);
}
