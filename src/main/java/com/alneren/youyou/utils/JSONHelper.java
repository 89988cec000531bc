/*
 * Turns each non-null element of a JSONArray into an instance of clazz by writing it back to a
 * string and passing it to ICGson's fromJson, keeping the array order.
 */
package com.alneren.youyou.utils;

import com.alneren.youyou.models.base.ICGson;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON 转对象
 */
public class JSONHelper {

    /**
     * 把 JSONArray 中的每个对象转成 clazz，array 为 null 时返回空列表
     */
    public static <T> List<T> parseObjectList(JSONArray array, Class<T> clazz) {
        List<T> list = new ArrayList<>();
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            Object item = array.opt(i);
            if (item != null) {
                list.add(ICGson.getInstance().fromJson(item.toString(), clazz));
            }
        }
        return list;
    }
}
