/*
 * Drives the credit shop home screen as one recycler list: an ad carousel, the member's credit
 * row, a four-column category grid, a hots strip and a paged list of goods. fetchHome loads the
 * first three sections and rebuilds items. On any successful reply it goes on to fetchGoods(true).
 * Pull-to-refresh repeats that chain, while load-more calls fetchGoods(false) to append the next
 * page. The items list is the state shared by the adapter, the span lookup and the decoration, so
 * changes to it are followed by notifyDataSetChanged. Screens started with request codes report
 * back through onActivityResult, which redraws the rows or reloads the home data.
 */
package com.alneren.youyou.controllers.home.creditshop;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alneren.youyou.Constants;
import com.alneren.youyou.R;
import com.alneren.youyou.controllers.FragmentTabHost;
import com.alneren.youyou.controllers.MainTabActivity;
import com.alneren.youyou.controllers.base.YCBaseFragment;
import com.alneren.youyou.controllers.base.adapter.AdBaseAdapter;
import com.alneren.youyou.controllers.base.view.loadmore.ICRecyclerAdapter;
import com.alneren.youyou.controllers.base.view.loadmore.ICRecyclerView;
import com.alneren.youyou.controllers.base.viewholder.GridMenuViewHolder;
import com.alneren.youyou.controllers.base.viewholder.WrapContentGridLayoutManager;
import com.alneren.youyou.controllers.usercenter.LoginActivity;
import com.alneren.youyou.controllers.usercenter.SignActivity;
import com.alneren.youyou.models.Member;
import com.alneren.youyou.models.base.ICGson;
import com.alneren.youyou.models.base.ListItemModel;
import com.alneren.youyou.models.home.Ad;
import com.alneren.youyou.models.home.Categories;
import com.alneren.youyou.models.home.CreditGoods;
import com.alneren.youyou.models.home.Hots;
import com.alneren.youyou.service.APICreditRequest;
import com.alneren.youyou.service.APIMemberRequest;
import com.alneren.youyou.service.ICHttpManager;
import com.alneren.youyou.utils.SystemUtil;

import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * U币商城 首页
 */

public class CreditMainFragment extends YCBaseFragment implements MainTabActivity.OnTabChangeListener {

