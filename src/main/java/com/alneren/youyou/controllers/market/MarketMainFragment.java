/*
 * Runs the market tab. It loads shop settings and a category list, then shows the chosen
 * category's goods in a pull-to-refresh list that can be sorted by sales or by price. The user
 * keeps a cart and edits it from list rows, from a goods detail dialog or from a bottom popup.
 * Picked goods live in allGoodsMap, keyed by category_id and then goods_id; itemGoodsMap points at
 * the current category's inner map. Each add or remove tap ends in updateCartSummary, which
 * recounts the badge, the total and the minimum-order button. Checkout goes through login and
 * phone binding before the order preview, and results from search, preview and order list screens
 * update or clear the cart.
 */
package com.alneren.youyou.controllers.market;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.afollestad.materialdialogs.AlertDialogWrapper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alneren.youyou.Constants;
import com.alneren.youyou.R;
import com.alneren.youyou.YouyouApplication;
import com.alneren.youyou.controllers.FragmentTabHost;
import com.alneren.youyou.controllers.MainTabActivity;
import com.alneren.youyou.controllers.base.YCBaseFragment;
import com.alneren.youyou.controllers.usercenter.LoginActivity;
import com.alneren.youyou.controllers.usercenter.OrderListActivity;
import com.alneren.youyou.customview.Ads;
import com.alneren.youyou.models.Member;
import com.alneren.youyou.models.School;
import com.alneren.youyou.models.market.MarketGoods;
import com.alneren.youyou.service.APIMemberRequest;
import com.alneren.youyou.service.APIPublicRequest;
import com.alneren.youyou.service.APISchoolMarket;
import com.alneren.youyou.service.BusinessResponse;
import com.alneren.youyou.utils.StringUtil;
import com.alneren.youyou.utils.SystemUtil;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import me.relex.circleindicator.CircleIndicator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Tab changes from MainTabActivity reapply the theme and reload shop info. Callbacks from Ads load
 * the detail dialog's pictures.
 */
public class MarketMainFragment extends YCBaseFragment implements MainTabActivity.OnTabChangeListener, Ads.OnAdsListener
{
    // view
    View                                            lyStandView;
    /**
     * Dim overlay made visible when the cart popup opens and hidden by the popup's dismiss
     * listener.
     */
    View                                            viewAlphaMarket;
    /**
     * Minus, plus and count views of the goods detail dialog; they are reassigned each time the
     * dialog is built.
     */
    ImageView                                       tvLessMarketDetail,tvAddMarketDetail;
    TextView                                        tvNumSizeMarketDetail,
                                                    btnOrderView,tvMarketNoDataView, tvNoticeMarket;
    private TextView                                tvNumSizeCartView;
    private TextView                                tvPriceView;
    private View                                    lvCartMart;
    ListView                                        listViewForGoods, listViewForCategory;
    private ListView                                lvMartCart;
    PullToRefreshListView                           ptrGoodsMarket;
    private View                                    tvClearMartCar;
    @Bind(R.id.tvBuySortMarket) TextView            tvBuySort;
    @Bind(R.id.tvPriceSortMarket) TextView          tvPriceSort;
    @Bind(R.id.lySortPrice) View                    lySortPrice;
    @Bind(R.id.ivSortImg) ImageView                 ivSortImg;
    
    // 公共数据
    int                                             startIndex             = 0,
                                                    categoryId,
                                                    heightCartItem;
    /**
     * Seconds left in the SMS code countdown, set from Constants.App.sms_code_time and lowered by
     * one per timer tick.
     */
    int                                             second;              // 验证码倒计时
    /**
     * Category array from the server. Each entry's category_id and name fill the side list, and
     * its length is the side list's row count.
     */
    JSONArray                                       cateList; // 商品列表的分类

    /**
     * goodsList holds the current category's loaded goods: a first page replaces it and later
     * pages append to it. shop_cart_list is a flat list of every goods in allGoodsMap, rebuilt
     * each time the cart popup opens.
     */
    ArrayList<MarketGoods>                          goodsList,
                                                    shop_cart_list       = new ArrayList<>();
    
    /**
     * Replaced with a new adapter on each first page of goods.
     */
    MarketListAdapter marketListAdapter;
    /**
     * Created again on every successful category response.
     */
    MarketSpeciesAdapter marketSpeciesAdapter;
    /**
     * Created on the first cart opening by refreshCartAdapter and only notified after that.
     */
    MartCartAdapter martCartAdapter;
    Dialog                                          dialogTag;
    PopupWindow                                     pwCart;
    /**
     * Minimum order amount from shop info. It defaults to 0.0 when the server omits it; then the
     * check in updateCartSummary passes for any cart, even an empty one.
     */
    double                                          base_price;          // 起送价
    /**
     * Sent as JSON text to the order preview; only a present shop_config object replaces it.
     */
    JSONObject                                      shopInfo             = new JSONObject(); // 商铺配置信息
    /**
     * Maps goods_id to picked goods for the category in categoryId. After a first-page load it is
     * either the inner map already stored in allGoodsMap for that category, so edits reach the
     * cart directly, or a new map that saveCategoryGoodsMap files there once it holds an item.
     */
    HashMap<Integer, MarketGoods>                         itemGoodsMap         = new HashMap<>(); // 存储某类商品的集合
    /**
     * Maps category_id to that category's goods_id map. The badge, the totals, the cart popup,
     * search and checkout all read these inner maps.
     */
    HashMap<Integer, HashMap<Integer, MarketGoods>>       allGoodsMap          = new HashMap<>();// 商品的总集合

    /**
     * Goods shown in the detail dialog; it is reset to an empty MarketGoods when that dialog
     * closes.
     */
    MarketGoods                                     currentSelectdGoods; // 当前查看详情的商品
    /**
     * tabSelectedIndex is 0 after the sales tap and 1 after the price tap, and the same taps set
     * textType to OnlyLookNumber or LookNumberAndAddLess. Both values go unchanged into every
     * goods request.
     */
    int tabSelectedIndex = 0, textType = 0;
    /**
     * Flipped at the end of each price sort animation, so successive price taps alternate
     * direction. The sales tap resets it to false, so the next price tap turns it to true.
     */
    boolean isUpSortPrice;
    /**
     * Rewritten with the stand view's Y on each pre-draw of that view.
     */
    float viewY;
    private Ads                                     mAds;
    private YouyouApplication                       mApplication;


