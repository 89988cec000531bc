/*
 * Groups independent image helpers: a file Uri in the external cache folder, Universal Image
 * Loader display options, Fresco view loading and two bitmap decoders. decodeSampledBitmapFromFd
 * first reads only the image bounds, picks a power-of-two sample size and then decodes at that
 * reduced size.
 */
package com.alneren.youyou.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.alneren.youyou.Constants;
import com.facebook.drawee.view.SimpleDraweeView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * 图片工具
 */
public class PictureUtil {

    /**
     * 拍照/裁剪用的本地图片地址：SD 卡缓存目录下的 "<fileName>.jpg"
     */
    public static Uri getImageUri(long fileName) {
        File dir = new File(Environment.getExternalStorageDirectory(), Constants.App.app_cache_file);
        if (!dir.exists()) {
            // The directory is created on demand; for example, fileName 123 maps to "123.jpg"
            // inside it.
            dir.mkdirs();
        }
        return Uri.fromFile(new File(dir, fileName + ".jpg"));
    }

    /**
     * UIL 显示参数；cornerRadius 大于 0 时显示圆角
     */
    public static DisplayImageOptions getOptions(int cornerRadius) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true);
        if (cornerRadius > 0) {
            builder.displayer(new RoundedBitmapDisplayer(cornerRadius));
        }
        return builder.build();
    }

    /**
     * 给 SimpleDraweeView 设置网络图片，地址为空时清空
     */
    public static void setImageUri(SimpleDraweeView view, String url) {
        if (TextUtils.isEmpty(url)) {
            // Passing null clears whatever image the view was showing.
            view.setImageURI((Uri) null);
        } else {
            view.setImageURI(Uri.parse(url));
        }
    }

    /**
     * 读取 uri 的图片，失败返回 null
     */
    public static Bitmap decodeUriAsBitmap(Context context, Uri uri) {
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            // The stream is closed after decoding; decodeStream returns null for data it cannot
            // decode.
            in.close();
            return bitmap;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (java.io.IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 按目标宽高缩小采样读取本地图片
     */
    public static Bitmap decodeSampledBitmapFromFd(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this call fills outWidth and outHeight without allocating
        // pixels.
        BitmapFactory.decodeFile(path, options);

        int inSampleSize = 1;
        int height = options.outHeight;
        int width = options.outWidth;
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            // The sample size doubles while both halved sides still reach the target. For example,
            // 4000x3000 with a target of 1000x750 goes 1→2→4 and stops because 2000/4 < 1000, then
            // decodes at 1000x750.
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
