/*
 * Shows one market product in detail and lets the user change how many of it go into the cart,
 * then order or return the count. bindParam unpacks the product, the shop JSON and the market info
 * from the launch arguments. onCreate then fills the header, price, limit labels, image pager and
 * HTML details from that product. Plus and minus clicks run addGoods or removeGoods, which change
 * the item's count, mirror it into selectedGoodsMap and the per-category mAllListGoodsMap through
 * refreshGoodsMap, and then recompute the bottom bar in refreshTotal. The order button hands
 * mAllListGoodsMap and the shop JSON to the order preview, and the close button returns the shown
 * count and the product as the result.
 */
package com.alneren.youyou.controllers.market;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.alneren.youyou.R;
import com.alneren.youyou.controllers.base.YCBaseFragmentActivity;
import com.alneren.youyou.controllers.usercenter.LoginActivity;
import com.alneren.youyou.customview.Ads;
import com.alneren.youyou.models.Member;
import com.alneren.youyou.models.market.MarketGoods;
import com.alneren.youyou.models.market.MarketInfo;
import com.alneren.youyou.utils.BindMobileUtil;
import com.alneren.youyou.utils.StringUtil;
import com.alneren.youyou.utils.SystemUtil;
import com.alneren.youyou.utils.Utils;

import java.text.MessageFormat;
import java.util.HashMap;
import org.json.JSONException;
import org.json.JSONObject;

import me.relex.circleindicator.CircleIndicator;

public class MarketDetailsGoodsActivity extends YCBaseFragmentActivity implements Ads.OnAdsListener {

    @Bind(R.id.adViewPager)
    AutoScrollViewPager viewPager;
    @Bind(R.id.vpIndicator)
    CircleIndicator indicator;
    @Bind(R.id.tvTitleMarketDetail)
    TextView titleDetail;
    @Bind(R.id.tvLimitCount)
    TextView tvLimitCount;
    @Bind(R.id.tvContentMarketDetail)
    TextView contentDetail;
    @Bind(R.id.tvPriceMarketDetail)
    TextView priceDetail;
    @Bind(R.id.original_price)
    TextView originalPriceDetail;
    @Bind(R.id.tvNumSizeMarketDetail)
    TextView numDetail;
    @Bind(R.id.tvAddMarketDetail)
    ImageView addDetail;
    @Bind(R.id.tvLessMarketDetail)
    ImageView removeDetail;
    @Bind(R.id.tvBuyCount)
    TextView tvBuyCount;
    @Bind(R.id.limitLine)
    View limitLine;

    @Bind(R.id.webView)
    WebView mWebView;

    //底下下单
    @Bind(R.id.tvNumSizeMarket)
    TextView mTvNumSizeMarket;
    @Bind(R.id.btnOrderBuyMarket)
    TextView mBtnOrderBuyMarket;
    @Bind(R.id.tvPriceMarket)
    TextView mTvPriceMarket;
    @Bind(R.id.ivClose)
    ImageView ivClose;
    /**
     * 选择的商品
     */
    private HashMap<Integer, MarketGoods> selectedGoodsMap = new HashMap<>();

    /**
     * Cart contents grouped by category: category_id maps to a map of goods_id to item.
     * refreshGoodsMap fills it, removeGoods prunes it, refreshTotal sums over it and goToOrder
     * sends it on.
     */
    public HashMap<Integer, HashMap<Integer, MarketGoods>> mAllListGoodsMap = new HashMap<>();
    /**
     * Minimum order amount (the shop's base_price). refreshTotal compares it with the undiscounted
     * total, so a value of 0 never blocks ordering.
     */
    private double minAmount;
    /**
     * Pager width in pixels, which is also used as the pager's height. 0 means it has not been
     * measured yet.
     */
    private int viewPagerWidth;

    private MarketGoods goods;
    private String shopInfo;
    private MarketInfo marketInfo;

