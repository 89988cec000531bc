/*
 * Stores strings, ints, longs and booleans in an encrypted preferences file through static
 * helpers. Every helper goes through getPreferences, which builds one SecurePreferences instance
 * on first use, keyed by SECRET_KEY and named after the package. Later calls reuse that instance
 * whatever Context they pass. Writes use apply, so they are queued rather than finished before the
 * method returns.
 */
package com.alneren.youyou.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.securepreferences.SecurePreferences;

public class Pref {
	/**
	 * Shared by all callers once created and never reset.
	 */
	static SharedPreferences preferences;
	final static String SECRET_KEY = "PREF_PASSWORD_PLACEHOLDER";
	final static String PREF_SUFFIX = "encryptPref";

	static String prefFileName;

	private static SharedPreferences getPreferences(Context context) {
		if( preferences == null){
			preferences = new SecurePreferences(context,
					SECRET_KEY, getPrefFileName(context));
		}
		return preferences;
	}

	private static String getPrefFileName(final Context context) {

		if (prefFileName == null) {
			prefFileName = context.getPackageName();
			// For package com.alneren.youyou this gives com.alneren.youyou.encryptPref.
			prefFileName = String.format("%s.%s", prefFileName, PREF_SUFFIX);
		}

		return prefFileName;
	}

	public static void saveString(String key, String value, Context context) {
		SharedPreferences preferences = getPreferences(context);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key, value);
		editor.apply();
	}

	/**
	 * Resolves the resource id to a string and uses that string as the key. Unlike the String
	 * overload, a missing entry here returns null.
	 */
	public static String getString(int key, Context context) {
		SharedPreferences preferences = getPreferences(context);
		String string = context.getResources().getString(key, context);
		return preferences.getString(string, null);
	}

	public static String getString(String key, Context context) {
		SharedPreferences preferences = getPreferences(context);
		// A missing key returns an empty string rather than null.
		return preferences.getString(key, "");
	}

	public static void saveInt(String key, int value, Context context) {
		SharedPreferences preferences = getPreferences(context);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(key, value);
		editor.apply();
	}

	public static int getInt(String key, Context context) {
		SharedPreferences preferences = getPreferences(context);
		// A missing key yields 0.
		return preferences.getInt(key, 0);
	}

	/**
	 * The parameters run key, context, then default. saveLong uses the same order, unlike saveInt
	 * and saveString, which take the value before the context.
	 */
	public static long getLong(String key, Context context, long defaultValue) {
		SharedPreferences preferences = getPreferences(context);
		return preferences.getLong(key, defaultValue);
	}

	public static void saveLong(String key, Context context, long value) {
		SharedPreferences preferences = getPreferences(context);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putLong(key, value);
		editor.apply();
	}

	public static void saveBoolean(String key, boolean value, Context context) {
		SharedPreferences preferences = getPreferences(context);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(key, value);
		editor.apply();
	}

	public static boolean getBoolean(String key, boolean defaultValue, Context context) {
		SharedPreferences preferences = getPreferences(context);
		return preferences.getBoolean(key, defaultValue);
	}
}
