/*
 * Shows a paged two-column grid of goods, with sort tabs above it and a category drawer on the end
 * side. The activity only hosts SchoolBuyFragment. On view creation the fragment finds its views,
 * requests the category list and the first page of goods, then attaches its listeners. Every goods
 * request goes through loadGoods, which writes the page index, category, sort type, optional sort
 * direction and optional keyword into one shared JSON object before calling APISchoolBuyRequest.
 * Parsed rows are appended to mSchoolBuyList, which the grid adapter reads directly, so a new
 * query must call resetPaging first or the old rows stay.
 */
package com.alneren.youyou.controllers.home;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alneren.youyou.Constants;
import com.alneren.youyou.R;
import com.alneren.youyou.controllers.base.YCBaseFragment;
import com.alneren.youyou.controllers.base.YCBaseFragmentActivity;
import com.alneren.youyou.models.home.Categories;
import com.alneren.youyou.models.home.SchoolBuy;
import com.alneren.youyou.service.APISchoolBuyRequest;
import com.alneren.youyou.utils.PictureUtil;
import com.alneren.youyou.utils.SystemUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SchoolBuyListActivity extends YCBaseFragmentActivity {
    SchoolBuyFragment schoolBuyFragment = null;

    @Override
    protected void bindParam(Bundle bundle) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_buy_list);
        // Only on a fresh start; after recreation the fragment manager restores the fragment
        // itself, and adding it again would stack a second copy. In that case schoolBuyFragment
        // stays null.
        if (savedInstanceState == null) {
            schoolBuyFragment = new SchoolBuyFragment();
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.container, schoolBuyFragment)
                    .commit();
        }

        // getActionBar returns null when the theme has no action bar, so both calls are guarded.
        if (getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
            getActionBar().setTitle(getString(R.string.product_check));
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Holds all query state (category, sort tab, sort direction, page, keyword) and the views that
     * show it; the listener and callback objects are each handed this fragment.
     */
    public static class SchoolBuyFragment extends YCBaseFragment {

        ArrayList<Categories> categories = new ArrayList<Categories>();

        String categoryId = "0";     // 当前一级分类id

        DrawerLayout drawerLayout;             // 分类抽屉

        ListView leftDrawer;                    // 分类列表

        private GridView sortGrid;                // 排序列表

        /**
         * Starts at 0, so the first drawer row is drawn as selected until the value changes.
         */
        int selectedCategoryIndex;             // 记录选中一级分类位置
        /**
         * The sort tab at position p is current when type equals p + 1 as a string, so the default
         * "1" highlights the first tab.
         */
        String type = "1";         // 商品排序方式
        /**
         * One object reused by every request: put replaces a key's value, and a key put by an
         * earlier request stays in it for later ones.
         */
        JSONObject params = new JSONObject();
        /**
         * Sent as page_index; resetPaging puts it back to 0.
         */
        public int mPageIndex = 0;
        String sortType = Constants.goodProduct.sort_type_down; // 排列方式

        CategoryAdapter categoryAdapter;       // 一级分类列表的适配器

        /**
         * Rows from every page loaded so far; HotListAdapter indexes it by grid position.
         */
        public ArrayList<SchoolBuy> mSchoolBuyList;

        PullToRefreshScrollView pullToRefresh;
        private GridView hotGrid;
        HotListAdapter hotAdapter;
        /**
         * Taken from total_count in the last response, or 0 when that key is absent.
         */
        int totalCount;
        private String keyword;

        boolean loading;

        private String[] sortTypes;
        private SortOrderAdapter sortAdapter;
        TextView emptyView;

        @Override
        public void onPrepareOptionsMenu(Menu menu) {
            super.onPrepareOptionsMenu(menu);
            // The menu is cleared before inflating so the fragment's items replace whatever is
            // there instead of being added twice.
            menu.clear();
            getActivity().getMenuInflater().inflate(R.menu.school_buy_list, menu);
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            switch (item.getItemId()) {
                case R.id.categories_sch_buy:
                    toggleCategoryDrawer();
                    break;
                default:
                    break;
            }
            return super.onOptionsItemSelected(item);
        }

        final void toggleCategoryDrawer() {
            // With no categories loaded, a toast is shown instead of opening an empty drawer.
            if (categories.size() == 0) {
                SystemUtil.showToast(mContext, R.string.no_type);
            } else {
                if (drawerLayout.isDrawerOpen(Gravity.END)) {
                    drawerLayout.closeDrawers();
                } else {
                    drawerLayout.openDrawer(Gravity.END);
                }
            }
        }

        final void refresh() {
            // Only starts the pull indicator when it is not already running, so a refresh from a
            // pull gesture and a programmatic refresh behave the same; the request is sent either
            // way.
            if (!pullToRefresh.isRefreshing()) {
                pullToRefresh.setRefreshing();
            }
            loadGoods();
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_goods_choose_list, container, false);
            // initViews must run first: it creates mSchoolBuyList and reads the keyword, so the
            // first loadGoods call already carries the search term.
            initViews(view);
            loadCategories();
            loadGoods();
            setListeners();
            return view;
        }

        private void initViews(View view) {
            drawerLayout = (DrawerLayout) view.findViewById(R.id.drawer_layout);
            leftDrawer = (ListView) view.findViewById(R.id.left_drawer);
            emptyView = (TextView) view.findViewById(R.id.tvNullHot);
            sortGrid = (GridView) view.findViewById(R.id.gvProductListTab);
            drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);
            // The length of this array sets how many sort tabs SortOrderAdapter draws.
            sortTypes = getResources().getStringArray(R.array.sort_type);
            mSchoolBuyList = new ArrayList<SchoolBuy>();
            pullToRefresh = (PullToRefreshScrollView) view.findViewById(R.id.GvPullToRefresh);
            // BOTH lets the user pull down at the top and pull up at the bottom.
            pullToRefresh.setMode(PullToRefreshBase.Mode.BOTH);
            
            hotGrid = (GridView) view.findViewById(R.id.GvHotList);
            hotGrid.setNumColumns(2);

            Intent intent = getActivity().getIntent();
            // The keyword extra is optional; when missing it stays null and loadGoods leaves it
            // out.
            if (intent != null) {
                keyword = intent.getStringExtra("keyword");
            }

            refreshSortAdapter();
        }

        final void refreshSortAdapter() {
            // Builds the adapter on first use; later calls only redraw the tabs after type or
            // sortType changes.
            if (sortAdapter == null) {
                sortAdapter = new SortOrderAdapter();
                sortGrid.setAdapter(sortAdapter);
            } else {
                sortAdapter.notifyDataSetChanged();
            }
        }

        private void loadCategories() {
            APISchoolBuyRequest.schoolBuyCategoryListBySchoolId(mContext, new CategoriesCallback(this));
        }

        private void setListeners() {
            sortGrid.setOnItemClickListener(new SortItemClickListener(this));
            drawerLayout.setDrawerListener(new DrawerStateListener(this));
            pullToRefresh.setOnRefreshListener(new PullRefreshListener(this));
            hotGrid.setOnItemClickListener(new HotItemClickListener(this));
            leftDrawer.setOnItemClickListener(new CategoryItemClickListener(this));
        }

        final void resetPaging() {
            // Together these start a new query from page 0; without clearing, the next response
            // would be appended to the old results.
            mPageIndex = 0;
            mSchoolBuyList.clear();
        }

        final void checkEmpty() {
            // Shows the empty label and turns off pulling when nothing is loaded. Nothing here
            // hides the label again once rows arrive.
            if (mSchoolBuyList.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
                pullToRefresh.setMode(PullToRefreshBase.Mode.DISABLED);
            }
        }

        final void loadGoods() {
            // Clears the loading flag as each request starts.
            loading = false;
            // The dialog is handed to GoodsListCallback along with this fragment.
            final ProgressDialog dialog = SystemUtil.showProgress(mContext);
            try {
                params.put("page_index", mPageIndex);
                params.put("category_id", categoryId);
                params.put("type", type);
                // The direction is put only when the price tab is the current type.
                if (type.equals(Constants.goodProduct.sort_price)) {
                    params.put("sort_type", sortType);
                }
                // Empty and null keywords are both left out.
                if (keyword != null && !"".equals(keyword)) {
                    params.put("keyword", keyword);
                }
                APISchoolBuyRequest.schoolBuyGoodsListByCategoryId(mContext, params,
                        new GoodsListCallback(this, dialog));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        Handler handler = new SchoolBuyFragmentHandler(this);

        private void handleGoodsResponse(Object response) {
            // The response must be a JSONObject; it is cast directly.
            totalCount = ((JSONObject) response).optInt("total_count");
            JSONArray goodsArray = ((JSONObject) response).optJSONArray("goods");
            // GoodsTypeToken supplies the generic List<SchoolBuy> type that Gson needs to build
            // typed elements.
            List<SchoolBuy> buys = new Gson().fromJson(goodsArray.toString(), new GoodsTypeToken(this).getType());

            // Appends rather than replaces, so each page grows the grid; for example, two pages of
            // 10 give 20 rows unless resetPaging ran in between.
            mSchoolBuyList.addAll(buys);
            // The first response attaches the adapter; later ones only notify it, because it reads
            // mSchoolBuyList directly.
            if (hotAdapter == null){
                hotAdapter = new HotListAdapter();
                hotGrid.setAdapter(hotAdapter);
            } else {
                hotAdapter.notifyDataSetChanged();
            }
            // Stops the pull indicator and closes the category drawer in case the load came from
            // picking a category.
            pullToRefresh.onRefreshComplete();
            drawerLayout.closeDrawers();
        }


        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // When the screen started with request code 1014 returns result 2002, the same result
            // is passed up to this activity's caller and the activity closes.
            if (requestCode == 1014 && resultCode == 2002) {
                getActivity().setResult(2002);
                getActivity().finish();
            }
        }

        /**
         * Grid adapter backed by mSchoolBuyList; getItem and getItemId are stubs, so listeners
         * must look rows up by position.
         */
        class HotListAdapter extends BaseAdapter {
            private HotListAdapter() {
            }

            @Override
            public int getCount() {
                return mSchoolBuyList.size();
            }

            @Override
            public Object getItem(int i) {
                return null;
            }

            @Override
            public long getItemId(int i) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ViewHolder vHolder = null;
                // Reuses recycled views and their cached ViewHolder so findViewById runs only once
                // per inflated row.
                if (convertView == null) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_hot, null);
                    vHolder = new ViewHolder(convertView);
                    convertView.setTag(vHolder);
                } else {
                    vHolder = (ViewHolder) convertView.getTag();
                }

                SchoolBuy buy = mSchoolBuyList.get(position);

                // 商品图片
                ImageLoader.getInstance().displayImage(buy.getPic(), vHolder.imageView,
                        PictureUtil.getOptions(-1));
                // 商品名
                vHolder.titleView.setText(buy.getName());
                // 商品价格
                vHolder.priceView.setText(getString(R.string.RMB) + buy.getPrice());
                // 商品销量
                vHolder.salesView.setVisibility(buy.getBuycount() > 0 ? View.VISIBLE : View.GONE);
                vHolder.salesView.setText("销量：" + buy.getBuycount());
                return convertView;
            }


            public class ViewHolder {
                private ImageView imageView;
                private TextView titleView;
                private TextView priceView;
                private TextView salesView;

                public ViewHolder(View convertView) {
                    imageView = (ImageView) convertView.findViewById(R.id.ivHotListItem);
                    titleView = (TextView) convertView.findViewById(R.id.tvTitleHotListItem);
                    priceView = (TextView) convertView.findViewById(R.id.tvPriceHotListItem);
                    salesView = (TextView) convertView.findViewById(R.id.tvSalesGoodsItem);
                }
            }
        }

        /**
         * One tab per sortTypes entry; getView builds each tab fresh from the current type and
         * sortType.
         */
        private class SortOrderAdapter extends BaseAdapter {
            @Override
            public int getCount() {
                return sortTypes.length;
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(int position, View view, ViewGroup parent) {
                // Tab values start at 1: position 0 maps to "1", position 1 to "2", and so on.
                int value = position + 1;
                // A new view is inflated on every call with no recycling, so highlight and arrow
                // never carry over from another tab and need no reset.
                view = LayoutInflater.from(mContext).inflate(R.layout.grid_item_order_type, null);
                TextView tvOrderType = (TextView) view.findViewById(R.id.tvOrderType);
                // The arrow appears only on the price tab when it is current; it shows the "on"
                // image when sortType equals sort_type_on and the "down" image otherwise.
                if (type.equals(Constants.goodProduct.sort_price)
                        && type.equals(value + "")) {         // 根据价格进行排序
                    ImageView iv_sort = (ImageView) view.findViewById(R.id.ivSort);
                    iv_sort.setVisibility(View.VISIBLE);
                    iv_sort.setImageDrawable(sortType.equals(Constants.goodProduct.sort_type_on) ?
                            getResources().getDrawable(R.drawable.img_sort_on) :
                            getResources().getDrawable(R.drawable.img_sort_down));
                }

                View orderTabLine = view.findViewById(R.id.orderTabLine);
                tvOrderType.setText(sortTypes[position]);
                // The current tab gets orange text and an orange underline; other tabs keep the
                // layout's defaults.
                if (type.equals(value + "")) {
                    tvOrderType.setTextColor(getResources().getColor(R.color.yoyo_orange));
                    orderTabLine.setBackgroundColor(getResources().getColor(R.color.yoyo_orange));
                }
                return view;
            }
        }

        /**
         * Drawer list of the loaded categories, highlighting the row at selectedCategoryIndex.
         */
        class CategoryAdapter extends BaseAdapter {
            @Override
            public int getCount() {
                return categories.size();
            }

            @Override
            public Object getItem(int i) {
                return null;
            }

            @Override
            public long getItemId(int i) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Always inflates a new row, so the selected styling below never leaks into
                // recycled rows.
                View view = LayoutInflater.from(mContext).inflate(R.layout.list_item_market_species, null);
                // The local variable shadows the field, hence the qualified
                // SchoolBuyFragment.this.categories to reach the list.
                Categories categories = SchoolBuyFragment.this.categories.get(position);

                TextView tvName = (TextView) view.findViewById(R.id.tvItemMarketSpecies);
                View lineCategory = view.findViewById(R.id.lineCategory);
                tvName.setText(categories.getCategory_name());

                // The selected row gets a white background, orange text and a visible divider
                // line.
                if (selectedCategoryIndex == position) {
                    view.setBackgroundColor(getResources().getColor(android.R.color.white));
                    tvName.setTextColor(getResources().getColor(R.color.yoyo_orange));
                    lineCategory.setVisibility(View.VISIBLE);
                }

                return view;
            }
        }
    }
}
