/*
 * Reads the app's own version from the package manager and rounds doubles to two decimal places.
 */
package com.alneren.youyou.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.math.BigDecimal;

/**
 * 通用工具
 */
public class Utils {

    /**
     * 版本名；withCode 为 true 时带上版本号，如 "2.2(22)"
     */
    public static String getVersionName(Context context, boolean withCode) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return withCode ? info.versionName + "(" + info.versionCode + ")" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Reached only when the package lookup fails; callers then get an empty string.
        return "";
    }

    /**
     * 四舍五入保留两位小数
     */
    public static double getDoubleNum(double num) {
        // String.valueOf gives "NaN" or "Infinity" here, which BigDecimal cannot parse, so these
        // values pass through unchanged.
        if (Double.isNaN(num) || Double.isInfinite(num)) {
            return num;
        }
        // Going through String.valueOf keeps the printed decimal: 2.675 rounds to 2.68, not 2.67.
        // HALF_UP rounds away from zero, so -1.005 gives -1.01.
        return new BigDecimal(String.valueOf(num)).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
