/*
 * Shows the details of one paotui task in a single recycler list and lets the current user
 * complete, rate, occupy, free or cancel it. bindParam sets taskId from a deep link or the
 * "task_id" extra. fetchTaskDetail then loads the task, rebuilds the shared items list and hands
 * it to the adapter. The loaded task decides whether the complete button is visible and, through
 * invalidateOptionsMenu, which menu is inflated. Each action calls an APIPaotuiRequest method and
 * then reloads the details, finishes the screen or opens another screen. The spacing decoration
 * reads the same items list by position.
 */
package com.alneren.youyou.controllers.paotui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatRatingBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.alneren.youyou.Constants;
import com.alneren.youyou.R;
import com.alneren.youyou.adapter.TaskDetailAdapter;
import com.alneren.youyou.controllers.base.YCBaseFragmentActivity;
import com.alneren.youyou.controllers.base.view.loadmore.ICRecyclerView;
import com.alneren.youyou.controllers.market.PayTypeActivity;
import com.alneren.youyou.models.Member;
import com.alneren.youyou.models.base.ICGson;
import com.alneren.youyou.models.run.Task;
import com.alneren.youyou.service.APIPaotuiRequest;
import com.alneren.youyou.service.ICHttpManager;
import com.alneren.youyou.utils.SystemUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 跑图任务详情页，显示任务，记录，等详细情况
 * 该任务详情分成3个部分, 每一项显示在recyclerView的是一项
 * 1. 跑图任务详情
 * 2. 任务评论等
 * 3. 任务记录
 */
public class TaskDetailsActivity extends YCBaseFragmentActivity {

    /**
     * These fields are set by ButterKnife.bind in onCreate, so they are null before that call.
     */
    @Bind(R.id.tool_bar) Toolbar toolbar;
    @Bind(R.id.recycler_view) ICRecyclerView recyclerView;
    @Bind(R.id.swipe_refresh_layout) SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Visible only when the loaded task has status 2 and the current member is its author;
     * fetchTaskDetail sets this on every successful load.
     */
    @Bind(R.id.tvCompleteTaskDetail) View tvComplete;
    /**
     * Shared by every request below. Each new progress dialog overwrites the field, so a callback
     * closes whichever dialog was opened last.
     */
    private ProgressDialog progressDialog;
    private TaskDetailAdapter adapter;
    /**
     * Rows for the adapter: the Task, an optional CurrentTaskOwner, comment objects or one of the
     * two marker strings, then the Records. The same list object is cleared and refilled on each
     * successful fetch and passed to the adapter.
     */
    private List<Object> items = new ArrayList();

    /**
     * Used as the id for every task request except occupyTask, which uses the pt_id of the Task
     * passed to it.
     */
    private int taskId;
    /**
     * Null until the first successful detail fetch; onCreateOptionsMenu shows no menu while it is
     * null.
     */
    private Task task;

    /**
     * A plain string row added instead of comment objects when neither side's comment exists.
     */
    public static String COMMENT_DOUBLE_NO = "doubleNoComment";

    /* 除了当前评论对象外的另一个有评论的用户对象 */
    public static String COMMENT_OTHERS_HAS = "othersHasComment";

