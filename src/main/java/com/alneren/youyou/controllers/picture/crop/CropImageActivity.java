package com.alneren.youyou.controllers.picture.crop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;

import com.alneren.youyou.R;
import com.alneren.youyou.controllers.base.YCBaseFragmentActivity;
import com.alneren.youyou.utils.SystemUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片确认：显示 "path" 的图片，确定后按 "width"/"height" 缩小存到 "mPicPath"，返回 RESULT_OK 和 "path"。
 * 不做手动裁切（"isLongRect" 只被接收）。
 */
public class CropImageActivity extends YCBaseFragmentActivity {
    private String path;
    private String mPicPath;
    private int width;
    private int height;
    private Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_image);
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        bitmap = path == null ? null : BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            SystemUtil.showToast(mContext, R.string.get_picture_fail);
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        ((ImageView) findViewById(R.id.ivCrop)).setImageBitmap(bitmap);
    }

    @Override
    protected void bindParam(Bundle params) {
        if (params != null) {
            path = params.getString("path");
            mPicPath = params.getString("mPicPath");
            width = params.getInt("width", 0);
            height = params.getInt("height", 0);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.crop_image, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        if (id == R.id.action_crop_done) {
            String out = mPicPath == null ? path : mPicPath;
            try {
                saveScaled(out);
            } catch (IOException e) {
                e.printStackTrace();
                SystemUtil.showToast(mContext, R.string.get_picture_fail);
                return true;
            }
            Intent intent = new Intent();
            intent.putExtra("path", out);
            setResult(RESULT_OK, intent);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void saveScaled(String out) throws IOException {
        Bitmap result = bitmap;
        if (width > 0 && height > 0 && (bitmap.getWidth() > width || bitmap.getHeight() > height)) {
            float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
            result = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
                    Math.max(1, (int) (bitmap.getHeight() * scale)), true);
        }
        File file = new File(out);
        if (file.getParentFile() != null && !file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        FileOutputStream stream = new FileOutputStream(file);
        try {
            result.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        } finally {
            stream.close();
        }
    }
}
