/*
 * Shows one product's detail page: pictures, name, price, shop, favorite star, coupon row and cart
 * badge, with buttons to add to cart or buy. bindParam fills goodsId and mType, either from a
 * goodsDetail deep-link URI or from intent extras, before onCreate fetches the detail. The fetch
 * callback fills goodsInfo, goodsPics, shopInfo and specs, and the favorite, cart, share, chat and
 * coupon handlers read them later. Cart changes are broadcast locally as "cart.badge.change", and
 * the registered receiver reloads the badge. A login result with request code 1015 reloads both
 * the detail and the cart.
 */
package com.alneren.youyou.controllers.home.schoolbuy;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.afollestad.materialdialogs.AlertDialogWrapper;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.drawee.view.SimpleDraweeView;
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
import com.alneren.youyou.models.home.Specs;
import com.alneren.youyou.service.APICartRequest;
import com.alneren.youyou.service.APIPublicRequest;
import com.alneren.youyou.service.APISchoolBuyRequest;
import com.alneren.youyou.service.APITeacherRequest;
import com.alneren.youyou.service.ICHttpManager;
import com.alneren.youyou.share.SharePopupWindow;
import com.alneren.youyou.utils.ShareUtil;
import com.alneren.youyou.utils.SystemUtil;
import com.alneren.youyou.utils.TencentUtils;
import com.alneren.youyou.utils.ViewPagerAdapter;

import java.util.List;

