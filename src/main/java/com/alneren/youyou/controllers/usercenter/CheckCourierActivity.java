/*
 * Shows the tracking history of one parcel. It reads the "express_id" and "express_name" extras,
 * shows them in the header, and asks APIPublicRequest.expressInfo for the trace. The "message"
 * array of the reply is parsed with Gson into Express entries, and the inner adapter draws them in
 * the ListView. The menu copies the company name, the number, or both to the clipboard.
 */
package com.alneren.youyou.controllers.usercenter;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alneren.youyou.R;
import com.alneren.youyou.controllers.base.YCBaseFragmentActivity;
import com.alneren.youyou.models.user.Express;
import com.alneren.youyou.service.APIPublicRequest;
import com.alneren.youyou.service.ICHttpManager;
import com.alneren.youyou.utils.SystemUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 实时查询快递信息
 */
public class CheckCourierActivity extends YCBaseFragmentActivity {

    private String expressId;       // 快递编号
    private String expressName;     // 快递公司名
    /**
     * Null until the first successful load, which the adapter reports as zero rows; each load
     * replaces the whole list.
     */
    private ArrayList<Express> expresses;   // 快递列表信息
    private ListView expressList;   // 快递列表
    /**
     * Created on the first updateAdapter call rather than in onCreate.
     */
    ExpressAdapter adapter;
    private TextView emptyView;
    Toolbar toolbar;

    @Override
    protected void bindParam(Bundle savedInstanceState) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_courier);
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        emptyView = (TextView) findViewById(R.id.tvEmptyForDetails);
        expressId = getIntent().getStringExtra("express_id");
        expressName = getIntent().getStringExtra("express_name");
        // Must run before loadExpressInfo, because it binds expressList, which updateAdapter
        // attaches the adapter to.
        initViews();
        // The request is only sent when neither extra is an empty string.
        if (!"".equals(expressId) && !"".equals(expressName))
            loadExpressInfo();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.copy_content, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_copy) {
            // The tapped label is matched by comparing its text with three string resources, so
            // the array entries must equal them exactly. An entry that matches none copies
            // nothing, yet the success toast still shows.
            final String[] items = getResources().getStringArray(R.array.copy);
            SystemUtil.showMtrlDialogListEvent(mContext, "选择复制的信息", null, items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String item = items[which];
                    String copyNameIdText = getResources().getString(R.string.copyExpressNameId);
                    String copyNameText = getResources().getString(R.string.copyExpressName);
                    String copyIdText = getResources().getString(R.string.copyExpressId);
                    if (item.equals(copyNameIdText)) {
                        // The two values are joined with no separator, so name "X" and number
                        // "123" copy as "X123".
                        SystemUtil.copyContent(mContext, expressName + expressId);
                    } else if (item.equals(copyNameText)) {
                        SystemUtil.copyContent(mContext, expressName);
                    } else if (item.equals(copyIdText)) {
                        SystemUtil.copyContent(mContext, expressId);
                    }
                    SystemUtil.showToast(mContext, "复制信息成功");
                }
            });
        }
        // The copy item also falls through to the superclass result.
        return super.onOptionsItemSelected(item);
    }

    private void loadExpressInfo() {
        final ProgressDialog progressDialog = SystemUtil.showProgress(mContext);
        APIPublicRequest.expressInfo(mContext, expressName, expressId, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onSuccess(Object tag, Object payload) {
                progressDialog.dismiss();
                if (payload != null && !"".equals(payload)) {
                    // A reply without a "message" array shows the empty view and leaves the list
                    // as it was.
                    JSONArray jsonArray = ((JSONObject) payload).optJSONArray("message");
                    if (jsonArray != null) {
                        emptyView.setVisibility(View.GONE);
                        Gson gson = new Gson();
                        CheckCourierActivity.this.expresses = gson.fromJson(jsonArray.toString(), new
                                TypeToken<List<Express>>() {
                                }.getType());
                        updateAdapter();
                    } else emptyView.setVisibility(View.VISIBLE);
                } else {
                    // For null or empty payload, the adapter is still refreshed, so it shows the
                    // previous list or, before any load, zero rows.
                    emptyView.setVisibility(View.VISIBLE);
                    updateAdapter();
                }
            }

            @Override
            public void onFailure(Object tag, Object error) {
                progressDialog.dismiss();
                SystemUtil.showFailureDialog(mContext, error);
            }
        });
    }

    /**
     * The first call attaches a new adapter; later calls only notify it, since it reads the
     * replaced list through the outer field.
     */
    private void updateAdapter() {
        if (adapter == null) {
            adapter = new ExpressAdapter();
            expressList.setAdapter(adapter);
        } else adapter.notifyDataSetChanged();
    }

    private void initViews() {
        expressList = (ListView) findViewById(R.id.lvExpressInfo);
        TextView expressCompanyTV = (TextView) findViewById(R.id.tvExpressNameForDetails);
        TextView expressNumberTV = (TextView) findViewById(R.id.tvExpressIdForDetails);
        expressCompanyTV.setText(expressName);
        expressNumberTV.setText(expressId);
    }

    private class ExpressAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Guards the time before any load, when expresses is still null.
            return expresses == null ? 0 : expresses.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on each call, so the first-row styling below never carries
            // over into other rows.
            View mView = LayoutInflater.from(mContext).inflate(R.layout.list_item_express, null);
            Express express = expresses.get(position);
            ImageView ivExpress = (ImageView) mView.findViewById(R.id.ivExpressItem);
            View expressLine = mView.findViewById(R.id.expressLine);
            TextView tvContext = (TextView) mView.findViewById(R.id.tvExpressContext);
            TextView tvTime = (TextView) mView.findViewById(R.id.tvExpressTime);
            // 第一个item序号为蓝色, 且不显示连线
            if (position == 0) {
                // Making the connector transparent hides the line above the newest entry, which
                // also gets the blue marker.
                expressLine.setBackgroundColor(ContextCompat.getColor(mContext, android.R.color.transparent));
                ivExpress.setImageResource(R.drawable.uuhui_express_blue);
            }
            tvContext.setText(express.getContext());
            tvTime.setText(express.getTime());
            return mView;
        }
    }
}
