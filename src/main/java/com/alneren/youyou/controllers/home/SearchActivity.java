/*
 * Lets the user type a keyword and pick one of three categories to search it in. onCreate binds
 * the views, titles the toolbar and calls setupListeners, which gives each category row a click
 * handler and the search box a text watcher. Each handler opens its own result screen with the
 * keyword under mKey and a category number under mType, or shows a toast when the box is empty. A
 * GO_CART result from a started screen is passed on to this activity's caller and closes it.
 */
package com.alneren.youyou.controllers.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alneren.youyou.Constants;
import com.alneren.youyou.R;
import com.alneren.youyou.controllers.base.YCBaseFragmentActivity;
import com.alneren.youyou.controllers.home.schoolbuy.SearchGoodsCommodityInfoActivity;
import com.alneren.youyou.controllers.home.secondhand.SearchSchoolSecondInfoActivity;
import com.alneren.youyou.controllers.home.teacher.SearchUTeacherInfoActivity;
import com.alneren.youyou.utils.SystemUtil;

/**
 * <b>功能描述：</b>搜索<br><br>
 */
public class SearchActivity extends YCBaseFragmentActivity {
    /**
     * UTeacher
     */
    @Bind(R.id.linearUTeacherForSearch)
    LinearLayout linearUTeacher;
    /**
     * 点击搜索校园好货
     */
    @Bind(R.id.linearGoodsForSearch)
    LinearLayout linearGoods;
    /**
     * 点击旧货当卖
     */
    @Bind(R.id.linearSecondForSearch)
    LinearLayout linearSecond;
    /**
     * toolbar
     */
    @Bind(R.id.tool_bar)
    Toolbar toolbar;
    /**
     * 搜索框
     */
    @Bind(R.id.edtSearch)
    EditText etSearch;
    /**
     * Search icon inside the box, visible only while the box is empty; the text watcher toggles
     * it.
     */
    @Bind(R.id.icSearch)
    ImageView ivSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reservation);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        if (toolbar != null) {
            toolbar.setTitle(getString(R.string.title_activity_search));
        }
        DisplayMetrics dm = new DisplayMetrics();
        //取得窗口属性
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        setupListeners();
    }

    private void setupListeners() {
        linearGoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyword is sent as typed, so text made only of spaces counts as non-empty
                // and is searched.
                if (etSearch.getText().toString().length() > 0) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, SearchGoodsCommodityInfoActivity.class);
                    intent.putExtra("mKey",etSearch.getText().toString());
                    // Each category sends its own mType, 2 for linearGoods, 1 for linearUTeacher
                    // and 3 for linearSecond, always with the same mKey text.
                    intent.putExtra("mType",2);
                    startActivity(intent);
                } else {
                    SystemUtil.showToast(mContext, R.string.toast_job_context);
                }
            }
        });
        linearUTeacher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (etSearch.getText().toString().length() > 0) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, SearchUTeacherInfoActivity.class);
                    intent.putExtra("mType",1);
                    intent.putExtra("mKey",etSearch.getText().toString());
                    startActivity(intent);
                } else {
                    SystemUtil.showToast(mContext, R.string.toast_job_context);
                }
            }
        });
        linearSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (etSearch.getText().toString().length() > 0) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, SearchSchoolSecondInfoActivity.class);
                    intent.putExtra("mType",3);
                    intent.putExtra("mKey",etSearch.getText().toString());
                    startActivity(intent);
                } else {
                    SystemUtil.showToast(mContext, R.string.toast_job_context);
                }
            }
        });

        // textWatcher is an instance field set when the activity is constructed, so it already
        // exists here though it is declared below.
        etSearch.addTextChangedListener(textWatcher);
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs after every edit: any text hides the icon with GONE, so it takes no layout
            // space, and clearing the box shows it again.
            if (s.length() > 0) {
                ivSearch.setVisibility(View.GONE);
            } else {
                ivSearch.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Adds nothing to the base handling; menu selections are left to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches on the ordinal of GO_CART; this activity then returns that same ordinal to
        // whatever started it and finishes, so the result moves one screen further back.
        if (resultCode == Constants.ResultsCode.GO_CART.ordinal()) {
            setResult(Constants.ResultsCode.GO_CART.ordinal());
            finish();
        }
    }

    @Override
    protected void bindParam(Bundle bundle) {

    }
}
