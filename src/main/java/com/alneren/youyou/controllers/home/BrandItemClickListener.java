/*
 * Turns a tap on a HotBrandsActivity row into a launch of HotStyleActivity for that brand, passing
 * brand_id, brand_name and the current remaining_seconds as "time". The launch uses request code
 * 0.
 */
package com.alneren.youyou.controllers.home;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alneren.youyou.models.home.Brands;

/**
 * 点击品牌：打开该品牌的商品列表，带上品牌 id、名称和剩余秒数；列表传回的 2002 由 onActivityResult 继续上传。
 */
class BrandItemClickListener implements AdapterView.OnItemClickListener {

    private final HotBrandsActivity activity;

    BrandItemClickListener(HotBrandsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 列表带下拉头，position 要减去头部的条数
        int index = position - activity.listView.getHeaderViewsCount();
        // Example: with one header view, the first brand row arrives as position 1 and maps to
        // index 0. A tap on the header gives -1 and is ignored.
        if (index < 0 || index >= activity.brandList.size()) {
            return;
        }
        Brands brand = activity.brandList.get(index);
        Intent intent = new Intent(activity, HotStyleActivity.class);
        intent.putExtra("brand_id", brand.getBrand_id());
        intent.putExtra("brand_name", brand.getBrand_name());
        intent.putExtra("time", brand.getRemaining_seconds());
        activity.startActivityForResult(intent, 0);
    }
}
