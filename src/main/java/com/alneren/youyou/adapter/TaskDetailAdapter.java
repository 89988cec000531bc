/*
 * Shows one task's detail screen as a RecyclerView of mixed items: the Task header, its record
 * timeline, ratings, a comment-button row marked by a String, and the current owner's info.
 * getBasicItemViewType picks a view type from each item's class and caches the Task it meets;
 * onCreateItemViewHolder inflates the layout and holder for that type; onBindItemViewHolder fills
 * it, reading author and status from the cached task and the signed-in user id from Member. Clicks
 * go to TaskDetailsActivity, to a RongIM private chat, or to a call confirmation that records the
 * number in phone for callPhone.
 */
package com.alneren.youyou.adapter;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatRatingBar;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.alneren.youyou.Constants;
import com.alneren.youyou.R;
import com.alneren.youyou.controllers.base.view.loadmore.ICRecyclerAdapter;
import com.alneren.youyou.controllers.paotui.PaoTuiMainFragment;
import com.alneren.youyou.controllers.paotui.TaskDetailsActivity;
import com.alneren.youyou.models.Member;
import com.alneren.youyou.models.run.Task;
import com.alneren.youyou.models.user.Address;
import com.alneren.youyou.utils.DateUtil;
import com.alneren.youyou.utils.SystemUtil;

import io.rong.imkit.RongIM;

import java.util.List;

public class TaskDetailAdapter extends ICRecyclerAdapter{
    /**
     * View type codes returned by getBasicItemViewType; 0 is left for unrecognised items, and
     * onCreateItemViewHolder returns null for it.
     */
    private final int headerViewType = 1;
    private final int recordViewType = 2;
    private final int commentViewType = 3;
    private final int commentBtnViewType = 4;
    private final int runnerInfoViewType = 5;
    private Context context;
    /**
     * items mixes Task, Task.Records, Task.Rank entries, marker Strings and Task.CurrentTaskOwner,
     * and a row's adapter position is its index here.
     */
    private List<Object> items;
    /**
     * task is assigned only by getBasicItemViewType when it meets a Task item, and every bind
     * reads it, so a Task item has to be typed before any row is bound.
     */
    private Task task;
    private TaskDetailsActivity activity;
    public TaskDetailAdapter(Context context, List<Object> list, TaskDetailsActivity activity){
        this.context = context;
        this.items = list;
        this.activity = activity;
    }
    /**
     * Swaps the list reference only; no change notification is sent here, so the caller must
     * refresh the RecyclerView for the new rows to show.
     */
    public void setData(List<Object> list) {
        this.items = list;
    }

    /**
     * Number saved when a call dialog is confirmed, before the permission check, so it survives an
     * early return; null until the first confirmation.
     */
    private String phone;
    /**
     * Dials the stored phone with no dialog or permission check of its own, using whatever number
     * the last confirmed dialog saved.
     */
    public void callPhone() {
        SystemUtil.callMobile(context, phone);
    }

    /**
     * Maps the item's runtime class to a view type. Rank.FromAuthor and Rank.FromUser share one
     * type, and a String counts only when it equals one of the two TaskDetailsActivity markers;
     * any other string falls to 0.
     */
    @Override
    public int getBasicItemViewType(int position) {
        Object obj = items.get(position);
        int type = 0;
        if (obj instanceof Task) {
            type = headerViewType;
            // Side effect: caches the header's Task for onBindItemViewHolder, and with several
            // Task items the last one typed wins.
            task = ((Task) obj);
        } else if (obj instanceof Task.Records) {
            type = recordViewType;
        } else if (obj instanceof Task.Rank.FromAuthor || obj instanceof Task.Rank.FromUser) {
            type = commentViewType;
        } else if (obj instanceof String) {
            if (obj.equals(TaskDetailsActivity.COMMENT_DOUBLE_NO) || obj.equals(TaskDetailsActivity.COMMENT_OTHERS_HAS)) {
                type = commentBtnViewType;
            }
        } else if (obj instanceof Task.CurrentTaskOwner) {
            type = runnerInfoViewType;
        }
        return type;
    }

