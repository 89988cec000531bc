/*
 * Copies a String-keyed map into a Bundle, choosing the typed put method from each value's runtime
 * class; a null map yields an empty Bundle.
 */
package com.alneren.youyou.utils;

import android.os.Bundle;

import java.io.Serializable;
import java.util.Map;

/**
 * 类型转换
 */
public class ConvertUtil {

    /**
     * Map 转 Bundle，值按类型放入
     */
    public static Bundle toBundle(Map<String, Object> map) {
        Bundle bundle = new Bundle();
        if (map == null) {
            return bundle;
        }
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            Object value = entry.getValue();
            if (value == null) {
                // A null value is stored as a null String entry, so the key is still present.
                bundle.putString(entry.getKey(), null);
            } else if (value instanceof String) {
                bundle.putString(entry.getKey(), (String) value);
            } else if (value instanceof Integer) {
                bundle.putInt(entry.getKey(), (Integer) value);
            } else if (value instanceof Long) {
                bundle.putLong(entry.getKey(), (Long) value);
            } else if (value instanceof Double) {
                bundle.putDouble(entry.getKey(), (Double) value);
            } else if (value instanceof Boolean) {
                bundle.putBoolean(entry.getKey(), (Boolean) value);
            } else if (value instanceof Serializable) {
                bundle.putSerializable(entry.getKey(), (Serializable) value);
            } else {
                bundle.putString(entry.getKey(), value.toString());
            }
        }
        return bundle;
    }
}
