/*
 * Lists schools matching a keyword from the intent, fetched page by page, and saves the one the
 * user taps before restarting the main tab screen. searchSchools requests the page starting at
 * pageOffset; its callback stores total_count, appends the parsed schools to the shared schools
 * list, or replaces it when pageOffset is 0, and refreshes the adapter. Pull-down resets
 * pageOffset to 0 and pull-up sets it to the number already loaded before calling searchSchools
 * again. Pull-up is turned off once every school has been loaded.
 */
package com.alneren.youyou.controllers.home;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alneren.youyou.R;
import com.alneren.youyou.controllers.MainTabActivity;
import com.alneren.youyou.controllers.base.YCBaseFragmentActivity;
import com.alneren.youyou.models.School;
import com.alneren.youyou.models.home.Schools;
import com.alneren.youyou.service.APIPublicRequest;
import com.alneren.youyou.service.ICHttpManager;
import com.alneren.youyou.utils.SystemUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchSchoolActivity extends YCBaseFragmentActivity {
    /**
     * pull view
     */
    private PullToRefreshListView pullToRefreshListView;
    private ListView listView;
    private SearchSchoolAdapter adapter;
    /**
     * data
     */
    private ArrayList<Schools> schools = new ArrayList<>();
    /**
     * data param
     */
    private int pageOffset = 0;
    /**
     * Search text from the intent extra keyword; read in initViews and sent unchanged with every
     * page request.
     */
    private String keyword;
    /**
     * total_count from the last response, compared with schools.size() to tell whether more pages
     * remain.
     */
    private int totalCount;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_school);
        // initViews must come first because it reads keyword and finds listView, both used by
        // searchSchools and its callback.
        initViews();
        searchSchools();
        setupListeners();
    }


    private void setupListeners() {
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Both pull handlers wait one second on the list's message queue before acting,
                // then end the pull indicator.
                listView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Resetting the offset makes the callback clear the old results before
                        // adding the first page, so a refresh does not duplicate rows.
                        pageOffset = 0;
                        pullToRefreshListView.onRefreshComplete();
                        searchSchools();
                    }
                }, 1000);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                listView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pullToRefreshListView.onRefreshComplete();
                        // If there is no more item, we will not process
                        if (totalCount == schools.size()) {
                            SystemUtil.showToast(mContext, R.string.no_more);
                            return;
                        } else {
                            // The next page starts after the rows already held: with 20 of 45
                            // schools loaded, pageOffset becomes 20 and the callback appends the
                            // next page to those 20.
                            pageOffset = schools.size();
                            searchSchools();
                        }
                    }
                }, 1000);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // get the selected school (the list has a header row)
                Schools schoolsData = schools.get(position - 1);
                // save it and jump into main page
                School.getInstance(mContext).saveSchool(mContext, schoolsData);
                Intent intent = new Intent(mContext, MainTabActivity.class);
                // Start in a new task, clearing the existing stack
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);

            }
        });
    }

    /**
     * Get search results
     */
    private void searchSchools() {
        // initialize the popup loading dialog
        final ProgressDialog progressDialog = SystemUtil.showMtrlProgress(mContext);
        // The request carries keyword and the current pageOffset; the dialog opened above is a
        // final local, so each request's callback closes its own dialog.
        APIPublicRequest.searchSchool(mContext, keyword, pageOffset, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onSuccess(Object tag, Object object) {
                SystemUtil.closeDialog(mContext, progressDialog);

                // A null or empty-string response shows the schoolEmpty text as the list's empty
                // view and leaves schools, totalCount and the pull mode unchanged.
                if (object == null || "".equals(object)) {
                    listView.setEmptyView(SystemUtil.showNullText(mContext, getString(R.string.schoolEmpty)));
                    return;
                }

                JSONObject jsonObject = (JSONObject) object;
                JSONArray jsonArray = jsonObject.optJSONArray("schools");
                // optJSONArray and optInt give null and 0 when a key is absent; totalCount is
                // overwritten by every page.
                totalCount = jsonObject.optInt("total_count");

                // if it is a new loading ,remove all the data
                if (pageOffset == 0) {
                    schools.clear();
                }

                // Each array item wraps its fields in a school object; only id, name, short name
                // and admin mobile are copied into a Schools entry, in response order.
                for (int i = 0; i < jsonArray.length(); i++) {
                    // the initial jsonObject
                    JSONObject jsonObjectTemp = jsonArray.optJSONObject(i);
                    JSONObject jsonObjectData = jsonObjectTemp.optJSONObject("school");

                    Schools schoolsData = new Schools();
                    schoolsData.setSchool_id(jsonObjectData.optInt("school_id"));
                    schoolsData.setSchool_name(jsonObjectData.optString("school_name"));
                    schoolsData.setShort_name(jsonObjectData.optString("short_name"));
                    schoolsData.setAdmin_mobile(jsonObjectData.optString("admin_mobile"));
                    schools.add(schoolsData);
                }
                // dataSets
                if (adapter == null) {
                    adapter = new SearchSchoolAdapter();
                    listView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }

                // if all data is loaded, we set it into PULL_FROM_START(pull down), otherwise we set it into BOTH
                pullToRefreshListView.setMode(totalCount == schools.size() ? PullToRefreshBase.Mode.PULL_FROM_START : PullToRefreshBase.Mode.BOTH);

            }

            @Override
            public void onFailure(Object tag, Object object) {
                SystemUtil.closeDialog(mContext, progressDialog);
                SystemUtil.showFailureDialog(mContext, object);
            }
        });
    }

    private void initViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.ChooseSchool));
        // get data
        keyword = getIntent().getStringExtra("keyword");
        // initialize views
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.LvPullToRefreshSearchSch);
        listView = pullToRefreshListView.getRefreshableView();
    }

    @Override
    protected void bindParam(Bundle bundle) {

    }

    private class SearchSchoolAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return schools.size();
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
            ViewHolder holder;
            // Rows are inflated once and reused: the ViewHolder is stored as the view's tag, so a
            // recycled convertView only needs its school name set.
            if (null == convertView) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_location, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            Schools schoolsData = schools.get(position);

            holder.locationName.setText(schoolsData.getSchool_name());

            return convertView;
        }

        public class ViewHolder {
            private TextView locationName;

            public ViewHolder(View view) {
                locationName = (TextView) view.findViewById(R.id.tvListItemLocation);
            }
        }
    }
}
