/*
 * Shows the user's favorite goods as a paged list with pull-to-refresh and load-more, opens a
 * product page on tap, and removes an entry after a confirmed long press. onCreate binds the
 * views, sets up the recycler through setupRecyclerView and starts the first load. loadFavorites
 * fills the shared favorites list from the server, either replacing it (refresh, offset 0) or
 * appending after its current size. CollectionAdapter reads that same list for every row, so each
 * change to it is followed by refreshAdapter. removeFavorite deletes on the server first and drops
 * the local entry only when the server reports success.
 */
package com.alneren.youyou.controllers.usercenter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alneren.youyou.R;
import com.alneren.youyou.controllers.base.WrapContentLinearLayoutManager;
import com.alneren.youyou.controllers.base.YCBaseFragmentActivity;
import com.alneren.youyou.controllers.base.view.decoration.DividerItemDecoration;
import com.alneren.youyou.controllers.base.view.loadmore.ICRecyclerAdapter;
import com.alneren.youyou.controllers.base.view.loadmore.ICRecyclerView;
import com.alneren.youyou.controllers.home.schoolbuy.ProductDetailActivity;
import com.alneren.youyou.models.Favorite;
import com.alneren.youyou.models.base.ICGson;
import com.alneren.youyou.service.APIPublicRequest;
import com.alneren.youyou.service.ICHttpManager;
import com.alneren.youyou.utils.SystemUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CollectionActivity extends YCBaseFragmentActivity {

    @Bind(R.id.tool_bar)
    Toolbar toolbar;
    @Bind(R.id.recycler_view)
    ICRecyclerView mRecyclerView;
    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.empty_view_collect)
    LinearLayout emptyView;

    /**
     * Backing list for every adapter row; its current size also serves as the offset of the next
     * page.
     */
    private List<Favorite> favorites = new ArrayList<>();
    /**
     * Stays null until the first refreshAdapter call, which creates the instance kept here.
     */
    CollectionAdapter adapter;
    /**
     * Kept so the request callbacks can pass the activity when closing dialogs.
     */
    private Activity activity = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection);
        // Views must be bound before setupRecyclerView and loadFavorites touch them.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        setupRecyclerView();
        // The first load runs as a refresh, so it requests offset 0.
        loadFavorites(true);
    }

    @Override
    protected void bindParam(Bundle bundle) {

    }

    private void setupRecyclerView() {

        // This instance is not stored in adapter, so the first refreshAdapter call replaces it
        // with a new one that is stored.
        mRecyclerView.setAdapter(new CollectionAdapter());
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(mContext) {
            // Block scrolling while a pull-to-refresh is in progress
            @Override
            public boolean canScrollVertically() {
                if (swipeRefreshLayout.isRefreshing())
                    return false;
                return true;
            }
        });
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mContext, 1, false, true));
        // The empty view and swipe layout are handed to the recycler, which the load callbacks
        // then drive through showBlank, showEmptyView, showLoadMore and showNoMoreData.
        mRecyclerView.setEmptyView(emptyView);
        mRecyclerView.setSwipeRefreshLayout(swipeRefreshLayout);
        mRecyclerView.setActionHandler(new ICRecyclerView.RecyclerActionHandler() {
            @Override
            public void onRefresh() {
                super.onRefresh();
                // Each gesture starts its load 500 ms later on a Handler bound to the current
                // thread's looper. A refresh reloads from offset 0.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadFavorites(true);
                    }
                }, 500L);
            }

            @Override
            public void onLoadMore() {
                super.onLoadMore();
                // Load-more appends, because loadFavorites(false) uses the current list size as
                // its offset.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadFavorites(false);
                    }
                }, 500L);
            }
        });
    }

    /**
     * Asks the server to delete gid, then on success removes the first local entry with that goods
     * id and redraws. The progress dialog is closed on both outcomes; a failure leaves the list
     * untouched and shows an error dialog.
     */
    private void removeFavorite(final String gid, String gType) {
        final ProgressDialog dialog = SystemUtil.showCircleProgress(this.mContext);
        APIPublicRequest.deleteFavorite(mContext, gid, 1, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onSuccess(Object tag, Object payload) {
                // The loop stops after the first match, so duplicate goods ids lose only one entry
                // per call.
                for (int i = 0; i < favorites.size(); i ++) {
                    if (favorites.get(i).getGoods_id().equals(gid)) {
                        favorites.remove(i);
                        refreshAdapter();
                        break;
                    }
                }
                SystemUtil.closeDialog(activity, dialog);
            }

            @Override
            public void onFailure(Object tag, Object error) {
                SystemUtil.closeDialog(activity, dialog);
                SystemUtil.showFailureDialog(mContext, error);
            }
        });
    }

    /**
     * Creates and installs the kept adapter on first use. After that it only reports that the
     * whole data set changed, which redraws every row from favorites.
     */
    private void refreshAdapter() {

        if (adapter == null) {
            this.adapter = new CollectionAdapter();
            mRecyclerView.setAdapter(adapter);
        } else {
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Fetches one page of favorites. With refresh it asks for offset 0 and clears the list on
     * success; otherwise the request starts at the current size, e.g. 20 rows held gives offset
     * 20.
     */
    private void loadFavorites(final boolean refresh) {

        ProgressDialog shownDialog = null;
        // A blocking progress dialog appears only when neither the swipe spinner nor the adapter's
        // load-more state is already showing progress.
        if (!swipeRefreshLayout.isRefreshing() && !mRecyclerView.getAdapter().isLoading())
            shownDialog = SystemUtil.showMtrlProgress(this.mContext);
        // Copied into a final variable so the anonymous callback can capture it; it may be null.
        final ProgressDialog progressDialog = shownDialog;
        final int offset = (refresh ? 0 : favorites.size());
        APIPublicRequest.getFavorite(mContext, offset, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onSuccess(Object tag, Object payload) {
                // On success, payload carries the response JSON. A null body takes the else branch.
                if (payload != null) {
                    swipeRefreshLayout.setRefreshing(false);
                    SystemUtil.closeDialog(activity, progressDialog);
                    // The list is cleared only once a response arrives, so a failed refresh keeps
                    // the old rows.
                    if (refresh)
                        favorites.clear();
                    JSONObject jsonObject = (JSONObject) payload;
                    try {
                        JSONArray jsonArray = jsonObject.getJSONArray("favorites");
                        List<Favorite> loaded = ICGson.getInstance().fromJson(jsonArray.toString(), new TypeToken<List<Favorite>>() {
                        }.getType());
                        favorites.addAll(loaded);
                        // optInt yields 0 when total_count is absent, and the next check then
                        // treats the list as blank.
                        int totalCount = ((JSONObject) payload).optInt("total_count");
                        // The adapter is redrawn before the blank state, so rows a refresh cleared
                        // do not stay on screen.
                        if (totalCount == 0) {
                            refreshAdapter();
                            mRecyclerView.showBlank();
                            return;
                        }
                        refreshAdapter();
                        // Example: 20 rows held of a total of 35 shows load-more; after the next
                        // page, 35 >= 35 shows no-more-data.
                        if (favorites.size() >= totalCount)
                            mRecyclerView.showNoMoreData();
                        else
                            mRecyclerView.showLoadMore();
                    } catch (JSONException e) {
                        // A missing or non-array favorites key lands here. A refresh has already
                        // cleared the list, so the redraw shows no rows.
                        e.printStackTrace();
                        refreshAdapter();
                    }
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                    // Only the first page switches to the empty view; an empty body on a later
                    // page changes nothing but the spinner.
                    if (offset == 0) {
                        refreshAdapter();
                        mRecyclerView.showEmptyView(true);
                        SystemUtil.closeDialog(activity, progressDialog);
                    }
                }
            }

            @Override
            public void onFailure(Object tag, Object error) {
                // Both progress indicators are stopped and the error is shown, while favorites is
                // left as it was.
                swipeRefreshLayout.setRefreshing(false);
                SystemUtil.closeDialog(activity, progressDialog);
                SystemUtil.showFailureDialog(mContext, error);
            }
        });
    }

    /**
     * Every basic row is backed by the favorites entry at the same index.
     */
    private class CollectionAdapter extends ICRecyclerAdapter {

        @Override
        public int getBasicItemCount() {
            return favorites.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            View view;
            ViewHolder holder;
            view = LayoutInflater.from(mContext).inflate(R.layout.list_item_collection, parent, false);
            holder = new ViewHolder(view);
            return holder;
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Positions past the end of favorites are skipped, so nothing is bound for them.
            if (position < favorites.size()) {
                final ViewHolder viewHolder = (CollectionAdapter.ViewHolder) holder;
                final Favorite favorite = favorites.get(position);
                ImageLoader.getInstance().displayImage(favorite.getPic(), viewHolder.picture);
                viewHolder.title.setText(favorite.getName());
                // The price string must parse as a double, or Double.parseDouble throws while
                // binding; the value is then formatted through the money_pattern resource.
                viewHolder.price.setText(String.format(getString(R.string.money_pattern),
                        Double.parseDouble(favorite.getPrice())));

                viewHolder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        intent.setClass(mContext, ProductDetailActivity.class);
                        // goods_type must be an integer string; it is sent as mType together with
                        // goods_id.
                        intent.putExtra("mType", Integer.parseInt(favorite.getGoods_type()));
                        intent.putExtra("goods_id", favorite.getGoods_id());
                        startActivity(intent);
                    }
                });

                // Long press asks whether to remove the item from the favorites
                viewHolder.container.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        SystemUtil.showAlert(mContext, null, "删除选中的商品？",
                                getString(R.string.button_confirm), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        removeFavorite(favorite.getGoods_id(), favorite.getGoods_type());
                                    }
                                }, getString(R.string.button_cancel), null);
                        // Returning true consumes the long press, so the click listener does not
                        // also fire.
                        return true;
                    }
                });
            }
        }

        @Override
        public int getBasicItemViewType(int position) {
            // Every row uses the same layout, so one view type is enough.
            return 0;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            private ImageView picture;
            private TextView title;
            private TextView price;
            private LinearLayout container;

            /**
             * The four views are looked up once per inflated row and reused on each bind.
             */
            public ViewHolder(View itemView) {
                super(itemView);
                picture = (ImageView) itemView.findViewById(R.id.ivCollectionItem);
                title = (TextView) itemView.findViewById(R.id.tvTitleCollectionItem);
                price = (TextView) itemView.findViewById(R.id.tvPriceCollectionItem);
                container = (LinearLayout) itemView.findViewById(R.id.linearCollection);
            }
        }
    }
}
