/*
 * Keeps the current shop's id, name, URL path and logo path in one lazily created shared instance,
 * filled from stored preferences on the first getInstance call. Later calls return that same
 * object without rereading preferences.
 */
package com.alneren.youyou.models;

import android.content.Context;
import android.util.Log;

import com.alneren.youyou.utils.LogTagFactory;
import com.alneren.youyou.utils.Pref;

public class Shop {

	private static Shop mInstance;
	private static String TAG = LogTagFactory.tagName(Member.class);

	public int shopId = -1;
	public String shopName = null;
	public String shopURLPath;
	public String shopLogoPath;

	/**
	 * Synchronized so that concurrent first calls create and fill only one instance.
	 */
	public synchronized static Shop getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new Shop();
			// initShop writes through mInstance, so it must run after the assignment above.
			mInstance.initShop(context);
		}
		return mInstance;
	}

	private Shop initShop(Context context) {
		mInstance.shopId = Pref.getInt("shop.Id", context);
		mInstance.shopName = Pref.getString("shop.name", context);
		mInstance.shopURLPath = Pref.getString("shop.url.path", context);
		mInstance.shopLogoPath = Pref.getString("shop.logo.path", context);
		return mInstance;
	}

	public void debugPrint() {
		// Logs the shared instance's fields, not necessarily those of the object it is called on.
		Log.d(TAG, "shopId = " + mInstance.shopId);
		Log.d(TAG, "shopName = " + mInstance.shopName);
		Log.d(TAG, "shopURLPath = " + mInstance.shopURLPath);
		Log.d(TAG, "shopLogoPath = " + mInstance.shopLogoPath);
	}
}
