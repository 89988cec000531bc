/*
 * Lets the user collect up to ten pictures in a four-column grid and upload the local ones.
 * picPaths is the shared state: the adapter draws one tile per entry plus a trailing add tile
 * while fewer than ten, and results from the picture selector and preview screens come back
 * through onActivityResult to replace, append or remove entries. Each change calls picItemChange
 * to redraw the grid. The release menu item sends every path containing "/storage" as a file and
 * writes the returned URLs back into the list in order.
 */
package com.alneren.youyou.controllers.home.goodProduct;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alneren.youyou.R;
import com.alneren.youyou.controllers.base.YCBaseFragmentActivity;
import com.alneren.youyou.controllers.base.viewholder.WrapContentGridLayoutManager;
import com.alneren.youyou.controllers.home.secondhand.PicPreviewActivity;
import com.alneren.youyou.service.APIPublicRequest;
import com.alneren.youyou.service.ICHttpManager;
import com.alneren.youyou.utils.PictureUtil;
import com.alneren.youyou.utils.SystemUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.json.JSONObject;

public class ImgUploadActivity extends YCBaseFragmentActivity {

    @Bind(R.id.edt_Pic_recycler_view)
    UltimateRecyclerView mRecyclerView;

    private AddPicAdapter addPicAdapter;

