/*
 * Shows one product's detail screen. bindParam reads the product id and its source (school buy or
 * teacher) from saved state, intent extras or a goodsDetail link, and onCreate loads the product
 * from the matching API. The loaded product fills the image pager, title, price, favorite button
 * and a WebView detail page. The add-to-cart and buy buttons open ChooseSpecPopup, which reports
 * the chosen product back through OnCartListenerCallback. That callback requires login, then posts
 * to the cart API and either shows a toast or opens the order preview. goods, pics, specs and shop
 * stay null until a detail request succeeds.
 */
package com.alneren.youyou.controllers.home.schoolbuy;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.google.gson.reflect.TypeToken;
import com.alneren.youyou.Constants;
import com.alneren.youyou.R;
import com.alneren.youyou.UUStarApplication;
import com.alneren.youyou.controllers.base.YCBaseFragmentActivity;
import com.alneren.youyou.controllers.cart.CartActivity;
import com.alneren.youyou.controllers.cart.OrderPreviewActivity;
import com.alneren.youyou.controllers.usercenter.LoginActivity;
import com.alneren.youyou.models.Member;
import com.alneren.youyou.models.base.ICGson;
import com.alneren.youyou.models.cart.Goods;
import com.alneren.youyou.models.home.Specs;
import com.alneren.youyou.service.APICartRequest;
import com.alneren.youyou.service.APISchoolBuyRequest;
import com.alneren.youyou.service.APITeacherRequest;
import com.alneren.youyou.service.ICHttpManager;
import com.alneren.youyou.utils.SystemUtil;
import com.alneren.youyou.utils.ViewPagerAdapter;

