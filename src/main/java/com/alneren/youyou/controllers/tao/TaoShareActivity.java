/*
 * Shows a share screen for one goods item. It fetches a text code and a list of image URLs for
 * goodsId, puts the text in an editable field and on the clipboard, and lays the images out as a
 * single-choice picker. mainPic holds the chosen image URL: it is set from the first fetched image
 * and changed by taps, and both the save button and the share callback read it. Sharing needs a
 * picture the server makes for mainPic. The first share of an image calls fetchTaoImg and stores
 * the result in picCache, and later shares of that image reuse it. goodsId and title are read from
 * the launch bundle in bindParam.
 */
package com.alneren.youyou.controllers.tao;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.alneren.youyou.R;
import com.alneren.youyou.controllers.base.YCBaseFragmentActivity;
import com.alneren.youyou.models.home.TaoGoods;
import com.alneren.youyou.service.APITaoRequest;
import com.alneren.youyou.service.ICHttpManager;
import com.alneren.youyou.share.ShareFragment;
import com.alneren.youyou.share.SharePopupWindow;
import com.alneren.youyou.utils.FilesUtil;
import com.alneren.youyou.utils.ShareUtil;
import com.alneren.youyou.utils.StringUtil;
import com.alneren.youyou.utils.SystemUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class TaoShareActivity extends YCBaseFragmentActivity {

    @Bind(R.id.tool_bar)
    Toolbar toolbar;
    @Bind(R.id.lyImg)
    LinearLayout lyImg;
    @Bind(R.id.edtTaoText)
    AppCompatEditText edtTaoText;
    @Bind(R.id.tvCopyText)
    View tvCopyText;
    @Bind(R.id.tvSaveImg)
    View tvSaveImg;

    private String goodsId;
    private String title, objectType, mainPic;
    /**
     * Maps an image URL, as held in mainPic, to the share picture URL returned for it. Repeated
     * shares of the same image therefore skip the request.
     */
    private Map<String, String> picCache = new HashMap<>();

    /**
     * Image URLs from the text response; null until loadTaoText succeeds with a small_images
     * array.
     */
    private JSONArray smallImages;
    /**
     * One radio button per image, in smallImages order, so a list index is also an image index for
     * selectImage.
     */
    ArrayList<RadioButton> radioButtons = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tao_share);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null)
            getSupportActionBar().setTitle(title);

        setupViews();

        // Starts the request only after ButterKnife has bound the views, because the callback
        // writes into edtTaoText and lyImg.
        loadTaoText();
    }

    private void loadTaoText() {

        final ProgressDialog dialog = SystemUtil.showMtrlProgress(mContext);

        APITaoRequest.fetchTaoText(mContext, goodsId, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onSuccess(Object tag, Object obj) {
                SystemUtil.closeDialog(mContext, dialog);
                // A null body or a missing data object ends the callback quietly after the dialog
                // is closed; no message is shown.
                if (obj == null) return;
                JSONObject response = (JSONObject) obj;
                JSONObject object = response.optJSONObject("data");
                if (object == null) return;
                // optString yields an empty string, not null, for a missing key. So whenever data
                // is present, the field is set, the text is copied and the toast is shown.
                final String model = object.optString("model");
                objectType = object.optString("object_type");
                if (model != null) {
                    edtTaoText.setText(model);
                    SystemUtil.copyContent(mContext, model);
                    SystemUtil.showToast(mContext, "淘口令已复制");
                }

                // populateImages returns at once when this array is absent, which leaves mainPic
                // unset.
                smallImages = object.optJSONArray("small_images");
                populateImages();
            }

            @Override
            public void onFailure(Object tag, Object obj) {
                SystemUtil.closeDialog(mContext, dialog);
                SystemUtil.showFailureDialog(mContext, obj);
            }
        });
    }

    private void setupViews() {
        // The ShareFragment is declared in the layout; its arguments (title and share item ids)
        // are set before refreshItem is called.
        ShareFragment fragment = (ShareFragment) getSupportFragmentManager().findFragmentById(R.id.fragment);
        Bundle bundle = new Bundle();
        bundle.putString("title", "图文分享至...");
        bundle.putIntArray("shareItems", getResources().getIntArray(R.array.store_share_items));
        fragment.setArguments(bundle);

        fragment.setShareCallback(new SharePopupWindow.ShareCallback() {
            @Override
            public void onSelectedShareItem(SharePopupWindow window, int itemId) {
                // Uses the cached share picture for the currently selected image if there is one;
                // otherwise it requests the picture, which caches it and then shares. Example:
                // sharing image A twice sends one request, and switching to image B and sharing
                // sends a second one.
                if (picCache.containsKey(mainPic) && picCache.get(mainPic) != null) {
                    shareWithPic(window, itemId, picCache.get(mainPic));
                } else {
                    fetchPicAndShare(window, itemId);
                }
            }
        });
        fragment.refreshItem();

        tvCopyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the field's current trimmed text, so any edits the user made are what
                // reach the clipboard.
                SystemUtil.copyContent(mContext, edtTaoText.getText().toString().trim());
                SystemUtil.showToast(mContext, "淘口令已复制");
            }
        });

        tvSaveImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves whichever image is currently selected; before the images load, mainPic is
                // null.
                FilesUtil.saveImgToSD(mContext, mainPic);
            }
        });
    }

    /**
     * Passes the picture URL together with objectType from the text response and goodsId; the
     * three null arguments and the constant are fixed for this screen.
     */
    private void shareWithPic(SharePopupWindow window, int itemId, String pic) {
        ShareUtil.shareToSocial(
                mContext,
                window,
                itemId,
                null,
                null,
                null,
                pic,
                2,
                objectType,
                goodsId
        );
    }

    /**
     * Sends a one-item list holding only goodsId and mainPic; the handler below reads pic from the
     * first object of the data array.
     */
    private void fetchPicAndShare(final SharePopupWindow window, final int itemId) {
        ArrayList<TaoGoods> goodses = new ArrayList<>();
        TaoGoods goods = new TaoGoods();
        goods.setGoods_id(goodsId);
        goods.setMain_pic(mainPic);
        goodses.add(goods);

        final ProgressDialog dialog = SystemUtil.showMtrlProgress(mContext);
        APITaoRequest.fetchTaoImg(mContext, goodses, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onSuccess(Object tag, Object obj) {
                SystemUtil.closeDialog(mContext, dialog);
                if (obj == null) return;
                JSONObject response = (JSONObject) obj;
                JSONArray object = response.optJSONArray("data");
                // A missing or empty data array, or a missing first object or pic, stops here
                // silently after the dialog closes, so nothing is cached or shared.
                if (object == null || object.length() == 0) {
                    return;
                } else {
                    if (object.optJSONObject(0) == null) {
                        return;
                    }
                    String pic = object.optJSONObject(0).optString("pic");
                    if (StringUtil.isEmpty(pic)) return;
                    // Stored before sharing, so the next share of this image goes straight to
                    // shareWithPic.
                    picCache.put(mainPic, pic);
                    shareWithPic(window, itemId, pic);
                }
            }

            @Override
            public void onFailure(Object tag, Object obj) {
                SystemUtil.closeDialog(mContext, dialog);
                SystemUtil.showFailureDialog(mContext, obj);
            }
        });
    }

    private void populateImages() {
        if (smallImages == null) return;
        // The first image starts out selected; optString returns an empty string if the array is
        // empty.
        mainPic = smallImages.optString(0);
        for (int i = 0; i < smallImages.length(); i++) {
            // Each row is inflated without a parent and then appended, so rows appear in array
            // order.
            View imgView = getLayoutInflater().inflate(R.layout.list_item_tao_share, null);
            lyImg.addView(imgView);
            ImageView img = (ImageView) imgView.findViewById(R.id.image);
            RadioButton rdbImg = (RadioButton) imgView.findViewById(R.id.rdbImg);
            // The image and its radio button both get the same click handler below, so tapping
            // either one selects the row.
            ArrayList<View> views = new ArrayList<>();
            views.add(img);
            views.add(rdbImg);

            // Only the first row starts checked, which matches the mainPic set above.
            rdbImg.setChecked(i == 0);
            radioButtons.add(rdbImg);

            ImageLoader.getInstance().displayImage(smallImages.optString(i), img);

            for (final View view : views) {
                // The index is copied into a final local, so each listener keeps its own row
                // number.
                final int position = i;
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectImage(position);
                        // Selection and mainPic change together. Example: tapping the third row
                        // checks radioButtons[2] and sets mainPic to smallImages[2].
                        mainPic = smallImages.optString(position);
                    }
                });
            }
        }
    }

    /**
     * 选择图片
     *
     * @param position
     */
    private void selectImage(int position) {
        // Checks only the button at position and unchecks all the others, keeping one selection
        // across the separately inflated rows.
        for (int i = 0; i < radioButtons.size(); i++) {
            RadioButton radioButton = radioButtons.get(i);
            radioButton.setChecked(i == position);
        }
    }

    @Override
    protected void bindParam(Bundle bundle) {
        // A null bundle leaves goodsId and title null.
        if (bundle != null) {
            goodsId = bundle.getString("goodsId");
            title = bundle.getString("title");
        }
    }
}
