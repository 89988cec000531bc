/*
 * Shows one goods item in detail: the activity marks module 1 on the application and, on first
 * creation only, adds the fragment that does the work. The fragment reads the goods id and type
 * from a deep-link URI whose host is "goodsDetail", or else from intent extras. It sizes a square
 * picture area to the screen width, then requests teacher goods detail (type 2, the default) or
 * market goods detail, handing a progress dialog to the callback. Cart, buy, favorite, back and
 * share actions go through listener and callback objects that each hold this fragment. Sharing
 * dereferences goodsInfo and pictures, and adding to the cart dereferences shopInfo, so these must
 * be set before those actions run.
 */
package com.alneren.youyou.controllers.home.schoolbuy;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alneren.youyou.Constants;
import com.alneren.youyou.R;
import com.alneren.youyou.YouyouApplication;
import com.alneren.youyou.controllers.base.YCBaseFragment;
import com.alneren.youyou.controllers.base.YCBaseFragmentActivity;
import com.alneren.youyou.controllers.cart.CartActivity;
import com.alneren.youyou.controllers.usercenter.LoginActivity;
import com.alneren.youyou.models.Member;
import com.alneren.youyou.models.Shop;
import com.alneren.youyou.models.home.Specs;
import com.alneren.youyou.service.APICartRequest;
import com.alneren.youyou.service.APIPublicRequest;
import com.alneren.youyou.service.APISchoolBuyRequest;
import com.alneren.youyou.service.APITeacherRequest;
import com.alneren.youyou.share.ShareManager;
import com.alneren.youyou.share.ShareParams;
import com.alneren.youyou.share.SharePopupWindow;
import com.alneren.youyou.share.ShareToWeiboActivity;
import com.alneren.youyou.utils.SystemUtil;

import java.util.List;

import me.relex.circleindicator.CircleIndicator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 校园集市 详情
 */
public class SchoolBuyDetailActivity extends YCBaseFragmentActivity {

