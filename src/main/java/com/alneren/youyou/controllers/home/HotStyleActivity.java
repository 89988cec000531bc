/*
 * Shows a paged two-column grid of goods, loaded either by a search keyword or by a brand id from
 * the launching intent, with pull-down reload and pull-up paging. The activity only hosts
 * HotListFragment, which reads the intent extras, starts a one-second timer for a countdown label
 * and makes the first request through loadHots. loadHots picks the search or the brand request by
 * whether keyword is non-empty, and both callbacks end in onHotsLoaded or onHotsFailed, which
 * share mPageIndex, mHotsList and the adapter. Page 0 replaces the list and later pages append to
 * it, and the list size against total_count decides whether pull-up stays on. Tapping an item
 * opens a detail screen, and one of its result codes finishes this activity.
 */
package com.alneren.youyou.controllers.home;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alneren.youyou.Constants;
import com.alneren.youyou.R;
import com.alneren.youyou.controllers.base.YCBaseFragment;
import com.alneren.youyou.controllers.base.YCBaseFragmentActivity;
import com.alneren.youyou.customview.CalendarGridView;
import com.alneren.youyou.models.home.Hots;
import com.alneren.youyou.service.APIHotRequest;
import com.alneren.youyou.service.APIPublicRequest;
import com.alneren.youyou.service.ICHttpManager;
import com.alneren.youyou.utils.LogTagFactory;
import com.alneren.youyou.utils.PictureUtil;
import com.alneren.youyou.utils.StringUtil;
import com.alneren.youyou.utils.SystemUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class HotStyleActivity extends YCBaseFragmentActivity {

    public static String TAG = LogTagFactory.tagName(HotStyleActivity.class);

    HotListFragment listFragment;

    @Override
    protected void bindParam(Bundle bundle) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_main);

        // The fragment is added only on first creation; after recreation the fragment manager
        // restores the earlier instance, and adding another here would stack a second list over
        // it.
        if (savedInstanceState == null) {
            listFragment = new HotListFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.frame_layout, listFragment)
                    .commit();
        }
        if (getActionBar() != null) {
            getActionBar().setTitle(getString(R.string.hot_style));
        }
    }

    /**
     * Holds all list state; every request, the countdown and the adapter read and write the fields
     * below.
     */
    public static class HotListFragment extends YCBaseFragment {

        /**
         * Backing list for the grid; grid positions index straight into it, it is cleared when
         * page 0 arrives and appended to for later pages.
         */
        public ArrayList<Hots> mHotsList;

        /**
         * Zero-based page sent with each request. Pull-up raises it before the request and
         * onHotsFailed lowers it again, so a failed page is asked for once more on the next pull.
         */
        public int mPageIndex = 0;
        PullToRefreshScrollView refreshScrollView;
        CalendarGridView gridView;

        private HotListAdapter adapter;
        private ImageView headerImage;
        private String brandId;
        String brandName;

        /**
         * Item count reported by the server. It decides whether pulling up stays enabled.
         */
        int totalCount;
        String label;
        JSONObject banner;
        TextView timeView;
        Timer timer;

        /**
         * Countdown value from the "time" extra, 0 when absent. The handler lowers it by one per
         * timer tick and stops at 0; it is also passed on to the detail screen.
         */
        long time;
        private String keyword;

        /**
         * Built on the thread that creates the fragment, so the Timer thread's ticks are moved
         * onto that thread before timeView is touched. Each message shows the current value, then
         * counts down, so the label shows 0 once time reaches 0.
         */
        Handler handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                timeView.setText(StringUtil.formatTimeCn(time));
                if (time > 0) {
                    time--;
                }
            }
        };


        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_hot_list, container, false);

            if (getActivity().getActionBar() != null) {
                getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
            }
            Intent intent = getActivity().getIntent();
            // Missing extras give null; brandId null is still passed to the brand request when no
            // keyword is set.
            brandId = intent.getStringExtra("brand_id");
            brandName = intent.getStringExtra("brand_name");
            time = intent.getLongExtra("time", 0);
            keyword = intent.getStringExtra("keyword");
            mHotsList = new ArrayList<>();

            refreshScrollView = (PullToRefreshScrollView) view.findViewById(R.id.GvPullToRefresh);
            // Both directions start on; onHotsLoaded narrows this once the server's total is
            // known.
            refreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
            headerImage = (ImageView) view.findViewById(R.id.ivHeaderHotList);
            timeView = (TextView) view.findViewById(R.id.tvHotListTime);
            gridView = (CalendarGridView) view.findViewById(R.id.GvHotList);
            gridView.setNumColumns(2);

            // The timer's first tick runs with no delay, so timeView must already be found above;
            // loadHots then fills the grid.
            startTimer();
            setListeners();
            loadHots();
            return view;
        }

        /**
         * Each call makes a new Timer with its own background thread; onHotsLoaded only calls this
         * when timer is null.
         */
        private void startTimer() {
            final Runnable tick = new Runnable() {

                @Override
                public void run() {
                    handler.sendEmptyMessage(0);
                }
            };
            timer = new Timer();
            // ticks once a second to refresh the countdown
            timer.schedule(new TimerTask() {

                @Override
                public void run() {
                    tick.run();
                }
            }, 0, 1000);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // Stops further ticks; messages already posted to the handler may still run.
            if (timer != null) {
                timer.cancel();
            }
        }

        private void setListeners() {
            refreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                    // Back to page 0 so onHotsLoaded clears the list instead of appending.
                    mPageIndex = 0;
                    refresh();
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                    // Advanced before the request so loadHots sends the next page number.
                    mPageIndex++;
                    refresh();

                }
            });
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(mContext, HotDetailActivity.class);
                    Hots hots = mHotsList.get(position);
                    intent.putExtra("mktprice", hots.getMktprice());
                    intent.putExtra("goods_id", hots.getId());
                    intent.putExtra("time", time);
                    // An empty activity_name uses request 1010; otherwise the activity id is added
                    // and request 1013 is used, the only code onActivityResult reacts to.
                    if (hots.getActivity_name().equals("")) {
                        startActivityForResult(intent, 1010);
                    } else {
                        intent.putExtra("activityId", hots.getActivity_id());
                        startActivityForResult(intent, 1013);
                    }
                }
            });
        }

        /**
         * Shows the refresh indicator when the call did not come from a pull gesture, then loads
         * the page in mPageIndex.
         */
        final void refresh() {
            if (!refreshScrollView.isRefreshing()) {
                refreshScrollView.setRefreshing();
            }
            loadHots();
        }

        /**
         * Shows a progress dialog for the request; both callbacks of either request hide it before
         * handing over to the shared result methods.
         */
        private void loadHots() {
            final ProgressDialog progressDialog = SystemUtil.showHUD(mContext, null,
                    getString(R.string.DataLoading));
            // A non-empty keyword selects the search request and brandId is not sent; otherwise
            // the brand request is used.
            if (keyword != null && !keyword.equals("")) {
                APIPublicRequest.searchHot(mContext, keyword, mPageIndex, new ICHttpManager.HttpServiceRequestCallBack() {
                    @Override
                    public void onFailure(Object tag, Object error) {
                        SystemUtil.hideProgress(progressDialog);
                        onHotsFailed();
                    }

                    @Override
                    public void onSuccess(Object tag, Object response) {
                        SystemUtil.hideProgress(progressDialog);
                        onHotsLoaded(response);
                    }
                });
            } else {
                APIHotRequest.hots(mContext, brandId, mPageIndex, new ICHttpManager.HttpServiceRequestCallBack() {
                    @Override
                    public void onFailure(Object tag, Object error) {
                        SystemUtil.hideProgress(progressDialog);
                        onHotsFailed();
                    }

                    @Override
                    public void onSuccess(Object tag, Object response) {
                        SystemUtil.hideProgress(progressDialog);
                        onHotsLoaded(response);
                    }
                });
            }
        }

        /**
         * Rolls back the page advanced by pull-up. Example: loading page 2 fails, mPageIndex
         * returns to 1, and the next pull-up asks for page 2 again. Page 0 stays 0.
         */
        private void onHotsFailed() {
            if (mPageIndex > 0) {
                mPageIndex--;
            }
            refreshScrollView.onRefreshComplete();
        }

        final void onHotsLoaded(Object result) {
            // The countdown is hidden in search mode and shown for brand lists.
            timeView.setVisibility(keyword != null && !keyword.equals("") ? View.GONE : View.VISIBLE);
            // A missing total_count gives 0.
            totalCount = ((JSONObject) result).optInt("total_count");
            banner = ((JSONObject) result).optJSONObject("banner");
            if (banner != null) {
                headerImage.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(banner.optString("pic"),
                        headerImage, PictureUtil.getOptions(-1));

                // The listener reads the banner field at click time, so it uses the latest banner.
                // It opens this same screen with the banner's label as brand id and no keyword, so
                // the new screen loads a brand list.
                headerImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, HotStyleActivity.class);
                        intent.putExtra("brand_id", banner.optString("label"));
                        intent.putExtra("brand_name", banner.optString("keyword"));
                        startActivity(intent);
                    }
                });
            }
            JSONArray goods = ((JSONObject) result).optJSONArray("goods");
            // The TypeToken keeps the generic List<Hots> type that erasure would drop, so Gson
            // builds Hots objects for each goods element.
            Type type = new TypeToken<List<Hots>>() {
            }.getType();
            List<Hots> list = new Gson().fromJson(goods.toString(), type);
            // Page 0 replaces the list; other pages append to it.
            if (mPageIndex == 0)
                mHotsList.clear();
            mHotsList.addAll(list);
            if (timer == null) {
                startTimer();
            }
            // The adapter is created on the first successful load and only notified after that.
            if (adapter == null) {
                adapter = new HotListAdapter();
                gridView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
            refreshScrollView.onRefreshComplete();
            // Equality, not a >= check, turns pulling up off. When the list size equals
            // total_count, only pull-down reload stays on. If the server count never matches the
            // list size, both pulls stay on. Example: total_count 25 and pages of 10, 10 and 5
            // items reach 25 after the third page.
            refreshScrollView.setMode(totalCount != mHotsList.size() ? PullToRefreshBase.Mode.BOTH
                    : PullToRefreshBase.Mode.PULL_FROM_START);
            // After a first-page load the grid scrolls back to the top, posted 300 ms later on the
            // grid's queue.
            if (mPageIndex == 0) {
                gridView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        gridView.smoothScrollToPosition(0);
                    }
                }, 300);
            }
        }

        @Override
        public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
            super.onCreateOptionsMenu(menu, inflater);
            getActivity().getMenuInflater().inflate(R.menu.hot_style_list, menu);
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            item.getItemId();

            return super.onOptionsItemSelected(item);
        }


        /**
         * Reads mHotsList directly for count and rows; the click listener also reads the list
         * itself rather than asking the adapter.
         */
        private class HotListAdapter extends BaseAdapter {
            @Override
            public int getCount() {
                return mHotsList.size();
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
            public View getView(int position, View convertView, ViewGroup parent) {
                ViewHolder holder = null;
                // Reuses recycled rows: a new row gets a ViewHolder stored in its tag, a recycled
                // row reads it back.
                if (convertView == null) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_hot, null);
                    holder = new ViewHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                Hots hots = mHotsList.get(position);
                holder.nameView.setText(hots.getName());
                holder.nameView.setTag(true);
                holder.priceView.setText(getString(R.string.RMB) + hots.getPrice());
                ImageLoader.getInstance().displayImage(hots.getPic(), holder.picView);

                // The "finished" label is shown only when is_finished equals the constant for a
                // finished item.
                holder.finishedView.setVisibility(hots.getIs_finished().equals(Constants.Hot.is_finished) ? View.VISIBLE : View.GONE);
                // The label shows the activity name and is hidden when the name is empty.
                holder.bargainingView.setVisibility(hots.getActivity_name().equals("") ? View.GONE : View.VISIBLE);
                if (!hots.getActivity_name().equals(""))
                    holder.bargainingView.setText(hots.activity_name);
                holder.mktPriceView.setText(hots.getMktprice());
                // This adds strike-through to the current paint flags.
                holder.mktPriceView.setPaintFlags(holder.mktPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                holder.mktPriceView.setVisibility(View.VISIBLE);
                // Prices are compared as strings, so "10" and "10.00" count as different and the
                // discount shows.
                holder.discountView.setVisibility(hots.getMktprice().equals(hots.getPrice()) ? View.GONE : View.VISIBLE);
                holder.discountView.setText(StringUtil.formatDiscount(hots.getPrice(), hots.getMktprice()) + getString(R.string.discount));

                return convertView;
            }

            public class ViewHolder {
                private ImageView picView;
                private TextView nameView;
                private TextView priceView;
                private TextView finishedView;
                private TextView bargainingView;
                private TextView mktPriceView;
                private TextView discountView;

                public ViewHolder(View view) {
                    picView = (ImageView) view.findViewById(R.id.ivHotListItem);
                    nameView = (TextView) view.findViewById(R.id.tvTitleHotListItem);
                    priceView = (TextView) view.findViewById(R.id.tvPriceHotListItem);
                    bargainingView = (TextView) view.findViewById(R.id.tvBargainingHotList);
                    finishedView = (TextView) view.findViewById(R.id.tvFinishedHot);
                    mktPriceView = (TextView) view.findViewById(R.id.tvMktPriceHotListItem);
                    discountView = (TextView) view.findViewById(R.id.tvDiscountHotListItem);

                }
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // When the detail opened with request 1013 returns 2002, this activity hands the same
            // code to its caller and closes.
            if (requestCode == 1013 && resultCode == 2002) {
                getActivity().setResult(2002);
                getActivity().finish();
            }
        }
    }
}
