/*
 * Lets the user choose between two withdrawal screens and closes itself once either one reports
 * success. Both options launch their screen for a result with the same Intent, which carries the
 * real name. onActivityResult passes a RESULT_OK back to this screen's own caller before
 * finishing.
 */
package com.alneren.youyou.controllers.usercenter.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alneren.youyou.R;
import com.alneren.youyou.controllers.base.YCBaseFragmentActivity;

public class IntoWayActivity extends YCBaseFragmentActivity {
    @Bind(R.id.tool_bar)
    Toolbar toolbar;
    private String realName;
    @Bind(R.id.tvIntoAliPay)
    TextView tvIntoAliPay;
    @Bind(R.id.tvIntoBank)
    TextView tvIntoBank;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_into_way);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        // One Intent serves both options, and setClass only switches its target. The "realName"
        // extra is copied now, so it carries the value realName has when onCreate runs.
        final Intent intent = new Intent();
        intent.putExtra("realName",realName);
        tvIntoAliPay.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
        intent.setClass(mContext,CashInfoAliPayActivity.class);
        // Both screens use request code 1120, so onActivityResult cannot tell them apart and has
        // no need to.
        startActivityForResult(intent,1120);
    }
});
        tvIntoBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent.setClass(mContext,CashInfoActivity.class);
                startActivityForResult(intent,1120);
            }
        });
    }
    
    @Override
    protected void bindParam(Bundle bundle) {
        if (bundle != null) {
            if (bundle.containsKey("realName")) {
                realName = bundle.getString("realName");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK is forwarded, whatever the request code. A cancelled child screen leaves
        // this screen open.
        if(resultCode == RESULT_OK){
            setResult(RESULT_OK);
            finish();
        }
    }
}
