/*
 * Sends an add-to-cart request for the product shown in a HotDetailFragment, using its loaded
 * goods JSON and a quantity of 1. A progress HUD stays up until the request returns. On success a
 * local "cart.badge.change" broadcast is sent. With toBuy set, the request carries the purchase
 * flag, and the returned cart entry is wrapped into a one-element JSON array and handed to
 * OrderPreviewActivity as "shops".
 */
package com.alneren.youyou.controllers.home;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.alneren.youyou.Constants;
import com.alneren.youyou.R;
import com.alneren.youyou.controllers.cart.OrderPreviewActivity;
import com.alneren.youyou.models.Member;
import com.alneren.youyou.service.APICartRequest;
import com.alneren.youyou.service.ICHttpManager;
import com.alneren.youyou.utils.SystemUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加入购物车：未登录时提示登录；详情未加载时不响应；否则把第一个规格、数量 1 加入购物车。
 */
class AddCartClickListener implements View.OnClickListener {

    /**
     * Read for goodsJson, specs and isLoaded, which HotDetailCallback fills.
     */
    final HotDetailActivity.HotDetailFragment fragment;
    /**
     * True only through BuyClickListener.
     */
    private final boolean toBuy;

    AddCartClickListener(HotDetailActivity.HotDetailFragment fragment) {
        this(fragment, false);
    }

    AddCartClickListener(HotDetailActivity.HotDetailFragment fragment, boolean toBuy) {
        this.fragment = fragment;
        this.toBuy = toBuy;
    }

    @Override
    public void onClick(View v) {
        final Context context = fragment.getActivity();
        // HotDetailCallback sets isLoaded only after filling goodsJson and specs, so checking it
        // here keeps the reads below from seeing unset fields.
        if (context == null || !fragment.isLoaded) {
            return;
        }
        // A userId of -1 means no member is logged in.
        if (Member.getInstance(context).userId == -1) {
            fragment.showLoginDialog();
            return;
        }
        final JSONObject goods = fragment.goodsJson;
        Intent params = new Intent();
        params.putExtra(Constants.ApiKey.shop_id, goods.optInt(Constants.ApiKey.shop_id));
        params.putExtra(Constants.ApiKey.goods_id, goods.optInt("goods_id"));
        // Items without specs use the goods-level product_id. Otherwise the first spec is always
        // chosen; this listener never asks which spec.
        params.putExtra(Constants.ApiKey.product_id, fragment.specs.isEmpty() ? goods.optInt("product_id") : fragment.specs.get(0).getProduct_id());
        params.putExtra(Constants.ApiKey.num, 1);
        params.putExtra(Constants.ApiKey.type, goods.optInt(Constants.ApiKey.type));
        // op_type 1 marks the add as part of an immediate purchase.
        if (toBuy) {
            params.putExtra(Constants.ApiKey.op_type, 1);
        }
        // The HUD is dismissed in both onSuccess and onFailure.
        final ProgressDialog progress = SystemUtil.showHUD(context, null, context.getString(R.string.DataLoading));
        APICartRequest.addCart(context, params, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onSuccess(Object tag, Object response) {
                SystemUtil.dismissDialog(progress);
                // The badge broadcast is sent for a plain add and for a purchase alike.
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("cart.badge.change"));
                if (!toBuy) {
                    SystemUtil.showToast(context, R.string.add_cart_success);
                } else if (response instanceof JSONObject) {
                    // 立即购买：把返回的购物车条目包成一个店铺交给下单页
                    JSONObject cart = (JSONObject) response;
                    try {
                        // Adds cart_ids (copied from cart_id as a string) and shop_id, so this
                        // single entry can stand as one shop in the "shops" array.
                        cart.put("cart_ids", cart.optString("cart_id"));
                        cart.put("shop_id", goods.optInt(Constants.ApiKey.shop_id));
                    } catch (JSONException e) {
                        // If a put fails, the entry lacks that field but the order page still
                        // opens.
                        e.printStackTrace();
                    }
                    Intent intent = new Intent(context, OrderPreviewActivity.class);
                    // The extra is the JSON array serialised to a string, holding just this one
                    // entry.
                    intent.putExtra("shops", new JSONArray().put(cart).toString());
                    fragment.startActivity(intent);
                }
            }

            @Override
            public void onFailure(Object tag, Object error) {
                SystemUtil.dismissDialog(progress);
                SystemUtil.showFailureToast(context, error);
            }
        });
    }
}
