/*
 * Shows one second-hand post and its comments in a pull-to-refresh list. The activity adds the
 * fragment only on first creation. The fragment reads info_id and type from the intent, builds a
 * header with the picture pager, the post's fields and a button for commenting to the poster, and
 * puts it above the comment rows. When its view is made it shows a progress dialog and requests
 * the post detail; comment loads pass infoId and page to CommentsCallback, and refreshAdapter
 * attaches an adapter over the shared comments list on first use, then only notifies it. Replies
 * open CommentActivity under request code 1011, and a successful return reloads the comments.
 */
package com.alneren.youyou.controllers.home.secondhand;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alneren.youyou.Constants;
import com.alneren.youyou.R;
import com.alneren.youyou.YouyouApplication;
import com.alneren.youyou.controllers.base.YCBaseFragment;
import com.alneren.youyou.controllers.base.YCBaseFragmentActivity;
import com.alneren.youyou.controllers.home.CommentActivity;
import com.alneren.youyou.models.Member;
import com.alneren.youyou.models.home.SecondHandcomments;
import com.alneren.youyou.service.APISecondhandRequest;
import com.alneren.youyou.utils.StringUtil;
import com.alneren.youyou.utils.SystemUtil;

import java.util.ArrayList;

import me.relex.circleindicator.CircleIndicator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 二手消息
 */
public class SecondHandInfoActivity extends YCBaseFragmentActivity {

