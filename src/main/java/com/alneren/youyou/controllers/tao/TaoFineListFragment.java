/*
 * Shows a paged feed of specials filtered by three tabs, and lets the user share one of them. Each
 * special shows a title, an optional main goods picture with price and commission, expandable text
 * and an image grid. onCreateView binds the views, then initList sets up the adapter,
 * pull-to-refresh, load-more and a local broadcast receiver, initTabs builds the tab bar, and
 * loadData fetches the first page. loadData runs again on tab change, refresh, load-more and
 * broadcast, and needReload decides whether goodsList is replaced or extended. A row's share
 * button stores clickedPosition and opens a SharePopupWindow, whose callback reads that position
 * to pick pictures, fetching them first when the special has none. Each special bound for the
 * first time is saved as a browse record, and the records are sent when the fragment is hidden or
 * destroyed.
 */
package com.alneren.youyou.controllers.tao;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.activeandroid.query.Select;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.gson.reflect.TypeToken;
import com.alneren.youyou.Constants;
import com.alneren.youyou.R;
import com.alneren.youyou.controllers.base.YCBaseFragment;
import com.alneren.youyou.controllers.base.view.GridRecyclerView;
import com.alneren.youyou.controllers.base.view.loadmore.ICRecyclerAdapter;
import com.alneren.youyou.controllers.base.view.loadmore.ICRecyclerView;
import com.alneren.youyou.controllers.tao.adapter.FineImageAdapter;
import com.alneren.youyou.controllers.usercenter.LoginActivity;
import com.alneren.youyou.customview.ExpandableTextView2;
import com.alneren.youyou.models.Member;
import com.alneren.youyou.models.base.ICGson;
import com.alneren.youyou.models.home.FineGoods;
import com.alneren.youyou.models.home.TaoGoods;
import com.alneren.youyou.service.APITaoRequest;
import com.alneren.youyou.service.ICHttpManager;
import com.alneren.youyou.share.SharePopupWindow;
import com.alneren.youyou.utils.DateUtil;
import com.alneren.youyou.utils.FilesUtil;
import com.alneren.youyou.utils.ShareUtil;
import com.alneren.youyou.utils.StringUtil;
import com.alneren.youyou.utils.SystemUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ScaleTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.json.JSONArray;
import org.json.JSONObject;

