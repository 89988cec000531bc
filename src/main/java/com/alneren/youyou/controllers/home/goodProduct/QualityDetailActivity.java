/*
 * Shows one column as a vertical list: a header picture, then for each entry a title, its pictures
 * and a buy prompt, along with view and comment counts, a share popup and a link to comments.
 * onCreate wires the views and the adapter, then loadDetail fetches the column and flattens it
 * into itemModels plus a parallel goodsUrls list, index for index. The adapter, the item
 * decoration and the row click handlers all read those two lists, so a row's position also indexes
 * its goods link. The column id comes from bindParam, and the title, content, picture and share
 * link filled on load feed the share action.
 */
package com.alneren.youyou.controllers.home.goodProduct;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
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
import com.alneren.youyou.controllers.base.WrapContentLinearLayoutManager;
import com.alneren.youyou.controllers.base.YCBaseFragmentActivity;
import com.alneren.youyou.controllers.base.view.loadmore.ICRecyclerAdapter;
import com.alneren.youyou.controllers.base.view.loadmore.ICRecyclerView;
import com.alneren.youyou.models.base.ICGson;
import com.alneren.youyou.models.base.ListItemModel;
import com.alneren.youyou.models.home.QualityDetail;
import com.alneren.youyou.service.APIQualityRequest;
import com.alneren.youyou.service.ICHttpManager;
import com.alneren.youyou.share.SharePopupWindow;
import com.alneren.youyou.utils.ShareUtil;
import com.alneren.youyou.utils.SystemUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class QualityDetailActivity extends YCBaseFragmentActivity implements SharePopupWindow.ShareCallback {

    @Bind (R.id.recycler_view)
    ICRecyclerView recyclerView;
    
    @Bind(R.id.tool_bar)
    Toolbar toolbar;
    
    @Bind(R.id.tvBrowseCount)
    TextView tvBrowseCount;
    @Bind(R.id.tvCommentCount)
    TextView tvCommentCount;
    
    @Bind(R.id.lyShare)
    View lyShare;
    
    @Bind({R.id.lyComment})
    View lyComment;
    /**
     * Raw column object from the last successful load; null until then.
     */
    private JSONObject column;

    /**
     * Column whose detail is fetched and whose comments are opened; set in bindParam from saved
     * state or a deep-link query parameter.
     */
    private String columnId;
    
    /**
     * Toolbar title restored from saved state; replaced by the loaded column title once the fetch
     * succeeds.
     */
    private String columnTitle;
    
    /**
     * Share fields copied from the column on load; they stay null if sharing is chosen before a
     * successful fetch.
     */
    private String shareUrl;
    private String title;
    private String content;
    private String pic;
    
    /**
     * Rows in display order, each holding a view-type ordinal and its data; goodsUrls must keep
     * the same length and order, because one position indexes both lists.
     */
    private List<ListItemModel> itemModels = new ArrayList<>();
    private List<String> goodsUrls = new ArrayList<>();

    /**
     * Opens a row's goods link; null or empty links, such as the header's placeholder entry, are
     * ignored.
     */
    private void onGoodsClicked(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        SystemUtil.openUrl(mContext, url);
    }

    /**
     * Forwards the chosen share target together with the column's share link, title, content and
     * picture taken from the last load.
     */
    @Override
    public void onSelectedShareItem(SharePopupWindow sharePopUpWindow, int position) {
        ShareUtil.shareToSocial(mContext,sharePopUpWindow,position,shareUrl, this.title, this.content, this.pic, 4);
    }

    /**
     * Turns itemModels into rows of four kinds, picking the holder from the view-type ordinal and
     * sizing image rows once their width is known.
     */
    public class QualityDetailAdapter extends ICRecyclerAdapter{

        /**
         * 顶部图片高度
         */
        private int headImageHeight;

        /**
         *大图宽度
         */
        private int bigImageWidth;
        
        /**
         * Row type is the ordinal stored in the model, so it matches an ItemViewType constant set
         * in loadDetail.
         */
        @Override
        public int getBasicItemViewType(int position) {
            return itemModels.get(position).getViewType();
        }

        @Override
        public int getBasicItemCount() {
            return itemModels.size();
        }

        /**
         * Head and big-image rows share the single-picture layout, with padding removed only for
         * the head; a type outside the four constants yields null.
         */
        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            if (viewType == ItemViewType.VIEW_TYPE_HEAD.ordinal()) {//头部视图
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_single_pic, parent, false);
                view.setPadding(0,0,0,0);
                return new HeadViewHolder(view);
            }else if(viewType == ItemViewType.VIEW_TYPE_TITLE.ordinal()){//标题视图
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_single_text, parent, false);
                return new TitleViewHolder(view);
            }else if(viewType == ItemViewType.VIEW_TYPE_BIG_IMG.ordinal()){//大图视图
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_single_pic, parent, false);
                return new BigImgViewHolder(view);
            }else if(viewType == ItemViewType.VIEW_TYPE_BUY.ordinal()){//购买提示视图
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_quality_buy, parent, false);
                return new BuyViewHolder(view);
            }
            return null;
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Positions past the end of itemModels are ignored rather than indexing out of range.
            if (position >= itemModels.size()) {
                return;
            }
            ListItemModel listItemModel = itemModels.get(position);
            // Data is the picture URL for the head, the entry's content text for titles, a picture
            // URL for big images and the whole QualityDetail for buy rows, matching what
            // loadDetail stored.
            Object data = listItemModel.getData();
            if (holder instanceof HeadViewHolder) {
                final HeadViewHolder headHolder = (HeadViewHolder) holder;
                //动态更新头部视图高度为宽度的一半
                if (headImageHeight == 0) {
                    // Height is set from the laid-out width on the first pre-draw, e.g. width 1080
                    // gives height 540; the result is kept in headImageHeight so later binds skip
                    // the listener.
                    headHolder.image.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            headImageHeight = headHolder.image.getWidth() / 2;
                            headHolder.image.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headImageHeight));
                            // 移除监听
                            headHolder.image.getViewTreeObserver().removeOnPreDrawListener(this);
                            // Returning false cancels this draw pass so the frame is redrawn with
                            // the new layout params; the listener was removed just above, so it
                            // runs only once.
                            return false;
                        }
                    });
                    
                }
                // String.valueOf turns a null picture into the text null rather than throwing.
                headHolder.image.setImageURI(Uri.parse(String.valueOf(data)));
                
            }else if(holder instanceof TitleViewHolder){
                TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
                titleViewHolder.title.setText(String.valueOf(data));
            }else if(holder instanceof BigImgViewHolder){//大图视图
                final BigImgViewHolder bigImgHolder = (BigImgViewHolder) holder;
                //动态更新大图视图高度为宽度
                if (bigImageWidth == 0) {
                    // The first big image measures its width and makes itself square, e.g. 720
                    // wide becomes 720 tall; that width is kept for every later big image.
                    bigImgHolder.image.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            bigImageWidth = bigImgHolder.image.getWidth();
                            bigImgHolder.image.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bigImageWidth));

                            // 移除监听
                            bigImgHolder.image.getViewTreeObserver().removeOnPreDrawListener(this);
                            return false;
                        }
                    });
                }else{
                    // Later binds reuse the cached width at once, so recycled holders are square
                    // without waiting for a draw.
                    bigImgHolder.image.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bigImageWidth));
                }
                
                bigImgHolder.image.setImageURI(Uri.parse(String.valueOf(data)));
            }else if(holder instanceof BuyViewHolder){//购买提示视图
                BuyViewHolder buyViewHolder = (BuyViewHolder) holder;
                // Buy rows always carry a QualityDetail in loadDetail, so this cast holds for the
                // models built there.
                QualityDetail qualityDetail = (QualityDetail) data;
                // Divider starts visible and is hidden below by two checks, since a recycled
                // holder may still carry a hidden state from another row.
                buyViewHolder.ivLine.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(qualityDetail.getHighlighted_text())) {
                    buyViewHolder.tvLightText.setVisibility(View.GONE);
                }else{
                    buyViewHolder.tvLightText.setVisibility(View.VISIBLE);
                    buyViewHolder.tvLightText.setText(qualityDetail.getHighlighted_text());
                }
                
                if (TextUtils.isEmpty(qualityDetail.getNormal_text())) {
                    buyViewHolder.tvDarkText.setVisibility(View.GONE);
                }else{
                    buyViewHolder.tvDarkText.setVisibility(View.VISIBLE);
                    buyViewHolder.tvDarkText.setText(qualityDetail.getNormal_text());
                }
                // Buy label and cart icon appear only when this row's entry in goodsUrls is
                // non-empty.
                buyViewHolder.tvBuy.setVisibility(TextUtils.isEmpty(goodsUrls.get(position)) ? View.GONE : View.VISIBLE);
                buyViewHolder.ivCart.setVisibility(TextUtils.isEmpty(goodsUrls.get(position)) ? View.GONE : View.VISIBLE);

                // Divider shows only when highlighted text exists and either normal text or a
                // goods link also exists; e.g. highlighted text with empty normal text and an
                // empty link hides it.
                if (TextUtils.isEmpty(qualityDetail.getHighlighted_text())) {
                    buyViewHolder.ivLine.setVisibility(View.GONE);
                }
                
                if (TextUtils.isEmpty(qualityDetail.getNormal_text()) && TextUtils.isEmpty(goodsUrls.get(position))) {
                    buyViewHolder.ivLine.setVisibility(View.GONE);
                }
                
            }
            
            
        }

        /**
         * Header picture row; it sets no click handler, in line with its empty entry in goodsUrls.
         */
        class HeadViewHolder extends RecyclerView.ViewHolder{
            @Bind(R.id.image)
            SimpleDraweeView image;
            
            HeadViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this,itemView);
            }
        }
        
        class TitleViewHolder extends RecyclerView.ViewHolder{
            @Bind(R.id.title)
            TextView title;
            
            TitleViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this,itemView);
                // A click disables the row while the goods link is opened, then enables it again;
                // at NO_POSITION, when the holder has no adapter position, it only re-enables.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        v.setEnabled(false);
                        int position = getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) {
                            v.setEnabled(true);
                            return;
                        }
                        // Adapter position indexes goodsUrls directly, which relies on that list
                        // staying aligned with itemModels.
                        String goodsUrl = goodsUrls.get(position);
                        onGoodsClicked(goodsUrl);
                        v.setEnabled(true);
                    }
                });
            }
        }

        class BigImgViewHolder extends RecyclerView.ViewHolder{
            @Bind(R.id.image)
            SimpleDraweeView image;
            
            BigImgViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this,itemView);
                // Same click handling as the title row, using the goods link of the entry this
                // picture belongs to.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        v.setEnabled(false);
                        int position = getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) {
                            v.setEnabled(true);
                            return;
                        }
                        String goodsUrl = goodsUrls.get(position);
                        onGoodsClicked(goodsUrl);
                        v.setEnabled(true);
                    }
                });
            }
        }
        
        /**
         * Buy-prompt row with highlighted and normal text, a buy label, a cart icon and a divider,
         * all shown or hidden per entry in onBindItemViewHolder.
         */
        class BuyViewHolder extends RecyclerView.ViewHolder{
            @Bind(R.id.tvLightText)
            TextView tvLightText;
            @Bind(R.id.tvDarkText)
            TextView tvDarkText;
            @Bind(R.id.tvBuy)
            TextView tvBuy;
            @Bind(R.id.ivCart)
            View ivCart;
            @Bind(R.id.ivLine)
            View ivLine;
            
            BuyViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this,itemView);
                
                // The whole row opens the entry's goods link, with the same disable, position
                // check and re-enable as the other rows.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        v.setEnabled(false);
                        int position = getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) {
                            v.setEnabled(true);
                            return;
                        }
                        String goodsUrl = goodsUrls.get(position);
                        onGoodsClicked(goodsUrl);
                        v.setEnabled(true);
                    }
                });
            }
        }
    }

    /**
     * Adds space above each title row, separating one entry from the previous one; every other row
     * gets no offset.
     */
    public class QualityItemDecoration extends RecyclerView.ItemDecoration {

        /**
         * 标题距离上一项的距离
         */
        private int topMargin;

        QualityItemDecoration(int topMargin) {
            this.topMargin = topMargin;
        }


        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            // All four sides are reset so that only the title rule below sets an offset.
            outRect.top = 0;
            outRect.left = 0;
            outRect.right = 0;
            outRect.bottom = 0;

            // Layout position is range-checked before indexing itemModels, as it can be
            // NO_POSITION, which is -1.
            int position = parent.getChildLayoutPosition(view);

            if (position >= 0 && position < itemModels.size() && itemModels.get(position).getViewType() == ItemViewType.VIEW_TYPE_TITLE.ordinal()) {
                outRect.top = topMargin;
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the layout is set and bound before the toolbar and list are touched, and
        // the adapter, layout manager and decoration are in place before loadDetail fills the
        // lists.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quality_detail);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        if (getSupportActionBar()!= null) {
            // Shows the saved column title until loadDetail replaces it.
            getSupportActionBar().setTitle(columnTitle);
        }
        recyclerView.setAdapter(new QualityDetailAdapter());
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(mContext));
        // Space above title rows is the margin_8dp dimension truncated to whole pixels.
        recyclerView.addItemDecoration(new QualityItemDecoration((int) getResources().getDimension(R.dimen.margin_8dp)));
        
        lyShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Popup lists the store_share_items entries and reports the choice back through
                // onSelectedShareItem on this activity.
                SharePopupWindow sharePopUpWindow = new SharePopupWindow(mContext, getString(R.string.share_window_title), getResources().getIntArray(R.array.store_share_items), false, QualityDetailActivity.this,null);
                sharePopUpWindow.show(findViewById(android.R.id.content));
            }
        });
        
        lyComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the comment list for this column, asking for a result under the
                // QUALITY_COMMENT ordinal as request code.
                QualityCommentActivity.startInstanceFromAc(mContext, columnId,Constants.RequestCodes.QUALITY_COMMENT.ordinal());
            }
        });
        
        loadDetail();
    }

    /**
     * Fetches the column by columnId behind a progress dialog, which both callbacks close first.
     */
    private void loadDetail() {
        final ProgressDialog progressDialog = SystemUtil.showMtrlProgress(mContext);
        APIQualityRequest.fetchQualityDetail(mContext, columnId, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onSuccess(Object flag, Object response) {
                SystemUtil.closeDialog(mContext, progressDialog);
                // A null response keeps the existing lists and only refreshes the list view.
                if (response == null) {
                    recyclerView.getAdapter().notifyDataSetChanged();
                    return;
                }
                
                JSONObject jsonObject = (JSONObject) response;
                // Counts, title, share fields and the header picture all come from this column
                // object.
                column = jsonObject.optJSONObject("column");

                String viewCount = column.optString("view_count");
                String commentCount = column.optString("comment_count");
                
                tvBrowseCount.setText(viewCount);
                // Shows the count only when it is a real number, e.g. comment_count 0 or missing
                // shows the comment label, while 12 shows 12.
                tvCommentCount.setText(TextUtils.isEmpty(commentCount) || commentCount.equals("0") ? getString(R.string.comment) : commentCount);
                
                title = column.optString("title");
                if (getSupportActionBar()!= null) {
                    // The loaded title replaces whatever title the toolbar showed before.
                    getSupportActionBar().setTitle(title);
                }
                content = column.optString("content");
                shareUrl = column.optString("share_url");
                pic = column.optString("pic");

                JSONArray jsonArray = jsonObject.optJSONArray("items");
                
                // Gson parses the items array into QualityDetail objects through a TypeToken,
                // since a generic list type cannot be passed as a plain class.
                List<QualityDetail> qualityDetails = (List<QualityDetail>) ICGson.getInstance().fromJson(jsonArray.toString(), new TypeToken<List<QualityDetail>>() {
                }.getType());

                // Both lists are cleared together before rebuilding, so a reload never duplicates
                // rows and their lengths stay equal.
                itemModels.clear();
                goodsUrls.clear();
                
                // Header row gets an empty goods link so index 0 lines up in both lists.
                itemModels.add(new ListItemModel(ItemViewType.VIEW_TYPE_HEAD.ordinal(), column.optString("pic")));
                goodsUrls.add("");
                
                // Each entry adds a title, one row per picture, then a buy row, each paired with
                // the entry's goods link; e.g. one entry with 2 pictures gives 5 rows in all,
                // head, title, two images and buy, with goodsUrls holding an empty string and then
                // the link four times.
                for (QualityDetail qualityDetail : qualityDetails) {
                    itemModels.add(new ListItemModel(ItemViewType.VIEW_TYPE_TITLE.ordinal(), qualityDetail.getContent()));
                    goodsUrls.add(qualityDetail.getGoods_url());
                    
                    for (String pic : qualityDetail.getPics()) {
                        itemModels.add(new ListItemModel(ItemViewType.VIEW_TYPE_BIG_IMG.ordinal(), pic));
                        goodsUrls.add(qualityDetail.getGoods_url());
                    }
                    itemModels.add(new ListItemModel(ItemViewType.VIEW_TYPE_BUY.ordinal(), qualityDetail));
                    goodsUrls.add(qualityDetail.getGoods_url());
                }
                
                recyclerView.getAdapter().notifyDataSetChanged();
            }

            @Override
            public void onFailure(Object flag, Object error) {
                // Failure closes the dialog and shows the error; the lists keep whatever they held
                // before.
                SystemUtil.closeDialog(mContext, progressDialog);
                SystemUtil.showFailureDialog(mContext, error);
            }
        });
    }

    /**
     * Ordinals serve as the adapter's view-type ints in loadDetail, in holder dispatch and in the
     * decoration, so these stay consistent as long as every use goes through ordinal.
     */
    enum ItemViewType{
        /**
         * 头部视图
         */
        VIEW_TYPE_HEAD,
        /**
         * 标题视图
         */
        VIEW_TYPE_TITLE,
        /**
         * 大图视图
         */
        VIEW_TYPE_BIG_IMG,
        /**
         * 购买视图
         */
        VIEW_TYPE_BUY
    }


    /**
     * Starts the screen with column_id and title extras, the same keys bindParam reads from saved
     * state.
     */
    public static void startInstance(Context context,String columnId,String title, Integer requestCode) {
        Intent intent = new Intent(context,QualityDetailActivity.class);
        intent.putExtra("column_id",columnId);
        intent.putExtra("title",title);
        // A non-null request code requires context to be an Activity, because it is cast to start
        // for a result.
        if (requestCode != null) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        }else{
            context.startActivity(intent);
        }
    }

    @Override
    protected void bindParam(Bundle savedInstanceState) {
        // Saved state restores the id and the title under the keys column_id and title.
        if (savedInstanceState != null) {
            columnId = savedInstanceState.getString("column_id");
            columnTitle = savedInstanceState.getString("title");
        }
        
        // A deep link with host qualityColumnDetail replaces the id with its column_id query
        // parameter when that parameter is present.
        Uri uri = getIntent().getData();

        if (uri != null) {
            String host = uri.getHost();
            if (host.equals("qualityColumnDetail")) {

                if (uri.getQueryParameter("column_id") != null) {
                    columnId = uri.getQueryParameter("column_id");
                }

            }
        }
    }
}
