/*
 * Reuses AddCartClickListener entirely; only the toBuy flag passed to its constructor differs.
 */
package com.alneren.youyou.controllers.home;

/**
 * 立即购买：同加入购物车，但带 op_type 1，成功后进入下单页。
 */
class BuyClickListener extends AddCartClickListener {

    BuyClickListener(HotDetailActivity.HotDetailFragment fragment) {
        super(fragment, true);
    }
}