    /**
     * Filled from the layout by ButterKnife.bind in onCreateView, so none of these views may be
     * used before that call.
     */
    @Bind(R.id.swipe_refresh_layout) SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.recycler_view)        ICRecyclerView     recyclerView;
    @Bind(R.id.tool_bar)             Toolbar            toolbar;
    @Bind(R.id.tv_title)             TextView           tvPageTitle;
    @Bind(R.id.tvTextEmpty)          TextView           tvTextEmpty;
    /**
     * Ordered rows shown by the list, each tagged with a ViewType ordinal. buildItems rebuilds the
     * head rows, appendGoods adds goods rows and fetchGoods(true) strips old goods rows. The
     * adapter, the span lookup and the decoration all index into it by adapter position.
     */
    List<ListItemModel> items = new ArrayList<>();
    /**
     * Each stays null until a home reply carries the matching array, and checkEmpty reads null as
     * never received. Once set, a list is kept even when a later reply leaves its array out.
     */
    List<Ad>            ads;
    List<Categories>    categories;
    /**
     * Every goods item loaded so far, in order. Its size is the offset for the next page and is
     * compared with total_count. While it is empty, both loaders show a progress dialog.
     */
    List<CreditGoods>   goods     = new ArrayList<>();
    List<Hots>          hots;
    /**
     * Replaced only from a home response that carries it. The toolbar is rebuilt each time it is
     * replaced.
     */
    private JSONObject rightBtnInfo = new JSONObject();
    /**
     * Set by fetchGoods and read by appendGoods when the reply arrives, so the section title row
     * is added only for a first page.
     */
    private boolean firstPage;

    /**
     * ButterKnife.bind must come before setupRecyclerView and fetchHome, which both use the bound
     * views; the first fetch starts as soon as the view is built.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_credit_main, container, false);
        ButterKnife.bind(this, view);
        tvPageTitle.setText("U币商城");
        setupRecyclerView();
        fetchHome();
        setHasOptionsMenu(true);
        return view;
    }

    /**
     * Turns the options menu back on when the selected tab's tag equals the credit string
     * resource; other tabs leave it as it is.
     */
    @Override
    public void onTabSelected(FragmentTabHost fragmentTabHost, View view, String tabTag, int tabIndex) {
        if (tabTag.equals(getString(R.string.credit))) {
            setHasOptionsMenu(true);
        }
    }

    /**
     * Rebuilds the toolbar menu from rightBtnInfo. Clearing first keeps repeated calls, one for
     * each home reply that carries right_btn_info, from stacking copies of the check menu.
     */
    private void setupToolbar() {
        if (toolbar.getMenu() != null)
            toolbar.getMenu().clear();
        toolbar.inflateMenu(R.menu.check);
        Menu menu = toolbar.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            Drawable drawable = menu.getItem(i).getIcon();
            if (drawable != null) {
                // mutate gives this icon its own state, so the primary-color tint is not shared
                // with other users of the same drawable resource.
                drawable.mutate();
                drawable.setColorFilter(
                        ContextCompat.getColor(mContext, R.color.color_primary),
                        PorterDuff.Mode.SRC_ATOP);
            }
        }
        // optString gives an empty title when the key is missing.
        menu.findItem(R.id.action_sign).setTitle(rightBtnInfo.optString("title"));
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // A url_scheme that is empty or does not contain checkin is handed to
                // SystemUtil.openUrl. One that contains checkin opens SignActivity for a logged-in
                // member, and otherwise opens the login screen with request code 1015.
                String urlScheme = rightBtnInfo.optString("url_scheme");
                if (item.getItemId() == R.id.action_sign) {
                    if (TextUtils.isEmpty(urlScheme) || !urlScheme.contains("checkin")) {
                        SystemUtil.openUrl(mContext, urlScheme);
                    } else {
                        if (Member.getInstance(mContext).isLogin()) {
                            Intent intent = new Intent(mContext, SignActivity.class);
                            startActivity(intent);
                        } else {
                            LoginActivity.startInstance(mContext, null, 1015, null);
                        }
                    }
                }
                // Returns true for every item, so each click counts as handled, even for ids other
                // than action_sign.
                return true;
            }
        });
    }

    @Override
    public void onClickTitle(TextView textView) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1015 is the code used when the sign button or the credit notes link opens the login
        // screen. Redrawing every row makes the credit row read Member again.
        if (requestCode == 1015) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
        // A goods detail screen started with RECORD_GOODS that finishes with RESULT_OK reloads the
        // whole home, and that also reloads goods from the first page.
        if (requestCode == Constants.RequestCodes.RECORD_GOODS.ordinal() && resultCode == Activity.RESULT_OK) {
            fetchHome();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Member info is fetched only for a logged-in member. Failures are ignored, so the credits
        // already shown stay on screen.
        if (!Member.getInstance(mContext).isLogin()) return;
        APIMemberRequest.getMemberInfo(mContext, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onFailure(Object command, Object ex) {
            }

            @Override
            public void onSuccess(Object command, Object response) {
                // A null or empty-string reply is dropped; otherwise the saved member info feeds
                // the credit row on the redraw below.
                if (response == null || "".equals(response)) return;
                JSONObject jsonObject = (JSONObject) response;
                Member.getInstance(mContext).saveMemberInfo(mContext, jsonObject);
                recyclerView.getAdapter().notifyDataSetChanged();
            }
        });
    }

    /**
     * Sets up a four-span grid in which only category rows share a line. The refresh and load-more
     * hooks delay their fetch by 500 ms on a Handler bound to the calling thread's looper.
     */
    private void setupRecyclerView() {
        GridLayoutManager layoutManager = new WrapContentGridLayoutManager(mContext, 4) {
            @Override
            public boolean canScrollVertically() {
                // Vertical scrolling is blocked while the swipe refresh indicator is showing.
                return !swipeRefreshLayout.isRefreshing();
            }
        };
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Category rows take 1 of the 4 spans, so 8 categories fill two lines of four.
                // Other rows take the whole line. Any position at or past items.size() also takes
                // the whole line without reading items.
                if (position >= items.size())
                    return 4;
                return items.get(position).getViewType() == ViewType.VIEW_TYPE_MENU.ordinal() ? 1 : 4;
            }
        });
        CreditMainAdapter adapter = new CreditMainAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setEmptyView(tvTextEmpty);
        recyclerView.setSwipeRefreshLayout(swipeRefreshLayout);
        // The decoration adds this margin below goods rows only.
        int spacing = (int) getResources().getDimension(R.dimen.margin_10dp);
        CreditMainDecoration decoration = new CreditMainDecoration(spacing);
        recyclerView.addItemDecoration(decoration);
        recyclerView.setActionHandler(new ICRecyclerView.RecyclerActionHandler() {
            @Override
            public void onRefresh() {
                super.onRefresh();
                // Refresh reloads the home sections and then goods page one; load-more asks for
                // the page after the goods already held.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fetchHome();
                    }
                }, 500);
            }

            @Override
            public void onLoadMore() {
                super.onLoadMore();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fetchGoods(false);
                    }
                }, 500);
            }
        });

    }

    /**
     * 商品
     *
     * @param firstPage 是否是首页数据
     */
    private void fetchGoods(boolean firstPage) {
        // The blocking dialog appears only when no goods are held yet, so later refreshes and
        // load-more calls show no dialog.
        ProgressDialog progress = goods.size() == 0 ? SystemUtil.showMtrlProgress(mContext) : null;
        this.firstPage = firstPage;
        // The offset is the number of goods already held. With 40 loaded, the next page starts at
        // 40; a first page starts at 0 after goods is emptied below.
        int start = firstPage ? 0 : goods.size();
        if (firstPage) {
            goods.clear();
            // Drop goods rows left from an earlier load so the first page is not added twice.
            for (int i = items.size() - 1; i >= 0; i--) {
                // Walking from the end keeps the indexes of rows still to be checked valid as rows
                // are removed. This pass matters when fetchHome reaches this call without running
                // buildItems, after a null or empty home reply.
                int viewType = items.get(i).getViewType();
                if (viewType == ViewType.VIEW_TYPE_MORE.ordinal() || viewType == ViewType.VIEW_TYPE_MORE_TITLE.ordinal())
                    items.remove(i);
            }
            recyclerView.getAdapter().notifyDataSetChanged();
        }
        APICreditRequest.fetchHomeMoreGoods(mContext, start, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onFailure(Object command, Object ex) {
                // On failure the dialog and the refresh indicator are dismissed and an error
                // dialog is shown. goods and items keep what they held, so on a first page the
                // goods rows removed above stay gone.
                SystemUtil.closeDialog(getActivity(), progress);
                swipeRefreshLayout.setRefreshing(false);
                SystemUtil.showFailureDialog(mContext, ex);
            }

            @Override
            public void onSuccess(Object command, Object response) {
                SystemUtil.closeDialog(getActivity(), progress);
                swipeRefreshLayout.setRefreshing(false);
                // A null reply or an empty goodsList adds nothing. The empty view shows only if no
                // home section was ever received.
                if (response == null) {
                    checkEmpty();
                    recyclerView.getAdapter().notifyDataSetChanged();
                    return;
                }
                JSONObject jsonObject = (JSONObject) response;
                JSONArray array = jsonObject.optJSONArray("goodsList");
                if (SystemUtil.isArrayEmpty(array)) {
                    checkEmpty();
                    recyclerView.getAdapter().notifyDataSetChanged();
                    return;
                }
                List<CreditGoods> creditGoodses = ICGson.getInstance().fromJson(array.toString(), new TypeToken<List<CreditGoods>>() {
                }.getType());
                // Rows go into items and the parsed goods go into goods, so both lists grow in the
                // same order.
                appendGoods(creditGoodses);
                goods.addAll(creditGoodses);
                // total_count decides the footer. A value of 0, which is also what optInt gives
                // for a missing key, shows the blank state and returns without a redraw.
                // Otherwise, with total_count 45, holding 40 shows load-more and holding 45 shows
                // no more data.
                int goodsCount = jsonObject.optInt("total_count");
                if (goodsCount == 0) {
                    recyclerView.showBlank();
                    return;
                }
                if (goods.size() >= goodsCount) {
                    recyclerView.showNoMoreData();
                } else {
                    recyclerView.showLoadMore();
                }
                recyclerView.getAdapter().notifyDataSetChanged();
            }
        });
    }

    /**
     * Shows the empty view only when ads, categories and hots are all still null, meaning no home
     * reply ever set any of them; a list that was set, even an empty one, counts as received.
     */
    private void checkEmpty() {
        if (ads == null && categories == null && hots == null) {
            recyclerView.showEmptyView(true);
        }
    }

    /**
     * 首页
     */
    private void fetchHome() {
        // Same dialog rule as fetchGoods: the dialog is shown only while no goods are held.
        ProgressDialog progress = goods.size() == 0 ? SystemUtil.showMtrlProgress(mContext) : null;
        APICreditRequest.fetchHome(mContext, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onFailure(Object command, Object ex) {
                SystemUtil.closeDialog(getActivity(), progress);
                swipeRefreshLayout.setRefreshing(false);
                SystemUtil.showFailureDialog(mContext, ex);
            }

            @Override
            public void onSuccess(Object command, Object response) {
                SystemUtil.closeDialog(getActivity(), progress);
                swipeRefreshLayout.setRefreshing(false);
                // A null reply, or one whose ads, categories and hots arrays
                // SystemUtil.isArrayEmpty judges empty, skips the sections and loads goods from
                // the first page. items and the toolbar are left as they were.
                if (response == null) {
                    fetchGoods(true);
                    return;
                }
                JSONObject jsonObject = (JSONObject) response;
                JSONArray adsArr = jsonObject.optJSONArray("ads");
                JSONArray categoryArr = jsonObject.optJSONArray("categories");
                JSONArray hotsArr = jsonObject.optJSONArray("hots");
                if (SystemUtil.isArrayEmpty(adsArr, categoryArr, hotsArr)) {
                    fetchGoods(true);
                    return;
                }
                JSONObject btnInfo = jsonObject.optJSONObject("right_btn_info");
                if (btnInfo != null) {
                    rightBtnInfo = btnInfo;
                    setupToolbar();
                }
                if (adsArr != null)
                    ads = ICGson.getInstance().fromJson(adsArr.toString(), new TypeToken<List<Ad>>() {
                    }.getType());
                if (categoryArr != null)
                    categories = ICGson.getInstance().fromJson(categoryArr.toString(), new TypeToken<List<Categories>>() {
                    }.getType());
                if (hotsArr != null)
                    hots = ICGson.getInstance().fromJson(hotsArr.toString(), new TypeToken<List<Hots>>() {
                    }.getType());
                // items is rebuilt and redrawn before the goods request, so the head rows show
                // while goods load; fetchGoods(true) then appends page one.
                buildItems();
                recyclerView.getAdapter().notifyDataSetChanged();
                fetchGoods(true);
            }
        });
    }

    /**
     * Rebuilds items in display order: one ad row holding the whole ads list if there are ads, the
     * credit row always, one menu row per category, then one hots row if there are hots. For 2
     * ads, 8 categories and some hots this gives 11 rows, with the menus filling two grid lines.
     * Goods rows are dropped here and come back through appendGoods.
     */
    private void buildItems() {
        items.clear();
        if (ads != null && ads.size() != 0) {
            items.add(new ListItemModel(ViewType.VIEW_TYPE_AD.ordinal(), ads));
        }
        items.add(new ListItemModel(ViewType.VIEW_TYPE_MY_CREDIT.ordinal(), null));
        if (categories != null && categories.size() != 0) {
            for (Categories category : categories) {
                items.add(new ListItemModel(ViewType.VIEW_TYPE_MENU.ordinal(), category));
            }
        }
        if (hots != null && hots.size() != 0) {
            items.add(new ListItemModel(ViewType.VIEW_TYPE_HOT.ordinal(), null));
        }

    }

    /**
     * Adds the goods section title only on a first page, then one row per goods item. A null or
     * empty page adds nothing, not even the title.
     */
    private void appendGoods(List<CreditGoods> goodsList) {
        if (goodsList == null || goodsList.size() == 0)
            return;
        if (firstPage) {
            items.add(new ListItemModel(ViewType.VIEW_TYPE_MORE_TITLE.ordinal(), null));
        }
        for (CreditGoods goods : goodsList) {
            items.add(new ListItemModel(ViewType.VIEW_TYPE_MORE.ordinal(), goods));
        }
    }

    /**
     * The ordinals serve as the int view types stored in ListItemModel and compared by the
     * adapter, the span lookup and the decoration, so all of them read the same numbering.
     */
    enum ViewType {
        //轮播图
        VIEW_TYPE_AD,
        //我的U币
        VIEW_TYPE_MY_CREDIT,
        //菜单
        VIEW_TYPE_MENU,
        //推荐兑换
        VIEW_TYPE_HOT,
        //热门兑换标题
        VIEW_TYPE_MORE_TITLE,
        //热门兑换列表
        VIEW_TYPE_MORE
    }

    /**
     * Renders items. Each row's stored ordinal is its view type. Holders are chosen by type on
     * create and by holder class on bind. The ad, credit and hots holders read fragment state
     * (ads, Member, hots) instead of the row data.
     */
    public class CreditMainAdapter extends ICRecyclerAdapter {

        /**
         * Width in pixels of a category image, 0 until the first category holder has been laid
         * out. Later holders use it as the image height, which makes the icons square.
         */
        private int imageWidth;

        @Override
        public int getBasicItemViewType(int position) {
            return items.get(position).getViewType();
        }

        @Override
        public int getBasicItemCount() {
            return items.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            if (viewType == ViewType.VIEW_TYPE_AD.ordinal()) {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.listview_item_adv_middle_indicator, parent, false);
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                // The ad row's height is set from SystemUtil.getHeightPxByRatio with 640 and 240
                // before the holder is created.
                lp.height = SystemUtil.getHeightPxByRatio(parent.getContext(), 640, 240);
                view.setLayoutParams(lp);
                return new AdViewHolder(view);
            } else if (viewType == ViewType.VIEW_TYPE_MY_CREDIT.ordinal()) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_my_credit, parent, false);
                return new MyCreditHolder(view);
            } else if (viewType == ViewType.VIEW_TYPE_MENU.ordinal()) {
                final GridMenuViewHolder menuHolder = GridMenuViewHolder.newInstance(parent, R.layout.list_item_grid_menu_no_margin);
                // The first category holder measures its image just before drawing, sets the
                // height equal to that width and removes the listener. Returning false skips that
                // frame so it is drawn again at the new size. Each holder created before a width
                // is known adds its own listener.
                if (imageWidth == 0) {
                    menuHolder.imageView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

                        @Override
                        public boolean onPreDraw() {
                            imageWidth = menuHolder.imageView.getWidth();
                            menuHolder.imageView.setLayoutParams(
                                    new LinearLayout.LayoutParams(
                                            LinearLayout.LayoutParams.MATCH_PARENT,
                                            imageWidth));
                            menuHolder.imageView.getViewTreeObserver().removeOnPreDrawListener(this);
                            return false;
                        }
                    });
                } else {
                    menuHolder.imageView.setLayoutParams(
                            new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    imageWidth));
                }
                // Category rows show only the image.
                menuHolder.textView.setVisibility(View.GONE);
                menuHolder.view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The position is read at click time and NO_POSITION is ignored, since the
                        // row may have moved or been removed since it was bound. A non-numeric
                        // category_id makes Integer.valueOf throw NumberFormatException.
                        int position = menuHolder.getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION)
                            return;
                        Categories category = ((Categories) items.get(position).getData());
                        CreditCategoriseActivity.startInstance(mContext, Integer.valueOf(category.getCategory_id()), null);
                    }
                });
                return menuHolder;
            } else if (viewType == ViewType.VIEW_TYPE_HOT.ordinal()) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_hot_credit_main, parent, false);
                return new HotsHolder(view);
            } else if (viewType == ViewType.VIEW_TYPE_MORE_TITLE.ordinal()) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_title_credit_main, parent, false);
                return new TitleHolder(view);
            } else if (viewType == ViewType.VIEW_TYPE_MORE.ordinal()) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_credit_goods, parent, false);
                return new MoreViewHolder(view);
            }
            // Unknown view types yield null.
            return null;
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof AdViewHolder) {
                AdViewHolder adViewHolder = (AdViewHolder) holder;
                // The pager adapter is set once and reads the ads field on each call, so later
                // binds only notify it to pick up new ads. The indicator is attached only together
                // with that first adapter. Auto scroll is restarted on every bind.
                if (adViewHolder.mAdViewPager.getAdapter() == null) {
                    adViewHolder.mAdViewPager.setAdapter(new AdBaseAdapter(mContext, new AdBaseAdapter.AdAdapter() {

                        @Override
                        public int getCount() {
                            return ads == null ? 0 : ads.size();
                        }

                        @Override
                        public void loadImage(SimpleDraweeView imageView, int usePosition) {
                            imageView.setImageURI(Uri.parse(ads.get(usePosition).getPic()));
                        }

                        @Override
                        public void clickImage(SimpleDraweeView imageView, int usePosition) {
                            SystemUtil.openUrl(mContext, ads.get(usePosition).getUrl_scheme());
                        }
                    }));
                    adViewHolder.mIndicator.setViewPager(adViewHolder.mAdViewPager);
                } else {
                    adViewHolder.mAdViewPager.getAdapter().notifyDataSetChanged();
                }
                adViewHolder.mAdViewPager.startAutoScroll();
            } else if (holder instanceof MyCreditHolder) {
                MyCreditHolder creditHolder = (MyCreditHolder) holder;
                // Credits come from the Member singleton, which onResume refreshes and which is
                // read again after the login screen returns.
                creditHolder.tvCreditCount.setText(Member.getInstance(mContext).credits);
            } else if (holder instanceof GridMenuViewHolder) {
                // 菜单
                Categories category = (Categories) items.get(position).getData();
                GridMenuViewHolder menuHolder = (GridMenuViewHolder) holder;
                menuHolder.imageView.setImageURI(Uri.parse(category.getPic()));
            } else if (holder instanceof HotsHolder) {
                //热门兑换
                HotsHolder hotHolder = (HotsHolder) holder;
                // Clearing first keeps rebinds from stacking duplicate hot images; one image view
                // is inflated for each entry in hots.
                hotHolder.lyHot.removeAllViews();
                for (int index = 0; index < hots.size(); index++) {
                    View view = getActivity().getLayoutInflater().inflate(R.layout.list_item_credit_hot, null);
                    hotHolder.lyHot.addView(view);
                    final ImageView imageView = (ImageView) view.findViewById(R.id.image);
                    ImageLoader.getInstance().displayImage(hots.get(index).getPic(), imageView);
                    // The id is captured per entry, so each click opens its own goods;
                    // Integer.valueOf throws NumberFormatException on a non-numeric id. The detail
                    // screen returns under RECORD_GOODS, which onActivityResult answers with a
                    // reload on RESULT_OK.
                    final String goodsID = hots.get(index).getGoods_id();
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            RecordsGoodsInfoActivity.
                                    startInstanceFromFgm(mContext, CreditMainFragment.this,
                                            Integer.valueOf(goodsID),
                                            Constants.RequestCodes.RECORD_GOODS.ordinal());
                        }
                    });
                }
            } else if (holder instanceof MoreViewHolder) {
                //可兑换的商品
                MoreViewHolder moreHolder = (MoreViewHolder) holder;
                CreditGoods item = (CreditGoods) items.get(position).getData();
                // Status 0 disables the swap button and shows a sold-out label; status 1 enables
                // it. Any other or empty status leaves the text and enabled state as a recycled
                // holder last set them.
                if (!TextUtils.isEmpty(item.getStatus()) && item.getStatus().equals("0")) {
                    moreHolder.tvSwap.setEnabled(false);
                    moreHolder.tvSwap.setText("已兑完");
                } else if (!TextUtils.isEmpty(item.getStatus()) && item.getStatus().equals("1")) {
                    moreHolder.tvSwap.setEnabled(true);
                    moreHolder.tvSwap.setText("立即兑换");
                }
                moreHolder.imageView.setImageURI(Uri.parse(item.getPic()));
                moreHolder.tvTitle.setText(item.getName());
                moreHolder.tvCreditCount.setText(String.valueOf(item.getCredit()));
                // The limit label is shown only for items whose is_purchase is true.
                moreHolder.tvLimit.setVisibility(item.is_purchase() ? View.VISIBLE : View.GONE);
            }
        }

        /**
         * Holder for one goods row. Both click handlers find the row at click time and ignore
         * positions that are NO_POSITION or past the end of items.
         */
        class MoreViewHolder extends RecyclerView.ViewHolder {

            @Bind(R.id.image) SimpleDraweeView imageView;
            @Bind(R.id.tvTitle) TextView tvTitle;
            @Bind(R.id.tvCreditCount) TextView tvCreditCount;
            @Bind(R.id.tvSwap) TextView tvSwap;
            @Bind(R.id.tvLimit) TextView tvLimit;

            MoreViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION || position >= items.size())
                            return;
                        CreditGoods goods = (CreditGoods) items.get(position).getData();
                        // Sold-out goods (status 0) ignore taps on the row; the swap button of
                        // such a row was already disabled by onBindItemViewHolder.
                        if (!TextUtils.isEmpty(goods.getStatus()) && goods.getStatus().equals("0"))
                            return;
                        RecordsGoodsInfoActivity.
                                startInstanceFromFgm(mContext, CreditMainFragment.this,
                                        goods.getGoods_id(),
                                        Constants.RequestCodes.RECORD_GOODS.ordinal());

                    }
                });
                tvSwap.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The button is disabled while the detail screen is being started and is
                        // enabled again once that call returns.
                        v.setEnabled(false);
                        int position = getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION || position >= items.size())
                            return;
                        CreditGoods goods = (CreditGoods) items.get(position).getData();
                        RecordsGoodsInfoActivity.
                                startInstanceFromFgm(mContext, CreditMainFragment.this,
                                        goods.getGoods_id(),
                                        Constants.RequestCodes.RECORD_GOODS.ordinal());
                        v.setEnabled(true);

                    }
                });
            }
        }

        /**
         * The goods section title row has no bound views; its layout is static.
         */
        class TitleHolder extends RecyclerView.ViewHolder {
            TitleHolder(View itemView) {
                super(itemView);
            }
        }

        class HotsHolder extends RecyclerView.ViewHolder {

            @Bind(R.id.lyHot) LinearLayout lyHot;
            @Bind(R.id.tvMore) View       tvMore;

            HotsHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                // tvMore opens RecordsHotActivity without checking login.
                tvMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, RecordsHotActivity.class);
                        startActivity(intent);
                    }
                });
            }
        }

        /**
         * tvCreditNotes opens RecordsActivity for a logged-in member and otherwise the login
         * screen with code 1015; onActivityResult redraws the list for that code.
         */
        class MyCreditHolder extends RecyclerView.ViewHolder {
            @Bind(R.id.tvCreditCount) TextView tvCreditCount;
            @Bind(R.id.tvCreditNotes) TextView tvCreditNotes;

            MyCreditHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                tvCreditNotes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Member.getInstance(mContext).isLogin()) {
                            Intent intent = new Intent(mContext, RecordsActivity.class);
                            startActivity(intent);
                        } else {
                            LoginActivity.startInstance(mContext, null, 1015, null);
                        }
                    }
                });
            }
        }

        /**
         * Holds the ad pager and its indicator; the pager's adapter is created on the first bind,
         * not here.
         */
        public class AdViewHolder extends RecyclerView.ViewHolder {
            @Bind(R.id.indicatorListView)
            CircleIndicator mIndicator;
            @Bind(R.id.adViewPagerMainListView)
            AutoScrollViewPager mAdViewPager;

            public AdViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }

    /**
     * Gives each goods row a bottom gap of spacing pixels; other rows and positions past the end
     * of items get no offset.
     */
    protected class CreditMainDecoration extends RecyclerView.ItemDecoration {

        private int spacing;

        public CreditMainDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            // All four sides are zeroed first, so rows other than goods rows get no offset,
            // whatever the base call set.
            outRect.top = 0;
            outRect.left = 0;
            outRect.right = 0;
            outRect.bottom = 0;

            int index = parent.getChildLayoutPosition(view);
            if (index >= items.size())
                return;
            int viewType = items.get(index).getViewType();
            if (viewType == ViewType.VIEW_TYPE_MORE.ordinal()) {
                outRect.bottom = spacing;
            }

        }
    }
}
