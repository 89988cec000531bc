/*
 * Shows a caller-supplied list of tasks in a RecyclerView, using one row layout per task through
 * ICRecyclerAdapter's basic item hooks. Each row shows the task's content, address, author,
 * creation time, fee and avatar, and handles two clicks. The status view either claims another
 * user's open task or starts payment for the signed-in user's own unpaid task. A click on the row
 * opens the task details screen. Both clicks send signed-out users to login first. A successful
 * claim removes the task from the shared list and raises an optional badge count. The two network
 * calls share one progress dialog field.
 */
package com.alneren.youyou.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.alneren.youyou.Constants;
import com.alneren.youyou.R;
import com.alneren.youyou.controllers.base.view.loadmore.ICRecyclerAdapter;
import com.alneren.youyou.controllers.market.PayTypeActivity;
import com.alneren.youyou.controllers.paotui.PaoTuiMainFragment;
import com.alneren.youyou.controllers.paotui.TaskDetailsActivity;
import com.alneren.youyou.controllers.usercenter.LoginActivity;
import com.alneren.youyou.models.Member;
import com.alneren.youyou.models.run.Task;
import com.alneren.youyou.models.user.Address;
import com.alneren.youyou.service.APIPaotuiRequest;
import com.alneren.youyou.service.ICHttpManager;
import com.alneren.youyou.utils.CreditUtil;
import com.alneren.youyou.utils.DateUtil;
import com.alneren.youyou.utils.SystemUtil;

import java.util.List;

import org.json.JSONObject;

public class RunListAdapter extends ICRecyclerAdapter {

    private Context context;
    /**
     * The caller's list is kept by reference, so removals in occupyTask also change the caller's
     * list.
     */
    private List<Task> tasks;
    private int listType;
    /**
     * Shared by payForTask and occupyTask; each callback dismisses it and sets it back to null.
     */
    private ProgressDialog progressDialog;
    /**
     * May be null; occupyTask checks for null before updating the count.
     */
    private TextView badgeView;
    private final boolean showCountBadge;

    public RunListAdapter(Context context, List<Task> tasks, int listType, TextView badgeView, boolean showCountBadge) {
        this.context = context;
        this.tasks = tasks;
        this.listType = listType;
        this.badgeView = badgeView;
        this.showCountBadge = showCountBadge;
    }

    @Override
    public int getBasicItemCount() {
        return tasks.size();
    }

    @Override
    public int getBasicItemViewType(int position) {
        // Every task row uses the same view type.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View convertView  = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_run,
                parent, false);
        ItemViewHolder viewHolder = new ItemViewHolder(convertView);
        return viewHolder;
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Skips positions past the end of the task list and holders of any other type.
        if (position >= this.tasks.size() || !(holder instanceof ItemViewHolder)) return;

        final ItemViewHolder viewHolder = (ItemViewHolder) holder;
        final Task task = tasks.get(position);
        final Task.Author author = task.getAuthor();
        Address address = task.getAddress();
        final int ptId = task.getPt_id();
        final String ptOrderId = task.getPt_order_id();
        final int status = task.getStatus();

        // PaoTuiMainFragment.setBtnEnable sets the fee and status views' state from the task
        // status and the author's id.
        PaoTuiMainFragment.setBtnEnable(context, status, author.getUser_id(), viewHolder.tvFee,
                viewHolder.tvTaskStatus);
        viewHolder.tvTaskStatus.setText(task.getStatus_desc());
        viewHolder.tvTitle.setText(task.getContent());
        viewHolder.tvAddress.setText(address.getAddress());
        viewHolder.tvAuthor.setText(author.getNickname());
        // create_time is parsed as a long before DateUtil formats it; text that is not numeric
        // throws NumberFormatException.
        viewHolder.tvTime.setText(DateUtil.getShortTime(Long.parseLong(task.getCreate_time())));
        viewHolder.tvFee.setText(String.valueOf(task.getFee()));
        // With no avatar, the image is cleared so a recycled view shows no earlier picture.
        if (author.getAvatar() != null) {
            viewHolder.ivHead.setImageURI(Uri.parse(author.getAvatar()));
        } else {
            viewHolder.ivHead.setImageURI((Uri) null);
        }

