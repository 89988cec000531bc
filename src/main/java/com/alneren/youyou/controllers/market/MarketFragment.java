/*
 * Shows one shop's market: a category list, the goods of the chosen category with sorting and
 * paging, a cart bar with a popup, and the path to checkout. loadShopInfo fills shopInfo,
 * marketInfo and basePrice; loadCategories fills categoryArray and picks a category, then
 * loadGoods pages goods into mGoodsList. The cart lives in mAllListGoodsMap, keyed by category id
 * and then goods id. selectedGoodsMap holds the shown category's picks and is copied into the cart
 * by syncSelectedGoods. updateTotals then recomputes the badge, the amount and the order button
 * against basePrice. Inside MarketSearchActivity the same fragment reads cart and shop from intent
 * extras and hides categories, sort bar and toolbar; the other screens report back through
 * onActivityResult request codes 11, 1111, 1018 and 1109.
 */
package com.alneren.youyou.controllers.market;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alneren.youyou.Constants;
import com.alneren.youyou.R;
import com.alneren.youyou.controllers.base.WrapContentLinearLayoutManager;
import com.alneren.youyou.controllers.base.YCBaseFragment;
import com.alneren.youyou.controllers.base.view.loadmore.ICRecyclerAdapter;
import com.alneren.youyou.controllers.base.view.loadmore.ICRecyclerView;
import com.alneren.youyou.controllers.usercenter.LoginActivity;
import com.alneren.youyou.controllers.usercenter.OrderListActivity;
import com.alneren.youyou.customview.Ads;
import com.alneren.youyou.customview.CustomViewPager;
import com.alneren.youyou.models.Member;
import com.alneren.youyou.models.base.ICGson;
import com.alneren.youyou.models.market.MarketGoods;
import com.alneren.youyou.models.market.MarketInfo;
import com.alneren.youyou.service.APISchoolMarket;
import com.alneren.youyou.service.ApiUserCenterRequest;
import com.alneren.youyou.service.ICHttpManager;
import com.alneren.youyou.utils.BindMobileUtil;
import com.alneren.youyou.utils.StringUtil;
import com.alneren.youyou.utils.SystemUtil;
import com.alneren.youyou.utils.TencentUtils;
import com.alneren.youyou.utils.Utils;
import com.zyyoona7.lib.EasyPopup;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The cart maps use HashMap with Integer keys because they travel as Serializable intent extras
 * ("allGoodsMap", "goods"), which this lint check would otherwise flag.
 */
@SuppressLint("UseSparseArrays")
public class MarketFragment extends YCBaseFragment implements Ads.OnAdsListener {

    /**
     * Value of sortOrder that shows the down arrow; the price toggle alternates between 1 and
     * this, and default sort also sets it.
     */
    public static final int ORDER_TYPE_DESC = 2;
    /**
     * Value of sortType for sales order; 0 is default order and 2 is price order, set in the price
     * listener.
     */
    public static final int SORT_SALES = 1;

    /**
     * Bound fields are package-private because MarketFragment$$ViewBinder, in the same package,
     * assigns them directly.
     */
    @Bind(R.id.tvNoticeMarket)
    TextView mTvNoticeMarket;
    @Bind(R.id.recycler_view_categories)
    ICRecyclerView viewCategories;
    @Bind(R.id.recycler_view)
    ICRecyclerView viewProduct;
    @Bind(R.id.ivBack)
    View ivBack;
    //默认排序
    @Bind(R.id.tvTimeSort)
    TextView tvDefaulSort;
    //销量排序
    @Bind(R.id.tvBuySortMarket)
    TextView tvBuySort;
    //价格排序
    @Bind(R.id.tvPriceSortMarket)
    TextView tvPriceSort;
    @Bind(R.id.lySortPrice)
    View lySortPrice;
    @Bind(R.id.ivSortImg)
    AppCompatImageView ivSortImg;

    @Bind(R.id.lyMarketStand)
    View mLyMarketStand;

    @Bind(R.id.tvNumSizeMarket)
    TextView mTvNumSizeMarket;
    @Bind(R.id.lySort)
    View lySort;
    //购物车
    @Bind(R.id.lvCartMart)
    View mLvCartMart;

    @Bind(R.id.tvPriceMarket)
    TextView mTvPriceMarket;
    //确认点单
    @Bind(R.id.btnOrderBuyMarket)
    TextView mBtnOrderBuyMarket;

