// Stand-in for the Umeng community SDK (vendor SDK, not on Maven Central): only the members this app calls.
package com.umeng.comm.core.sdkmanager;

import com.umeng.comm.core.imagepicker.ImagePicker;

public class ImagePickerManager extends SDKManager<ImagePicker> {

    private static final ImagePickerManager INSTANCE = new ImagePickerManager();

    public static ImagePickerManager getInstance() {
        return INSTANCE;
    }
}
