/*
 * Lists coupons in one of two modes chosen by pageType: in order preview the user picks one coupon
 * or ticks a box to use none, and otherwise the user claims coupons through a network call.
 * onCreateView binds the views and installs the adapter, and setArguments then supplies the
 * coupons as a JSON string, the mode and the shop id and updates the views, so it depends on that
 * binding. The fragment holds the selection state that the inner adapter and row holder read and
 * change, redrawing with notifyDataSetChanged. Results reach the host through
 * CouponOperationListener as a coupon id or null, followed by a close request.
 */
package com.alneren.youyou.controllers.home.schoolbuy;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.alneren.youyou.Constants;
import com.alneren.youyou.R;
import com.alneren.youyou.controllers.base.WrapContentLinearLayoutManager;
import com.alneren.youyou.controllers.base.YCBaseFragment;
import com.alneren.youyou.controllers.base.view.loadmore.ICRecyclerAdapter;
import com.alneren.youyou.controllers.base.view.loadmore.ICRecyclerView;
import com.alneren.youyou.controllers.usercenter.LoginActivity;
import com.alneren.youyou.models.Coupon;
import com.alneren.youyou.models.Member;
import com.alneren.youyou.models.base.ICGson;
import com.alneren.youyou.service.ApiUserCenterRequest;
import com.alneren.youyou.service.ICHttpManager;
import com.alneren.youyou.utils.SystemUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CouponFragment extends YCBaseFragment {

    @Bind(R.id.recycler_view)
    ICRecyclerView recyclerView;
    @Bind(R.id.tvFinish)
    TextView tvFinish;
    @Bind(R.id.lyUseCoupon)
    View lyUseCoupon;
    @Bind(R.id.tvTitle)
    TextView tvTitle;
    @Bind(R.id.cbCheck)
    AppCompatCheckBox cbCheck;

    /**
     * Replaced wholesale by setArguments; the adapter reads this field directly for its count and
     * rows, so every change must be followed by notifyDataSetChanged.
     */
    private List<Coupon> coupons = new ArrayList<>();
    /**
     * Shop ids whose "don't use coupon" box has been ticked. The list outlives each setArguments
     * call, so reopening for the same shop restores the box. The same id can be added more than
     * once, which is why unticking removes every match.
     */
    private List<Integer> checkedShopIds = new ArrayList<>();

    private CouponOperationListener couponOperationListener;
    private String pageType;
    /**
     * Id of the coupon picked in order preview; 0 means none, and ticking the box resets it to 0.
     */
    private int selectedCouponId;
    private int shopId;

    public CouponFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_coupon, container, false);
        ButterKnife.bind(this, view);

        tvFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Outside order preview the button just closes, with no coupon.
                if (!pageType.equals(Constants.Coupon.PAGE_TYPE_ORDER_PREVIEW)) {
                    onButtonPressed(null);
                    return;
                }

                //如果取消了不使用优惠券且之前有选择优惠券
                if (!cbCheck.isChecked() && selectedCouponId > 0) {
                    //使用优惠券
                    onButtonPressed(String.valueOf(selectedCouponId));
                    return;
                }

                //未选择优惠券或者选择了不使用
                onButtonPressed(null);
            }
        });

        // Ticking records the shop and clears any chosen coupon so its check mark disappears on
        // redraw. This also runs when setChecked changes the state from code, as in setArguments
        // and the row click.
        cbCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //选中
                if (cbCheck.isChecked()) {
                    checkedShopIds.add(shopId);
                    selectedCouponId = 0;
                    recyclerView.getAdapter().notifyDataSetChanged();
                }
                //取消
                else {
                    // Walks backwards so removing an index does not shift entries still to be
                    // checked; e.g. [7, 3, 7] with shopId 7 becomes [3].
                    for (int i = checkedShopIds.size() - 1; i >= 0; i--) {
                        if (checkedShopIds.get(i) == shopId) {
                            checkedShopIds.remove(i);
                        }
                    }
                }
            }
        });

        // Runs after the toggle has been recorded above and closes at once with no coupon id.
        cbCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonPressed(null);
            }
        });

        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(mContext));
        recyclerView.setAdapter(new CouponAdapter());

        return view;
    }

    @Override
    public void setArguments(Bundle args) {
        String json_coupons = args.getString("coupons");
        // A missing pageType becomes an empty string, which selects the claim mode below.
        pageType = args.getString("pageType", "");
        shopId = args.getInt("shopId");

        try {
            // Parsing through JSONArray first means malformed input raises JSONException, which is
            // logged and leaves the previous coupon list in place.
            JSONArray jsonArray = new JSONArray(json_coupons);
            coupons = ICGson.getInstance().fromJson(jsonArray.toString(), new TypeToken<List<Coupon>>() {
            }.getType());

            recyclerView.getAdapter().notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        tvTitle.setText(pageType.equals(Constants.Coupon.PAGE_TYPE_ORDER_PREVIEW) ? "可用优惠券" : "领取优惠券");
        lyUseCoupon.setVisibility(pageType.equals(Constants.Coupon.PAGE_TYPE_ORDER_PREVIEW) ? View.VISIBLE : View.GONE);
        tvFinish.setText(pageType.equals(Constants.Coupon.PAGE_TYPE_ORDER_PREVIEW) ? "确定" : "关闭");
        // Restores this shop's box; when the state changes, the change listener fires and, on
        // ticking, clears selectedCouponId too.
        cbCheck.setChecked(checkedShopIds.contains(shopId));
    }

    /**
     * Claims one coupon over the network behind a progress dialog. On success it shows a toast,
     * stores the server's is_able_receive flag on the coupon and redraws, so the row's button text
     * is refreshed.
     */
    private void receiveCoupon(final Coupon coupon) {
        final ProgressDialog progressDialog = SystemUtil.showMtrlProgress(mContext);

        ApiUserCenterRequest.getCoupon(mContext, coupon.getCoupon_id(), new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onSuccess(Object o, Object o1) {
                // A null payload only closes the dialog; the coupon and the list stay unchanged.
                if (o1 == null) {
                    SystemUtil.closeDialog(mContext, progressDialog);
                    return;
                }

                JSONObject jsonObject = (JSONObject) o1;
                Object isAble = jsonObject.opt("is_able_receive");

                SystemUtil.closeDialog(mContext, progressDialog);

                Toast.makeText(mContext, "领取成功", Toast.LENGTH_LONG).show();

                // The flag may arrive as a Boolean or as a number: a Boolean is used as is, while
                // a number maps 0 to false and any other value, e.g. 1, to true.
                coupon.setIs_able_receive(isAble instanceof Boolean ? (boolean) isAble : ((int) isAble == 0 ? false : true));
                recyclerView.getAdapter().notifyDataSetChanged();
            }

            @Override
            public void onFailure(Object o, Object o1) {
                SystemUtil.closeDialog(mContext, progressDialog);
                SystemUtil.showFailureDialog(mContext, o1);
            }
        });
    }

    /**
     * Does nothing while detached; otherwise it reports the id (null means no coupon) and then
     * asks the host to close, always in that order.
     */
    public void onButtonPressed(String coupon_id) {
        if (couponOperationListener == null) {
            return;
        }

        couponOperationListener.onCouponOperation(coupon_id);
        couponOperationListener.onCouponClose();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the listener, or attaching fails with a RuntimeException.
        if (context instanceof CouponOperationListener) {
            couponOperationListener = (CouponOperationListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement CouponOperationListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing it turns later onButtonPressed calls into no-ops.
        couponOperationListener = null;
    }

    public interface CouponOperationListener {
        void onCouponClose();

        void onCouponOperation(String coupon_id);
    }

    public class CouponAdapter extends ICRecyclerAdapter {

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_coupon, parent, false);

            // The list's tag acts as a once-only flag, so only the first row created gets the
            // pre-draw hook that sizes the list.
            if (recyclerView.getTag() == null) {
                recyclerView.setTag("");
                itemView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        //保持外面RecyclerView显示2条
                        int height = (int) (itemView.getHeight() * 2 + getResources().getDimension(R.dimen.margin_16dp));
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
                        recyclerView.setLayoutParams(layoutParams);

                        // Removing the listener stops it from running on every frame; returning
                        // true lets the current draw go ahead.
                        itemView.getViewTreeObserver().removeOnPreDrawListener(this);
                        return true;
                    }
                });
            }

            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            // Rows get side and bottom margins of the same size and no top margin, so consecutive
            // rows are separated by one gap.
            layoutParams.setMargins((int) getResources().getDimension(R.dimen.margin_16dp), 0,
                    (int) getResources().getDimension(R.dimen.margin_16dp), (int) getResources().getDimension(R.dimen.margin_16dp));
            itemView.setLayoutParams(layoutParams);

            return new ColumnViewHolder(itemView);
        }

        @Override
        public int getBasicItemCount() {
            return coupons.size();
        }

        @Override
        public int getBasicItemViewType(int position) {
            return 0;
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ColumnViewHolder) {
                ColumnViewHolder columnViewHolder = (ColumnViewHolder) holder;
                Coupon coupon = coupons.get(position);

                columnViewHolder.tvPrice.setText(coupon.getDenomination());
                columnViewHolder.tvTitle.setText(coupon.getCoupon_name());
                columnViewHolder.tvCondition.setText(coupon.getCondition());
                columnViewHolder.tvTime.setText(String.format("有效期 %s", coupon.getValid_time()));
                // Only the row whose id equals selectedCouponId shows the check mark.
                columnViewHolder.ivCheck.setVisibility(coupon.getCoupon_id() == selectedCouponId ? View.VISIBLE : View.GONE);
                // In order preview the button always offers use; elsewhere it reflects whether the
                // coupon can still be claimed.
                if (pageType.equals(Constants.Coupon.PAGE_TYPE_ORDER_PREVIEW)) {
                    columnViewHolder.tvGet.setText("使用");
                } else {
                    columnViewHolder.tvGet.setText(coupon.is_able_receive() ? "领取" : "已领取");
                }
            }
        }

        class ColumnViewHolder extends RecyclerView.ViewHolder {

            @Bind(R.id.tvTitle)
            TextView tvTitle;
            @Bind(R.id.tvPrice)
            TextView tvPrice;
            @Bind(R.id.tvTime)
            TextView tvTime;
            @Bind(R.id.tvGet)
            TextView tvGet;
            @Bind(R.id.ivCheck)
            View ivCheck;
            @Bind(R.id.tvCondition)
            TextView tvCondition;

            ColumnViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);

                tvGet.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //领取操作需登陆
                        if (!Member.getInstance(mContext).isLogin()) {
                            // A logged-out user is sent to login with this fragment as the result
                            // target and request code 1015, and the row is not acted on.
                            LoginActivity.startInstance(mContext, CouponFragment.this, 1015, null);
                            return;
                        }

                        // The position is read at click time, since rows are rebound and reused
                        // after notifyDataSetChanged.
                        int position = getAdapterPosition();
                        Coupon coupon = coupons.get(position);
                        //选择优惠券
                        if (pageType.equals(Constants.Coupon.PAGE_TYPE_ORDER_PREVIEW)
                                && coupon.getCoupon_id() != selectedCouponId) {
                            selectedCouponId = coupon.getCoupon_id();
                            cbCheck.setChecked(false);
                            recyclerView.getAdapter().notifyDataSetChanged();
                            return;
                        }

                        // Coupons already claimed ignore the tap.
                        if (!coupon.is_able_receive()) {
                            return;
                        }

                        //领取
                        receiveCoupon(coupon);
                    }
                });
            }
        }
    }
}
