/*
 * Shows the user's school pickup addresses (type "1") in a paged, pull-to-refresh list, where
 * tapping a row opens a menu to edit it, delete it or make it the default. loadAddresses requests
 * a page starting at the current list size, or at zero when the refreshing flag is set, and merges
 * the JSON result into the shared addresses list that the adapter and item decoration both read.
 * New and edited addresses go through AddressCreateActivity under request code 1002, and
 * onActivityResult then patches the list, sets a default or reloads. When the host intent sets
 * isChoose, the fragment returns an address to the caller as the activity result and finishes.
 */
package com.alneren.youyou.controllers.usercenter.address;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.alneren.youyou.R;
import com.alneren.youyou.UUStarApplication;
import com.alneren.youyou.controllers.base.WrapContentLinearLayoutManager;
import com.alneren.youyou.controllers.base.YCBaseFragment;
import com.alneren.youyou.controllers.base.view.loadmore.ICRecyclerAdapter;
import com.alneren.youyou.controllers.base.view.loadmore.ICRecyclerView;
import com.alneren.youyou.controllers.usercenter.AddressCreateActivity;
import com.alneren.youyou.models.School;
import com.alneren.youyou.models.base.ICGson;
import com.alneren.youyou.models.user.Address;
import com.alneren.youyou.service.ApiUserCenterRequest;
import com.alneren.youyou.service.ICHttpManager;
import com.alneren.youyou.utils.SystemUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 说明：学校自提列表
 */
