/*
 * Shows one credit-shop goods item and lets a logged-in user redeem it with a message. bindParam
 * takes the goods id from the extras or from a creditShopRedeem link. onCreate sends users who are
 * not logged in to login and closes. Otherwise it binds the views, loads the goods details and
 * wires the submit button to redeemGoods. A successful redemption subtracts the spent credits from
 * the stored member credits, sets RESULT_OK and finishes.
 */
package com.alneren.youyou.controllers.home.creditshop;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.alneren.youyou.R;
import com.alneren.youyou.controllers.base.YCBaseFragmentActivity;
import com.alneren.youyou.controllers.usercenter.LoginActivity;
import com.alneren.youyou.models.Member;
import com.alneren.youyou.models.base.ICGson;
import com.alneren.youyou.models.home.CreditGoods;
import com.alneren.youyou.service.APICreditRequest;
import com.alneren.youyou.service.ICHttpManager;
import com.alneren.youyou.utils.SystemUtil;

import org.json.JSONObject;

public class RecordsGoodsInfoActivity extends YCBaseFragmentActivity {

    @Bind(R.id.tool_bar)
    Toolbar toolbar;
    @Bind(R.id.image)
    SimpleDraweeView imageView;
    @Bind(R.id.tvTitle)
    TextView tvTitle;
    @Bind(R.id.tvCreditCount)
    TextView tvCreditCount;
    @Bind(R.id.tvSwap)
    TextView tvSwap;
    @Bind(R.id.tvLimit)
    TextView tvLimit;
    @Bind(R.id.tvDes)
    TextView tvDes;
    @Bind(R.id.tvSubmit)
    TextView tvSubmit;
    @Bind(R.id.edtMessage)
    AppCompatEditText edtMessage;

    /**
     * Set only in bindParam and sent with both the details request and the redeem request.
     */
    private int goodsId;

    /**
     * With a null requestCode the screen starts normally; otherwise it starts for a result through
     * the context as an Activity.
     */
    public static void startInstance(Context context, int goodsId, Integer requestCode) {
        Intent intent = new Intent(context, RecordsGoodsInfoActivity.class);
        intent.putExtra("goodsId", goodsId);
        if (requestCode != null) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * Started from a fragment so the result returns to that fragment's onActivityResult.
     */
    public static void startInstanceFromFgm(Context context, Fragment fragment, int goodsId, int requestCode) {
        Intent intent = new Intent(context, RecordsGoodsInfoActivity.class);
        intent.putExtra("goodsId", goodsId);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_records_info);
        // The login check comes before binding, and the return skips binding, loading and listener
        // setup for a user who is not logged in.
        if (!Member.getInstance(mContext).isLogin()) {
            LoginActivity.startInstance(mContext, null, 1015, null);
            this.finish();
            return;
        }
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);

        //隐藏所需积分按钮
        tvSwap.setVisibility(View.GONE);
        loadGoodsInfo();

        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login is checked again at click time, and a user who is not logged in is sent to
                // login without a redeem request.
                if (!Member.getInstance(mContext).isLogin()) {
                    LoginActivity.startInstance(mContext, null, 1015, null);
                } else {
                    String memo = edtMessage.getText().toString();
                    // Only a completely empty message is rejected; text made only of spaces passes
                    // this check.
                    if (memo.equals("")) {
                        SystemUtil.showToast(mContext, R.string.msgEmpty);
                        return;
                    }
                    redeemGoods(memo);
                }
            }
        });
    }

    /**
     * 兑换商品
     *
     * @param memo 兑换留言
     */
    private void redeemGoods(String memo) {
        // The circle progress dialog stays up until either callback closes it.
        final ProgressDialog progressDialog = SystemUtil.showCircleProgress(mContext);
        APICreditRequest.redeem(mContext, goodsId, memo, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onSuccess(Object code, Object data) {
                SystemUtil.closeDialog(mContext, progressDialog);
                JSONObject object = (JSONObject) data;
                int used_credit = object.optInt("credit");
                // Example: stored credits "500" and a response credit of 120 save "380" as the
                // member's credits.
                int credits = Integer.valueOf(Member.getInstance(mContext).credits) - used_credit;
                SystemUtil.showToast(mContext, R.string.recordSuccess);
                Member.getInstance(mContext).saveMemberInfo(mContext, "member.credits", String.valueOf(credits));
                // RESULT_OK tells a caller that started this screen for a result that a redemption
                // happened.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(Object code, Object data) {
                SystemUtil.closeDialog(mContext, progressDialog);
                // On failure the screen stays open so the user can edit the message and submit
                // again.
                SystemUtil.showFailureDialog(mContext, data);
            }
        });
    }

    /**
     * 加载商品详细信息
     */
    private void loadGoodsInfo() {
        final ProgressDialog progressDialog = SystemUtil.showMtrlProgress(mContext);
        APICreditRequest.fetchRecordsInfo(mContext, goodsId, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onSuccess(Object code, Object data) {
                SystemUtil.closeDialog(mContext, progressDialog);
                // With no data, only the dialog is closed and the views keep their layout
                // defaults.
                if (data == null) {
                    return;
                }
                JSONObject object = (JSONObject) data;
                //兑换说明
                String redeemNotice = object.optString("redeem_notice");
                JSONObject goodsObject = object.optJSONObject("goods");
                CreditGoods creditGoods = ICGson.getInstance().fromJson(goodsObject.toString(), CreditGoods.class);

                imageView.setImageURI(Uri.parse(creditGoods.getPic()));
                tvTitle.setText(creditGoods.getName());
                tvCreditCount.setText(String.valueOf(creditGoods.getCredit()));
                tvDes.setText(redeemNotice);
                //是否显示兑换限制字样
                tvLimit.setVisibility(creditGoods.is_purchase() ? View.VISIBLE : View.GONE);
                //是否可以兑换
                if (TextUtils.isEmpty(creditGoods.getStatus()) || !creditGoods.getStatus().equals("0")) {
                    tvSubmit.setEnabled(true);
                } else {
                    tvSubmit.setEnabled(false);
                }
            }

            @Override
            public void onFailure(Object code, Object data) {
                SystemUtil.closeDialog(mContext, progressDialog);
                // Without details there is nothing to redeem, so the failure dialog's button
                // closes the screen.
                SystemUtil.showFailureDialog(mContext, data, new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        RecordsGoodsInfoActivity.this.finish();
                    }
                });
            }
        });
    }

    @Override
    protected void bindParam(Bundle bundle) {
        // goodsId comes from the extras first. A creditShopRedeem link that carries a numeric
        // goods_id overrides it.
        if (bundle != null) {
            // getInt returns 0 when the extra is absent.
            goodsId = bundle.getInt("goodsId");
        }
        Uri uri = getIntent().getData();
        // Example: goods_id=42 sets goodsId to 42, while goods_id=abc throws NumberFormatException
        // and the extras value stays.
        if (uri != null && uri.getHost().equals("creditShopRedeem") && uri.getQueryParameter("goods_id") != null) {
            try {
                goodsId = Integer.parseInt(uri.getQueryParameter("goods_id"));
            } catch (NumberFormatException e) {
                // keep the goodsId from the extras
            }
        }
    }

}
