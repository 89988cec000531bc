package com.alneren.youyou.controllers.location;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alneren.youyou.R;
import com.alneren.youyou.controllers.base.YCBaseFragmentActivity;
import com.alneren.youyou.controllers.MainTabActivity;
import com.alneren.youyou.controllers.home.SearchSchoolActivity;
import com.alneren.youyou.models.School;
import com.alneren.youyou.models.user.Address;
import com.alneren.youyou.service.APIPublicRequest;
import com.alneren.youyou.service.ICHttpManager;
import com.alneren.youyou.utils.SystemUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 选择地区或学校：省 → 市 → 区县（AREA）或学校（SCHOOL），CITY 只选到市。
 * AREA、CITY 以 RESULT_OK 答复，extra "address" 为带省市区 id 和名称的 Address；
 * SCHOOL 把选中的学校存入 School 后答复 RESULT_OK，也可按名称搜索学校（SearchSchoolActivity）。
 */
public class LocationActivity extends YCBaseFragmentActivity {

    public enum ResultType {
        SCHOOL, AREA, CITY
    }

    private static final int LEVEL_PROVINCE = 0;
    private static final int LEVEL_CITY = 1;
    private static final int LEVEL_LAST = 2;

    private int resultType = ResultType.SCHOOL.ordinal();
    private int level = LEVEL_PROVINCE;
    /**
     * 每一级已取到的列表，返回上一级时直接显示
     */
    private JSONArray[] levels = new JSONArray[3];
    private Address address = new Address();

    private Toolbar toolbar;
    private ListView listView;
    private LocationAdapter adapter = new LocationAdapter();

    /**
     * @param resultType  ResultType 的 ordinal
     * @param requestCode 答复给调用者的请求码
     */
    public static void startInstance(Context context, int resultType, int requestCode) {
        Intent intent = new Intent(context, LocationActivity.class);
        intent.putExtra("resultType", resultType);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    protected void bindParam(Bundle bundle) {
        if (bundle != null && bundle.containsKey("resultType")) {
            resultType = bundle.getInt("resultType");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);

        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        listView = (ListView) findViewById(R.id.lvLocation);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onItemChosen(levels[level].optJSONObject(position));
            }
        });

        setupSearch();
        loadProvinces();
    }

    /**
     * 只有选学校时才能按名称搜索
     */
    private void setupSearch() {
        if (resultType != ResultType.SCHOOL.ordinal()) {
            findViewById(R.id.lySearchSchool).setVisibility(View.GONE);
            return;
        }
        final EditText edtSearch = (EditText) findViewById(R.id.edtSearchSchool);
        findViewById(R.id.tvSearchSchool).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchSchool(edtSearch.getText().toString().trim());
            }
        });
        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchSchool(v.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });
    }

    private void searchSchool(String keyword) {
        if (TextUtils.isEmpty(keyword)) return;
        SystemUtil.hideKeyboard(mContext);
        Intent intent = new Intent(mContext, SearchSchoolActivity.class);
        intent.putExtra("keyword", keyword);
        startActivity(intent);
    }

    private void onItemChosen(JSONObject item) {
        if (item == null) return;
        if (level == LEVEL_PROVINCE) {
            address.setProvince_id(item.optInt("province_id"));
            address.setProvince_name(item.optString("province_name"));
            loadCities();
        } else if (level == LEVEL_CITY) {
            address.setCity_id(item.optInt("city_id"));
            address.setCity_name(item.optString("city_name"));
            if (resultType == ResultType.CITY.ordinal()) {
                answerAddress();
            } else if (resultType == ResultType.AREA.ordinal()) {
                loadAreas();
            } else {
                loadSchools();
            }
        } else if (resultType == ResultType.AREA.ordinal()) {
            address.setArea_id(item.optInt("area_id"));
            address.setArea_name(item.optString("area_name"));
            answerAddress();
        } else {
            // 选中的学校存下来，调用者（MainActivity 1001）随后进入主界面；从首页换学校时主界面按新学校重建
            School.getInstance(mContext).saveSchool(mContext, item);
            if (getCallingActivity() == null) {
                startActivity(new Intent(mContext, MainTabActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            }
            setResult(RESULT_OK);
            finish();
        }
    }

    private void answerAddress() {
        Intent data = new Intent();
        data.putExtra("address", address);
        setResult(RESULT_OK, data);
        finish();
    }

    private void loadProvinces() {
        APIPublicRequest.getProvList(mContext, new ListCallBack(LEVEL_PROVINCE, "provinces", "province_name"));
    }

    private void loadCities() {
        APIPublicRequest.getCityByID(mContext, address.getProvince_id(), new ListCallBack(LEVEL_CITY, "cities", "city_name"));
    }

    private void loadAreas() {
        APIPublicRequest.getAreaByID(mContext, address.getCity_id(), new ListCallBack(LEVEL_LAST, "areas", "area_name"));
    }

    private void loadSchools() {
        APIPublicRequest.getSchoolsByCityID(mContext, address.getCity_id(), new ListCallBack(LEVEL_LAST, "schools", "school_name"));
    }

    /**
     * 显示某一级的列表
     */
    private void showLevel(int newLevel) {
        level = newLevel;
        String[] titles = {getString(R.string.launch_choose_province), getString(R.string.launch_choose_city),
                resultType == ResultType.AREA.ordinal() ? getString(R.string.launch_choose_area) : getString(R.string.ChooseSchool)};
        getSupportActionBar().setTitle(titles[level]);
        adapter.notifyDataSetChanged();
        listView.setSelection(0);
    }

    @Override
    public void onBackPressed() {
        // 先回到上一级，省份一级再返回才离开
        if (level > LEVEL_PROVINCE) {
            showLevel(level - 1);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 取到一级列表后显示它
     */
    private class ListCallBack implements ICHttpManager.HttpServiceRequestCallBack {
        private int listLevel;
        private String listKey;
        private ProgressDialog progressDialog;

        ListCallBack(int listLevel, String listKey, String nameKey) {
            this.listLevel = listLevel;
            this.listKey = listKey;
            adapter.nameKeys[listLevel] = nameKey;
            progressDialog = SystemUtil.showMtrlProgress(mContext);
        }

        @Override
        public void onSuccess(Object request, Object response) {
            SystemUtil.closeDialog(mContext, progressDialog);
            JSONArray list = null;
            if (response instanceof JSONObject) {
                list = ((JSONObject) response).optJSONArray(listKey);
            }
            levels[listLevel] = list == null ? new JSONArray() : list;
            showLevel(listLevel);
        }

        @Override
        public void onFailure(Object request, Object error) {
            SystemUtil.closeDialog(mContext, progressDialog);
            SystemUtil.showFailureDialog(mContext, error);
        }
    }

    private class LocationAdapter extends BaseAdapter {
        /**
         * 每一级列表里名称的字段
         */
        String[] nameKeys = new String[3];

        @Override
        public int getCount() {
            return levels[level] == null ? 0 : levels[level].length();
        }

        @Override
        public Object getItem(int position) {
            return levels[level].optJSONObject(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_location, parent, false);
            }
            TextView tvName = (TextView) convertView.findViewById(R.id.tvListItemLocation);
            tvName.setText(levels[level].optJSONObject(position).optString(nameKeys[level]));
            return convertView;
        }
    }
}
