/*
 * Shows the home column list inside a pull-to-refresh scroll view, with an apply button and an
 * options menu for choosing a school or searching. onCreateView inflates the layout, looks up the
 * views, requests columns for the current page and the school's distributor status, then attaches
 * listeners. The callbacks and listeners are each handed this fragment. columnList is the list
 * ColumnListAdapter reads; refreshColumns creates that adapter on its first call and afterwards
 * only notifies it. onStop sets the application's isStop flag.
 */
package com.alneren.youyou.controllers.home;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alneren.youyou.R;
import com.alneren.youyou.UUStarApplication;
import com.alneren.youyou.controllers.base.YCBaseFragment;
import com.alneren.youyou.controllers.location.LocationActivity;
import com.alneren.youyou.models.School;
import com.alneren.youyou.models.home.columns;
import com.alneren.youyou.service.APIHomeRequest;
import com.alneren.youyou.service.APIPublicRequest;
import com.alneren.youyou.utils.LogTagFactory;
import com.alneren.youyou.utils.PictureUtil;
import com.alneren.youyou.utils.SystemUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeMainFragment extends YCBaseFragment implements TabHost.OnTabChangeListener {

    public static String TAG = LogTagFactory.tagName(HomeMainFragment.class);

    PullToRefreshScrollView refreshLayout;
    ListView listView;
    TextView applyButton;
    
    ColumnListAdapter columnAdapter;
    boolean loading;
    /**
     * Page number sent with each column request; it starts at 0.
     */
    int page = 0;
    View rootView;
    /**
     * Read by ColumnListAdapter; while it is null the adapter shows an empty list.
     */
    List<columns> columnList;
    private UUStarApplication app;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the fragment never receives onCreateOptionsMenu, onPrepareOptionsMenu or
        // onOptionsItemSelected calls.
        setHasOptionsMenu(true);
    }

    @Override
       public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
           // The application context is cast to UUStarApplication so that onStop can set its
           // isStop flag.
           app = (UUStarApplication) getActivity().getApplicationContext();
           // rootView is stored before initViews because initViews looks up its views from it.
           rootView = inflater.inflate(R.layout.fragment_home_main, container, false);
           initViews(inflater);
           loadColumns();
           loadDistributor();
           setListeners();
           return rootView;
       }

    /**
     * 加载分销商信息
     */
    private void loadDistributor() {
        // Asks whether the school bound to this device, by schoolId, has a distributor;
        // DistributorCallback receives the answer.
        APIPublicRequest.hasDistributor(mContext, School.getInstance(mContext).schoolId, new  DistributorCallback(this));
	}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for request code 1022 with RESULT_OK shows the apply_success text. The text is
        // wrapped under the key detail in a JSONObject because SystemUtil.showFailureDialog takes
        // a JSONObject.
        if (requestCode == 1022 && resultCode == Activity.RESULT_OK) {
            // 显示提示框
        	JSONObject j;
        	try {
        		j = new JSONObject().put("detail", getString(R.string.apply_success));
        		SystemUtil.showFailureDialog(mContext, j);
        	} catch (JSONException e) {
        		e.printStackTrace();
            }
        }
    }

    final void loadColumns() {
        // The progress dialog is passed to ColumnsCallback together with the current page.
        ProgressDialog progress = SystemUtil.showProgress(mContext);
        APIHomeRequest.columns(mContext, page, new ColumnsCallback(this, progress));
    }

    final void refreshColumns() {
    	// The first call creates and attaches the adapter; later calls only signal a change, so
    	// callers must update columnList before calling.
    	if(columnAdapter == null){
    		columnAdapter = new ColumnListAdapter();
    		listView.setAdapter(columnAdapter);
    	}else{
    		columnAdapter.notifyDataSetChanged();
    	}
        
    }

    private void initViews(LayoutInflater inflater) {
        refreshLayout = (PullToRefreshScrollView) rootView.findViewById(R.id.putoreSrc);
        refreshLayout.setLoadingDrawable(getResources().getDrawable(R.drawable.yc_pg_small));
        listView = (ListView) rootView.findViewById(R.id.listView);
        // A divider height of 0 removes the gaps between column rows.
        listView.setDividerHeight(0);
        applyButton = (TextView) rootView.findViewById(R.id.tvApplyOperat);
    }

    private void setListeners() {
        refreshLayout.setOnRefreshListener(new RefreshListener(this));
        listView.setOnItemClickListener(new ColumnItemClickListener(this));
        applyButton.setOnClickListener(new ApplyClickListener(this));
    }

    @Override
    public void onTabChanged(String tabId) {}

    @Override
    public void onAttach(Activity act) {
        super.onAttach(act);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The menu is cleared and re-inflated from home_main each time it is prepared, so the
        // school title below is applied to a fresh menu.
        menu.clear();
        getActivity().getMenuInflater().inflate(R.menu.home_main, menu);
        // A non-empty school short name replaces the title of the second menu item (index 1); an
        // empty name keeps the title from the menu resource.
        if (!"".equals(School.getInstance(mContext).shortName)) {
            menu.getItem(1).setTitle(School.getInstance(mContext).shortName);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.bind_school:
                startActivity(new Intent(mContext, LocationActivity.class));
                break;
            case R.id.product_search:
                // Search starts with request code 0, which onActivityResult here does not act on.
                startActivityForResult(new Intent(mContext, SearchActivity.class), 0);
                break;
            default:
                break;
        }
        // Both handled items still fall through to the superclass, and its return value is passed
        // on.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Sets the application-wide isStop flag whenever this fragment stops; nothing here resets
        // it.
        app.isStop = true;
    }

    private class ColumnListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null columnList counts as zero rows.
            return HomeMainFragment.this.columnList == null ? 0 : HomeMainFragment.this.columnList.size();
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
        	// Rows are recycled: a holder is created with each newly inflated row and taken from
        	// the tag afterwards.
        	ViewHolder holder = null;
            if (convertView == null) {
            	convertView = LayoutInflater.from(HomeMainFragment.this.mContext).inflate(R.layout.list_item_categories, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final columns cData = columnList.get(position);
            // The column picture is reloaded on every call, with display options from
            // PictureUtil.getOptions(-1).
            ImageLoader.getInstance().displayImage(cData.getPic(), holder.categoryIcon, PictureUtil.getOptions(-1));
            // Only the first row shows its name label. Its text is never set here, so it keeps the
            // layout's text.
            holder.categoryName.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
            return convertView;
        }
        
        public class ViewHolder{
        	private ImageView categoryIcon;
        	private TextView categoryName;
        	
        	public ViewHolder(View view){
        		this.categoryIcon = (ImageView) view.findViewById(R.id.ivCategories);
        		this.categoryName = (TextView) view.findViewById(R.id.edPCA);
        	}
        }
    }
   
}
