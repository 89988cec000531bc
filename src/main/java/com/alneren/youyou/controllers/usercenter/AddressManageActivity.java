/*
 * Shows the member's addresses of one type, with a tab grid of address types on top, and lets the
 * user add a new one. onCreate picks the type, fills the grid from the address_type string array
 * and starts the list request. AddressListCallback, DefaultAddressCallback and the two click
 * listeners receive this activity and work through its package-visible fields and final methods. A
 * new address is created through AddressCreateActivity under request code 1002, and its result
 * either marks the returned address as default or reloads the list.
 */
package com.alneren.youyou.controllers.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alneren.youyou.R;
import com.alneren.youyou.controllers.base.YCBaseFragmentActivity;
import com.alneren.youyou.models.School;
import com.alneren.youyou.models.user.Address;
import com.alneren.youyou.service.ApiUserCenterRequest;
import com.alneren.youyou.utils.SystemUtil;

import java.util.List;

public class AddressManageActivity extends YCBaseFragmentActivity {
    /////////////////提交参数///////////////////////////////////////
    boolean chooseMode;
    /**
     * Type code sent with every address request and used to pick how each row's address line is
     * built.
     */
    String addressType;

    @Bind(R.id.gvAddList)
    GridView mGvAddList;
    @Bind(R.id.tvAddressNull)
    TextView mTvAddressNull;
    @Bind(R.id.lvAddressList)
    ListView mLvAddress;
    @Bind(R.id.tool_bar)
    Toolbar toolbar;

