/*
 * Shows the menu entries returned by the home menu request as a list. onCreate binds the views,
 * lets initViews set up the adapter, layout manager, empty view and spacing, then calls loadMenus,
 * whose callback stores the parsed result in the menus field and refreshes the adapter. The
 * adapter, each row's click handler and the spacing decoration all read that one field, so they
 * follow whatever list the last successful load stored. A tapped row opens its url scheme, but a
 * checkin scheme sends logged-out users to login first.
 */
package com.alneren.youyou.controllers.home;

import android.app.ProgressDialog;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.alneren.youyou.R;
import com.alneren.youyou.controllers.base.WrapContentLinearLayoutManager;
import com.alneren.youyou.controllers.base.YCBaseFragmentActivity;
import com.alneren.youyou.controllers.base.view.loadmore.ICRecyclerAdapter;
import com.alneren.youyou.controllers.base.view.loadmore.ICRecyclerView;
import com.alneren.youyou.controllers.usercenter.LoginActivity;
import com.alneren.youyou.models.Member;
import com.alneren.youyou.models.base.ICGson;
import com.alneren.youyou.models.home.Menu;
import com.alneren.youyou.service.APIHomeRequest;
import com.alneren.youyou.service.ICHttpManager;
import com.alneren.youyou.utils.SystemUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <b>功能描述：</b>全部分类<br><br>
 */
public class HomeAllMenuActivity extends YCBaseFragmentActivity {

    @Bind(R.id.tool_bar) Toolbar toolbar;
    @Bind(R.id.recycler_view) ICRecyclerView recyclerView;
    @Bind(R.id.empty_view) TextView emptyView;

    /**
     * Starts empty, so the list shows no rows until the first load succeeds; each successful load
     * swaps in a new list.
     */
    List<Menu> menus = new ArrayList<>();
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_all_menu);
        ButterKnife.bind(this);

        // initViews must run first because the load callback calls recyclerView.getAdapter(),
        // which needs the adapter set there.
        initViews();
        loadMenus();
    }

    /**
     * 加载所有的菜单数据
     */
    private void loadMenus() {
        // The dialog is kept in a field so both callbacks can close it before they touch the list
        // or show an error.
        progressDialog = SystemUtil.showMtrlProgress(mContext);
        APIHomeRequest.fetchHomeMenus(mContext, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onSuccess(Object tag, Object object) {
                SystemUtil.closeDialog(HomeAllMenuActivity.this, progressDialog);

                // A null response leaves menus unchanged; the recycler view is told to show the
                // empty view set in initViews and the adapter is refreshed.
                if (object == null) {
                    recyclerView.showEmptyView(true);
                    recyclerView.getAdapter().notifyDataSetChanged();
                    return;
                }

                menus.clear();
                JSONArray array = ((JSONObject) object).optJSONArray("menus");
                // Gson turns the menus array into a new List<Menu>; the anonymous TypeToken keeps
                // the element type, and the field now points at this new list.
                menus = ICGson.getInstance().fromJson(array.toString(), new TypeToken<List<Menu>>() {
                }.getType());
                recyclerView.getAdapter().notifyDataSetChanged();
            }

            @Override
            public void onFailure(Object tag, Object object) {
                SystemUtil.closeDialog(HomeAllMenuActivity.this, progressDialog);
                SystemUtil.showFailureDialog(mContext, object);
            }
        });
    }

    private void initViews() {
        setSupportActionBar(toolbar);
        recyclerView.setAdapter(new MenusAdapter());
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(mContext));
        recyclerView.setEmptyView(emptyView);
        recyclerView.setEnableLoadMore(true);
        // Arguments are bottom first, then top: every row gets 10dp above it and only the last row
        // gets 16dp below it.
        recyclerView.addItemDecoration(new ItemSpacingDecoration(
                (int) getResources().getDimension(R.dimen.margin_16dp)
                , (int) getResources().getDimension(R.dimen.margin_10dp)));
    }


    @Override
    protected void bindParam(Bundle bundle) {

    }

    public class MenusAdapter extends ICRecyclerAdapter {

        /**
         * Reads the activity's menus field on each call, so a list swapped in by loadMenus is
         * picked up on the next notifyDataSetChanged.
         */
        @Override
        public int getBasicItemCount() {
            return menus.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_home_all_menu, parent, false);
            return new MenuViewHolder(view);
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            // Positions at or past menus.size() bind nothing, and neither do holders of any other
            // type.
            if (position < menus.size()) {
                if (viewHolder instanceof MenuViewHolder) {
                    MenuViewHolder holder = (MenuViewHolder) viewHolder;
                    Menu menu = menus.get(position);
                    holder.image.setImageURI(Uri.parse(menu.getImage()));
                    holder.tvTitle.setText(menu.getTitle());
                    holder.tvContent.setText(menu.getDesc());
                }
            }
        }

        @Override
        public int getBasicItemViewType(int position) {
            return 0;
        }

        protected class MenuViewHolder extends RecyclerView.ViewHolder {

            @Bind(R.id.image) SimpleDraweeView image;
            @Bind(R.id.tvTitle) TextView tvTitle;
            @Bind(R.id.tvContent) TextView tvContent;

            public MenuViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getAdapterPosition returns NO_POSITION when the row is no longer tied to
                        // an adapter slot, so the tap is ignored instead of indexing menus with
                        // -1.
                        int position = getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) {
                            return;
                        }
                        Menu menu = menus.get(position);
                        Uri uri = Uri.parse(menu.getUrl_scheme());
                        // Only a host exactly equal to checkin needs a login; a logged-out user
                        // gets the login screen with request code 1015 and the scheme is not
                        // opened, while every other case goes straight to SystemUtil.openUrl.
                        if (uri.getHost().equals("checkin") && !Member.getInstance(mContext).isLogin()) {
                            LoginActivity.startInstance(mContext, null, 1015, null);
                        } else {
                            SystemUtil.openUrl(mContext, menu.getUrl_scheme());
                        }

                    }
                });
            }
        }
    }

    /**
     * Recycler View 条目的间隙
     */
    private class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
        private int bottomSpacing;
        private int topSpacing;

        public ItemSpacingDecoration(int bottomSpacing, int topSpacing) {
            this.bottomSpacing = bottomSpacing;
            this.topSpacing = topSpacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // getChildLayoutPosition is zero-based, so adding one makes index equal menus.size()
            // only for the last row: with 5 menus, position 4 gives index 5 and gets the bottom
            // spacing.
            int index = parent.getChildLayoutPosition(view) + 1;
            outRect.top = topSpacing;
            outRect.left = 0;
            outRect.right = 0;
            outRect.bottom = 0;
            if (index == menus.size())
                outRect.bottom = bottomSpacing;
        }
    }

}
