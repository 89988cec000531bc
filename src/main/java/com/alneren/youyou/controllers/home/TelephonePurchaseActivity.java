/*
 * Opens a phone top-up web page from a deep link and adds a menu entry for order history.
 * bindParam keeps the whole query string of a link whose host is "mobileRecharge". onCreate relies
 * on that value being set by the time of its null check. It first requires a logged-in member,
 * then appends platform, member id and school id to the query and loads the result in the
 * inherited web view.
 */
package com.alneren.youyou.controllers.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.alneren.youyou.R;
import com.alneren.youyou.controllers.common.activity.WebViewActivity;
import com.alneren.youyou.controllers.usercenter.LoginActivity;
import com.alneren.youyou.controllers.usercenter.PhoneOrderActivity;
import com.alneren.youyou.models.Member;
import com.alneren.youyou.models.School;
import com.alneren.youyou.share.SharePopupWindow;

/**
 * Function: 话费充值
 *
 */
public class TelephonePurchaseActivity extends WebViewActivity implements SharePopupWindow.ShareCallback {

    private String pageUrl;
    private String query;

    @Override
    protected void bindParam(Bundle bundle) {
        Uri data = getIntent().getData();
        if (data == null) {
            return;
        }
        if (data.getHost().equals("mobileRecharge")) {
            // The whole raw query, not one parameter, becomes the base of the page URL.
            query = data.getQuery();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a login the screen opens the login screen with request code 1015 and closes, so
        // no page is ever loaded.
        if (!Member.getInstance(mContext).isLogin()) {
            LoginActivity.startInstance(mContext, null, 1015, null);
            finish();
            return;
        }
        int memberId = 0;
        if (Member.getInstance(mContext).isLogin()) {
            memberId = Member.getInstance(mContext).userId;
        }
        // A missing or non-matching link leaves query null, and the screen simply closes.
        if (query == null) {
            finish();
            return;
        }
        // A query that already contains '?' gets the extra parameters joined with '&'; otherwise
        // '?' starts them. For example, query "a.html" with member 7 and school 3 gives
        // "a.html?platform=uustar&member_id=7&school_id=3".
        if (query.contains("?")) {
            pageUrl = String.format("%s&platform=uustar&member_id=%d&school_id=%d",
                    query, memberId, School.getInstance(mContext).schoolId);
        } else {
            pageUrl = String.format("%s?platform=uustar&member_id=%d&school_id=%d",
                    query, memberId, School.getInstance(mContext).schoolId);
        }
        loadUrl(pageUrl);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.history, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_history) {
            startActivity(new Intent(mContext, PhoneOrderActivity.class));
        }
        return super.onOptionsItemSelected(item);
    }
}
