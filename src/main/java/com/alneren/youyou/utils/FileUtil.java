/*
 * Reads text files from the app's assets and looks up drawable resources by name within the app's
 * own package.
 */
package com.alneren.youyou.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class FileUtil {
	/**
	 * 从assets 文件夹中读取文件
	 */
	public static String readJsonString(Context context, String fileName) {
		// Lines are joined with no separator, so line breaks are dropped; on an IOException
		// whatever was read so far, possibly empty, is returned.
		String resutl = "";
		BufferedReader bufReader = null;
		try {
			InputStreamReader inputReader = new InputStreamReader(
					context.getResources().getAssets().open(fileName));
			bufReader = new BufferedReader(inputReader);
			String line = "";

			while ((line = bufReader.readLine()) != null)
				resutl += line;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (bufReader != null) {
				try {
					bufReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return resutl;
	}
	
	public static Drawable getDrawable(Context context, String  imageName){
		// An unknown name gives id 0, which getDrawable rejects with Resources.NotFoundException.
		return context.getResources().getDrawable(
				getDrawableResId(context, imageName));
	}

	public static int getDrawableResId(Context context, String resourceName) {
		String packageName = context.getPackageName();
		// Builds a qualified name such as mypackage:drawable/logo, so the two null arguments are
		// not needed.
		return context.getResources().getIdentifier(packageName + ":drawable/" + resourceName, null, null);
	}
}
