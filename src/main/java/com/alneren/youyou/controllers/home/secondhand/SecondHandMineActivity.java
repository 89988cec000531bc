package com.alneren.youyou.controllers.home.secondhand;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.alneren.youyou.R;
import com.alneren.youyou.controllers.base.WrapContentLinearLayoutManager;
import com.alneren.youyou.controllers.base.YCBaseFragmentActivity;
import com.alneren.youyou.controllers.base.view.loadmore.ICRecyclerAdapter;
import com.alneren.youyou.controllers.base.view.loadmore.ICRecyclerView;
import com.alneren.youyou.controllers.home.SecondHandInfoActivity;
import com.alneren.youyou.models.base.ICGson;
import com.alneren.youyou.models.home.Secondhand;
import com.alneren.youyou.service.APISecondhandRequest;
import com.alneren.youyou.service.ICHttpManager;
import com.alneren.youyou.utils.DateUtil;
import com.alneren.youyou.utils.SystemUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的发布：自己发的二手信息，点一条进详情（可编辑、标记已售、删除）
 */
public class SecondHandMineActivity extends YCBaseFragmentActivity {

    private static final int DETAIL_REQUEST_CODE = 1010;

    private ICRecyclerView mRecyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private List<Secondhand> secondhands = new ArrayList<>();

    @Override
    protected void bindParam(Bundle args) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_hand_mine);
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        toolbar.setTitle("我的发布");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        mRecyclerView = (ICRecyclerView) findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return !swipeRefreshLayout.isRefreshing();
            }
        });
        mRecyclerView.setAdapter(new MineAdapter());
        mRecyclerView.setEmptyView(findViewById(R.id.emptyView));
        mRecyclerView.setSwipeRefreshLayout(swipeRefreshLayout);
        mRecyclerView.setActionHandler(new ICRecyclerView.RecyclerActionHandler() {
            @Override
            public void onRefresh() {
                super.onRefresh();
                loadMine(true);
            }

            @Override
            public void onLoadMore() {
                super.onLoadMore();
                loadMine(false);
            }
        });
        loadMine(true);
    }

    private void loadMine(final boolean isRefresh) {
        APISecondhandRequest.fetchMineList(mContext, isRefresh ? 0 : secondhands.size(), new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onSuccess(Object paramObject, Object data) {
                swipeRefreshLayout.setRefreshing(false);
                if (isRefresh)
                    secondhands.clear();
                JSONObject mData = data instanceof JSONObject ? (JSONObject) data : new JSONObject();
                JSONArray array = mData.optJSONArray("secondhands");
                if (array != null) {
                    List<Secondhand> list = ICGson.getInstance().fromJson(array.toString(),
                            new TypeToken<List<Secondhand>>() {
                            }.getType());
                    secondhands.addAll(list);
                }
                if (secondhands.isEmpty()) {
                    mRecyclerView.showEmptyView(true);
                } else if (secondhands.size() >= mData.optInt("total_count")) {
                    mRecyclerView.showNoMoreData();
                } else {
                    mRecyclerView.showLoadMore();
                }
                mRecyclerView.getAdapter().notifyDataSetChanged();
            }

            @Override
            public void onFailure(Object paramObject, Object error) {
                swipeRefreshLayout.setRefreshing(false);
                SystemUtil.showFailureDialog(mContext, error);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 详情里删除（RESULT_OK）或编辑（2001）之后重新加载
        if (requestCode == DETAIL_REQUEST_CODE && resultCode != RESULT_CANCELED) {
            loadMine(true);
        }
    }

    private class MineAdapter extends ICRecyclerAdapter {

        @Override
        public int getBasicItemCount() {
            return secondhands.size();
        }

        @Override
        public int getBasicItemViewType(int position) {
            return 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_second_mine, parent, false);
            return new MineHolder(itemView);
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (position >= secondhands.size())
                return;
            MineHolder h = (MineHolder) holder;
            final Secondhand secondhand = secondhands.get(position);
            h.ivPic.setImageURI(secondhand.getPic() != null ? Uri.parse(secondhand.getPic()) : null);
            h.tvTitle.setText(secondhand.getTitle());
            h.tvPrice.setText(String.format(getString(R.string.money_pattern), secondhand.getPrice()));
            h.tvTime.setText(DateUtil.getTimeString(secondhand.getCreate_time(), "yyyy-MM-dd"));
            h.tvStatus.setText(secondhand.getStatus() == 1 ? "已售出" : secondhand.getReply_count() + "评论");
            h.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, SecondHandInfoActivity.class);
                    intent.putExtra("info_id", secondhand.getInfo_id());
                    intent.putExtra("type", com.alneren.youyou.Constants.App.second_hand_type_sale);
                    startActivityForResult(intent, DETAIL_REQUEST_CODE);
                }
            });
        }

        class MineHolder extends RecyclerView.ViewHolder {
            SimpleDraweeView ivPic;
            TextView tvTitle, tvPrice, tvTime, tvStatus;

            MineHolder(View view) {
                super(view);
                ivPic = (SimpleDraweeView) view.findViewById(R.id.imageView);
                tvTitle = (TextView) view.findViewById(R.id.tv_title);
                tvPrice = (TextView) view.findViewById(R.id.tv_price);
                tvTime = (TextView) view.findViewById(R.id.tvTime);
                tvStatus = (TextView) view.findViewById(R.id.tvStatus);
            }
        }
    }
}
