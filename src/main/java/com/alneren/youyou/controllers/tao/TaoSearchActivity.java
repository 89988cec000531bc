/*
 * Runs a product search screen with a search box and its clear icon, two search-source tabs, a
 * stored list of recent keywords, and a container that shows a goods-list fragment with the
 * results. onCreate binds the views, loads the stored history, and then wires the search box, the
 * tabs and the history list in that order. A keyboard search, a tab tap while results show and a
 * tap on a history row all lead to searchGoods, which adds the fragment on its first run and
 * reloads that fragment later. selectedTab and searchSourceType are shared between the tab
 * listener and each search path. searchHistory is shared by the adapter and by the save, delete
 * and clear handlers.
 */
package com.alneren.youyou.controllers.tao;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alneren.youyou.R;
import com.alneren.youyou.controllers.base.DrawableClickListener;
import com.alneren.youyou.controllers.base.YCBaseFragmentActivity;
import com.alneren.youyou.controllers.base.view.decoration.DividerItemDecoration;
import com.alneren.youyou.controllers.base.view.loadmore.ICRecyclerAdapter;
import com.alneren.youyou.controllers.base.view.loadmore.ICRecyclerView;
import com.alneren.youyou.utils.FilesUtil;
import com.alneren.youyou.utils.StringUtil;
import com.alneren.youyou.utils.SystemUtil;

import java.util.HashMap;
import java.util.Map;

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
import org.json.JSONException;

/**
 * 淘宝商品搜索
 */
public class TaoSearchActivity extends YCBaseFragmentActivity {

    @Bind(R.id.tool_bar)
    Toolbar toolbar;
    @Bind(R.id.recycler_view)
    ICRecyclerView recyclerView;
    @Bind(R.id.edtSearch)
    AppCompatEditText edtSearch;
    /**
     * Hidden when no stored history is found, and shown again after a keyword is saved.
     */
    @Bind(R.id.tvHistory)
    View tvHistory;
    @Bind(R.id.tvClearHistory)
    View tvClearHistory;
    @Bind(R.id.empty_view_search)
    View emptyView;
    @Bind(R.id.lyFgm)
    View lyFgm;

    /**
     * The search box's right-hand drawable, captured on the first pre-draw. It is null until then,
     * so afterTextChanged skips tinting it.
     */
    private Drawable clearIcon;
    /**
     * Recent keywords, newest first. The adapter reads this array directly, so each change is
     * followed by notifyDataSetChanged.
     */
    private JSONArray searchHistory = new JSONArray();
    /**
     * Name passed to FilesUtil both to read the history and to write it back.
     */
    private final String historyFileName = "taoSearchHistory";


    @Bind(R.id.magic_indicator2)
    MagicIndicator magicIndicator;

    //选中的tab position
    private int selectedTab;

    /**
     * Keys are search source types and values are tab labels. Position 0 shows the label for key
     * 2, and any other position shows the label for key 1.
     */
    @SuppressLint("UseSparseArrays")
    private final Map<Integer, String> tabTitles = new HashMap<>();

