/*
 * Shows the launch ad saved on an earlier run. The countdown, a skip tap and an ad tap all end
 * through close(), which sets RESULT_OK once. If the saved image cannot be decoded, the screen
 * closes at once without showing anything. The static fetchLaunchAd is called from the main
 * screen; it requests an ad for the screen size and stores its image and info for the next launch.
 */
package com.alneren.youyou.controllers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.alneren.youyou.R;
import com.alneren.youyou.controllers.base.YCBaseFragmentActivity;
import com.alneren.youyou.service.APIPublicRequest;
import com.alneren.youyou.service.ICHttpManager;
import com.alneren.youyou.utils.Pref;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 启动广告：显示上次取到并存下的广告图（Pref "launch.pic.local"）和广告信息（Pref "info.launch"），
 * 倒计时结束或点“跳过”答复 RESULT_OK；点广告图时把它的 url_scheme 存为 "url.scheme.launch"，由主界面打开。
 */
public class WelcomeActivity extends YCBaseFragmentActivity {

    /**
     * Countdown trace: 3 is shown first, 2 after one second, 1 after two, and the screen closes
     * after three seconds, when secondsLeft reaches 0.
     */
    private static final int SHOW_SECONDS = 3;

    private TextView tvSkip;
    private JSONObject launchInfo;
    private int secondsLeft = SHOW_SECONDS;
    /**
     * Guards close() so that a tap racing the timer cannot set the result and finish twice.
     */
    private boolean done;
    private Handler handler = new Handler();

    /**
     * Reposts itself every second until it closes the screen; close() and onDestroy remove it so
     * it never runs after the activity is gone.
     */
    private Runnable countDown = new Runnable() {
        @Override
        public void run() {
            secondsLeft--;
            if (secondsLeft <= 0) {
                close();
                return;
            }
            tvSkip.setText(getString(R.string.launch_ad_skip, secondsLeft));
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        ImageView ivAd = (ImageView) findViewById(R.id.ivWelcomeAd);
        tvSkip = (TextView) findViewById(R.id.tvWelcomeSkip);

        try {
            // Stored text that is not a JSON object falls back to an empty object; optString then
            // returns empty and an ad tap just closes.
            launchInfo = new JSONObject(Pref.getString("info.launch", mContext));
        } catch (JSONException e) {
            launchInfo = new JSONObject();
        }

        // 图片读不出来就不显示广告，直接进入
        Bitmap bitmap = BitmapFactory.decodeFile(Pref.getString("launch.pic.local", mContext));
        if (bitmap == null) {
            close();
            return;
        }
        ivAd.setImageBitmap(bitmap);
        ivAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String urlScheme = launchInfo.optString("url_scheme");
                if (!TextUtils.isEmpty(urlScheme)) {
                    // Only stored, not opened here; MainTabActivity.openPendingLinks opens it once
                    // the main screen exists.
                    Pref.saveString("url.scheme.launch", urlScheme, mContext);
                }
                close();
            }
        });

        tvSkip.setText(getString(R.string.launch_ad_skip, secondsLeft));
        tvSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        // The first tick comes after one second, matching the value already shown.
        handler.postDelayed(countDown, 1000);
    }

    private void close() {
        if (done) return;
        done = true;
        handler.removeCallbacks(countDown);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Covers finishing by Back or by the system, where close() never ran.
        handler.removeCallbacks(countDown);
        super.onDestroy();
    }

    @Override
    protected void bindParam(Bundle bundle) {

    }

    /**
     * 取下次启动要显示的广告：存下广告信息和下载到本地的图片；没有广告时清掉，下次启动不再显示。
     */
    public static void fetchLaunchAd(final Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // A 1080 by 1920 display sends 1080x1920.
        String screen = metrics.widthPixels + "x" + metrics.heightPixels;
        APIPublicRequest.fetchLaunchAd(context, screen, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onSuccess(Object request, Object response) {
                JSONArray ads = response instanceof JSONObject ? ((JSONObject) response).optJSONArray("ads") : null;
                // Only the first ad in the array is used.
                final JSONObject ad = ads == null ? null : ads.optJSONObject(0);
                // No ad clears both keys, so the next WelcomeActivity finds no image and closes at
                // once.
                if (ad == null || TextUtils.isEmpty(ad.optString("pic"))) {
                    Pref.saveString("launch.pic.local", "", context);
                    Pref.saveString("info.launch", "", context);
                    return;
                }
                ImageLoader.getInstance().loadImage(ad.optString("pic"), new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // Always the same file name, so each new ad overwrites the previous image.
                        File file = new File(context.getFilesDir(), "launch_ad.jpg");
                        try {
                            OutputStream out = new FileOutputStream(file);
                            loadedImage.compress(Bitmap.CompressFormat.JPEG, 90, out);
                            out.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                            return;
                        }
                        // Path and info are saved only after the image is written; a write error
                        // returns before either is touched.
                        Pref.saveString("launch.pic.local", file.getAbsolutePath(), context);
                        Pref.saveString("info.launch", ad.toString(), context);
                    }
                });
            }

            @Override
            public void onFailure(Object request, Object error) {

            }
        });
    }
}