import me.relex.circleindicator.CircleIndicator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductDetailActivity extends YCBaseFragmentActivity
        implements CouponFragment.CouponOperationListener,
        ChooseSpecPopup.CartListener, SharePopupWindow.ShareCallback {

    @Bind(R.id.ivBackForGoodsDetail)
    ImageView ivBack;
    @Bind(R.id.ivShopImg)
    SimpleDraweeView ivShopImg;
    @Bind(R.id.tvShopName)
    TextView tvShopName;
    @Bind(R.id.ivShare)
    ImageView ivShare;
    @Bind(R.id.llChat)
    View llChat;
    @Bind(R.id.llCoupon)
    View llCoupon;

    private AutoScrollViewPager autoScrollPager;
    private CircleIndicator circleIndicator;

    private TextView goodsName;
    private TextView goodsPrice;

    private ImageView collectIcon; //收藏
    private TextView addCartButton; //加入购物车
    private TextView buyButton; //购买按钮
    private View cartLayout; //购物车
    private TextView cartBadge; //商品数量标志

    private WebView detailWebView;

    /**
     * Stays null until the detail request succeeds; the share, add-cart and buy handlers read it
     * after that.
     */
    private JSONObject goodsInfo;
    private JSONArray goodsPics;
    /**
     * Starts as an empty object so optString lookups work before loading. The detail callback may
     * replace it with null when the response has no "shop" block, which is why the click handlers
     * check for null.
     */
    private JSONObject shopInfo = new JSONObject();
    /**
     * Left null when the response has no "specs" array, and passed to ChooseSpecPopup as it is.
     */
    private List<Specs> specs;

    private int screenWidth = 0;

    /**
     * entrance stays 0 unless the deep link carries an "entrance" parameter; it is forwarded to
     * both detail APIs.
     */
    private int sideMargin = 0, entrance;
    private Fragment couponFragment;

    /**
     * Same rule as entrance: 0 unless the deep link carries "entrance_link".
     */
    private int entranceLink;

    //goodsId
    private String goodsId;

    // 1 校园商城商品，2 U师推荐商品
    private int mType = 1;

    /**
     * Created in initViews; onCouponClose and a tap on the overlay dismiss it.
     */
    private PopupWindow couponPopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_goods_detail);
        ButterKnife.bind(this);
        // The coupon row stays hidden until loadCoupons finds at least one coupon.
        llCoupon.setVisibility(View.GONE);

        // screenWidth must be set before initViews, which uses it to size the picture area and
        // place the favorite icon.
        screenWidth = SystemUtil.getWidth(this); //获取屏幕宽度
        // The cast applies before the doubling, so any fraction is dropped first: a fab_margin of
        // 16.5px becomes 16, giving 32.
        sideMargin = (int) getResources().getDimension(R.dimen.fab_margin) * 2;
        // The views have to be looked up before loadGoodsDetail, because its callback writes into
        // them.
        initViews();
        loadGoodsDetail();
        // When the user is logged out, the badge stays hidden as initViews left it.
        if (Member.getInstance(mContext).isLogin())
            loadCart();
    }

    @Override
    public void onCouponClose() {
        // Dismissing fires the popup's dismiss listener, which restores full window opacity.
        couponPopup.dismiss();
    }

    @Override
    public void onCouponOperation(@NonNull String couponId) {

    }


    /**
     * With show true (coupon row tapped), it shows progress, opens the popup and reports failures.
     * With show false (the silent check after the detail loads), it only reveals the row and
     * stores the coupons, and it ignores failures.
     */
    private void loadCoupons(final boolean show) {
        ProgressDialog dialog = null;
        if (show) {
            dialog = SystemUtil.showMtrlProgress(mContext);
        }

        // A final copy lets the anonymous callback close the dialog; it is null on silent loads.
        final ProgressDialog finalDialog = dialog;
        APISchoolBuyRequest.fetchCoupons(mContext, shopInfo.optString("shop_id"),
                new ICHttpManager.HttpServiceRequestCallBack() {
                    @Override
                    public void onSuccess(Object tag, Object showMsg) {
                        SystemUtil.closeDialog(mContext, finalDialog);
                        if (null == showMsg)
                            return;

                        JSONObject msgInfo = (JSONObject) showMsg;
                        JSONArray coupons = msgInfo.optJSONArray("coupons");
                        if (null != coupons && coupons.length() > 0) {
                            llCoupon.setVisibility(View.VISIBLE);
                            if (couponFragment == null) {
                                // The fragment is looked up by id once and then cached for later
                                // loads.
                                couponFragment = getSupportFragmentManager().findFragmentById(R.id.fgmCoupon);
                            }

                            Bundle bundle = new Bundle();
                            // The coupons are handed over as a JSON string argument, and each
                            // successful load replaces the previous bundle.
                            bundle.putString("coupons", coupons.toString());
                            couponFragment.setArguments(bundle);
                            if (show) {
                                // The popup is shown at the bottom of the window that contains the
                                // back button.
                                couponPopup.showAtLocation(ivBack, Gravity.BOTTOM, 0, 0);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Object tag, Object showMsg) {
                        SystemUtil.closeDialog(mContext, finalDialog);
                        if (show) {
                            SystemUtil.showFailureDialog(mContext, showMsg);
                        }
                    }
                });
    }

    // 分享
    public void share(View view) {
        // The share popup is anchored to the content root, and the chosen item comes back through
        // onSelectedShareItem because this activity is the callback.
        new SharePopupWindow(mContext, getString(R.string.share_window_title),
                getResources().getIntArray(R.array.store_share_items), false, this, null)
                .show(findViewById(android.R.id.content));
    }

    private void loadCart() {
        APICartRequest.carts(mContext, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onSuccess(Object tag, Object showMsg) {
                if (showMsg == null)
                    return;
                JSONObject resp = (JSONObject) showMsg;
                JSONArray shops = resp.optJSONArray("shops");
                // total adds "num" over every goods entry in every shop, while count only holds
                // the current item. Example: shops with goods nums [2,3] and [1] give 6; a total
                // of 0 hides the badge.
                int count = 0, total = 0;
                for (int i = 0; i < shops.length(); i++) {
                    JSONObject shop = shops.optJSONObject(i);
                    JSONArray goods = shop.optJSONArray("goods");
                    for (int j = 0; j < goods.length(); j++) {
                        JSONObject goodsItem = goods.optJSONObject(j);
                        count = goodsItem.optInt("num");
                        total += count;
                    }
                }
                cartBadge.setText(String.valueOf(total));
                cartBadge.setVisibility(total == 0 ? View.GONE : View.VISIBLE);
            }

            // On failure the badge keeps whatever it showed before.
            @Override
            public void onFailure(Object tag, Object showMsg) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This undoes the registration made in initViews.
        if (cartBadgeReceiver != null)
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(cartBadgeReceiver);
    }

    private BroadcastReceiver cartBadgeReceiver;

    //参数Intent跳转
    public static void startInstance(Context _context, int goods_id, int mType, @Nullable Integer request) {
        // goods_id is put as a String because bindParam reads it with getStringExtra. A non-null
        // request requires an Activity context for the cast below.
        Intent intent = new Intent(_context, ProductDetailActivity.class);
        intent.putExtra("goods_id", String.valueOf(goods_id));
        intent.putExtra("mType", mType);
        if (null != request) {
            ((Activity) _context).startActivityForResult(intent, request);
        } else {
            _context.startActivity(intent);
        }
    }

    @Override
    protected void bindParam(Bundle savedInstanceState) {
        Uri uri = getIntent().getData();
        // A deep link leaves mType at its default of 1, so these pages always use the school-buy
        // API. Non-numeric entrance values make Integer.parseInt throw NumberFormatException.
        if (uri != null && uri.getHost().equals("goodsDetail")) {
            goodsId = uri.getQueryParameter("goods_id");
            if (uri.getQueryParameter("entrance") != null)
                entrance = Integer.parseInt(uri.getQueryParameter("entrance"));
            if (uri.getQueryParameter("entrance_link") != null)
                entranceLink = Integer.parseInt(uri.getQueryParameter("entrance_link"));

        } else {
            goodsId = getIntent().getStringExtra("goods_id");
            mType = getIntent().getIntExtra("mType", 1);
        }
    }

    private void loadGoodsDetail() {

        // The progress dialog is closed in both the success and the failure callback.
        final ProgressDialog dialog = SystemUtil.showMtrlProgress(mContext);
        ICHttpManager.HttpServiceRequestCallBack callBack = new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onSuccess(Object tag, Object showMsg) {
                SystemUtil.closeDialog(ProductDetailActivity.this, dialog);
                JSONObject content = (JSONObject) showMsg;
                goodsInfo = content.optJSONObject("goods");
                // When there is no share link, the share icon is hidden.
                if (TextUtils.isEmpty(goodsInfo.optString("link"))) {
                    ivShare.setVisibility(View.GONE);
                }
                goodsPics = goodsInfo.optJSONArray("pics");
                shopInfo = content.optJSONObject("shop");
                // Without shop data, a dialog that cannot be cancelled is shown and its only
                // button closes the screen. The return skips filling the rest of the page and the
                // coupon check.
                if (null == shopInfo) {
                    AlertDialogWrapper.Builder builder = new AlertDialogWrapper.Builder(mContext);
                    builder.setMessage("店铺信息出错");
                    builder.setCancelable(false);
                    builder.setPositiveButton("返回", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
                    builder.show();
                    return;
                }
                if (goodsInfo.optJSONArray("specs") != null) {
                    // A TypeToken is needed so Gson keeps the List<Specs> element type.
                    specs = ICGson.getInstance().fromJson(goodsInfo.optJSONArray("specs").toString(),
                            new TypeToken<List<Specs>>() {
                            }.getType());
                }

                goodsName.setText(goodsInfo.optString("name"));
                goodsPrice.setText(goodsInfo.optString("price"));

                if (null != shopInfo) {
                    tvShopName.setText(shopInfo.optString("shop_name"));
                    ivShopImg.setImageURI(Uri.parse(shopInfo.optString("shop_logo")));
                }


                //设置轮播广告适配器
                autoScrollPager.setAdapter(new ViewPagerAdapter(mContext, goodsPics));
                // The indicator is attached only for two or more pictures.
                if (1 < goodsPics.length()) {
                    circleIndicator.setViewPager(autoScrollPager);
                }

                detailWebView.loadUrl(goodsInfo.optString("detail_link"));

                // is_favorite is compared as the text "true". The same text is stored in the tag,
                // which the collect click reads as the current state.
                String favorite = goodsInfo.optString("is_favorite");
                if (favorite.equals("true")) {
                    collectIcon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.img_school_buy_star));
                } else {
                    collectIcon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.img_school_buy_star_grey));
                }
                collectIcon.setTag(favorite);

                // The coupon check runs only now because fetchCoupons needs the shop_id from
                // shopInfo.
                loadCoupons(false);
            }

            @Override
            public void onFailure(Object tag, Object showMsg) {
                SystemUtil.closeDialog(ProductDetailActivity.this, dialog);
                // Dismissing the failure dialog closes the screen, since there is nothing to show.
                SystemUtil.showFailureDialog(mContext, showMsg, new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        finish();
                    }
                });
            }
        };
        // Teacher goods (mType 2) come from the recommend API, shop goods from the school-buy API.
        if (mType == 2)
            APITeacherRequest.goods(mContext, goodsId, entrance, entranceLink, callBack);
        else
            APISchoolBuyRequest.schoolBuyGoodsDetail(mContext, goodsId, entrance, entranceLink, callBack);
    }

    private void initViews() {
        autoScrollPager = (AutoScrollViewPager) findViewById(R.id.hotViewPager);
        circleIndicator = (CircleIndicator) findViewById(R.id.hotPagerIndicator);
        //设置轮播图自动滚动方式
        autoScrollPager.setSlideBorderMode(AutoScrollViewPager.SLIDE_BORDER_MODE_TO_PARENT);
        //设置手指没有离开屏幕时不会跳转下一页
        autoScrollPager.setStopScrollWhenTouch(false);

        goodsName = (TextView) findViewById(R.id.tvNameForGoodsDetail);

        goodsPrice = (TextView) findViewById(R.id.tvPriceGoodsDetail);
        collectIcon = (ImageView) findViewById(R.id.ivCollectForGoodsDetail);
        addCartButton = (TextView) findViewById(R.id.tvAddCart);
        buyButton = (TextView) findViewById(R.id.tvBuy);

        cartBadge = (TextView) findViewById(R.id.tvBadge);

        tvShopName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null == shopInfo)
                    return;
                SystemUtil.openUrl(mContext, "uustar://schoolBuyGoodsList?shop_id="
                        + shopInfo.optString("shop_id") + "&title=" + Uri.encode(shopInfo.optString("shop_name")));
            }
        });

        llCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Member.getInstance(mContext).isLogin()) {
                    loadCoupons(true);
                } else {
                    LoginActivity.startInstance(mContext, null, 1015, null);
                }
            }
        });

        if (cartBadge != null) cartBadge.setVisibility(View.GONE);
        cartLayout = findViewById(R.id.linearCart);

        RelativeLayout ly_pic_show = (RelativeLayout) findViewById(R.id.lyPicShow);
        View view = findViewById(R.id.viewLineForGoodsDetail);
        if (ly_pic_show != null) {
            ViewGroup.LayoutParams params = ly_pic_show.getLayoutParams();
            if (params != null) {
                // This makes the picture area square: a 1080px-wide screen gives a 1080x1080 area.
                params.height = screenWidth;
            }
            ly_pic_show.setLayoutParams(params);
        }

        // A 2px divider whose top margin equals the screen width, so it sits just below the square
        // picture area.
        RelativeLayout.LayoutParams vlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 2);
        vlp.setMargins(0, screenWidth, 0, 0);
        if (view != null) view.setLayoutParams(vlp);

        //设置收藏
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // Measuring with UNSPECIFIED gives the icon's natural size before layout, and the margins
        // below depend on it.
        collectIcon.measure(w, h);

        RelativeLayout.LayoutParams ivCollectParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Example: screenWidth 1080, sideMargin 32 and a 96x96 icon give a left of 952 and a top
        // of 1032. The icon then ends 32px from the right edge and straddles the bottom of the
        // picture area.
        ivCollectParams.setMargins(screenWidth - sideMargin - collectIcon.getMeasuredWidth(),
                screenWidth - collectIcon.getMeasuredHeight() / 2, 0, 0);
        collectIcon.setLayoutParams(ivCollectParams);

        //商品详情图片
        detailWebView = (WebView) findViewById(R.id.webViewForGoodsInfo);

        // bindListeners needs collectIcon, both buttons and cartLayout, which are assigned above.
        bindListeners();

        //监听购物车更改状态,改变购物车badgeView。
        cartBadgeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                loadCart();
            }
        };
        // The receiver stays registered until onDestroy and reloads the badge on every local
        // "cart.badge.change" broadcast.
        LocalBroadcastManager.getInstance(mContext)
                .registerReceiver(cartBadgeReceiver, new IntentFilter("cart.badge.change"));

        llChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap does nothing when there is no shop data or no shop_qq value.
                if (null == shopInfo || TextUtils.isEmpty(shopInfo.optString("shop_qq")))
                    return;

                TencentUtils.createChat(mContext, getString(R.string.qqChatText),
                        shopInfo.optString("shop_qq"));
            }
        });

        // The coupon layout is inflated without a parent, and a tap on its overlay dismisses the
        // popup.
        View couponView = getLayoutInflater().inflate(R.layout.windows_coupon, null);
        couponView.findViewById(R.id.layout_overlay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                couponPopup.dismiss();
            }
        });
        // 创建优惠券PopupWindow，宽度占满屏幕
        couponPopup = new PopupWindow(couponView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹入弹出的动画
        couponPopup.setAnimationStyle(R.style.share_pop_window_animation);
        // 设置PopupWindow可触摸
        couponPopup.setFocusable(true);
        // Together with the background drawable set below, this lets taps outside the popup and
        // the back key dismiss it.
        couponPopup.setOutsideTouchable(true);
        // Full window opacity is restored whenever the popup closes, however it was dismissed.
        couponPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // 窗口不可见时设置背景色为正常  即不透明
                backgroundAlpha(1f);
            }
        });
        couponPopup.setBackgroundDrawable(new BitmapDrawable());
    }

    /**
     * 设置灰色背景
     *
     * @param alpha
     */
    public void backgroundAlpha(float alpha) {
        // The alpha applies to the whole activity window: 1f is opaque and lower values fade it.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }

    private void bindListeners() {

        collectIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The favorite state comes from the tag string set by the detail load and the
                // favorite callbacks.
                String favorite = collectIcon.getTag().toString();
                //判断是否登陆，如果已经登陆的话
                if (Member.getInstance(mContext).isLogin()) {
                    if (favorite.equals("true")) { //如果是重复收藏，那么我们将其取消
                        cancelFavorite(goodsId);
                    } else { //收藏商品
                        addFavorite(goodsId);
                    }
                } else { //如果没有登陆的话，跳转到登陆页面
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    // Request code 1015 makes onActivityResult reload the detail and the cart
                    // after a successful login.
                    startActivityForResult(intent, 1015);
                }
            }
        });

        addCartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Member.getInstance(mContext).isLogin()) {
                    // false opens the spec chooser in add-to-cart mode, and its result returns
                    // through OnCartListenerCallback.
                    new ChooseSpecPopup(false, mContext, goodsInfo, goodsPics, specs,
                            ProductDetailActivity.this).showAtBottom(getWindow().getDecorView());
                } else {
                    LoginActivity.startInstance(mContext, null, 1015, null);
                }
            }
        });

        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Member.getInstance(mContext).isLogin()) {
                    // true opens the same chooser in buy mode, which makes addToCart go on to the
                    // order preview.
                    new ChooseSpecPopup(true, mContext, goodsInfo, goodsPics, specs,
                            ProductDetailActivity.this).showAtBottom(getWindow().getDecorView());
                } else {
                    LoginActivity.startInstance(mContext, null, 1015, null);
                }
            }
        });

        cartLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Member.getInstance(mContext).isLogin()) {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivityForResult(intent, 1015);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(mContext, CartActivity.class);
                    startActivity(intent);
                }
            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void cancelFavorite(String goodsId) {
        final ProgressDialog dialog = SystemUtil.showCircleProgress(mContext);
        // mType is forwarded so the request refers to the same kind of goods the detail came from.
        APIPublicRequest.deleteFavorite(mContext, goodsId, mType, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onSuccess(Object tag, Object showMsg) {
                SystemUtil.closeDialog(ProductDetailActivity.this, dialog);
                collectIcon.setImageDrawable(
                        ContextCompat.getDrawable(mContext, R.drawable.img_school_buy_star_grey));
                collectIcon.setTag("false");
            }

            @Override
            public void onFailure(Object tag, Object showMsg) {
                // On failure the star goes back to filled, and the tag is left at "true" to match.
                collectIcon.setImageDrawable(
                        ContextCompat.getDrawable(mContext, R.drawable.img_school_buy_star));
                SystemUtil.closeDialog(ProductDetailActivity.this, dialog);
                SystemUtil.showFailureDialog(mContext, showMsg);
            }
        });
    }

    //网络操作添加收藏功能，同时改变img的src和状态值tag.
    private void addFavorite(String goodsId) {
        final ProgressDialog dialog = SystemUtil.showCircleProgress(mContext);
        // Mirror of cancelFavorite: success fills the star and sets the tag to "true".
        APIPublicRequest.addFavorite(mContext, goodsId, mType, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onSuccess(Object tag, Object showMsg) {
                SystemUtil.closeDialog(ProductDetailActivity.this, dialog);
                collectIcon.setImageDrawable(
                        ContextCompat.getDrawable(mContext, R.drawable.img_school_buy_star));
                collectIcon.setTag("true");
            }

            @Override
            public void onFailure(Object tag, Object showMsg) {
                // On failure the star goes back to grey, and the tag is left at "false".
                collectIcon.setImageDrawable(
                        ContextCompat.getDrawable(mContext, R.drawable.img_school_buy_star_grey));
                SystemUtil.closeDialog(ProductDetailActivity.this, dialog);
                SystemUtil.showFailureDialog(mContext, showMsg);
            }
        });
    }

    /**
     * An Intent serves as the parameter bag for addCart. Integer.valueOf throws
     * NumberFormatException when goodsId, productId or num is not numeric.
     */
    private void addToCart(final boolean toBuy, String productId, String num, String goodsId) {
        final ProgressDialog dialog = SystemUtil.showCircleProgress(mContext);
        Intent params = new Intent();
        if (null != shopInfo) {
            params.putExtra(Constants.ApiKey.shop_id, shopInfo.optInt(Constants.ApiKey.shop_id));
        }
        params.putExtra(Constants.ApiKey.goods_id, Integer.valueOf(goodsId));
        params.putExtra(Constants.ApiKey.product_id, Integer.valueOf(productId));
        params.putExtra(Constants.ApiKey.num, Integer.valueOf(num));
        // op_type 1 is sent only for buy; a plain add-to-cart omits it.
        if (toBuy)
            params.putExtra(Constants.ApiKey.op_type, 1);
        if (null != shopInfo)
            params.putExtra(Constants.ApiKey.type, shopInfo.optInt(Constants.ApiKey.type));
        APICartRequest.addCart(mContext, params, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onSuccess(Object tag, Object showMsg) {
                SystemUtil.closeDialog(mContext, dialog);
                // The broadcast also reaches this activity's own receiver, which reloads the
                // badge.
                LocalBroadcastManager.getInstance(mContext)
                        .sendBroadcast(new Intent("cart.badge.change"));
                // Add-only with a response shows a toast. A null or empty response stops here.
                // Otherwise (buy) the result is wrapped as a one-shop array and the order preview
                // opens.
                if (showMsg != null && !toBuy) {
                    SystemUtil.showToast(mContext, R.string.add_cart_success);
                } else if (showMsg == null || "".equals(showMsg)) {
                    return;
                } else {
                    JSONObject cartResult = (JSONObject) showMsg;
                    try {
                        // The order preview reads "cart_ids" and "shop_id", so the single cart_id
                        // is copied across and the shop id is added.
                        cartResult.put("cart_ids", cartResult.optString("cart_id"));
                        cartResult.put("shop_id", shopInfo.optInt(Constants.ApiKey.shop_id));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    JSONArray newShops = new JSONArray();
                    newShops.put(cartResult);
                    Intent intent = new Intent(mContext, OrderPreviewActivity.class);
                    intent.putExtra("shops", newShops.toString());
                    startActivity(intent);
                }
            }

            @Override
            public void onFailure(Object tag, Object showMsg) {
                SystemUtil.closeDialog(mContext, dialog);
                SystemUtil.showFailureToast(mContext, showMsg);
            }
        });
    }

    @Override
    public void onSelectedShareItem(SharePopupWindow dialog, int shareItemType) {
        // The first picture is used as the share thumbnail, with the product link and name.
        ShareUtil.shareToSocial(mContext, dialog, shareItemType, goodsInfo.optString("link"),
                goodsInfo.optString("name"), "优选好货，放心购不出错", goodsPics.optString(0), 4);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent cartResult) {
        super.onActivityResult(requestCode, resultCode, cartResult);
        // Only the login request code 1015 with RESULT_OK triggers a reload, which refreshes the
        // favorite state and the badge.
        if (requestCode == 1015 && resultCode == Activity.RESULT_OK) {
            loadGoodsDetail();
            loadCart();
        }
    }

    @Override
    public void OnCartListenerCallback(boolean toBuy, String productId, String num, String goodsId) {
        // This callback comes from ChooseSpecPopup; a call with a null product or count is
        // ignored.
        if (productId != null && num != null) {
            // A userId of -1 is treated as logged out and sends the user to login with code 1015.
            if (Member.getInstance(mContext).userId == -1) {
                startActivityForResult(new Intent(mContext, LoginActivity.class), 1015);
            } else {
                ((UUStarApplication) getApplication()).cartGoodsChange = true;
                addToCart(toBuy, productId, num, goodsId);
            }
        }
    }
}
