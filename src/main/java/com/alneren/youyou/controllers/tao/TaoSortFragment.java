/*
 * Drives a sort bar with three mutually exclusive sort tabs and a screen button that opens a popup
 * of filters. The fragment keeps the current sortType, sortOrder and screenType, and on each tap
 * it updates the tab colors and the price arrow. It then reports all three values together to the
 * OnSortClickListener. Both click handlers call the listener directly, so it must be set before
 * any tab or popup item is tapped; onDetach drops it.
 */
package com.alneren.youyou.controllers.tao;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alneren.youyou.R;
import com.alneren.youyou.controllers.base.YCBaseFragment;
import com.alneren.youyou.utils.StringUtil;
import com.zyyoona7.lib.EasyPopup;

public class TaoSortFragment extends YCBaseFragment {

    @Bind(R.id.tvSalesSort)
    TextView tvSalesSort;
    @Bind(R.id.tvPriceSort)
    TextView tvPriceSort;
    @Bind(R.id.ivPriceSort)
    ImageView ivPriceSort;
    @Bind(R.id.tvCompSort)
    TextView tvCompSort;
    @Bind(R.id.tvScreen)
    TextView tvScreen;

    private TextView taobaoView, tmallView, couponView, allView;
    private View couponLayout;
    /**
     * After initSortViews, sortType is one of "1", "2" or "4". sortOrder is null except on the
     * price tab, and screenType is null until a popup filter is chosen.
     */
    private String sortType, screenType, sortOrder;
    private OnSortClickListener listener;
    /**
     * Created on the first screen tap and reused afterwards, so the filter colors chosen earlier
     * stay in place.
     */
    private EasyPopup screenPopup;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_tao_sort, container, false);
        ButterKnife.bind(this, v);

        initSortViews();

        return v;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    public void setOnSortClickListener(OnSortClickListener listener) {
        this.listener = listener;
    }

    /**
     * Colors one view as selected and every other view passed as normal, so callers list the whole
     * group on each call.
     */
    private void setTextColors(int selectedColorId, int normalColorId, TextView selectedView, TextView... views) {
        selectedView.setTextColor(ContextCompat.getColor(mContext, selectedColorId));
        for (TextView view : views) {
            view.setTextColor(ContextCompat.getColor(mContext, normalColorId));
        }
    }

    private void initSortViews() {
        // Starts on tab "4", which is why the comp tab's handler returns at once on its first tap.
        sortType = "4";
        tvSalesSort.setOnClickListener(sortClickListener);
        tvPriceSort.setOnClickListener(sortClickListener);
        tvCompSort.setOnClickListener(sortClickListener);
        tvScreen.setOnClickListener(sortClickListener);
    }

    View.OnClickListener sortClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tvSalesSort:
                    // Tapping the sales tab while it is already active does nothing and sends no
                    // callback.
                    if (sortType.equals("1"))
                        return;
                    setTextColors(R.color.color_primary, R.color.text_color_secondary, tvSalesSort, tvPriceSort, tvCompSort);
                    ivPriceSort.setBackgroundResource(R.drawable.img_tao_sort_default);
                    sortType = "1";
                    sortOrder = null;
                    break;
                case R.id.tvPriceSort:
                    // The price tab toggles. Coming from another tab, it starts at order "1" with
                    // the up icon, and each further tap flips between "1" (up) and "2" (down).
                    // Example: three price taps in a row give 1, 2, 1.
                    if (!sortType.equals("2")) sortOrder = null;
                    setTextColors(R.color.color_primary, R.color.text_color_secondary, tvPriceSort, tvSalesSort, tvCompSort);
                    sortType = "2";
                    if (StringUtil.isEmpty(sortOrder) || sortOrder.equals("2")) {
                        sortOrder = "1";
                        ivPriceSort.setBackgroundResource(R.drawable.img_tao_sort_up);
                    } else {
                        sortOrder = "2";
                        ivPriceSort.setBackgroundResource(R.drawable.img_tao_sort_down);
                    }
                    break;
                case R.id.tvCompSort:
                    // When coming from another tab, the price icon is reset; tapping the comp tab
                    // while it is already active returns without a callback.
                    if (!sortType.equals("4"))
                        ivPriceSort.setBackgroundResource(R.drawable.img_tao_sort_default);
                    if (sortType.equals("4")) return;
                    setTextColors(R.color.color_primary, R.color.text_color_secondary, tvCompSort, tvPriceSort, tvSalesSort);
                    sortType = "4";
                    sortOrder = null;
                    break;
                case R.id.tvScreen:
                    if (screenPopup == null) {
                        screenPopup = new EasyPopup(mContext)
                                .setContentView(R.layout.layout_center_pop)
                                .setAnimationStyle(R.style.TopShowPopAnim)
                                .setFocusAndOutsideEnable(true)
                                .createPopup();
                        taobaoView = (TextView) screenPopup.getView(R.id.tvTaobao);
                        tmallView = (TextView) screenPopup.getView(R.id.tvTom);
                        couponLayout = screenPopup.getView(R.id.lyCoupon);
                        couponView = (TextView) screenPopup.getView(R.id.tvCoupon);
                        allView = (TextView) screenPopup.getView(R.id.tvAll);

                        taobaoView.setOnClickListener(popupClickListener);
                        tmallView.setOnClickListener(popupClickListener);
                        couponLayout.setOnClickListener(popupClickListener);
                        allView.setOnClickListener(popupClickListener);

                        // The coupon filter row is shown only when the host activity is a
                        // TaoSearchActivity.
                        couponLayout.setVisibility(getActivity() instanceof TaoSearchActivity ? View.VISIBLE : View.GONE);
                    }
                    screenPopup.showAtAnchorView(v, 2, 0, 0, 0);
                    break;
                default:
                    break;
            }
            // A screen tap only opens the popup; its callback comes later from popupClickListener.
            if (v.getId() != R.id.tvScreen)
                listener.onSortClick(sortType, sortOrder, screenType);
        }
    };

    View.OnClickListener popupClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tvTaobao:
                    // Each filter sets its own screenType code and highlights its own text, while
                    // "all" clears screenType to null. The current sortType and sortOrder are sent
                    // along with it.
                    screenType = "0";
                    setTextColors(R.color.color_primary, R.color.text_color_primary, taobaoView, tmallView, allView, couponView);
                    break;
                case R.id.tvTom:
                    screenType = "1";
                    setTextColors(R.color.color_primary, R.color.text_color_primary, tmallView, taobaoView, allView, couponView);
                    break;
                case R.id.tvAll:
                    screenType = null;
                    setTextColors(R.color.color_primary, R.color.text_color_primary, allView, tmallView, taobaoView, couponView);
                    break;
                case R.id.lyCoupon:
                    screenType = "2";
                    setTextColors(R.color.color_primary, R.color.text_color_primary, couponView, allView, tmallView, taobaoView);
                    break;
                default:
                    break;
            }
            // Any tap routed here dismisses the popup and reports, including ids that the switch
            // does not handle.
            screenPopup.dismiss();
            listener.onSortClick(sortType, sortOrder, screenType);
        }
    };

    public interface OnSortClickListener {
        void onSortClick(String sortType, String sortOrder, String screenType);
    }
}
