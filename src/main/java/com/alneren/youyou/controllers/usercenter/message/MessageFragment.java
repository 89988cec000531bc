/*
 * Lists the user's messages in a paged, pull-to-refresh list and lets the user mark one or all of
 * them as read. onCreateView binds the views, sets up the list and starts loadMessages. Its
 * callback either replaces or extends the shared messages list, then tells the list whether more
 * pages exist. Refresh and load-more gestures set the refreshing flag after a 500 ms delay and
 * call loadMessages again, and that flag picks offset zero or the current list size. The adapter,
 * the click handler and the spacing decoration all read the same messages list, and each
 * successful mark-read call broadcasts a local message.change intent.
 */
package com.alneren.youyou.controllers.usercenter.message;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.alneren.youyou.R;
import com.alneren.youyou.controllers.base.WrapContentLinearLayoutManager;
import com.alneren.youyou.controllers.base.YCBaseFragment;
import com.alneren.youyou.controllers.base.view.loadmore.ICRecyclerAdapter;
import com.alneren.youyou.controllers.base.view.loadmore.ICRecyclerView;
import com.alneren.youyou.controllers.home.goodProduct.QualityCommentActivity;
import com.alneren.youyou.models.base.ICGson;
import com.alneren.youyou.models.user.Message;
import com.alneren.youyou.service.APIMessageRequest;
import com.alneren.youyou.service.ICHttpManager;
import com.alneren.youyou.utils.DateUtil;
import com.alneren.youyou.utils.SystemUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageFragment extends YCBaseFragment {

    @Bind(R.id.recycler_view)
    ICRecyclerView recyclerView;
    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.empty_view)
    View emptyView;

    /**
     * Loaded messages in server order, filled only by loadMessages and read by the adapter, item
     * clicks and ItemSpaceDecoration; its size doubles as the next page offset.
     */
    private List<Message> messages = new ArrayList<>();
    /**
     * True when the next loadMessages call should restart from offset 0. The refresh handler and
     * markAllRead set it and the load-more handler clears it; the first load starts at 0 anyway
     * because the list is empty.
     */
    private boolean refreshing;
    /**
     * Offset of the most recent request; each callback uses the offset its own request was sent
     * with to decide whether to replace or append.
     */
    int pageOffset;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_message, container, false);
        // Views must be bound before setupRecyclerView and loadMessages run, since both use
        // recyclerView and swipeRefreshLayout.
        ButterKnife.bind(this, view);
        // Without this call onPrepareOptionsMenu would not be invoked, and the mark-all-read item
        // would never appear.
        setHasOptionsMenu(true);
        setupRecyclerView();
        loadMessages();
        return view;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // This runs each time the menu is prepared, so clearing first keeps items from earlier
        // inflations from piling up.
        menu.clear();
        getActivity().getMenuInflater().inflate(R.menu.message, menu);
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.action_all_read) {
            markAllRead();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * 启动QualityCommentActivity
     *
     * @param column_id   传给界面的column_id
     * @param requestCode 是否需要返回结果，不需要返回，传null即可
     */
    public static void startInstanceFromAc(Context context, String column_id, Integer requestCode) {
        // When requestCode is non-null the context is cast to Activity, so callers asking for a
        // result must pass an Activity; with null, plain startActivity is used and no result comes
        // back.
        Intent intent = new Intent(context, QualityCommentActivity.class);
        intent.putExtra("column_id", column_id);
        if (requestCode != null)
            ((Activity) context).startActivityForResult(intent, requestCode);
        else
            context.startActivity(intent);
    }


    private void loadMessages() {
        // The blocking progress dialog appears only when nothing is loaded yet. Later loads rely
        // on the refresh spinner or the list footer, and closeDialog then receives null.
        final ProgressDialog progressDialog = messages.size() != 0 ? null :
                SystemUtil.showMtrlProgress(mContext);

        // Example: with 20 messages shown, load-more asks for offset 20, while a refresh asks for
        // 0 and its result replaces the list.
        final int requestOffset = refreshing ? 0 : messages.size();
        pageOffset = requestOffset;
        APIMessageRequest.messageList(mContext, pageOffset, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onSuccess(Object url, Object json) {
                SystemUtil.closeDialog(mContext, progressDialog);
                swipeRefreshLayout.setRefreshing(false);
                // A null payload for the first page means there are no messages at all, so the
                // list is emptied and the empty view shown; for a later page the existing items
                // stay.
                if (json == null && requestOffset == 0) {
                    messages.clear();
                    recyclerView.showEmptyView(true);
                    recyclerView.getAdapter().notifyDataSetChanged();
                    return;
                } else if (json == null) {
                    recyclerView.getAdapter().notifyDataSetChanged();
                    return;
                }
                JSONObject result = (JSONObject) json;
                // optInt yields 0 when total_count is missing, which makes the check below report
                // that no more data exists.
                int total = result.optInt("total_count");
                JSONArray jsonArray = result.optJSONArray("messages");
                List<Message> data = ICGson.getInstance().fromJson(jsonArray.toString(), new TypeToken<List<Message>>() {
                }.getType());
                // Clearing happens only after the new page has parsed, so a refresh keeps the old
                // rows visible until their replacement arrives.
                if (requestOffset == 0) {
                    messages.clear();
                }

                messages.addAll(data);
                recyclerView.getAdapter().notifyDataSetChanged();
                // Example: with total_count 25, pages of 20 and then 5 reach 25 >= 25, so the
                // footer switches from load-more to no-more-data.
                if (messages.size() >= total) {
                    recyclerView.showNoMoreData();
                } else {
                    recyclerView.showLoadMore();
                }

            }

            @Override
            public void onFailure(Object url, Object errorInfo) {
                // A failure leaves messages untouched; it only ends the spinner and the dialog
                // before showing the error.
                swipeRefreshLayout.setRefreshing(false);
                SystemUtil.closeDialog(mContext, progressDialog);
                SystemUtil.showFailureDialog(mContext, errorInfo);
            }
        });
    }

    private void setupRecyclerView() {
        recyclerView.setAdapter(new MineCouponAdapter());
        // Vertical scrolling is blocked while the refresh spinner is showing, so the list cannot
        // be scrolled during a refresh.
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return !swipeRefreshLayout.isRefreshing();
            }
        });
        recyclerView.addItemDecoration(new ItemSpaceDecoration((int) getResources().getDimension(R.dimen.margin_16dp)));
        recyclerView.setEmptyView(emptyView);
        recyclerView.setSwipeRefreshLayout(swipeRefreshLayout);
        recyclerView.setEnableLoadMore(true);
        recyclerView.setActionHandler(new ICRecyclerView.RecyclerActionHandler() {
            @Override
            public void onRefresh() {
                super.onRefresh();
                // Both handlers wait 500 ms, then set refreshing just before loadMessages reads
                // it, so the flag matches the gesture that triggered that load.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshing = true;
                        loadMessages();
                    }
                }, 500);
            }

            @Override
            public void onLoadMore() {
                super.onLoadMore();
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshing = false;
                        loadMessages();
                    }
                }, 500);
            }

        });
    }

    /**
     * Marks one message read on the server. Only on success is the local Message flagged and the
     * list redrawn; on failure nothing changes, and the message still shows as unread.
     */
    private void markRead(int messageId, final Message message) {
        APIMessageRequest.markMessageRead(mContext, messageId, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onSuccess(Object url, Object json) {
                // Receivers registered locally for the message.change action are notified; the
                // intent carries no extras.
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("message.change"));
                message.setRead(true);
                recyclerView.getAdapter().notifyDataSetChanged();
            }

            @Override
            public void onFailure(Object url, Object errorInfo) {
            }
        });
    }


    /**
     * On success the list reloads from offset 0 instead of flipping each local flag, so read
     * states come from the server. The spinner is turned on by hand because no swipe gesture
     * started this refresh.
     */
    private void markAllRead() {
        APIMessageRequest.markAllMessageRead(mContext, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onSuccess(Object url, Object json) {
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("message.change"));
                swipeRefreshLayout.setRefreshing(true);
                refreshing = true;
                loadMessages();
            }

            @Override
            public void onFailure(Object url, Object errorInfo) {
                SystemUtil.showFailureDialog(mContext, errorInfo);
            }
        });
    }


    /**
     * Adapter with a single item view type, 0; its item count and bound data come straight from
     * the messages list.
     */
    public class MineCouponAdapter extends ICRecyclerAdapter {

        @Override
        public int getBasicItemCount() {
            return messages.size();
        }

        @Override
        public int getBasicItemViewType(int position) {
            return 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_message_main, parent, false);
            return new MessageViewHolder(view);
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            if (viewHolder instanceof MessageViewHolder) {
                MessageViewHolder messageViewHolder = (MessageViewHolder) viewHolder;
                Message message = messages.get(position);
                // Read and unread messages differ on screen only by the background selector on
                // readView.
                messageViewHolder.readView.setBackgroundResource(message.isRead() ? R.drawable.selector_msg_is_read : R.drawable.selector_msg_an_read);
                messageViewHolder.titleView.setText(message.getTitle());
                messageViewHolder.contentView.setText(message.getContent());
                // create_time is rendered by DateUtil with the pattern yyyy-MM-dd HH:mm:ss.
                messageViewHolder.timeView.setText(DateUtil.getTimeString(message.getCreate_time(), "yyyy-MM-dd HH:mm:ss"));
            }
        }

        class MessageViewHolder extends RecyclerView.ViewHolder {
            private View readView;
            private TextView titleView;
            private TextView contentView;
            private TextView timeView;

            MessageViewHolder(View itemView) {
                super(itemView);
                readView = itemView.findViewById(R.id.ViewRead);
                titleView = (TextView) itemView.findViewById(R.id.tvTitleMsgList);
                contentView = (TextView) itemView.findViewById(R.id.tvContentMsgList);
                timeView = (TextView) itemView.findViewById(R.id.tvCreateTimeMsgList);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = getAdapterPosition();
                        // The check drops clicks on a holder that is detached or points past the
                        // list, for example after a refresh shrank messages.
                        if (position == RecyclerView.NO_POSITION || position >= messages.size()) return;
                        Message message = messages.get(position);
                        int messageId = message.getMessage_id();
                        String action = message.getAction();
                        // markRead runs on every click, even for messages already read, and the
                        // action URL opens at once without waiting for the server's reply.
                        markRead(messageId, message);
                        if (action != null)
                            SystemUtil.openUrl(mContext, message.getAction());
                    }
                });
            }
        }
    }


    /**
     * Gives each message row top, left and right spacing, and only the last message bottom
     * spacing, so the gap between rows equals one spacing.
     */
    protected class ItemSpaceDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        ItemSpaceDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.top = spacing;
            outRect.left = spacing;
            outRect.right = spacing;
            outRect.bottom = 0;
            int index = parent.getChildLayoutPosition(view);
            // Rows beyond the messages, such as a footer, keep the top, left and right spacing set
            // above but get no bottom spacing.
            if (index >= messages.size()) return;
            // Bottom spacing applies to the last message, whether or not a footer row follows it.
            if (index == messages.size() - 1) outRect.bottom = spacing;
        }
    }

}
