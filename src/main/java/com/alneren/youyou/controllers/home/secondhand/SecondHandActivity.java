/*
 * Shows a second-hand listing screen: an optional grid of category cells, then paged post rows.
 * Both kinds of row live in the shared items list, which the adapter, span lookup, spacing
 * decoration and click handlers all index. fetchCategories clears the lists, may add category
 * cells and then calls fetchItems(true). That call rebuilds items and appends the first page, and
 * load-more calls fetchItems(false) to append the next page at the current post count. The toolbar
 * switch picks which path to reload and is sent with the post request. A successful post result
 * reloads the posts.
 */
package com.alneren.youyou.controllers.home.secondhand;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.alneren.youyou.Constants;
import com.alneren.youyou.R;
import com.alneren.youyou.controllers.base.YCBaseFragmentActivity;
import com.alneren.youyou.controllers.base.view.loadmore.ICRecyclerAdapter;
import com.alneren.youyou.controllers.base.view.loadmore.ICRecyclerView;
import com.alneren.youyou.controllers.base.viewholder.WrapContentGridLayoutManager;
import com.alneren.youyou.controllers.home.SecondAddActivity;
import com.alneren.youyou.controllers.home.SecondHandInfoActivity;
import com.alneren.youyou.controllers.usercenter.LoginActivity;
import com.alneren.youyou.models.Credit;
import com.alneren.youyou.models.Member;
import com.alneren.youyou.models.base.ICGson;
import com.alneren.youyou.models.base.ListItemModel;
import com.alneren.youyou.models.home.SecondHandCategory;
import com.alneren.youyou.models.home.Secondhand;
import com.alneren.youyou.service.APISecondhandRequest;
import com.alneren.youyou.service.ICHttpManager;
import com.alneren.youyou.utils.CreditUtil;
import com.alneren.youyou.utils.DateUtil;
import com.alneren.youyou.utils.SystemUtil;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 二手产品头部页
 *
 */
public class SecondHandActivity extends YCBaseFragmentActivity {

    /**
     * Request code for the login screen, which both buttons open when the member is not logged in.
     */
    private static final int LOGIN_REQUEST_CODE = 1015;

    /**
     * The ordinals are stored as view types in ListItemModel and compared throughout, so
     * reordering these constants changes every stored type.
     */
    enum ViewType {
        VIEW_TYPE_CATEGORY, VIEW_TYPE_ITEM
    }