    /**
     * Entries containing "/storage" are treated as local files and are decoded from disk; any
     * other entry is loaded through ImageLoader as a URL.
     */
    private List<String> picPaths = new ArrayList<String>();
    /**
     * Set on every tile tap; onActivityResult compares it with the list size to choose between
     * replacing one entry and appending.
     */
    private int selectedIndex = 0;//选中的照片-下标

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_goods);
        ButterKnife.bind(this);

        // The layout manager must be in place before picItemChange creates the adapter and
        // attaches it to the recycler view.
        initRecyclerView();

        picItemChange();
    }

    private void initRecyclerView() {

        ButterKnife.bind(this);
        // Four columns; the height calculation in onBindViewHolder assumes the same four tiles per
        // row.
        final WrapContentGridLayoutManager layoutManager = new WrapContentGridLayoutManager(mContext, 4);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
    }

    /**
     * 上传图片
     */
    private void uploadPictures() {
        // Only local entries become File objects for the request; entries that are already URLs
        // are not sent again.
        final ArrayList<Object> list = new ArrayList<>();

        for (int i = 0; i < picPaths.size(); i++) {

            if (picPaths.get(i).contains("/storage")) {
                File file = new File(picPaths.get(i));
                list.add(file);
            }
        }
        //No images need to upload
        if (list.size() == 0)
            return;

        // The dialog is closed in both the success and the failure callback.
        final MaterialDialog progressDialog = SystemUtil.showMtrlProgress(mContext, null, "正在上传图片");
        APIPublicRequest.uploadPictures(mContext, list, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onSuccess(Object tag, Object payload) {
                SystemUtil.closeDialog(ImgUploadActivity.this, progressDialog);
                if (payload != null) {
                    JSONObject json = (JSONObject) payload;
                    // The "pics" object goes through splitPic, and its result is read by the
                    // string keys "0", "1" and so on.
                    JSONObject jsonObject = SystemUtil.splitPic(json.optJSONObject("pics"));
                    try {
                        // Each returned URL replaces the earliest entry that still contains
                        // "/storage", so replacements go in list order; e.g. [url, /storage/a,
                        // /storage/b] with keys "0" and "1" becomes [url, url0, url1]. Missing
                        // keys are skipped.
                        int length = jsonObject.length();
                        for (int i = 0; i < length; i++) {
                            String key = i + "";
                            if (jsonObject.has(key)) {
                                String url = jsonObject.optString(key);
                                for (int j = 0; j < picPaths.size(); j++) {
                                    if (picPaths.get(j).contains("/storage")) {
                                        picPaths.set(j, url);
                                        break;
                                    }
                                }
                            }
                        }

                    } catch (Exception e) {
                        // On a parse error the entries not yet replaced keep their local paths.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Object tag, Object error) {
                SystemUtil.closeDialog(ImgUploadActivity.this, progressDialog);
                // On failure picPaths is left unchanged, so releasing again re-sends the same
                // files.
                SystemUtil.showFailureToast(mContext, error);
            }
        });
    }

    /**
     * The first call creates and attaches the adapter; every later call makes the adapter rebind
     * all tiles from the current picPaths.
     */
    public void picItemChange() {
        if (addPicAdapter == null) {
            addPicAdapter = new AddPicAdapter();
            mRecyclerView.setAdapter(addPicAdapter);
        } else {
            addPicAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void bindParam(Bundle savedInstanceState) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Request 1114 comes from both the replace path and the add tile. Example with 3 pictures:
        // tapping tile 1 gives 2 <= 3, so index 1 is replaced by the first result; tapping the add
        // tile (index 3) gives 4 <= 3 false, so all results are appended.
        if (requestCode == 1114 && resultCode == RESULT_OK) {

            List<String> path = data.getStringArrayListExtra("select_result");
            if (selectedIndex + 1 <= picPaths.size()) {
                String p = path.get(0);
                picPaths.set(selectedIndex, p);
            } else {
                for (String p : path) {
                    picPaths.add(p);
                }
            }
            picItemChange();
        }
        if (requestCode == 1007 && resultCode == RESULT_OK) {
            // Request 1007 comes from openPicPreview; the preview returns the index of the picture
            // to drop.
            int index = data.getIntExtra("index", -1);
            picPaths.remove(index);
            picItemChange();
        }
    }

    private class AddPicAdapter extends UltimateViewAdapter {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent) {
            // Inflating with a null root drops the item's root layout params, so a full-width,
            // wrap-height size is set by hand.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_add_img, null);
            view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ViewHolder vh = new ViewHolder(view);
            // Holders are not reused, so each bind works on a freshly created tile.
            vh.setIsRecyclable(false);
            return vh;
        }

        @Override
        public int getAdapterItemCount() {

            // The extra slot is the add tile, e.g. 3 pictures give 4 tiles. At 10 pictures the
            // count stays 10 and no add tile is shown.
            return picPaths.size() != 10 ? picPaths.size() + 1 : 10;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.position = position;

            // Only tile 0 installs the listener; it reads that tile's measured image height and
            // sizes the whole grid from it.
            if (position == 0) {

                viewHolder.image.getViewTreeObserver().addOnPreDrawListener(
                        new ViewTreeObserver.OnPreDrawListener() {

                            @Override
                            public boolean onPreDraw() {
                                // The tag marks this image view as done, so the grid height is set
                                // once per view.
                                if (viewHolder.image.getTag() == null) {
                                    int h = viewHolder.image.getHeight();

                                    int count = ImgUploadActivity.this.picPaths.size() == 10 ?
                                            10 : ImgUploadActivity.this.picPaths.size() + 1;

                                    // The loop finds the largest i <= count with i = 4k + 1, and
                                    // i/4 + 1 is the row count. Example: count 6 stops at i = 5,
                                    // so h = (h + 10) * 2; with a 200 px image that gives 420.
                                    // Count 9 or 10 stops at i = 9, giving three rows.
                                    if (count > 4) {
                                        for (int i = count; i > 0; i--) {
                                            if ((i - 1) % 4 == 0) {
                                                h += 10;
                                                h *= (i / 4 + 1);
                                                break;
                                            }
                                        }
                                        mRecyclerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h));
                                    } else {
                                        h += 20;
                                        mRecyclerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h));
                                    }
                                    viewHolder.image.setTag(true);
                                }

                                // The listener removes itself after its first pre-draw, and
                                // returning true lets that frame draw.
                                viewHolder.image.getViewTreeObserver().removeOnPreDrawListener(this);
                                return true;
                            }
                        });
            }
            //Get the image path
            if (ImgUploadActivity.this.picPaths.size() - position != 0) {
                Object path = picPaths.get(position);
                if (path != null) {
                    viewHolder.deleteButton.setVisibility(View.VISIBLE);
                    if (String.valueOf(path).contains(getString(R.string.storage))) {
                        // Local files are decoded at a requested size of 150 by 150 rather than at
                        // full resolution.
                        Bitmap bitmap = PictureUtil.decodeSampledBitmapFromFd(String.valueOf(path), 150, 150);
                        viewHolder.image.setImageBitmap(bitmap);
                    } else {
                        ImageLoader.getInstance().displayImage((String) path, viewHolder.image);
                    }
                }
            }

            // position is captured at bind time; the removal triggers a rebind, so later taps see
            // the new positions.
            viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (picPaths.get(position) != null) {
                        picPaths.remove(position);
                    }
                    picItemChange();
                }
            });

            viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stored before the dialog or selector opens, so onActivityResult knows which
                    // tile started the request.
                    selectedIndex = position;
                    if (ImgUploadActivity.this.picPaths.size() - position != 0) {
                        new AlertDialog.Builder(mContext).setTitle("上传照片")
                                .setItems(R.array.choose_add_way_second, new DialogInterface.OnClickListener() {

                                    public void onClick(final DialogInterface dialog, final int which) {

                                        // The dialog's item 0 replaces this picture with one new
                                        // choice, and item 1 opens the preview.
                                        if (which == 0) {
                                            Intent takePhoto = new Intent(mContext, MultiImageSelectorActivity.class);
                                            takePhoto.putExtra("show_camera", true);
                                            takePhoto.putExtra("max_select_count", 1);//单选
                                            takePhoto.putExtra("select_count_mode", 1);
                                            startActivityForResult(takePhoto, 1114);
                                        } else if (which == 1) {
                                            openPicPreview(position);
                                        }

                                    }
                                })
                                .setNegativeButton(R.string.button_cancel, null)
                                .show();
                    } else {
                        Intent intent = new Intent(mContext, MultiImageSelectorActivity.class);
                        intent.putExtra("show_camera", true);
                        // On the add tile the selector is limited to the free slots, e.g. 7
                        // pictures allow 3 more.
                        intent.putExtra("max_select_count", 10 - picPaths.size());//选择数量
                        intent.putExtra("select_count_mode", 1);
                        startActivityForResult(intent, 1114);

                    }

                }
            });


        }

        /**
         * Holds the tile's root view (the tap target), its image and its delete button.
         */
        protected class ViewHolder extends UltimateRecyclerviewViewHolder {

            ImageView image;
            View rootView;
            View deleteButton;


            protected ViewHolder(View itemView) {
                super(itemView);
                rootView = itemView;
                image = (ImageView) itemView.findViewById(R.id.ivAddImgItem);
                deleteButton = itemView.findViewById(R.id.imgDelete);

            }


        }

        /**
         * The preview gets the whole list and the tapped index under request 1007, so a removal it
         * reports is applied in onActivityResult.
         */
        private void openPicPreview(int position) {
            Intent intent = new Intent(mContext, PicPreviewActivity.class);
            // picPaths is created as an ArrayList, so this cast holds.
            ArrayList<String> list = (ArrayList<String>) picPaths;
            intent.putStringArrayListExtra("picList", list);
            intent.putExtra("index", position);
            startActivityForResult(intent, 1007);
        }

        /**
         * The adapter uses no header, so the header hooks return null or 0 and bind nothing.
         */
        @Override
        public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
            return null;
        }

        @Override
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {

        }

        @Override
        public long generateHeaderId(int position) {
            return 0;
        }


        /**
         * Wraps the given view in a plain holder.
         */
        @Override
        public RecyclerView.ViewHolder getViewHolder(View view) {
            return new UltimateRecyclerviewViewHolder(view);
        }
    }

    /**
     * Home closes the screen and the release item starts the upload; the item is then passed on to
     * the superclass in either case.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                finish();
                break;
            case R.id.action_release:
                uploadPictures();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