    // constant
    private final int soldOut = 0,OnlyLookNumber = 1,LookNumberAndAddLess=2;
    private final int                      PASS_BASE  = 1, NO_PASS_BASE = 2;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_market_main2, container, false);

        ButterKnife.bind(this, rootView);// 绑定 ButterKnife

        applyModuleTheme();// 设置主题

        initViews(rootView);// 初始化控件
        
        loadMarketInfoDataToServer();// 加载商铺信息

        loadCarteToServer();// 加载商品种类
        
        bindListeners();

        return rootView;
    }


    /**
     * 设置主题
     */
    private void applyModuleTheme()
    {
        // The application object is cached on first use, but setCurrentModule(5) runs on every
        // call, including each reselection of the tab. The toolbar cast below requires the host
        // activity to be MainTabActivity.
        if (null == mApplication) mApplication = (YouyouApplication) getActivity().getApplicationContext();
        mApplication.setCurrentModule(5);
        // toolbar
        ((MainTabActivity) getActivity()).toolbar.setBackgroundColor(ContextCompat.getColor(mContext,
                R.color.color_blue_primary));
        // 状态栏
        SystemUtil.setStatusBarColor(getActivity(), R.color.color_blue_primary_dark);
    }


    //--------------------切换模块主题颜色
    @Override
    public void onTabSelected(FragmentTabHost tabHost, View currentTab, String tabId, int index)
    {
        // Re-entering the tab reapplies the theme and reloads shop info, which also recounts the
        // price label and the shortfall text.
        applyModuleTheme();

        loadMarketInfoDataToServer();// 加载商铺信息
    }


    /**
     * Title clicks are ignored on this tab.
     */
    @Override public void onClickTitle(TextView tvTitle)
    {

    }


    @Override
    public void onResume()
    {
        super.onResume();
    }

    
    /**
     * 初始化
     * @param rootView 根View
     */
    private void initViews(View rootView)
    {
        // 设置菜单
        setHasOptionsMenu(true);
        // 广告数据
        mAds = new Ads();

        // The stand view is the anchor for the cart popup and is also the view that the goods
        // list's scroll listener slides up and down.
        lyStandView = rootView.findViewById(R.id.lyMarketStand);// 蓝色框
        lyStandView.getViewTreeObserver()
                .addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener()
                {
                    @Override
                    public boolean onPreDraw() {
                        viewY = lyStandView.getY();
                        return true;
                    }
                });
        viewAlphaMarket = rootView.findViewById(R.id.viewAlphaMarket); // 弹出购物车时的透明颜色选择

        tvNumSizeCartView = (TextView) rootView.findViewById(R.id.tvNumSizeMarket);// 总购物车的数量
        // The count badge stays hidden until updateCartSummary finds at least one picked piece.
        tvNumSizeCartView.setVisibility(View.GONE);

        lvCartMart = rootView.findViewById(R.id.lvCartMart); // 点击总购物车

        tvPriceView = (TextView) rootView.findViewById(R.id.tvPriceMarket);//总购物车的价格

        tvMarketNoDataView = (TextView) rootView.findViewById(R.id.tvMarketNoData); // 没有数据展示
        
        btnOrderView = (TextView) rootView.findViewById(R.id.btnOrderBuyMarket); // 结算

        tvNoticeMarket = (TextView)rootView.findViewById(R.id.tvNoticeMarket);
        
        // Checkout starts disabled. Only updateCartSummary enables it, once the original-price
        // total reaches base_price.
        btnOrderView.setEnabled(false);

        //--------------商品列表
        listViewForCategory = (ListView) rootView.findViewById(R.id.left_drawer);// 商品种类列表

        ptrGoodsMarket = (PullToRefreshListView) rootView.findViewById(R.id.LvPullToRefreshForMarket); // 动态刷新

        // Items, clicks and scrolling belong to the inner ListView. Header rows of the
        // pull-to-refresh wrapper, if any, are subtracted by the item click handler.
        listViewForGoods = ptrGoodsMarket.getRefreshableView();
        
        listViewForGoods.setDividerHeight(0);

        // The popup's content is inflated once and reused on every opening; the cart list and the
        // clear button are reached through it.
        View addView = getActivity().getLayoutInflater().inflate(R.layout.market_cart, null);   // 弹出的购物车

        lvMartCart =(ListView) addView.findViewById(R.id.lvMartCart);
        lvMartCart.setDividerHeight(1);
        tvClearMartCar = addView.findViewById(R.id.tvClearMartCar);

        pwCart    = new PopupWindow(addView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        pwCart.setAnimationStyle(R.style.AnimationPreview);
        pwCart.setFocusable(true);
        pwCart.setOutsideTouchable(true);
        pwCart.setBackgroundDrawable(new BitmapDrawable());// 使点击外部区域产生响应
    }

    
    /**
     * 显示购物车
     */
    final void showCartPopup()
    {
        // The flat list is rebuilt from allGoodsMap on every opening, so it reflects changes made
        // in the goods list, the detail dialog or the search screen. Rows follow HashMap iteration
        // order, not the order in which goods were picked.
        shop_cart_list.clear();
        for (int indexFirst : allGoodsMap.keySet())
        {
            HashMap<Integer, MarketGoods>       result = allGoodsMap.get(indexFirst);

            for (int indexSecond : result.keySet())
            {
                MarketGoods yyGoods = result.get(indexSecond);
                shop_cart_list.add(yyGoods);
            }
        }

        // heightCartItem stays 0 until a cart row has been drawn. The height cap therefore only
        // applies on openings after one that showed at least one row.
        if (heightCartItem != 0)
        {
            // 超过4条时限制列表高度
            updateCartHeight();
        }

        // Shown at the bottom of the window, raised by twice the stand view's height.
        pwCart.showAtLocation(lyStandView, Gravity.BOTTOM, 0, lyStandView.getHeight() * 2);     //把菜单效果放在底部
        listViewForGoods.postDelayed(new Runnable()
        {
            @Override public void run()
            {
            }
        }, 300);
        refreshCartAdapter();
    }

    /**
     * 修改购物车列表的高度
     */
    final void updateCartHeight()
    {
        // Example: with rows measured at 120 px and 6 goods, the list is fixed at 480 px and
        // scrolls inside the popup. With 4 or fewer goods it wraps its content, so the cap starts
        // at the fifth row.
        int maxHeight = heightCartItem * 4;

        if (shop_cart_list.size() > 4)
        {
            lvMartCart.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    maxHeight));
        } else
        {
            lvMartCart.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }
    
    /**
     * 刷新购物车列表
     */
    final void refreshCartAdapter()
    {
        // Both branches depend on lvMartCart from initViews. Once the adapter exists it only
        // re-reads shop_cart_list, which the caller has already rebuilt.
        if (martCartAdapter == null && lvMartCart != null)
        {
            martCartAdapter = new MartCartAdapter();
            lvMartCart.setAdapter(martCartAdapter);
        }
        else if (martCartAdapter != null)
        {
            martCartAdapter.notifyDataSetChanged();
        }
    }
    
    /**
     * 广告
     */
    @Override public void onAdsClick(Object tempObject, int position)
    {
    }

    /**
     * Ads hands back each picture entry; its string form is the URI given to ImageLoader for that
     * page's image.
     */
    @Override public void adGetView(Object obj, ImageView image, int position)
    {
        ImageLoader.getInstance().displayImage(String.valueOf(obj), image);
    }


    /**
     * bindListeners 设置 监听
     */
    private void bindListeners()
    {
        // 销量排序
        tvBuySort.setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View v)
            {
                // Sales sort: the request starts again from offset 0 with tab index 0 and textType
                // OnlyLookNumber. The price direction is reset so that the next price tap sorts
                // ascending.
                startIndex = 0;
                tabSelectedIndex = 0;
                textType = OnlyLookNumber;
                isUpSortPrice = false;// 从升到降
                // 重置
                tvBuySort.setTextColor(ContextCompat.getColor(mContext,R.color.color_blue_primary));
                tvPriceSort.setTextColor(ContextCompat.getColor(mContext,R.color.color_text_primary));
                ivSortImg.setImageResource(R.drawable.sort_normal);
                loadGoodsData(true);// 加载数据
            }
        });
        // 价格排序
        lySortPrice.setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View v)
            {
                // Price sort: the request parameters change at once, but the reload waits for the
                // end of the 200 ms icon spin, where the direction flips.
                startIndex = 0;
                tabSelectedIndex = 1;
                textType = LookNumberAndAddLess;

                // 稍微的动态效果
                ObjectAnimator clockAnim = ObjectAnimator.ofFloat(ivSortImg, "rotation", 180.0f, 360.0f, 180.0f).setDuration(200);
                clockAnim.setTarget(ivSortImg);
                clockAnim.start();
                // Flipping and reloading happen only in onAnimationEnd. onAnimationCancel does
                // nothing, so a cancelled spin neither changes direction nor reloads.
                clockAnim.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // 从升到降
                        isUpSortPrice = !isUpSortPrice;

                        // 重置
                        tvPriceSort.setTextColor(ContextCompat.getColor(mContext, R.color.color_blue_primary));
                        tvBuySort.setTextColor(ContextCompat.getColor(mContext, R.color.color_text_primary));
                        // Example: starting from false, the first price tap flips to true and
                        // shows sort_min_max; the next tap flips back to false and shows
                        // sort_max_min.
                        ivSortImg.setImageResource(isUpSortPrice ? R.drawable.sort_min_max :
                                R.drawable.sort_max_min);
                        loadGoodsData(true);// 加载数据
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
            }
        });
        
        // 商品点击事件
        listViewForGoods.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The position counts the list's header rows, so these are subtracted. Taps on a
                // header or beyond the loaded goods are ignored.
                int index = position - listViewForGoods.getHeaderViewsCount();
                if (goodsList == null || index < 0 || index >= goodsList.size()) return;

                currentSelectdGoods = goodsList.get(index);

                // 详情
                showGoodsDetailDialog();
            }
        });
        
        // 清空购物车
        tvClearMartCar.setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View v)
            {
                // The cart is cleared only on the dialog's positive button, through
                // refreshMarket(true).
                SystemUtil.showMtrlDialogEvent(
                        mContext,
                        null,
                        getString(R.string.mark_manual_clear_cart),
                        getString(R.string.button_confirm),
                        new MaterialDialog.ButtonCallback()
                        {
                            @Override public void onPositive(MaterialDialog dialog)
                            {
                                refreshMarket(true);
                                dialog.dismiss();
                            }
                        });
            }
        });
        // 购物车关闭
        pwCart.setOnDismissListener(new PopupWindow.OnDismissListener()
        {
            @Override public void onDismiss()
            {
                // However the popup closes, the overlay shown when it opened is hidden again.
                viewAlphaMarket.setVisibility(View.GONE);
            }
        });
        // 点击总购物车
        lvCartMart.setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View v)
            {
                showCartPopup();
                viewAlphaMarket.setVisibility(View.VISIBLE);
            }
        });

        // 公告
        tvNoticeMarket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentNoticeMarket = new Intent(mContext, MarketNoticeActivity.class);
                // The notice passed on is the label's own text, so it is whatever
                // loadMarketInfoDataToServer last set.
                intentNoticeMarket.putExtra("notice", tvNoticeMarket.getText().toString());
                mContext.startActivity(intentNoticeMarket);
            }
        });
        
        // 结算
        btnOrderView.setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View v)
            {
                // The button text acts as the gate: updateCartSummary sets the market_pay_order
                // text only when the minimum is met, and shows the shortfall otherwise.
                if (btnOrderView.getText().toString().equals(getString(R.string.market_pay_order)))
                    checkout();// 创建订单

            }
        });

        // 滑动距离
        listViewForGoods.setOnScrollListener(new AbsListView.OnScrollListener()
                {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState)
                    {
                    }


                    // State kept across onScroll calls of this single listener: the last
                    // first-visible row, the last top offset of the top child, and a counter. The
                    // counter grows by 15 per row scrolled down while it is below 255, and drops
                    // by 20 on qualifying upward steps.
                    int oldFirstVisibleItem = -1;
                    int oldTopHigh = 0;
                    int MaxMove = 0;

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
                    {
                        // Work happens only when the first visible row changes, because both
                        // branches need a strict difference. Scrolling within one row leaves the
                        // stand view where it is.
                        if (oldFirstVisibleItem < firstVisibleItem)    // 下滑
                        {
                            // Example: the move from the initial -1 to row 0 adds 15, and each
                            // later one-row step adds 15 more. The counter reaches 255 after 17
                            // single-row steps and stops growing.
                            if (MaxMove < 255)
                                MaxMove = MaxMove + Math.abs(firstVisibleItem - oldFirstVisibleItem) * 15;

                            if (MaxMove >= 255) {
                                View topView = listViewForGoods.getChildAt(0);
                                if (topView == null) return;
                                int ItemToTop = topView.getTop();

                                // Once the counter has reached 255, a top child lying more than 10
                                // px below the recorded top ends the call. The stand view does not
                                // move and the recorded values stay as they were.
                                if (ItemToTop - oldTopHigh > 10)
                                    return;
                            }
                            // The stand view is raised by the distance between the recorded top
                            // and the current top, and that top plus the row index become the new
                            // recorded state.
                            View topView = listViewForGoods.getChildAt(0);
                            if (topView == null) return;
                            int top = topView.getTop();

                            // Moves the stand view up by the change in the top row's top position
                            // since the last call.
                            lyStandView.setY(lyStandView.getY() - Math.abs(oldTopHigh - top));

                            oldTopHigh           = top;
                            oldFirstVisibleItem  = firstVisibleItem;
                        } else if (oldFirstVisibleItem > firstVisibleItem) // 上滑
                        {
                                // Upward movement is applied only when the list is back at its
                                // first row and the counter shows some earlier downward movement.
                                if (MaxMove >= 1 && firstVisibleItem == 0) {
                                    View topView = listViewForGoods.getChildAt(firstVisibleItem);
                                    if (topView == null) return;
                                    int oldTop = topView.getTop();
                                    int y = oldTop + Math.abs(oldTopHigh - oldTop);
                                    // y is oldTop plus the gap, so this tests whether the gap
                                    // between the recorded top and the current top is below 255
                                    // px. Only then is the stand view moved down by that gap and
                                    // the counter lowered by 20.
                                    if (!(Math.abs(oldTop - y) >= 255)) {

                                        lyStandView.setY(lyStandView.getY() + Math.abs(oldTopHigh - oldTop));


                                        MaxMove -= 20;
                                    }

                                    oldTopHigh          = oldTop;
                                    oldFirstVisibleItem = firstVisibleItem;

                                    // view滚动到顶部
                                    if (firstVisibleItem == 0 && topView.getTop() == 0) {
                                        // When the first row is flush with the top, all three
                                        // values return to their starting state, so the next
                                        // downward scroll counts from scratch.
                                        oldTopHigh = 0;
                                        MaxMove    = 0;
                                        oldFirstVisibleItem = -1;
                                    }
                                }
                        }

                    }
                }
        );
        
        // 侧边栏类别列表点击
        listViewForCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() // 点击
        {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The current picks must be filed under the old categoryId before it changes;
                // otherwise they would be stored under the newly tapped category.
                saveCategoryGoodsMap();// 保存之前选择的商品

                JSONObject category = cateList.optJSONObject(position);
                categoryId = category.optInt("category_id");
                startIndex = 0;

                // 获取该分类下的商品列表
                loadGoodsData(true);
            }
        });


        // 下拉刷新
        ptrGoodsMarket.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down always reloads the current category and sort from the first page.
                loadGoodsData(true);
            }
        });
    }


    /**
     * 支付
     */
    final void checkout()
    {
        // 未登录
        if (Member.getInstance(mContext).userId == -1)
        {
            // A userId of -1 means no signed-in member, so the login screen opens instead of the
            // order flow.
            Intent intent = new Intent(mContext, LoginActivity.class);
            startActivityForResult(intent, 1015);
        } else
        {
            // 未绑定手机号
            if (!StringUtil.hasText(Member.getInstance(mContext).mobile))
            {
                // A member with no mobile on record gets a bind dialog. Its get-code button
                // requests an SMS code and starts the countdown, and its confirm button sends
                // phone and code through bindMobile.
                final AlertDialogWrapper.Builder builder = new AlertDialogWrapper.Builder(mContext);
                LayoutInflater inflater = LayoutInflater.from(mContext);
                View rootView = inflater.inflate(R.layout.ly_bind_mobile_dialog, null);
                builder.setView(rootView);
                builder.setTitle("验证手机");

                // By the code, edtDialogNum holds the edtDialogPhone view and becomes the phone
                // argument of bindMobile, while edtDialogPWd holds the edtDialogNum view and
                // becomes the auth code.
                final EditText    edtDialogNum = (EditText) rootView.findViewById(R.id.edtDialogPhone),
                            edtDialogPWd = (EditText) rootView.findViewById(R.id.edtDialogNum);
                final TextView    tvDialogGetNum = (TextView) rootView.findViewById(R.id.btnGetYZCode);

                builder.setPositiveButton(R.string.button_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        bindMobile(edtDialogNum.getText().toString(), edtDialogPWd.getText().toString(), dialog);
                    }
                });

                tvDialogGetNum.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The code is requested and the countdown started only when the phone field is not empty.
                        if (!StringUtil.hasText(edtDialogNum.getText().toString())) return;
                        APIPublicRequest.getSmsVerifyCode(mContext, edtDialogNum.getText().toString());
                        startSmsCountdown(tvDialogGetNum, builder);
                    }
                });

                builder.show();
            } else // 正常创建订单
            {
                // A member with a bound mobile goes to the preview with the shop config as JSON
                // text and the whole allGoodsMap. Request code 1018 brings back whether an order
                // was created.
                Intent intent = new Intent(mContext, MarketOrderPreviewActivity.class);
                intent.putExtra("shop_info", shopInfo.toString());
                intent.putExtra("goods", allGoodsMap);

                startActivityForResult(intent, 1018);
            }
        }
    }

    /**
     * 显示商品详情
     */
    final void showGoodsDetailDialog()
    {
        // A new dialog is built on each tap, so its views and listeners always refer to the goods
        // just tapped.
        dialogTag = new Dialog(mContext);
        dialogTag.setOnDismissListener(new Dialog.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                // On close the selection is reset and the goods list refreshed, so rows pick up
                // counts changed inside the dialog.
                currentSelectdGoods = new MarketGoods();
                if (marketListAdapter != null) marketListAdapter.notifyDataSetChanged();
            }
        });

        dialogTag.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogTag.setContentView(R.layout.activity_market_details_goods);
        dialogTag.setCanceledOnTouchOutside(true);

        dialogTag.findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(dialogTag != null) dialogTag.dismiss();
            }
        });

        AutoScrollViewPager adPage = (AutoScrollViewPager) dialogTag.findViewById(R.id.adViewPager);    //广告图片
        CircleIndicator mCircleindicator = (CircleIndicator) dialogTag.findViewById(R.id.vpIndicator);  //指示器
        TextView tvTitle = (TextView)dialogTag.findViewById(R.id.tvTitleMarketDetail);
        TextView tvContent = (TextView)dialogTag.findViewById(R.id.tvContentMarketDetail);
        TextView tvPrice = (TextView)dialogTag.findViewById(R.id.tvPriceMarketDetail);

        tvLessMarketDetail = (ImageView)dialogTag.findViewById(R.id.tvLessMarketDetail);
        tvNumSizeMarketDetail = (TextView)dialogTag.findViewById(R.id.tvNumSizeMarketDetail);
        tvAddMarketDetail = (ImageView)dialogTag.findViewById(R.id.tvAddMarketDetail);

        // Minus and plus reuse the list rows' logic with the dialog's own views. Counts therefore
        // land in itemGoodsMap for the current category and update the cart summary.
        tvLessMarketDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                decreaseGoodsNum(currentSelectdGoods, tvLessMarketDetail, tvNumSizeMarketDetail);
            }
        });

        tvAddMarketDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                increaseGoodsNum(currentSelectdGoods, tvAddMarketDetail, tvLessMarketDetail, tvNumSizeMarketDetail);
            }
        });

        dialogTag.show();

        // mAds fills the pager and its indicator from the goods pictures and calls adGetView back
        // for each image.
        mAds.initAd(this,currentSelectdGoods.getPics(),mCircleindicator,adPage,mContext);

            setupAdPager(adPage);
            tvTitle.setText(currentSelectdGoods.getName());
            tvContent.setText(currentSelectdGoods.getDescription());
            tvPrice.setText(getString(R.string.RMB) + String.valueOf(currentSelectdGoods.getPrice()));
        tvNumSizeMarketDetail.setText(String.valueOf(currentSelectdGoods.getNum()));
        // Stock of 0 or less replaces the count with sold-out text and hides both buttons. With
        // stock but no picks yet, only plus remains. This check reads getStore() whatever the
        // promotion flag is.
        if(currentSelectdGoods.getStore() <= 0){
            tvNumSizeMarketDetail.setText("已售完");
            tvLessMarketDetail.setVisibility(View.GONE);
            tvAddMarketDetail.setVisibility(View.GONE);
        }else if(currentSelectdGoods.getNum() == 0 ){
            tvNumSizeMarketDetail.setVisibility(View.GONE);
            tvLessMarketDetail.setVisibility(View.GONE);
        }
    }


    private void setupAdPager(@NonNull final AutoScrollViewPager adPager) {
        // The view tag records that auto-scroll has started. The listener starts it at the first
        // pre-draw and sets the tag, so later draws and later calls add nothing.
        if (adPager.getTag() == null) {
            adPager.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    if (adPager.getTag() == null) {
                        adPager.setTag(true);
                        adPager.startAutoScroll();
                    }
                    return true;
                }
            });
        }
    }

    
    /**
     * 获取商品列表数据
     */
    private void loadGoodsData(boolean isStartIndex)
    {
        // true restarts at offset 0. false continues after the goods already loaded; for example,
        // 20 loaded goods request from offset 20.
        if(isStartIndex)
            startIndex = 0;
        else
            startIndex = goodsList.size();
        
        //显示进度条
        final MaterialDialog progressDialog = SystemUtil.showMtrlProgress(this.mContext);
        
        // Sends the page offset, current category, sort tab and textType. Both callbacks close the
        // progress dialog.
        APISchoolMarket.schoolMarketGoodsByCategoryId(mContext, startIndex, categoryId, tabSelectedIndex, textType,"", new BusinessResponse()
        {
            @Override public void onSuccess(JSONObject responseObject)
            {
                progressDialog.dismiss();
                // 刷新数据
                ptrGoodsMarket.onRefreshComplete();

                JSONArray goods_list = responseObject.optJSONArray("data");
                // A response counts as a first page when startIndex is 0 as it arrives. A first
                // page starts a new goodsList; a later page appends to the same list the adapter
                // already holds.
                boolean isFirstPage = startIndex == 0;

                if (goodsList == null || isFirstPage)
                    goodsList = new ArrayList<>();

                if (goods_list != null)
                {
                    for (int i=0; i<goods_list.length(); i++)
                    {
                        JSONObject product = goods_list.optJSONObject(i);
                        MarketGoods yyGoods = new MarketGoods();
                        yyGoods.createProduct(categoryId, product);
                        goodsList.add(yyGoods);
                    }
                }

                // 如果是刷新或者第一次 必须new 否则会出现 数据混乱
                if(marketListAdapter == null || isFirstPage){
                    // Each first page also rebinds itemGoodsMap to the category's stored picks, so
                    // rows show counts saved earlier for this category.
                    marketListAdapter = new MarketListAdapter(goodsList);
                    listViewForGoods.setAdapter(marketListAdapter);
                    // 升降方式
                    ivSortImg.setVisibility(View.VISIBLE);

                    // 取出该分类下已选的商品
                    itemGoodsMap = allGoodsMap.containsKey(categoryId) ? allGoodsMap.get(categoryId)
                            : new HashMap<Integer, MarketGoods>();
                }else{
                    marketListAdapter.notifyDataSetChanged();
                }

                // An empty or missing page leaves the list with pull-from-start only, so pull-down
                // refresh is the one gesture left.
                if (goods_list == null || goods_list.length() == 0)
                {
                    // 没有加载数据了
                    ptrGoodsMarket.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }

            @Override
            public void onError(Throwable error, String content)
            {
                super.onError(error, content);
                progressDialog.dismiss();
            }
        });

    }

    /**
     * 减少商品数量
     * @param goods 商品
     * @param evTvLessMarketItem 减按钮
     * @param evTvNumSizeMarketItem 数量
     */
    private void decreaseGoodsNum(MarketGoods goods, ImageView evTvLessMarketItem, TextView evTvNumSizeMarketItem)
    {
        // Works on the goods object passed in, which is the itemGoodsMap entry when the row found
        // one.
        MarketGoods yyGoods = goods;
        int marketGoodsId = yyGoods.getGoods_id();

        // The new count is derived from the count view by StringUtil.marketNumSizeChange with
        // false; increaseGoodsNum passes true.
        int number = StringUtil.marketNumSizeChange(false, evTvNumSizeMarketItem);

        yyGoods.setNum(number);
        // The goods is stored first, so a non-zero count updates its entry. At zero the entry is
        // removed again and the minus and count views are hidden.
        itemGoodsMap.put(marketGoodsId, yyGoods);

        if(number == 0) {
            itemGoodsMap.remove(marketGoodsId);
            evTvLessMarketItem.setVisibility(View.GONE);
            evTvNumSizeMarketItem.setVisibility(View.GONE);
        }
        // Saving either files the map under categoryId or drops the category when its last pick is
        // gone. The side-list badges and the cart summary are then recounted.
        saveCategoryGoodsMap();
        marketSpeciesAdapter.notifyDataSetChanged();
        updateCartSummary();
    }


    /**
     * 增加商品数量
     */
    final void increaseGoodsNum(MarketGoods goods, ImageView evTvAddMarketItem, ImageView evTvLessMarketItem, TextView evTvNumSizeMarketItem)
    {
        String number_Text = evTvNumSizeMarketItem.getText().toString();

        MarketGoods yyGoods = goods;
        int goodsId = yyGoods.getGoods_id();
        // Promotion goods are limited by remaining_count, other goods by store.
        int storeCount = yyGoods.getIs_promotion() == 1 ? yyGoods.getRemaining_count() : yyGoods.getStore();
        int maxCount = yyGoods.getMax_promotion_count();

        // Checks run on the count shown before the increase, in this order: 40 pieces, the stock,
        // then a non-zero purchase limit. Any hit shows a toast and leaves the count unchanged.
        // Example: store 5 with a shown count of 5 gives store_not; a shown count of 3 with
        // max_promotion_count 3 gives the limit toast with 3. Empty text, as on a row with no
        // picks, skips all checks.
        if(StringUtil.hasText(number_Text))
        {
            Integer nuymberInt = Integer.valueOf(number_Text);

            if(nuymberInt == 40)
            {
                SystemUtil.showToast(mContext, R.string.product_max_size);
                return;

            }else if(nuymberInt == storeCount){
                SystemUtil.showToast(mContext, R.string.store_not);
                return;
            }else if(maxCount != 0 && nuymberInt == maxCount) {

                SystemUtil.showToast(mContext, "该商品限购" + nuymberInt + "件");
                return;
            }
        }

        // The increased count is stored on the goods and in itemGoodsMap, and the minus and count
        // views are shown.
        int number = StringUtil.marketNumSizeChange(true, evTvNumSizeMarketItem);
        yyGoods.setNum(number);
        itemGoodsMap.put(goodsId, yyGoods);

        evTvLessMarketItem.setVisibility(View.VISIBLE);
        evTvNumSizeMarketItem.setVisibility(View.VISIBLE);
        saveCategoryGoodsMap();
        if(marketSpeciesAdapter != null){
            marketSpeciesAdapter.notifyDataSetChanged();
        }
        updateCartSummary();
    }
    
    /**
     * 保存该类别的商品
     */
    final void saveCategoryGoodsMap()
    {
        // Keeps allGoodsMap free of empty categories. A non-empty current map is stored under
        // categoryId, replacing any earlier entry; an empty one removes the key, which hides that
        // category's badge and leaves it out of the cart.
        if (itemGoodsMap.size() != 0)
        {
            // 存储该类别的商品数量
            allGoodsMap.put(categoryId, itemGoodsMap);
            
        } else if(allGoodsMap.containsKey(categoryId))
        {
            allGoodsMap.remove(categoryId);
        }
    }
    
    /**
     * 倒计时
     */
    final void startSmsCountdown(final TextView tv, final AlertDialogWrapper.Builder builder)
    {
        // The count restarts from the full constant on every get-code tap.
        second       = Constants.App.sms_code_time;

        // Timer ticks run off the UI thread, so each tick posts the label update with
        // runOnUiThread, and skips it once the fragment has no activity.
        final Timer timer = new Timer();
        final Runnable countdownRunnable = new Runnable()
        {
            @Override
            public void run()
            {
                // A label no longer attached to a window cancels the timer on the next tick.
                if (tv.getWindowToken() == null)
                {
                    timer.cancel();
                    return;
                }
                if(second != 0)
                {
                    // The post-decrement shows the current value first. With a start of 3 the
                    // label counts 3, 2, 1 seconds, and the fourth tick re-enables the button,
                    // restores its text and cancels the timer.
                    tv.setText(String.format("%d秒", second--));
                    tv.setEnabled(false);
                }else
                {
                    tv.setEnabled(true);
                    tv.setText(R.string.get_verify_code);
                    timer.cancel();
                }
            }
        };
                
        timer.schedule(new TimerTask()
        {
            @Override public void run()
            {
                if (getActivity() != null)
                    getActivity().runOnUiThread(countdownRunnable);
            }
        }, 0, 1000);
        // The builder's dismiss listener also cancels the timer and puts the get-code text back.
        builder.setOnDismissListener(new DialogInterface.OnDismissListener()
        {
            @Override public void onDismiss(DialogInterface dialog)
            {
                timer.cancel();
                tv.setText(R.string.get_verify_code);
            }
        });
    }
    
    /**
     * bindMobile   绑定手机
     * @param phone 手机号
     * @param authCode 验证码
     * @param dialog 对话框
     */
    private void bindMobile(final String phone, String authCode, final DialogInterface dialog)
    {
        final MaterialDialog progressDialog = SystemUtil.showMtrlProgress(mContext);
        APIMemberRequest.bindMobile(mContext,phone,authCode, new BusinessResponse(){
            @Override public void onSuccess(JSONObject response)
            {
                progressDialog.dismiss();
                //刷新界面
                dialog.dismiss();
                // The phone is cached on the Member singleton, so the next checkout skips the bind
                // dialog and opens the preview.
                Member.getInstance(mContext).mobile = phone;
                SystemUtil.showToast(mContext,R.string.bind_success);
            }

            @Override
            public void onError(Throwable error, String content)
            {
                super.onError(error, content);
                progressDialog.dismiss();
            }
        });
    }


    /**
     * gets the information of market
     */
    private void loadMarketInfoDataToServer()
    {
        APISchoolMarket.schoolMarketInfo(mContext, new BusinessResponse() {
            @Override
            public void onSuccess(JSONObject responseObject)
            {
                JSONObject dataObject = responseObject.optJSONObject("data");
                // A response without data leaves base_price, the labels, the notice and shopInfo
                // as they were.
                if (dataObject == null) return;

                // The price label and shortfall text are recounted from the cart with the new
                // minimum.
                base_price = dataObject.optDouble("base_price",0.0);
                tvPriceView.setText(R.string.mark_cart_empty);
                btnOrderView.setText(MessageFormat.format("还差{0}元",base_price));
                updateCartSummary();

                tvNoticeMarket.setText(dataObject.optString("notice"));

                JSONObject shopConfig = dataObject.optJSONObject("shop_config");
                // Without shop_config the previous shopInfo is kept for checkout.
                if (shopConfig != null) shopInfo = shopConfig;
            }
        });
    }

    /**
     * 获得商品分类列表并将其显示在左侧列表里面
     */
    private void loadCarteToServer()
    {

        APISchoolMarket.schoolMarketCatetoriesById(mContext, new BusinessResponse() {
            @Override
            public void onSuccess(JSONObject responseObject)
            {
                JSONArray responseData = responseObject.optJSONArray("data");

                // A missing data array shows the no-data view and the server's errmsg and stops
                // here, so no goods request follows.
                if (responseData == null)
                {
                    // 提示用户暂无商品
                    tvMarketNoDataView.setVisibility(View.VISIBLE);
                    SystemUtil.showToast(mContext,responseObject.optString("errmsg"));
                    return;
                }

                cateList = responseData;

                // 设置 分类列表
                marketSpeciesAdapter = new MarketSpeciesAdapter();
                listViewForCategory.setAdapter(marketSpeciesAdapter);

                // An empty array keeps the previous categoryId, which is 0 before any category has
                // loaded, and goods are still requested for it.
                if(responseData.length() != 0)
                    categoryId = responseData.optJSONObject(0).optInt("category_id");

                // 根据获取到的类别加载商品列表
                loadGoodsData(true);
            }
        });
    }


    //=================Fragment跳转===========================//
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 搜索界面返回的数据
        if (requestCode == 1111
                && resultCode == Activity.RESULT_OK && data != null)
        {
            // 是否是搜索的商品
            if (data.hasExtra("allGoodsMap"))
            {
                // The map returned by search replaces allGoodsMap. The summary is recounted, then
                // shop info and categories are reloaded, which also reloads the goods.
                allGoodsMap = (HashMap<Integer, HashMap<Integer, MarketGoods>>) data.getSerializableExtra("allGoodsMap");

                updateCartSummary();
                refreshMarket(false);
            }
            // 是否直接创建订单
            if(data.hasExtra("isBuyOrder"))
            {
                // isBuyOrder goes straight to checkout, after any returned map has been applied.
                checkout();
            }
        }

        // 返回商品创建订单后数据
        if (requestCode == 1018)
        {
            boolean isCreateOrder = false;
            // data may be null, and then no order is assumed.
            if (data != null)
            {
                isCreateOrder = data.getBooleanExtra("isCreateOrder", false);
            }

            if (isCreateOrder)
            {
                // 如果生成了订单, 进入订单列表界面
                Intent intent = new Intent(mContext, OrderListActivity.class);
                startActivityForResult(intent, 1109);
            }
        }

        // 从订单列表返回, 将购物车清零
        if (requestCode == 1109)
        {
            // Coming back from the order list clears the cart whatever the result code.
            refreshMarket(true);
        }
    }

    /**
     * 刷新界面
     * @param tag true 清空购物车, false 重新加载数据
     */
    final void refreshMarket(boolean tag)
    {
        // true also works before any goods load has finished.
        if (tag)
        {
            // Counts are also zeroed on the loaded goods objects, because list rows read getNum
            // from them when a goods is not in itemGoodsMap.
            if (goodsList != null)
            for (MarketGoods yyGoods1 : goodsList)
            {
                yyGoods1.setNum(0);
            }
            allGoodsMap.clear();
            itemGoodsMap.clear();
            shop_cart_list.clear();

            tvNumSizeCartView.setText("0");
            tvNumSizeCartView.setVisibility(View.GONE);
            tvPriceView.setText(getString(R.string.mark_cart_empty));
            btnOrderView.setEnabled(false);
            // Labels are reset directly here instead of through updateCartSummary; the shortfall
            // shown is the full base_price.
            btnOrderView.setText(MessageFormat.format("还差{0}元", base_price));
            refreshCartAdapter();
            if (marketSpeciesAdapter != null) marketSpeciesAdapter.notifyDataSetChanged();
            if (marketListAdapter != null) marketListAdapter.notifyDataSetChanged();
        } else
        {
            // false reloads shop info and categories. The category response selects the first
            // category and reloads its goods from offset 0.
            loadMarketInfoDataToServer();

            loadCarteToServer();
        }
    }

    /**
     * 购物车汇总
     */
    final void updateCartSummary()
    {
        int totalAmount              = 0;

        double total      = 0,
               originalTotalPrice  = 0; // 按原价计算的总价

        // Walks every picked goods in every category. The displayed total uses the promotion price
        // when is_promotion is 1, but the minimum-order check uses original prices, and each
        // running sum passes through StringUtil.getDoubleNum after every addition. Example: a
        // promotion item priced 10 with promotion price 8 taken twice, plus one item at 3, gives a
        // total of 19 and an original total of 23.
        for (int index:allGoodsMap.keySet())
        {
            HashMap<Integer,MarketGoods> result = allGoodsMap.get(index);

            for (int key:result.keySet())
            {
                MarketGoods goods = result.get(key);
                totalAmount += Integer.valueOf(goods.getNum());

                double price = goods.getIs_promotion() == 1 ? goods.getPromotion_price(): goods.getPrice();// 优惠价或者价格
                double oldPrice = goods.getPrice();
                int num = goods.getNum();

                total += price*num;
                total = StringUtil.getDoubleNum(total);

                originalTotalPrice += oldPrice * num;
                originalTotalPrice = StringUtil.getDoubleNum(originalTotalPrice);
            }
        }

        // 总数量
        String totalAmountStr = String.valueOf(totalAmount);
        // The badge is padded with two spaces on each side below 10 and one space otherwise; for
        // example 7 becomes "  7  " and 12 becomes " 12 ".
        tvNumSizeCartView.setText(totalAmount < 10 ? "  " + totalAmountStr + "  " : " " + totalAmountStr + " ");
        tvNumSizeCartView.setVisibility(totalAmount == 0 ? View.GONE : View.VISIBLE);

        // 总金额 -- 若==0 提示未选择任何商品
        tvPriceView.setText(total == 0 ? getString(R.string.mark_cart_empty) : getString(R.string.RMB) + total);

        // 是否达到起送价
        if (base_price > originalTotalPrice)
        {
            btnOrderView.setEnabled(false);
            // Example: base_price 20 and an original total of 12.5 leave a shortfall of 7.5 with
            // checkout disabled. Equal amounts count as reached.
            double result = base_price - originalTotalPrice;
            result = StringUtil.getDoubleNum(result);
            btnOrderView.setText(MessageFormat.format("还差{0}元", result));
        } else
        {
            btnOrderView.setEnabled(true);
            btnOrderView.setText(getString(R.string.market_pay_order));
        }
    }

    /**
     * 加载菜单
     *
     * @param menu 菜单
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The menu is cleared and rebuilt from R.menu.refresh on each preparation, replacing
        // whatever items were there.
        menu.clear();
        getActivity().getMenuInflater().inflate(R.menu.refresh, menu);
    }

    /**
     * 顶部菜单
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        // 刷新
        if (id == R.id.action_refresh_market) {
            refreshMarket(false);
        } else if (id == R.id.call_admin_user_center) // 联系卖家
        {
            final String adminPhoneNumber = School.getInstance(mContext).admin_mobile;
            // With no admin mobile the dialog still opens, showing a failure hint, and its
            // positive button then does nothing.
            String hint = StringUtil.hasText(adminPhoneNumber) ? "是否要拨打：" + adminPhoneNumber : "联系卖家失败：卖家未提供联系方式";
            String positiveText = "拨打";

            SystemUtil.showMtrlDialogEvent(
                    mContext,
                    null,
                    hint,
                    positiveText,
                    new MaterialDialog.ButtonCallback()
                    {
                        @Override public void onPositive(MaterialDialog dialog)
                        {
                            if (!StringUtil.hasText(adminPhoneNumber)) return;// 是否有管理员电话

                            // ACTION_DIAL opens the dialer with the number filled in; placing the
                            // call is left to the user.
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            Uri data = Uri.parse("tel:" + adminPhoneNumber);
                            intent.setData(data);
                            startActivity(intent);
                        }
                    });
        } else if (id == R.id.search_market)
        {
            Intent intent = new Intent(mContext, MarketSearchActivity.class);
            // Picks go to search only when there are any. base_price and the measured cart row
            // height go along, and request code 1111 brings the results back.
            if (allGoodsMap.size() != 0)
            {
                // 如果有数据 就存放到搜索
                intent.putExtra("allGoodsMap", allGoodsMap);
            }
            intent.putExtra("base_price", base_price);
            intent.putExtra("heightCartItem", heightCartItem);
            startActivityForResult(intent, 1111);
        }

        return super.onOptionsItemSelected(menuItem);
    }


    // 左侧分类适配器
    class MarketSpeciesAdapter extends BaseAdapter
    {
        @Override
        public int getCount()
        {
            // The row count comes straight from cateList, which is set before this adapter is
            // created.
            return cateList.length();
        }
        @Override
        public Object getItem(int position)
        {
            return null;
        }

        @Override
        public long getItemId(int position)
        {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // A fresh row is inflated on every call, so the highlight of the selected category
            // never carries over to other rows.
            View    rootView = LayoutInflater.from(mContext).inflate(R.layout.list_item_market_species, null);

            JSONObject object = cateList.optJSONObject(position);

            // This local categoryId shadows the field, so the selected category is read below as
            // MarketMainFragment.this.categoryId.
            int categoryId = object.optInt("category_id");

            TextView tvNmae     = (TextView) rootView.findViewById(R.id.tvItemMarketSpecies),
                     tvNumSize  = (TextView) rootView.findViewById(R.id.tvMarketSpeciesNum);

            View lineView = rootView.findViewById(R.id.lineCategory);
            View viewBottom = rootView.findViewById(R.id.stubView); // 底部分割

            // The bottom spacer shows only under the last category.
            if (position + 1 == cateList.length()) viewBottom.setVisibility(View.VISIBLE);
            else viewBottom.setVisibility(View.GONE);
            
            // 当前选中的分类
            if(categoryId == MarketMainFragment.this.categoryId){
                rootView.setBackgroundColor(ContextCompat.getColor(mContext, android.R.color.white));
                tvNmae.setTextColor(ContextCompat.getColor(mContext, R.color.blue_light));

                lineView.setVisibility(View.VISIBLE);
            }
            
            tvNmae.setText(object.optString("name"));
            
            // 该分类下已选商品的数量
            if(allGoodsMap.containsKey(categoryId))
            {
                // The badge sums the counts of the category's picks; for example, picks of 2 and 3
                // show 5. A category with no entry, or whose counts sum to 0, hides its badge.
                HashMap<Integer, MarketGoods> result = allGoodsMap.get(categoryId);
                int totalAmount = 0;
                
                for (int index : result.keySet())
                {
                    totalAmount += result.get(index).getNum();
                }
                
                tvNumSize.setText(String.valueOf(totalAmount));
                tvNumSize.setVisibility(totalAmount == 0 ? View.GONE: View.VISIBLE);
            }
            else
            {
                tvNumSize.setVisibility(View.GONE);
            }
            
            return rootView;
        }
    }
    
    
    // 商品列表适配器
    public class MarketListAdapter extends BaseAdapter
    {
        /**
         * Same list object as the fragment's goodsList until a first page replaces both, so later
         * pages appended there show after notifyDataSetChanged.
         */
        ArrayList<MarketGoods> goodsList;
            
        public MarketListAdapter(ArrayList<MarketGoods> list)
        {
            this.goodsList = list;
        }
        
        @Override
        public int getCount()
        {
            return goodsList.size();
        }
    
        @Override
        public Object getItem(int position)
        {
            return null;
        }
    
        @Override
        public long getItemId(int position)
        {
            return 0;
        }
    
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            final ViewHolder holder;

            // Rows are recycled through the holder kept in the tag, so every view state below is
            // set on each call, not only on creation.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_market_product, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // 底部
            if(position + 1 == goodsList.size()) holder.bottomView.setVisibility(View.VISIBLE);
            else holder.bottomView.setVisibility(View.GONE);

            MarketGoods goods = goodsList.get(position);
            boolean isPromotion = goods.getIs_promotion() == 1;

            // All goods are looked up by goods_id, the key used when adding to the cart.
            int ID = goods.getGoods_id();

            // A goods already picked in this category is shown from itemGoodsMap, which holds its
            // current count.
            if (itemGoodsMap.containsKey(ID)){
                // 如果该商品在已经点的商品中
                goods = itemGoodsMap.get(ID);
            }

            // 该商品的数量
            int number = goods.getNum();

            // 数量状态
            if (number > 0){
                holder.tvLess.setVisibility(View.VISIBLE);
                holder.tvNum.setVisibility(View.VISIBLE);
                holder.tvNum.setText(String.valueOf(number));
            } else {
                holder.tvLess.setVisibility(View.GONE);
                holder.tvNum.setVisibility(View.GONE);
                holder.tvNum.setText("");
            }

            // 价格
            double price = goods.getPrice();
            int storeCount;    // 库存
            if (isPromotion) {
                price = goods.getPromotion_price();
                storeCount = goods.getRemaining_count();
            } else {
                storeCount = goods.getStore();
            }

            // 当前售完
            holder.tvAdd.setVisibility(storeCount == 0 ? View.GONE : View.VISIBLE);
            // Zero stock hides plus and shows sold-out text in the count view at a smaller size.
            // The size goes back to 20 otherwise, because recycled rows keep the last size set.
            if(storeCount == 0)
            {
                holder.tvNum.setText("已售完");
                holder.tvNum.setVisibility(View.VISIBLE);
                holder.tvNum.setTextSize(13);
            }
            else{
                holder.tvNum.setTextSize(20);
            }

                if (StringUtil.hasText(goods.getPic())) {
                    ImageLoader.getInstance().displayImage(goods.getPic(), holder.ivMarketItem);
                }

            holder.ivMarketItem.setVisibility(StringUtil.hasText(goods.getPic()) ? View.VISIBLE : View.GONE);

            holder.tvInventory.setText(MessageFormat.format("库存:{0}", storeCount));


            // The sales line is hidden when buycount is empty.
            boolean buyCount = StringUtil.hasText(goods.getBuycount());
            holder.tvSales.setVisibility(buyCount ? View.VISIBLE : View.GONE);
            holder.tvSales.setText(MessageFormat.format("已售:{0}件", goods.getBuycount()));
            holder.tvTitle.setText(goods.getName());
            holder.tvPrice.setText(MessageFormat.format("{0}{1}", getString(R.string.RMB), price));
            holder.tvNote.setText(goods.getDescription());

            // Listeners are rebound on each call to the goods this row now shows, so a recycled
            // row never acts on the goods it showed before.
            final MarketGoods currentGoods = goods;
            // 添加
            holder.tvAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    increaseGoodsNum(currentGoods, holder.tvAdd, holder.tvLess, holder.tvNum);
                }
            });
            // 减
            holder.tvLess.setOnClickListener(new View.OnClickListener()
            {
                @Override public void onClick(View v)
                {
                    decreaseGoodsNum(currentGoods, holder.tvLess, holder.tvNum);
                }
            });

            return convertView;
        }

        public class ViewHolder
        {
            // 商品
            @Bind(R.id.ivMarketItem)
            ImageView ivMarketItem;
            @Bind(R.id.tvTitleMarketItem)
            TextView tvTitle;
            @Bind(R.id.tvPriceMarketItem)
            TextView tvPrice;
            @Bind(R.id.tvLessMarketItem)
            ImageView tvLess;    // 减 加按钮
            @Bind(R.id.tvAddMarketItem)
            ImageView tvAdd;
            @Bind(R.id.tvNumSizeMarketItem)
            TextView tvNum;    // 数量
            @Bind(R.id.tvProductNoteMarketItem)
            TextView tvNote;
            @Bind(R.id.inventoryMartItem)
            TextView tvInventory;    // 库存
            @Bind(R.id.tvSalesMarkItem)
            TextView tvSales;    // 已售
            @Bind(R.id.stubView)
            View bottomView;

            /**
             * Fills the annotated fields from the row view through ButterKnife.
             */
            public ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }


    // 购物车适配器
    class MartCartAdapter extends BaseAdapter
    {
        private MartCartAdapter()
        {
        }

        @Override
        public int getCount()
        {
            // Reads shop_cart_list, which showCartPopup rebuilds before notifying this adapter.
            return shop_cart_list.size();
        }
        
        @Override
        public Object getItem(int position)
        {
            return null;
        }
        
        @Override
        public long getItemId(int position)
        {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {

            final ViewHolder  cartViewHodler;

           // 如果缓存convertView为空，则需要创建View
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_mart_cart,null);
                cartViewHodler = new ViewHolder(convertView);

                convertView.setTag(cartViewHodler);
            } else {
                cartViewHodler = (ViewHolder) convertView.getTag();
            }


            // The first drawn row's height is recorded for updateCartHeight and the search screen.
            // The listener removes itself once it reads a non-zero height.
            if(heightCartItem == 0) { // 如果没有获取到高度 就得到该item的高度
                final View itemView = convertView;
                ViewTreeObserver observer = itemView.getViewTreeObserver();

                observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener()
                {
                    @Override
                    public boolean onPreDraw() {
                        heightCartItem = itemView.getHeight();
                        if (heightCartItem != 0)
                            itemView.getViewTreeObserver().removeOnPreDrawListener(this);
                        return true;
                    }
                });
            }

            final MarketGoods product = shop_cart_list.get(position);

            double market_price = product.getPrice();// 价格

            boolean isPromotion = product.getIs_promotion() == 1;
            final int maxGoodsNum = product.getMax_promotion_count();

            // The struck-through original price shows only for promotion goods, next to the
            // promotion price.
            cartViewHodler.cancelPriceView.setVisibility(isPromotion ? View.VISIBLE : View.GONE);
            cartViewHodler.cancelPriceView.setText(MessageFormat.format("¥{0}", product.getPrice()));
            cartViewHodler.cancelPriceView.setPaintFlags(cartViewHodler.cancelPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            // Stock is remaining_count for promotion goods and store otherwise, as in the goods
            // list.
            final int storeCount; // 库存
            if (isPromotion) {
                market_price = product.getPromotion_price();
                storeCount = product.getRemaining_count();
            } else {
                storeCount = product.getStore();
            }

            // 设置数据
            cartViewHodler.priceView.setText(MessageFormat.format("{0}{1}", getString(R.string.RMB), market_price));
            cartViewHodler.nameView.setText(product.getName());
            cartViewHodler.numView.setText(MessageFormat.format("{0}", product.getNum()));

            // 按钮 加
            cartViewHodler.addView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    TextView tvNum = cartViewHodler.numView;
                    // The same three checks as increaseGoodsNum run on the shown count, in order:
                    // 40, the stock, then a non-zero purchase limit.
                    String numString = tvNum.getText().toString();
                    // 总数量大于0
                    if (StringUtil.hasText(numString)) {
                        Integer number = Integer.valueOf(numString);
                        if (number == 40) {
                            SystemUtil.showToast(mContext, R.string.product_max_size);
                            return;
                        } else if (number == storeCount) {
                            SystemUtil.showToast(mContext, R.string.store_not);
                            return;
                        } else if (maxGoodsNum != 0 && number == maxGoodsNum) {
                            String message = "该商品限购" + number + "件";
                            SystemUtil.showToast(mContext, message);
                            return;
                        }
                    }
                    tvNum.setText(String.valueOf(Integer.valueOf(tvNum.getText().toString()) + 1));
                    product.setNum(Integer.valueOf(tvNum.getText().toString()));
                    // The updated goods is written back into its category's map in allGoodsMap
                    // under goods_id, so the totals below include it.
                    HashMap<Integer, MarketGoods> result = allGoodsMap.get(product.getCate_id());
                    result.put(product.getGoods_id(), product);
                    updateCartSummary();
                }
            });

            // 按钮减
            cartViewHodler.lessView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    TextView numberView = cartViewHodler.numView;
                    String numberString = numberView.getText().toString();

                    // The new count is the shown text minus one.
                    int result = Integer.valueOf(numberString) - 1;// 减少数量
                    product.setNum(result);
                    numberView.setText(MessageFormat.format("{0}", result));

                    // 存储该分类的商品信息
                    HashMap<Integer, MarketGoods> hashMap = allGoodsMap.get(product.getCate_id());
                    hashMap.put(product.getGoods_id(), product);

                    // At zero the goods leaves both its category map and the flat list, by this
                    // row's position. The cart list, the totals and the goods list are then
                    // refreshed.
                    if (result == 0) {
                        hashMap.remove(product.getGoods_id());
                        shop_cart_list.remove(position);
                    }
                    refreshCartAdapter();
                    updateCartSummary();

                    if (marketListAdapter != null) {
                        marketListAdapter.notifyDataSetChanged();
                    }
                }
            });

            return convertView;
        }

        public class ViewHolder
        {
            private TextView nameView, priceView, cancelPriceView;
            TextView numView;
            private ImageView lessView, addView;

            /**
             * Views are looked up by id with findViewById instead of through ButterKnife.
             */
            public ViewHolder(View view) {
                nameView = (TextView) view.findViewById(R.id.tvGoodsNameMartCart);
                numView = (TextView) view.findViewById(R.id.tvNumSizeMartCart);

                lessView = (ImageView) view.findViewById(R.id.tvLessMartCart);
                addView = (ImageView) view.findViewById(R.id.tvAddMartCart);

                priceView = (TextView) view.findViewById(R.id.tvPriceMartCart);
                cancelPriceView = (TextView) view.findViewById(R.id.tvCancelPriceMartCart);
            }
        }
    }
}