    @Bind(R.id.toolbarForSecondHand)
    Toolbar toolbar;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.layout_switch)
    LinearLayout layoutSwitch;
    @Bind(R.id.ivBarContentForSecondHand)
    SwitchCompat ivBarContent;
    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.recycler_view)
    ICRecyclerView mRecyclerView;
    @Bind(R.id.tvCreate)
    View fab;
    @Bind(R.id.tvMine)
    View tvMine;
    @Bind(R.id.layout_empty_secondhand)
    LinearLayout emptyView;

    /**
     * Last parsed category list. It is null until fetchCategories succeeds, and then rebuildItems
     * adds no cells.
     */
    private List<SecondHandCategory> categories;
    /**
     * 0 when no category extra was given. That value keeps the switch visible and allows category
     * cells.
     */
    private int categoryId;
    // 标题
    private String categoryName;

    /**
     * Starts false, so category cells appear only after the switch is checked on the unfiltered
     * screen.
     */
    private boolean showCategories = false;
    private boolean showLayoutSwitch = true;
    /**
     * Rows shown, in order: category cells first, then posts.
     */
    private List<ListItemModel> items = new ArrayList<>();
    /**
     * Posts loaded so far. Its size is the offset for the next page and is checked against
     * total_count, so it is cleared whenever items is rebuilt.
     */
    private List<Secondhand> secondhands = new ArrayList<>();
    private GridLayoutManager layoutManager;
    private Activity activity = this;

    /**
     * categoryId is put only when non-null, so bindParam otherwise reads 0. Category cells reopen
     * this screen with their id and name.
     */
    public static void startInstance(Context context, @Nullable Integer categoryId, @Nullable String name) {
        Intent i = new Intent(context, SecondHandActivity.class);
        if (categoryId != null)
            i.putExtra("categoryId", categoryId);
        i.putExtra("categoryName", name);
        context.startActivity(i);
    }

    @Override
    protected void bindParam(Bundle paramBundle) {
        // With no bundle the defaults stay: categoryId 0, no title, switch shown.
        if (paramBundle == null) {
            return;
        }
        this.categoryId = paramBundle.getInt("categoryId", 0);
        this.categoryName = paramBundle.getString("categoryName");
        // Only the unfiltered screen (categoryId 0) offers the switch.
        showLayoutSwitch = categoryId == 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secondhand);
        // Binding must follow setContentView so the ids exist; setupViews and fetchCategories use
        // these fields right away.
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        if (categoryName != null)
            tvTitle.setText(categoryName);

        setupViews();
        // The first load starts from categories. Its callback goes on to the first page of posts
        // unless the response lacks a categories array.
        fetchCategories();
    }

    private void setupViews() {
        emptyView.setVisibility(View.GONE);

        // 如果是外部类进入二手朋友圈
        if (showLayoutSwitch) {
            layoutSwitch.setVisibility(View.VISIBLE);
        } else {
            layoutSwitch.setVisibility(View.GONE);
        }
        // Four spans per row. Category cells take one span each, so four fit in a row, and posts
        // take all four.
        layoutManager = new WrapContentGridLayoutManager(mContext, 4) {
            // no scrolling while refreshing
            @Override
            public boolean canScrollVertically() {
                return !swipeRefreshLayout.isRefreshing();
            }
        };
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                // Positions beyond items take the full row of 4.
                if (i >= items.size())
                    return 4;

                return (items.get(i).getViewType() == ViewType.VIEW_TYPE_CATEGORY.ordinal()) ? 1 : 4;
            }
        });

        mRecyclerView.setAdapter(new SecondAdapter());
        mRecyclerView.setLayoutManager(layoutManager);

        mRecyclerView.setSwipeRefreshLayout(swipeRefreshLayout);
        mRecyclerView.addItemDecoration(new ItemSpacingDecoration((int) getResources().getDimension(R.dimen.margin_10dp)));
        mRecyclerView.setEmptyView(emptyView);

        mRecyclerView.setActionHandler(new ICRecyclerView.RecyclerActionHandler() {
            @Override
            public void onRefresh() {
                super.onRefresh();
                // Refresh and load-more both wait 500 ms before requesting. Refresh restarts from
                // categories, and load-more appends the next page.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fetchCategories();
                    }
                }, 500L);
            }

            @Override
            public void onLoadMore() {
                super.onLoadMore();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fetchItems(false);
                    }
                }, 500L);
            }
        });

        // 发帖
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without login the user goes to the login screen. Its result is not handled
                // below, so the button must be tapped again afterwards.
                if (!Member.getInstance(mContext).isLogin()) {
                    Intent toLogin = new Intent(mContext, LoginActivity.class);
                    startActivityForResult(toLogin, LOGIN_REQUEST_CODE);
                } else {
                    Intent toCreate = new Intent();
                    toCreate.setClass(mContext, SecondAddActivity.class);
                    toCreate.putExtra("type", Constants.App.second_hand_type_sale);
                    // 1008 is one of the codes onActivityResult treats as a new post, so it
                    // reloads the posts.
                    startActivityForResult(toCreate, 1008);
                }
            }
        });

        // 我的发布
        tvMine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!Member.getInstance(mContext).isLogin()) {
                    Intent toLogin = new Intent(mContext, LoginActivity.class);
                    startActivityForResult(toLogin, LOGIN_REQUEST_CODE);
                } else {
                    Intent toCreate = new Intent();
                    toCreate.setClass(mContext, SecondHandMineActivity.class);
                    startActivityForResult(toCreate, Constants.RequestCodes.SECOND_MINE.ordinal());
                }
            }
        });

        // 切换列表
        ivBarContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checked: category cells are allowed only when categoryId is 0, and the whole
                // list reloads from categories. Unchecked: cells are dropped and posts reload from
                // offset 0. The checked state is also passed to the post request.
                if (ivBarContent.isChecked()) {
                    showCategories = (categoryId == 0);
                    fetchCategories();
                } else {
                    showCategories = false;
                    fetchItems(true);
                }
            }
        });
    }

    /**
     * Empties both lists, then restores category cells only when showCategories is set and
     * categories are loaded. Posts are appended afterwards by addItems.
     */
    private void rebuildItems() {
        items.clear();
        secondhands.clear();
        if (showCategories) {
            if (categories == null)
                return;
            for (SecondHandCategory category : categories) {
                items.add(new ListItemModel(ViewType.VIEW_TYPE_CATEGORY.ordinal(), category));
            }
        }
    }

    /**
     * Appends after whatever is already in items, keeping category cells on top.
     */
    private void addItems(List<Secondhand> secondhands) {
        for (Secondhand secondhand : secondhands) {
            items.add(new ListItemModel(ViewType.VIEW_TYPE_ITEM.ordinal(), secondhand));
        }
    }

    /**
     * Requests one page of posts and merges it into items. A refresh asks from offset 0 and
     * rebuilds items on success. Otherwise the offset is the number of posts held, so with 20
     * loaded it asks from 20.
     */
    public void fetchItems(final boolean isRefresh) {
        // A blocking progress dialog appears only when neither pull-to-refresh nor load-more is
        // already in progress; otherwise progress stays null.
        final ProgressDialog progress = (!swipeRefreshLayout
                .isRefreshing() && !mRecyclerView
                .getAdapter().isLoading()) ? SystemUtil
                .showMtrlProgress(mContext) : null;
        APISecondhandRequest.secondhands(mContext, ivBarContent.isChecked(), categoryId, isRefresh ? 0 : secondhands.size(), new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onSuccess(Object tag, Object payload) {
                swipeRefreshLayout.setRefreshing(false);
                SystemUtil.closeDialog(activity, progress);
                // The rebuild waits for the response, so the old rows stay visible while the
                // request runs.
                if (isRefresh)
                    rebuildItems();
                // A null payload or a missing array means no new posts. The footer shows no more
                // data if anything is listed.
                if (payload == null) {
                    if (items.size() > 0)
                        mRecyclerView.showNoMoreData();
                    mRecyclerView.getAdapter().notifyDataSetChanged();
                    return;
                }
                JSONObject mData = (JSONObject) payload;
                JSONArray mJSONArray = mData
                        .optJSONArray("secondhands");
                if (mJSONArray == null) {
                    if (items.size() > 0)
                        mRecyclerView.showNoMoreData();
                    mRecyclerView.getAdapter().notifyDataSetChanged();
                    return;
                }
                List<Secondhand> secondhands = ICGson.getInstance().fromJson(
                        mJSONArray.toString(),
                        new TypeToken<List<Secondhand>>() {
                        }.getType());
                // The page goes into both lists: secondhands for the offset and the total check,
                // items for display.
                SecondHandActivity.this.secondhands.addAll(secondhands);
                addItems(secondhands);

                // A total of 0, or a missing total_count, shows the empty view and returns before
                // the adapter is notified.
                int total = mData.optInt("total_count");
                if (total == 0) {
                    mRecyclerView.showEmptyView(true);
                    return;
                }
                // For example, a total of 45 with 40 held offers load-more, and 45 or more held
                // shows no more data.
                if (SecondHandActivity.this.secondhands.size() >= total) {
                    mRecyclerView.showNoMoreData();
                } else {
                    mRecyclerView.showLoadMore();
                }
                mRecyclerView.getAdapter().notifyDataSetChanged();
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(Object tag, Object error) {
                SystemUtil.closeDialog(activity, progress);
                swipeRefreshLayout.setRefreshing(false);
                SystemUtil.showFailureDialog(mContext,
                        error);
            }
        });
    }

    /**
     * Reloads the category list, then restarts the post list. A successful response clears both
     * lists before anything is parsed, so paging always starts again at 0.
     */
    public void fetchCategories() {
        final ProgressDialog progress = (!swipeRefreshLayout
                .isRefreshing() && !mRecyclerView
                .getAdapter().isLoading()) ? SystemUtil
                .showMtrlProgress(mContext) : null;
        APISecondhandRequest.categories(mContext, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onSuccess(Object tag, Object payload) {
                swipeRefreshLayout.setRefreshing(false);
                SystemUtil.closeDialog(activity, progress);
                items.clear();
                secondhands.clear();
                mRecyclerView.getAdapter().notifyDataSetChanged();
                // A null payload skips categories and goes straight to the first page of posts.
                if (payload == null) {
                    fetchItems(true);
                    return;
                }

                JSONObject mData = (JSONObject) payload;
                JSONArray mJSONArray = mData.optJSONArray("categories");
                // A missing categories array ends here with an empty list and no post request.
                if (mJSONArray == null) {
                    swipeRefreshLayout.setRefreshing(false);
                    return;
                }
                categories = ICGson.getInstance().fromJson(
                        mJSONArray.toString(),
                        new TypeToken<List<SecondHandCategory>>() {
                        }.getType());

                // Cells added here are shown at once. fetchItems(true) clears items and re-adds
                // the same cells through rebuildItems when its response arrives, so they appear
                // only once.
                if (categories != null && showCategories) {
                    for (SecondHandCategory category : categories) {
                        items.add(new ListItemModel(
                                ViewType.VIEW_TYPE_CATEGORY.ordinal(),
                                category));
                    }
                    mRecyclerView.getAdapter().notifyDataSetChanged();
                }

                fetchItems(true);
            }

            @Override
            public void onFailure(Object tag, Object error) {
                swipeRefreshLayout.setRefreshing(false);
                SystemUtil.closeDialog(activity, progress);
                SystemUtil.showFailureDialog(mContext,
                        error);

            }
        });
    }

    /**
     * Adds spacing below each row. Category cells get it only when their index falls in the last
     * row of categories, so the category block sits tight with a gap before the posts.
     */
    class ItemSpacingDecoration extends RecyclerView.ItemDecoration {

        int spacing;

        ItemSpacingDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.top = 0;
            outRect.left = 0;
            outRect.right = 0;
            outRect.bottom = spacing;
            // Positions past items keep the default bottom spacing set above.
            int position = parent.getChildLayoutPosition(view);
            if (position >= items.size())
                return;
            boolean isCategory = (items.get(position).getViewType() == ViewType.VIEW_TYPE_CATEGORY.ordinal());
            if (isCategory) {
                SecondHandCategory category = (SecondHandCategory) items.get(position).getData();
                // indexOf depends on categories still holding the objects items was built from. A
                // category that is not found gives -1, which is below every threshold, so it gets
                // no spacing.
                int index = categories.indexOf(category);
                // The index is looked up in categories, not items. E.g. with 4 spans and 10
                // categories, indexes 8 and 9 get the spacing.
                if (index >= ((categories.size() - 1) / layoutManager.getSpanCount()) * layoutManager.getSpanCount()) {
                    outRect.bottom = spacing;
                } else {
                    outRect.bottom = 0;
                }
            }
        }
    }

    /**
     * Serves items to the recycler view: the count is items.size() and each view type is the
     * ordinal stored in that row.
     */
    protected class SecondAdapter extends ICRecyclerAdapter {

        /**
         * Picture height shared by all post rows. It is 0 until the first post picture is
         * measured, then half that picture's width.
         */
        private int picHeight;

        @Override
        public int getBasicItemViewType(int position) {
            return items.get(position).getViewType();
        }

        @Override
        public int getBasicItemCount() {
            return items.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(
                ViewGroup viewGroup, int viewType) {
            // Any type other than the category ordinal inflates a post row.
            if (viewType == ViewType.VIEW_TYPE_CATEGORY.ordinal()) {
                View rootView = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.list_item_second_category_item,
                                viewGroup, false);
                return new CategoryHolder(rootView);
            } else {
                View rootView = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.list_item_second_main_goods,
                                viewGroup, false);
                return new GoodsHolder(rootView);
            }
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder,
                                         int position) {
            // The holder's class, not the position, picks the binding, so each row's data must
            // match its stored view type.
            if (viewHolder instanceof GoodsHolder) {
                final GoodsHolder goodsHolder = (GoodsHolder) viewHolder;
                Secondhand secondhand = (Secondhand) items.get(position)
                        .getData();
                if (secondhand.getAuthor_avatar() != null) {
                    goodsHolder.ivHead.setImageURI(Uri.parse(secondhand
                            .getAuthor_avatar()));
                } else {
                    // A null URI clears the image so a recycled row does not keep another post's
                    // picture.
                    goodsHolder.ivHead.setImageURI((Uri) null);
                }
                goodsHolder.tvAuthor.setText(secondhand.getAuthor());
                goodsHolder.tvTime.setText(DateUtil.getTimeString(
                        secondhand.getCreate_time(), "yyyy-MM-dd"));
                if (secondhand.getPic() != null) {
                    goodsHolder.ivPic.setImageURI(Uri.parse(secondhand
                            .getPic()));
                } else {
                    goodsHolder.ivPic.setImageURI((Uri) null);
                }
                // Price text is set only for prices above 0; otherwise it is cleared.
                if (secondhand.getPrice() > 0) {
                    goodsHolder.tvPrice.setText(String.format(getString(R.string.money_pattern), secondhand.getPrice()));
                } else {
                    goodsHolder.tvPrice.setText("");
                }
                goodsHolder.tvCommentCount.setText(MessageFormat
                        .format("{0}评论", secondhand.getReply_count()));
                goodsHolder.tvTitle.setText(secondhand.getTitle());

                // Status 1 shows the finished marker and its overlay. Other statuses hide both,
                // which also resets recycled rows.
                if (secondhand.getStatus() == 1) {
                    goodsHolder.ivPinFinish.setVisibility(View.VISIBLE);
                    goodsHolder.bg.setVisibility(View.VISIBLE);
                } else {
                    goodsHolder.ivPinFinish.setVisibility(View.GONE);
                    goodsHolder.bg.setVisibility(View.GONE);
                }

                final ViewGroup.LayoutParams params = goodsHolder.ivPic
                        .getLayoutParams();
                // Once a height is known, later rows reuse it directly. Before that, the bind
                // waits until the picture is laid out and sets its height to width / 2, so 360 px
                // wide gives 180. It then removes the listener and returns false to skip that
                // frame so the view redraws at the new size.
                if (picHeight != 0) {
                    params.height = picHeight;
                    goodsHolder.ivPic.setLayoutParams(params);
                } else {
                    goodsHolder.ivPic
                            .getViewTreeObserver()
                            .addOnPreDrawListener(
                                    new ViewTreeObserver.OnPreDrawListener() {

                                        @Override
                                        public boolean onPreDraw() {
                                            int width = goodsHolder.ivPic
                                                    .getWidth();
                                            picHeight = width / 2;
                                            params.height = picHeight;
                                            goodsHolder.ivPic
                                                    .setLayoutParams(params);
                                            goodsHolder.ivPic
                                                    .getViewTreeObserver()
                                                    .removeOnPreDrawListener(
                                                            this);
                                            return false;
                                        }
                                    });
                }
            } else if (viewHolder instanceof CategoryHolder) {
                CategoryHolder categoryHolder = ((CategoryHolder) viewHolder);
                SecondHandCategory category = (SecondHandCategory) items.get(position).getData();
                categoryHolder.ivPic.setImageURI(Uri.parse(category.getPic()));
                categoryHolder.tvName.setText(category.getName());
            }
        }

        /**
         * One category cell. A click reopens this screen for that category.
         */
        class CategoryHolder extends RecyclerView.ViewHolder {
            @Bind(R.id.tvNameForSecondHeaderListItem)
            TextView tvName;
            @Bind(R.id.ivPicForSecondHeaderListItem)
            SimpleDraweeView ivPic;

            CategoryHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The position is read at click time because a row can move after binding.
                        // NO_POSITION means the row has no current adapter position.
                        int position = getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION)
                            return;
                        SecondHandCategory category = (SecondHandCategory) items.get(position).getData();
                        // The new screen gets a nonzero id, which hides the switch there.
                        startInstance(mContext, category.getCategory_id(), category.getName());
                    }
                });
            }
        }

        /**
         * One post row. A click opens that post's detail screen by its info id.
         */
        class GoodsHolder extends RecyclerView.ViewHolder {
            @Bind(R.id.imageView)
            SimpleDraweeView ivPic;
            @Bind(R.id.tv_price)
            TextView tvPrice;
            @Bind(R.id.tvTime)
            TextView tvTime;
            @Bind(R.id.ivHead)
            SimpleDraweeView ivHead;
            @Bind(R.id.tvAuthor)
            TextView tvAuthor;
            @Bind(R.id.tv_title)
            TextView tvTitle;
            @Bind(R.id.tvCommentCount)
            TextView tvCommentCount;
            @Bind(R.id.ivPinFinish)
            View ivPinFinish;
            @Bind(R.id.bg)
            View bg;

            GoodsHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int position = getAdapterPosition();
                        // Clicks with no position or on positions past items are ignored.
                        if (position == RecyclerView.NO_POSITION || position >= items.size())
                            return;
                        Secondhand secondhand = (Secondhand) items.get(position).getData();
                        SecondHandInfoActivity.startInstance(mContext, secondhand.getInfo_id());
                    }
                });
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent paramIntent) {
        super.onActivityResult(requestCode, resultCode, paramIntent);
        // Only RESULT_OK results are handled.
        if (resultCode != RESULT_OK)
            return;

        // After a successful post result (code 1008 or 1115), the posts reload from offset 0. If
        // the result carries a credit extra, a credit dialog is shown.
        if (requestCode == 1008
                || requestCode == 1115) {
            fetchItems(true);
            if (paramIntent != null && paramIntent.hasExtra("credit")) {
                final Credit credit = (Credit) paramIntent.getSerializableExtra("credit");
                CreditUtil.showCreditDialog(mContext, credit);
            }
        }
    }
}
