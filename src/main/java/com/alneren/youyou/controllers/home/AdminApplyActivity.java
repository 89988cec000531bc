/*
 * Collects a job title, name, mobile number, QQ and remark and sends them as a distributor
 * application, with the current school name shown in a prefilled field. onCreate inflates the
 * layout and binds the annotated fields through ButterKnife. A submit click runs validateInputs,
 * which stops at the first bad field. Only after that does it show a progress dialog and issue the
 * request. On success the activity returns RESULT_OK to its caller and closes; on failure it stays
 * open and shows an error dialog.
 */
package com.alneren.youyou.controllers.home;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.Toolbar;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alneren.youyou.R;
import com.alneren.youyou.controllers.base.YCBaseFragmentActivity;
import com.alneren.youyou.models.School;
import com.alneren.youyou.service.APIPublicRequest;
import com.alneren.youyou.service.ICHttpManager;
import com.alneren.youyou.utils.SystemUtil;

public class AdminApplyActivity extends YCBaseFragmentActivity {

    @Bind(R.id.tool_bar)
    Toolbar toolbar;
    @Bind(R.id.et_name)
    TextInputEditText etName;
    @Bind(R.id.et_mobile)
    TextInputEditText etMobile;
    @Bind(R.id.et_qq)
    TextInputEditText etQQ;
    @Bind(R.id.et_remark)
    TextInputEditText etRemark;

    @Bind(R.id.etSchool)
    TextInputEditText etSchool;

    @Bind(R.id.etJob)
    TextInputEditText etJob;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_apply);
        // Binding must follow setContentView because the lookups search the inflated layout;
        // before this call every annotated field is still null, so setSupportActionBar and setText
        // would receive null.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);

        // The school field is for display only: its text is never read back, validated or sent
        // with the application.
        etSchool.setText(School.getInstance(mContext).schoolName);
    }

    @Override
    protected void bindParam(Bundle bundle) {

    }

    /**
     * Fields are checked in a fixed order (job, name, mobile empty, mobile format, QQ, remark),
     * and only the first failure is reported. For example, with both job and name empty, only
     * etJob gets an error. Empty means zero length, so text made only of spaces passes.
     */
    private boolean validateInputs() {
        String job = etJob.getText().toString();
        String name = etName.getText().toString();
        String mobile = etMobile.getText().toString();
        String qq = etQQ.getText().toString();
        String remark = etRemark.getText().toString();

        if (job.length() == 0) {
            etJob.setError("请输入职务");
            // Focus is cleared from the form fields before it moves to the failing one, so the
            // cursor ends on the field that carries the error.
            clearInputFocus();
            etJob.requestFocus();
            return false;
        }
        if (name.length() == 0) {
            etName.setError(getString(R.string.error_no_name));
            clearInputFocus();
            etName.requestFocus();
            return false;
        }
        if (mobile.length() == 0) {
            etMobile.setError(getString(R.string.error_no_mobile));
            clearInputFocus();
            etMobile.requestFocus();
            return false;
        }
        // The format check runs only on a non-empty number and is left to SystemUtil.isMobile.
        if (!SystemUtil.isMobile(mobile)) {
            etMobile.setError(getString(R.string.error_mobile_invalid));
            clearInputFocus();
            etMobile.requestFocus();
            return false;
        }
        if (qq.length() == 0) {
            etQQ.setError(getString(R.string.error_no_qq));
            clearInputFocus();
            etQQ.requestFocus();
            return false;
        }
        if (remark.length() == 0) {
            etRemark.setError(getString(R.string.error_no_admin_apply_remark));
            clearInputFocus();
            etRemark.requestFocus();
            return false;
        }

        return true;
    }

    /**
     * Covers the five fields that validateInputs checks; etSchool is not among them.
     */
    private void clearInputFocus() {
        etJob.clearFocus();
        etName.clearFocus();
        etMobile.clearFocus();
        etQQ.clearFocus();
        etRemark.clearFocus();
    }

    @OnClick(R.id.btn_submit)
    void onSubmit() {
        // These copies, read before validation, are the values sent in the request.
        String job = etJob.getText().toString();
        String name = etName.getText().toString();
        String mobile = etMobile.getText().toString();
        String qq = etQQ.getText().toString();
        String remark = etRemark.getText().toString();

        if (!validateInputs()) {
            return;
        }

        SystemUtil.hideKeyboard(mContext);
        final ProgressDialog progressDialog = SystemUtil.showCircleProgress(mContext);
        // The job title is passed last, after the remark.
        APIPublicRequest.distributorApply(mContext, name, mobile, qq, remark, job, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onSuccess(Object tag, Object payload) {
                // The dialog is dismissed in both callbacks, so a failed request leaves the form
                // usable for another try.
                progressDialog.dismiss();
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(Object tag, Object error) {
                progressDialog.dismiss();
                SystemUtil.showFailureDialog(mContext, error);
            }
        });

    }
}
