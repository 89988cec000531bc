/*
 * Plugs a multi-image selector into the community SDK's image picking: jumpToPickImagesPage
 * launches the selector for a result with a cap of nine images and the URIs already picked, and
 * parsePickedImageList later reads the chosen paths from the returned intent's "select_result"
 * extra.
 */
package com.alneren.youyou.controllers.home.umeng;

import android.app.Activity;
import android.content.Intent;

import com.umeng.comm.core.constants.Constants;
import com.umeng.comm.core.imagepicker.ImagePicker;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

public class CustomImagePicker implements ImagePicker {

    @Override
    public void jumpToPickImagesPage(Activity activity, ArrayList<String> uriList) {
        Intent intent = new Intent(activity,
                MultiImageSelectorActivity.class);
        //设置最多选择几张图
        intent.putExtra("key_max", 9);
        //添加已经选择过的图片
        intent.putStringArrayListExtra(Constants.PICKED_IMAGES, uriList);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        activity.startActivityForResult(intent, Constants.PICK_IMAGE_REQ_CODE);
    }

    @Override
    public List<String> parsePickedImageList(Intent data) {
        // Returns whatever list the extra holds, so null when the result intent has no
        // "select_result" entry.
        List<String> resultList = data
                .getStringArrayListExtra("select_result");
        return resultList;
    }
}
