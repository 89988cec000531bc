// Stand-in for the Umeng community SDK (vendor SDK, not on Maven Central): only the members this app calls.
package com.umeng.comm.core.constants;

public class Constants {
    /** Intent extra: the images already picked (ArrayList of String). */
    public static final String PICKED_IMAGES = "picked_images";
    /** Request code the community pages use for the image picker. */
    public static final int PICK_IMAGE_REQ_CODE = 0x1001;
}
