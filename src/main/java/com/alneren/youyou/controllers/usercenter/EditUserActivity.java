package com.alneren.youyou.controllers.usercenter;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.alneren.youyou.Constants;
import com.alneren.youyou.R;
import com.alneren.youyou.controllers.base.YCBaseFragmentActivity;
import com.alneren.youyou.models.Member;
import com.alneren.youyou.service.ApiUserCenterRequest;
import com.alneren.youyou.service.ICHttpManager;
import com.alneren.youyou.utils.SystemUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑用户信息
 * Started by UserCenterFragment (request 1029): RESULT_OK after the nickname is saved,
 * Constants.ResultsCode.UN_LOGIN when the user chooses to log out (the caller does the logout).
 */
public class EditUserActivity extends YCBaseFragmentActivity {

    @Override
    protected void bindParam(Bundle savedInstanceState) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_user);

        setSupportActionBar((Toolbar) findViewById(R.id.tool_bar));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("编辑资料");
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        Member member = Member.getInstance(mContext);
        SimpleDraweeView ivPic = (SimpleDraweeView) findViewById(R.id.ivPic);
        ivPic.setImageURI(Uri.parse(member.head == null ? "" : member.head));

        final EditText etNickname = (EditText) findViewById(R.id.etNickname);
        etNickname.setText(member.nickname);

        TextView tvSave = (TextView) findViewById(R.id.tvSave);
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String nickname = etNickname.getText().toString().trim();
                if (TextUtils.isEmpty(nickname)) {
                    SystemUtil.showToast(mContext, "请输入昵称");
                    return;
                }
                saveUserInfo(nickname);
            }
        });

        TextView tvLogout = (TextView) findViewById(R.id.tvLogout);
        tvLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 退出登录由用户中心处理
                setResult(Constants.ResultsCode.UN_LOGIN.ordinal());
                finish();
            }
        });
    }

    /**
     * 保存用户信息
     */
    private void saveUserInfo(final String nickname) {
        JSONObject params = new JSONObject();
        try {
            params.put("nickname", nickname);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final ProgressDialog dialog = SystemUtil.showCircleProgress(mContext);
        ApiUserCenterRequest.editUserInfo(mContext, params, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onSuccess(Object request, Object response) {
                SystemUtil.closeDialog(EditUserActivity.this, dialog);
                Member.getInstance(mContext).saveMemberInfo(mContext, "member.nickname", nickname);
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(Object request, Object response) {
                SystemUtil.closeDialog(EditUserActivity.this, dialog);
                SystemUtil.showFailureDialog(mContext, response);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