    /**
     * Assigned only when there is no saved state; after a restore the fragment manager re-creates
     * the fragment itself and this field stays null.
     */
    SchoolBuyDetailFragment schoolBuyFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_buy_detail);
        YouyouApplication application = (YouyouApplication) getApplication();
        application.setCurrentModule(1);
        // Adding only on first creation avoids stacking a second fragment on top of the one the
        // fragment manager restores after a configuration change.
        if (savedInstanceState == null) {
            schoolBuyFragment = new SchoolBuyDetailFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, schoolBuyFragment).commit();
        }
    }

    @Override
    protected void bindParam(Bundle savedInstanceState) {

    }

    /**
     * 此Fragment用于商品详情页
     */
    public static class SchoolBuyDetailFragment extends YCBaseFragment implements CartPopupWindow.OnCartListenerCallback
            , SharePopupWindow.ShareCallback {
        /**
         * The framework needs this empty public constructor to re-create the fragment on restore.
         */
        public SchoolBuyDetailFragment() {
        }

        String goodsId;// 商品Id

        AutoScrollViewPager hotViewPager; // 广告页
        CircleIndicator hotPagerIndicator;// 广告页指示器
        TextView nameView, priceView;// 商品名称 商品价格
        ImageView collectView;// 收藏

        private ImageView backView;// 回退

        /**
         * Stays 2 when a deep link carries no type query; the extras path also falls back to 2.
         * Any value other than 2 loads the market detail instead.
         */
        int type = 2; // Type=2老师的商品，抓的是老师的商品地址

        WebView infoWebView; // 商品详情

        /*
        * 店铺信息，加入购物车时使用
        */
        JSONObject shopInfo;


        private TextView addCartView, buyView;

        private LinearLayout cartLayout;
        /*
         * For share
         */
        JSONArray pictures;
        List<Specs> specs;
        JSONObject goodsInfo;
        /*
        * 图片宽度，及间隔
        */
        private int screenWidth = 0, margin = 0;

        private RelativeLayout picShowLayout;
        private View lineView;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_goods_detail, container, false);

            // 图片要显示全部
            screenWidth = SystemUtil.getWidth(getActivity());
            // Twice the fab_margin dimension in pixels, used only to inset the favorite icon from
            // the right edge of the picture area.
            margin = (int) getResources().getDimension(R.dimen.fab_margin) * 2;


            // Must run before the load below, because it sets goodsId and type, which choose the
            // request and its id.
            bindViews(rootView);

            if (type == 2) {
                loadTeacherGoodsDetail();
            } else {
                loadSchoolBuyDetail();
            }
            return rootView;
        }

        /**
         * 加载校园集市详情
         */
        private void loadSchoolBuyDetail() {
            MaterialDialog progressDialog = SystemUtil.showMtrlProgress(
                 mContext, null, getString(R.string.DataLoading));

            APISchoolBuyRequest.schoolBuyGoodsDetail(mContext, goodsId,
                    new SchoolBuyDetailCallback(this, progressDialog));
        }

        /**
         * 加载老师详情
         */
        private void loadTeacherGoodsDetail() {
            MaterialDialog progressDialog = SystemUtil.showMtrlProgress(
                    mContext,null, getString(R.string.DataLoading));

            APITeacherRequest.goods(mContext, goodsId, new TeacherGoodsCallback(this, progressDialog));
        }


        /**
         * 绑定视图
         *
         * @param root 根视图
         */
        private void bindViews(View root) {
            Intent intentI = getActivity().getIntent();
            Uri uri = intentI.getData();
            // A deep link with host "goodsDetail" wins and supplies goods_id plus an optional type
            // query; any other launch reads the goods_id and mType extras.
            if (uri != null && uri.getHost().equals("goodsDetail")) {
                goodsId = uri.getQueryParameter("goods_id");
                if (uri.getQueryParameter("type") != null) {
                    type = Integer.parseInt(uri.getQueryParameter("type"));
                }
            } else {
                goodsId = getActivity().getIntent().getStringExtra("goods_id");
                type = getActivity().getIntent().getIntExtra("mType", 2);
            }


            hotViewPager = (AutoScrollViewPager) root.findViewById(R.id.hotViewPager);
            hotPagerIndicator = (CircleIndicator) root.findViewById(R.id.hotPagerIndicator);
            hotViewPager.setSlideBorderMode(2);
            hotViewPager.setStopScrollWhenTouch(false);

            nameView = (TextView) root.findViewById(R.id.tvNameForGoodsDetail);
            priceView = (TextView) root.findViewById(R.id.tvPriceGoodsDetail);
            collectView = (ImageView) root.findViewById(R.id.ivCollectForGoodsDetail);

            addCartView = (TextView) root.findViewById(R.id.tvAddCart);
            buyView = (TextView) root.findViewById(R.id.tvBuy);

            cartLayout = (LinearLayout) root.findViewById(R.id.linearCart);
            backView = (ImageView) root.findViewById(R.id.ivBackForGoodsDetail);

            picShowLayout = (RelativeLayout) root.findViewById(R.id.lyPicShow);
            lineView = root.findViewById(R.id.viewLineForGoodsDetail);

            ViewGroup.LayoutParams para = picShowLayout.getLayoutParams();
            // Setting the height to the screen width makes the picture area a square as wide as
            // the screen, so each picture shows whole.
            para.height = screenWidth;
            picShowLayout.setLayoutParams(para);

            RelativeLayout.LayoutParams lineViewparams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 2);
            // Places the 2-pixel divider exactly at the bottom edge of the square picture area by
            // giving it a top margin of screenWidth.
            lineViewparams.setMargins(0, screenWidth, 0, 0);
            lineView.setLayoutParams(lineViewparams);

            // 更改收藏 位置
            int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            // Measuring with UNSPECIFIED specs fills getMeasuredWidth and getMeasuredHeight before
            // layout, so the icon can be placed from its own size.
            collectView.measure(width, height);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // For example, with screenWidth 1080, margin 64 and a 96x96 icon, left is
            // 1080-64-96=920 and top is 1080-48=1032, so the icon straddles the picture's bottom
            // edge, half above it.
            params.setMargins(screenWidth - margin - collectView.getMeasuredWidth(),
                    screenWidth - (collectView.getMeasuredHeight() / 2), 0, 0);

            collectView.setLayoutParams(params);
            infoWebView = (WebView) root.findViewById(R.id.webViewForGoodsInfo);

            // Runs last, after every view field it wires has been found.
            bindClickListeners();
        }

        private void bindClickListeners() {
            // Each listener is given this fragment, so a click can call back into members such as
            // addFavorite or OnCartListenerCallback.
            collectView.setOnClickListener(new CollectClickListener(SchoolBuyDetailFragment.this));
            addCartView.setOnClickListener(new AddCartClickListener(SchoolBuyDetailFragment.this));
            buyView.setOnClickListener(new BuyClickListener(SchoolBuyDetailFragment.this));
            cartLayout.setOnClickListener(new CartLayoutClickListener(SchoolBuyDetailFragment.this));
            backView.setOnClickListener(new BackClickListener(SchoolBuyDetailFragment.this));
        }

        /*
         * 取消收藏
         *
         * @param target_id   String - 目标Id
         * @param target_type int - 目标类型
         */
        private void removeFavorite(String target_id, int target_type) {
            MaterialDialog progressDialog = SystemUtil.showMtrlProgress(
                    mContext, null, getString(R.string.DataLoading));

            APIPublicRequest.deleteFavorite(mContext, target_id, target_type,
                    new RemoveFavoriteCallback(this, progressDialog));
        }

        /**
         * 收藏
         */
        final void addFavorite(String target_id, int target_type) {
            MaterialDialog progressDialog = SystemUtil.showMtrlProgress(
                    mContext, null, getString(R.string.DataLoading));

            APIPublicRequest.addFavorite(mContext, target_id, target_type,
                    new AddFavoriteCallback(this, progressDialog));
        }

        /**
         * 加入购物车
         */
        private void addToCart(boolean isBuy, String product_id, String num, String goods_id) {
            // The dialog goes into AddCartCallback along with isBuy, num and product_id, so the
            // callback knows how the request was started.
            MaterialDialog progressDialog = SystemUtil.showMtrlProgress(mContext);

            Intent data = new Intent();
            // shop_id and type come from shopInfo; optInt yields 0 when a key is missing.
            data.putExtra(Constants.ApiKey.shop_id, shopInfo.optInt(Constants.ApiKey.shop_id)); // (int) shop_id
            // The ids and the count arrive as strings and are sent as ints; Integer.valueOf throws
            // NumberFormatException on non-numeric text.
            data.putExtra(Constants.ApiKey.goods_id, Integer.valueOf(goods_id)); // (int) 商品id
            data.putExtra(Constants.ApiKey.product_id, Integer.valueOf(product_id)); // (int) products.product_id
            data.putExtra(Constants.ApiKey.num, Integer.valueOf(num));// (int)
            if (isBuy) {
                // op_type is put only for buy-now, so a plain add-to-cart sends no op_type at all.
                data.putExtra(Constants.ApiKey.op_type, 1); // (int) 1立即购买
            }
            data.putExtra(Constants.ApiKey.type, shopInfo.optInt(Constants.ApiKey.type));// 商品类型：1校园集市；2老师

            APICartRequest.addCart(mContext, data,
                    new AddCartCallback(this, progressDialog, isBuy, num, product_id));
        }


        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            boolean handled = false;
