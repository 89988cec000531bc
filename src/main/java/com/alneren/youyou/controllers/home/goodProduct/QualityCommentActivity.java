/*
 * Shows a paged, pull-to-refresh list of comments for one column and lets a logged-in user like,
 * delete or reply to them. onCreate binds the views, initViews wires the adapter and the refresh
 * and load-more handlers, and loadComments fetches a page at an offset and merges it into the
 * shared comments list that the adapter reads. Like, delete and reply actions change that same
 * list and then notify the adapter. New comments and replies are written in CreateCommentActivity,
 * and its OK result comes back through onActivityResult, which reloads from the first page.
 */
package com.alneren.youyou.controllers.home.goodProduct;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alneren.youyou.Constants;
import com.alneren.youyou.R;
import com.alneren.youyou.controllers.base.WrapContentLinearLayoutManager;
import com.alneren.youyou.controllers.base.YCBaseFragmentActivity;
import com.alneren.youyou.controllers.base.view.decoration.DividerItemDecoration;
import com.alneren.youyou.controllers.base.view.loadmore.ICRecyclerAdapter;
import com.alneren.youyou.controllers.base.view.loadmore.ICRecyclerView;
import com.alneren.youyou.controllers.home.secondhand.PicPreviewActivity;
import com.alneren.youyou.controllers.usercenter.LoginActivity;
import com.alneren.youyou.models.Member;
import com.alneren.youyou.models.QualityComment;
import com.alneren.youyou.models.base.ICGson;
import com.alneren.youyou.models.user.User;
import com.alneren.youyou.service.APIQualityRequest;
import com.alneren.youyou.service.ICHttpManager;
import com.alneren.youyou.utils.PictureUtil;
import com.alneren.youyou.utils.SystemUtil;
import com.wx.goodview.GoodView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class QualityCommentActivity extends YCBaseFragmentActivity {

    @Bind(R.id.tool_bar)
    Toolbar toolbar;
    @Bind(R.id.recycler_view)
    ICRecyclerView recyclerView;
    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.empty_view)
    TextView emptyView;
    @Bind(R.id.lyGoComment)
    View lyGoComment;

    /**
     * Backing list for the adapter; each load, delete and like callback changes it and then
     * notifies the adapter.
     */
    private List<QualityComment> comments = new ArrayList<>();
    /**
     * Set before each loadComments call: true restarts at offset 0, false appends after the
     * current size.
     */
    private boolean isRefresh;
    /**
     * total_count from the last successful page, compared with comments.size() to choose the
     * load-more or no-more-data footer.
     */
    private int totalCount;
    /**
     * Column key sent with the fetch, delete and create-comment calls; bindParam fills it from
     * saved state or from the opening uri.
     */
    private String columnId;
    /**
     * Offset of the latest request. Each callback reads its own copy to tell the first page (0)
     * from later pages.
     */
    int offset;

    /**
     * Views must be bound before initViews uses them, and the adapter must be set before
     * loadComments' callback notifies it.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quality_comment);
        ButterKnife.bind(this);
        initViews();
        loadComments();
    }

    /**
     * When requestCode is non-null the context is cast to Activity, so passing a non-Activity
     * context with a request code throws ClassCastException.
     */
    public static void startInstanceFromAc(Context context, String columnId, Integer requestCode) {
        Intent intent = new Intent(context, QualityCommentActivity.class);
        intent.putExtra("column_id", columnId);
        if (requestCode != null) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * A uri whose host is qualityColumnComments overrides any column id restored from saved state,
     * because it is read second.
     */
    @Override protected void bindParam(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            columnId = savedInstanceState.getString("column_id");
        }

        //将外部通过uri传入的参数赋值
        Uri uri = getIntent().getData();
        if (uri != null && uri.getHost().equals("qualityColumnComments")) {
            columnId = uri.getQueryParameter("column_id");
        }
    }

    /**
     * Only the create-comment result is handled; it reloads from offset 0 so the new comment shows
     * up.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Constants.RequestCodes.CREATE_COMMENT.ordinal() && resultCode == Activity.RESULT_OK) {
            isRefresh = true;
            loadComments();
        }
    }

    private void loadComments() {
        // The blocking dialog appears only while the list is empty, so refreshes and load-more
        // rely on the list's own indicators.
        ProgressDialog progressDialog = comments.size() == 0 ? SystemUtil.showMtrlProgress(mContext) : null;
        // For example, with 20 comments loaded, load-more requests offset 20 and a refresh
        // requests offset 0.
        offset = isRefresh ? 0 : comments.size();
        // The callback reads this copy, so a later call that changes the offset field does not
        // alter how this response is applied.
        final int requestOffset = offset;
        APIQualityRequest.fetchCommentList(mContext, offset, columnId, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override public void onSuccess(Object tag, Object jsonObject) {
                SystemUtil.closeDialog(QualityCommentActivity.this, progressDialog);
                swipeRefreshLayout.setRefreshing(false);
                // A null response on the first page empties the list and shows the empty view; on
                // a later page the loaded items are kept.
                if (jsonObject == null && requestOffset == 0) {
                    comments.clear();
                    recyclerView.showEmptyView(true);
                    recyclerView.getAdapter().notifyDataSetChanged();
                    return;
                } else if (jsonObject == null) {
                    recyclerView.getAdapter().notifyDataSetChanged();
                    return;
                }

                JSONObject resp = ((JSONObject) jsonObject);
                // A response without a comments array is handled the same way as a null response.
                if (resp.optJSONArray("comments") == null && requestOffset == 0) {
                    comments.clear();
                    recyclerView.showEmptyView(true);
                    recyclerView.getAdapter().notifyDataSetChanged();
                    return;
                } else if (resp.optJSONArray("comments") == null) {
                    recyclerView.getAdapter().notifyDataSetChanged();
                    return;
                }

                // optInt yields 0 when total_count is absent, which makes the size check below
                // always choose the no-more-data footer.
                totalCount = resp.optInt("total_count");
                JSONArray jsonArray = resp.optJSONArray("comments");
                List<QualityComment> list = ICGson.getInstance().fromJson(jsonArray.toString(), new TypeToken<List<QualityComment>>() {
                }.getType());
                // Clearing only on the first page lets a refresh replace the list while load-more
                // appends to it.
                if (requestOffset == 0) {
                    comments.clear();
                }
                comments.addAll(list);
                recyclerView.getAdapter().notifyDataSetChanged();
                // For example, with total_count 45, 40 loaded items show the load-more footer and
                // 45 show no-more-data.
                if (comments.size() >= totalCount) {
                    recyclerView.showNoMoreData();
                } else {
                    recyclerView.showLoadMore();
                }
            }

            // On failure the list is left as it was; only the dialog and the refresh spinner are
            // dismissed before the error is shown.
            @Override public void onFailure(Object tag, Object error) {
                SystemUtil.closeDialog(QualityCommentActivity.this, progressDialog);
                swipeRefreshLayout.setRefreshing(false);
                SystemUtil.showFailureDialog(mContext, error);
            }
        });
    }

    private void initViews() {
        setSupportActionBar(toolbar);

        recyclerView.setAdapter(new QualityCommentsAdapter());
        // Vertical scrolling is disabled while the swipe layout is refreshing, so the list cannot
        // be scrolled while its contents are about to be replaced.
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(mContext) {
            @Override public boolean canScrollVertically() {
                return !swipeRefreshLayout.isRefreshing();
            }
        });
        recyclerView.addItemDecoration(new DividerItemDecoration(mContext, 1, false, false));
        recyclerView.setEmptyView(emptyView);
        recyclerView.setSwipeRefreshLayout(swipeRefreshLayout);
        recyclerView.setEnableLoadMore(true);
        // Both handlers wait 500 ms and set isRefresh inside the runnable, immediately before
        // loadComments, so the flag matches the call that reads it.
        recyclerView.setActionHandler(new ICRecyclerView.RecyclerActionHandler() {
            @Override public void onRefresh() {
                super.onRefresh();
                recyclerView.postDelayed(new Runnable() {
                    @Override public void run() {
                        isRefresh = true;
                        loadComments();
                    }
                }, 500);
            }

            @Override public void onLoadMore() {
                super.onLoadMore();
                recyclerView.postDelayed(new Runnable() {
                    @Override public void run() {
                        isRefresh = false;
                        loadComments();
                    }
                }, 500);
            }
        });

        // Posting requires login; the CREATE_COMMENT request code routes the result back to
        // onActivityResult. Comment id 0 and a null nickname are passed where a reply would supply
        // them.
        lyGoComment.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (Member.getInstance(mContext).isLogin()) {
                    CreateCommentActivity.startInstanceFromAc(mContext, columnId, 0, null, Constants.RequestCodes.CREATE_COMMENT.ordinal());
                } else {
                    gotoLogin();
                }
            }
        });
    }

    private void gotoLogin() {
        LoginActivity.startInstance(mContext, null, 0, null);
    }

    /**
     * Opens the picture viewer at the tapped index; onActivityResult ignores this request code, so
     * nothing from the viewer is processed.
     */
    private void previewPics(int index, ArrayList<String> imgUrls) {
        Intent intent = new Intent(mContext, PicPreviewActivity.class);
        intent.putStringArrayListExtra("picList", imgUrls);
        intent.putExtra("index", index);
        startActivityForResult(intent, 1007);
    }

    /**
     * On success the comment is removed by index, so position must still point at the same comment
     * when the response arrives.
     */
    private void deleteComment(int commentId, final int position) {
        ProgressDialog progressDialog = SystemUtil.showCircleProgress(mContext);
        APIQualityRequest.deleteComment(mContext, columnId, commentId, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override public void onSuccess(Object tag, Object jsonObject) {
                SystemUtil.closeDialog(QualityCommentActivity.this, progressDialog);
                comments.remove(position);
                recyclerView.getAdapter().notifyDataSetChanged();
            }

            @Override public void onFailure(Object tag, Object error) {
                SystemUtil.closeDialog(QualityCommentActivity.this, progressDialog);
                SystemUtil.showFailureDialog(mContext, error);
            }
        });
    }

    /**
     * The current like state is read before the request and sent with it; on success the count
     * comes from the server and the flag is flipped, while a null response leaves the item
     * unchanged.
     */
    private void toggleLike(final int position, final TextView likeView) {
        final QualityComment comment = comments.get(position);
        final boolean liked = comment.is_like();
        ProgressDialog progressDialog = SystemUtil.showCircleProgress(mContext);
        APIQualityRequest.setLike(mContext, comment.getComment_id(), liked, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override public void onSuccess(Object tag, Object jsonObject) {
                SystemUtil.closeDialog(QualityCommentActivity.this, progressDialog);
                if (jsonObject == null) {
                    return;
                }
                JSONObject object = ((JSONObject) jsonObject);
                comment.setLike_count(object.optInt("like_count"));
                comment.setIs_like(!liked);
                recyclerView.getAdapter().notifyItemChanged(position);

                // The +1 animation plays only when the comment goes from unliked to liked,
                // anchored on the given count view.
                if (!liked) {
                    GoodView goodView = new GoodView(mContext);
                    goodView.setTextInfo("+1", ContextCompat.getColor(mContext, R.color.color_primary), (int) getResources().getDimension(R.dimen.text_size_7sp));
                    goodView.show(likeView);
                }
            }

            @Override public void onFailure(Object tag, Object error) {
                SystemUtil.closeDialog(QualityCommentActivity.this, progressDialog);
                SystemUtil.showFailureDialog(mContext, error);
            }
        });
    }

    /**
     * Adapter
     */
    public class QualityCommentsAdapter extends ICRecyclerAdapter {

        /**
         * Measured once from the first bound row's image container; 0 means not yet measured, and
         * all later rows reuse the values.
         */
        private int contentWidth;
        private int imageSize;

        @Override public int getBasicItemCount() {
            return comments.size();
        }

        @Override public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_quality_comment, parent, false);
            return new ColumnViewHolder(view);
        }

        /**
         * All comment rows share the single view type 0.
         */
        @Override public int getBasicItemViewType(int position) {
            return 0;
        }

        @Override public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
            if (viewHolder instanceof ColumnViewHolder) {
                final ColumnViewHolder holder = (ColumnViewHolder) viewHolder;
                final QualityComment comment = comments.get(position);
                // Without a user, the avatar and name keep whatever an earlier bind of this
                // recycled holder set.
                if (comment.getUser() != null) {
                    PictureUtil.setImageUri(holder.ivHead, comment.getUser().getAvatar());
                    holder.tvName.setText(comment.getUser().getNickname());
                }
                holder.tvTime.setText(comment.getCreated_time());

                Drawable likeDrawable = comment.is_like() ?
                        ContextCompat.getDrawable(mContext, R.drawable.img_liked_check) :
                        ContextCompat.getDrawable(mContext, R.drawable.img_liked_gray);
                holder.ivLiked.setImageDrawable(likeDrawable);
                // A count of 0 shows empty text rather than "0".
                holder.tvLikedCount.setText(comment.getLike_count() > 0 ? String.valueOf(comment.getLike_count()) : "");
                holder.tvLikedCount.setTextColor(comment.is_like() ? getResources().getColor(R.color.color_primary) : getResources().getColor(R.color.text_color_hint));
                User reply_user = comment.getReply_user();
                // When the comment replies to a user with a nickname, the text is prefixed with a
                // reply marker, the nickname and a full-width colon; toDBC is applied in both
                // cases.
                String content = (reply_user != null && !TextUtils.isEmpty(reply_user.getNickname())) ?
                        SystemUtil.toDBC("回复" + reply_user.getNickname() + "：" + comment.getContent()) :
                        SystemUtil.toDBC(comment.getContent());

                holder.tvContent.setText(content);

                // The first row waits for a pre-draw pass to learn the container width. For
                // example, a width of 1080 px minus 48 px of margin gives 1032, so each thumbnail
                // is 206 px. Returning false skips that frame so that the images are laid out
                // before drawing.
                if (this.contentWidth != 0 && imageSize != 0) {
                    bindImages(holder, comment);
                } else {
                    holder.lyImgArray.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override public boolean onPreDraw() {
                            int pading = (int) getResources().getDimension(R.dimen.margin_16dp);
                            contentWidth = holder.lyImgArray.getWidth() - pading;
                            imageSize = contentWidth / 5;
                            holder.lyImgArray.getViewTreeObserver().removeOnPreDrawListener(this);
                            bindImages(holder, comment);
                            return false;
                        }
                    });
                }

                //like
                holder.tvLikedCount.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        v.setEnabled(false);
                        if (Member.getInstance(mContext).isLogin()) {
                            toggleLike(position, holder.tvLikedCount);
                        } else {
                            gotoLogin();
                        }
                        v.setEnabled(true);
                    }
                });

                holder.ivLiked.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        v.setEnabled(false);
                        if (Member.getInstance(mContext).isLogin()) {
                            toggleLike(position, holder.tvLikedCount);
                        } else {
                            gotoLogin();
                        }
                        v.setEnabled(true);
                    }
                });
            }
        }

        /**
         * The container is emptied first because holders are recycled. Each picture becomes a
         * square of imageSize with a 4dp right gap, except index 4, the fifth. The index is stored
         * as the tag so a tap opens the preview at that picture, and the thumbnail url is the
         * picture url followed by the comment's thumbnail suffix.
         */
        private void bindImages(ColumnViewHolder holder, QualityComment comment) {
            holder.lyImgArray.removeAllViews();
            final ArrayList<String> pics = comment.getPics();
            if (pics != null && pics.size() > 0) {
                holder.lyImgArray.setVisibility(View.VISIBLE);
                for (int i = 0; i < pics.size(); i++) {
                    View image = getLayoutInflater().inflate(R.layout.list_item_comment_img, null);
                    holder.lyImgArray.addView(image);
                    final ImageView imageView = (ImageView) image.findViewById(R.id.image);
                    final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(imageSize, imageSize);
                    if (i != 4) params.setMargins(0, 0, (int) getResources().getDimension(R.dimen.margin_4dp), 0);
                    imageView.setLayoutParams(params);
                    imageView.setTag(i);
                    ImageLoader.getInstance().displayImage(pics.get(i) + comment.getPic_thumbnail(), imageView);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override public void onClick(View v) {
                            previewPics((Integer) imageView.getTag(), pics);
                        }
                    });
                }
            } else {
                holder.lyImgArray.setVisibility(View.GONE);
            }
        }

        /**
         * A row tap sends logged-out users to login. On the viewer's own comment it asks for
         * confirmation and then deletes; on anyone else's it opens a reply to that comment.
         */
        class ColumnViewHolder extends RecyclerView.ViewHolder {
            @Bind(R.id.ivHead) SimpleDraweeView ivHead;
            @Bind(R.id.tvName) TextView tvName;
            @Bind(R.id.tvTime) TextView tvTime;
            @Bind(R.id.ivLiked) ImageView ivLiked;
            @Bind(R.id.tvLikedCount) TextView tvLikedCount;
            @Bind(R.id.tvContent) TextView tvContent;
            @Bind(R.id.lyImgArray) LinearLayout lyImgArray;

            ColumnViewHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        if (!Member.getInstance(mContext).isLogin()) {
                            gotoLogin();
                        } else {
                            int position = getAdapterPosition();
                            // NO_POSITION occurs when the holder is no longer tied to an adapter
                            // item, for example during removal, so the tap is ignored.
                            if (position == RecyclerView.NO_POSITION) {
                                return;
                            }
                            final QualityComment comment = comments.get(position);
                            // The author's id is a string and is parsed to an int before being
                            // compared with the logged-in member's id.
                            if (comment.getUser() != null && Integer.parseInt(comment.getUser().getUser_id()) == Member.getInstance(mContext).userId) {
                                SystemUtil.showMtrlDialogEvent(mContext, null, "是否删除评论？", "删除", new DialogInterface.OnClickListener() {
                                    @Override public void onClick(DialogInterface dialog, int which) {
                                        // The position is read again when the dialog is confirmed,
                                        // not taken from the tap.
                                        deleteComment(comment.getComment_id(), getAdapterPosition());
                                    }
                                });
                            } else {
                                CreateCommentActivity.startInstanceFromAc(mContext, columnId, comment.getComment_id(), comment.getUser() != null ? comment.getUser().getNickname() : null, Constants.RequestCodes.CREATE_COMMENT.ordinal());
                            }
                        }
                    }
                });
            }
        }
    }
}
