/*
 * Collects string helpers for the device id, hashing, number and price formatting, cart quantity
 * steppers, URL query parsing, phone masking and checking, and time text. The methods are
 * stateless and independent. The String overloads handle blank input first, then parse and pass
 * the value to the numeric form, throwing NumberFormatException on non-numeric text.
 */
package com.alneren.youyou.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.TextView;

import java.math.BigDecimal;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 字符串工具
 */
public class StringUtil {

    /**
     * 设备唯一标识（ANDROID_ID）
     */
    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // ANDROID_ID may be null; callers always get a non-null string.
        return deviceId == null ? "" : deviceId;
    }

    /**
     * 32 位小写 MD5
     */
    public static String getMD5(String str) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] bytes = md.digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xff avoids sign extension, so each byte yields exactly two hex
                // digits.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // If the algorithm or encoding is missing, the error is printed and an empty string is
        // returned.
        return "";
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * 不为空且不全是空白
     */
    public static boolean hasText(String str) {
        return str != null && str.trim().length() > 0;
    }

    /**
     * 保留两位小数，如 12.5 → "12.50"
     */
    public static String getDoubleNum(double num) {
        return String.format(Locale.CHINA, "%.2f", num);
    }

    public static String getDoubleNum(String num) {
        if (!hasText(num)) {
            return "0.00";
        }
        return getDoubleNum(Double.parseDouble(num));
    }

    /**
     * 最多两位小数，去掉末尾的 0，如 "19.90" → "19.9"，"10.00" → "10"
     */
    public static String getSingleNum(double num) {
        if (Double.isNaN(num) || Double.isInfinite(num)) {
            return String.valueOf(num);
        }
        // Going through String.valueOf avoids binary-double noise, so 1.005 rounds to 1.01;
        // toPlainString prints 100.00 as "100" rather than in exponent form.
        BigDecimal value = new BigDecimal(String.valueOf(num)).setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros();
        // Zero is returned as "0" directly instead of relying on how a stripped zero prints.
        if (value.compareTo(BigDecimal.ZERO) == 0) {
            return "0";
        }
        return value.toPlainString();
    }

    public static String getSingleNum(String num) {
        if (!hasText(num)) {
            return "0";
        }
        return getSingleNum(Double.parseDouble(num));
    }

    /**
     * 购物车数量加减，最少为 1
     */
    public static void numSizeChange(boolean increase, TextView numView) {
        // The view text must be an integer; the minimum is 1, so decrementing 1 leaves 1.
        int num = Integer.parseInt(numView.getText().toString());
        if (increase) {
            num++;
        } else if (num > 1) {
            num--;
        }
        numView.setText(String.valueOf(num));
    }

    /**
     * 超市商品数量加减，最少为 0，返回新的数量
     */
    public static int marketNumSizeChange(boolean increase, TextView numView) {
        String text = numView.getText().toString();
        // Empty text counts as 0 here.
        int num = TextUtils.isEmpty(text) ? 0 : Integer.parseInt(text);
        if (increase) {
            num++;
        } else if (num > 0) {
            num--;
        }
        numView.setText(String.valueOf(num));
        return num;
    }

    /**
     * 解析 URL 中的参数，如 "a.php?x=1&y=2" → {x=1, y=2}
     */
    public static Map<String, String> URLRequest(String url) {
        Map<String, String> mapRequest = new HashMap<>();
        if (url == null) {
            return mapRequest;
        }
        int index = url.indexOf('?');
        if (index < 0) {
            return mapRequest;
        }
        String query = url.substring(index + 1);
        for (String param : query.split("[&]")) {
            // Limit 2 keeps any later '=' inside the value, so "t=a=b" gives t → "a=b". A bare "y"
            // maps to "", and empty pieces from "&&" are skipped. Values are not URL-decoded, and
            // a repeated key keeps its last value.
            String[] pair = param.split("[=]", 2);
            if (pair.length > 1) {
                mapRequest.put(pair[0], pair[1]);
            } else if (pair[0].length() > 0) {
                mapRequest.put(pair[0], "");
            }
        }
        return mapRequest;
    }

    /**
     * 手机号中间四位用 * 代替
     */
    public static String hidMobile(String mobile) {
        // Shorter strings pass through unchanged; "13812345678" becomes "138****5678", and longer
        // input keeps everything from index 7.
        if (mobile == null || mobile.length() < 11) {
            return mobile;
        }
        return mobile.substring(0, 3) + "****" + mobile.substring(7);
    }

    public static boolean isMobile(String mobile) {
        return mobile != null && Pattern.matches("^1\\d{10}$", mobile);
    }

    /**
     * 秒数（时间戳）转 "yyyy-MM-dd HH:mm"
     */
    public static String getStrTime(long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        // The input is in seconds only, unlike DateUtil, which also accepts milliseconds.
        return format.format(new Date(time * 1000L));
    }

    public static String getStrTime(String time) {
        if (!hasText(time)) {
            return "";
        }
        return getStrTime(Long.parseLong(time));
    }

    /**
     * 倒计时秒数转中文，如 90061 → "1天1小时1分1秒"
     */
    public static String formatTimeCn(long seconds) {
        long day = seconds / 86400;
        long hour = seconds % 86400 / 3600;
        long minute = seconds % 3600 / 60;
        long second = seconds % 60;
        StringBuilder sb = new StringBuilder();
        if (day > 0) {
            sb.append(day).append("天");
        }
        // Once a larger unit appears, the smaller ones print even when zero: 3600 gives "1小时0分0秒",
        // while 5 gives "5秒".
        if (day > 0 || hour > 0) {
            sb.append(hour).append("小时");
        }
        if (day > 0 || hour > 0 || minute > 0) {
            sb.append(minute).append("分");
        }
        sb.append(second).append("秒");
        return sb.toString();
    }

    /**
     * 折扣：现价 / 原价 × 10，保留一位小数，如 (8, 10) → "8.0"
     */
    public static String formatDiscount(String price, String mktprice) {
        double p = Double.parseDouble(price);
        double m = Double.parseDouble(mktprice);
        // A zero original price returns "10" rather than dividing by zero.
        if (m == 0) {
            return "10";
        }
        // Rounds half-up to one decimal, so (7.99, 10) gives 7.99 and then "8.0".
        return new BigDecimal(p * 10 / m).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