        viewHolder.tvTaskStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Member.getInstance(context).isLogin()) {
                    LoginActivity.startInstance(context, null, 1015, null);
                    return;
                }

                // Status 1 by another author claims the task, and status 0 by the signed-in user
                // opens payment. Any other pair, such as status 0 by another author, does nothing.
                if (status == 1 && author.getUser_id() != Member.getInstance(context).userId) {
                    occupyTask(task);
                } else if (status == 0 && author.getUser_id() == Member.getInstance(context).userId) {
                    payForTask(ptId, ptOrderId);
                }
            }
        });
        viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row click treats a userId below 1 as signed out, while the status click asks
                // Member.isLogin.
                if (Member.getInstance(context).userId < 1) {
                    LoginActivity.startInstance(context, null, 1015, null);
                    return;
                }

                TaskDetailsActivity.startInstance(context, ptId, 1118);
            }
        });
    }

    /**
     * Shows the progress dialog and requests payment data for the task. On success with a payload,
     * it opens PayTypeActivity for the task's order id. A null payload ends handling once the
     * dialog is dismissed. Failures show a dialog with the error.
     */
    private void payForTask(final int ptId, final String ptOrderId) {
        progressDialog = SystemUtil.showCircleProgress(context);
        APIPaotuiRequest.fetchPayStr(context, ptId, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onSuccess(Object o, Object o1) {
                progressDialog.dismiss();
                progressDialog = null;

                if (o1 == null) return;
                JSONObject object = (JSONObject) o1;

                PayTypeActivity.startInstance(context, 1108, Constants.Order.FROM_PAO_TUI, ptOrderId);
            }

            @Override
            public void onFailure(Object o, Object o1) {
                progressDialog.dismiss();
                progressDialog = null;

                SystemUtil.showFailureDialog(context, o1);
            }
        });
    }

    /**
     * Claims the task on the server. On success, it shows a credit dialog when the response has a
     * payload and updates the badge. It then confirms with a toast, closes the progress dialog,
     * removes the task from the list and redraws the rows.
     */
    private void occupyTask(final Task task) {
        progressDialog = SystemUtil.showCircleProgress(context);
        APIPaotuiRequest.occupy(context, task.getPt_id(), new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onSuccess(Object o, Object o1) {
                if (o1 != null) {
                    JSONObject object = (JSONObject) o1;
                    JSONObject creditObj = object.optJSONObject("credit");
                    CreditUtil.showCreditDialog(context, creditObj);
                }

                // A visible badge is incremented, so "3" becomes "4". A GONE badge is set to "1"
                // and shown. An INVISIBLE badge is left as it is.
                if (badgeView != null && badgeView.getVisibility() == View.VISIBLE) {
                    int value = Integer.valueOf(badgeView.getText().toString());
                    value += 1;
                    badgeView.setText(String.valueOf(value));
                } else if (badgeView != null && badgeView.getVisibility() == View.GONE) {
                    badgeView.setText("1");
                    badgeView.setVisibility(View.VISIBLE);
                }
                SystemUtil.showToast(context, context.getString(R.string.occupyTaskOk));

                progressDialog.dismiss();
                progressDialog = null;

                // List.remove(Object) drops the first element equal to this task.
                // notifyDataSetChanged redraws every row, not just the removed position.
                tasks.remove(task);
                RunListAdapter.this.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Object o, Object o1) {
                progressDialog.dismiss();
                progressDialog = null;

                SystemUtil.showFailureDialog(context, o1);
            }
        });
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tvTitleRunMain)
        TextView tvTitle;
        @Bind(R.id.tvAddressRunMain)
        TextView tvAddress;
        @Bind(R.id.tvAuthorRunMain)
        TextView tvAuthor;
        @Bind(R.id.tvTimeRunMain)
        TextView tvTime;
        @Bind(R.id.tvFeeRunMain)
        TextView tvFee;
        @Bind(R.id.tvTaskStatus)
        TextView tvTaskStatus;
        @Bind(R.id.ivHeadRunMain)
        SimpleDraweeView ivHead;
        View rootView;

        /**
         * rootView keeps the whole row so the row click can be attached to it; ButterKnife.bind
         * then fills the annotated view fields from the same row view.
         */
        ItemViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            ButterKnife.bind(this, itemView);
        }
    }
}