    /**
     * Assigned only on first creation; after a restore the fragment manager re-creates the
     * fragment and this field stays null.
     */
    SecondHandInfoFragment secondHandFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipping the add when state is restored prevents a duplicate fragment in the container.
        if (savedInstanceState == null) {
            secondHandFragment = new SecondHandInfoFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, secondHandFragment).commit();
        }
    }

    @Override
    protected void bindParam(Bundle savedInstanceState) {

    }


    public static class SecondHandInfoFragment extends YCBaseFragment {
        /**
         * The framework needs this empty public constructor to re-create the fragment on restore.
         */
        public SecondHandInfoFragment() {
        }

        PullToRefreshListView listView;
        private ListView commentListView;// 评论列表

        AutoScrollViewPager headerViewPager; // ListView头，广告页
        CircleIndicator headerIndicator; // ListView头，广告页指示器

        TextView titleView, priceView, newOldView, sellerNameView, phoneView, shortTextView, noCommentsView// 无数据的时候
                ;

        private TextView commentsToMasterView;
        /*
         * 如果上传了图片
         */
        JSONArray pictures;

        /**
         * infoId is -1 when the info_id extra is absent; page is passed as-is with every comments
         * request.
         */
        int infoId, page;
        public int mType;

        private SecondSpeakInfoAdapter commentAdapter;

        ProgressDialog progressDialog;
        /**
         * Created in bindViews and read by the adapter, so the adapter must not be attached before
         * bindViews has run.
         */
        ArrayList<SecondHandcomments> comments;
        ArrayList<String> pictureUrls;
        /**
         * Overwritten on every getView call, so it only ever holds the user id of the last row
         * bound.
         */
        int replyerUserId;

        private YouyouApplication app;


        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // The dialog is shown before the view is inflated and kept in a field, so the callback
            // objects holding this fragment can reach it.
            progressDialog = SystemUtil.showProgress(mContext);
            View root = inflater.inflate(R.layout.fragment_second_hand_info, container, false);
            bindViews(root);
            // Must follow bindViews, which reads infoId from the intent that the detail request
            // needs.
            loadDetail();

            return root;
        }

        /**
         * 加载【评论】数据
         */
        final void loadComments() {
            APISecondhandRequest.comments(mContext, infoId, page, new CommentsCallback(SecondHandInfoFragment.this));
        }

        /**
         * 刷新【评论】适配器
         */
        final void refreshAdapter() {
            // The first call creates and attaches the adapter; from then on getAdapter is
            // non-null, so later calls only notify the existing adapter.
            if (commentListView.getAdapter() == null) {
                commentAdapter = new SecondSpeakInfoAdapter();
                commentListView.setAdapter(commentAdapter);
            } else {
                commentAdapter.notifyDataSetChanged();
            }
        }

        /**
         * 绑定视图
         *
         * @param root 根视图
         */
        private void bindViews(View root) {
            Intent intent = getActivity().getIntent();
            infoId = intent.getIntExtra("info_id", -1);
            mType = intent.getIntExtra("type", -1);
            ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setTitle(getString(R.string.second_info));
                // This second setTitle replaces the first: type 1 shows the transfer string and
                // any other value, including -1, shows the buy string.
                actionBar.setTitle(("" + mType).equals("1") ? getString(R.string.transfer) : getString(R.string.buy));

            }

            comments = new ArrayList<>();

            app = (YouyouApplication) getActivity().getApplicationContext();
            listView = (PullToRefreshListView) root.findViewById(R.id.lvPullToRefreshSecondInfo);
            // The inner ListView is what takes the header, the divider setting and the adapter;
            // the wrapper only handles pull-to-refresh.
            commentListView = listView.getRefreshableView();
            commentListView.setDividerHeight(0);

            listView.setOnRefreshListener(new RefreshListener(SecondHandInfoFragment.this));
            View header = LayoutInflater.from(mContext).inflate(R.layout.fragment_second_hand_header, null);
            headerViewPager = (AutoScrollViewPager) header.findViewById(R.id.secondHandViewPager);
            View pagerLayout = header.findViewById(R.id.lyPagerSecondInfo);
            // The picture pager is hidden when the type extra is missing (-1) or is 2, so only
            // other types show pictures.
            if (-1 == mType || ("" + mType).equals("2")) {
                pagerLayout.setVisibility(View.GONE);
            }
            headerIndicator = (CircleIndicator) header.findViewById(R.id.secondHandIndicator);

            headerViewPager.setSlideBorderMode(2);
            headerViewPager.setStopScrollWhenTouch(false);
            // Pages advance automatically every 8000 ms, and touching the pager does not stop the
            // scrolling.
            headerViewPager.setInterval(8000);
            headerViewPager.startAutoScroll();

            titleView = (TextView) header.findViewById(R.id.tvTitleSecondHandInfo);
            priceView = (TextView) header.findViewById(R.id.tvPriceSecondHandInfo);
            newOldView = (TextView) header.findViewById(R.id.tvNewOldSecondHandInfo);
            sellerNameView = (TextView) header.findViewById(R.id.tvNameSecondHandInfo);
            phoneView = (TextView) header.findViewById(R.id.tvPhoneSecondHandInfo);
            shortTextView = (TextView) header.findViewById(R.id.tvProductShortText);
            noCommentsView = (TextView) header.findViewById(R.id.tvNoComments);
            commentsToMasterView = (TextView) header.findViewById(R.id.tvcommentsToMaster);
            // replyClickListener is a field initializer, which runs when the fragment is
            // constructed, so it is already set by the time this line runs.
            commentsToMasterView.setOnClickListener(replyClickListener);

            // The header is added before any adapter is set, which older Android versions require
            // for addHeaderView.
            commentListView.addHeaderView(header);
        }

        /**
         * 刷新列表
         */
        final void refreshList() {
            // Starts the refresh indicator only if one is not already showing, so a pull by the
            // user is not restarted, then loads the comments.
            if (!listView.isRefreshing()) {
                listView.setRefreshing();
            }
            loadComments();
        }

        /**
         * 加载二手消息详情
         */
        private void loadDetail() {
            APISecondhandRequest.secondhandDetail(mContext, infoId, new SecondHandDetailCallback(this));

        }

        /**
         * 确定删除二手消息【评论】
         *
         * @param id 评论id
         */
        private void confirmRemoveComment(int id) {
            // Confirming runs RemoveCommentConfirmListener with the comment id; cancel has no
            // listener and just closes the alert.
            SystemUtil.showAlert(mContext, null, getString(R.string.remove_comment),
                    getString(R.string.button_confirm), new RemoveCommentConfirmListener(this, id),
                    getString(R.string.button_cancel), null
            );
        }

        @Override
        public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
            super.onCreateOptionsMenu(menu, inflater);
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            return super.onOptionsItemSelected(item);
        }


        /**
         * 回复评论
         *
         * @param id          被回复的id
         * @param replyerName 回复人名称
         */
        final void openReplyComment(int id, String replyerName) {
            Intent intent = new Intent(mContext, CommentActivity.class);
            intent.putExtra("info_id", infoId);
            // Sends the target comment id; the title extra carries the replyer's name, which
            // CommentActivity receives as its title.
            intent.putExtra("replayTo_id", id);
            // 回复
            intent.putExtra("title", replyerName);
            // Handled below under 1011, where only a RESULT_OK return reloads the comments.
            startActivityForResult(intent, 1011);
        }

        private View.OnClickListener replyClickListener = new ReplyClickListener(SecondHandInfoFragment.this);


        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode == 1011) {
                if (resultCode == Activity.RESULT_OK) {
                    loadComments();
                }
            } else if (requestCode == 1009) {
                if (resultCode == Activity.RESULT_OK) {
                    // The result code is the ordinal of EDITOR_SUCCESS, so reordering that enum
                    // changes the value the caller sees.
                    getActivity().setResult(Constants.ResultsCode.EDITOR_SUCCESS.ordinal());
                    getActivity().finish();
                }
            }
        }

        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onStop() {
            super.onStop();
            // isStop is set on every stop and is not cleared in onStart here.
            app.isStop = true;
        }


        /**
         * 现有评论Adapter
         */
        class SecondSpeakInfoAdapter extends BaseAdapter {
            @Override
            public int getCount() {
                // Counts only the comment rows; the ListView adds the header row itself on top of
                // this count.
                return comments.size();
            }

            @Override
            public Object getItem(int position) {
                // Every row returns a null item and an id of 0, so list code cannot look up rows
                // through these methods.
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ViewHolder holder = null;

                // A new row inflates its layout and keeps a ViewHolder in its tag; a recycled row
                // reuses the holder and skips the findViewById calls.
                if (convertView == null) {

                    convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_second_hand_comments, null);
                    holder = new ViewHolder(convertView);
                    convertView.setTag(holder);
                } else {

                    holder = (ViewHolder) convertView.getTag();
                }

                SecondHandcomments comment = comments.get(position);

                String replyerName = comment.getReplyer().optString("name"); // 回复人名称

                holder.replyerNameView.setText(replyerName);// 回复人


                // 被回复人
                JSONObject replyTo = comment.getReply_to();
                // With no reply_to object the row hides the replied-to name and the reply label,
                // showing a plain comment.
                if (replyTo != null) {
                    holder.replyToNameView.setText(replyTo.optString("name"));
                    holder.replyToNameView.setVisibility(View.VISIBLE);
                    holder.replyView.setVisibility(View.VISIBLE);
                } else {
                    holder.replyToNameView.setVisibility(View.GONE);
                    holder.replyView.setVisibility(View.GONE);
                }

                holder.contentView.setText(comment.getContent());// 内容
                holder.createTimeView.setText(StringUtil.getStrTime(comment.getCreate_time()));// 创建时间

                // 只有自己能删除自己回复的信息
                replyerUserId = comment.getReplyer().optInt("user_id");

                Member member = Member.getInstance(mContext);
                // The delete button shows only when the logged-in user's id equals the comment's
                // replyer user_id; optInt gives 0 when that key is missing.
                if (member.userId != replyerUserId) {
                    holder.removeView.setVisibility(View.GONE);// 删除按钮
                } else {
                    holder.removeView.setVisibility(View.VISIBLE);
                }

                // New listeners are set on every bind, so a recycled row always acts on the
                // comment it currently shows.
                holder.replyButton.setOnClickListener(new AdapterReplyClickListener(SecondSpeakInfoAdapter.this, comment, replyerName));

                holder.removeView.setOnClickListener(new AdapterRemoveClickListener(SecondSpeakInfoAdapter.this, comment));


                return convertView;
            }

            public class ViewHolder {
                private TextView replyButton, // 回复ivBtnReply
                        replyerNameView, // 回复人tvReplyerName
                        replyToNameView, // 被回复人tvReplyToName
                        contentView, // 内容tvContent
                        createTimeView, // 时间tvCreateTime
                        removeView, // 删除 tvRemove
                        replyView; // 回复 tvReply

                /**
                 * The seven child views are looked up once, when the row layout is first inflated.
                 */
                public ViewHolder(View convertView) {
                    replyButton = (TextView) convertView.findViewById(R.id.ivBtnReply);
                    replyerNameView = (TextView) convertView.findViewById(R.id.tvReplyerName);
                    replyToNameView = (TextView) convertView.findViewById(R.id.tvReplyToName);
                    contentView = (TextView) convertView.findViewById(R.id.tvContent);
                    createTimeView = (TextView) convertView.findViewById(R.id.tvCreateTime);
                    removeView = (TextView) convertView.findViewById(R.id.tvRemove);
                    replyView = (TextView) convertView.findViewById(R.id.tvReply);
                }
            }
        }
    }


}
