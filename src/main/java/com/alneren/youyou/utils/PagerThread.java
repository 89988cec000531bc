/*
 * Advances an auto-scroll pager every five seconds from a background thread until the
 * application's isStop flag is set. Each tick computes the next page and posts setCurrentItem to
 * the activity's UI thread. If activity is null, run returns at once.
 */
package com.alneren.youyou.utils;

import android.support.v4.app.FragmentActivity;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.alneren.youyou.UUStarApplication;

public class PagerThread implements Runnable{
	AutoScrollViewPager viewPager;
	int currentItem;
	int maxIndex;
	FragmentActivity activity;

	public UUStarApplication getApplication(){
		if(null != activity){
			return (UUStarApplication) activity.getApplicationContext();
		}
		else{
			return null;
		}
	}
	
	public PagerThread(AutoScrollViewPager viewPager, int a_maxIndex, FragmentActivity a_activity) {
		this.viewPager = viewPager;
		this.maxIndex = a_maxIndex;
		this.activity = a_activity;
	}
	@Override
	public void run() {
		if(null != getApplication()){
			while (!getApplication().isStop) {
				try {
					Thread.sleep(5000);
					// Example: with maxIndex 3 and the pager on page 2, the next item is 3. The
					// following tick sees 3 >= 3 and wraps to 0.
					if(currentItem >= maxIndex){
						currentItem = 0;
					}
					else{
						currentItem = viewPager.getCurrentItem() + 1;
					}
					
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							viewPager.setCurrentItem(currentItem);
						}
					});
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