    @Override
    public int getBasicItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int type) {
        if(type == headerViewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_run_details_header, parent, false);
            return new HeaderViewHolder(v);
        }
        else if(type == recordViewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_task_detail, parent, false);
            return new RecordHolder(v);
        }
        else if(type == commentViewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_pao_tui_comment, parent, false);
            return new CommentHolder(v);
        }
        else if(type == commentBtnViewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_pao_tui_comment_btn, parent, false);
            return new CommentBtnHolder(v);
        }
        else if(type == runnerInfoViewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_runner_info, parent, false);
            return new RunnerInfoHolder(v);
        }
        return null;
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Skips positions past the end of items, as can happen when setData supplies a shorter
        // list before the view is refreshed.
        if (position >= items.size()) return;
        Object obj = items.get(position);
        final Task.Author author = task.getAuthor();
        final int status = task.getStatus();
        final int user_id = Member.getInstance(context).userId;

        if(holder instanceof HeaderViewHolder){
            HeaderViewHolder h = (HeaderViewHolder) holder;
            final Address address = task.getAddress();
            final int ptId = task.getPt_id();
            final String ptOrderId = task.getPt_order_id();


            // When task.is_current_task_owner() is true, fee and status are hidden and the
            // author's chat and phone icons are offered instead; otherwise both icons are hidden.
            if (task.is_current_task_owner()) {
                h.tvFee.setVisibility(View.GONE);
                h.tvTaskStatus.setVisibility(View.GONE);

                h.ivChat.setVisibility(View.VISIBLE);
                h.ivChat.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RongIM.getInstance().startPrivateChat(context, String.valueOf(author.getUser_id()), author.getNickname());
                    }
                });

                h.ivPhone.setVisibility(TextUtils.isEmpty(author.getMobile()) ? View.GONE : View.VISIBLE);
                h.ivPhone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SystemUtil.showMtrlDialogEvent(context, null, "是否拨打" + author.getMobile(), null, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // phone is set before the permission check, so callPhone can still
                                // dial this number if hasPermissions returns false and the
                                // listener returns early.
                                phone = author.getMobile();
                                if (!SystemUtil.hasPermissions(context, new String[]{Manifest.permission.CALL_PHONE}, Constants.RequestCodes.ASK_CALL_PHONE.ordinal()))
                                    return;
                                SystemUtil.callMobile(context, phone);
                            }
                        });
                    }
                });
            } else {
                h.ivChat.setVisibility(View.GONE);
                h.ivPhone.setVisibility(View.GONE);
            }
            // Runs after the owner branch, so any visibility or state it sets on tvFee and
            // tvTaskStatus is applied after the GONE set above.
            PaoTuiMainFragment.setBtnEnable(context, status, author.getUser_id(), h.tvFee, h.tvTaskStatus);

            if(author.getAvatar() != null)
                h.ivHead.setImageURI(Uri.parse(author.getAvatar()));
            h.ivHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.fetchStatistics(author.getUser_id());
                }
            });
            // The secret link is shown to the author or the current task owner only when secret
            // content exists; with empty content its visibility is not touched here.
            if (!TextUtils.isEmpty(task.getSecret_content()))
                h.tvCheckSecret.setVisibility(author.getUser_id() == user_id || task.is_current_task_owner() ? View.VISIBLE : View.GONE);

            h.tvTaskStatus.setText(task.getStatus_desc());
            h.tvTitle.setText(task.getContent());
            h.tvAddress.setText(address.getAddress());
            h.tvAuthor.setText(author.getNickname());
            // create_time must hold a decimal number, because Long.parseLong throws
            // NumberFormatException otherwise; DateUtil.getShortTime formats the parsed value.
            h.tvTime.setText(DateUtil.getShortTime(Long.parseLong(task.getCreate_time())));
            h.tvFee.setText(String.valueOf(task.getFee()));
            h.tvAddress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            // status 1: someone else may take the task; status 0: the author still has to pay
            h.tvTaskStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only two combinations act: status 1 tapped by a non-author calls occupyTask,
                    // and status 0 tapped by the author calls fetchPayString with ptId and
                    // ptOrderId; every other case does nothing.
                    if (status == 1 && author.getUser_id() != user_id) {
                        activity.occupyTask(task);
                    } else if (status == 0 && author.getUser_id() == user_id) {
                        activity.fetchPayString(ptId, ptOrderId);
                    }
                }
            });
            h.tvCheckSecret.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the task field at click time, not at bind time, so the dialog shows
                    // the secret of whichever Task was cached last.
                    SystemUtil.showMtrlDialog(context, null, task.getSecret_content(), true);
                }
            });

        }else if(holder instanceof RecordHolder){
            final RecordHolder h = (RecordHolder) holder;
            final Task.Records records = (Task.Records)obj;

            String nickname = records.getNickname();
            String avatar = records.getAvatar();
            // An empty or null avatar clears the image with a null Uri, so a recycled row does not
            // keep the previous avatar.
            if (!TextUtils.isEmpty(avatar))
                h.ivHead.setImageURI(Uri.parse(avatar));
            else
                h.ivHead.setImageURI((Uri) null);

            h.tvTime.setText(records.getTime());
            if (!TextUtils.isEmpty(nickname)) {

                // Nickname and description are joined by two spaces and only the nickname gets
                // color_green_primary; e.g. nickname "ab" and description "xy" give "ab  xy" with
                // characters 0 and 1 coloured.
                String concat = nickname + "  " + records.getRecord_desc();
                SpannableStringBuilder ssb = new SpannableStringBuilder(concat);
                ssb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_green_primary)), 0, nickname.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                h.tvContent.setText(ssb);
            } else {
                h.tvContent.setText(records.getRecord_desc());
            }
            // The first record's connector line is painted white, and every later one
            // lighter_gray.
            if (records.isFirstItem())
                h.topLine.setBackgroundColor(ContextCompat.getColor(context, android.R.color.white));
            else
                h.topLine.setBackgroundColor(ContextCompat.getColor(context, R.color.lighter_gray));

            h.ivHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.fetchStatistics(records.getUser_id());
                }
            });

        } else if (holder instanceof CommentHolder) {
            CommentHolder h = (CommentHolder) holder;
            if (obj instanceof Task.Rank.FromAuthor) {
                Task.Rank.FromAuthor fromAuthor = (Task.Rank.FromAuthor) obj;
                h.tvCommentTo.setText(fromAuthor.getCommentTo());
                h.tvCommentContent.setText(fromAuthor.getComment());
                // numStars and rating are both set to the score, so the bar shows exactly that
                // many filled stars; e.g. score 3 draws three full stars and no empty ones.
                h.rtbComment.setNumStars(fromAuthor.getScore());
                h.rtbComment.setRating(fromAuthor.getScore());
            } else if (obj instanceof Task.Rank.FromUser) {
                Task.Rank.FromUser fromUser = (Task.Rank.FromUser) obj;
                h.tvCommentTo.setText(fromUser.getCommentTo());
                h.tvCommentContent.setText(fromUser.getComment());
                h.rtbComment.setNumStars(fromUser.getScore());
                h.rtbComment.setRating(fromUser.getScore());
            }
        } else if (holder instanceof CommentBtnHolder) {
            CommentBtnHolder h = (CommentBtnHolder) holder;
            // The marker string decides the hint: COMMENT_DOUBLE_NO hides it and
            // COMMENT_OTHERS_HAS shows it, while the button always opens the comment dialog.
            if (obj.equals(TaskDetailsActivity.COMMENT_DOUBLE_NO)) {
                h.tvCommentHint.setVisibility(View.GONE);
            } else if (obj.equals(TaskDetailsActivity.COMMENT_OTHERS_HAS)) {
                h.tvCommentHint.setVisibility(View.VISIBLE);
            }
            h.btnComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.showCommentDialog();
                }
            });

        } else if (holder instanceof RunnerInfoHolder) {
            RunnerInfoHolder h = (RunnerInfoHolder) holder;
            // obj is the CurrentTaskOwner, and its getPaotui() supplies the run count and average
            // score shown below.
            final Task.CurrentTaskOwner currentTaskOwner = (Task.CurrentTaskOwner) obj;
            Task.Author paotui = currentTaskOwner.getPaotui();
            h.ivHead.setImageURI(currentTaskOwner.getAvatar() == null ? null : Uri.parse(currentTaskOwner.getAvatar()));
            h.ivHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.fetchStatistics(currentTaskOwner.getUser_id());
                }
            });
            h.tvName.setText(currentTaskOwner.getNickname());
            // Label and value sit on two lines, and the yellow span starts one past the label to
            // skip the newline; e.g. times 12 gives 6 label characters, a newline and "12", so
            // indices 7 to 9 are coloured.
            String runTimes = "完成跑腿次数" + 
                    "\n" + paotui.getTimes();
            SpannableStringBuilder ssb = new SpannableStringBuilder(runTimes);
            ssb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.google_color_yellow)), "完成跑腿次数".length() + 1, runTimes.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            h.tvRunCount.setText(ssb);

            // Same scheme for the score: the 8-character label plus the newline put the span start
            // at 9, so an average shown as "4.5" colours indices 9 to 12.
            String userNum = "得分(满分5分)" +
                    "\n" + paotui.getAverage();
            SpannableStringBuilder ssb1 = new SpannableStringBuilder(userNum);
            ssb1.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.google_color_yellow)), "得分(满分5分)".length() + 1, userNum.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            h.tvUserNum.setText(ssb1);

            // As in the header, the phone icon is hidden when the owner has no mobile, and the
            // dialog flow stores phone before checking the CALL_PHONE permission.
            h.ivPhone.setVisibility(TextUtils.isEmpty(currentTaskOwner.getMobile()) ? View.GONE : View.VISIBLE);
            h.ivPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SystemUtil.showMtrlDialogEvent(context, null, "是否拨打" + currentTaskOwner.getMobile(), null, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            phone = currentTaskOwner.getMobile();
                            if (!SystemUtil.hasPermissions(context, new String[]{Manifest.permission.CALL_PHONE}, Constants.RequestCodes.ASK_CALL_PHONE.ordinal()))
                                return;
                            SystemUtil.callMobile(context, phone);
                        }
                    });
                }
            });
            // The chat icon has no visibility rule in this branch; it opens a RongIM chat with the
            // owner's user id and nickname.
            h.ivChat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RongIM.getInstance().startPrivateChat(context, String.valueOf(currentTaskOwner.getUser_id()), currentTaskOwner.getNickname());
                }
            });
        }
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.ivHeadRunMain) SimpleDraweeView ivHead;
        @Bind(R.id.ivPhone) View ivPhone;
        @Bind(R.id.ivChat) View ivChat;
        @Bind(R.id.tvTitleRunMain) TextView tvTitle;
        @Bind(R.id.tvAddressRunMain) TextView tvAddress;
        @Bind(R.id.tvAuthorRunMain) TextView tvAuthor;
        @Bind(R.id.tvTimeRunMain) TextView tvTime;
        @Bind(R.id.tvFeeRunMain) TextView tvFee;
        @Bind(R.id.tvTaskStatus) TextView tvTaskStatus;
        @Bind(R.id.tvCheckSecret) View tvCheckSecret;
        private View rootView;
        HeaderViewHolder(View v){
            super(v);
            rootView = v;
            ButterKnife.bind(this, v);
        }
    }

    class RecordHolder extends RecyclerView.ViewHolder{
        @Bind(R.id.ivHeadRunDetail) SimpleDraweeView ivHead;
        @Bind(R.id.tvContentTaskDetailItem) TextView tvContent;
        @Bind(R.id.tvTimeTaskDetailItem) TextView tvTime;
        @Bind(R.id.stubLineRunDetail) View topLine;
        private View rootView;
        RecordHolder(View v){
            super(v);
            rootView = v;
            ButterKnife.bind(this, v);
        }
    }

    class CommentHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tvCommentTo) TextView tvCommentTo;
        @Bind(R.id.rtbComment) AppCompatRatingBar rtbComment;
        @Bind(R.id.tvCommentContent) TextView tvCommentContent;
        private View rootView;
        CommentHolder(View v) {
            super(v);
            rootView = v;
            ButterKnife.bind(this, v);
        }
    }

    class CommentBtnHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tvCommentHint) View tvCommentHint;
        @Bind(R.id.btnComment) TextView btnComment;
        private View rootView;
        CommentBtnHolder(View v) {
            super(v);
            rootView = v;
            ButterKnife.bind(this, v);
        }
    }

    class RunnerInfoHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.ivHead) SimpleDraweeView ivHead;
        @Bind(R.id.tvName) TextView tvName;
        @Bind(R.id.tvRunCount) TextView tvRunCount;
        @Bind(R.id.tvUserNum) TextView tvUserNum;
        @Bind(R.id.ivPhone) ImageView ivPhone;
        @Bind(R.id.ivChat) ImageView ivChat;
        RunnerInfoHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

}
