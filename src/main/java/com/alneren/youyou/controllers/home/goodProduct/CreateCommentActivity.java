package com.alneren.youyou.controllers.home.goodProduct;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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

import java.util.ArrayList;

/**
 * 发表栏目评论；commentId 大于 0 时是回复该评论。成功后返回 RESULT_OK。
 */
public class CreateCommentActivity extends YCBaseFragmentActivity {

    private EditText etContent;
    private String columnId;
    private int commentId;
    private String replyName;

    public static void startInstanceFromAc(Context context, String columnId, int commentId, String replyName, int requestCode) {
        Intent intent = new Intent(context, CreateCommentActivity.class);
        intent.putExtra("column_id", columnId);
        intent.putExtra("comment_id", commentId);
        intent.putExtra("reply_name", replyName);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    protected void bindParam(Bundle bundle) {
        if (bundle != null) {
            columnId = bundle.getString("column_id");
            commentId = bundle.getInt("comment_id", 0);
            replyName = bundle.getString("reply_name");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_comment);
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        toolbar.setTitle(replyName == null ? "发表评论" : "回复 " + replyName);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        etContent = (EditText) findViewById(R.id.etContent);
        if (replyName != null) {
            etContent.setHint("回复 " + replyName);
        }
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
            String content = etContent.getText().toString().trim();
            if (content.length() == 0) {
                SystemUtil.showToast(mContext, R.string.please_write_text);
                return true;
            }
            final ProgressDialog progressDialog = SystemUtil.showProgress(mContext);
            APIQualityRequest.createComment(mContext, columnId, commentId, content, new ArrayList<String>(),
                    new ICHttpManager.HttpServiceRequestCallBack() {
                        @Override
                        public void onSuccess(Object tag, Object response) {
                            SystemUtil.dismissDialog(progressDialog);
                            setResult(RESULT_OK);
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
