/*
 * Asks the server for the user's code and QR image when the activity is created and shows both.
 * The user can then copy the code, save the QR image, or share it using the link, title, text and
 * picture supplied by the server. qrCodeInfo is set only by a successful response, and the copy
 * and share handlers do nothing until it is set.
 */
package com.alneren.youyou.controllers.tao;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.alneren.youyou.R;
import com.alneren.youyou.controllers.base.YCBaseFragmentActivity;
import com.alneren.youyou.service.APITaoRequest;
import com.alneren.youyou.service.ICHttpManager;
import com.alneren.youyou.share.SharePopupWindow;
import com.alneren.youyou.utils.FilesUtil;
import com.alneren.youyou.utils.ShareUtil;
import com.alneren.youyou.utils.SystemUtil;

import org.json.JSONObject;

public class TaoQrCodeActivity extends YCBaseFragmentActivity implements SharePopupWindow.ShareCallback {

    @Bind(R.id.tool_bar)
    Toolbar toolbar;

    @Bind(R.id.tvCode)
    TextView tvCode;

    @Bind(R.id.tvCopy)
    TextView tvCopy;

    @Bind(R.id.ivQrCode)
    SimpleDraweeView ivQrCode;


    /**
     * The address of the QR image, used both to show it and by the save menu item. It stays null
     * until a response supplies it.
     */
    private String qrCodePic;
    private JSONObject qrCodeInfo;

    /**
     * This screen reads no launch parameters.
     */
    @Override
    protected void bindParam(Bundle savedInstanceState) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tao_qr_code);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        // The listener is attached before the request is sent. Its null check covers taps that
        // happen before the response arrives.
        setupCopyListener();
        final ProgressDialog progressDialog = SystemUtil.showMtrlProgress(mContext);
        APITaoRequest.fetchTaoQrCode(mContext, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onSuccess(Object tag, Object obj) {
                SystemUtil.closeDialog(mContext, progressDialog);
                if (null == obj) return;
                JSONObject result = (JSONObject) obj;
                qrCodeInfo = result.optJSONObject("data");
                // If the response has no "data", the code and image views stay empty and
                // qrCodeInfo stays null.
                if (qrCodeInfo == null) return;
                String code = qrCodeInfo.optString("code");
                qrCodePic = qrCodeInfo.optString("qrcode_pic");
                tvCode.setText(code);
                ivQrCode.setImageURI(Uri.parse(qrCodePic));
            }

            @Override
            public void onFailure(Object tag, Object obj) {
                SystemUtil.closeDialog(mContext, progressDialog);
                SystemUtil.showFailureDialog(mContext, obj);
            }
        });
    }

    private void setupCopyListener() {
        tvCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (qrCodeInfo == null) return;
                SystemUtil.copyContent(mContext, qrCodeInfo.optString("code"));
                SystemUtil.showToast(mContext, "复制成功");
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.tao_qr_code, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_share) {
            SharePopupWindow popupWindow = new SharePopupWindow(
                    mContext,
                    getString(R.string.share_window_title),
                    getResources().getIntArray(R.array.store_share_items),
                    false,
                    this,
                    null);
            popupWindow.show(findViewById(android.R.id.content));
        } else if (item.getItemId() == R.id.action_save_qr_code) {
            // Saves whatever qrCodePic holds at the moment the item is chosen.
            FilesUtil.saveImgToSD(mContext, qrCodePic);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSelectedShareItem(SharePopupWindow popupWindow, int id) {
        // Sharing is ignored until the data has arrived. After that, the share link, title, text
        // and picture all come from the server response, with share type 4.
        if (qrCodeInfo == null) return;
        ShareUtil.shareToSocial(mContext, popupWindow, id,
                qrCodeInfo.optString("share_url"),
                qrCodeInfo.optString("share_title"),
                qrCodeInfo.optString("share_content"),
                qrCodeInfo.optString("share_pic"),
                4);
    }
}
