/*
 * Shows one category's goods in a paged RecyclerView, with sort controls and a way to open search.
 * The category id and name arrive as intent extras through startInstance and bindParam. onCreate
 * binds the views and computes the grid image height. It then wires the sort clicks, grid layout,
 * adapter, spacing and action handler, and loads the first page. loadGoods asks
 * APISchoolBuyRequest for a page using the current category, sort and keyword fields, starting at
 * zero or at the current list size, and GoodsListCallback receives the result.
 */
package com.alneren.youyou.controllers.home.schoolbuy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.alneren.youyou.R;
import com.alneren.youyou.controllers.base.YCBaseFragmentActivity;
import com.alneren.youyou.controllers.base.view.loadmore.ICRecyclerAdapter;
import com.alneren.youyou.controllers.base.view.loadmore.ICRecyclerView;
import com.alneren.youyou.models.base.ListItemModel;
import com.alneren.youyou.models.schoolbuy.GoodsItem;
import com.alneren.youyou.service.APISchoolBuyRequest;
import com.alneren.youyou.utils.StringUtil;
import com.alneren.youyou.utils.SystemUtil;

import java.util.ArrayList;
import java.util.List;

public class CategoryActivity extends YCBaseFragmentActivity {
    @Bind(R.id.tool_bar) Toolbar toolbar;
    @Bind(R.id.swipe_refresh_layout) SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.recycler_view) ICRecyclerView mRecyclerView;

    /******************
     * 排序选择视图
     ******************/
    @Bind(R.id.linearSortSynthesizeForCategory)
    LinearLayout linearSortSynthesizeForCategory;
    @Bind(R.id.tvSortSynthesizeForCategory)
    TextView tvSortSynthesize;
    @Bind(R.id.viewSortSynthesizeForCategory)
    View viewSortSynthesize;
    @Bind(R.id.tvSalesPriorityForCategory)
    TextView tvSalesPriority;
    @Bind(R.id.viewSalesPriorityForCategory)
    View viewSalesPriority;
    @Bind(R.id.linearPriceForCategory)
    LinearLayout linearPrice;
    @Bind(R.id.tvPriceForCategory)
    TextView tvPrice;
    @Bind(R.id.ivPriceForCategory)
    ImageView ivPrice;
    @Bind(R.id.ivPriceUpForCategory)
    ImageView ivPriceUp;
    @Bind(R.id.ivPriceDownForCategory)
    ImageView ivPriceDown;
    @Bind(R.id.viewPriceForCategory)
    View viewPrice;

    /**
     * Defaults to empty, so a request still gets a category argument when no extra arrived.
     */
    private String categoryId = "";
    private String categoryName;
    private String keyword = "";

    /**
     * Both sort values are sent as they stand with every goods request, and the first load uses
     * these defaults.
     */
    String sortField = "0";
    String sortOrder = "1";

    Activity activity = this;

    /**
     * Holds every loaded entry in order; its size is the offset for the next page and the bound
     * that SpaceDecoration checks.
     */
    List<ListItemModel> goodsItems = new ArrayList<>();

    /**
     * <br/>功能简述:	启动分类页面
     * @param context
     */
    public static void startInstance(Context context, String categoryId1, String categoryName) {
        Intent intent = new Intent();
        intent.setClass(context, CategoryActivity.class);
        // These keys must match the ones bindParam reads.
        intent.putExtra("categoryId", categoryId1);
        intent.putExtra("categoryName", categoryName);
        context.startActivity(intent);
    }

    /**
     * <br/>功能简述:	绑定参数
     * @param bundle
     */
    @Override
    protected void bindParam(Bundle bundle)
    {
        // Missing keys keep the defaults: an empty categoryId, and a null categoryName that leaves
        // the title unset in onCreate.
        if (bundle != null) {
            if (bundle.containsKey("categoryId")) categoryId = bundle.getString("categoryId");
            if (bundle.containsKey("categoryName")) categoryName = bundle.getString("categoryName");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_category);
        // Binding has to follow setContentView, because the views are looked up in the layout just
        // set.
        ButterKnife.bind(this);

        // toolbar is non-null only after the bind above.
        setSupportActionBar(toolbar);

        // Runs before the adapter is attached, so grid cells are bound with the computed height
        // and not with 0.
        calcGridImageHeight();

        setupListeners();

        if (categoryName != null) setTitle(categoryName);

        // Passing true asks for offset 0 and marks the load as a fresh one for the callback.
        loadGoods(true);
    }

    /**
     * Stays 0 until calcGridImageHeight runs.
     */
    public int gridImageHeight = 0;

    /**
     * <br/>功能简述: 根据屏幕宽度计算网格图片高度
     */
    private void calcGridImageHeight()
    {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // Two columns share the width left after three gaps: the left edge, the middle and the
        // right edge. For example, 1080 pixels wide with a 24-pixel gap gives (1080 - 72) / 2 =
        // 504. The dimension is cut to an int before it is tripled.
        gridImageHeight = (metrics.widthPixels - (int) getResources().getDimension(R.dimen.space_component) * 3) / 2;
    }

    /**
     * <br/>功能简述: 绑定排序事件并初始化列表
     */
    private void setupListeners()
    {
        //绑定综合排序
        linearSortSynthesizeForCategory.setOnClickListener(new SortSynthesizeClickListener(this));

        //绑定销售优先
        tvSalesPriority.setOnClickListener(new SalesPriorityClickListener(this));

        //绑定价格选择
        linearPrice.setOnClickListener(new PriceClickListener(this));

        // Two spans; GoodsSpanSizeLookup receives this activity and decides how many spans each
        // position takes.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2);
        layoutManager.setSpanSizeLookup(new GoodsSpanSizeLookup(this));

        //绑定适配器
        mRecyclerView.setAdapter(new GoodsListAdapter());
        mRecyclerView.setSwipeRefreshLayout(swipeRefreshLayout);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Uses the same space_component gap as calcGridImageHeight, so the image size and the
        // spacing agree.
        mRecyclerView.addItemDecoration(new SpaceDecoration((int) getResources().getDimension(R.dimen.space_component)));
        //注册监听事件
        mRecyclerView.setActionHandler(new ActionHandler(this));
    }

    /**
     * <br/>功能简述: 加载商品信息
     */
    final void loadGoods(boolean isClear)
    {
        //刷新时不显示dialog
        MaterialDialog progressDialog = null;
        // A blocking progress dialog is shown only when neither pull-to-refresh nor load-more is
        // running; otherwise it stays null and the callback gets null.
        if (!swipeRefreshLayout.isRefreshing() && !mRecyclerView.getAdapter().isLoading()) {
            progressDialog = SystemUtil.showMtrlProgress(mContext);
        }

        // For example, with 20 entries loaded a load-more asks from offset 20, while a cleared
        // load asks from 0.
        int offset = isClear ? 0 : goodsItems.size();

        // The callback receives the dialog, if one was shown, and the isClear flag.
        APISchoolBuyRequest.goodsList(mContext, offset, categoryId, sortOrder, sortField, keyword, new GoodsListCallback(this, progressDialog, isClear));
    }

    /**
     * 展示样式，1 为网格
     */
    public int style;

    /**
     * 商品列表适配器
     */
    protected class GoodsListAdapter extends ICRecyclerAdapter {
        @Override
        public int getBasicItemCount() {
            return goodsItems.size();
        }

        @Override
        public int getBasicItemViewType(int position) {
            // Returns the entry's own view type so that onCreateItemViewHolder can choose which
            // card to inflate.
            return goodsItems.get(position).getViewType();
        }

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder;

            // Type 1 inflates the grid card; any other type gets the horizontal row.
            if (viewType == 1) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_goods, parent, false);
                view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                holder = new ViewHolder(view);
            }
            else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_goods_across, parent, false);
                view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                holder = new AcrossViewHolder(view);
            }

            return holder;
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // The binding branch is picked by the holder's class and not by the position.
            if (holder instanceof ViewHolder) {
                final ViewHolder menuViewHolder = (ViewHolder) holder;

                GoodsItem model = (GoodsItem) goodsItems.get(position).getData();
                menuViewHolder.image.setImageURI(Uri.parse(model.getPic()));
                menuViewHolder.image.setScaleType(ImageView.ScaleType.FIT_XY);

                // Grid pictures are forced to gridImageHeight, so every grid card's image has the
                // same height; the horizontal rows keep their layout's size.
                LinearLayout.LayoutParams linearLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, gridImageHeight);
                menuViewHolder.image.setLayoutParams(linearLayout);

                menuViewHolder.title.setText(model.getTitle());

                // The price string is parsed as a float before StringUtil formats it, so it must
                // hold a number; the RMB string is put in front of it.
                menuViewHolder.price.setText(String.format("%s%s", getString(R.string.RMB), StringUtil.getDoubleNum(Float.parseFloat(model.getPrice()))));
            }

            if (holder instanceof AcrossViewHolder) {
                final AcrossViewHolder menuViewHolder = (AcrossViewHolder) holder;

                GoodsItem model = (GoodsItem) goodsItems.get(position).getData();
                menuViewHolder.image.setImageURI(Uri.parse(model.getPic()));
                menuViewHolder.image.setScaleType(ImageView.ScaleType.FIT_XY);

                menuViewHolder.title.setText(model.getTitle());

                menuViewHolder.price.setText(String.format("%s%s", getString(R.string.RMB), StringUtil.getDoubleNum(Float.parseFloat(model.getPrice()))));
            }
        }

        /**
         * <br/>功能简述: Grid
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            private SimpleDraweeView image;
            private TextView title;
            private TextView price;

            public ViewHolder(View view) {
                super(view);

                this.image = (SimpleDraweeView) view.findViewById(R.id.ivGoodsListItem);
                this.title = (TextView) view.findViewById(R.id.tvTitleGoodsListItem);
                this.price = (TextView) view.findViewById(R.id.tvPriceGoodsListItem);

                // The click listener receives this holder and the adapter that owns it.
                view.setOnClickListener(new GoodsClickListener(this, GoodsListAdapter.this));
            }
        }

        /**
         * <br/>功能简述: across
         */
        public class AcrossViewHolder extends RecyclerView.ViewHolder {
            private SimpleDraweeView image;
            private TextView title;
            private TextView price;

            public AcrossViewHolder(View view) {
                super(view);

                this.image = (SimpleDraweeView) view.findViewById(R.id.ivGoodsListItemAcross);
                this.title = (TextView) view.findViewById(R.id.tvTitleGoodsListItemAcross);
                this.price = (TextView) view.findViewById(R.id.tvPriceGoodsListItemAcross);

                view.setOnClickListener(new AcrossGoodsClickListener(this, GoodsListAdapter.this));
            }
        }
    }

    /**
     * <br/>功能简述: 设置item的偏差
     */
    public class SpaceDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        public SpaceDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // super zeroes the rect, so positions at or past the goods count keep zero offsets.
            super.getItemOffsets(outRect, view, parent, state);
            int position = parent.getChildLayoutPosition(view);
            if (position < goodsItems.size()) {
                outRect.top = 0;
                outRect.left = 0;
                outRect.right = 0;
                outRect.bottom = 0;

                // Only style 1 adds spacing. With spacing 10, an even position gets left 10, right
                // 0 and bottom 10, and an odd position gets left 10, right 10 and bottom 10. When
                // even positions sit in the left column, that gives 10 at both edges and 10
                // between the columns.
                if (style == 1) {
                    outRect.left = spacing;
                    outRect.right = spacing;
                    outRect.bottom = spacing;

                    //将右边距去除
                    if (position % 2 == 0) {
                        outRect.right = 0;
                    }
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Clearing first keeps items from piling up when the menu is built again.
        menu.clear();

        getMenuInflater().inflate(R.menu.search_school, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: //返回
                finish();
                break;

            case R.id.action_search: //跳转到搜索框页面
                Intent intent = new Intent();
                intent.setClass(mContext, SchoolBuySearchActivity.class);
                startActivity(intent);
                break;

        }
        // Every item, handled or not, is reported as consumed.
        return true;
    }
}
