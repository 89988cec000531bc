/*
 * Shows the content string extra from the launching intent in a text view and closes when the
 * close view is tapped.
 */
package com.alneren.youyou.controllers.market;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alneren.youyou.R;

public class NoticeActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);

        TextView tvNotice = (TextView) findViewById(R.id.tvNoticeContent);
        View ivCloseMarket = findViewById(R.id.ivCloseMarket);

        // A missing extra gives null, which TextView shows as empty text.
        tvNotice.setText(getIntent().getStringExtra("content"));

        ivCloseMarket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