    /**
     * context must be an Activity, because of the cast needed for startActivityForResult. The
     * caller gets RESULT_OK after the task is freed or cancelled.
     */
    public static void startInstance(Context context, int taskId, int requestCode) {
        Intent intent = new Intent(context, TaskDetailsActivity.class);
        intent.putExtra("task_id", taskId);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_details);
        // The layout must be set before binding, and binding must come before setSupportActionBar
        // and setupRecyclerView, which use the bound views.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        setupRecyclerView();
        // The first load shows a blocking progress dialog; pull-to-refresh and the reload after
        // completion pass false.
        fetchTaskDetail(true);
        setupListeners();
    }

    private void setupListeners() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                /*
                 * 点击完成后，弹出一个dialog，如果点击确认按钮，则完成任务，如果点取消则不处理
                 */
                SystemUtil.showMtrlDialogEvent(mContext, true, "确定任务已经完成了吗？", "请确保任务完成后再执行该操作",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The button is disabled before the request so a second
                                // confirmation cannot send done twice. completeTask re-enables it
                                // only on failure; on success the reload hides it unless the
                                // status is still 2.
                                view.setEnabled(false);
                                completeTask(view);
                            }
                        });
            }
        });
    }

    private void completeTask(final View view) {
        APIPaotuiRequest.done(mContext, taskId, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onSuccess(Object tag, Object payload) {
                // Sends the "pageRefresh" action to any receiver registered for it.
                getApplicationContext().sendBroadcast(new Intent("pageRefresh"));
                // The reload and the comment dialog start together. showCommentDialog therefore
                // reads the task loaded before completion, because task is replaced only when the
                // reload's response arrives.
                fetchTaskDetail(false);
                showCommentDialog();
            }

            @Override
            public void onFailure(Object tag, Object error) {
                view.setEnabled(true);
                SystemUtil.showFailureDialog(mContext, error);
            }
        });
    }

    public void showCommentDialog() {
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_run_comment, null);
        final AppCompatRatingBar ratingBar = (AppCompatRatingBar) dialogView.findViewById(R.id.rtbComment);
        final AppCompatEditText commentEdit = (AppCompatEditText) dialogView.findViewById(R.id.edtComment);
        final TextView tvCommentTo = (TextView) dialogView.findViewById(R.id.tvCommentTo);
        // The role check uses the last loaded Task, which is non-null here because the complete
        // button only appears after a successful fetch.
        if (task.is_current_task_owner()) {
            // 当前用户是这个跑图的执行人, 评论给发布人
            tvCommentTo.setText(getString(R.string.commentToAuthor));
            commentEdit.setHint(R.string.commentToAuthorHint);
        } else {
            // 当前用户是发布人, 评论给接单人
            tvCommentTo.setText(getString(R.string.commentToUser));
            commentEdit.setHint(R.string.commentToUserHint);
        }

        SystemUtil.showMtrlCustomDialog(mContext, dialogView, null, "提交", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The rating is truncated to an int, so 2.5 stars sends 2; rank rejects anything
                // below 1.
                rank((int) ratingBar.getRating(), commentEdit.getText().toString(), dialog);
            }
        });

    }

    /**
     * 显示动态dialog, 显示发布人的信息
     *
     * @param paotuiJson 统计数据
     */
    private void showUserInfoDialog(JSONObject paotuiJson) {
        // paotuiJson must contain "paotui", "author" and "user" objects, because the optJSONObject
        // results are used below without a null check.
        JSONObject paotuiStats = paotuiJson.optJSONObject("paotui");
        JSONObject authorJson = paotuiJson.optJSONObject("author");
        JSONObject userJson = paotuiJson.optJSONObject("user");
        // 动态显示dialog
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_run_user_info, null);
        final SimpleDraweeView ivHead = (SimpleDraweeView) dialogView.findViewById(R.id.ivHead);
        final TextView tvName = (TextView) dialogView.findViewById(R.id.tvName);
        final TextView tvCreateRunCount = (TextView) dialogView.findViewById(R.id.tvCreateRunCount);
        final TextView tvAuthorNum = (TextView) dialogView.findViewById(R.id.tvAuthorNum);
        final TextView tvRunCount = (TextView) dialogView.findViewById(R.id.tvRunCount);
        final TextView tvUserNum = (TextView) dialogView.findViewById(R.id.tvUserNum);
        // 初始化view中的内容
        ivHead.setImageURI(Uri.parse(userJson.optString("head")));
        tvName.setText(userJson.optString("nickname"));
        // Author figures fill the create-count row and the average next to it; paotui figures fill
        // the run-count row and the user average.
        tvCreateRunCount.setText(authorJson.optString("times"));
        tvAuthorNum.setText(authorJson.optString("average"));
        tvRunCount.setText(paotuiStats.optString("times"));
        tvUserNum.setText(paotuiStats.optString("average"));
        // Passes an empty button label and no listener, so the dialog only displays the figures.
        SystemUtil.showMtrlCustomDialog(mContext, dialogView, null, "", null);
    }

    public void rank(int score, String comment, final DialogInterface dialog) {
        // Zero stars shows a snackbar and returns without sending the request or calling dismiss.
        if (score < 1) {
            Snackbar.make(findViewById(android.R.id.content), "最少选择一颗星", Snackbar.LENGTH_LONG).show();
            return;
        }
        APIPaotuiRequest.rank(mContext, taskId, score, comment, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onSuccess(Object tag, Object payload) {
                // The dialog is dismissed on both success and failure. Success reloads with a
                // progress dialog so the new comment rows appear.
                dialog.dismiss();
                fetchTaskDetail(true);
            }

            @Override
            public void onFailure(Object tag, Object error) {
                dialog.dismiss();
                SystemUtil.showFailureDialog(mContext, error);
            }
        });
    }

    /**
     * id goes to fetchPayStr. The payment screen is then opened with the payString passed in by
     * the caller, request code 1108 and the FROM_PAO_TUI source, once the response payload is
     * non-null.
     */
    public void fetchPayString(int id, final String payString) {
        progressDialog = SystemUtil.showCircleProgress(mContext);
        APIPaotuiRequest.fetchPayStr(mContext, id, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onSuccess(Object tag, Object payload) {
                SystemUtil.closeDialog(TaskDetailsActivity.this, progressDialog);
                // A null payload closes the progress dialog and does not open the payment screen.
                if (payload == null)
                    return;
                JSONObject json = (JSONObject) payload;
                PayTypeActivity.startInstance(mContext, 1108, Constants.Order.FROM_PAO_TUI, payString);
            }

            @Override
            public void onFailure(Object tag, Object error) {
                SystemUtil.closeDialog(TaskDetailsActivity.this, progressDialog);
                SystemUtil.showFailureDialog(mContext, error);
            }
        });
    }

    public void occupyTask(Task task) {
        progressDialog = SystemUtil.showCircleProgress(mContext);
        // On success this shows a toast, opens OccupyTasksActivity and finishes this screen, so no
        // reload happens here.
        APIPaotuiRequest.occupy(mContext, task.getPt_id(), new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onSuccess(Object tag, Object payload) {
                SystemUtil.showToast(mContext, mContext.getString(R.string.occupyTaskOk));
                SystemUtil.closeDialog(TaskDetailsActivity.this, progressDialog);
                OccupyTasksActivity.startInstance(mContext, null);
                finish();
            }

            @Override
            public void onFailure(Object tag, Object error) {
                SystemUtil.closeDialog(TaskDetailsActivity.this, progressDialog);
                SystemUtil.showFailureDialog(mContext, error);
            }
        });
    }

    public void fetchStatistics(int id) {
        progressDialog = SystemUtil.showCircleProgress(mContext);
        APIPaotuiRequest.statistics(mContext, id, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onSuccess(Object tag, Object payload) {
                SystemUtil.closeDialog(TaskDetailsActivity.this, progressDialog);
                // A null payload only closes the progress dialog; otherwise the user-info dialog
                // is built from the response.
                if (payload == null)
                    return;
                JSONObject json = (JSONObject) payload;
                // 加载用户数据
                showUserInfoDialog(json);
            }

            @Override
            public void onFailure(Object tag, Object error) {
                SystemUtil.closeDialog(TaskDetailsActivity.this, progressDialog);
                SystemUtil.showFailureDialog(mContext, error);
            }
        });
    }

    /**************************任务详情开始**************************************/
    private void setupRecyclerView() {
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setVerticalScrollBarEnabled(true);
        // The swipe layout is given to the recycler, and the handler below reloads on refresh
        // without a progress dialog, because the swipe indicator is already showing the load.
        recyclerView.setSwipeRefreshLayout(swipeRefreshLayout);
        recyclerView.setEnableLoadMore(true);
        recyclerView.addItemDecoration(new RunDetailsSpaceDecoration((int) getResources().getDimension(R.dimen.space_component)));
        recyclerView.setActionHandler(new ICRecyclerView.RecyclerActionHandler() {
            @Override
            public void onRefresh() {
                super.onRefresh();
                // The reload is posted 500 ms later on the recycler's queue; fetchTaskDetail stops
                // the swipe indicator when the response arrives.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fetchTaskDetail(false);
                    }
                }, 500);
            }
        });
    }

    public void fetchTaskDetail(boolean needProgress) {
        if (needProgress)
            progressDialog = SystemUtil.showMtrlProgress(mContext);
        APIPaotuiRequest.tasksDetails(mContext, taskId, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onSuccess(Object tag, Object payload) {
                // Both indicators are stopped before the null check, so they end even when the
                // payload is null.
                swipeRefreshLayout.setRefreshing(false);
                SystemUtil.closeDialog(TaskDetailsActivity.this, progressDialog);
                if (payload == null)
                    return;
                JSONObject json = (JSONObject) payload;
                // The response must hold a "paotui" object, and task.getAuthor() must be non-null
                // for the line below.
                task = ICGson.getInstance().fromJson(json.optJSONObject("paotui").toString(), Task.class);
                int authorId = task.getAuthor().getUser_id();
                // 判断是否已经完成接单
                if (task.getStatus() == 2 && authorId == Member.getInstance(mContext).userId) {
                    tvComplete.setVisibility(View.VISIBLE);
                } else {
                    tvComplete.setVisibility(View.GONE);
                }
                // 跑图任务的详情
                items.clear();
                items.add(task);
                // 发布人可以看到当前的接单人
                Task.CurrentTaskOwner currentMember = task.getCurrent_task_owner();
                // Only the author gets the current task owner row.
                if (currentMember != null && authorId == Member.getInstance(mContext).userId) {
                    items.add(currentMember);
                }
                Task.Rank rank = task.getRank();
                // Example: with no rank and status 3, the author or current owner gets a
                // COMMENT_DOUBLE_NO row and others get none. With a rank that holds only fromUser,
                // the author gets COMMENT_OTHERS_HAS, the owner gets fromUser and a third party
                // gets nothing.
                if (rank == null && task.getStatus() == 3) {
                    // 任务已经完成了, 允许评论给对方
                    if (authorId == Member.getInstance(mContext).userId || task.is_current_task_owner()) {
                        items.add(COMMENT_DOUBLE_NO);
                    }
                } else if (rank != null) {
                    Task.Rank.FromAuthor fromAuthor = rank.getFrom_author();
                    Task.Rank.FromUser fromUser = rank.getFrom_user();
                    // 手动设置评论title
                    if (fromAuthor != null)
                        fromAuthor.setCommentTo("发布人对接单人的评价:");
                    if (fromUser != null)
                        fromUser.setCommentTo("接单人对发布人的评价:");
                    // Someone who is neither owner nor author sees comments only when both exist,
                    // with fromUser first.
                    if (!task.is_current_task_owner() && authorId != Member.getInstance(mContext).userId) {
                        // 当前用户既不是发布人也不是执行人, 只在双方都评论后显示两个评论
                        if (fromAuthor != null && fromUser != null) {
                            items.add(fromUser);
                            items.add(fromAuthor);
                        }
                    } else if (authorId == Member.getInstance(mContext).userId) {
                        if (fromAuthor == null && fromUser == null) {
                            // 双方都没有评论
                            items.add(COMMENT_DOUBLE_NO);
                        } else if (fromAuthor == null) {
                            // 后台只有接单人返回的评论，对发布人还没评论, 这时前端显示为“用户还未评论”
                            items.add(COMMENT_OTHERS_HAS);
                        } else if (fromUser == null) {
                            // 前台只显示发布人评论给用户的
                            items.add(fromAuthor);
                        } else {
                            // When both comments exist, every viewer gets the same order:
                            // fromUser, then fromAuthor.
                            items.add(fromUser);
                            items.add(fromAuthor);
                        }
                    } else if (task.is_current_task_owner()) {
                        // 当前用户是这个跑图的执行人
                        if (fromAuthor == null && fromUser == null) {
                            // 双方都没有评论
                            items.add(COMMENT_DOUBLE_NO);
                        } else if (fromAuthor == null) {
                            // 后台只有接单人返回的评论
                            items.add(fromUser);
                        } else if (fromUser == null) {
                            // 只有发布人的评论, 这时前端显示为“未评论”
                            items.add(COMMENT_OTHERS_HAS);
                        } else {
                            items.add(fromUser);
                            items.add(fromAuthor);
                        }
                    }
                }
                // 获取跑图的任务详情列表，显示任务执行的情况，每次执行情况一项
                ArrayList<Task.Records> records = task.getRecords();
                // A null records list adds no record rows; otherwise only index 0 is marked as the
                // first item.
                if (records != null) {
                    for (int i = 0; i < records.size(); i++) {
                        Task.Records record = records.get(i);
                        // 是否是第一个，是则不显示上面的分割线
                        record.setFirstItem(i == 0);
                        items.add(record);
                    }
                }
                // 更新adapter
                updateAdapter(items);
                // 更新menu
                invalidateOptionsMenu();
            }

            @Override
            public void onFailure(Object tag, Object error) {
                // On failure the rows already shown stay unchanged; only the indicators stop and
                // the error is shown.
                swipeRefreshLayout.setRefreshing(false);
                SystemUtil.closeDialog(TaskDetailsActivity.this, progressDialog);
                SystemUtil.showFailureDialog(mContext, error);
            }
        });
    }

    private void updateAdapter(List<Object> datas) {
        // The first call creates the adapter and attaches it. Later calls pass the list again, and
        // notifyDataSetChanged redraws every row.
        if (adapter == null) {
            adapter = new TaskDetailAdapter(mContext, datas, TaskDetailsActivity.this);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.setData(datas);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * recyclerView 的分隔控制
     */
    public class RunDetailsSpaceDecoration extends RecyclerView.ItemDecoration {

        /**
         * Horizontal padding for every row; vertical padding is added only around the first row,
         * below the last row and below any CurrentTaskOwner row.
         */
        private int spacing;

        RunDetailsSpaceDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // All four sides are reset before the rules below. Example: with spacing 16 and rows
            // Task, Records, Records, row 0 gets top 16 and bottom 16, row 1 gets 0 and 0, and row
            // 2 gets bottom 16.
            outRect.top = 0;
            outRect.left = spacing;
            outRect.right = spacing;
            outRect.bottom = 0;
            // Layout positions index items directly, so items must hold exactly the adapter's
            // rows.
            int pos = parent.getChildLayoutPosition(view);
            if (pos == 0) {
                outRect.top = spacing;
                outRect.bottom = spacing;
            }
            // last item
            if (pos == items.size() - 1) {
                outRect.bottom = spacing;
            }
            Object o = items.get(pos);
            if (o == null)
                return;
            if (o instanceof Task.CurrentTaskOwner) {
                outRect.bottom = spacing;
            }

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // An empty grant array, which Android passes when the request is interrupted, or a denied
        // first permission returns before the super call.
        if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)
            return;
        // Only the ASK_CALL_PHONE code, compared by its enum ordinal, retries the phone call
        // through the adapter.
        if (requestCode == Constants.RequestCodes.ASK_CALL_PHONE.ordinal() && adapter != null) {
            adapter.callPhone();
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 绑定从其它地方传进来的参数对象
     *
     * @param bundle 将要绑定的参数, null则表示不用绑定任何参数
     */
    @Override
    protected void bindParam(Bundle bundle) {
        // A "paotui" host link takes priority over extras. A pt_id that does not parse as an
        // integer falls back to the extras.
        Uri uri = getIntent().getData();
        // Example: a link with host paotui and pt_id=15 sets taskId to 15 and skips the extras. A
        // missing pt_id or pt_id=abc makes parseInt throw NumberFormatException, so the extras are
        // used instead.
        if (uri != null && uri.getHost().equals("paotui")) {
            try {
                taskId = Integer.parseInt(uri.getQueryParameter("pt_id"));
                return;
            } catch (NumberFormatException e) {
                // fall back to the extras below
            }
        }
        // With no bundle and no usable link, taskId keeps the int default 0.
        if (bundle == null)
            return;
        if (bundle.containsKey("task_id")) {
            taskId = bundle.getInt("task_id");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false hides the menu until the fetch sets task and calls
        // invalidateOptionsMenu.
        if (task == null)
            return false;
        int status = task.getStatus();
        // Status 3 shows no menu. The current owner gets the free item for any other status. The
        // author gets the cancel item only for status 0 or 1. Otherwise nothing is inflated and
        // the super result is returned.
        if (status == 3) {
            return false;
        } else if (task.is_current_task_owner()) {
            // 显示free_task项
            getMenuInflater().inflate(R.menu.task_detail_free, menu);
        } else if (status == 1 || status == 0) {
            if (task.getAuthor().getUser_id() == Member.getInstance(mContext).userId) {
                // 显示取消任务项
                getMenuInflater().inflate(R.menu.task_detail_cancel, menu);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Home finishes the screen, as the toolbar navigation listener does.
            finish();
        } else if (item.getItemId() == R.id.action_free) {
            // 释放本次跑图任务
            SystemUtil.showMtrlDialogEvent(mContext, true, null, "确定要释放任务吗？",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            APIPaotuiRequest.freePaoTui(mContext, taskId, new ICHttpManager.HttpServiceRequestCallBack() {
                                @Override
                                public void onSuccess(Object tag, Object payload) {
                                    SystemUtil.showToast(mContext, "释放任务成功");
                                    // RESULT_OK tells the activity that started this screen with
                                    // startInstance that the task was freed.
                                    setResult(RESULT_OK);
                                    finish();
                                }

                                @Override
                                public void onFailure(Object tag, Object error) {
                                    SystemUtil.showFailureDialog(mContext, error);
                                }
                            });
                        }
                    });
        } else if (item.getItemId() == R.id.action_cancel) {
            // 取消本次跑腿任务
            SystemUtil.showMtrlDialogEvent(mContext, true, null, "确定要取消任务吗？",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            APIPaotuiRequest.cancelPaoTui(mContext, taskId, new ICHttpManager.HttpServiceRequestCallBack() {
                                @Override
                                public void onSuccess(Object tag, Object payload) {
                                    // 成功取消，需要刷新页面
                                    SystemUtil.showToast(mContext, "取消任务成功");
                                    // RESULT_OK tells the activity that started this screen that
                                    // the task was cancelled, so it can refresh its own page.
                                    setResult(RESULT_OK);
                                    finish();
                                }

                                @Override
                                public void onFailure(Object tag, Object error) {
                                    SystemUtil.showFailureDialog(mContext, error);
                                }
                            });
                        }
                    });
        }
        // Every branch, including one that has called finish, still reaches the super call.
        return super.onOptionsItemSelected(item);
    }

    /********************************************任务详情结束******************************************/
}
