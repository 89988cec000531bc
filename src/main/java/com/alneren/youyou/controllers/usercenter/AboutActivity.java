/*
 * Shows the app's About screen: the version name, and rows that open web pages, a call to the
 * service phone, or a QQ chat. onCreate inflates the layout, looks up the views, and only then
 * attaches the click listeners to them. Phone calls go through a confirmation dialog and the
 * CALL_PHONE permission. The number is kept in a field so the call can still be placed once the
 * permission result arrives.
 */
package com.alneren.youyou.controllers.usercenter;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.AlertDialogWrapper;
import com.alneren.youyou.Constants;
import com.alneren.youyou.R;
import com.alneren.youyou.controllers.base.YCBaseFragmentActivity;
import com.alneren.youyou.controllers.common.activity.WebViewActivity;
import com.alneren.youyou.utils.SystemUtil;
import com.alneren.youyou.utils.TencentUtils;

import java.text.MessageFormat;

public class AboutActivity extends YCBaseFragmentActivity {

    private TextView uuPhoneView;
    private TextView uuWebView;
    private TextView banGoodsView;
    private TextView regContractView;
    private TextView versionView;
    private TextView qqView;
    private TextView privacyPolicyView;

    /**
     * Holds the number from the last confirmed call, so onRequestPermissionsResult can dial it
     * after the user grants permission.
     */
    private String phoneNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);

        // Must run before bindClickListeners, because the listeners are set on the fields this
        // call fills in.
        initViews();

        bindClickListeners();
    }

    /**
     * Builds a titled dialog that shows the privacy text from the string resources.
     */
    private void showPrivacyDialog() {
        AlertDialogWrapper.Builder builder = new AlertDialogWrapper.Builder(mContext);
        builder.setTitle("隐私政策");
        builder.setMessage(getString(R.string.yinsi));
        builder.show();
    }

    private void bindClickListeners() {

        // Opens the privacy-policy page in WebViewActivity under the title "UUStar".
        privacyPolicyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String privacyPolicyUrl = "https://app.example/wap.php/UuhuiPublic/privacy_policy";
                WebViewActivity.startInstance(mContext, "UUStar", privacyPolicyUrl);
            }
        });

        //版本信息
        versionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        //优优网址
        uuWebView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The site address comes from a string resource and opens in the in-app web view.
                String str = getString(R.string.alneren_web2);
                WebViewActivity.startInstance(mContext, "UUStar", str);
            }
        });

        //优优电话
        uuPhoneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks the user to confirm before anything is dialed. The positive button handler
                // reads the number and checks the permission.
                SystemUtil.showMtrlDialogEvent(mContext, true, null, "确定拨打电话吗？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface jdialog, int which) {
                        // The number is whatever text the phone row shows at confirmation time, so
                        // the layout text must be a dialable number.
                        phoneNumber = uuPhoneView.getText().toString();
                        // The ordinal given here is the request code that
                        // onRequestPermissionsResult matches. If this check fails, the call can
                        // only come from that callback.
                        if (SystemUtil.hasPermissions(mContext, new String[]{Manifest.permission.CALL_PHONE}, Constants.RequestCodes.ASK_CALL_PHONE.ordinal())) {
                            SystemUtil.callMobile(mContext, phoneNumber);
                        }
                    }
                });
            }
        });

        //平台禁售商品公告
        banGoodsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row's own text is used as the web page title, so both stay in step with the
                // layout.
                WebViewActivity.startInstance(mContext, banGoodsView.getText().toString(), getString(R.string.url_lockup));
            }
        });

        //注册协议及用户条款
        regContractView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewActivity.startInstance(mContext, regContractView.getText().toString(), getString(R.string.url_agreement));
            }
        });

        //QQ
        qqView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts a QQ chat through TencentUtils, using a fixed account and a text shown
                // from a string resource.
                TencentUtils.createChat(mContext, getString(R.string.text_show_qq_context2), "123456789");
            }
        });
    }

    private void initViews() {
        uuPhoneView = (TextView) findViewById(R.id.tvUUPhone);
        uuWebView = (TextView) findViewById(R.id.tvUUWeb);
        banGoodsView = (TextView) findViewById(R.id.tvBanGoods);
        regContractView = (TextView) findViewById(R.id.tvRegContract);
        versionView = (TextView) findViewById(R.id.tvVersion);
        qqView = (TextView) findViewById(R.id.tvQQ);
        privacyPolicyView = (TextView) findViewById(R.id.tvYinsi);

        //版本
        try {
            String pkName = getPackageName();
            String versionName = getPackageManager().getPackageInfo(pkName, 0).versionName;
            // Shows the version_num label followed by the installed versionName. A lookup failure
            // is only logged and leaves the layout's text as it is.
            versionView.setText(MessageFormat.format("{0}{1}", getString(R.string.version_num), versionName));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Stops here if the request was cancelled, which gives an empty result array, or if the
        // first permission was denied.
        if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) return;
        // Only the call-phone request code places the call, using the number saved when the dialog
        // was confirmed.
        if (requestCode == Constants.RequestCodes.ASK_CALL_PHONE.ordinal()) {
            SystemUtil.callMobile(mContext, phoneNumber);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void bindParam(Bundle savedInstanceState) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The share item is consumed here without further action.
        if (id == R.id.action_share) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