    @Bind(R.id.emptyView)
    View emptyView;
    @Bind(R.id.emptyNoShop)
    View emptyNoShop;
    @Bind(R.id.mark)
    View viewMark;
    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.emptyNetWorkError)
    View emptyNetWorkError;
    @Bind(R.id.tvRefreshNetworkError)
    View tvRefreshNetworkError;
    @Bind(R.id.tool_bar)
    Toolbar toolbar;
    @Bind(R.id.tvShopName)
    TextView tvShopName;
    @Bind(R.id.lyDimView)
    FrameLayout lyDimView;

    /**
     * Set each time showGoodsDetailDialog builds its dialog; the dialog's plus and minus listeners
     * read them so the quantity changes show in the dialog.
     */
    private TextView detailCountText;
    private ImageView detailLessView;

    /**
     * Set back to null by the dialog's dismiss listener.
     */
    private Dialog goodsDialog;
    /**
     * Null until loadShopInfo first succeeds, so goToCheckout guards against null when reading
     * isOverpay.
     */
    private MarketInfo marketInfo;
    /**
     * A value above 0 is what lets onCreateView and fetchData start loading. In the search screen
     * it comes from shopInfo's shop_id.
     */
    private int shopId;
    private String shopName;
    private Ads adsHelper = new Ads();
    /**
     * When non-null, the back button returns this pager to page 0 instead of finishing the
     * activity.
     */
    private CustomViewPager viewPager;
    /**
     * Starts as an empty object, so every optString or optBoolean read before the first load
     * returns its default rather than throwing.
     */
    private JSONObject shopInfo = new JSONObject();

    /**
     * Goods id to goods for the category on show. loadGoods may point it at the very map stored in
     * mAllListGoodsMap for that category, so writes here then land in the cart at once.
     */
    private HashMap<Integer, MarketGoods> selectedGoodsMap = new HashMap<>();
    /**
     * The cart: category id, then goods id, then goods with its count in num. Emptied categories
     * are removed, so a size of 0 means an empty cart, which the cart-bar clicks and the search
     * intent rely on.
     */
    public HashMap<Integer, HashMap<Integer, MarketGoods>> mAllListGoodsMap = new HashMap<>();
    /**
     * Goods loaded so far for categoryId across pages; its size is the offset of the next page.
     */
    public ArrayList<MarketGoods> mGoodsList = new ArrayList<>();
    /**
     * Flat list rebuilt from mAllListGoodsMap by showCartPopup; it holds the same goods objects as
     * the maps, which the cart row's minus button relies on.
     */
    private ArrayList<MarketGoods> cartGoods = new ArrayList<>();
    private RecyclerView cartList;
    private CartAdapter cartAdapter;
    private EasyPopup cartPopup;
    private View clearCartView;
    /**
     * Goods whose row was tapped last; showGoodsDetailDialog reads all its data from this field.
     */
    private MarketGoods selectedGoods;
    //起送金额
    private double basePrice;
    /**
     * Replaced by an empty array when the server sends no categories, so the adapter and
     * decoration can call length() without a null check.
     */
    private JSONArray categoryArray = new JSONArray();
    private CategoryAdapter categoryAdapter = new CategoryAdapter();
    private MarketListAdapter productAdapter = new MarketListAdapter();
    /**
     * categoryId 0 means none chosen yet, and loadCategories then takes the first one. sortType is
     * 0, 1 or 2 for default, sales or price order. sortOrder is 0 for unset, 1 for up and
     * ORDER_TYPE_DESC for down.
     */
    private int categoryId, goodsOffset, sortType = 0, sortOrder = 0;
    /**
     * Both start at 0 and are measured once on a pre-draw pass: pagerHeight from the ad pager's
     * width and cartItemHeight from the first bound cart row.
     */
    private int pagerHeight, cartItemHeight;

    /**
     * Shared by all loadGoods calls; a second call with showDialog set overwrites the reference
     * before the first response closes it.
     */
    private ProgressDialog loadingDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ButterKnife.bind must run before setupToolbar and initViews, since both use the bound
        // views at once.
        View view = inflater.inflate(R.layout.fragment_market, container, false);

        ButterKnife.bind(this, view);

        // Visible by default; fetchData with canBack false hides it.
        ivBack.setVisibility(View.VISIBLE);

        setupToolbar();
        initViews();
        // In the search screen, shop and cart come from the activity's extras and the browsing
        // controls are hidden; no network load is started here.
        if (getActivity() instanceof MarketSearchActivity) {
            readShopArguments(getActivity().getIntent().getExtras());
            mTvNoticeMarket.setVisibility(View.GONE);
            viewCategories.setVisibility(View.GONE);
            lySort.setVisibility(View.GONE);
            toolbar.setVisibility(View.GONE);

            // With a cart passed in, the totals are recomputed. Otherwise the button stays
            // disabled and shows the whole minimum, e.g. basePrice 15.5 gives 还差15.5元.
            if (mAllListGoodsMap.size() != 0) {
                updateTotals();
            } else {
                mBtnOrderBuyMarket.setText(MessageFormat.format("还差{0}元", basePrice));
                mBtnOrderBuyMarket.setEnabled(false);
            }
        } else if (shopId > 0) {
            loadShopInfo();
            loadCategories();
        }
        return view;
    }

    /**
     * Inflates the market menu, tints its icons and routes menu taps to dialing the seller,
     * chatting or the search screen. mutate gives each icon its own drawable state, so the colour
     * filter does not spread to other users of the same resource.
     */
    private void setupToolbar() {
        toolbar.inflateMenu(R.menu.market);
        Menu menu = toolbar.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            Drawable drawable = menu.getItem(i).getIcon();
            if (drawable != null) {
                drawable.mutate();
                drawable.setColorFilter(ContextCompat.getColor(mContext, R.color.color_primary), PorterDuff.Mode.SRC_ATOP);
            }
        }
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int itemId = item.getItemId();
                if (itemId == R.id.call_admin_user_center) {
                    // Read at tap time, so before shop info loads this is empty and the empty
                    // branch runs.
                    final String adminMobile = shopInfo.optString("admin_mobile");

                    if (TextUtils.isEmpty(adminMobile)) {
                        SystemUtil.showToast(mContext, "联系卖家失败：卖家未提供联系方式");
                        // Only this branch reports the tap as not handled; every other path
                        // returns true.
                        return false;
                    } else {
                        String message = "是否要拨打：" + adminMobile;
                        SystemUtil.showMtrlDialogEvent(mContext, null, message, "拨打", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (StringUtil.hasText(adminMobile)) {
                                    // The number is dialed here only when the permission check
                                    // passes; otherwise onRequestPermissionsResult handles the
                                    // same ASK_CALL_PHONE code and dials admin_mobile there.
                                    if (SystemUtil.hasPermissionsFromFgm(mContext, MarketFragment.this, new String[]{Manifest.permission.CALL_PHONE}, Constants.RequestCodes.ASK_CALL_PHONE.ordinal())) {
                                        SystemUtil.callMobile(mContext, adminMobile);
                                    }
                                }
                            }
                        });
                    }
                } else if (itemId == R.id.call_admin_chat) {
                    if (shopInfo.optString("admin_qq") != null) {
                        String verifyKey = getString(R.string.text_show_qq_context);
                        TencentUtils.createChat(mContext, verifyKey, shopInfo.optString("admin_qq"));
                    }
                } else if (itemId == R.id.search) {
                    // Hands the search screen the cart (only when non-empty), the minimum amount,
                    // the measured cart row height and the shop JSON; the search screen reads
                    // these in readShopArguments, and its result arrives under 1111.
                    Intent intent = new Intent(mContext, MarketSearchActivity.class);
                    if (mAllListGoodsMap.size() != 0) {
                        intent.putExtra("allGoodsMap", mAllListGoodsMap);
                    }
                    intent.putExtra("base_price", basePrice);
                    intent.putExtra("heightCartItem", cartItemHeight);
                    intent.putExtra("shopInfo", shopInfo.toString());

                    startActivityForResult(intent, 1111);
                }

                return true;
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the bound views and clearCartView, which initViews takes
        // from the popup, already exist when listeners are attached.
        bindListeners();
    }

    /**
     * Needs the view to exist, since it writes ivBack and tvShopName straight away; a shopId of 0
     * or less stores the values and loads nothing.
     */
    public void fetchData(int shopId, String shopName, boolean canBack, CustomViewPager pager) {
        this.shopId = shopId;
        this.shopName = shopName;
        this.viewPager = pager;

        ivBack.setVisibility(canBack ? View.VISIBLE : View.GONE);

        if (shopId > 0) {
            tvShopName.setText(shopName);

            loadShopInfo();
            loadCategories();
        }
    }

    /**
     * Only stores the id; if called before the view exists, onCreateView starts the load.
     */
    public void fetchData(int shopId) {
        this.shopId = shopId;
    }

    // Ads
    @Override
    public void adGetView(Object object, ImageView imageView, int position) {
        // The ad item is used as an image URL through its String.valueOf form.
        ImageLoader.getInstance().displayImage(String.valueOf(object), imageView);
    }

    @Override
    public void onAdsClick(Object object, int position) {

    }

    /**
     * A denied or empty result returns early, before super is called. A granted CALL_PHONE result
     * dials the shop's admin_mobile.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        if (requestCode == Constants.RequestCodes.ASK_CALL_PHONE.ordinal()) {
            SystemUtil.callMobile(mContext, shopInfo.optString("admin_mobile"));
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 11 comes from the goods detail screen and is applied whatever the result code,
        // as long as data is present; num is the count chosen there, as text.
        if (11 == requestCode && data != null) {
            MarketGoods good = (MarketGoods) data.getSerializableExtra("good");
            String num = data.getStringExtra("num");
            setGoodsCountFromText(good, num);
        }
        if (requestCode == 1111 && resultCode == Activity.RESULT_OK && data != null) {
            if (data.hasExtra("allGoodsMap")) {
                // The search screen's cart replaces this one whole. clearCart(false) then does not
                // empty it: it reloads shop info and categories, so the lists rebind against the
                // new map.
                mAllListGoodsMap = (HashMap<Integer, HashMap<Integer, MarketGoods>>) data.getSerializableExtra("allGoodsMap");
                updateTotals();
                clearCart(false);
            }

            // Checkout starts right away when the search screen ended through its order button.
            if (data.hasExtra("isBuyOrder")) {
                goToCheckout();
            }
        }

        //MarketOrderPreviewActivity.class提交订单完毕后返回
        if (requestCode == 1018) {
            boolean isCreateOrder = false;
            if (data != null) {
                isCreateOrder = data.getBooleanExtra("isCreateOrder", false);
            }

            // Only a placed order opens the order list; its return under 1109 then reloads goods
            // and empties the cart.
            if (isCreateOrder) {
                Intent intent = new Intent(mContext, OrderListActivity.class);
                startActivityForResult(intent, 1109);
            }
        }

        //订单列表返回
        if (requestCode == 1109) {
            // Reloads the first page before emptying the cart, so the counts of the previous list
            // are zeroed by clearCart(true) as well.
            loadGoods(true, false, null);
            clearCart(true);
        }
    }

    /* Private Methods */

    private void bindListeners() {
        tvRefreshNetworkError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retrying hides the error and reloads through clearCart(false), which keeps the
                // cart and calls loadShopInfo and loadCategories.
                emptyNetWorkError.setVisibility(View.GONE);
                clearCart(false);
            }
        });

        // 顶部类目排序监听
        tvDefaulSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the sort already active does nothing, so it does not fire a second
                // request.
                if (tvDefaulSort.isSelected()) return;

                sortType = 0;
                sortOrder = ORDER_TYPE_DESC;

                tvDefaulSort.setSelected(true);
                tvBuySort.setSelected(false);
                tvPriceSort.setSelected(false);
                ivSortImg.setImageResource(R.drawable.img_school_paixu);

                loadGoods(true, true, null);
            }
        });
        tvBuySort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tvBuySort.isSelected()) return;

                sortType = SORT_SALES;
                tvBuySort.setSelected(true);
                tvPriceSort.setSelected(false);
                tvDefaulSort.setSelected(false);

                loadGoods(true, true, null);
                sortOrder = 0;
                ivSortImg.setImageResource(R.drawable.img_school_paixu);
            }
        });

        lySortPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cycles the direction: from 0 or 1 it adds one, from ORDER_TYPE_DESC it wraps to
                // 1. So the first tap gives 1 (up), the next gives 2 (down), then 1 again.
                if (sortOrder == ORDER_TYPE_DESC) {
                    sortOrder = 1;
                } else {
                    sortOrder++;
                }

                switch (sortOrder) {
                    case 1:
                        ivSortImg.setImageResource(R.drawable.img_school_up);
                        break;
                    case ORDER_TYPE_DESC:
                        ivSortImg.setImageResource(R.drawable.img_school_down);
                        break;
                }

                // Every price tap selects price order, even when the tab was already active, and
                // reloads page 0 with the new direction.
                sortType = 2;
                tvBuySort.setSelected(false);
                tvDefaulSort.setSelected(false);
                tvPriceSort.setSelected(true);

                loadGoods(true, true, null);
            }
        });

        // 清空购物车
        clearCartView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cart is emptied and the popup closed only after the user confirms.
                SystemUtil.showMtrlDialogEvent(mContext, true, getString(R.string.clearSkepConfirm), null,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                clearCart(true);
                                cartPopup.dismiss();
                            }
                        });
            }
        });
        mLvCartMart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup opens only when the cart has at least one category.
                if (mAllListGoodsMap.size() != 0) {
                    showCartPopup();
                }
            }
        });

        mTvPriceMarket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAllListGoodsMap.size() != 0) {
                    showCartPopup();
                }
            }
        });

        mTvNoticeMarket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, NoticeActivity.class);
                intent.putExtra("content", shopInfo.optString("notice"));
                startActivity(intent);
            }
        });

        mBtnOrderBuyMarket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In the search screen the order is not placed here; the activity's
                // finishWithResult(true) takes over.
                if (getActivity() instanceof MarketSearchActivity) {
                    ((MarketSearchActivity) getActivity()).finishWithResult(true);
                } else {
                    goToCheckout();
                }
            }
        });
    }

    /**
     * Checkout needs a logged-in member with a mobile number. Otherwise it opens login (request
     * 1015) or the bind-mobile dialog, whose success callback does nothing, so the user must tap
     * again. When both are present, it opens the order preview with shop JSON, cart map and
     * overpay flag, and the result returns under 1018.
     */
    private void goToCheckout() {
        if (!Member.getInstance(mContext).isLogin()) {
            startActivityForResult(new Intent(mContext, LoginActivity.class), 1015);
        } else if (!StringUtil.hasText(Member.getInstance(mContext).mobile)) {
            BindMobileUtil.showBindMobileDialog(mContext, new BindMobileUtil.BindMobileCallBack() {
                @Override
                public void bindMobileSuccess() {
                }
            });
        } else {
            Intent intent = new Intent(mContext, MarketOrderPreviewActivity.class);

            intent.putExtra("shop_info", shopInfo.toString());
            intent.putExtra("goods", mAllListGoodsMap);
            // False while marketInfo is still null.
            intent.putExtra("isOverpay", marketInfo != null && marketInfo.isOverpay());

            startActivityForResult(intent, 1018);
        }
    }

    /**
     * Rebuilds cartGoods from the cart maps; rows follow HashMap iteration order, not the order
     * they were added. When the row height is already known, the popup is sized before it shows;
     * otherwise the first bound cart row measures it and calls updateCartPopupHeight.
     */
    private void showCartPopup() {
        cartGoods.clear();

        for (int category_id : mAllListGoodsMap.keySet()) {
            HashMap<Integer, MarketGoods> goodsMap = mAllListGoodsMap.get(category_id);
            for (int goodsId : goodsMap.keySet()) {
                MarketGoods good = goodsMap.get(goodsId);
                cartGoods.add(good);
            }
        }

        if (cartItemHeight != 0) {
            updateCartPopupHeight();
        }

        cartPopup.showAtAnchorView(mLyMarketStand, 1, 0);

        refreshCartList();
    }

    /**
     * With clearAll, empties the cart and resets the bar without a network call. Without it, the
     * cart is kept and shop info and categories are reloaded, which in turn reloads the first
     * goods page.
     */
    private void clearCart(boolean clearAll) {
        if (clearAll) {
            // Counts are reset on the loaded list objects too, because product rows fall back to
            // these objects once the goods are no longer found in the cart maps.
            for (MarketGoods good : mGoodsList) {
                good.setNum(0);
            }

            mAllListGoodsMap.clear();
            selectedGoodsMap.clear();

            mTvNumSizeMarket.setText("0");
            mTvNumSizeMarket.setVisibility(View.GONE);
            mTvPriceMarket.setText(getString(R.string.mark_cart_empty));
            mBtnOrderBuyMarket.setEnabled(false);

            // Same text as the empty-cart state in onCreateView, e.g. basePrice 20 shows 还差20元.
            mBtnOrderBuyMarket.setText(MessageFormat.format("还差{0}元", basePrice));

            refreshCartList();

            categoryAdapter.notifyDataSetChanged();

            // Category and product rows are rebound so their badges and counters drop to zero.
            if (productAdapter != null) productAdapter.notifyDataSetChanged();
        } else {
            loadShopInfo();
            loadCategories();
        }
    }

    /**
     * Creates the cart adapter on first use and only notifies it afterwards; it does nothing while
     * cartList is still null.
     */
    private void refreshCartList() {
        if (cartAdapter == null && cartList != null) {
            cartAdapter = new CartAdapter();
            cartList.setAdapter(cartAdapter);
        } else if (cartAdapter != null) {
            cartAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Wires the back button, the two lists and their decorations, pull-to-refresh and paging, and
     * builds the cart popup. It must run before bindListeners, which needs clearCartView from the
     * popup.
     */
    private void initViews() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewPager == null) {
                    getActivity().finish();
                } else {
                    // Back inside a pager resets the category and empties the cart, so a later
                    // shop starts from its first category.
                    categoryId = 0;
                    clearCart(true);
                    // The pager's flag is turned on just for the switch to page 0 and turned off
                    // again 500 ms later.
                    viewPager.setScanScroll(true);
                    viewPager.setCurrentItem(0);
                    viewPager.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            viewPager.setScanScroll(false);
                        }
                    }, 500L);
                }
            }
        });

        emptyNoShop.setVisibility(View.GONE);
        emptyNetWorkError.setVisibility(View.GONE);
        // 默认
        tvDefaulSort.setSelected(true);

        viewProduct.setAdapter(productAdapter);

        ScrollLayoutManager categoryLayoutManager = new ScrollLayoutManager(mContext);

        viewCategories.setLayoutManager(categoryLayoutManager);
        viewCategories.addItemDecoration(new CategorySpaceDecoration((int) getResources().getDimension(R.dimen.bottom_tool_bar_height)));
        // The product list refuses vertical scrolling while a pull-to-refresh is running.
        viewProduct.setLayoutManager(new WrapContentLinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return !swipeRefreshLayout.isRefreshing();
            }
        });
        viewProduct.setEmptyView(emptyView);
        viewProduct.addItemDecoration(new SpaceDecoration((int) getResources().getDimension(R.dimen.bottom_tool_bar_height)));
        // The search screen gets neither the refresh layout nor pull-to-refresh.
        viewProduct.setSwipeRefreshLayout(getActivity() instanceof MarketSearchActivity ? null : swipeRefreshLayout);
        swipeRefreshLayout.setEnabled(!(getActivity() instanceof MarketSearchActivity));

        viewProduct.setEnableLoadMore(true);
        viewProduct.setActionHandler(new ICRecyclerView.RecyclerActionHandler() {
            @Override
            public void onRefresh() {
                super.onRefresh();
                // Pull-to-refresh reloads shop info and categories after 500 ms; loadCategories
                // then reloads goods from offset 0 and keeps the chosen category.
                viewProduct.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadShopInfo();
                        loadCategories();
                    }
                }, 500L);
            }

            @Override
            public void onLoadMore() {
                super.onLoadMore();

                viewProduct.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Load more asks for the next page, starting at the current size of
                        // mGoodsList.
                        loadGoods(false, false, null);
                    }
                }, 500L);
            }
        });

        mTvNumSizeMarket.setVisibility(View.GONE);
        mBtnOrderBuyMarket.setEnabled(false);

        // Cart Popup
        View cartPopupView = LayoutInflater.from(mContext).inflate(R.layout.market_cart, null);

        // The cart popup fills the width, wraps its height until updateCartPopupHeight sets it,
        // and dims lyDimView to 0.2 while shown.
        cartPopup = new EasyPopup(mContext)
                .setContentView(cartPopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setAnimationStyle(R.style.BottomShowPopAnim)
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.2f)
                .setDimView(lyDimView)
                .setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {

                    }
                })
                .createPopup();

        cartList = (RecyclerView) cartPopup.getView(R.id.lvMartCart);
        clearCartView = cartPopup.getView(R.id.tvClearMartCar);
        cartList.setLayoutManager(new LinearLayoutManager(mContext));
    }

    /**
     * A null bundle leaves every field as it was. Invalid shop JSON keeps the previous shopInfo
     * and shopId. A missing base_price sets basePrice to 0.0, since Bundle.getDouble defaults to
     * 0.0.
     */
    private void readShopArguments(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        if (bundle.containsKey("allGoodsMap")) {
            mAllListGoodsMap = (HashMap<Integer, HashMap<Integer, MarketGoods>>) bundle.getSerializable("allGoodsMap");
        }
        if (bundle.containsKey("shopInfo")) {
            String strShopInfo = bundle.getString("shopInfo");
            try {
                shopInfo = new JSONObject(strShopInfo);
                shopId = shopInfo.optInt("shop_id");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        basePrice = bundle.getDouble("base_price");
    }

    /**
     * Fetches the shop for shopId. On success it stores the raw JSON and a Gson-parsed MarketInfo,
     * fills name, minimum and notice, and rebuilds the menu; null data shows the no-shop state. It
     * then starts a user lookup for chat_admin_id, whose callbacks do nothing.
     */
    private void loadShopInfo() {
        APISchoolMarket.schoolMarketInfo(mContext, shopId, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onSuccess(Object tag, Object data) {
                if (data == null) {
                    showEmptyState(true);
                    return;
                }

                shopInfo = (JSONObject) data;

                marketInfo = ICGson.getInstance().fromJson(shopInfo.toString(), new TypeToken<MarketInfo>() {
                }.getType());

                tvShopName.setText(marketInfo.getShop_name());

                basePrice = shopInfo.optDouble("base_price");
                mTvNoticeMarket.setText(shopInfo.optString("notice"));

                // The button text is replaced only while the cart is empty and the button
                // disabled; otherwise updateTotals owns that text.
                if (!mBtnOrderBuyMarket.isEnabled() && mAllListGoodsMap.size() == 0) {
                    mBtnOrderBuyMarket.setText(MessageFormat.format("还差{0}元", basePrice));
                }

                refreshToolbarMenu();

                String chatAdminId = shopInfo.optString("chat_admin_id");
                if (chatAdminId == null || chatAdminId.equals("")) {
                    return;
                }

                ArrayList<String> userIds = new ArrayList<>();
                userIds.add(chatAdminId);
                ApiUserCenterRequest.getBatchUserInfo(mContext, userIds, new ICHttpManager.HttpServiceRequestCallBack() {
                    @Override
                    public void onSuccess(Object tag, Object data) {
                    }

                    @Override
                    public void onFailure(Object tag, Object data) {

                    }
                });
            }

            @Override
            public void onFailure(Object tag, Object data) {
                // Only failures whose detail contains 网络请求失败 show the retry view; any other
                // failure leaves the screen as it was.
                if (data != null) {
                    JSONObject result = (JSONObject) data;
                    String detail = result.optString("detail");
                    if (detail != null && detail.contains("网络请求失败")) {
                        emptyNetWorkError.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Rebuilds the menu from shopInfo. The variant with the chat item is used when admin_qq is
     * present. The old items are cleared first so they do not stack up, and the new icons are
     * tinted again because they are new drawables.
     */
    private void refreshToolbarMenu() {
        toolbar.getMenu().clear();

        if (!TextUtils.isEmpty(shopInfo.optString("admin_qq"))) {
            toolbar.inflateMenu(R.menu.market_has_admin_chat);
        } else {
            toolbar.inflateMenu(R.menu.market);
        }

        Menu menu = toolbar.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            Drawable drawable = menu.getItem(i).getIcon();
            if (drawable != null) {
                drawable.mutate();
                drawable.setColorFilter(ContextCompat.getColor(mContext, R.color.color_primary), PorterDuff.Mode.SRC_ATOP);
            }
        }
    }

    private void loadCategories() {
        // No blocking progress dialog is shown while pull-to-refresh already shows its own
        // indicator.
        final ProgressDialog progressDialog = swipeRefreshLayout.isRefreshing() ? null : SystemUtil.showCircleProgress(mContext);

        APISchoolMarket.schoolMarketCatetoriesById(mContext, shopId, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onSuccess(Object tag, Object data) {
                SystemUtil.closeDialog(mContext, progressDialog);

                if (data != null) {
                    showEmptyState(false);

                    JSONObject result = (JSONObject) data;

                    categoryArray = result.optJSONArray("categories");
                    if (categoryArray == null) {
                        categoryArray = new JSONArray();
                    }
                    // The first category is taken only when none is chosen, so a reload keeps the
                    // user's category.
                    if (categoryId == 0 && categoryArray.length() > 0) {
                        categoryId = categoryArray.optJSONObject(0).optInt("category_id");
                    }
                    // Setting the adapter again rebinds every category row against the new array
                    // and the current cart.
                    viewCategories.setAdapter(categoryAdapter);
                    loadGoods(true, true, null);

                } else {
                    showEmptyState(true);
                }
            }

            @Override
            public void onFailure(Object tag, Object data) {
                SystemUtil.closeDialog(mContext, progressDialog);
                SystemUtil.showFailureDialog(mContext, data);
            }
        });
    }

    private void showEmptyState(boolean show) {
        if (show) {
            emptyNoShop.setVisibility(View.VISIBLE);
            viewMark.setVisibility(View.GONE);
        } else {
            emptyNoShop.setVisibility(View.GONE);
            viewMark.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the goods request from categoryId, sortType and sortOrder as they stand at call time.
     * refresh starts at offset 0; otherwise it starts at the list size. requestOffset is captured
     * so the callback knows whether it answered a first page, even if another call has changed
     * goodsOffset meanwhile.
     */
    void loadGoods(boolean refresh, boolean showDialog, String keyword) {
        goodsOffset = refresh ? 0 : mGoodsList.size();
        final int requestOffset = goodsOffset;

        if (showDialog) {
            loadingDialog = SystemUtil.showCircleProgress(getActivity());
        }

        APISchoolMarket.schoolMarketGoodsByCategoryId(mContext, shopId, goodsOffset, categoryId, sortType, sortOrder, keyword, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onSuccess(Object tag, Object data) {
                SystemUtil.closeDialog(mContext, loadingDialog);

                swipeRefreshLayout.setRefreshing(false);
                viewProduct.showEmptyView(false);

                // An empty first page shows the empty view; an empty later page just stops.
                if (data == null && requestOffset == 0) {
                    viewProduct.showEmptyView(true);
                    return;
                }

                if (data == null) return;

                // Points selectedGoodsMap at the cart entry of the category being shown, so count
                // changes write into the cart. A category with nothing in the cart gets a fresh
                // map, so the previous category's picks do not carry over.
                if (mAllListGoodsMap.containsKey(categoryId)) {
                    selectedGoodsMap = mAllListGoodsMap.get(categoryId);
                } else if (selectedGoodsMap.size() != 0) {
                    selectedGoodsMap = new HashMap<>();
                }

                JSONObject result = (JSONObject) data;
                int total_count = result.optInt("total_count");

                JSONArray goodsJSONArray = result.optJSONArray("goods");
                List<MarketGoods> goodsList = new Gson().fromJson(goodsJSONArray.toString(), new TypeToken<List<MarketGoods>>() {
                }.getType());

                // A first page replaces the list and scrolls to the top; later pages append.
                if (requestOffset == 0) {
                    mGoodsList.clear();
                }

                mGoodsList.addAll(goodsList);

                productAdapter.notifyDataSetChanged();

                if (requestOffset == 0) {
                    viewProduct.scrollToPosition(0);
                }

                // Compares the loaded size with the server's total_count, e.g. 25 of 25 loaded
                // shows no more data, while 20 of 25 keeps load more on.
                if (mGoodsList.size() >= total_count) {
                    viewProduct.showNoMoreData();
                } else {
                    viewProduct.showLoadMore();
                }
            }

            @Override
            public void onFailure(Object tag, Object data) {
                swipeRefreshLayout.setRefreshing(false);
                SystemUtil.closeDialog(mContext, loadingDialog);

                SystemUtil.showFailureDialog(mContext, data);
            }
        });
    }

    /**
     * Sizes the popup for at most four rows plus common_row_height. For example, 6 goods with 120
     * px rows and a 48 px extra give 4 × 120 + 48 = 528 px. A popup already showing is re-laid out
     * at its anchor; a hidden one just gets the new height.
     */
    private void updateCartPopupHeight() {
        int height;
        if (cartGoods.size() > 4) {
            height = cartItemHeight * 4;
        } else {
            height = cartItemHeight * cartGoods.size();
        }

        if (cartPopup.isShowing()) {
            cartPopup.updateLocation(ViewGroup.LayoutParams.MATCH_PARENT, (int) (height + getResources().getDimension(R.dimen.common_row_height)), mLyMarketStand, 1, 0, 0, 0);
        } else {
            cartPopup.getPopupWindow().setHeight((int) (height + getResources().getDimension(R.dimen.common_row_height)));
        }
    }

    /**
     * Builds a quantity dialog for selectedGoods, which must be set before the call. Its plus and
     * minus buttons reuse increaseGoodsCount and decreaseGoodsCount with the dialog's own views,
     * and closing it rebinds the product list so the rows pick up the new count.
     */
    private void showGoodsDetailDialog() {
        goodsDialog = new Dialog(mContext);

        goodsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                productAdapter.notifyDataSetChanged();
                goodsDialog = null;
            }
        });

        goodsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        goodsDialog.setContentView(R.layout.activity_market_details_goods);
        goodsDialog.setCanceledOnTouchOutside(true);
        goodsDialog.findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SystemUtil.closeDialog(getActivity(), goodsDialog);
            }
        });
        // Ad
        final AutoScrollViewPager scrollViewPager = (AutoScrollViewPager) goodsDialog.findViewById(R.id.adViewPager);
        CircleIndicator circleIndicator = (CircleIndicator) goodsDialog.findViewById(R.id.vpIndicator);
        TextView tvTitle = (TextView) goodsDialog.findViewById(R.id.tvTitleMarketDetail);
        TextView tvCount = (TextView) goodsDialog.findViewById(R.id.tvLimitCount);
        View dividerView = goodsDialog.findViewById(R.id.limitLine);
        TextView tvSales = (TextView) goodsDialog.findViewById(R.id.tvBuyCount);
        TextView content = (TextView) goodsDialog.findViewById(R.id.tvContentMarketDetail);
        TextView tvPrice = (TextView) goodsDialog.findViewById(R.id.tvPriceMarketDetail);
        TextView originalPrice = (TextView) goodsDialog.findViewById(R.id.original_price);
        detailLessView = (ImageView) goodsDialog.findViewById(R.id.tvLessMarketDetail);
        detailCountText = (TextView) goodsDialog.findViewById(R.id.tvNumSizeMarketDetail);
        ImageView add = (ImageView) goodsDialog.findViewById(R.id.tvAddMarketDetail);

        detailLessView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                decreaseGoodsCount(selectedGoods, detailLessView, detailCountText);
            }
        });
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                increaseGoodsCount(selectedGoods, detailLessView, detailCountText);
            }
        });

        goodsDialog.show();

        if (selectedGoods.getPics() != null) {
            // The ad pager is filled only when the goods has pictures; it is still sized to a
            // square below.
            adsHelper.initAd(this, selectedGoods.getPics(), circleIndicator, scrollViewPager, mContext);
        }

        setupAdPager(scrollViewPager);

        tvTitle.setText(selectedGoods.getName());
        content.setText(selectedGoods.getDescription());
        tvPrice.setText(getString(R.string.RMB) + String.valueOf(selectedGoods.getPrice()));
        tvSales.setText(String.format("已售%s", selectedGoods.getBuycount()));
        tvCount.setText(String.format("限购%s件", selectedGoods.getAble_buycount()));
        // The limit label and its divider show only when able_buycount is above 0.
        tvCount.setVisibility(selectedGoods.getAble_buycount() > 0 ? View.VISIBLE : View.GONE);
        dividerView.setVisibility(selectedGoods.getAble_buycount() > 0 ? View.VISIBLE : View.GONE);

        if (selectedGoods.getOriginal_price() > 0.0d) {
            originalPrice.setVisibility(View.VISIBLE);
            originalPrice.setText(String.format("%s%s", getString(R.string.RMB), StringUtil.getDoubleNum(selectedGoods.getOriginal_price())));
            originalPrice.getPaint().setFlags(originalPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            originalPrice.setVisibility(View.GONE);
        }

        detailCountText.setText(String.valueOf(selectedGoods.getNum()));

        // Quantity buttons stay only when stock is above 0 and the shop is not resting. A count of
        // 0 also hides the count and minus. Otherwise the count text turns into a grey 已售空 or 休息中
        // label and both buttons are hidden.
        boolean restStatus = shopInfo.optBoolean("is_resting");
        if (selectedGoods.getStore() > 0 && !restStatus) {
            if (selectedGoods.getNum() == 0) {
                detailCountText.setVisibility(View.GONE);
                detailLessView.setVisibility(View.GONE);
                detailCountText.setTextColor(ContextCompat.getColor(mContext, R.color.color_primary));
            }
        } else {
            detailCountText.setText(selectedGoods.getStore() <= 0 ? "已售空" : "休息中");
            detailCountText.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_hint));
            detailLessView.setVisibility(View.GONE);
            add.setVisibility(View.GONE);
        }
    }

    /**
     * Makes the pager square, with height equal to its width. The width is measured on the first
     * pre-draw pass and kept in pagerHeight for later dialogs. Returning false skips that frame,
     * so the pager is drawn only after its new height applies.
     */
    private void setupAdPager(final AutoScrollViewPager pager) {
        if (pagerHeight != 0) {
            pager.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, pagerHeight));
        } else {
            ViewTreeObserver vto = pager.getViewTreeObserver();
            vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    pagerHeight = pager.getWidth();
                    pager.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, pagerHeight));
                    pager.setTag(true);
                    pager.getViewTreeObserver().removeOnPreDrawListener(this);
                    return false;
                }
            });
        }
    }

    /**
     * The new count comes from StringUtil.marketNumSizeChange on tvNum and is stored on the goods.
     * At 0 the goods leaves selectedGoodsMap and its cart category, and the category itself goes
     * once it is empty. The local categoryId is the goods' own category, so rows outside the shown
     * category are removed from the right entry.
     */
    private void decreaseGoodsCount(MarketGoods goods, ImageView tvLess, TextView tvNum) {
        int id = goods.getGoods_id();
        int categoryId = goods.getCategory_id();
        int count = StringUtil.marketNumSizeChange(false, tvNum);
        goods.setNum(count);
        selectedGoodsMap.put(id, goods);

        if (count == 0) {
            selectedGoodsMap.remove(id);

            tvLess.setVisibility(View.GONE);
            tvNum.setVisibility(View.GONE);

            if (mAllListGoodsMap.containsKey(categoryId)) {
                HashMap<Integer, MarketGoods> thisCategoryGoods = mAllListGoodsMap.get(categoryId);
                thisCategoryGoods.remove(id);

                if (thisCategoryGoods.size() == 0) {
                    mAllListGoodsMap.remove(categoryId);
                }
            }
        }

        // Copies the remaining picks into the cart before the category badges and the totals are
        // recomputed from it.
        syncSelectedGoods();
        categoryAdapter.notifyDataSetChanged();
        updateTotals();
    }

    /**
     * Checks run on the count shown before the increment. A count of 40 is refused outright; so is
     * reaching stock, which is remaining_count for promotion goods, then the promotion maximum
     * when it is not 0, then able_buycount. For example, stock 3 with 3 shown gives the store_not
     * toast and changes nothing. An able_buycount of 0 refuses every add.
     */
    private void increaseGoodsCount(MarketGoods goods, ImageView tvLess, TextView tvNum) {
        String countStr = tvNum.getText().toString();
        int goods_id = goods.getGoods_id();
        int store_count = goods.getIs_promotion() == 1 ? goods.getRemaining_count() : goods.getStore();
        int ableByCount = goods.getMax_promotion_count();
        int limitCount = goods.getAble_buycount();

        if (StringUtil.hasText(countStr)) {
            Integer count = Integer.valueOf(countStr);

            if (count == 40) {
                SystemUtil.showToast(mContext, R.string.product_max_size);
                return;
            }
            if (count == store_count) {
                SystemUtil.showToast(mContext, R.string.store_not);
                return;
            }
            if (ableByCount != 0 && count == ableByCount) {
                SystemUtil.showToast(mContext, "该商品限购" + count + "件");
                return;
            }

            if (count == limitCount) {
                SystemUtil.showToast(mContext, getString(R.string.ableBuy) + count + "件");
                return;
            }
        }

        if (limitCount == 0) {
            SystemUtil.showToast(mContext, "您已达到购买上限");
            return;
        }

        goods.setNum(StringUtil.marketNumSizeChange(true, tvNum));
        // Goods of the shown category go through selectedGoodsMap and syncSelectedGoods. Goods of
        // other categories, such as those added from the cart popup, are written straight into
        // their cart entry.
        if (goods.getCategory_id() == categoryId) {
            selectedGoodsMap.put(goods_id, goods);
        } else {
            HashMap<Integer, MarketGoods> categoryGoods = mAllListGoodsMap.get(goods.getCategory_id());
            if (categoryGoods == null) categoryGoods = new HashMap<>();
            categoryGoods.put(goods_id, goods);
            mAllListGoodsMap.put(goods.getCategory_id(), categoryGoods);
        }

        tvLess.setVisibility(View.VISIBLE);
        tvNum.setVisibility(View.VISIBLE);

        syncSelectedGoods();
        if (categoryAdapter != null) {
            categoryAdapter.notifyDataSetChanged();
        }

        updateTotals();
    }

    /**
     * Copies selectedGoodsMap into the cart under the category of each goods. An empty
     * selectedGoodsMap writes nothing.
     */
    private void syncSelectedGoods() {
        // Any goods left in selectedGoodsMap with num 0 would be written back into the cart, so
        // callers remove zero counts before calling this.
        int category_id = -1;
        HashMap<Integer, MarketGoods> tempGoodsMap = new HashMap<>();
        MarketGoods goods;
        for (int key : selectedGoodsMap.keySet()) {
            goods = selectedGoodsMap.get(key);
            category_id = goods.getCategory_id();

            if (mAllListGoodsMap.containsKey(category_id)) {
                tempGoodsMap = mAllListGoodsMap.get(category_id);
            } else {
                tempGoodsMap = new HashMap<>();
            }

            tempGoodsMap.put(key, goods);
            mAllListGoodsMap.put(category_id, tempGoodsMap);
        }
    }

    /**
     * Sums count, the amount to pay and the amount at list price over the whole cart, then updates
     * badge, price and order button. Promotion goods pay promotion_price, but only the list price
     * counts toward basePrice. For example, A at 10 (promotion 8) × 2 and B at 5 × 1 give count 3,
     * amount 21 and list amount 25. With basePrice 30 the button is disabled and reads 还差5元; with
     * basePrice 20 it is enabled.
     */
    private void updateTotals() {
        int count = 0;
        double amount = 0;
        double baseCount = 0;

        for (int category_id : mAllListGoodsMap.keySet()) {
            HashMap<Integer, MarketGoods> goodsMap = mAllListGoodsMap.get(category_id);
            MarketGoods goods;
            for (int goodId : goodsMap.keySet()) {
                goods = goodsMap.get(goodId);
                count += Integer.valueOf(goods.getNum());

                double price = (goods.getIs_promotion() == 1) ? goods.getPromotion_price() : goods.getPrice();
                double baseprice_ = goods.getPrice();

                amount = Utils.getDoubleNum(price * goods.getNum() + amount);
                baseCount = Utils.getDoubleNum(baseprice_ * goods.getNum() + baseCount);
            }
        }

        String numSize = String.valueOf(count);
        // Pads the badge text so short counts look wider, e.g. 7 becomes "  7  " and 12 becomes "
        // 12 ".
        if (count < 10) {
            mTvNumSizeMarket.setText("  " + numSize + "  ");
        } else {
            mTvNumSizeMarket.setText(" " + numSize + " ");
        }

        mTvNumSizeMarket.setVisibility(count == 0 ? View.GONE : View.VISIBLE);

        mTvPriceMarket.setText(amount == 0 ? getString(R.string.mark_cart_empty)
                : getString(R.string.RMB) + StringUtil.getDoubleNum(amount));

        // The comparison is strict, so a list amount equal to basePrice already enables ordering.
        if (basePrice > baseCount) {
            mBtnOrderBuyMarket.setEnabled(false);
            baseCount = Utils.getDoubleNum(basePrice - baseCount);

            mBtnOrderBuyMarket.setText(MessageFormat.format("还差{0}元", baseCount));
        } else {
            mBtnOrderBuyMarket.setEnabled(true);
            mBtnOrderBuyMarket.setText(getString(R.string.market_pay_order));
        }
    }

    /**
     * Applies a count chosen on the detail screen. The checks of increaseGoodsCount apply to the
     * count beyond each bound; a count of 0 takes the goods out of the cart.
     */
    private void setGoodsCountFromText(MarketGoods goods, String getNum) {
        // Unlike increaseGoodsCount, this compares the new count with each bound using >, and its
        // messages quote the bound. For example, 5 against stock 3 gives store_not and leaves
        // everything unchanged. Empty text skips these checks and sets the count to 0.
        int id = goods.getGoods_id();
        int store_count = goods.getIs_promotion() == 1 ? goods.getRemaining_count() : goods.getStore();
        int ableByCount = goods.getMax_promotion_count();
        int limitCount = goods.getAble_buycount();

        if (StringUtil.hasText(getNum)) {
            Integer count = Integer.valueOf(getNum);
            if (count > 40) {
                SystemUtil.showToast(mContext, R.string.product_max_size);
                return;
            }
            if (count > store_count) {
                SystemUtil.showToast(mContext, R.string.store_not);
                return;
            }
            if (ableByCount != 0 && count > ableByCount) {
                SystemUtil.showToast(mContext, "该商品限购" + ableByCount + "件");
                return;
            }
            if (count > limitCount) {
                SystemUtil.showToast(mContext, getString(R.string.ableBuy) + limitCount + "件");
                return;
            }
        }

        if (limitCount == 0) {
            SystemUtil.showToast(mContext, "您已达到购买上限");
            return;
        }

        goods.setNum(StringUtil.hasText(getNum) ? Integer.valueOf(getNum) : 0);
        selectedGoodsMap.put(id, goods);
        if (goods.getNum() == 0) {
            selectedGoodsMap.remove(id);
            HashMap<Integer, MarketGoods> categoryGoods = mAllListGoodsMap.get(goods.getCategory_id());
            if (categoryGoods != null) {
                categoryGoods.remove(id);
                if (categoryGoods.size() == 0) mAllListGoodsMap.remove(goods.getCategory_id());
            }
        }

        syncSelectedGoods();

        if (categoryAdapter != null) {
            categoryAdapter.notifyDataSetChanged();
        }
        // Product rows look goods up in the cart by category and goods id, so they show the count
        // of the goods object returned here.
        productAdapter.notifyDataSetChanged();

        updateTotals();
    }


    /* Nested Adapters */

    class CategoryAdapter extends ICRecyclerAdapter {

        @Override
        public int getBasicItemCount() {
            return categoryArray.length();
        }

        @Override
        public int getBasicItemViewType(int position) {
            return 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_market_species, parent, false);  //ViewHolder创建的itemView
            return new CategoriesViewHolder(view);
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof CategoriesViewHolder) {
                CategoriesViewHolder viewHolder = (CategoriesViewHolder) holder;
                JSONObject category_name = categoryArray.optJSONObject(position);
                int category_id = category_name.optInt("category_id");
                if (category_id == categoryId) {
                    // The selected row is disabled, so its click listener does not fire and
                    // tapping the current category does not reload it.
                    viewHolder.itemView.setEnabled(false);
                    viewHolder.itemView.setBackgroundColor(ContextCompat.getColor(mContext, android.R.color.white));
                    viewHolder.tvSpecies.setTextColor(ContextCompat.getColor(mContext, R.color.color_primary));
                    viewHolder.verticalLine.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.itemView.setEnabled(true);
                    viewHolder.itemView.setBackgroundColor(ContextCompat.getColor(mContext, android.R.color.transparent));
                    viewHolder.tvSpecies.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_secondary));
                    viewHolder.verticalLine.setVisibility(View.GONE);
                }

                viewHolder.tvSpecies.setText(category_name.optString("name"));

                if (mAllListGoodsMap.containsKey(category_id)) {
                    HashMap<Integer, MarketGoods> goodsMap = mAllListGoodsMap.get(category_id);
                    int num = 0;
                    MarketGoods marketGoods;
                    for (int id : goodsMap.keySet()) {
                        marketGoods = goodsMap.get(id);
                        num += marketGoods.getNum();
                    }

                    viewHolder.tvNum.setText(String.valueOf(num));
                    viewHolder.tvNum.setVisibility(num != 0 ? View.VISIBLE : View.GONE);
                } else {
                    viewHolder.tvNum.setVisibility(View.GONE);
                }
            }
        }

        /**
         * A tap disables the row at once so a quick second tap is ignored. It then clears the
         * goods list, takes the category id at the row's adapter position and rebinds the
         * categories so the selection moves. Finally it loads that category's first page with a
         * dialog.
         */
        class CategoriesViewHolder extends RecyclerView.ViewHolder {
            /**
             * Holds the same view as the inherited itemView.
             */
            View itemView;

            @Bind(R.id.tvItemMarketSpecies)
            TextView tvSpecies;
            @Bind(R.id.tvMarketSpeciesNum)
            TextView tvNum;
            @Bind(R.id.lineCategory)
            View verticalLine;

            CategoriesViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);

                this.itemView = itemView;

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        viewProduct.hideLoadMore();

                        view.setEnabled(false);

                        int position = getAdapterPosition();
                        if (mGoodsList != null) {
                            mGoodsList.clear();
                        }

                        categoryId = categoryArray.optJSONObject(position).optInt("category_id");

                        categoryAdapter.notifyDataSetChanged();
                        loadGoods(true, true, null);
                    }
                });
            }
        }
    }

    class MarketListAdapter extends ICRecyclerAdapter {
        @Override
        public int getBasicItemCount() {
            return mGoodsList.size();
        }

        @Override
        public int getBasicItemViewType(int position) {
            return 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_market_product, parent, false);
            return new ProductViewHolder(view);
        }

        /**
         * Resolves which goods object a row shows: first the list item, then the cart entry with
         * the same category and goods id, then the selectedGoodsMap entry with that id. The
         * counter and the plus and minus buttons then act on the cart's own object. A row tap
         * still opens the detail screen with the plain list item.
         */
        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof ProductViewHolder) {
                final ProductViewHolder productHolder = (ProductViewHolder) holder;
                MarketGoods goods = mGoodsList.get(position);
                int promotionGoodsId;
                int category_id = goods.getCategory_id();

                if (mAllListGoodsMap.containsKey(category_id)) {
                    HashMap<Integer, MarketGoods> goodsMap = mAllListGoodsMap.get(category_id);
                    if (goodsMap.containsKey(goods.getGoods_id())) {
                        goods = goodsMap.get(goods.getGoods_id());
                    }
                }

                boolean isPromotion = (goods.getIs_promotion() == 1);

                // Goods, promotion ones too, are kept in selectedGoodsMap under goods_id.
                promotionGoodsId = goods.getGoods_id();

                if (selectedGoodsMap.containsKey(promotionGoodsId)) {
                    goods = selectedGoodsMap.get(promotionGoodsId);
                }

                // A count above 0 shows minus and count; otherwise both are hidden and the text is
                // reset to 0, since holders are reused.
                final int count = goods.getNum();
                if (count > 0) {
                    productHolder.tvLess.setVisibility(View.VISIBLE);
                    productHolder.tvNum.setVisibility(View.VISIBLE);
                    productHolder.tvNum.setText(String.valueOf(count));
                } else {
                    productHolder.tvLess.setVisibility(View.GONE);
                    productHolder.tvNum.setVisibility(View.GONE);

                    productHolder.tvNum.setText("0");
                }

                double price = goods.getPrice();
                int maxCount;

                if (isPromotion) { //是活动商品
                    price = goods.getPromotion_price();
                    maxCount = goods.getRemaining_count();
                } else {
                    maxCount = goods.getStore();
                }

                // maxCount is remaining_count for promotion goods and store otherwise. Plus is
                // hidden when maxCount is 0 or the shop is resting, and the sold-out marker shows
                // only at 0.
                productHolder.tvAdd.setVisibility(maxCount != 0 && !shopInfo.optBoolean("is_resting") ? View.VISIBLE : View.GONE);
                productHolder.tvEmptyCount.setVisibility(maxCount == 0 ? View.VISIBLE : View.GONE);

                boolean chatStatus = shopInfo.optBoolean("is_resting");
                // A resting shop turns the count into a grey 休息中 label. The else branch restores
                // padding, colour and size, because a reused holder may still carry the resting
                // style.
                if (chatStatus) {
                    productHolder.tvNum.setText("休息中");
                    productHolder.tvNum.setPadding(0, 0, (int) getResources().getDimension(R.dimen.margin_16dp), 0);
                    productHolder.tvNum.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_hint));
                    productHolder.tvNum.setVisibility(View.VISIBLE);
                    productHolder.tvNum.setTextSize(13);
                } else {
                    productHolder.tvNum.setPadding(0, 0, 0, 0);
                    productHolder.tvNum.setTextColor(ContextCompat.getColor(mContext, R.color.color_primary));
                    productHolder.tvNum.setTextSize(20);
                }


                // Without a picture, no load is started and the image view is hidden.
                if (StringUtil.hasText(goods.getPic())) {
                    ImageLoader.getInstance().displayImage(goods.getPic(), productHolder.ivMarketItem);
                }

                productHolder.ivMarketItem.setVisibility(StringUtil.hasText(goods.getPic()) ? View.VISIBLE : View.GONE);

                boolean isBuy = StringUtil.hasText(goods.getBuycount());
                productHolder.tvSales.setVisibility(isBuy ? View.VISIBLE : View.GONE);
                productHolder.tvSales.setText(MessageFormat.format("已售{0}", goods.getBuycount()));
                productHolder.tvTitle.setText(goods.getName());
                productHolder.tvPrice.setText(String.format("%s%s", MarketFragment.this.getString(R.string.RMB), StringUtil.getDoubleNum(price)));

                if (goods.getOriginal_price() > 0) {
                    productHolder.tvOriginalPrice.setVisibility(View.VISIBLE);
                    productHolder.tvOriginalPrice.setText(String.format("%s%s",
                            MarketFragment.this.getString(R.string.RMB), StringUtil.getDoubleNum(goods.getOriginal_price())));
                    productHolder.tvOriginalPrice.getPaint().setFlags(productHolder.tvOriginalPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                } else {
                    productHolder.tvOriginalPrice.setVisibility(View.GONE);
                }

                productHolder.tvNote.setText(goods.getDescription());
                productHolder.ivLimitLine.setVisibility(goods.getAble_buycount() > 0 ? View.VISIBLE : View.GONE);
                productHolder.tvLimitCount.setVisibility(goods.getAble_buycount() > 0 ? View.VISIBLE : View.GONE);
                productHolder.tvLimitCount.setText(String.format("限购%s件", goods.getAble_buycount()));
                // Final copy of the resolved goods, so the plus and minus listeners act on the
                // same object the row shows.
                final MarketGoods blockGoods = goods;
                productHolder.tvAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        increaseGoodsCount(blockGoods, productHolder.tvLess, productHolder.tvNum);
                    }
                });
                productHolder.tvLess.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        decreaseGoodsCount(blockGoods, productHolder.tvLess, productHolder.tvNum);
                    }
                });
                productHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position was fixed at bind time, and the list may have shrunk since, for
                        // example after a category switch cleared it.
                        if (position >= mGoodsList.size()) return;

                        selectedGoods = mGoodsList.get(position);
                        Intent intent = new Intent(mContext, MarketDetailsGoodsActivity.class);
                        intent.putExtra("good", selectedGoods);
                        intent.putExtra("shop_info", shopInfo.toString());
                        intent.putExtra("marketInfo", marketInfo);
                        startActivityForResult(intent, 11);
                    }
                });
            }

        }

        class ProductViewHolder extends RecyclerView.ViewHolder {
            View itemView;

            @Bind(R.id.ivMarketItem)
            ImageView ivMarketItem;
            @Bind(R.id.tvTitleMarketItem)
            TextView tvTitle;
            @Bind(R.id.tvPriceMarketItem)
            TextView tvPrice;
            @Bind(R.id.tvOriginalPrice)
            TextView tvOriginalPrice;
            @Bind(R.id.tvLessMarketItem)
            ImageView tvLess;
            @Bind(R.id.tvAddMarketItem)
            ImageView tvAdd;
            @Bind(R.id.tvNumSizeMarketItem)
            TextView tvNum;
            @Bind(R.id.tvProductNoteMarketItem)
            TextView tvNote;
            @Bind(R.id.tvLimitCount)
            TextView tvLimitCount;
            @Bind(R.id.ivLimitLine)
            View ivLimitLine;
            @Bind(R.id.tvEmptyCount)
            View tvEmptyCount;
            @Bind(R.id.tvSalesMarkItem)
            TextView tvSales;

            ProductViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                this.itemView = itemView;
            }
        }
    }

    /**
     * Lists cartGoods in the popup. The first bound row measures cartItemHeight and resizes the
     * popup. Promotion rows show the list price struck through beside the promotion price. Plus
     * reuses increaseGoodsCount; minus lowers the count itself and, at 0, takes the goods out of
     * the popup list and the cart maps.
     */
    private class CartAdapter extends ICRecyclerAdapter {
        @Override
        public int getBasicItemCount() {
            return cartGoods.size();
        }

        @Override
        public int getBasicItemViewType(int position) {
            return 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_mart_cart, parent, false);
            return new CartViewHolder(view);
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof CartViewHolder) {
                final CartViewHolder cartHolder = (CartViewHolder) holder;

                // Measured only while the height is unknown; the listener removes itself after the
                // first pass.
                if (cartItemHeight == 0) {
                    cartHolder.itemView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            cartItemHeight = cartHolder.itemView.getHeight();
                            cartHolder.itemView.getViewTreeObserver().removeOnPreDrawListener(this);
                            updateCartPopupHeight();

                            return false;
                        }
                    });
                }

                final MarketGoods goods = cartGoods.get(position);
                double price = goods.getPrice();
                boolean isPromotion = (goods.getIs_promotion() == 1);

                cartHolder.tvCancelPrice.setVisibility(isPromotion ? View.VISIBLE : View.GONE);
                cartHolder.tvCancelPrice.setText(MessageFormat.format("¥{0}", goods.getPrice()));
                cartHolder.tvCancelPrice.setPaintFlags(cartHolder.tvCancelPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                double realPrice = (isPromotion) ? goods.getPromotion_price() : price;

                cartHolder.tvPrice.setText(String.format("%s%s", getString(R.string.RMB), StringUtil.getDoubleNum(realPrice)));
                cartHolder.tvGoodsName.setText(goods.getName());
                cartHolder.tvNum.setText(MessageFormat.format("{0}", goods.getNum()));
                cartHolder.tvAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Plus on a cart row also rebinds the product list, so a visible row of
                        // the same goods shows the new count.
                        increaseGoodsCount(goods, cartHolder.tvLess, cartHolder.tvNum);
                        productAdapter.notifyDataSetChanged();
                    }
                });
                cartHolder.tvLess.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final TextView numView = cartHolder.tvNum;
                        int count = StringUtil.marketNumSizeChange(false, numView);
                        goods.setNum(count);

                        if (count == 0) {
                            // At 0 the row leaves cartGoods and selectedGoodsMap. An empty cart
                            // closes the popup and clears both maps.
                            cartGoods.remove(position);
                            selectedGoodsMap.remove(goods.getGoods_id());

                            if (cartGoods.size() == 0) {
                                cartPopup.dismiss();
                                mAllListGoodsMap.clear();
                                selectedGoodsMap.clear();
                            } else {
                                boolean hasId = false;
                                int rlyCategoryId = 0;
                                // Finds the goods in the cart by identity, which works because
                                // cartGoods holds the same objects as the maps. It removes the
                                // goods, shrinks the popup, and records the category if that left
                                // it empty.
                                for (int categoryId : mAllListGoodsMap.keySet()) {
                                    if (hasId) break;

                                    HashMap<Integer, MarketGoods> goodsMap = mAllListGoodsMap.get(categoryId);

                                    MarketGoods marketGoods;
                                    for (int goodId : goodsMap.keySet()) {
                                        marketGoods = goodsMap.get(goodId);
                                        if (marketGoods == goods) {
                                            goodsMap.remove(goodId);
                                            hasId = true;
                                            updateCartPopupHeight();

                                            if (goodsMap.size() == 0) {
                                                rlyCategoryId = categoryId;
                                            }
                                            break;
                                        }
                                    }
                                }

                                if (mAllListGoodsMap.containsKey(rlyCategoryId)) {
                                    mAllListGoodsMap.remove(rlyCategoryId);
                                }
                            }
                        }

                        // Every view that shows cart state is rebuilt: the popup list, the
                        // category badges, the totals and the product rows.
                        refreshCartList();

                        categoryAdapter.notifyDataSetChanged();

                        updateTotals();
                        productAdapter.notifyDataSetChanged();
                    }
                });
            }
        }

        class CartViewHolder extends RecyclerView.ViewHolder {

            private TextView tvGoodsName;
            private ImageView tvAdd;
            private ImageView tvLess;
            private TextView tvNum;
            private TextView tvPrice;
            private TextView tvCancelPrice;
            View itemView;

            CartViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                this.itemView = itemView;
                tvGoodsName = (TextView) itemView.findViewById(R.id.tvGoodsNameMartCart);
                tvNum = (TextView) itemView.findViewById(R.id.tvNumSizeMartCart);
                tvLess = (ImageView) itemView.findViewById(R.id.tvLessMartCart);
                tvAdd = (ImageView) itemView.findViewById(R.id.tvAddMartCart);
                tvPrice = (TextView) itemView.findViewById(R.id.tvPriceMartCart);
                tvCancelPrice = (TextView) itemView.findViewById(R.id.tvCancelPriceMartCart);
            }
        }
    }

    /**
     * Gives each goods row a bottom gap of space_line. Rows at positions past the goods list get
     * spaceBottom instead, which is the bottom tool bar height, so the last content is not hidden
     * under the cart bar.
     */
    private class SpaceDecoration extends RecyclerView.ItemDecoration {
        private int spaceBottom;

        SpaceDecoration(int spaceBottom) {
            this.spaceBottom = spaceBottom;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.left = outRect.top = outRect.right = 0;
            outRect.bottom = (int) getResources().getDimension(R.dimen.space_line);

            if (parent.getChildLayoutPosition(view) >= mGoodsList.size()) {
                outRect.bottom = spaceBottom;
            }
        }
    }

    /**
     * Only the last category row gets a bottom gap, the tool bar height passed in; rows past the
     * categories get no gap.
     */
    private class CategorySpaceDecoration extends RecyclerView.ItemDecoration {
        private int lastItemBottom;

        CategorySpaceDecoration(int lastItemBottom) {
            this.lastItemBottom = lastItemBottom;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.left = outRect.top = outRect.right = outRect.bottom = 0;

            int pos = parent.getChildLayoutPosition(view);
            if (pos >= categoryArray.length()) return;

            if (pos == categoryArray.length() - 1) {
                outRect.bottom = lastItemBottom;
            }
        }
    }

    /**
     * Vertical scrolling can be switched off through setScrollEnabled; it starts enabled and
     * otherwise defers to LinearLayoutManager.
     */
    private class ScrollLayoutManager extends LinearLayoutManager {
        private boolean scrollVerticalEnabled = true;

        ScrollLayoutManager(Context context) {
            super(context);
        }

        @SuppressWarnings("unused")
        public void setScrollEnabled(boolean enabled) {
            this.scrollVerticalEnabled = enabled;
        }

        @Override
        public boolean canScrollVertically() {
            return scrollVerticalEnabled && super.canScrollVertically();
        }
    }
}
