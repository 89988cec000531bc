/*
 * Keeps one shared record of the chosen school, mirrored in preferences through Pref under six
 * keys. getInstance builds it once and loads the fields from those keys. Each saveSchool overload
 * and removeSchool writes all six keys, then reloads the fields from storage, so the in-memory
 * copy matches what was just persisted.
 */
package com.alneren.youyou.models;

import android.content.Context;
import android.util.Log;

import com.alneren.youyou.models.home.Schools;
import com.alneren.youyou.utils.LogTagFactory;
import com.alneren.youyou.utils.Pref;

import org.json.JSONObject;

public class School {
	private static School mInstance = null;
	private static String TAG = LogTagFactory.tagName(Member.class);

	public int schoolId = 0;
	public String schoolName = null;
	public String shortName;
	public String admin_name = null;
	public String admin_mobile = null;
	public String adminChatID=null;

	/**
	 * Creates and loads the shared instance on the first call only. Later calls ignore the context
	 * and return the same object, so the fields change only through the save and remove methods.
	 */
	public static synchronized School getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new School();
			mInstance.initSchool(context);
		}
		return mInstance;
	}

	/**
	 * Reads every stored key back into the shared instance and returns it. The save and remove
	 * methods call this last, so their return value already holds the new values.
	 */
	private School initSchool(Context context) {
		mInstance.schoolId = Pref.getInt("school.Id", context);
		mInstance.schoolName = Pref.getString("school.name", context);
		mInstance.shortName = Pref.getString("short.name", context);
		mInstance.admin_name = Pref.getString("admin.name", context);
		mInstance.admin_mobile = Pref.getString("admin.mobile", context);
		mInstance.adminChatID=Pref.getString("adminChatId", context);

		return mInstance;
	}

	public School saveSchool(final Context context, Schools school) {
		Pref.saveInt("school.Id", school.getSchool_id(), context);
		Pref.saveString("school.name", school.getSchool_name(), context);
		Pref.saveString("short.name", school.getShort_name(), context);
		Pref.saveString("admin.name", school.getAdmin_name(), context);
		Pref.saveString("admin.mobile", school.getAdmin_mobile(), context);
		Pref.saveString("adminChatId", school.getChat_admin_id(), context);


		return initSchool(context);
	}

	/**
	 * optInt falls back to 0 and optString to an empty string when a key is missing, so a partial
	 * JSON object clears the absent fields instead of keeping the old ones.
	 */
	public School saveSchool(final Context context, JSONObject school) {
		Pref.saveInt("school.Id", school.optInt("school_id", 0), context);
		Pref.saveString("school.name", school.optString("school_name"), context);
		Pref.saveString("short.name", school.optString("short_name"), context);
		Pref.saveString("admin.name", school.optString("admin_name"), context);
		Pref.saveString("admin.mobile", school.optString("admin_mobile"), context);
		Pref.saveString("adminChatId", school.optString("chat_admin_id"), context);



		return initSchool(context);
	}

	/**
	 * Resets the id to 0 and each string to empty rather than deleting the keys; after the reload
	 * isHasSchool returns false because the name is empty.
	 */
	public School removeSchool(final Context context) {
		Pref.saveInt("school.Id", 0, context);
		Pref.saveString("school.name", "", context);
		Pref.saveString("short.name", "", context);
		Pref.saveString("admin.name", "", context);
		Pref.saveString("admin.mobile", "", context);
		Pref.saveString("adminChatId", "", context);



		return initSchool(context);
	}

	public boolean isHasSchool() {
		return this.schoolName != null && !this.schoolName.equals("");
	}

	public void debugPrint() {
		Log.d(TAG, "schoolId = " + mInstance.schoolId);
		Log.d(TAG, "schoolName = " + mInstance.schoolName);
	}
}