    private Ads ads = new Ads();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_market_details_goods);
        ButterKnife.bind(this);

        // goods is dereferenced directly here, so bindParam must already have set it from the
        // launch arguments.
        titleDetail.setText(goods.getName());
        contentDetail.setText(goods.getDescription());
        String price = this.getString(R.string.RMB) + String.valueOf(goods.getPrice());
        priceDetail.setText(price);
        tvBuyCount.setText(String.format("已售%s", goods.getBuycount()));
        tvLimitCount.setText(String.format("限购%s件", goods.getAble_buycount()));
        // The limit label and its divider show only for a positive able_buycount. A value of 0 or
        // less hides both.
        tvLimitCount.setVisibility(goods.getAble_buycount() > 0 ? View.VISIBLE : View.GONE);
        limitLine.setVisibility(goods.getAble_buycount() > 0 ? View.VISIBLE : View.GONE);
        if (goods.getOriginal_price() > 0) {
            originalPriceDetail.setVisibility(View.VISIBLE);
            String originalPrice = String.format("%s%s", getString(R.string.RMB),
                    StringUtil.getDoubleNum(goods.getOriginal_price()));
            originalPriceDetail.setText(originalPrice);
            // ORing the strike-through flag into the current flags keeps the paint's other flags
            // as they were.
            originalPriceDetail.getPaint().setFlags(originalPriceDetail.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            originalPriceDetail.setVisibility(View.GONE);
        }
        initListeners();
        // The image pager is set up only when the product has pictures, but the pager is resized
        // below in either case.
        if (goods.getPics() != null) {
            ads.initAd(this, goods.getPics(), indicator, viewPager, mContext);
        }
        adjustViewPagerHeight(viewPager);
        initWebView();

        // The bottom count badge starts hidden because refreshTotal, which sets it, runs only
        // after an add or remove click.
        mTvNumSizeMarket.setVisibility(View.GONE);
        // The count starts from the goods' cart count; at 0 minus and count stay hidden.
        numDetail.setText(String.valueOf(goods.getNum()));
        removeDetail.setVisibility(goods.getNum() > 0 ? View.VISIBLE : View.GONE);
        numDetail.setVisibility(goods.getNum() > 0 ? View.VISIBLE : View.GONE);

    }

    private void initListeners() {
        removeDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                removeGoods(goods, removeDetail, numDetail);
            }
        });
        addDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addGoods(goods, removeDetail, numDetail);
            }
        });
        mBtnOrderBuyMarket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToOrder();
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The count is sent as the label's text, such as "3". The product object is the
                // same item whose num addGoods and removeGoods update.
                String num = numDetail.getText().toString();
                intent.putExtra("num", num);
                intent.putExtra("good",goods);
                MarketDetailsGoodsActivity.this.setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
    private void initWebView() {
        WebSettings setting = mWebView.getSettings();
        // A wide viewport with overview mode scales the HTML to fit the WebView's width.
        setting.setUseWideViewPort(true);
        setting.setLoadWithOverviewMode(true);
        // The 16dp size is converted to pixels before it is handed to WebSettings.
        setting.setDefaultFontSize(DisplayUtils.dip2px(this, 16));
        setting.setDefaultFixedFontSize(DisplayUtils.dip2px(this, 16));
        mWebView.setWebChromeClient(new WebChromeClient());
        // Marks the page as offline, which WebView exposes to page scripts as navigator.onLine
        // being false.
        mWebView.setNetworkAvailable(false);
        if(goods.details != null) {
            // With a null base URL the details HTML is loaded as inline data. When details is null
            // nothing is loaded and the view stays blank.
            mWebView.loadDataWithBaseURL(null, goods.details, "text/html", "UTF-8", null);
        }
    }

    @Override
    protected void bindParam(Bundle args) {
        // The keys read here are good (a serializable product), shop_info (a JSON string) and
        // marketInfo. goToOrder passes shop_info on unchanged.
        goods = (MarketGoods) args.getSerializable("good");
        shopInfo = args.getString("shop_info");
        try {
            // base_price falls back to 0 when it is absent. On malformed JSON the exception is
            // only printed and minAmount keeps its default of 0.
            minAmount = new JSONObject(shopInfo).optDouble("base_price", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        marketInfo = (MarketInfo) args.getSerializable("marketInfo");
    }

    /**
     * Adds one to the count shown in num for item. It refuses with a toast when the current count
     * already equals one of the caps.
     */
    private void addGoods(MarketGoods item, ImageView view_less, TextView num) {
        String currentNum = num.getText().toString();
        int goods_id = item.getGoods_id();
        int storeSize = item.getStore();  //最大可购买数量
        int purchasingLimit = item.getMax_promotion_count();// 动态限购
        int ableBuyCount = item.getAble_buycount();//可购，区分静态限购
        // Caps are checked in this order against the shown count: the fixed 40, store stock, a
        // non-zero promotion limit, then able_buycount. The tests check for equality, so a count
        // already above a cap is not stopped by it. Example: store 5 and label "5" shows store_not
        // and returns before the limit checks.
        if(StringUtil.hasText(currentNum)) {
            Integer currentNumInt = Integer.valueOf(currentNum);
            if(currentNumInt == 40) {
                SystemUtil.showToast(mContext, R.string.product_max_size);
                return;
            }
            if(currentNumInt == storeSize) {
                SystemUtil.showToast(mContext, R.string.store_not);
                return;
            }
            if(purchasingLimit != 0) {
                if(currentNumInt == purchasingLimit) {
                    SystemUtil.showToast(mContext, "该商品限购" + currentNumInt + "件");
                    return;
                }
            }
            if (currentNumInt == ableBuyCount){
                SystemUtil.showToast(mContext, getString(R.string.ableBuy) + currentNumInt + "件");
                return;
            }
        }
        // A zero able_buycount blocks any addition, even when the label is empty. With label "0",
        // one of the equality checks above returns first.
        if(ableBuyCount == 0){
            SystemUtil.showToast(mContext, "您已达到购买上限");
            return;
        }
        // marketNumSizeChange takes the label and returns the new count, which becomes the item's
        // num. The item is then stored under its goods_id.
        int nums = StringUtil.marketNumSizeChange(true, num);
        item.setNum(nums);
        selectedGoodsMap.put(goods_id, item);
        view_less.setVisibility(View.VISIBLE);
        num.setVisibility(View.VISIBLE);

        // refreshGoodsMap must run before refreshTotal, because the totals are summed from
        // mAllListGoodsMap and not from selectedGoodsMap.
        refreshGoodsMap();
        refreshTotal();

    }

    /**
     * @param item 减少
     */
    private void removeGoods(MarketGoods item, ImageView view_less, TextView num) {
        int goods_id = item.getGoods_id();
        int category_id = item.getCategory_id();
        // The minus view is hidden whenever the count is 0, so this click is reached only from a
        // positive count.
        int nums = StringUtil.marketNumSizeChange(false, num);
        item.setNum(nums);
        selectedGoodsMap.put(goods_id, item);
        // At 0 the item leaves both maps, and its category entry is dropped once that category
        // holds no goods. As a result refreshGoodsMap cannot re-add it and refreshTotal does not
        // count it.
        if (nums == 0) {// 购买数量为0，删除项
            selectedGoodsMap.remove(goods_id);
            view_less.setVisibility(View.GONE);
            num.setVisibility(View.GONE);
            if (mAllListGoodsMap.containsKey(category_id)) {
                HashMap<Integer, MarketGoods> temp = mAllListGoodsMap.get(category_id);
                temp.remove(goods_id);
                if (temp.size() == 0) {
                    mAllListGoodsMap.remove(category_id);// 移除对应分类下的商品map
                }
            }
        }
        refreshGoodsMap();
        refreshTotal();
    }

    /**
     * Copies every selected item into its category's map inside mAllListGoodsMap. A category that
     * already has a map is updated in place, while a newly created map is stored only after the
     * loop, under the category of the last item visited. Example: selected {7 → item in category
     * 3} with no entry for 3 gives {3 → {7 → item}}. Here selectedGoodsMap only ever holds this
     * activity's one product.
     */
    private void refreshGoodsMap() {
        HashMap<Integer, MarketGoods> map = new HashMap<>();
        int category_id = -1;
        for (Integer key : selectedGoodsMap.keySet()) {
            MarketGoods temp = selectedGoodsMap.get(key);
            category_id = temp.getCategory_id();
            if (mAllListGoodsMap.containsKey(category_id)) {
                map = mAllListGoodsMap.get(category_id);
            } else {
                map = new HashMap<>();
            }
            map.put(key, temp);
        }
        // An empty selection leaves mAllListGoodsMap unchanged, since category_id would still be
        // -1.
        if (map.size() != 0) {
            mAllListGoodsMap.put(category_id, map);
        }
    }

    /**
     * Recomputes the bottom bar's count, price and order button from mAllListGoodsMap. Only
     * addGoods and removeGoods call it.
     */
    private void refreshTotal() {
        double total = 0;
        double originaltotal = 0;
        int num = 0;
        for (Integer key : mAllListGoodsMap.keySet()) {
            HashMap<Integer, MarketGoods> map = mAllListGoodsMap.get(key);
            for (Integer detailKey : map.keySet()) {
                MarketGoods item = map.get(detailKey);
                num += Integer.valueOf(item.getNum());

                double pric = 0;
                // The charged price is the promotion price when is_promotion is 1 and the regular
                // price otherwise. The undiscounted total always uses the regular price.
                if (item.getIs_promotion() == 1) {
                    pric = item.getPromotion_price();
                } else {
                    pric = item.getPrice();
                }
                double originalPrice = item.getPrice();
                total = total + pric * (double) item.getNum();
                originaltotal = originaltotal + originalPrice * (double) item.getNum();
                // Both running totals are rounded with Utils.getDoubleNum after each item.
                total = Utils.getDoubleNum(total);
                originaltotal = Utils.getDoubleNum(originaltotal);
            }
        }
        String numSize = String.valueOf(num);
        // Counts below 10 get two spaces of padding on each side and larger counts get one. For
        // example, 3 becomes "  3  " and 12 becomes " 12 ".
        mTvNumSizeMarket.setText(num < 10 ? "  " + numSize + "  " : " " + numSize + " ");
        mTvNumSizeMarket.setVisibility(num == 0 ? View.GONE : View.VISIBLE);
        // A zero total shows the empty-cart text instead of a price.
        mTvPriceMarket.setText(total == 0 ? getString(R.string.mark_cart_empty)
                : getString(R.string.RMB) + StringUtil.getDoubleNum(total));

        // 判断最小配送金额
        if (minAmount > originaltotal) {
            // Example: minAmount 30 with two items at price 10 and promotion price 8 gives a total
            // of 16 but an originaltotal of 20. The button is then disabled and shows the
            // difference of 10.
            mBtnOrderBuyMarket.setEnabled(false);
            // 相差金额
            double differAmount = Utils.getDoubleNum(minAmount - originaltotal);
            mBtnOrderBuyMarket.setText(MessageFormat.format("还差{0}元", differAmount));
        } else {
            mBtnOrderBuyMarket.setEnabled(true);
            mBtnOrderBuyMarket.setText(getString(R.string.market_pay_order));
        }
    }

    /**
     * Makes the pager square by setting its height to its width. A cached width is applied at
     * once. Otherwise a one-shot pre-draw listener reads the measured width, sets the height, tags
     * the pager with true and removes itself.
     */
    private void adjustViewPagerHeight(final AutoScrollViewPager pager) {
        if (viewPagerWidth != 0) {
            pager.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, viewPagerWidth));
        } else {
            ViewTreeObserver observer = pager.getViewTreeObserver();
            observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    viewPagerWidth = pager.getWidth();
                    pager.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, viewPagerWidth));
                    pager.setTag(true);
                    ViewTreeObserver viewTreeObserver = pager.getViewTreeObserver();
                    viewTreeObserver.removeOnPreDrawListener(this);
                    // Returning false cancels the current draw, so the frame is drawn again with
                    // the new height.
                    return false;
                }
            });
        }
    }

    @Override
    public void onAdsClick(Object obj, int position) {
    }

    @Override
    public void adGetView(Object obj, ImageView adImage, int position) {
        // The ad object is turned into a string by concatenation and passed as the image URI, so a
        // null object becomes the text "null".
        ImageLoader.getInstance().displayImage(obj + "", adImage);
    }

    /**
     * Ordering needs a logged-in member with a mobile number. Without a login the login screen
     * opens with request code 1015. Without a mobile number the bind dialog opens and nothing else
     * happens.
     */
    private void goToOrder() {
        if (!Member.getInstance(mContext).isLogin()) {
            startActivityForResult(new Intent(mContext, LoginActivity.class), 1015);
            return;
        }
        if (!StringUtil.hasText(Member.getInstance(mContext).mobile)) {
            BindMobileUtil.showBindMobileDialog(mContext, new BindMobileUtil.BindMobileCallBack() {
                @Override
                public void bindMobileSuccess() {
                }
            });
            return;
        }

        Intent intent = new Intent();
        intent.setClass(mContext, MarketOrderPreviewActivity.class);
        intent.putExtra("shop_info", shopInfo);
        intent.putExtra("goods", mAllListGoodsMap);
        // isOverpay is false when no marketInfo was passed in.
        intent.putExtra("isOverpay", marketInfo != null && marketInfo.isOverpay());
        // Request code 1018 marks the result that comes back from the order preview.
        startActivityForResult(intent, 1018);
    }

}