    /**
     * Moves the indicator's highlight when a tab is tapped. It is attached to magicIndicator at
     * the end of initMagicIndicator.
     */
    private FragmentContainerHelper fragmentContainerHelper = new FragmentContainerHelper();
    /**
     * Starts at 2, the type shown on tab 0, so a search before any tab tap uses the first tab's
     * source.
     */
    private int searchSourceType = 2; //用于存放搜索来源类型
    /**
     * Created by the first searchGoods call and reused after that. Before then it is null, and
     * searchGoods uses lyFgm's visibility to pick the branch.
     */
    TaoGoodsListFragment goodsListFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_search);
        // Must come after setContentView so the ids resolve against the inflated layout.
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }

        // History is loaded before initHistoryList sets the adapter, so the first layout already
        // counts the stored keywords.
        loadSearchHistory();
        initSearchListeners();
        initMagicIndicator();
        initHistoryList();
    }

    private void initMagicIndicator() {
        //初始化 tabItems
        tabTitles.put(2, "站内搜索");
        tabTitles.put(1, "全网搜");
        //实例化导航员
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // One tab per map entry, so two.
                return tabTitles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                final SimplePagerTitleView colorTransitionPagerTitleView = new ScaleTransitionPagerTitleView(context);
                // The label is chosen by position rather than by iterating the HashMap, so the tab
                // order does not depend on map order.
                if (position == 0) {
                    colorTransitionPagerTitleView.setText(tabTitles.get(2));
                } else {
                    colorTransitionPagerTitleView.setText(tabTitles.get(1));
                }
                colorTransitionPagerTitleView.setNormalColor(ContextCompat.getColor(mContext, R.color.text_color_primary));
                colorTransitionPagerTitleView.setSelectedColor(ContextCompat.getColor(mContext, R.color.color_primary));
                colorTransitionPagerTitleView.setTextSize(16);
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the tab that is already selected does nothing.
                        if (selectedTab == position){
                            return;
                        }

                        selectedTab = position;
                        fragmentContainerHelper.handlePageSelected(position);

                        // Finds the source type by matching the tapped label back to its key. For
                        // example, tapping position 1 matches key 1 and sets searchSourceType to
                        // 1.
                        String point = colorTransitionPagerTitleView.getText().toString();
                        for (Integer key : tabTitles.keySet()) {
                            if (tabTitles.get(key).equals(point)) {
                                searchSourceType = key;
                                break;
                            }
                        }
                        String keyword = edtSearch.getText().toString().trim();

                        // A tab tap searches again only when results are showing, and then it
                        // needs a keyword. With no results showing, the tap just records the
                        // source type for the next search, and it never saves history.
                        if (TextUtils.isEmpty(keyword) && lyFgm.isShown()) {
                            SystemUtil.showToast(mContext, "请输入关键词");
                            return;
                        }

                        if (lyFgm.isShown()) {
                            searchGoods(keyword, searchSourceType);
                        }
                    }
                });
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                // MODE_EXACTLY draws a line of the fixed 20dp width set below, not one the width
                // of the title.
                indicator.setYOffset(UIUtil.dip2px(context, 0));
                indicator.setLineWidth(UIUtil.dip2px(context, 20));
                indicator.setColors(ContextCompat.getColor(mContext, R.color.color_primary));
                return indicator;
            }

        });
        magicIndicator.setNavigator(commonNavigator);
        // Attaching the indicator lets handlePageSelected in the click handler move the selection
        // without a pager.
        fragmentContainerHelper.attachMagicIndicator(magicIndicator);
    }

    private void initSearchListeners() {
        // The compound drawables are read on the first pre-draw, once layout is done. The listener
        // then removes itself so this setup runs only once.
        edtSearch.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Index 2 is the right-hand drawable. It starts transparent because the box starts
                // empty, so the clear icon stays hidden until text is typed.
                clearIcon = edtSearch.getCompoundDrawables()[2];
                clearIcon.setColorFilter(mContext.getResources().getColor(android.R.color.transparent), PorterDuff.Mode.SRC_IN);
                SystemUtil.setDrawableClick(edtSearch, 2, new DrawableClickListener() {
                    @Override
                    public void onDrawableClick() {
                        edtSearch.setText("");
                    }
                });
                edtSearch.getViewTreeObserver().removeOnPreDrawListener(this);
                // Returning false skips this one draw pass. Later frames draw normally because the
                // listener has already been removed.
                return false;
            }
        });

        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard search action runs a search and saves the keyword. Returning
                // false in every case does not consume the event.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keyword = v.getText().toString().trim();
                    if (TextUtils.isEmpty(keyword)) {
                        SystemUtil.showToast(mContext, "请输入关键词");
                        return false;
                    }

                    // Searches with the current tab's source, then puts the trimmed keyword at the
                    // top of the history.
                    searchGoods(keyword, searchSourceType);
                    saveHistory(keyword);
                }
                return false;
            }
        });
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String keyword = s.toString().trim();
                // Shows the clear icon in the hint color when the box has text, and makes it
                // transparent when the trimmed text is empty.
                if (clearIcon != null && mContext != null) {
                    if (TextUtils.isEmpty(keyword)) {
                        clearIcon.setColorFilter(mContext.getResources().getColor(android.R.color.transparent), PorterDuff.Mode.SRC_IN);
                    } else {
                        clearIcon.setColorFilter(mContext.getResources().getColor(R.color.text_color_hint), PorterDuff.Mode.SRC_IN);
                    }
                }
            }
        });
    }

    /**
     * Puts the keyword and source type into a new argument bundle. If lyFgm is not shown, it
     * becomes visible and a new fragment is added with isFirstAutoLoad set. Otherwise the existing
     * fragment gets the new arguments and reloads through searchGoodsList. This class never hides
     * lyFgm, so once results are visible, later searches take the reuse branch.
     */
    private void searchGoods(String keyword, int searchSourceType) {
        Bundle bundle = new Bundle();
        bundle.putString(TaoGoodsListFragment.PARAMS_KEY_KEYWORD, keyword);
        bundle.putInt(TaoGoodsListFragment.PARAMS_SEARCH_SOURCE_TYPE, searchSourceType);

        if (!lyFgm.isShown()){
            lyFgm.setVisibility(View.VISIBLE);
            goodsListFragment = new TaoGoodsListFragment();
            goodsListFragment.isFirstAutoLoad = true;
            goodsListFragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.lyFgm,goodsListFragment).commit();
        } else{
            goodsListFragment.setArguments(bundle);
            goodsListFragment.searchGoodsList();
        }
    }

    /**
     * If nothing is stored, both history headers are hidden and searchHistory stays empty. Stored
     * text that fails to parse as JSON falls back to an empty array.
     */
    private void loadSearchHistory() {
        Object historyObj = FilesUtil.getFileObj(historyFileName);
        if (historyObj == null) {
            tvHistory.setVisibility(View.GONE);
            tvClearHistory.setVisibility(View.GONE);
        } else {
            String result = String.valueOf(historyObj);
            try {
                searchHistory = new JSONArray(result);
            } catch (JSONException e) {
                searchHistory = new JSONArray();
                e.printStackTrace();
            }
        }
    }

    private void initHistoryList() {
        recyclerView.setAdapter(new HistoryListAdapter());
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(new DividerItemDecoration(mContext, 1, false, true));
        recyclerView.setEnableLoadMore(true);
        // The empty view is managed by the list; the clear, save and delete handlers all call
        // showEmptyView after changing the data.
        recyclerView.setEmptyView(emptyView);
        tvClearHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replaces the array, writes null in place of the stored history, refreshes the
                // list and hides the clear button.
                searchHistory = new JSONArray();
                FilesUtil.saveToFile(null, historyFileName);
                recyclerView.getAdapter().notifyDataSetChanged();
                tvClearHistory.setVisibility(View.GONE);
                recyclerView.showEmptyView(false);
            }
        });
    }

    /**
     * Moves keyword to the front, drops any earlier copy and trims index 5. For example,
     * [a,b,c,d,e] with keyword c gives [c,a,b,d,e]. With keyword f it first gives [f,a,b,c,d,e],
     * and removing index 5 (e) leaves five. Only one entry is removed per save.
     */
    private void saveHistory(String keyword) {
        if (StringUtil.isEmpty(keyword)) {
            return;
        }
        JSONArray temp = new JSONArray();
        temp.put(keyword);
        for (int i = 0; i < searchHistory.length(); i++) {
            String item = searchHistory.optString(i);
            if (!item.equals(keyword)) {
                temp.put(item);
            }
        }
        if (temp.length() > 5) {
            temp.remove(5);
        }
        searchHistory = temp;
        // The file is written at the same moment the list is refreshed, so the stored copy matches
        // what the adapter shows.
        FilesUtil.saveToFile(searchHistory.toString().trim(), historyFileName);
        recyclerView.getAdapter().notifyDataSetChanged();
        tvHistory.setVisibility(View.VISIBLE);
        tvClearHistory.setVisibility(View.VISIBLE);
        recyclerView.showNoMoreData();
        recyclerView.showEmptyView(false);
    }

    /**
     * Rows read searchHistory by position, and the row count is its length. There is a single view
     * type.
     */
    public class HistoryListAdapter extends ICRecyclerAdapter {

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_order_search_history, parent, false);
            return new HistoryHolder(view);
        }

        @Override
        public void onBindItemViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof HistoryHolder) {
                final HistoryHolder historyHolder = (HistoryHolder) holder;
                // optString gives an empty string if the position has no entry.
                String historyTitle = searchHistory.optString(position);
                historyHolder.tvTitle.setText(historyTitle);
                // Tapping a row's right-hand drawable removes that entry, stores the shorter array
                // and refreshes the list. When the last entry goes, the clear button is hidden.
                SystemUtil.setDrawableClick(historyHolder.tvTitle, 2, new DrawableClickListener() {
                    @Override
                    public void onDrawableClick() {
                        searchHistory.remove(position);
                        FilesUtil.saveToFile(searchHistory.toString().trim(), historyFileName);
                        recyclerView.getAdapter().notifyDataSetChanged();
                        if (searchHistory.length() == 0) {
                            recyclerView.showEmptyView(false);
                            tvClearHistory.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }

        @Override
        public int getBasicItemViewType(int position) {
            return 0;
        }

        @Override
        public int getBasicItemCount() {
            return searchHistory.length();
        }

        /**
         * Inner class, so its click handler can reach the activity's searchHistory, edtSearch and
         * searchGoods.
         */
        class HistoryHolder extends RecyclerView.ViewHolder {
            @Bind(R.id.tvTitle)
            TextView tvTitle;

            HistoryHolder(View itemView) {
                super(itemView);
                // Fills tvTitle through its binder before the click listener below can use it.
                ButterKnife.bind(this, itemView);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        v.setEnabled(false);
                        // getAdapterPosition gives the row's current index in searchHistory at the
                        // moment of the click.
                        final int pos = getAdapterPosition();
                        String keyword = searchHistory.optString(pos);
                        edtSearch.setText(TextUtils.isEmpty(keyword) ? "" : keyword);
                        // A history tap fills the box and searches with the current source, but it
                        // does not reorder or save the history.
                        searchGoods(keyword, searchSourceType);
                        v.setEnabled(true);
                    }
                });
            }
        }
    }


    @Override
    protected void bindParam(Bundle bundle) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the cancel menu. Its action_cancel item closes the screen in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.cancel, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item still goes to the superclass after this check.
        if (item.getItemId() == R.id.action_cancel) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

}
