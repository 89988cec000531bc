package com.alneren.youyou.controllers.home.goodProduct;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.alneren.youyou.R;
import com.alneren.youyou.controllers.base.YCBaseFragmentActivity;
import com.alneren.youyou.service.APIQualityRequest;
import com.alneren.youyou.service.ICHttpManager;
import com.alneren.youyou.utils.SystemUtil;

/**
 * 爆料：推荐一件好物（标题、商品链接、推荐理由）。
 */
public class BrokeNewsActivity extends YCBaseFragmentActivity {

    private EditText etTitle;
    private EditText etUrl;
    private EditText etContent;

    @Override
    protected void bindParam(Bundle bundle) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_broke_news);
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        toolbar.setTitle("我要爆料");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        etTitle = (EditText) findViewById(R.id.etTitle);
        etUrl = (EditText) findViewById(R.id.etUrl);
        etContent = (EditText) findViewById(R.id.etContent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.submit, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        if (item.getItemId() == R.id.action_save_submit) {
            String title = etTitle.getText().toString().trim();
            String url = etUrl.getText().toString().trim();
            String content = etContent.getText().toString().trim();
            if (title.length() == 0 || url.length() == 0 || content.length() == 0) {
                SystemUtil.showToast(mContext, R.string.InfoIncomplete);
                return true;
            }
            final ProgressDialog progressDialog = SystemUtil.showProgress(mContext);
            APIQualityRequest.submitNews(mContext, title, url, content, new ICHttpManager.HttpServiceRequestCallBack() {
                @Override
                public void onSuccess(Object tag, Object response) {
                    SystemUtil.dismissDialog(progressDialog);
                    SystemUtil.showToast(mContext, "提交成功");
                    finish();
                }

                @Override
                public void onFailure(Object tag, Object error) {
                    SystemUtil.dismissDialog(progressDialog);
                    SystemUtil.showFailureDialog(mContext, error);
                }
            });
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