    /**
     * Index of the highlighted entry in the type grid; it starts at 0, the first entry.
     */
    int selectedType;
    private String[] addressTypes;
    /**
     * Set once a create-address result comes back OK.
     */
    boolean addressChanged;
    List<Address> addresses;
    AddressListAdapter addressAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_address);
        ButterKnife.bind(this);

        mGvAddList.setVisibility(chooseMode ? View.GONE : View.VISIBLE);
        // Falls back only when no type was restored: "0" in choose mode, "1" otherwise.
        if (addressType == null)
            addressType = chooseMode ? "0" : "1";

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("管理收货地址");

        // Must be loaded before refreshGrid, since the grid adapter takes its count and labels
        // from this array.
        addressTypes = getResources().getStringArray(R.array.address_type);

        refreshGrid();
        loadAddresses();

        bindListeners();
    }

    @Override
    protected void bindParam(Bundle savedInstanceState) {
        // Both values come only from the saved state; with no saved bundle, chooseMode stays false
        // and addressType null, which onCreate then turns into "1".
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("address_type"))
                addressType = savedInstanceState.getString("address_type");
            chooseMode = savedInstanceState.getBoolean("isChoose", false);
        }
    }

    /**
     * Attaches a new grid adapter on the first call; later calls only notify it, so the cells
     * redraw with the current selectedType.
     */
    final void refreshGrid() {
        if (gridAdapter == null) {
            gridAdapter = new TypeGridAdapter();
            mGvAddList.setAdapter(gridAdapter);
        } else
            gridAdapter.notifyDataSetChanged();
    }

    private TypeGridAdapter gridAdapter;

    class TypeGridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return addressTypes.length;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {

            // Inflates a fresh cell on every call instead of reusing convertView, so only the
            // selected cell needs styling and the others keep the layout's default colors.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.grid_item_order_type, null);
            TextView tvTypeName = (TextView) convertView.findViewById(R.id.tvOrderType);
            View viewLine = convertView.findViewById(R.id.orderTabLine);

            String typeName = addressTypes[i];
            tvTypeName.setText(typeName);

            if (selectedType == i) {
                tvTypeName.setTextColor(ContextCompat.getColor(mContext, android.R.color.white));
                viewLine.setBackgroundColor(ContextCompat.getColor(mContext, android.R.color.white));
            }

            return convertView;
        }
    }

    /**
     * 事件绑定
     */
    private void bindListeners() {
        mGvAddList.setOnItemClickListener(new TypeItemClickListener(this));
        mLvAddress.setOnItemClickListener(new AddressItemClickListener(this));
    }

    /**
     * Shows a progress dialog and hands it, this activity and the optional row view to the
     * callback for the default-address request under the current type.
     */
    final void setDefaultAddress(int addressId, View view) {
        MaterialDialog dialog = SystemUtil.showMtrlProgress(mContext);
        ApiUserCenterRequest.defaultAddress(mContext, addressId, addressType, new DefaultAddressCallback(this, dialog, view));
    }

    /**
     * Requests the addresses of the current type and hands the progress dialog to
     * AddressListCallback.
     */
    final void loadAddresses() {
        MaterialDialog dialog = SystemUtil.showMtrlProgress(mContext);
        ApiUserCenterRequest.addresses(mContext, addressType, new AddressListCallback(this, dialog));
    }

    /**
     * Reads the addresses field directly, so that field must be filled before this adapter is
     * attached; getItem and getItemId carry no data.
     */
    class AddressListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return addresses.size();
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
            // Reuses convertView only when its tag is a ViewHolder; otherwise it inflates a new
            // row and attaches a fresh holder.
            if (convertView == null || !convertView.getTag().getClass().getName().equals(ViewHolder.class.getName())) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_address, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            Address item = addresses.get(position);
            // From here on the row's tag holds this Address rather than the holder.
            convertView.setTag(item);
            holder.nameView.setText(item.getName());
            holder.phoneView.setText(item.getMobile());

            String provinceName = item.getProvince_name();
            String cityName = item.getCity_name();
            String areaName = item.getArea_name();
            String addr = item.getAddress();

            // 默认地址使用高亮样式
            if (item.is_default) {
                holder.container.setBackgroundColor(ContextCompat.getColor(mContext, R.color.item_bg_default));
                holder.nameView.setTextColor(ContextCompat.getColor(mContext, android.R.color.white));
                holder.phoneView.setTextColor(ContextCompat.getColor(mContext, android.R.color.white));
                holder.addressView.setTextColor(ContextCompat.getColor(mContext, android.R.color.white));
            }

            // Type "1" rows show the school name before the street address; other types join
            // province, city and area, e.g. "A", "B", "C" and "D" give "A、B、C D".
            if (addressType.equals("1")) {
                String ddd = School.getInstance(mContext).schoolName + " " + addr;
                holder.addressView.setText(ddd);
            } else {
                String ddd = provinceName + "、" + cityName + "、" + areaName + " " + addr;
                holder.addressView.setText(ddd);
            }

            return convertView;
        }

        public class ViewHolder {
            private TextView nameView;
            private TextView phoneView;
            private TextView addressView;
            private View container;

            public ViewHolder(View view) {
                nameView = (TextView) view.findViewById(R.id.tvNameAddressItem);
                phoneView = (TextView) view.findViewById(R.id.tvPhoneAddressItem);
                addressView = (TextView) view.findViewById(R.id.tvAddressItem);
                container = view.findViewById(R.id.RlListItemAddress);
            }
        }
    }

    /**
     * Request code 1002 is the one onActivityResult checks, and the list's current type is passed
     * along as address_type.
     */
    final void openCreateAddress() {
        Intent intent = new Intent(mContext, AddressCreateActivity.class);
        intent.putExtra("isNew", true);
        intent.putExtra("address_type", addressType);
        startActivityForResult(intent, 1002);
    }

    /************************************************
     * 操作类
     ***************************************/

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Bundle extra = null;
        if (data != null) extra = data.getExtras();
        // Only an OK result from the create screen counts. If it returns an address_id, e.g. 7,
        // setDefaultAddress(7, null) runs with no row view; with no extras or no id, the list is
        // simply reloaded.
        if (requestCode == 1002 && resultCode == RESULT_OK) {
            addressChanged = true;
            if (extra != null && extra.containsKey("address_id")) {
                setDefaultAddress(extra.getInt("address_id"), null);
            } else
                loadAddresses();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.manage_address, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // After the create screen opens, the click still goes to super, whose return value is
        // passed back.
        if (item.getItemId() == R.id.action_new_address)
            openCreateAddress();

        return super.onOptionsItemSelected(item);
    }

}