public class TaoFineListFragment extends YCBaseFragment implements SharePopupWindow.ShareCallback {
    @Bind(R.id.tool_bar)                    Toolbar toolbar;
    @Bind(R.id.recycler_view)               ICRecyclerView recyclerView;
    @Bind(R.id.swipe_refresh_layout)        SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.empty_view)                  TextView emptyView;
    @Bind(R.id.magic_indicator2)            MagicIndicator magicIndicator;

    /**
     * Specials in display order; the adapter, the share flow and the click handlers all index it
     * by adapter position, and loadData clears or extends it.
     */
    private List<FineGoods> goodsList = new ArrayList<>();
    /**
     * True when the next loadData must start at offset 0 and replace the list; tab change, refresh
     * and broadcast set it, and a successful load clears it.
     */
    private boolean needReload;
    /**
     * Position of the row whose share button was pressed last; onSelectedShareItem,
     * loadShareImages and shareWithImages read the special at this index.
     */
    private int clickedPosition;
    /**
     * total_count from the last response; once goodsList holds at least this many, load-more is
     * turned off.
     */
    private int totalCount;
    private BroadcastReceiver refreshReceiver;
    /**
     * Maps tab index to title; initTabs fills keys 0 to 2, and the tab click handler maps a title
     * back to its key to get selectedType.
     */
    @SuppressLint("UseSparseArrays")    private final Map<Integer, String>  tabTitles = new HashMap<>();
    /**
     * Offset of the page last requested. It is the number of specials shown on load-more:
     * with a page size of 20, the third page asks for offset 40.
     */
    int       pageOffset;
    private int  selectedType;          // 优品类型 0:综合  1:优选商品  2:福利资讯
    private int  selectedTab;           // 选中的Tab

    /**
     * Keeps the indicator's highlighted tab in step with selectedTab when a title is clicked.
     */
    private FragmentContainerHelper tabHelper = new FragmentContainerHelper();

    /**
     * Maps special_id to the adapter position where it was first bound; it is sent along with the
     * saved browse records in onHiddenChanged.
     */
    @SuppressLint("UseSparseArrays")
    private HashMap<String, Integer> specialPositions = new HashMap<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_fine_list, container, false);
        ButterKnife.bind(this, rootView);

        // The adapter is installed before the first loadData, whose callback notifies
        // recyclerView's adapter.
        initList();
        initTabs();
        loadData();
        return rootView;
    }

    private void initTabs() {
        /**
         * 初始化Tab的标题
         * 0 -- 综合; 1 -- 优选商品; 2 -- 福利资讯
         */
        tabTitles.put(0, "综合");
        tabTitles.put(1, "优选商品");
        tabTitles.put(2, "福利资讯");
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        // Adjust mode spreads the three titles across the indicator's width.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabTitles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                final SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setText(tabTitles.get(index));
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(mContext, R.color.text_color_primary));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(mContext, R.color.color_primary));
                simplePagerTitleView.setTextSize(16);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicking the tab that is already selected does nothing, so no refetch
                        // happens.
                        if (selectedTab == index) return;
                        selectedTab = index;
                        tabHelper.handlePageSelected(index);
                        // The type is found by matching this view's text against tabTitles;
                        // because titles and tabs use the same keys 0 to 2, tapping the third
                        // title gives selectedType 2.
                        String title = simplePagerTitleView.getText().toString();
                        Set<Integer> keySet = tabTitles.keySet();
                        for (int i : keySet) {
                            if (tabTitles.get(i).equals(title)) {
                                selectedType = i;
                                break;
                            }
                        }
                        // A tab change always restarts at offset 0 and replaces the list; the
                        // refresh spinner stays on until loadData's callback turns it off.
                        needReload = true;
                        swipeRefreshLayout.setRefreshing(true);
                        loadData();
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(2);
                indicator.setYOffset(UIUtil.dip2px(context, 0));
                indicator.setLineWidth(UIUtil.dip2px(context, 20));
                indicator.setColors(ContextCompat.getColor(mContext, R.color.color_primary));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        tabHelper.attachMagicIndicator(magicIndicator);
    }

    @Override
    public void setArguments(Bundle args) {

    }

    @Override
    public void onDestroy() {
        onHiddenChanged(true); // TaoFineActivity never hides the feed: send the browse records on leaving
        super.onDestroy();
        // Removes the receiver registered in initList, so broadcasts after destruction no longer
        // call loadData on this fragment.
        if (refreshReceiver != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(refreshReceiver);
        }
    }

    /**
     * 加载优品数据
     */
    private void loadData() {
        // A progress dialog is shown only when goodsList is empty; with rows already shown,
        // loadingDialog is null and the spinner or list footer is the only progress sign.
        ProgressDialog loadingDialog = this.goodsList.size() != 0 ? null : SystemUtil.showMtrlProgress(mContext);
        // The offset is fixed before the request: 0 on reload or when the list is empty, otherwise
        // the number of specials already shown (a failed load-more asks the same page again).
        this.pageOffset = (needReload || (this.goodsList.size() == 0)) ? 0 : this.goodsList.size();
        // The offset is copied into a final local so the callback tells first page from load-more
        // by the offset this request used, even if another loadData changes pageOffset before the
        // response arrives.
        final int requestOffset = this.pageOffset;
        APITaoRequest.fetchSpecials(mContext, pageOffset, selectedType, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onSuccess(Object statusCode, Object obj) {
                SystemUtil.closeDialog(mContext, loadingDialog);
                swipeRefreshLayout.setRefreshing(false);
                // A null body on the first page empties the list and shows the empty view; on a
                // later page it only ends paging and keeps the rows already shown.
                if (obj == null && requestOffset == 0) {
                    goodsList.clear();
                    recyclerView.showEmptyView(true);
                    recyclerView.getAdapter().notifyDataSetChanged();
                    return;
                }
                else if (obj == null){
                    recyclerView.showNoMoreData();
                    recyclerView.getAdapter().notifyDataSetChanged();
                    return;
                }
                JSONObject json = (JSONObject) obj;
                totalCount = json.optInt("total_count");
                JSONArray dataArray = json.optJSONArray("specials");
                // An empty array ends paging. On the first page it also clears the list and shows
                // the empty view.
                if (dataArray == null || dataArray.length() == 0) {
                    if (requestOffset == 0) {
                        goodsList.clear();
                        recyclerView.showEmptyView(true);
                    } else {
                        recyclerView.showNoMoreData();
                    }
                    recyclerView.getAdapter().notifyDataSetChanged();
                    return;
                }
                List<FineGoods> tempList = ICGson.getInstance().fromJson(dataArray.toString(),
                        new TypeToken<List<FineGoods>>() {
                        }.getType());
                // Only a first-page response replaces the list; load-more appends, so 20 shown
                // plus a 20-item page gives 40.
                if (requestOffset == 0) {
                    goodsList.clear();
                }
                goodsList.addAll(tempList);
                recyclerView.getAdapter().notifyDataSetChanged();
                // needReload is reset only on success, so after a failed reload the next loadData
                // still starts at offset 0.
                needReload = false;
                // With total_count 45, pages of 20, 20 and 5 bring the list to 45 and load-more
                // stops; at 40 it stays on.
                if (goodsList.size() >= totalCount) {
                    recyclerView.showNoMoreData();
                } else {
                    recyclerView.showLoadMore();
                }
            }

            @Override
            public void onFailure(Object statusCode, Object obj) {
                // A failure leaves goodsList and needReload unchanged and only reports the error.
                swipeRefreshLayout.setRefreshing(false);
                SystemUtil.closeDialog(mContext, loadingDialog);
                SystemUtil.showFailureDialog(mContext, obj);
            }
        });
    }

    /**
     * 初始化优品列表
     */
    private void initList() {
        /**
         * 添加刷新优品列表的广播
         */
        refreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                needReload = true;
                loadData();
            }
        };
        // Any local broadcast with action YOU_TAO_REFRESH sets needReload and reloads from offset
        // 0.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(refreshReceiver, new IntentFilter("YOU_TAO_REFRESH"));
        recyclerView.setAdapter(new UUAdapter());
        // Scrolling is blocked while the list is empty or a refresh is running, so rows that a
        // refresh is about to replace cannot be scrolled.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return goodsList.size() > 0 && !swipeRefreshLayout.isRefreshing();
            }
        });
        recyclerView.setEmptyView(emptyView);
        recyclerView.setSwipeRefreshLayout(swipeRefreshLayout);
        recyclerView.setEnableLoadMore(true);
        recyclerView.setActionHandler(new ICRecyclerView.RecyclerActionHandler() {
            @Override
            public void onRefresh() {
                super.onRefresh();
                // The reload runs 500 ms later on the view's thread; needReload true makes
                // loadData start at offset 0.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        needReload = true;
                        loadData();
                    }
                }, 500);
            }

            @Override
            public void onLoadMore() {
                super.onLoadMore();
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // needReload false makes loadData use the current list size as the offset,
                        // so the next page is appended.
                        needReload = false;
                        loadData();
                    }
                }, 500);
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            // Reads every FineGoods row saved by onBindItemViewHolder, which have a positive
            // special_id, from the local database, and reports them with their first-seen
            // positions when there are any.
            List<FineGoods> list = new Select().from(FineGoods.class).where("special_id > 0").execute();
            if (list != null && list.size() > 0) {
                APITaoRequest.fineBrowseCount(mContext, list, specialPositions);
            }
        }
    }

    /**
     * 格式化数字为万单位
     *
     * @param count 原始数字
     * @return 格式化后的字符串
     */
    private String formatWanCount(int count) {
        // Integer division drops the remainder, so the result is a whole number of 万;
        // onBindItemViewHolder calls it only for counts of 10,000 or more.
        return (count / 10000) + "万";
    }

    /**
     * 分享
     *
     * @param popupWindow SharePopupWindow
     * @param shareItem   分享渠道ID
     */
    @Override
    public void onSelectedShareItem(SharePopupWindow popupWindow, int shareItem) {
        // Share item 4 needs one specific package installed. The loop scans the installed packages
        // with a 1-based index and breaks on a lowercase name match; on reaching the last package
        // without a match it shows a toast and cancels the share.
        if (shareItem == 4) {
            PackageManager manager = mContext.getPackageManager();
            List<PackageInfo> packageInfos = manager.getInstalledPackages(0);
            if (packageInfos != null) {
                for (int i = 1; i <= packageInfos.size(); i++) {
                    if (packageInfos.get(i - 1).packageName.toLowerCase(Locale.ENGLISH).equals("com.qzone")) {
                        break;
                    }
                    if (i == packageInfos.size()) {
                        SystemUtil.showToast(mContext, "请安装QQ空间客户端");
                        return;
                    }
                }
            }
        }
        // When the special carries its own pictures, they are copied into an array and shared at
        // once; otherwise the pictures are fetched for its goods first.
        ArrayList<String> pics = goodsList.get(clickedPosition).getPics();
        if (pics != null && pics.size() != 0) {
            String[] images = new String[pics.size()];
            for (int i = 0; i < pics.size(); i++) {
                images[i] = pics.get(i);
            }
            shareWithImages(popupWindow, shareItem, images);
        } else {
            loadShareImages(popupWindow, shareItem);
        }
    }

    /**
     * 获取分享图片的URL数据
     *
     * @param popupWindow SharePopupWindow
     * @param shareItem   分享渠道ID
     */
    private void loadShareImages(final SharePopupWindow popupWindow, final int shareItem) {
        // Both callbacks close the dialog first; a null body, a missing data array or a null
        // parsed list ends the flow without sharing or any message.
        ProgressDialog loadingDialog = SystemUtil.showMtrlProgress(mContext);
        // goods is captured once, so the callback matches the response against the goods list it
        // requested, even if clickedPosition changes meanwhile.
        final List<TaoGoods> goods = goodsList.get(clickedPosition).getGoods_list();
        APITaoRequest.fetchTaoImg(mContext, goods, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onSuccess(Object statusCode, Object obj) {
                SystemUtil.closeDialog(mContext, loadingDialog);
                if (obj == null) {
                    return;
                }
                JSONObject json = (JSONObject) obj;
                JSONArray array = json.optJSONArray("data");
                if (array == null) {
                    return;
                }
                List<TaoGoods> list = ICGson.getInstance().fromJson(array.toString(),
                        new TypeToken<List<TaoGoods>>() {
                        }.getType());
                if (list == null) {
                    return;
                }
                String[] images;
                // With a single goods, the first returned picture comes first, then that goods'
                // own pictures: one returned plus three own gives four images. An empty response
                // gives only the own pictures. With several goods, each returned entry gives one
                // picture.
                if (goods.size() == 1) {
                    ArrayList<String> imgList = new ArrayList<>();
                    if (list.size() > 0) {
                        imgList.add(list.get(0).getPic());
                    }
                    if (goods.get(0).getPics() != null) {
                        imgList.addAll(goods.get(0).getPics());
                    }
                    images = new String[imgList.size()];
                    for (int i = 0; i < imgList.size(); i++) {
                        images[i] = imgList.get(i);
                    }
                } else {
                    images = new String[list.size()];
                    for (int i = 0; i < list.size(); i++) {
                        images[i] = list.get(i).getPic();
                    }
                }
                shareWithImages(popupWindow, shareItem, images);
            }

            @Override
            public void onFailure(Object statusCode, Object obj) {
                SystemUtil.closeDialog(mContext, loadingDialog);
                SystemUtil.showFailureDialog(mContext, obj);
            }
        });
    }

    /**
     * 图文分享
     *
     * @param popupWindow SharePopupWindow
     * @param shareItem   分享渠道ID
     * @param images      分享图片的URL
     */
    private void shareWithImages(final SharePopupWindow popupWindow, final int shareItem, final String[] images) {
        // Item 7 only saves each image to storage, one call per URL, and opens no share target.
        if (shareItem == 7) {
            for (String imageUrl : images) {
                FilesUtil.saveImgToSD(mContext, imageUrl);
            }
        } else {
            // For every other item the special's text, when non-empty, is copied to the clipboard
            // and a toast confirms it.
            if (!StringUtil.isEmpty(goodsList.get(clickedPosition).getContent())) {
                SystemUtil.showToast(mContext, "文案已复制");
                SystemUtil.copyContent(mContext, goodsList.get(clickedPosition).getContent());
            }
            String content = null;
            // Only item 3 passes the text as share content; the other targets get null content and
            // the clipboard copy.
            if (shareItem == 3) {
                content = goodsList.get(clickedPosition).getContent();
            }

            // 图文分享
            ShareUtil.shareToSocialImageArray(mContext, popupWindow, shareItem, null, null, content, images, 2, "fine", goodsList.get(clickedPosition).getSpecial_id());
        }
    }

    /**
     * 优品列表的adapter
     */
    public class UUAdapter extends ICRecyclerAdapter {
        /**
         * Side in pixels of the square main image, measured on the first row drawn and shared by
         * all rows; 0 means not yet measured.
         */
        private int imageSide;

        @Override
        public int getBasicItemCount() {
            return goodsList.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_tao_fine, parent, false);
            return new TaoItemHolder(view);
        }

        @Override
        public int getBasicItemViewType(int position) {
            return 0;
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof TaoItemHolder) {
                final TaoItemHolder itemHolder = (TaoItemHolder) holder;
                FineGoods item = goodsList.get(position);
                // This local goodsList shadows the fragment's list and holds the special's goods,
                // which is why the long-click handler reaches the fragment list through
                // TaoFineListFragment.this.
                List<TaoGoods> goodsList = item.getGoods_list();
                // The first bind of each special saves a row holding only its special_id as a
                // browse record and notes its position; rebinding it after scrolling saves nothing
                // more.
                if (!specialPositions.containsKey(item.getSpecial_id())) {
                    FineGoods currentGoods = new FineGoods();
                    currentGoods.setSpecial_id(item.getSpecial_id());
                    currentGoods.save();
                    specialPositions.put(item.getSpecial_id(), position);
                }

                if (item.getCat_id() == 1) {
                    itemHolder.tvTitle.setText("每日精选");
                } else if (item.getCat_id() == 2) {
                    itemHolder.tvTitle.setText("福利分享");
                }

                ArrayList<String> pics = item.getPics();
                final boolean hasPics = pics != null && pics.size() > 0;
                // Until imageSide is known, a pre-draw listener waits for layout, sets the height
                // to the measured width to make the image square, stores that width for later rows
                // and removes itself. Returning false cancels that frame so it is drawn again with
                // the new height.
                if (imageSide == 0) {
                    itemHolder.mainImg.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            ViewGroup.LayoutParams params = itemHolder.mainImg.getLayoutParams();
                            params.height = itemHolder.mainImg.getWidth();
                            itemHolder.mainImg.setLayoutParams(params);
                            imageSide = itemHolder.mainImg.getWidth();
                            itemHolder.mainImg.getViewTreeObserver().removeOnPreDrawListener(this);
                            return false;
                        }
                    });
                } else {
                    ViewGroup.LayoutParams params = itemHolder.mainImg.getLayoutParams();
                    params.height = imageSide;
                    itemHolder.mainImg.setLayoutParams(params);
                }
                if (goodsList != null && goodsList.size() == 1) {
                    // 只有一个商品，就显示主图
                    itemHolder.lyMainImg.setVisibility(View.VISIBLE);
                    TaoGoods goodsObj = goodsList.get(0);
                    String url = goodsObj.getMain_pic();
                    // Loading is skipped while the list is smooth-scrolling; the image is decoded
                    // at 400×400 at most, and passing the old controller lets the view reuse it.
                    if (url != null && !recyclerView.getLayoutManager().isSmoothScrolling()) {
                        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                                .setResizeOptions(new ResizeOptions(400, 400))
                                .build();
                        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                                .setOldController(itemHolder.mainImg.getController())
                                .setImageRequest(imageRequest)
                                .build();
                        itemHolder.mainImg.setController(controller);
                    }
                    String couponPrice = goodsObj.getCoupon_price();
                    // The coupon price wins when present, otherwise the reserve price;
                    // getSingleNum formats it before the ¥ sign is added.
                    String price = StringUtil.isEmpty(couponPrice) ? goodsObj.getReserve_price() : couponPrice;
                    price = StringUtil.getSingleNum(price);
                    String priceStr = String.format("¥%s", price);
                    SpannableStringBuilder builder = new SpannableStringBuilder(priceStr);
                    int size = (int) getResources().getDimension(R.dimen.text_size_10sp);
                    // The span from 0 to 1 covers only the ¥ sign, drawing it at the 10sp
                    // dimension while the digits keep the view's own size.
                    builder.setSpan(new AbsoluteSizeSpan(size),
                            0, 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    itemHolder.tvPrice.setText(builder);

                    // 佣金
                    itemHolder.tvCommission.setText("赚0元".replace("0", StringUtil.getDoubleNum(goodsObj.getCommission())));
                    // The 0 in the template was replaced by getDoubleNum's formatted commission,
                    // and this line is shown only to members flagged isAgency.
                    itemHolder.tvCommission.setVisibility(Member.getInstance(mContext).isAgency ? View.VISIBLE : View.GONE);
                } else {
                    itemHolder.lyMainImg.setVisibility(View.GONE);
                }

                // The expand/collapse toggle inside the expandable text gets an 11dp top padding
                // before the text is set.
                TextView moreTv = (TextView) itemHolder.tvContent.findViewById(R.id.expand_collapse);
                int padding = (int) getResources().getDimension(R.dimen.margin_11dp);
                moreTv.setPadding(0, padding, 0, 0);
                itemHolder.tvContent.setText(item.getContent(), position);
                itemHolder.tvContent.setVisibility(StringUtil.isEmpty(item.getContent()) ? View.GONE : View.VISIBLE);
                // add long click event to content
                itemHolder.tvContent.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // The content is read by position when the click happens; empty text
                        // returns false, so the long click is not consumed.
                        String content = TaoFineListFragment.this.goodsList.get(position).getContent();
                        if (StringUtil.isEmpty(content)) return false;
                        SystemUtil.copyContent(mContext, content);
                        SystemUtil.showToast(mContext, "文案已复制");
                        return true;
                    }
                });

                int shareCount = item.getShare_count();
                // Counts of 10,000 and more are shown in 万 units, so 25,800 shows as 2万; smaller
                // counts show as plain numbers.
                itemHolder.tvShare.setText(shareCount >= 10000 ? formatWanCount(shareCount) : String.valueOf(shareCount));

                itemHolder.tvTime.setText(DateUtil.getShortTime(item.getCreated_time()));

                // Grid size: one goods uses that goods' own picture count, several goods get one
                // cell each, and without a goods list the special's pictures are counted; 3 goods
                // give 3 cells.
                if (goodsList != null) {
                    if (goodsList.size() == 1) {
                        ArrayList<String> goodsImages = goodsList.get(0).getPics();
                        itemHolder.recyclerViewImg.setItemCount(goodsImages != null ? goodsImages.size() : 0);
                    } else {
                        itemHolder.recyclerViewImg.setItemCount(goodsList.size());
                    }
                }
                else if (hasPics){
                    itemHolder.recyclerViewImg.setItemCount(pics.size());
                }
                // The grid adapter is created once per holder and updated on each rebind. When a
                // special has both a goods list and its own pictures, the pictures block runs last
                // and its photos replace the goods.
                FineImageAdapter adapter = (FineImageAdapter) itemHolder.recyclerViewImg.getAdapter();
                if (goodsList != null && adapter == null) {
                    itemHolder.recyclerViewImg.setAdapter(new FineImageAdapter(mContext, goodsList, hasPics));
                } else if (goodsList != null) {
                    adapter.setPhotos(goodsList, hasPics);
                    adapter.notifyDataSetChanged();
                }
                if (hasPics && adapter == null) {
                    itemHolder.recyclerViewImg.setAdapter(new FineImageAdapter(mContext, pics, true));
                }
                else if (hasPics) {
                    adapter.setPhotos(pics, true);
                    adapter.notifyDataSetChanged();
                }
            }
        }

        /**
         * Holds one row's views. ButterKnife fills the fields in the constructor, and the click
         * listeners attached there read the row's current adapter position at click time, not the
         * position it was bound with.
         */
        class TaoItemHolder extends RecyclerView.ViewHolder {
            @Bind(R.id.recyclerViewImg)     GridRecyclerView recyclerViewImg;
            @Bind(R.id.lyMainImg)           View lyMainImg;
            @Bind(R.id.ivMainImg)           SimpleDraweeView mainImg;
            @Bind(R.id.tvTitle)             TextView tvTitle;   // 每日精选、福利分享
            @Bind(R.id.tvPrice)             TextView tvPrice;
            @Bind(R.id.tvCommission)        TextView tvCommission;
            @Bind(R.id.tvContent)           ExpandableTextView2 tvContent;
            @Bind(R.id.btnShare)            View btnShare;
            @Bind(R.id.tvShare)             TextView tvShare;
            @Bind(R.id.tvTime)              TextView tvTime;

            TaoItemHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);

                btnShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sharing needs a logged-in member; otherwise the login screen is opened
                        // with this fragment and the click goes no further.
                        if (!Member.getInstance(mContext).isLogin()) {
                            // 需要先登录
                            LoginActivity.startInstance(mContext, TaoFineListFragment.this, 0, null);
                            return;
                        }

                        // NO_POSITION means the row is no longer tied to an item in the data, so
                        // the click is ignored.
                        int position = getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) return;
                        // clickedPosition is stored before the popup opens because
                        // onSelectedShareItem, called back by the popup, uses it to find the
                        // special.
                        clickedPosition = position;
                        SharePopupWindow sharePopupWindow = new SharePopupWindow(
                                mContext,
                                getString(R.string.share_window_title),
                                getResources().getIntArray(R.array.share_items_tao_fine),
                                false,
                                TaoFineListFragment.this,
                                null);
                        sharePopupWindow.show(getActivity().findViewById(android.R.id.content));
                    }
                });
                mainImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) return;
                        // The main image is visible only for specials with exactly one goods, so
                        // the id of the first goods is the one opened in the detail screen.
                        String goodsId = goodsList.get(position).getGoods_list().get(0).getGoods_id();
                        Intent intent = new Intent(mContext, TaoGoodsDetailActivity.class);
                        intent.putExtra("goodsId", goodsId);
                        startActivity(intent);
                    }
                });
            }
        }
    }
}
