/*
 * Runs on a Timer thread but posts all its work to the UI thread. As a result, brandList and
 * elapsed are changed only on the main thread, where the list adapter also reads them.
 */
package com.alneren.youyou.controllers.home;

import com.alneren.youyou.models.home.Brands;

import java.util.TimerTask;

/**
 * 每秒一次：每个品牌的剩余秒数减一（到 0 为止），再回到主线程重画列表。第一次（立即执行）只重画。
 */
class CountdownTask extends TimerTask {

    private final HotBrandsActivity activity;

    CountdownTask(HotBrandsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The post-increment means the first tick sees 0 and skips the decrement. Example:
                // a brand starting at 100 shows 100, 99, then 98 over the first three ticks.
                if (activity.elapsed++ > 0) {
                    for (Brands brand : activity.brandList) {
                        if (brand.getRemaining_seconds() > 0) {
                            brand.setRemaining_seconds(brand.getRemaining_seconds() - 1);
                        }
                    }
                }
                if (activity.brandsAdapter != null) {
                    activity.brandsAdapter.notifyDataSetChanged();
                }
            }
        });
    }
}