// Handle item selection
            switch (item.getItemId()) {
                case R.id.action_cart:
                    // A userId of -1 sends the user to login instead of the cart; either way the
                    // item counts as handled.
                    if (Member.getInstance(mContext).userId == -1) {
                        startActivity(new Intent(mContext, LoginActivity.class));
                    } else {
                        startActivity(new Intent(mContext, CartActivity.class));
                    }
                    handled = true;
                    break;
            }

            if (handled) {
                return true;
            } else {
                return super.onOptionsItemSelected(item);
            }
        }

        @Override
        public void onSelectedShareItem(SharePopupWindow sharePopupWindow, int to) {
            // Targets 1, 2, 4 and 5 share directly through ShareManager, 3 opens
            // ShareToWeiboActivity, and any other value does nothing.
            switch (to) {
                case 1:
                case 2:
                case 4:
                case 5:
                    shareTo(sharePopupWindow, to);
                    break;
                case 3:
                    // 这个用专用界面处理
                    Intent intent = new Intent(mContext, ShareToWeiboActivity.class);
                    ShareParams params = buildShareParams(to);
                    intent.putExtra("shareParams", params);
                    // onActivityResult here acts only on 1015, so the result of this request
                    // triggers no reload.
                    startActivityForResult(intent, 1105);

                    // The popup is closed here because the weibo screen takes over; on the direct
                    // path it is handed to ShareResultCallback instead.
                    sharePopupWindow.dismiss();
                    break;
            }
        }

        private void shareTo(SharePopupWindow sharePopupWindow, int to) {
            ShareParams shareParams = buildShareParams(to);
            ShareManager shareManager = ShareManager.getInstance();
            shareManager.share(mContext, shareParams, new ShareResultCallback(SchoolBuyDetailFragment.this, sharePopupWindow));
        }

        private ShareParams buildShareParams(int to) {
            Shop shop = Shop.getInstance(mContext);
            ShareParams params = new ShareParams();
            // optString returns an empty string when detail_link or name is absent; an empty
            // pictures array makes opt(0) null, leaving imageURL null.
            params.shareURL = goodsInfo.optString("detail_link");// 链接
            params.title = getString(R.string.share_shop_title);
            params.content = goodsInfo.optString("name");// 内容
            params.imageURL = (String) pictures.opt(0); // 图片
            params.shareType = 2;
            params.shareTo = to;
            // The sharer is identified by the shop id from the Shop singleton, not by the goods.
            params.shareInfo = String.valueOf(shop.shopId); // 分享人的信息
            params.isQRCode = false;
            return params;
        }

        /**
         * 监听回调，登录返回后重新加载详情
         *
         * @param requestCode 请求码
         * @param resultCode  结果码
         * @param intent      返回数据
         */
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent intent) {
            super.onActivityResult(requestCode, resultCode, intent);
            // 1015 is the code used when OnCartListenerCallback sends the user to login; the
            // detail is reloaded whatever the result code.
            if (requestCode == 1015) {
                if (type == 2) {
                    loadTeacherGoodsDetail();
                } else {
                    loadSchoolBuyDetail();
                }
            }
        }

        @Override
        public void OnCartListenerCallback(boolean buyNow, String product_id, String num, String goods_id) {
            // A selection with no product or no count is dropped silently, with no request and no
            // login prompt.
            if (product_id == null || num == null) {
                return;
            }
            if (Member.getInstance(mContext).userId == -1) {
                Intent intent = new Intent(mContext, LoginActivity.class);
                // Stops here after starting login; the cart request is not retried on return, only
                // the detail is reloaded under code 1015.
                startActivityForResult(intent, 1015);
                return;
            }

            ((YouyouApplication) getActivity().getApplication()).cartGoodsChange = true;

            addToCart(buyNow, product_id, num, goods_id);
        }
    }
}
