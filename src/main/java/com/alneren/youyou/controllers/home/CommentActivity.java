/*
 * Posts a comment through APISecondhandRequest.comment, either on an info item or as a reply to
 * another comment. onCreate reads the ids and a title from intent extras. The submit action
 * rejects empty text with a toast. Otherwise it shows a progress dialog until the request ends,
 * then returns RESULT_OK and closes on success, or shows a failure toast and stays open.
 */
package com.alneren.youyou.controllers.home;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.alneren.youyou.R;
import com.alneren.youyou.controllers.base.YCBaseFragmentActivity;
import com.alneren.youyou.service.APISecondhandRequest;
import com.alneren.youyou.service.ICHttpManager;
import com.alneren.youyou.utils.SystemUtil;

public class CommentActivity extends YCBaseFragmentActivity {
    private EditText commentEdit;
    private int infoId;
    private int replyToId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        setSupportActionBar((android.support.v7.widget.Toolbar) findViewById(R.id.tool_bar));
        // Both ids default to -1 when their extras are absent, and the reply id is read under the
        // exact key "replayTo_id".
        infoId = getIntent().getIntExtra("info_id", -1);
        replyToId = getIntent().getIntExtra("replayTo_id", -1);
        String title = getIntent().getStringExtra("title");
        commentEdit = (EditText) findViewById(R.id.edtComment);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // A missing title extra becomes the text "null" in this concatenation.
            getSupportActionBar().setTitle(
                    "给" + title + getString(R.string.title_activity_comment));
        }
    }

    @Override
    protected void bindParam(Bundle bundle) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.submit, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_save_submit) {
            String comment = commentEdit.getText().toString();

            // Only an empty comment is rejected; whitespace-only text is sent.
            if (comment == null || "".equals(comment)) {
                SystemUtil.showToast(mContext, R.string.please_write_text);
                return super.onOptionsItemSelected(item);
            }

            final ProgressDialog progressDialog = SystemUtil.showProgress(mContext);

            // -1 = a comment on the post itself: no reply_to_comment_id (the API omits it only for null)
            APISecondhandRequest.comment(mContext, infoId, comment, replyToId == -1 ? null : replyToId,
                    new ICHttpManager.HttpServiceRequestCallBack() {
                        @Override
                        public void onSuccess(Object tag, Object payload) {
                            progressDialog.dismiss();
                            setResult(RESULT_OK);
                            finish();
                        }

                        @Override
                        public void onFailure(Object tag, Object error) {
                            progressDialog.dismiss();
                            SystemUtil.showFailureToast(mContext, error);
                        }
                    });
        }

        // This is reached after the request starts too, so the press is passed to the superclass
        // handler in every case.
        return super.onOptionsItemSelected(item);
    }
}
