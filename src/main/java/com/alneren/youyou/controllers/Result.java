/*
 * Leaves resultStatus null for empty input or when no part matches; a later matching part
 * overwrites an earlier one.
 */
package com.alneren.youyou.controllers;

import android.text.TextUtils;

/**
 * 支付宝支付结果解析：resultStatus={9000};memo={...};result={...}
 */
public class Result {

    public String resultStatus;

    public Result(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        String prefix = "resultStatus={";
        for (String resultParam : rawResult.split(";")) {
            if (resultParam.startsWith(prefix)) {
                int end = resultParam.lastIndexOf("}");
                // For resultStatus={9000} the prefix length is 14 and the last } is at 18, giving
                // 9000; resultStatus={} gives an empty string.
                resultStatus = end > prefix.length() ? resultParam.substring(prefix.length(), end) : "";
            }
        }
    }
}
