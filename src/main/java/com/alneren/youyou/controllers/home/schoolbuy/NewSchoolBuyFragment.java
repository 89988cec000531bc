/*
 * Builds a scrolling home list from one home request and lets the user open items, search, reach
 * the cart or share. `loadHome` calls `APISchoolBuyRequest.home` and flattens the `product_center`
 * payload into the shared `items` list: the banner array first, then section title objects, then
 * each section's entries, and finally notifies the adapter. `GoodsCenterListAdapter` gives each
 * row a view type, `createViewHolder` inflates the matching layout, and the bind step fills in
 * images and click handlers, all of which go through `openUrl`. The same response sets
 * `shareInfo`, which decides whether the share menu item shows and supplies the text for
 * `onSelectedShareItem`.
 */
package com.alneren.youyou.controllers.home.schoolbuy;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.alneren.youyou.R;
import com.alneren.youyou.controllers.base.WrapContentLinearLayoutManager;
import com.alneren.youyou.controllers.base.YCBaseFragment;
import com.alneren.youyou.controllers.base.adapter.AdBaseAdapter;
import com.alneren.youyou.controllers.base.view.loadmore.ICRecyclerAdapter;
import com.alneren.youyou.controllers.base.view.loadmore.ICRecyclerView;
import com.alneren.youyou.controllers.base.viewholder.AdsHolder;
import com.alneren.youyou.controllers.base.viewholder.GoodsCenterStyle10Holder;
import com.alneren.youyou.controllers.base.viewholder.GoodsCenterStyle11Holder;
import com.alneren.youyou.controllers.base.viewholder.GoodsCenterStyle12Holder;
import com.alneren.youyou.controllers.base.viewholder.GoodsCenterStyle13Holder;
import com.alneren.youyou.controllers.base.viewholder.GoodsCenterStyle14Holder;
import com.alneren.youyou.controllers.base.viewholder.GoodsCenterStyle15Holder;
import com.alneren.youyou.controllers.base.viewholder.GoodsCenterStyle16Holder;
import com.alneren.youyou.controllers.base.viewholder.GoodsCenterStyle1Holder;
import com.alneren.youyou.controllers.base.viewholder.GoodsCenterStyle2Holder;
import com.alneren.youyou.controllers.base.viewholder.GoodsCenterStyle3Holder;
import com.alneren.youyou.controllers.base.viewholder.GoodsCenterStyle4Holder;
import com.alneren.youyou.controllers.base.viewholder.GoodsCenterStyle5Holder;
import com.alneren.youyou.controllers.base.viewholder.GoodsCenterStyle6Holder;
import com.alneren.youyou.controllers.base.viewholder.GoodsCenterStyle7Holder;
import com.alneren.youyou.controllers.base.viewholder.GoodsCenterStyle8Holder;
import com.alneren.youyou.controllers.base.viewholder.GoodsCenterStyle9Holder;
import com.alneren.youyou.controllers.base.viewholder.GoodsCenterStyleSupportHolder;
import com.alneren.youyou.controllers.base.viewholder.GoodsCenterStyleTitleHolder;
import com.alneren.youyou.controllers.cart.CartActivity;
import com.alneren.youyou.controllers.usercenter.LoginActivity;
import com.alneren.youyou.models.Member;
import com.alneren.youyou.service.APISchoolBuyRequest;
import com.alneren.youyou.service.ICHttpManager;
import com.alneren.youyou.share.SharePopupWindow;
import com.alneren.youyou.utils.ShareUtil;
import com.alneren.youyou.utils.SystemUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements `SharePopupWindow.ShareCallback` so that the popup built in `onOptionsItemSelected`
 * with `this` as its callback can report the chosen target back to `onSelectedShareItem`.
 */
public class NewSchoolBuyFragment extends YCBaseFragment implements SharePopupWindow.ShareCallback {

    private ICRecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Flattened rows for the list, mixing one `JSONArray` (the banner) with `JSONObject` rows. It
     * is rebuilt on every non-null success and read by both the adapter and `loadHome`, which
     * checks whether it is empty.
     */
    private ArrayList<Object> items = new ArrayList();
    /**
     * Created only when `items` is empty and closed in both request callbacks, so a
     * pull-to-refresh over existing rows shows the swipe spinner instead.
     */
    ProgressDialog progressDialog;

