/*
 * Lets a logged-in user post a job or part-time listing. The release button runs checkAndSubmit,
 * which requires the four text fields to be non-empty before submitJob sends them with a work type
 * through APIJob.addJob. On success the activity finishes with RESULT_OK. When the server returns
 * the created Job, it is attached under "job" so the caller can insert it without reloading. On
 * failure a dialog shows the error and the form stays open for another try.
 */
package com.alneren.youyou.controllers.home.job;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.alneren.youyou.R;
import com.alneren.youyou.controllers.base.YCBaseFragmentActivity;
import com.alneren.youyou.models.base.ICGson;
import com.alneren.youyou.models.home.Job;
import com.alneren.youyou.service.APIJob;
import com.alneren.youyou.service.ICHttpManager;
import com.alneren.youyou.utils.SystemUtil;

import org.json.JSONObject;

/**
 * 发布求职，兼职
 *
 * 求职：
 *  Type =2； type为1时是兼职，为2时求职
 */

public class JobAddActivity extends YCBaseFragmentActivity {
    @Bind(R.id.tool_bar)
    Toolbar toolbar;
    @Bind(R.id.etCompanyNameForAddJob)
    EditText etCompanyName;
    @Bind(R.id.etPaymentForAddJob)
    EditText etPayment;
    @Bind(R.id.etTitleForAddJob)
    EditText etTitle;
    @Bind(R.id.etContextForAddJob)
    EditText etContext;
    @Bind(R.id.rgWorkTypeForAddJob)
    RadioGroup group;
    @Bind(R.id.btnReleaseForAddWork)
    Button bntRelease;
    @Bind(R.id.rbPartJobForAddJob)
    RadioButton rbPartJob;
    @Bind(R.id.rbJobForAddJob)
    RadioButton rbJob;
    /**
     * Kept so the callbacks inside submitJob can pass the activity to closeDialog; there, this
     * would mean the anonymous callback.
     */
    private Activity activity = this;


    @Override
    protected void bindParam(Bundle savedInstanceState) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_add);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        bindViews();
        // Validation and submission happen only on this click; nothing is sent while the user is
        // typing.
        bntRelease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkAndSubmit();
            }
        });
    }

    /**
     * check用户输入并上传数据
     */
    private void checkAndSubmit() {
        // Fields are checked in screen order and only the first empty one gets a toast. With
        // company and payment both empty, only the company message appears. Only zero length
        // fails, so text of spaces passes.
        if (etCompanyName.getText().length() == 0)
            SystemUtil.showToast(mContext,R.string.toast_company_name);
        else if (etPayment.getText().length() == 0)
            SystemUtil.showToast(mContext,R.string.toast_job_payment);
        else if (etTitle.getText().length() == 0)
            SystemUtil.showToast(mContext,R.string.toast_job_title);
        else if (etContext.getText().length() == 0)
            SystemUtil.showToast(mContext,R.string.toast_job_context);
        else submitJob();
    }

    /**
     * 提交求职信息
     */
    private void submitJob() {
        // The dialog is shown before the request and closed in both onSuccess and onFailure.
        final ProgressDialog dialog = SystemUtil.showCircleProgress(mContext);
        String comName = etCompanyName.getText().toString();
        String salary = etPayment.getText().toString();
        String title = etTitle.getText().toString();
        String context = etContext.getText().toString();
        String workType;
        // A checked part-time button gives "1". Anything else gives "2", a job-seeking post,
        // including neither button being checked.
        if (rbPartJob.isChecked())
            workType = "1";
        else workType = "2";
        APIJob.addJob(mContext, comName, salary, title, context, workType, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onSuccess(Object code, Object data) {
                SystemUtil.closeDialog(activity, dialog);
                SystemUtil.showToast(mContext,"发布成功");
                // Without data the caller gets RESULT_OK and no extras; JobListActivity reloads
                // its whole list in that case.
                if (data == null) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    // The returned data is used as a JSONObject. Gson maps it to a Job, which goes
                    // back under "job"; JobListActivity reads it with getSerializableExtra.
                    JSONObject jobObject = (JSONObject)data;
                    Job job = ICGson.getInstance().fromJson(jobObject.toString(),new TypeToken<Job>(){}.getType());
                    Intent intent = new Intent();
                    intent.putExtra("job",job);
                    setResult(RESULT_OK,intent);
                    finish();
                }
            }

            @Override
            public void onFailure(Object code, Object data) {
                SystemUtil.closeDialog(activity, dialog);
                SystemUtil.showFailureDialog(mContext,data);
            }
        });
    }

    private void bindViews() {
        ButterKnife.bind(this);
    }
}
