/*
 * Fills a HotDetailFragment from the goods detail response. It first stores the goods JSON, the
 * picture array, the parsed specs, their spec_value names and the is_share_cut flag, then fills
 * the name, price, picture pager and HTML web view. isLoaded is set last, so AddCartClickListener,
 * which checks it, sees complete data. Responses that are not JSON, lack "goods", or arrive after
 * the fragment is detached are dropped once the dialog is dismissed.
 */
package com.alneren.youyou.controllers.home;

import android.app.ProgressDialog;

import com.google.gson.reflect.TypeToken;
import com.alneren.youyou.R;
import com.alneren.youyou.models.base.ICGson;
import com.alneren.youyou.models.home.Specs;
import com.alneren.youyou.service.ICHttpManager;
import com.alneren.youyou.utils.SystemUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 热卖商品详情：保存商品、图片和规格，填名称、价格、图片轮播和详情网页，然后重建菜单（分享/砍价标题）。
 */
class HotDetailCallback implements ICHttpManager.HttpServiceRequestCallBack {

    private final HotDetailActivity.HotDetailFragment fragment;
    private final ProgressDialog progress;

    HotDetailCallback(HotDetailActivity.HotDetailFragment fragment, ProgressDialog progress) {
        this.fragment = fragment;
        this.progress = progress;
    }

    @Override
    public void onSuccess(Object tag, Object response) {
        SystemUtil.dismissDialog(progress);
        if (!(response instanceof JSONObject) || fragment.getActivity() == null) {
            return;
        }
        JSONObject goods = ((JSONObject) response).optJSONObject("goods");
        if (goods == null) {
            return;
        }
        fragment.goodsJson = goods;
        // A missing pics array becomes an empty one, which gives a pager with zero pages.
        fragment.pictures = goods.optJSONArray("pics") == null ? new JSONArray() : goods.optJSONArray("pics");
        JSONArray specArray = goods.optJSONArray("specs");
        // Parsing "[]" when specs are absent yields an empty list rather than null, which keeps
        // specs.isEmpty() in AddCartClickListener valid.
        fragment.specs = ICGson.getInstance().fromJson(specArray == null ? "[]" : specArray.toString(),
                new TypeToken<ArrayList<Specs>>() {
                }.getType());
        // specNames runs parallel to specs: index i holds the spec_value of spec i.
        fragment.specNames = new String[fragment.specs.size()];
        for (int i = 0; i < fragment.specs.size(); i++) {
            fragment.specNames[i] = fragment.specs.get(i).getSpec_value();
        }
        // Defaults to "0" when the field is absent.
        fragment.shareCutFlag = goods.optString("is_share_cut", "0");

        fragment.nameView.setText(goods.optString("name"));
        // The price string follows the currency symbol exactly as the server sent it, with no
        // number formatting.
        fragment.priceView.setText(fragment.getString(R.string.RMB) + goods.optString("price"));
        ArrayList<String> picUrls = new ArrayList<>();
        for (int i = 0; i < fragment.pictures.length(); i++) {
            picUrls.add(fragment.pictures.optString(i));
        }
        fragment.hotPager.setAdapter(new ImageCyclePagerAdapter(fragment.getActivity(), picUrls));
        // Renders the content field as UTF-8 HTML, with no base URL and no history URL.
        fragment.infoWebView.loadDataWithBaseURL(null, goods.optString("content"), "text/html", "utf-8", null);
        fragment.isLoaded = true;
        // Makes the activity rebuild its options menu now that shareCutFlag is set.
        fragment.getActivity().supportInvalidateOptionsMenu();
    }

    @Override
    public void onFailure(Object tag, Object error) {
        SystemUtil.dismissDialog(progress);
        if (fragment.getActivity() != null) {
            SystemUtil.showFailureToast(fragment.getActivity(), error);
        }
    }
}
