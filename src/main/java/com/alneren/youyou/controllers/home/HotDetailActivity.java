/*
 * Hosts a goods detail screen. The activity sets the action bar title and up button and adds
 * HotDetailFragment. The fragment reads goods_id from the activity's intent, requests the details
 * through APIHotRequest and offers cart and share actions in the options menu. initViews must run
 * before loadDetail because it sets goodsId, which the request sends. Sharing is blocked until
 * isLoaded is true and goes either through ShareManager or, for tag 3, through
 * ShareToWeiboActivity, whose result comes back in onActivityResult under request code 1105.
 */
package com.alneren.youyou.controllers.home;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.alneren.youyou.Constants;
import com.alneren.youyou.R;
import com.alneren.youyou.controllers.base.YCBaseFragment;
import com.alneren.youyou.controllers.base.YCBaseFragmentActivity;
import com.alneren.youyou.controllers.cart.CartActivity;
import com.alneren.youyou.controllers.usercenter.LoginActivity;
import com.alneren.youyou.models.Member;
import com.alneren.youyou.models.Shop;
import com.alneren.youyou.models.home.Hots;
import com.alneren.youyou.models.home.Specs;
import com.alneren.youyou.service.APIHotRequest;
import com.alneren.youyou.share.ShareManager;
import com.alneren.youyou.share.ShareParams;
import com.alneren.youyou.share.SharePopupWindow;
import com.alneren.youyou.share.ShareToWeiboActivity;
import com.alneren.youyou.utils.SystemUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HotDetailActivity extends YCBaseFragmentActivity {
    HotDetailFragment hotDetailFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_detail);

        // The fragment is added only on a fresh start. After recreation the fragment manager
        // restores the earlier one, and hotDetailFragment stays null.
        if (savedInstanceState == null) {
            hotDetailFragment = new HotDetailFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.container, hotDetailFragment).commit();
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.GoodsDetail));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    protected void bindParam(Bundle bundle) {

    }

    public static class HotDetailFragment extends YCBaseFragment implements
            SharePopupWindow.ShareCallback,
            SharePopupWindow.ShareToolsCallback {
        TextView nameView;
        TextView priceView;
        private TextView addCartButton;
        private TextView buyButton;
        AutoScrollViewPager hotPager;
        View addProductLayout;
        WebView infoWebView;

        List<Specs> specs;
        /**
         * goodsJson and pictures are read by buildShareParams each time a share is built.
         */
        JSONObject goodsJson;
        String[] specNames;
        JSONArray pictures;

        Hots hotGoods;

        String goodsId;

        /**
         * While false, the share menu item is consumed without opening the share window.
         */
        boolean isLoaded;

        // 分享专用
        String shareCutFlag = "0";

        public HotDetailFragment() {
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_goods_detail, container, false);
            setHasOptionsMenu(true);
            initViews(rootView);
            loadDetail();
            return rootView;
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
        }

        private void loadDetail() {
            // The HUD and this fragment are handed to HotDetailCallback, which receives the detail
            // response.
            ProgressDialog progressDialog = SystemUtil.showHUD(mContext, null, getString(R.string.DataLoading));
            APIHotRequest.hotDetail(mContext, goodsId, new HotDetailCallback(HotDetailFragment.this, progressDialog));
        }

        private void initViews(View view) {
            // goods_id comes from the hosting activity's intent; if it is absent, goodsId stays
            // null and is still sent by loadDetail.
            if (getActivity().getIntent() != null) {
                goodsId = getActivity().getIntent().getStringExtra("goods_id");
            }
            hotPager = (AutoScrollViewPager) view.findViewById(R.id.hotViewPager);
            hotPager.setSlideBorderMode(AutoScrollViewPager.SLIDE_BORDER_MODE_TO_PARENT);
            hotPager.setStopScrollWhenTouch(false);

            nameView = (TextView) view.findViewById(R.id.tvNameForGoodsDetail);
            priceView = (TextView) view.findViewById(R.id.tvPriceGoodsDetail);
            priceView.setVisibility(View.VISIBLE);
            addProductLayout = view.findViewById(R.id.lyAddProduct);
            addCartButton = (TextView) view.findViewById(R.id.tvAddCart);
            buyButton = (TextView) view.findViewById(R.id.tvBuy);

            infoWebView = (WebView) view.findViewById(R.id.webViewForGoodsInfo);

            bindClickListeners();
        }

        private void bindClickListeners() {
            // Each listener receives a reference to this fragment.
            addCartButton.setOnClickListener(new AddCartClickListener(HotDetailFragment.this));
            buyButton.setOnClickListener(new BuyClickListener(HotDetailFragment.this));
        }

        final void showLoginDialog() {
            // Cancel is given no listener, while confirm is handled by LoginDialogListener for
            // this fragment.
            SystemUtil.showAlert(mContext,
                    getString(R.string.user_un_login),
                    getString(R.string.login_app),
                    getString(R.string.button_cancel),
                    null,
                    getString(R.string.button_confirm),
                    new LoginDialogListener(HotDetailFragment.this));
        }


        @Override
        public void onPrepareOptionsMenu(Menu menu) {
            super.onPrepareOptionsMenu(menu);
            // The menu is cleared and reinflated on every prepare, so the title below follows the
            // current flag and login state.
            menu.clear();
            getActivity().getMenuInflater().inflate(R.menu.hot_detail, menu);
            // Example: a flag equal to is_share_cut with userId 12 gives the cut title; the same
            // flag with userId -1, or any other flag, gives the share title.
            menu.getItem(0).setTitle(shareCutFlag.equals(Constants.Hot.is_share_cut) && Member.getInstance(mContext).userId != -1
                    ? getString(R.string.cut) : getString(R.string.text_share));
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            boolean result;
            // Handle item selection
            switch (item.getItemId()) {
                case R.id.action_cart:
                    // userId -1 means no member is logged in, so the cart action leads to login
                    // instead.
                    if (Member.getInstance(mContext).userId == -1) {
                        startActivity(new Intent(mContext, LoginActivity.class));
                    } else {
                        Intent intent = new Intent(mContext, CartActivity.class);
                        startActivity(intent);
                    }
                    result = true;
                    break;
                case R.id.action_share:
                    // Returning true consumes the tap even though nothing opens, so the event is
                    // not passed on to the default handling.
                    if (!isLoaded) {
                        result = true;
                        break;
                    }
                    // This fragment is passed as both the share callback and the tools callback,
                    // and the item list comes from the store_share_items array resource.
                    SharePopupWindow shareWindow = new SharePopupWindow(mContext, getString(R.string.share_window_title),
                            getResources().getIntArray(R.array.store_share_items), false,
                            this, this);
                    shareWindow.show(getView());
                    result = true;
                    break;
                default:
                    result = super.onOptionsItemSelected(item);
                    break;
            }

            return result;
        }

        @Override
        public void onSelectedShareItem(SharePopupWindow sharePopupWindow, int tag) {
            // Tags 1, 2, 4 and 5 are shared directly, tag 3 opens its own page, and any other tag
            // is ignored.
            switch (tag) {
                case 1:
                case 2:
                case 4:
                case 5:
                    shareWith(sharePopupWindow, tag);
                    break;
                case 3: {
                    // 微博分享走单独的页面
                    sharePopupWindow.dismiss();

                    Intent intent = new Intent(mContext, ShareToWeiboActivity.class);
                    ShareParams params = buildShareParams(tag);
                    intent.putExtra("shareParams", params);
                    // Request code 1105 is matched again in onActivityResult to show the
                    // completion toast.
                    startActivityForResult(intent, 1105);
                    break;
                }
            }
        }

        @Override
        public void onClickToolsButton(SharePopupWindow sharePopupWindow, ImageButton btn) {

        }

        private void shareWith(SharePopupWindow sharePopupWindow, int shareTo) {
            ShareParams params = buildShareParams(shareTo);
            // The popup is passed to ShareResultCallback together with this fragment, which
            // receives the share outcome.
            ShareManager.getInstance().share(mContext, params, new ShareResultCallback(HotDetailFragment.this, sharePopupWindow));
        }

        /**
         * 通过 分享的渠道构造分享请求参数
         *
         * @param shareTo 分享的渠道
         * @return ShareParams 实体
         */
        private ShareParams buildShareParams(int shareTo) {
            String shareUrl = goodsJson.optString("detail_url");
            Shop shop = Shop.getInstance(mContext);
            ShareParams params = new ShareParams();
            params.shareURL = shareUrl;
            params.title = "";
            // Only channel 2 gets the detail URL after the name, joined by a fixed phrase. For
            // example, the name "Tea" with tag 2 gives "Tea" plus that phrase plus the URL, while
            // other tags get just "Tea".
            params.content = shareTo == 2 ? goodsJson.optString("name") + "。详情请见" + shareUrl : goodsJson.optString("name");
            // The first picture is used as the share image; opt returns null if pictures is empty.
            params.imageURL = (String) pictures.opt(0);
            params.shareType = 2;
            params.shareTo = shareTo;
            // shareInfo carries the current shop's id as text, not the goods id.
            params.shareInfo = String.valueOf(shop.shopId);
            params.isQRCode = false;
            return params;
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);

            // Only a successful return from the page started with 1105 shows the toast; cancelled
            // or other results are silent.
            if (1105 == requestCode &&
                    Activity.RESULT_OK == resultCode) {
                SystemUtil.showToast(mContext, R.string.share_completed);
            }
        }
    }
}