public class SchoolAddressListFragment extends YCBaseFragment {
    /**
     * Set from the host intent's isChoose extra. It switches the row menu to the choose_address
     * items, and when a default is set it returns the address to the caller instead of reloading.
     */
    private boolean chooseMode;
    /**
     * Backing list shared by the adapter, the item decoration and every request callback; its size
     * is also the offset of the next page.
     */
    private List<Address> addresses = new ArrayList<>();
    //是否编辑过地址
    private boolean addressChanged;
    @Bind(R.id.recycler_view)
    ICRecyclerView recyclerView;
    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.empty_view)
    TextView emptyView;
    private String addressType = "1"; //0：快递地址，1：学校自提
    /**
     * Picks the page offset in loadAddresses: true restarts at 0 and replaces the list on success,
     * false appends after the current entries. Each caller sets it just before loading.
     */
    private boolean refreshing;
    int listOffset;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_user_address, container, false);
        // Views must be bound before initRecyclerView uses them, and the adapter must be set
        // before loadAddresses, because its callbacks call getAdapter().
        ButterKnife.bind(this, rootView);
        initRecyclerView();
        loadAddresses();
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Reads choose mode from the host activity's intent; a missing extra leaves it off.
        Intent intent = getActivity().getIntent();
        if (intent != null)
            chooseMode = intent.getBooleanExtra("isChoose", false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.manage_address, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the new-address item is handled here; every item is still passed to the superclass,
        // and its return value is used.
        if (item.getItemId() == R.id.action_new_address) {
            openNewAddress();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultIntent) {
        // A null result intent leaves the extras null, which skips both key checks below and falls
        // through to a plain reload.
        Bundle intentExtras = null;
        if (resultIntent != null)
            intentExtras = resultIntent.getExtras();

        // Creating and editing share request code 1002; only RESULT_OK results change the list.
        if (requestCode == 1002 && resultCode == Activity.RESULT_OK) {
            //刷新recyclerView数据
            addressChanged = true;
            // An edited address replaces the entry with the same address_id in place. For example,
            // returning id 7 while the list holds ids 3, 7, 9 overwrites index 1. With an empty
            // list, the address is simply added.
            if (intentExtras != null && intentExtras.containsKey("address")) {
                Address address = (Address) intentExtras.getSerializable("address");
                if (addresses.size() != 0) {
                    for (int i = 0; i < addresses.size(); i++) { //摒弃掉是否是默认地址,保证地址更新
                        Address addressItem = addresses.get(i);
                        assert address != null;
                        if (addressItem.getAddress_id() == address.getAddress_id()) {
                            addresses.set(i, address);
                            break;
                        }
                    }
                } else
                    addresses.add(address);
            }
            // An address_id extra marks a newly created address, which is made the default;
            // setDefaultAddress then either returns it in choose mode or reloads. Without that
            // extra, the list is reloaded from offset 0.
            if (intentExtras != null && intentExtras.containsKey("address_id")) {
                // A new address is not in a non-empty list yet; it is appended so that choose mode
                // returns it rather than the first entry.
                Address created = (Address) intentExtras.getSerializable("address");
                if (!addresses.contains(created)) addresses.add(created);
                // indexOf is taken after the add, so it gives either the appended position or the
                // index of the entry already present.
                setDefaultAddress(intentExtras.getInt("address_id"), addresses.indexOf(created));
            } else {
                refreshing = true;
                loadAddresses();
            }
        }
    }

    private void openNewAddress() {
        // isNew and the current address type tell the editor what to create; its result comes back
        // through onActivityResult under 1002.
        Intent intent = new Intent(mContext, AddressCreateActivity.class);
        intent.putExtra("isNew", true);
        intent.putExtra("address_type", addressType);
        startActivityForResult(intent, 1002);
    }

    private void loadAddresses() {
        // The blocking progress dialog is shown only while the list is empty; otherwise progress
        // stays null and only the swipe or load-more indicator gives feedback.
        ProgressDialog progress = addresses.size() != 0 ? null : SystemUtil.showMtrlProgress(mContext);
        // For example, with 20 rows loaded a load-more requests offset 20, while a refresh
        // requests offset 0.
        final int offset = refreshing ? 0 : addresses.size();
        listOffset = offset;
        ApiUserCenterRequest.addresses(mContext, addressType, offset, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onSuccess(Object tag, Object object) {
                SystemUtil.closeDialog(mContext, progress);
                //关闭刷新控件
                swipeRefreshLayout.setRefreshing(false);
                if (object == null && offset == 0) { //无数据且第一页
                    addresses.clear();
                    recyclerView.showEmptyView(true);
                    // The adapter reads addresses directly, so it is notified right after the
                    // clear to drop the stale rows.
                    recyclerView.getAdapter().notifyDataSetChanged();
                    if (chooseMode) //如果无地址且是选择模式，则直接跳转到添加新地址
                        openNewAddress();
                    return;
                } else if (object == null) { //无数据且非第一页，则表示没有更多数据
                    recyclerView.getAdapter().notifyDataSetChanged();
                    return;
                }
                // A non-null response is read as a JSONObject holding total_count and an addresses
                // array; optInt returns 0 when total_count is absent.
                JSONObject JObj = (JSONObject) object;
                int total_count = JObj.optInt("total_count");
                JSONArray array = JObj.optJSONArray("addresses");
                List<Address> mList = ICGson.getInstance().fromJson(array.toString(), new TypeToken<List<Address>>() {
                }.getType());
                // The list is cleared only after the new page has parsed, so old rows stay visible
                // until a refresh actually succeeds.
                if (offset == 0)
                    addresses.clear();
                addresses.addAll(mList);

                //如果返回,则重新选择默认地址
                if (addressChanged && chooseMode) {
                    for (Address address : addresses) {
                        if (address.isIs_default()) { //找到默认地址
                            getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("address", address));
                            getActivity().finish();
                            break;
                        }
                    }
                }
                //刷新Adapter
                recyclerView.getAdapter().notifyDataSetChanged();
                // The footer compares loaded rows with the server total. For example, 20 of 20
                // shows no more data, while 20 of 35 keeps load-more enabled.
                if (addresses.size() >= total_count)
                    recyclerView.showNoMoreData();
                else
                    recyclerView.showLoadMore();
            }

            @Override
            public void onFailure(Object tag, Object object) {
                SystemUtil.closeDialog(mContext, progress);
                swipeRefreshLayout.setRefreshing(false);
                SystemUtil.showFailureDialog(mContext, object);
            }
        });
    }

    /**
     * 初始化RecyclerView
     */
    private void initRecyclerView() {
        // Without this call, onCreateOptionsMenu is not invoked and the new-address item never
        // appears.
        setHasOptionsMenu(true);
        //设置数据源
        recyclerView.setAdapter(new AddressAdapter());
        //设置布局
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return !swipeRefreshLayout.isRefreshing(); //正在刷新时禁止滚动
            }
        });
        //设置子Item之间的间隔
        recyclerView.addItemDecoration(new ItemSpaceDecoration());
        //空布局
        recyclerView.setEmptyView(emptyView);
        //上下拉刷新
        recyclerView.setSwipeRefreshLayout(swipeRefreshLayout);
        //启用加载更多
        recyclerView.setEnableLoadMore(true);
        // 设置 下拉刷新  / 加载更多 处理
        recyclerView.setActionHandler(new ICRecyclerView.RecyclerActionHandler() {
            @Override
            public void onRefresh() {
                super.onRefresh();
                // Each action waits 500 ms on the list's handler and then sets refreshing, so a
                // refresh restarts at offset 0.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshing = true;
                        loadAddresses();
                    }
                }, 500);
            }

            @Override
            public void onLoadMore() {
                super.onLoadMore();
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Resetting the flag here makes a load-more that follows a refresh append
                        // rows instead of restarting.
                        refreshing = false;
                        loadAddresses();
                    }
                }, 500);
            }
        });
    }

    /**
     * 调出菜单项,编辑、删除、设置成默认地址
     *
     * @param position 下标
     */
    private void showAddressMenu(int position) {
        // The id is captured when the menu opens, so the delete callback removes the entry by id
        // rather than by a position that may have shifted.
        final int addressId = addresses.get(position).getAddress_id();
        new android.app.AlertDialog.Builder(mContext)
                .setItems(chooseMode ? R.array.choose_address : R.array.editor_address, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                Intent intent = new Intent(mContext, AddressCreateActivity.class);
                                // The existing address is passed with isNew false; the edited copy
                                // returns under 1002 and replaces this entry in onActivityResult.
                                intent.putExtra("isNew", false);
                                intent.putExtra("address", addresses.get(position));
                                intent.putExtra("address_type", addressType);
                                startActivityForResult(intent, 1002);
                                break;
                            case 1:
                                SystemUtil.showMtrlDialogEvent(mContext, true, "", getString(R.string.IsRemoveAddress),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // The delete request is sent only from the
                                                // confirmation dialog's listener.
                                                final ProgressDialog progress = SystemUtil.showCircleProgress(mContext);
                                                ApiUserCenterRequest.deleteAddress(mContext, addressId, addressType, new ICHttpManager.HttpServiceRequestCallBack() {
                                                    @Override
                                                    public void onSuccess(Object tag, Object object) {
                                                        SystemUtil.closeDialog(mContext, progress);
                                                        // Removal matches the deleted address id. The
                                                        // application-level addressDelete flag is then set.
                                                        for (int i = 0; i < addresses.size(); i++) {
                                                            if (addresses.get(i).getAddress_id() == addressId) {
                                                                addresses.remove(i); //移除item
                                                                break;
                                                            }
                                                        }
                                                        recyclerView.getAdapter().notifyDataSetChanged(); //刷新Item数据
                                                        ((UUStarApplication) getActivity().getApplication()).addressDelete = true;
                                                    }

                                                    @Override
                                                    public void onFailure(Object tag, Object object) {
                                                        SystemUtil.closeDialog(mContext, progress);
                                                        SystemUtil.showFailureDialog(mContext, object);
                                                    }
                                                });
                                            }
                                        });
                                break;
                            case 2:
                                // The row position is passed along so that choose mode can return
                                // this same entry.
                                setDefaultAddress(addresses.get(position).getAddress_id(), position);
                                break;
                        }
                    }
                })
                .setNegativeButton(R.string.button_cancel, null)
                .show();
    }

    /**
     * 设置默认地址
     *
     * @param addressId 地址ID
     * @param position  当前Item位置
     */
    private void setDefaultAddress(int addressId, final int position) {
        // A blocking circle progress dialog covers the request until either callback closes it.
        final ProgressDialog progress = SystemUtil.showCircleProgress(mContext);
        ApiUserCenterRequest.defaultAddress(mContext, addressId, addressType, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onSuccess(Object tag, Object object) {
                SystemUtil.closeDialog(mContext, progress);
                SystemUtil.showToast(mContext, R.string.operation_success);
                // In choose mode, the entry at position is returned and the activity finishes
                // without reloading, so position must still index the list when the response
                // arrives.
                if (chooseMode) {
                    getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("address", addresses.get(position)));
                    getActivity().finish();
                    return;
                }
                //再次遍历,设置下默认地址
                refreshing = true;
                loadAddresses();
            }

            @Override
            public void onFailure(Object tag, Object object) {
                SystemUtil.closeDialog(mContext, progress);
                SystemUtil.showFailureDialog(mContext, object);
            }
        });
    }

    /**
     * 配送地址Adapter
     */
    public class AddressAdapter extends ICRecyclerAdapter {

        @Override
        public int getBasicItemCount() {
            // Counts only address rows; the decoration treats positions beyond this count as the
            // load-more footer.
            return addresses.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_address, parent, false);
            return new AddressViewHolder(view);
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof AddressViewHolder) {
                AddressViewHolder addressViewHolder = (AddressViewHolder) holder;
                Address address = addresses.get(position);
                addressViewHolder.tvNameAddressItem.setText(address.getName());
                addressViewHolder.tvPhoneAddressItem.setText(address.getMobile());
                String province = address.getProvince_name();
                String city = address.getCity_name();
                String area = address.getArea_name();
                String detailAddress = address.getAddress();
                // The default address gets the item_bg_default background and white text. Both
                // branches set every color because a recycled holder keeps the previous row's
                // colors.
                if (address.is_default) {
                    addressViewHolder.RlListItemAddress.setBackgroundColor(ContextCompat.getColor(mContext, R.color.item_bg_default));
                    addressViewHolder.tvNameAddressItem.setTextColor(ContextCompat.getColor(mContext, android.R.color.white));
                    addressViewHolder.tvPhoneAddressItem.setTextColor(ContextCompat.getColor(mContext, android.R.color.white));
                    addressViewHolder.tvAddressItem.setTextColor(ContextCompat.getColor(mContext, android.R.color.white));
                } else {
                    addressViewHolder.RlListItemAddress.setBackgroundColor(ContextCompat.getColor(mContext, android.R.color.white));
                    addressViewHolder.tvNameAddressItem.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_primary));
                    addressViewHolder.tvPhoneAddressItem.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_secondary));
                    addressViewHolder.tvAddressItem.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_secondary));
                }
                // Pickup addresses show the school name from School before the street text; other
                // types join province, city and area with "、" before it.
                if (addressType.equals("1")) { //当前学校自提
                    String detailedAddress = School.getInstance(mContext).schoolName + " " + detailAddress;
                    addressViewHolder.tvAddressItem.setText(detailedAddress);
                } else {
                    String detailedAddress = province + "、" + city + "、" + area + " " + detailAddress;
                    addressViewHolder.tvAddressItem.setText(detailedAddress);
                }
            }
        }

        @Override
        public int getBasicItemViewType(int position) {
            // All address rows share the single view type 0.
            return 0;
        }

        class AddressViewHolder extends RecyclerView.ViewHolder {
            @Bind(R.id.tvNameAddressItem)
            TextView tvNameAddressItem;
            @Bind(R.id.tvPhoneAddressItem)
            TextView tvPhoneAddressItem;
            @Bind(R.id.tvAddressItem)
            TextView tvAddressItem;
            @Bind(R.id.RlListItemAddress)
            View RlListItemAddress;

            AddressViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getAdapterPosition is read at click time, so the menu opens for the
                        // row's current position even after inserts or removals.
                        showAddressMenu(getAdapterPosition());
                    }
                });
            }
        }
    }

    /**
     * Sets the spacing below address rows: a space_line gap for each row, and margin_16dp for the
     * last address.
     */
    protected class ItemSpaceDecoration extends RecyclerView.ItemDecoration {
        ItemSpaceDecoration() {}

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Offsets are reset to zero first so that only the bottom gap applies.
            outRect.top = 0;
            outRect.left = 0;
            outRect.right = 0;
            // getDimension returns pixels as a float; the cast truncates them.
            outRect.bottom = (int) getResources().getDimension(R.dimen.space_line);
            int position = parent.getChildLayoutPosition(view);
            if (position >= addresses.size()) { //如果是加载更他,布局则为空,无需判断
                return;
            }
            // The last address gets margin_16dp instead, whether or not a footer row follows it.
            if (position == addresses.size() - 1) {
                outRect.bottom = (int) getResources().getDimension(R.dimen.margin_16dp);
            }
        }
    }
}