    /**
     * Latest banner array. The banner adapter callbacks read this field on every call, so
     * replacing it and notifying the pager shows the new banners without a new adapter.
     */
    private JSONArray bannerArray;
    /**
     * Last pager bound in `onBindItemViewHolder`, kept only so `onDestroy` can stop its auto
     * scroll.
     */
    private AutoScrollViewPager bannerPager;

    /**
     * Share data from the last successful load; while null, `onPrepareOptionsMenu` hides the share
     * item.
     */
    private JSONObject shareInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sourcecenter, container, false);
        // `recyclerView` and `refreshLayout` must be assigned before `loadHome` runs, because its
        // callbacks use both.
        recyclerView = (ICRecyclerView) view.findViewById(R.id.recycler_view);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        // 当数据为空时显示的内容
        View emptyView = view.findViewById(R.id.empty_view);
        recyclerView.setAdapter(new GoodsCenterListAdapter());
        // The layout manager reads `refreshLayout` on each scroll check, so the list stays frozen
        // for as long as the spinner is showing.
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                // 刷新过程中禁止列表滚动
                return !refreshLayout.isRefreshing();
            }
        });
        recyclerView.setEmptyView(emptyView);
        recyclerView.setHasFixedSize(true);
        // Handing the swipe layout to the list lets `ICRecyclerView` drive refreshing through the
        // action handler below.
        recyclerView.setSwipeRefreshLayout(refreshLayout);
        recyclerView.setEnableLoadMore(true);
        recyclerView.setActionHandler(new ICRecyclerView.RecyclerActionHandler() {
            @Override
            public void onRefresh() {
                super.onRefresh();
                // The reload starts 500 ms after the pull. `onRefresh` itself does not clear
                // `items`, so the old rows stay on screen until the response replaces them.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadHome();
                    }
                }, 500);
            }
        });
        // Runs on every view creation. `items` is a field that is not reset here, so a recreated
        // view over retained rows skips the progress dialog.
        loadHome();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null until a banner row has been bound, for example when the response had no `banner`
        // key.
        if (bannerPager != null) {
            bannerPager.stopAutoScroll();
        }
    }

    //加载数据
    private void loadHome() {
        // Example: on a first load `items.size()` is 0, so the dialog appears; on a refresh with
        // 12 rows it is skipped.
        if (items.size() == 0) {
            progressDialog = SystemUtil.showMtrlProgress(mContext);
        }
        APISchoolBuyRequest.home(mContext, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onSuccess(Object status, Object response) {
                // Both indicators are stopped first, before any of the branches below, so neither
                // stays up whatever the response holds.
                refreshLayout.setRefreshing(false);
                SystemUtil.closeDialog(mContext, progressDialog);
                // A null response returns before `items.clear()`, so the previous rows stay in
                // `items` while the empty view is requested.
                if (response == null) {
                    recyclerView.showEmptyView(true);
                    recyclerView.getAdapter().notifyDataSetChanged();
                    return;
                }
                // Cleared only after a non-null response has arrived, so the rows are replaced as
                // a whole instead of appended to.
                items.clear();
                JSONObject data = ((JSONObject) response).optJSONObject("product_center");
                shareInfo = data.optJSONObject("share");
                // Enabling the menu and invalidating it makes `onPrepareOptionsMenu` run again
                // with the new `shareInfo`. `getActivity()` is null when the fragment is detached,
                // so that call is guarded.
                setHasOptionsMenu(true);
                if (getActivity() != null) {
                    getActivity().invalidateOptionsMenu();
                }
                if (data.has("banner")) {
                    bannerArray = data.optJSONArray("banner");
                    // The whole banner array is one row. Because it is added before any section,
                    // it always sits at position 0 when present, and `getBasicItemViewType` maps
                    // it to type -1.
                    items.add(bannerArray);
                }
                if (data.has("sections")) {
                    JSONArray sections = data.optJSONArray("sections");
                    if (sections != null) {
                        for (int i = 0; i < sections.length(); i++) {
                            JSONObject section = sections.optJSONObject(i);
                            // A section whose `show_pic` is the string "1" becomes a title row,
                            // and `style_id` -2 is written into it so the adapter picks the title
                            // holder. Example: sections [{show_pic:"1", section:[a,b]},
                            // {section:[c]}] after a banner give items [banner, s1, a, b, c].
                            if (section.has("show_pic") && section.opt("show_pic") != null && "1".equals(section.optString("show_pic"))) {
                                try {
                                    section.put("style_id", -2);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                items.add(section);
                            }
                            // Child entries are appended in order whether or not a title row was
                            // added, and each keeps its own `style_id` as its view type.
                            JSONArray sectionArray = section.optJSONArray("section");
                            if (sectionArray != null) {
                                for (int j = 0; j < sectionArray.length(); j++) {
                                    JSONObject ob = sectionArray.optJSONObject(j);
                                    items.add(ob);
                                }
                            }
                        }
                    }
                }
                // The whole list is notified rather than a range, because the rebuild can change
                // every position.
                recyclerView.getAdapter().notifyDataSetChanged();
            }

            @Override
            public void onFailure(Object errorCode, Object error) {
                // On failure `items` is left untouched, so the last good list stays visible behind
                // the failure dialog.
                refreshLayout.setRefreshing(false);
                SystemUtil.closeDialog(mContext, progressDialog);
                SystemUtil.showFailureDialog(mContext, error);
            }
        });
    }

    /**
     * Adapts `items` for `ICRecyclerView`. Positions and counts are read from the shared list on
     * each call, so it has no copy of its own to keep in sync.
     */
    protected class GoodsCenterListAdapter extends ICRecyclerAdapter {

        @Override
        public int getBasicItemViewType(int position) {
            // A position at or past `items.size()` returns 0. A `JSONObject` with no `style_id`
            // also yields 0 through `optInt`, and `createViewHolder` sends 0 to the support
            // holder.
            int type = 0;
            if (position >= items.size()) {
                return type;
            }
            Object data = items.get(position);
            if (data instanceof JSONObject) {
                type = ((JSONObject) data).optInt("style_id");
            } else if (data instanceof JSONArray) {
                type = -1;
            }
            return type;

        }

        @Override
        public int getBasicItemCount() {
            return items.size();
        }


        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            // View creation lives in the fragment so that the type-to-layout mapping sits next to
            // `bindImages` and `openUrl`.
            return NewSchoolBuyFragment.this.createViewHolder(viewType);
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Stays null for the banner row, which is a `JSONArray`. The object branches below are
            // then skipped and only the `AdsHolder` branch applies.
            JSONObject itemData = null;
            Object data = items.get(position);
            if (data instanceof JSONObject) {
                itemData = (JSONObject) data;
            }
            if (position < items.size()) {
                if (holder instanceof AdsHolder) {
                    // 加载广告位
                    AdsHolder adsHolder = (AdsHolder) holder;
                    // The pager adapter is built once per holder. On later binds a notify is
                    // enough, since `getCount` and `loadImage` read `bannerArray` afresh each
                    // time.
                    if (adsHolder.viewPager.getAdapter() == null) {
                        adsHolder.viewPager.setAdapter(new AdBaseAdapter(getActivity().getApplicationContext(), new AdBaseAdapter.AdAdapter() {
                            @Override
                            public int getCount() {
                                // Zero pages while no banner has loaded.
                                return bannerArray == null ? 0 : bannerArray.length();
                            }

                            @Override
                            public void loadImage(SimpleDraweeView imageView, int position) {
                                JSONObject adItem = bannerArray.optJSONObject(position);
                                imageView.setImageURI(Uri.parse(bannerArray.optJSONObject(position).optString("pic")));
                            }

                            @Override
                            public void clickImage(SimpleDraweeView imageView, int position) {
                                if (bannerArray.optJSONObject(position) != null) {
                                    openUrl(bannerArray.optJSONObject(position));
                                }
                            }
                        }));
                        // The indicator is attached only together with a new adapter, which
                        // happens once per holder.
                        adsHolder.indicator.setViewPager(adsHolder.viewPager);
                    } else {
                        adsHolder.viewPager.getAdapter().notifyDataSetChanged();
                    }
                    // Auto scroll restarts on each bind, and `bannerPager` follows the most
                    // recently bound holder so `onDestroy` stops that one.
                    adsHolder.viewPager.startAutoScroll();
                    bannerPager = adsHolder.viewPager;
                    setBannerHeight(adsHolder.viewPager);
                } else if (itemData != null) {
                    if (holder instanceof GoodsCenterStyleTitleHolder) {
                        ((GoodsCenterStyleTitleHolder) holder).ivOne.setImageURI(Uri.parse(itemData.optString("pic")));
                        // The listener is set or explicitly cleared because holders are reused:
                        // without clearing, a title with no `url_scheme` could keep the click
                        // target of an earlier row.
                        if (itemData.has("url_scheme")) {
                            final JSONObject titleData = itemData;
                            ((GoodsCenterStyleTitleHolder) holder).ivOne.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    openUrl(titleData);
                                }
                            });
                        } else {
                            ((GoodsCenterStyleTitleHolder) holder).ivOne.setOnClickListener(null);
                        }
                    } else if (holder instanceof GoodsCenterStyle1Holder) {
                        GoodsCenterStyle1Holder h = (GoodsCenterStyle1Holder) holder;
                        bindImages(itemData, h.ivList);
                    } else if (holder instanceof GoodsCenterStyle2Holder) {
                        GoodsCenterStyle2Holder h = (GoodsCenterStyle2Holder) holder;
                        bindImages(itemData, h.ivList);
                    } else if (holder instanceof GoodsCenterStyle3Holder) {
                        GoodsCenterStyle3Holder h = (GoodsCenterStyle3Holder) holder;
                        bindImages(itemData, h.ivList);
                    } else if (holder instanceof GoodsCenterStyle4Holder) {
                        GoodsCenterStyle4Holder h = (GoodsCenterStyle4Holder) holder;
                        bindImages(itemData, h.ivList);
                    } else if (holder instanceof GoodsCenterStyle5Holder) {
                        GoodsCenterStyle5Holder h = (GoodsCenterStyle5Holder) holder;
                        bindImages(itemData, h.ivList);
                    } else if (holder instanceof GoodsCenterStyle6Holder) {
                        GoodsCenterStyle6Holder h = (GoodsCenterStyle6Holder) holder;
                        bindImages(itemData, h.ivList);
                    } else if (holder instanceof GoodsCenterStyle7Holder) {
                        GoodsCenterStyle7Holder h = (GoodsCenterStyle7Holder) holder;
                        bindImages(itemData, h.ivList);
                    } else if (holder instanceof GoodsCenterStyle8Holder) {
                        GoodsCenterStyle8Holder h = (GoodsCenterStyle8Holder) holder;
                        bindImages(itemData, h.ivList);
                    } else if (holder instanceof GoodsCenterStyle9Holder) {
                        GoodsCenterStyle9Holder h = (GoodsCenterStyle9Holder) holder;
                        bindImages(itemData, h.ivList);
                    } else if (holder instanceof GoodsCenterStyle10Holder) {
                        GoodsCenterStyle10Holder h = (GoodsCenterStyle10Holder) holder;
                        bindImages(itemData, h.ivList);
                    } else if (holder instanceof GoodsCenterStyle11Holder) {
                        GoodsCenterStyle11Holder h = (GoodsCenterStyle11Holder) holder;
                        bindImages(itemData, h.ivList);
                    } else if (holder instanceof GoodsCenterStyle12Holder) {
                        GoodsCenterStyle12Holder h = (GoodsCenterStyle12Holder) holder;
                        bindImages(itemData, h.ivList);
                    } else if (holder instanceof GoodsCenterStyle13Holder) {
                        GoodsCenterStyle13Holder h = (GoodsCenterStyle13Holder) holder;
                        bindImages(itemData, h.ivList);
                    } else if (holder instanceof GoodsCenterStyle14Holder) {
                        GoodsCenterStyle14Holder h = (GoodsCenterStyle14Holder) holder;
                        bindImages(itemData, h.ivList);
                    } else if (holder instanceof GoodsCenterStyle15Holder) {
                        GoodsCenterStyle15Holder h = (GoodsCenterStyle15Holder) holder;
                        bindImages(itemData, h.ivList);
                    } else if (holder instanceof GoodsCenterStyle16Holder) {
                        GoodsCenterStyle16Holder h = (GoodsCenterStyle16Holder) holder;
                        bindImages(itemData, h.ivList);
                    } else if (holder instanceof GoodsCenterStyleSupportHolder) {
                        GoodsCenterStyleSupportHolder h = (GoodsCenterStyleSupportHolder) holder;
                        // One column per entry puts every support item in a single row. Example: 4
                        // entries give 4 columns. These holders are made non-recyclable in
                        // `createViewHolder`, so a fresh grid adapter per bind is not repeated on
                        // a reused view.
                        final JSONArray content = itemData.optJSONArray("content");
                        h.gridView.setNumColumns(content.length());
                        h.gridView.setAdapter(new GvAdapter(content, h.gridView));
                        h.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // Reads the entry straight from `content`, because
                                // `GvAdapter.getItem` returns null.
                                JSONObject obj = content.optJSONObject(position);
                                openUrl(obj);
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Feeds one support row's `content` array to its grid and makes each cell square.
     */
    protected class GvAdapter extends BaseAdapter {
        JSONArray items;
        GridView gridView;

        GvAdapter(JSONArray items, GridView gridView) {
            this.items = items;
            this.gridView = gridView;
        }

        @Override
        public int getCount() {
            return items.length();
        }

        @Override
        public Object getItem(int position) {
            // Always null, along with an id of 0. Callers needing the entry read the backing array
            // by position instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new cell is inflated on every call and `convertView` is ignored, so nothing from a
            // previous cell carries over.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.grid_item_goods_center_support, null);
            String pic = items.optJSONObject(position).optString("pic");
            SimpleDraweeView ivSupport = (SimpleDraweeView) convertView.findViewById(R.id.ivSupport);
            ivSupport.setImageURI(Uri.parse(pic));
            // Each cell registers its own one-shot listener, and each of them sets the grid height
            // to its own image width.
            setSquareSize(ivSupport, gridView);
            return convertView;
        }

        // 图片宽高一致，网格高度与图片相同
        private void setSquareSize(final ImageView imageView, final GridView gridView) {
            imageView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    int width = imageView.getWidth();
                    imageView.setLayoutParams(new LinearLayout.LayoutParams(width, imageView.getWidth()));
                    gridView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, imageView.getWidth()));
                    imageView.getViewTreeObserver().removeOnPreDrawListener(this);
                    return false;
                }
            });
        }
    }


    /**
     * Sizes the banner on its first pre-draw: height is width / 2.7, truncated. Example: width
     * 1080 gives height 400. The listener is removed so it runs once, and returning false skips
     * the frame drawn at the old height.
     */
    private void setBannerHeight(final AutoScrollViewPager viewPager) {
        ViewTreeObserver vto = viewPager.getViewTreeObserver();
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                double width = viewPager.getWidth();
                int height = (int) (width / 2.7);
                // `RelativeLayout` params replace whatever params the pager had and force the
                // width to match its parent.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                viewPager.setLayoutParams(layoutParams);
                viewPager.getViewTreeObserver().removeOnPreDrawListener(this);
                return false;
            }
        });
    }

    /**
     * Pairs `content` entries with image views up to the shorter of the two lengths. Example: 3
     * entries and 2 views bind only 2; with 1 entry and 2 views, the second view keeps its earlier
     * image and listener. Finally it writes `isBindData` into the row object, which is part of
     * `items`.
     */
    private void bindImages(JSONObject itemData, ArrayList<SimpleDraweeView> ivList) {
        final JSONArray content = itemData.optJSONArray("content");
        for (int i = 0; i < content.length() && i < ivList.size(); i++) {
            // `item` is final so each click listener captures its own entry, not the loop index.
            final JSONObject item = content.optJSONObject(i);
            ivList.get(i).setImageURI(Uri.parse(item.optString("pic")));
            ivList.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openUrl(item);
                }
            });
        }
        try {
            itemData.put("isBindData", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps a view type to a holder: -2 gives the title, -1 the banner, 1 to 16 the numbered
     * styles, and every other value, 0 included, the support grid. Only the support holder is made
     * non-recyclable, which matches its rebuild of the grid adapter on every bind.
     */
    private RecyclerView.ViewHolder createViewHolder(int styleId) {
        switch (styleId) {
            case -2:
                View v2 = inflateItemView(R.layout.goods_center_style_title);
                return new GoodsCenterStyleTitleHolder(v2);
            case -1:
                // The banner root gets `RelativeLayout` params of full width and wrap height;
                // every other row gets `LinearLayout` params from `inflateItemView`.
                View v1 = LayoutInflater.from(getActivity().getApplicationContext())
                        .inflate(R.layout.fragment_ads, null);
                v1.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new AdsHolder(v1);
            case 16:
                v2 = inflateItemView(R.layout.goods_center_style_16);
                return new GoodsCenterStyle16Holder(v2);
            case 15:
                v2 = inflateItemView(R.layout.goods_center_style_15);
                return new GoodsCenterStyle15Holder(v2);
            case 14:
                v2 = inflateItemView(R.layout.goods_center_style_14);
                return new GoodsCenterStyle14Holder(v2);
            case 13:
                v2 = inflateItemView(R.layout.goods_center_style_13);
                return new GoodsCenterStyle13Holder(v2);
            case 12:
                v2 = inflateItemView(R.layout.goods_center_style_12);
                return new GoodsCenterStyle12Holder(v2);
            case 11:
                v2 = inflateItemView(R.layout.goods_center_style_11);
                return new GoodsCenterStyle11Holder(v2);
            case 10:
                v2 = inflateItemView(R.layout.goods_center_style_10);
                return new GoodsCenterStyle10Holder(v2);
            case 9:
                v2 = inflateItemView(R.layout.goods_center_style_9);
                return new GoodsCenterStyle9Holder(v2);
            case 8:
                v2 = inflateItemView(R.layout.goods_center_style_8);
                return new GoodsCenterStyle8Holder(v2);
            case 7:
                v2 = inflateItemView(R.layout.goods_center_style_7);
                return new GoodsCenterStyle7Holder(v2);
            case 6:
                v2 = inflateItemView(R.layout.goods_center_style_6);
                return new GoodsCenterStyle6Holder(v2);
            case 5:
                v2 = inflateItemView(R.layout.goods_center_style_5);
                return new GoodsCenterStyle5Holder(v2);
            case 4:
                v2 = inflateItemView(R.layout.goods_center_style_4);
                return new GoodsCenterStyle4Holder(v2);
            case 3:
                v2 = inflateItemView(R.layout.goods_center_style_3);
                return new GoodsCenterStyle3Holder(v2);
            case 2:
                v2 = inflateItemView(R.layout.goods_center_style_2);
                return new GoodsCenterStyle2Holder(v2);
            case 1:
                v2 = inflateItemView(R.layout.goods_center_style_1);
                return new GoodsCenterStyle1Holder(v2);
            default:
                View support = inflateItemView(R.layout.goods_center_style_support);
                GoodsCenterStyleSupportHolder holder = new GoodsCenterStyleSupportHolder(support);
                holder.setIsRecyclable(false);
                return holder;
        }
    }

    private View inflateItemView(int style) {
        // Inflating with a null parent leaves the view without layout params, so full width and
        // wrap height are set by hand.
        View v = LayoutInflater.from(getActivity().getApplicationContext()).inflate(style, null);
        v.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return v;
    }

    /**
     * `SystemUtil.getUrlIntent` builds the intent from the whole item object. Any exception from
     * `startActivity` is caught and turned into a toast asking the user to upgrade, so an item
     * this build cannot open does not crash the screen.
     */
    private void openUrl(JSONObject url) {
        Intent intent = SystemUtil.getUrlIntent(mContext, url);
        try {
            startActivity(intent);
        } catch (Exception e) {
            SystemUtil.showToast(getActivity().getApplicationContext(), "当前版本不支持该功能，请升级！");
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // The menu is cleared and inflated again on every prepare, so the share visibility always
        // follows the current `shareInfo` after `invalidateOptionsMenu`.
        menu.clear();
        getActivity().getMenuInflater().inflate(R.menu.source_center, menu);
        if (shareInfo == null) {
            menu.findItem(R.id.share).setVisible(false);
        }
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if (id == R.id.source_center_search) {
            // 点击搜索
            Intent intent = new Intent();
            intent.setClass(getActivity(), SchoolBuySearchActivity.class);
            startActivity(intent);
        } else if (id == android.R.id.home) {
            // Returning false for the home item leaves handling of the up button to the hosting
            // activity.
            return false;
        } else if (id == R.id.menu_cart) {
            // Users who are not logged in are sent to login with request code 1015 instead of the
            // cart.
            if (!Member.getInstance(mContext).isLogin()) {
                startActivityForResult(new Intent(mContext, LoginActivity.class), 1015);
            } else {
                Intent intent = new Intent();
                intent.setClass(mContext, CartActivity.class);
                startActivity(intent);
            }
        } else if (id == R.id.share) {
            // Checked again here because `shareInfo` can change after the menu was prepared.
            if (shareInfo != null) {
                SharePopupWindow window = new SharePopupWindow(mContext, getString(R.string.share_window_title), getResources().getIntArray(R.array.store_share_items), false, this, null);
                window.show(getActivity().findViewById(android.R.id.content));
            }
        }
        // Cases that do not return early above (search, cart, share and unknown ids) fall through
        // to the default handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSelectedShareItem(SharePopupWindow window, int shareItemType) {
        // Passes the `share_url`, `share_title`, `share_content` and `share_pic` fields of the
        // current `shareInfo` to `ShareUtil.shareToSocial`. `optString` turns a missing field into
        // an empty string rather than failing.
        ShareUtil.shareToSocial(mContext, window, shareItemType, shareInfo.optString("share_url"), shareInfo.optString("share_title"), shareInfo.optString("share_content"), shareInfo.optString("share_pic"), 4);
    }
}
