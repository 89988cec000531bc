/*
 * Shows swipeable guide pages, one text page per entry of the launch_guide_pages string array, and
 * finishes with RESULT_OK when the enter button is tapped. Leaving by Back sets no result, so the
 * caller gets RESULT_CANCELED.
 */
package com.alneren.youyou.controllers;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alneren.youyou.R;
import com.alneren.youyou.controllers.base.YCBaseFragmentActivity;

/**
 * 引导页：MainActivity 在引导页版本变化时以 1025 打开，点“进入”答复 RESULT_OK，由 MainActivity 继续启动流程。
 */
public class SplashActivity extends YCBaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        ViewPager viewPager = (ViewPager) findViewById(R.id.vpGuide);
        viewPager.setAdapter(new GuidePagerAdapter(getResources().getStringArray(R.array.launch_guide_pages)));

        findViewById(R.id.btnGuideEnter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    @Override
    protected void bindParam(Bundle bundle) {

    }

    /**
     * 每页一段引导文字
     */
    private class GuidePagerAdapter extends PagerAdapter {
        private String[] pages;

        GuidePagerAdapter(String[] pages) {
            this.pages = pages;
        }

        @Override
        public int getCount() {
            return pages.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so an identity check is
            // enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            TextView textView = new TextView(mContext);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(22);
            textView.setTextColor(getResources().getColor(R.color.text_color_primary));
            textView.setText(pages[position]);
            // Pages are added here and removed in destroyItem, so only the pages the pager keeps
            // alive exist as views.
            container.addView(textView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return textView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
