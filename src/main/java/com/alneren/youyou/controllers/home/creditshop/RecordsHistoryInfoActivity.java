/*
 * Shows the details of one redeemed credit-shop record, fetched by its id. `startInstance` puts
 * the id in the intent; `bindParam` reads it back before `onCreate` calls `loadRecordInfo`. The
 * server reply then fills the goods image, name, credit count, notice and message, and shows the
 * express section only when express data is present. Tapping the express id copies the id stored
 * by that reply to the clipboard.
 */
package com.alneren.youyou.controllers.home.creditshop;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.alneren.youyou.R;
import com.alneren.youyou.controllers.base.YCBaseFragmentActivity;
import com.alneren.youyou.models.base.ICGson;
import com.alneren.youyou.models.home.CreditGoods;
import com.alneren.youyou.service.APICreditRequest;
import com.alneren.youyou.service.ICHttpManager;
import com.alneren.youyou.utils.SystemUtil;

import org.json.JSONObject;

public class RecordsHistoryInfoActivity extends YCBaseFragmentActivity {
  /**
   * Stays 0 when no bundle is given.
   */
  private int recordId;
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

  @Bind(R.id.tvMessage)
  TextView tvMessage;

  @Bind(R.id.tvExpress)
  TextView tvExpress;

  @Bind(R.id.tvExpressId)
  TextView tvExpressId;

  @Bind(R.id.lyExpress)
  View lyExpress;
  /**
   * Set only by a successful load that includes express info; the clipboard handler reads it, so
   * before that it is still null.
   */
  private String expressId;

  /**
   * A non-null requestCode needs `context` to be an Activity, because of the cast used for
   * `startActivityForResult`.
   */
  public static void startInstance(Context context, int recordId, Integer requestCode) {
    Intent intent = new Intent(context, RecordsHistoryInfoActivity.class);
    intent.putExtra("record_id", recordId);
    if (requestCode != null) {
      ((Activity) context).startActivityForResult(intent, requestCode);
    } else {
      context.startActivity(intent);
    }
  }

  @Override
  protected void bindParam(Bundle bundle) {
    if (bundle != null) {
      recordId = bundle.getInt("record_id");
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_records_history_info);
    ButterKnife.bind(this);
    setSupportActionBar(toolbar);
    // The redeem button shared with the goods list layout is hidden because a past record cannot
    // be redeemed again.
    tvSwap.setVisibility(View.GONE);
    // Runs after binding, because the callback writes into the bound views.
    loadRecordInfo();

    // Copy the express tracking id to the clipboard on tap
    tvExpressId.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Copies whatever `expressId` holds at tap time, so a tap made before the load finishes
        // copies null.
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText("expId", expressId);
        cm.setPrimaryClip(mClipData);
        SystemUtil.showToast(mContext, R.string.coppyIdSuccess);
      }
    });
  }

  private void loadRecordInfo() {
    APICreditRequest.fetchHistoryRecordsInfo(mContext, recordId, new ICHttpManager.HttpServiceRequestCallBack() {
      @Override
      public void onSuccess(Object o, Object obj) {
        // A null payload leaves every view with its layout defaults.
        if (obj == null) {
          return;
        }

        JSONObject jsonObject = (JSONObject) obj;
        JSONObject recordObj = jsonObject.optJSONObject("record");
        String tip = recordObj.optString("redeem_notice", "");
        String reason = recordObj.optString("redeem_info", "");
        JSONObject goodsObj = recordObj.optJSONObject("goods");
        JSONObject expressObj = recordObj.optJSONObject("express_info");
        // The goods object is reparsed through Gson into CreditGoods, so field names in the reply
        // must match that model.
        CreditGoods creditGoods = ICGson.getInstance().fromJson(goodsObj.toString(), CreditGoods.class);

        imageView.setImageURI(Uri.parse(creditGoods.getPic()));
        tvTitle.setText(creditGoods.getName());
        tvCreditCount.setText(String.valueOf(creditGoods.getCredit()));
        tvDes.setText(tip);
        tvMessage.setText(reason);
        // The limit tag is shown only when `is_purchase()` is true.
        tvLimit.setVisibility(creditGoods.is_purchase() ? View.VISIBLE : View.GONE);
        if (expressObj != null) {
          lyExpress.setVisibility(View.VISIBLE);
          // The express name is appended to the label's existing text; for example, a label
          // reading "Courier: " becomes "Courier: " followed by the name.
          tvExpress.setText(String.format("%s%s", tvExpress.getText().toString(), expressObj.optString("express_name")));
          expressId = expressObj.optString("express_id");
          // The id label gets the same appending treatment, so its layout text acts as a prefix to
          // the stored id.
          tvExpressId.setText(String.format("%s%s", tvExpressId.getText().toString(), expressId));
        } else {
          lyExpress.setVisibility(View.GONE);
        }
      }

      // On failure the views keep their layout defaults.
      @Override
      public void onFailure(Object o, Object obj) {

      }
    });
  }
}
