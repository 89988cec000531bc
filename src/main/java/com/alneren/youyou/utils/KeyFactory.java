/*
 * Holds string constants used as keys for passing data between screens.
 */
package com.alneren.youyou.utils;

/**
 * 页面间传值用的 key
 */
public class KeyFactory {

    public static class Carts {
        /**
         * 提交订单的商品列表
         */
        public static final String goodsItemsListKey = "goodsItemsList";
    }
}
