/*
 * Shows a pull-to-refresh list of games under a header holding an auto-scrolling ad pager, and
 * loads both from APIGameRequest when the view is created. loadGames pages through the game list
 * with pageIndex, which each successful load advances. A pull-down resets pageIndex to 0 so the
 * next response replaces the list, while a pull-up appends the next page. The first successful
 * game load creates GamesAdapter and attaches the ad header; loadAds builds a new pager adapter
 * each time it succeeds. Tapping a row's start button requests game info and opens GameActivity
 * with the returned URL.
 */
package com.alneren.youyou.controllers.game;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ListView;
import android.widget.TextView;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jakewharton.salvage.RecyclingPagerAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alneren.youyou.Constants;
import com.alneren.youyou.R;
import com.alneren.youyou.controllers.base.YCBaseFragment;
import com.alneren.youyou.models.home.Ad;
import com.alneren.youyou.models.home.Game;
import com.alneren.youyou.service.APIGameRequest;
import com.alneren.youyou.service.YCJsonHttpResponseHandler;
import com.alneren.youyou.utils.JSONHelper;
import com.alneren.youyou.utils.PictureUtil;
import com.alneren.youyou.utils.StringUtil;
import com.alneren.youyou.utils.SystemUtil;

import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameMainFragment extends YCBaseFragment {

    PullToRefreshListView pullRefreshListView;
    ListView listView;
    GamesAdapter gamesAdapter;
    AutoScrollViewPager adViewPager;
    CircleIndicator adIndicator;
    /**
     * Adapter position of the first visible row, saved just before a reload so the list can be put
     * back at that row.
     */
    int scrollTarget;
    View headerView;

    List<Ad> ads = new ArrayList<>();
    List<Game> games = new ArrayList<>();
    /**
     * Page number sent by the next loadGames call. It only advances in onSuccess, so a failed
     * request leaves it unchanged and a retry asks for the same page; while it is 0, the next
     * success clears games before adding rows.
     */
    int pageIndex = 0;

    public GameMainFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_game_main, container, false);
        // Views must be looked up before the loads and listeners below, because their callbacks
        // use listView, pullRefreshListView, adViewPager and adIndicator.
        initViews(view, inflater);

        loadAds();
        loadGames();
        initListeners();
        return view;
    }

    private void initListeners() {
        listView.setOnItemClickListener(new ItemClickListener());
        pullRefreshListView.setOnRefreshListener(new RefreshListener());
    }

    private void initViews(View view, LayoutInflater inflater) {
        // The header is inflated here but is only added to the list after the first successful
        // game load.
        headerView = inflater.inflate(R.layout.header_game, null);
        adViewPager = (AutoScrollViewPager) headerView.findViewById(R.id.gameAdViewPager);
        adIndicator = (CircleIndicator) headerView.findViewById(R.id.gameAdIndicator);
        pullRefreshListView = (PullToRefreshListView) view.findViewById(R.id.PullToRefreshGame);
        listView = pullRefreshListView.getRefreshableView();
        listView.setDividerHeight(1);
        listView.setVerticalScrollBarEnabled(false);
        adViewPager.setSlideBorderMode(AutoScrollViewPager.SLIDE_BORDER_MODE_TO_PARENT);
        adViewPager.setStopScrollWhenTouch(false);
        // The pager advances every 8000 ms and keeps going while touched, because stop-on-touch is
        // switched off above.
        adViewPager.setInterval(8000);
        adViewPager.startAutoScroll();
    }

    /**
     * 刷新的 事件 监听器
     */
    class RefreshListener implements com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener<ListView> {

        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            PullToRefreshListView listView =
                    (PullToRefreshListView) refreshView;
            String title = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
                    DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
            // Update the LastUpdatedLabel
            listView.getLoadingLayoutProxy().setLastUpdatedLabel(title);

            // Header showing means a pull-down, so page 0 is requested again. Loaded games replace
            // the existing list.
            if (listView.isHeaderShown()) {
                pageIndex = 0;
                loadGames();
            } else if (listView.isFooterShown()) {
                // Footer showing means a pull-up, and pageIndex already points at the next page;
                // for example, after pages 0 and 1 have loaded it is 2.
                loadGames();
            }
        }
    }

    /**
     * 列表项点击事件监听器
     */
    class ItemClickListener implements OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        }
    }

    final void scrollToItem(final int position) {
        // The selection is applied 500 ms later through the list's message queue rather than at
        // once.
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                listView.setSelection(position);
            }
        }, 500);
    }

    final void loadGames() {
        // A new progress dialog is shown for every request, including pull-to-refresh and paging.
        final ProgressDialog progressDialog = SystemUtil.showProgress(mContext);
        APIGameRequest.gameList(mContext, pageIndex, new YCJsonHttpResponseHandler() {
            @Override
            public void onAfter() {
                // The dialog and the refresh indicator are closed in this shared hook, not in
                // onSuccess or onFailure.
                super.onAfter();
                progressDialog.dismiss();
                pullRefreshListView.onRefreshComplete();
            }

            @Override
            @SuppressWarnings("unchecked")
            public void onSuccess(JSONObject jsonObject) {
                super.onSuccess(jsonObject);
                // Example: the first load with pageIndex 0 clears games, adds page 0 and sets
                // pageIndex to 1; a pull-up then requests page 1, appends it and leaves pageIndex
                // at 2.
                if (pageIndex == 0) {
                    games.clear();
                }
                pageIndex++;
                JSONArray array = jsonObject.optJSONArray("games");
                List<Game> newGames = (List<Game>) JSONHelper.parseObjectList(array, Game.class);
                // New rows are appended; the list is cleared above only for page 0.
                games.addAll(newGames);
                // Only the first successful load creates the adapter. The header is added once,
                // checked through the header count, so repeated loads do not stack headers.
                if (gamesAdapter == null) {
                    gamesAdapter = new GamesAdapter();
                    listView.setAdapter(gamesAdapter);
                    if (listView.getHeaderViewsCount() == 0) {
                        listView.addHeaderView(headerView);
                    }
                } else {
                    // Later loads keep the list where it was: the first visible position, which
                    // counts the header row, is saved, the adapter is notified, and the list is
                    // reselected at that position.
                    scrollTarget = listView.getFirstVisiblePosition();
                    gamesAdapter.notifyDataSetChanged();
                    listView.setSelection(scrollTarget);
                }
            }

            @Override
            public void onFailure(Throwable e, JSONObject errorResponse) {
                super.onFailure(e, errorResponse);
                // The error text shown is read from the response's Constants.Status.Msg field.
                SystemUtil.showToast(mContext, errorResponse.optString(Constants.Status.Msg));
            }
        });
    }

    /**
     * 游戏 适配器
     */
    class GamesAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The row count is the size of games; the header row is added by the ListView and is
            // not counted here.
            return games.size();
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
            // Rows are recycled: a row is inflated only when convertView is null, and its
            // ViewHolder is stored as the tag so reused rows skip findViewById.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_games, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // game is final so the click listener below uses this row's game. The listener is
            // replaced on every bind, so a reused row never acts on an earlier game.
            final Game game = games.get(position);
            holder.gameName.setText(game.getGame_name());
            // Missing or empty info is shown as an empty string, so a reused row never keeps the
            // previous game's text.
            holder.gameInfo.setText(StringUtil.hasText(game.getGame_info()) ? game.getGame_info() : "");
            // The game picture uses PictureUtil options built with 30, while the brand image uses
            // the loader's default options.
            ImageLoader.getInstance().displayImage(game.getPic(), holder.gameImage, PictureUtil.getOptions(30));
            ImageLoader.getInstance().displayImage(game.getPic_brand(), holder.brandImage);
            holder.brandName.setText(game.getBrand_name());

            holder.startButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicking start requests game info with the member status, id and URL. Only
                    // on success does it open GameActivity, passing the response's url field under
                    // Constants.KEY_GAM_URL.
                    APIGameRequest.gameInfo(mContext, game.getMemberStatus(), game.getGame_id(), game.getGame_url(), new YCJsonHttpResponseHandler() {
                        @Override
                        public void onSuccess(JSONObject jsonObject) {
                            super.onSuccess(jsonObject);
                            Intent intent = new Intent(mContext, GameActivity.class);
                            intent.putExtra(Constants.KEY_GAM_URL, jsonObject.optString("url"));
                            startActivity(intent);
                        }
                    });
                }
            });
            return convertView;
        }

        public class ViewHolder {
            private ImageView gameImage;
            private ImageView brandImage;
            private TextView brandName;
            private TextView startButton;
            private TextView gameName;
            private TextView gameInfo;

            public ViewHolder(View view) {
                gameImage = (ImageView) view.findViewById(R.id.ivGameItem);
                brandImage = (ImageView) view.findViewById(R.id.ivPic_brand);
                brandName = (TextView) view.findViewById(R.id.tvNameBrandGameItem);
                startButton = (TextView) view.findViewById(R.id.tvStartGame);
                gameName = (TextView) view.findViewById(R.id.tvNameGameItem);
                gameInfo = (TextView) view.findViewById(R.id.tvInfoGameItem);
            }
        }
    }

    final void loadAds() {
        APIGameRequest.ads(mContext, new YCJsonHttpResponseHandler() {

            @Override
            @SuppressWarnings("unchecked")
            public void onSuccess(JSONObject jsonObject) {
                super.onSuccess(jsonObject);
                JSONArray array = jsonObject.optJSONArray("ads");
                // The old list is emptied and then the field is replaced by the parsed list, so
                // the pager adapter built next reads the new ads.
                ads.clear();
                ads = (List<Ad>) JSONHelper.parseObjectList(array, Ad.class);
                // A new adapter is set on every success rather than notifying the old one.
                adViewPager.setAdapter(new ImagePagerAdapter());
                // With zero or one ad the indicator dots are hidden; with two or more, the
                // indicator is bound to the pager.
                if (ads.size() <= 1) {
                    adIndicator.setVisibility(View.GONE);
                } else {
                    adIndicator.setViewPager(adViewPager);
                }
            }
        });
    }

    /**
     * Main Gallery Components
     */
    class ImagePagerAdapter extends RecyclingPagerAdapter {

        @Override
        public View getView(int position, View convertView, ViewGroup container) {
            ImageHolder holder;
            // Each page is a plain ImageView stretched with FIT_XY to fill the pager, and its
            // ImageHolder is kept as the tag for reuse.
            if (convertView == null) {
                holder = new ImageHolder();
                convertView = holder.image = new ImageView(mContext);
                holder.image.setScaleType(ScaleType.FIT_XY);
                convertView.setTag(holder);
            } else {
                holder = (ImageHolder) convertView.getTag();
            }

            // ads is read at bind time, so pages show whichever list loadAds last assigned.
            if (ads != null) {
                ImageLoader.getInstance().displayImage(ads.get(position).getPic(), holder.image);
            }
            return convertView;
        }

        @Override
        public int getCount() {
            // The page count follows the current ads list.
            return ads.size();
        }

        private class ImageHolder {
            ImageView image;
        }
    }
}
