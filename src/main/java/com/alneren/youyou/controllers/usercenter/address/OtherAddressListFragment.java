/*
 * Shows the user's addresses of one type in a paged, pull-to-refresh list. The user can create,
 * edit, delete or set a default address through AddressCreateActivity and the server requests.
 * Every load, whether first, refresh or load-more, goes through loadAddresses. The isRefresh flag
 * decides whether the response replaces addressList or is appended to it. The adapter, the spacing
 * decoration and all callbacks read that one shared list. In choose mode, which comes from the
 * activity intent, setting a default or returning from an edit with a default present puts that
 * address in the activity result and finishes the activity.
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

public class OtherAddressListFragment extends YCBaseFragment {
    @Bind(R.id.recycler_view)
    ICRecyclerView recyclerView;
    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.empty_view)
    TextView emptyView;

    /**
     * Holds the only copy of the rows; adapter positions, the decoration's positions and dialog
     * positions all index straight into it.
     */
    private List<Address> addressList = new ArrayList<>();

    /**
     * Offset of the latest load. It is 0 on refresh and otherwise the number of entries already
     * held. Each load keeps its own copy, which its response reads to replace or append.
     */
    int loadOffset;
    /**
     * Read from the "isChoose" intent extra in onActivityCreated; callbacks read the field when a
     * response arrives, not when the request was made.
     */
    private boolean isChooseMode;
    /**
     * When true, the next loadAddresses starts at offset 0 and replaces the list. Only onLoadMore
     * sets it back to false, so it stays true after a refresh until the user pages.
     */
    private boolean isRefresh;
    /**
     * Set once any request-1002 result comes back OK and never cleared; from then on, in choose
     * mode, each successful load that contains a default address returns that address and
     * finishes.
     */
    private boolean addressChanged;
    /**
     * Sent with every list, delete and default request; the adapter also uses it to choose the
     * address text format.
     */
    private String addressType = "0";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_address, container, false);
        // Views must be bound before initViews and loadAddresses, since both use the bound fields
        // and the load callback uses the adapter that initViews sets.
        ButterKnife.bind(this, view);
        initViews();

        loadAddresses();

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            // Defaults to false, so without the extra the screen only manages addresses.
            isChooseMode = intent.getBooleanExtra("isChoose", false);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.manage_address, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_new_address) {
            openNewAddress();
        }

        // The super result is returned even when the new-address item was handled.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Bundle bundle = null;
        // data is null when the editor closes without setting a result, so bundle stays null and
        // neither branch below reads it.
        if (data != null) {
            bundle = data.getExtras();
        }
        // new address or edit address
        if (requestCode == 1002 && resultCode == Activity.RESULT_OK) {
            addressChanged = true;
            //  update data list
            if (bundle != null && bundle.containsKey("address")) {
                Address address = (Address) bundle.getSerializable("address");
                // An edited address replaces the entry with the same id in place. For example,
                // with ids [5, 7] and a returned id 7, index 1 is overwritten. A non-empty list
                // with no matching id is left unchanged by this step.
                if (addressList.size() != 0) {
                    for (int i = 0; i < addressList.size(); i++) {
                        Address old = addressList.get(i);
                        assert address != null;
                        if (old.getAddress_id() == address.getAddress_id()) {
                            addressList.set(i, address);
                            break;
                        }
                    }
                } else {
                    addressList.add(address);
                }
            }
            // set default address
            if (bundle != null && bundle.containsKey("address_id")) {
                int address_id = bundle.getInt("address_id");
                // A new address is not in a non-empty list yet; it is appended so that choose mode
                // returns it rather than the first entry.
                Address created = (Address) bundle.getSerializable("address");
                // contains relies on Address equality. For example, with ids [5, 7] and a created
                // id 9, the address is appended at index 2 and setDefaultAddress(9, 2) follows.
                if (!addressList.contains(created)) addressList.add(created);
                setDefaultAddress(address_id, addressList.indexOf(created));
            } else {
                // reload address list
                isRefresh = true;
                // Without a default id the list is fetched again from offset 0, so server order
                // and the default flags are shown as stored.
                loadAddresses();
            }

        }
    }

    private void openNewAddress() {
        Intent newAddressIntent = new Intent(mContext, AddressCreateActivity.class);
        newAddressIntent.putExtra("isNew", true);
        newAddressIntent.putExtra("address_type", addressType);
        // The new address comes back through onActivityResult under request code 1002.
        startActivityForResult(newAddressIntent, 1002);
    }

    private void loadAddresses() {
        // The blocking dialog appears only when the list is empty. For refresh and load-more
        // progress is null, and that null is what the callbacks pass to closeDialog.
        final ProgressDialog progress = (addressList.size() == 0) ? SystemUtil.showMtrlProgress(mContext) : null;
        loadOffset = isRefresh ? 0 : addressList.size();
        // The offset is copied into a final local, so the callback acts on this request's own
        // offset even if a later load changes loadOffset. Example: 10 rows held and isRefresh
        // false give offset 10, and that response is appended.
        final int requestOffset = loadOffset;
        ApiUserCenterRequest.addresses(mContext, addressType, requestOffset, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onSuccess(Object tag, Object payload) {
                SystemUtil.closeDialog(mContext, progress);
                swipeRefreshLayout.setRefreshing(false);
                // An empty first page clears the list and shows the empty view. In choose mode it
                // goes straight to the create form, since there is nothing to pick.
                if (payload == null && requestOffset == 0) {
                    addressList.clear();
                    recyclerView.showEmptyView(true);
                    recyclerView.getAdapter().notifyDataSetChanged();

                    if (isChooseMode) openNewAddress();
                    return;
                }
                // An empty later page leaves the rows as they are and only redraws the list.
                if (payload == null) {
                    recyclerView.getAdapter().notifyDataSetChanged();
                    return;
                }

                JSONObject jsonObject = (JSONObject) payload;

                int totalCount = jsonObject.optInt("total_count");
                JSONArray addresses = jsonObject.optJSONArray("addresses");
                // This local list shadows the field of the same name, which is why the field is
                // written through OtherAddressListFragment.this below.
                List<Address> addressList = ICGson.getInstance().fromJson(addresses.toString(), new TypeToken<List<Address>>() {
                }.getType());
                // Offset 0 means a first load or refresh, so the old rows are dropped before the
                // page is added; otherwise the page is appended.
                if (requestOffset == 0) OtherAddressListFragment.this.addressList.clear();
                OtherAddressListFragment.this.addressList.addAll(addressList);
                // Only the first default found is returned, and the loop stops there.
                if (addressChanged && isChooseMode) {
                    for (Address address : OtherAddressListFragment.this.addressList) {
                        if (address.isIs_default()) {// found default address
                            getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("address", address));
                            getActivity().finish();
                            break;
                        }
                    }
                }
                recyclerView.getAdapter().notifyDataSetChanged();
                // Example: with total_count 12, holding 12 rows shows the no-more-data footer,
                // while holding 10 keeps load-more on.
                if (OtherAddressListFragment.this.addressList.size() >= totalCount) {
                    recyclerView.showNoMoreData();
                } else {
                    recyclerView.showLoadMore();
                }
            }

            @Override
            public void onFailure(Object tag, Object error) {
                // On failure the list is left unchanged; only the progress indicators are closed
                // and the error is shown.
                SystemUtil.closeDialog(mContext, progress);
                swipeRefreshLayout.setRefreshing(false);
                SystemUtil.showFailureDialog(mContext, error);
            }
        });
    }

    private void initViews() {
        // Without this call onCreateOptionsMenu is not invoked, and the new-address action never
        // appears.
        setHasOptionsMenu(true);

        AddressAdapter adapter = new AddressAdapter();
        recyclerView.setAdapter(adapter);
        // Vertical scrolling is off while swipeRefreshLayout is refreshing. In this class, every
        // finished load, successful or failed, calls setRefreshing(false).
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return !swipeRefreshLayout.isRefreshing();
            }
        });
        recyclerView.addItemDecoration(new ItemSpaceDecoration());
        recyclerView.setEmptyView(emptyView);
        // Linking the swipe layout lets the recycler view drive onRefresh from the pull gesture.
        recyclerView.setSwipeRefreshLayout(swipeRefreshLayout);
        recyclerView.setEnableLoadMore(true);
        recyclerView.setActionHandler(new ICRecyclerView.RecyclerActionHandler() {
            @Override
            public void onRefresh() {
                super.onRefresh();
                // After a 500 ms delay the flag is set inside the runnable, right before the load,
                // so it matches the request that is actually sent.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isRefresh = true;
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
                        isRefresh = false;
                        loadAddresses();
                    }
                }, 500);
            }
        });
    }

    private void showItemActions(final int position) {
        // The id is taken when the dialog opens, so delete targets this address even if the list
        // shifts; edit and set-default read addressList.get(position) again at click time.
        final int addressId = addressList.get(position).getAddress_id();
        new AlertDialog.Builder(mContext)
                .setItems(isChooseMode ? R.array.choose_address : R.array.editor_address, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent modAddressIntent;
                        switch (which) {
                            case 0: // Edit address
                                modAddressIntent = new Intent(mContext, AddressCreateActivity.class);
                                modAddressIntent.putExtra("isNew", false);
                                modAddressIntent.putExtra("address", addressList.get(position));
                                modAddressIntent.putExtra("address_type", addressType);
                                startActivityForResult(modAddressIntent, 1002);
                                break;
                            case 1: // Remove address
                                // Deletion runs only after this confirmation dialog's positive
                                // button.
                                SystemUtil.showMtrlDialogEvent(mContext, true, "", getString(R.string.IsRemoveAddress), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        final ProgressDialog progressDialog = SystemUtil.showCircleProgress(mContext);
                                        ApiUserCenterRequest.deleteAddress(mContext, addressId, addressType, new ICHttpManager.HttpServiceRequestCallBack() {
                                            @Override
                                            public void onSuccess(Object tag, Object payload) {
                                                SystemUtil.closeDialog(mContext, progressDialog);
                                                // The entry with the deleted id is removed locally,
                                                // without a reload. The application-level flag
                                                // records that a delete happened.
                                                for (int i = 0; i < addressList.size(); i++) {
                                                    if (addressList.get(i).getAddress_id() == addressId) {
                                                        addressList.remove(i);
                                                        break;
                                                    }
                                                }
                                                recyclerView.getAdapter().notifyDataSetChanged();
                                                ((UUStarApplication) getActivity().getApplication()).addressDelete = true;
                                            }

                                            @Override
                                            public void onFailure(Object tag, Object error) {
                                                SystemUtil.closeDialog(mContext, progressDialog);
                                                SystemUtil.showFailureDialog(mContext, error);
                                            }
                                        });
                                    }
                                });
                                break;
                            case 2: // set default
                                // The position passes along so that choose mode can return this
                                // same row once the server confirms.
                                setDefaultAddress(addressList.get(position).getAddress_id(), position);
                                break;
                        }
                    }
                })
                .setNegativeButton(R.string.button_cancel, null)
                .show();
    }

    /**
     * position must point at the address with address_id in addressList. On success, choose mode
     * returns that entry and finishes; otherwise the list is reloaded from offset 0 so the new
     * default styling appears.
     */
    private void setDefaultAddress(int address_id, final int position) {
        final ProgressDialog progress = SystemUtil.showCircleProgress(mContext);
        ApiUserCenterRequest.defaultAddress(mContext, address_id, addressType, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onSuccess(Object tag, Object payload) {
                SystemUtil.closeDialog(mContext, progress);
                SystemUtil.showToast(mContext, R.string.operation_success);
                if (isChooseMode) {
                    getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("address", addressList.get(position)));
                    getActivity().finish();
                } else {
                    isRefresh = true;
                    loadAddresses();
                }
            }

            @Override
            public void onFailure(Object tag, Object error) {
                SystemUtil.closeDialog(mContext, progress);
                SystemUtil.showFailureDialog(mContext, error);
            }
        });
    }

    /**
     * Reads addressList live. The count, binding and positions all come from the current list, so
     * every change must be followed by notifyDataSetChanged.
     */
    public class AddressAdapter extends ICRecyclerAdapter {

        @Override
        public int getBasicItemCount() {
            return addressList.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_address, parent, false);
            return new AddressViewHolder(view);
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof AddressViewHolder) {
                AddressViewHolder h = (AddressViewHolder) holder;

                // position indexes addressList directly; the adapter reports the list size as its
                // item count.
                Address address = addressList.get(position);

                h.tvNameAddressItem.setText(address.getName());
                h.tvPhoneAddressItem.setText(address.getMobile());
                String provinceName = address.getProvince_name();
                String cityName = address.getCity_name();
                String areaName = address.getArea_name();
                String addressDetail = address.getAddress();
                //如果是默认地址，使用默认地址的背景色和白色文字
                if (address.is_default) {
                    h.RlListItemAddress.setBackgroundColor(ContextCompat.getColor(mContext, R.color.item_bg_default));
                    h.tvNameAddressItem.setTextColor(ContextCompat.getColor(mContext, android.R.color.white));
                    h.tvPhoneAddressItem.setTextColor(ContextCompat.getColor(mContext, android.R.color.white));
                    h.tvAddressItem.setTextColor(ContextCompat.getColor(mContext, android.R.color.white));
                } else {
                    h.RlListItemAddress.setBackgroundColor(ContextCompat.getColor(mContext, android.R.color.white));
                    h.tvNameAddressItem.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_primary));
                    h.tvPhoneAddressItem.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_secondary));
                    h.tvAddressItem.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_secondary));
                }
                // Type "1" shows the school name and then the detail. Any other type joins
                // province, city and area with "、" and then a space before the detail, as in
                // "P、C、A detail".
                if (addressType.equals("1")) {
                    String schoolName = School.getInstance(mContext).schoolName;
                    String fullAddr = schoolName + " " + addressDetail;
                    h.tvAddressItem.setText(fullAddr);
                } else {
                    String fullAddr = provinceName + "、" + cityName + "、" + areaName + " " + addressDetail;
                    h.tvAddressItem.setText(fullAddr);
                }

            }

        }

        @Override
        public int getBasicItemViewType(int position) {
            // All address rows share one layout, so a single view type is reported.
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
                        // The position is read when the row is clicked, not when it was bound, so
                        // it reflects rows inserted or removed since.
                        showItemActions(getAdapterPosition());
                    }
                });
            }
        }
    }

    /**
     * 用item的margin-bottom作为列表的分隔线，最后一项使用更大的底部间距
     */
    protected class ItemSpaceDecoration extends RecyclerView.ItemDecoration {

        ItemSpaceDecoration() {
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // The super call runs first, and then all four sides are overwritten, so only the
            // values set here take effect.
            super.getItemOffsets(outRect, view, parent, state);
            outRect.top = 0;
            outRect.left = 0;
            outRect.right = 0;
            outRect.bottom = (int) getResources().getDimension(R.dimen.space_line);
            // item position
            int pos = parent.getChildLayoutPosition(view);
            // Positions past the list, such as an extra footer row, keep the normal spacing. With
            // 3 rows, positions 0 and 1 get space_line, position 2 gets margin_16dp, and position
            // 3 keeps space_line.
            if (pos >= addressList.size()) return;
            if (pos == addressList.size() - 1) { // last item
                outRect.bottom = (int) getResources().getDimension(R.dimen.margin_16dp);
            }
        }
    }
}
