/*
 * Shows three entries that each start their own management activity, and recolors the tail of an
 * explanation text. onCreate must set the content view before ButterKnife.bind, because binding
 * looks up the views in that layout. The toolbar can be installed as the action bar only after the
 * fields are bound.
 */
package com.alneren.youyou.controllers.tao;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alneren.youyou.R;
import com.alneren.youyou.controllers.base.YCBaseFragmentActivity;

public class TaoManageMainActivity extends YCBaseFragmentActivity {

	@Bind(R.id.tvTeamManage)
	TextView tvTeamManage;
	@Bind(R.id.tvOrderManage)
	TextView tvOrderManage;
	@Bind(R.id.tvMoneyManage)
	TextView tvMoneyManage;
	@Bind(R.id.tvExplain)
	TextView tvExplain;
	@Bind(R.id.tool_bar)
	Toolbar toolbar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tao_manage_main);
		ButterKnife.bind(this);
		setSupportActionBar(toolbar);

		tvTeamManage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,
						TaoManageTeamActivity.class);
				startActivity(intent);
			}
		});

		tvOrderManage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,
						TaoManageOrderActivity.class);
				startActivity(intent);
			}
		});

		tvMoneyManage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,
						TaoManageMoneyActivity.class);
				startActivity(intent);
			}
		});

		// The text is trimmed before the search, so the span runs from the first "想" to the true
		// end of the visible text. For a text "ab想cd" the span covers indices 2 to 5. The text
		// must contain that character, since indexOf returns -1 otherwise and setSpan throws on a
		// negative start.
		String curContent = tvExplain.getText().toString().trim();
		SpannableStringBuilder builder = new SpannableStringBuilder(curContent);
		ForegroundColorSpan purpleSpanColor = new ForegroundColorSpan(
				ContextCompat.getColor(mContext, R.color.text_color_secondary));
		builder.setSpan(purpleSpanColor, curContent.indexOf("想"),
				curContent.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		tvExplain.setText(builder);
	}

	@Override
	protected void bindParam(Bundle extra) {

	}

}