import java.util.HashMap;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoodsDetailActivity extends YCBaseFragmentActivity implements ChooseSpecPopup.CartListener {

    /**
     * These are the only goodsType values onCreate acts on; any other value, including the default
     * 0, loads nothing.
     */
    public static final int GOODS_FROM_SCHOOL_BUY = 1;
    public static final int GOODS_FROM_UTEACHER = 2;

    @Bind(R.id.tool_bar)Toolbar toolbar;
    @Bind(R.id.app_bar_layout)AppBarLayout appBarLayout;
    @Bind(R.id.autoScrollViewPager)AutoScrollViewPager autoScrollViewPager;
    @Bind(R.id.circleIndicator)CircleIndicator circleIndicator;
    @Bind(R.id.fab)FloatingActionButton fab;
    @Bind(R.id.tv_title)TextView tvTitle;
    @Bind(R.id.tv_price)TextView tvPrice;
    @Bind(R.id.webView)WebView webView;

    /**
     * This holds the response's "goods" object. The collapse listener and onClickFab check it for
     * null because they can run before loading finishes.
     */
    JSONObject goods;
    private List<Specs> specs;
    private JSONArray pics;
    private JSONObject shop;
    private int entrance;
    private int entranceLink;
    /**
     * Saved state returns whatever object was stored, while the extra and the link give an
     * Integer; String.valueOf turns either into the request parameter.
     */
    Object goodsId;// 商品ID
    int goodsType; // 商品类型
    /**
     * This is the largest FAB Y seen so far, taken as the FAB's position when the bar is fully
     * expanded.
     */
    float maxFabY = 0;// FAB最大Y轴值

    /**
     * The keys written here, "goodsId" and "goodsFrom", are the ones bindParam reads back.
     */
    public static void startInstance(Context context, int type, int goodsId) {
        Intent intent = new Intent(context, GoodsDetailActivity.class);
        intent.putExtra("goodsId", goodsId);
        intent.putExtra("goodsFrom", type);
        context.startActivity(intent);
    }
    @Override
    protected void bindParam(Bundle savedInstanceState) {
        // Sources are applied in rising priority: saved state first, then intent extras, then a
        // goodsDetail link, with each later source overwriting earlier ones.
        if (savedInstanceState != null) {
            goodsId = savedInstanceState.get("goods_id");
            goodsType = savedInstanceState.getInt("mType");
        }
        if (getIntent().hasExtra("goodsId")) {
            goodsId = getIntent().getIntExtra("goodsId", 0);
        }
        // The saved type is the default, so a missing "goodsFrom" extra keeps the restored value,
        // or 0 if there is none.
        goodsType = getIntent().getIntExtra("goodsFrom", goodsType);
        Uri uri = getIntent().getData();
        // The link must carry a numeric goods_id, because parseInt throws on a missing or
        // non-numeric value. The optional parameters keep their defaults when absent, and entrance
        // and entranceLink stay 0.
        if (uri != null && uri.getHost().equals("goodsDetail")) {
            goodsId = Integer.parseInt(uri.getQueryParameter("goods_id"));
            if (uri.getQueryParameter("type") != null)
                goodsType = Integer.parseInt(uri.getQueryParameter("type"));
            if (uri.getQueryParameter("entrance") != null)
                entrance = Integer.parseInt(uri.getQueryParameter("entrance"));
            if (uri.getQueryParameter("entrance_link") != null)
                entranceLink = Integer.parseInt(uri.getQueryParameter("entrance_link"));
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_detail);
        // Binding has to follow setContentView, because the views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);

        setShouldInitActionBarColor(false);
        setSupportActionBar(toolbar);

        initAppBar();

        // onCreate branches on goodsType, which in this class only bindParam sets.
        if (goodsType == GOODS_FROM_SCHOOL_BUY) {// 校园购
            loadSchoolBuyGoods();
        }else if (goodsType == GOODS_FROM_UTEACHER) {// 教师购
            loadTeacherGoods();
        }
    }

    @SuppressWarnings("deprecation")
    private void initAppBar() {
        // The bar's height is set to the screen width to make the header square; for example, a
        // 1080 px wide screen gives a 1080 px tall bar.
        int width = SystemUtil.getWidth(this);
        // 设置AppBar高度为屏幕宽度
        ViewGroup.LayoutParams layoutParams = appBarLayout.getLayoutParams();
        layoutParams.height = width;
        appBarLayout.setLayoutParams(layoutParams);

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // The FAB rides up as the bar collapses, so the largest Y recorded is its expanded
                // position.
                if (fab.getY() > maxFabY) {
                    maxFabY = fab.getY();
                }

                // The bar counts as collapsed once the FAB falls below a third of that height. For
                // example, with maxFabY 900 the product name appears when Y drops under 300, and
                // the title is cleared again above it.
                if (maxFabY / 3 > fab.getY()) {// 标题折叠
                    if (goods != null) {
                        toolbar.setTitle(goods.optString("name"));
                    }
                } else { // 标题展开
                    toolbar.setTitle("");
                }
            }
        });

        // Because the WebView is configured here during onCreate, it is ready before showGoods
        // loads the detail link into it.
        initWebView();
    }

    private void initWebView() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                webView.loadUrl(url);
                return true;
            }
        };
        webView.setWebViewClient(webViewClient);
    }

    // 获取校园购商品详情
    private void loadSchoolBuyGoods() {
        // The dialog is dismissed on both success and failure. A null response just closes it and
        // leaves the screen unfilled.
        final ProgressDialog progressDialog = SystemUtil.showMtrlProgress(mContext);
        APISchoolBuyRequest.schoolBuyGoodsDetail(mContext, String.valueOf(goodsId), entrance, entranceLink, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onSuccess(Object requestTag, Object response) {
                progressDialog.dismiss();
                if (response == null) {
                    return;
                }
                showGoods((JSONObject) response);
            }

            @Override
            public void onFailure(Object requestTag, Object error) {
                progressDialog.dismiss();
                SystemUtil.showFailureDialog(mContext, error);
            }
        });
    }

    // 获取教师购商品详情
    private void loadTeacherGoods() {
        final ProgressDialog progressDialog = SystemUtil.showMtrlProgress(mContext);
        // This request follows the same flow as the school-buy load and differs only in the API it
        // calls.
        APITeacherRequest.goods(mContext, String.valueOf(goodsId), entrance, entranceLink, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onSuccess(Object requestTag, Object response) {
                progressDialog.dismiss();
                if (response == null) {
                    return;
                }
                showGoods((JSONObject) response);
            }

            @Override
            public void onFailure(Object requestTag, Object error) {
                progressDialog.dismiss();
                SystemUtil.showFailureDialog(mContext, error);
            }
        });
    }

    /**
     * The response must contain a "goods" object with a "specs" array, since both are dereferenced
     * directly. "shop" is kept for addToCart.
     */
    private void showGoods(JSONObject response) {
        goods = response.optJSONObject("goods");
        shop = response.optJSONObject("shop");
        specs = ICGson.getInstance().fromJson(goods.optJSONArray("specs").toString(), new TypeToken<List<Specs>>() {
        }.getType());
        pics = goods.optJSONArray("pics");

        // 设置ViewPager
        if (pics != null) {
            autoScrollViewPager.setAdapter(new ViewPagerAdapter(mContext, pics));
            // The dot indicator is attached only when there is more than one picture; a single
            // image shows no dots.
            if (pics.length() > 1) {
                circleIndicator.setViewPager(autoScrollViewPager);
            }
        }
        tvTitle.setText(goods.optString("name"));
        tvPrice.setText(goods.optString("price"));
        // 设置是否收藏
        if (Boolean.valueOf(goods.optString("is_favorite"))) {
            fab.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_star_white));
            fab.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(mContext, R.color.color_yellow_primary)));

        } else {
            fab.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_action_search));
            fab.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(mContext, android.R.color.white)));
        }

        // The HTML detail page comes from the product's "detail_link" and opens in the WebView.
        webView.loadUrl(goods.optString("detail_link"));
    }

    // 加入购物车
    private void addToCart(final boolean buy, final String productId, final String num, String goodsId) {
        final ProgressDialog progressDialog = SystemUtil.showCircleProgress(mContext);
        Intent intent = new Intent();
        intent.putExtra(Constants.ApiKey.shop_id, shop.optInt(Constants.ApiKey.shop_id));
        intent.putExtra(Constants.ApiKey.goods_id, Integer.valueOf(goodsId));
        intent.putExtra(Constants.ApiKey.product_id, Integer.valueOf(productId));
        intent.putExtra(Constants.ApiKey.num, Integer.valueOf(num));
        if (buy) {
            // op_type 1 is sent only for direct purchase; a plain add-to-cart omits it.
            intent.putExtra(Constants.ApiKey.op_type, 1);
        }
        intent.putExtra(Constants.ApiKey.type, shop.optInt(Constants.ApiKey.type));

        APICartRequest.addCart(mContext, intent, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onSuccess(Object requestTag, Object response) {
                progressDialog.dismiss();
                // A null response returns silently in both modes. For a purchase, an empty-string
                // response also returns, and any other response opens the order preview. For an
                // add-to-cart, a non-null response shows the success toast.
                if (response == null || buy) {
                    if (response == null || "".equals(response)) {
                        return;
                    }
                    Intent intent = new Intent(mContext, OrderPreviewActivity.class);
                    JSONObject json = (JSONObject) response;
                    // The returned cart_id keys the single entry in product_map and is also sent
                    // as cart_ids, for example "57".
                    int cartId = json.optInt("cart_id");
                    HashMap<Integer, Goods> map = new HashMap<Integer, Goods>();
                    Goods subGoods = new Goods();
                    subGoods.setCart_id(cartId);
                    // The product's base price is set first; a spec whose product_id matches
                    // overrides it along with the spec text. The first match wins, and with no
                    // match the base price stays and no spec is set.
                    subGoods.setPrice(Float.parseFloat(goods.optString("price")));
                    subGoods.setTitle(goods.optString("name"));
                    // The first picture is used as the thumbnail, or an empty string when there
                    // are no pictures.
                    subGoods.setPic(pics != null ? pics.optString(0) : "");
                    subGoods.setNum(Integer.parseInt(num));
                    map.put(cartId, subGoods);

                    for (int i = 0; i < specs.size(); i++) {
                        if (specs.get(i).getProduct_id() == Integer.parseInt("" + productId)) {
                            subGoods.setSpec(specs.get(i).getSpec());
                            subGoods.setPrice(Float.parseFloat(specs.get(i).getPrice()));
                            break;
                        }
                    }

                    intent.putExtra("cart_ids", "" + cartId);
                    intent.putExtra("product_map", map);
                    startActivity(intent);
                } else {
                    SystemUtil.showToast(mContext, R.string.add_cart_success);
                }
            }

            @Override
            public void onFailure(Object requestTag, Object error) {
                progressDialog.dismiss();
                SystemUtil.showFailureToast(mContext, error);
            }
        });
    }


    @OnClick(R.id.fab)
    void onClickFab() {
        // Without login this opens LoginActivity with request code 1015. With login and a loaded
        // product, it asks to flip the current is_favorite state.
        if (!Member.getInstance(mContext).isLogin()) {
            startActivityForResult(new Intent(mContext, LoginActivity.class), 1015);
        } else if (goods != null) {
            toggleFavorite(!Boolean.valueOf(goods.optString("is_favorite")));
        }
    }

    @OnClick(R.id.linearCart)
    void onClickCart() {
        // The cart screen is reached only when logged in; otherwise the same login request code
        // 1015 is used.
        if (!Member.getInstance(mContext).isLogin()) {
            startActivityForResult(new Intent(mContext, LoginActivity.class), 1015);
        } else {
            Intent intent = new Intent();
            intent.setClass(mContext, CartActivity.class);
            startActivity(intent);
        }
    }

    @OnClick(R.id.tvAddCart)
    void onClickAddToCart() {
        View view = findViewById(android.R.id.content);
        // The false flag opens the popup for adding to the cart. This activity is passed in as the
        // listener, so the popup's result returns through OnCartListenerCallback.
        new ChooseSpecPopup(false, mContext, goods, pics, specs, this).showAtBottom(view);
    }

    @OnClick(R.id.tvBuy)
    void onClickBuy() {
        View view = findViewById(android.R.id.content);
        // The true flag opens the same popup for direct purchase, which reaches addToCart with buy
        // set.
        new ChooseSpecPopup(true, mContext, goods, pics, specs, this).showAtBottom(view);
    }

    @Override
    public void OnCartListenerCallback(boolean isBuy, String productId, String num, String goodsId) {
        // Callbacks without a product id or quantity are ignored. The login check runs here rather
        // than on opening the popup, so a logged-out user is sent to log in only after choosing a
        // product.
        if (productId != null && num != null) {
            if (!Member.getInstance(mContext).isLogin()) {
                startActivityForResult(new Intent(mContext, LoginActivity.class), 1015);
            } else {
                ((UUStarApplication) getApplication()).cartGoodsChange = true;
                addToCart(isBuy, productId, num, goodsId);
            }
        }
    }

    private void toggleFavorite(boolean favorite) {
    }

}
