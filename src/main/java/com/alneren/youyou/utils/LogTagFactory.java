/*
 * Builds log tags from a fixed prefix plus the class's simple name.
 */
package com.alneren.youyou.utils;

/**
 * 日志 TAG
 */
public class LogTagFactory {

    public static String tagName(Class<?> clazz) {
        return "UUStar-" + clazz.getSimpleName();
    }
}
