/*
 * Shows one image with a delete action that only reports back. Confirming the dialog returns
 * RESULT_OK with the index the caller passed, and the caller does the removal. bindParam runs
 * inside the base onCreate, so strUrl and index are set before this onCreate reads them.
 */
package com.alneren.youyou.controllers;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.alneren.youyou.R;
import com.alneren.youyou.controllers.base.YCBaseFragmentActivity;
import com.alneren.youyou.utils.FilesUtil;
import com.alneren.youyou.utils.SystemUtil;

import java.util.ArrayList;

/**
 * 图片预览：网络图片由 "strUrl" 给出，本地图片由调用方存进 "bmpList.dat"（PNG 字节列表）。
 * 删除时返回 RESULT_OK 和打开时的 "index"。
 */
public class PreviewActivity extends YCBaseFragmentActivity {
    private String strUrl;
    /**
     * Stays -1 when no index extra is given, and that value is what a delete returns.
     */
    private int index = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        ImageView imageView = (ImageView) findViewById(R.id.ivPreview);
        // A non-null URL wins; the stored list is read only when there is no URL.
        if (strUrl != null) {
            ImageLoader.getInstance().displayImage(strUrl, imageView);
        } else {
            Object object = FilesUtil.getFileObj("bmpList.dat");
            // A missing file, another object type or an empty list leaves the view blank;
            // otherwise only the first entry is decoded.
            if (object instanceof ArrayList && !((ArrayList) object).isEmpty()) {
                byte[] bytes = (byte[]) ((ArrayList) object).get(0);
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                imageView.setImageBitmap(bitmap);
            }
        }
    }

    @Override
    protected void bindParam(Bundle params) {
        if (params != null) {
            strUrl = params.getString("strUrl");
            index = params.getInt("index", -1);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.preview, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Finishing here sets no result, so the caller sees RESULT_CANCELED.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        if (id == R.id.action_remove_pic) {
            SystemUtil.showMtrlDialogEvent(mContext, "删除图片", "确定删除图片？",
                    getString(R.string.button_confirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent();
                            intent.putExtra("index", index);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    });
            // Returns at once; the result is set only if the dialog's confirm button is pressed.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
