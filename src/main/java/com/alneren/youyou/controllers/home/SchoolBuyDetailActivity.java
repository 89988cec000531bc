/*
 * Shows one goods item fetched by the goods_id extra: an image pager, name, price, freight, stock,
 * a spec choice, a quantity stepper, a favourite toggle and cart and buy buttons.
 * SchoolBuyDetailFragment reads goods_id and wires listeners in initViews, then loadDetail fills
 * the shared fields (detail, pics, shopData, productId, schoolBuy, specs) that the later handlers
 * read. Adding to the cart and buying now both go through addToCart and AddCartCallback; buying
 * now continues to the invoice screen with the parsed SchoolBuy and the chosen quantity, adding
 * goes to the cart. Sharing builds ShareParams from the same detail and picks a platform share or
 * the Weibo screen by item id. Most actions first check for a logged-in member and offer the login
 * screen otherwise.
 */
package com.alneren.youyou.controllers.home;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alneren.youyou.Constants;
import com.alneren.youyou.R;
import com.alneren.youyou.controllers.base.YCBaseFragment;
import com.alneren.youyou.controllers.base.YCBaseFragmentActivity;
import com.alneren.youyou.controllers.cart.CartActivity;
import com.alneren.youyou.controllers.cart.InvoiceActivity;
import com.alneren.youyou.controllers.cart.THANextBuyActivity;
import com.alneren.youyou.controllers.usercenter.LoginActivity;
import com.alneren.youyou.models.Member;
import com.alneren.youyou.models.Shop;
import com.alneren.youyou.models.home.SchoolBuy;
import com.alneren.youyou.models.home.Specs;
import com.alneren.youyou.service.APICartRequest;
import com.alneren.youyou.service.APISchoolBuyRequest;
import com.alneren.youyou.service.IEduwapRequestResult;
import com.alneren.youyou.share.IShareResult;
import com.alneren.youyou.share.ShareManager;
import com.alneren.youyou.share.ShareParams;
import com.alneren.youyou.share.SharePopupWindow;
import com.alneren.youyou.share.ShareToWeiboActivity;
import com.alneren.youyou.utils.ConvertUtil;
import com.alneren.youyou.utils.KeyFactory;
import com.alneren.youyou.utils.PictureUtil;
import com.alneren.youyou.utils.SystemUtil;
import com.alneren.youyou.utils.T;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SchoolBuyDetailActivity extends YCBaseFragmentActivity {

    SchoolBuyDetailFragment detailFragment;

    @Override
    protected void bindParam(Bundle bundle) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_buy_detail);

        if (savedInstanceState == null) {
            detailFragment = new SchoolBuyDetailFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, detailFragment)
                    .commit();
        }
        if (getActionBar() != null) {
            getActionBar().setTitle(getString(R.string.GoodsDetail));
            getActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Until loadDetail succeeds the data fields stay null, so the spec dialog, cart and buy
     * actions return early or do nothing.
     */
    public static class SchoolBuyDetailFragment extends YCBaseFragment implements SharePopupWindow.ShareCallback {

        AutoScrollViewPager viewPager;
        CirclePageIndicator pageIndicator;
        TextView nameView;
        TextView collectionView;
        TextView isCollectionView;
        TextView priceView;
        TextView freightView;
        TextView inventoryView;
        TextView colorAndSizeView;
        private TextView lessView;
        TextView numView;
        private TextView addView;
        private TextView addCartButton;
        private TextView buyButton;
        private TextView loadPicView;
        private TextView fixedColorAndSizeView;
        /**
         * Read from the launching intent in initViews; null when the extra is absent.
         */
        String goodsId;

        /**
         * Image URLs from the detail; the pager shows them and sharing uses the first one.
         */
        JSONArray pics;
        /**
         * specs and specNames are parallel: index i of both describe the same spec, so the index
         * picked in the dialog selects from specs.
         */
        List<Specs> specs;
        String[] specNames;

        JSONObject shopData;
        JSONObject detail;
        /**
         * Starts as the detail's product id and is replaced by the chosen spec's id; addToCart
         * sends this value.
         */
        int productId;
        /**
         * The detail parsed by Gson; buy-now adds it, with its purchase count set, to the invoice
         * list.
         */
        SchoolBuy schoolBuy;


        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Lets this fragment add the cart menu in onCreateOptionsMenu.
            setHasOptionsMenu(true);
            View view = inflater.inflate(R.layout.fragment_hot_detail, container, false);
            // initViews must run first because it reads goodsId, which loadDetail sends.
            initViews(view);
            loadDetail();
            return view;
        }

        /**
         * Rebuilt on each successful buy-now and turned into the invoice screen's extras.
         */
        HashMap<String, Object> extras;
        boolean buyNow;

        private void loadDetail() {
            final ProgressDialog progressDialog = SystemUtil.showHUD(mContext, null,
                    getString(R.string.DataLoading));
            // On failure only the dialog is hidden; all data fields stay as they were.
            APISchoolBuyRequest.schoolBuyGoodsDetail(mContext, goodsId, new IEduwapRequestResult() {
                @Override
                public void OnEduwapRequestFailure(Throwable error, String content) {
                    SystemUtil.hideProgress(progressDialog);
                }

                @Override
                public void OnEduwapRequestSucceed(Object response) {
                    SystemUtil.hideProgress(progressDialog);
                    JSONObject result = (JSONObject) response;

                    detail = result.optJSONObject("detail");
                    pics = detail.optJSONArray("pic_list");
                    shopData = detail.optJSONObject("shop");
                    productId = detail.optInt("product_id");
                    schoolBuy = new Gson().fromJson(detail.toString(),SchoolBuy.class);
                    // The pager adapter is set once; a later load keeps the first picture list.
                    if (viewPager.getAdapter() == null) {
                        HotPagerAdapter adapter = new HotPagerAdapter(getChildFragmentManager(), pics);
                        viewPager.setAdapter(adapter);
                        pageIndicator.setViewPager(viewPager);
                    }

                    nameView.setText(detail.optString("name"));
                    // is_stared drives the label: 1 shows the collected text and stores tag false,
                    // anything else shows the collect text and stores true. The toggle listeners
                    // flip on this Boolean tag.
                    collectionView.setTag(detail.optLong("is_stared"));
                    isCollectionView.setText(detail.optLong("is_stared") == 1 ? R.string.hasCollect : R.string.collection);
                    isCollectionView.setTag(detail.optLong("is_stared") != 1);
                    // A non-empty little_name turns the name dark red and appends it after the
                    // name.
                    if (detail.optString("little_name") != null && !detail.optString("little_name").equals("")) {
                        nameView.setTextColor(Color.rgb(170, 0, 0));
                        nameView.setText(detail.optString("name") + "： " + detail.optString("little_name"));
                    }
                    priceView.setText(detail.optString("sell_price"));
                    freightView.setText(detail.optString("freight_name"));
                    // An empty colour shows the fixed fallback text from orDefault in both spec
                    // labels.
                    fixedColorAndSizeView.setText(orDefault(detail.optString("color")));
                    colorAndSizeView.setText(orDefault(detail.optString("color")));
                    // The spec label turns red only when the detail has a colour.
                    if (detail.optString("color").length() > 0) {
                        colorAndSizeView.setTextColor(Color.rgb(170, 0, 0));
                    }
                    inventoryView.setText(getString(R.string.ProductNumber) + detail.optString("store"));
                    // Specs are read from the top-level response, not from detail; without a spec
                    // array, specs stays null and the spec dialog does nothing.
                    if (result.optJSONArray("spec") != null) {
                        specs = new ArrayList<>();
                        specNames = new String[result.optJSONArray("spec").length()];
                        for (int i = 0; i < specNames.length; i++) {
                            JSONObject spec = result.optJSONArray("spec").optJSONObject(i);
                            Specs bean = new Specs();
                            bean.setProduct_id(spec.optInt("product_id"));
                            bean.setSpec_value(spec.optString("spec_value"));
                            bean.setStore(spec.optInt("store"));
                            specs.add(bean);

                            specNames[i] = spec.optString("spec_value");
                        }
                    }
                }
            });

        }

        /**
         * Returns the text, or a fixed fallback label when it is null or empty.
         */
        private String orDefault(String text) {
            return text == null || "".equals(text) ? "通用" : text;
        }

        private void initViews(View view) {
            if (getActivity().getIntent() != null) {
                goodsId = getActivity().getIntent().getStringExtra("goods_id");
            }
            viewPager = (AutoScrollViewPager) view.findViewById(R.id.hotViewPager);
            pageIndicator = (CirclePageIndicator) view.findViewById(R.id.hotPagerIndicator);
            viewPager.setSlideBorderMode(AutoScrollViewPager.SLIDE_BORDER_MODE_TO_PARENT);
            viewPager.setStopScrollWhenTouch(false);
            nameView = (TextView) view.findViewById(R.id.tvNameForHotDetail);
            collectionView = (TextView) view.findViewById(R.id.tvCollection);
            isCollectionView = (TextView) view.findViewById(R.id.tvIsCollection);
            priceView = (TextView) view.findViewById(R.id.tvPriceForHotDetail);
            freightView = (TextView) view.findViewById(R.id.tvFreight);
            inventoryView = (TextView) view.findViewById(R.id.tvInventory);
            lessView = (TextView) view.findViewById(R.id.tvLess);
            numView = (TextView) view.findViewById(R.id.tvNumSize);
            addView = (TextView) view.findViewById(R.id.tvAdd);
            addCartButton = (TextView) view.findViewById(R.id.btnAddCart);
            buyButton = (TextView) view.findViewById(R.id.btnBuy);
            loadPicView = (TextView) view.findViewById(R.id.tvLoadGoodsPic);
            colorAndSizeView = (TextView) view.findViewById(R.id.tvColorAndSize);
            fixedColorAndSizeView = (TextView) view.findViewById(R.id.tvFixedColorAndSize);

            bindListeners();
        }

        private void bindListeners() {
            // Both favourite views run the same toggle, so tapping either flips the label. A null
            // tag, before the detail loads, is ignored; only the label text, colour and tag change
            // here.
            collectionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Member.getInstance(mContext).userId == -1) {
                        showLoginAlert();
                    } else {
                        if (isCollectionView.getTag() == null)
                            return;
                        if ((Boolean) isCollectionView.getTag()) {
                            isCollectionView.setText(R.string.collectioned);
                            isCollectionView.setTextColor(Color.rgb(0x88, 0x88, 0x88));
                            isCollectionView.setTag(false);
                        } else {
                            isCollectionView.setText(R.string.collection);
                            isCollectionView.setTextColor(Color.rgb(0x33, 0x33, 0x33));
                            isCollectionView.setTag(true);
                        }
                    }
                }
            });
            isCollectionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Member.getInstance(mContext).userId == -1) {
                        showLoginAlert();
                    } else {
                        if (isCollectionView.getTag() == null)
                            return;
                        if ((Boolean) isCollectionView.getTag()) {
                            isCollectionView.setText(R.string.collectioned);
                            isCollectionView.setTextColor(Color.rgb(0x88, 0x88, 0x88));
                            isCollectionView.setTag(false);
                        } else {
                            isCollectionView.setText(R.string.collection);
                            isCollectionView.setTextColor(Color.rgb(0x33, 0x33, 0x33));
                            isCollectionView.setTag(true);
                        }
                    }

                }
            });
            fixedColorAndSizeView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    showSpecDialog();
                }
            });
            colorAndSizeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSpecDialog();
                }
            });
            // Quantity comes from numView's text and stays at 0 or above: 1 becomes 0, 0 stays 0.
            lessView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Member.getInstance(mContext).userId == -1) {
                        showLoginAlert();
                        return;
                    }
                    int textNum = Integer.valueOf(numView.getText().toString());
                    if (textNum > 0) {
                        numView.setText(--textNum + "");
                    } else {
                        numView.setText("" + 0);
                    }
                }
            });

            addView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Member.getInstance(mContext).userId == -1) {
                        showLoginAlert();
                        return;
                    }
                    int textNum = Integer.valueOf(numView.getText().toString());
                    // Capped at 100: 99 becomes 100, and 100 stays 100.
                    if (textNum < 100) {
                        numView.setText(textNum + 1 + "");
                    }
                }
            });

            addCartButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Member.getInstance(mContext).userId == -1) {
                        showLoginAlert();
                    } else {
                        addToCart(false);
                    }
                }
            });
            buyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Member.getInstance(mContext).userId == -1) {
                        showLoginAlert();
                    } else {
                        addToCart(true);
                    }
                }
            });
            loadPicView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }

        /**
         * The confirm button opens the login screen; cancel only closes the alert.
         */
        final void showLoginAlert() {
            SystemUtil.showAlert(mContext, getString(R.string.user_un_login), getString(R.string.login_app),
                    getString(R.string.button_cancel), null,
                    getString(R.string.button_confirm), new SystemUtil.AlertCallback() {
                        @Override
                        public void onAlertClicked(int which) {
                            if (which == Dialog.BUTTON_POSITIVE) {
                                Intent mIntent = new Intent(mContext, LoginActivity.class);
                                startActivity(mIntent);
                            }
                        }
                    });
        }

        /**
         * Returns with no request until the detail has given shopData. An Intent carries shop id,
         * product id, quantity from numView and shop type to the cart request, and the progress
         * dialog goes to the callback to hide.
         */
        private void addToCart(final boolean buyNow) {
            if (shopData == null)
                return;
            ProgressDialog proDialog = SystemUtil.showProgress(mContext);
            Intent intent = new Intent();
            intent.putExtra(Constants.ApiKey.shop_id, shopData.optInt(Constants.ApiKey.shop_id));
            intent.putExtra(Constants.ApiKey.product_id, productId);
            intent.putExtra(Constants.ApiKey.num, Integer.valueOf(numView.getText().toString()));
            intent.putExtra(Constants.ApiKey.type, shopData.optInt(Constants.ApiKey.type));

            APICartRequest.addCart(mContext, intent, new AddCartCallback(proDialog, buyNow));
        }

        /**
         * Does nothing without loaded specs. A pick sets productId, writes the spec into both
         * labels and resets the quantity to 1 when it has stock, or 0 when store is 0.
         */
        final void showSpecDialog() {
            if (specs == null || specs.size() == 0)
                return;
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setTitle(getString(R.string.ChooseSpecs))
                    .setItems(specNames, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            productId = specs.get(which).getProduct_id();
                            fixedColorAndSizeView.setText(specs.get(which).getSpec_value());
                            colorAndSizeView.setText(specs.get(which).getSpec_value());
                            colorAndSizeView.setTextColor(Color.rgb(170, 0, 0));
                            numView.setText(specs.get(which).getStore() > 0 ? 1 + "" : 0 + "");
                        }
                    }).setNegativeButton(R.string.button_cancel, null).show();
        }

        /**
         * One image fragment per URL in the pics array; the count follows the array length.
         */
        private class HotPagerAdapter extends FragmentStatePagerAdapter {

            JSONArray pics;

            public HotPagerAdapter(FragmentManager fm, JSONArray pic) {
                super(fm);
                pics = pic;
            }

            @Override
            public Fragment getItem(int position) {
                return HotImageViewFragment.newInstance(pics.optString(position));
            }

            @Override
            public int getCount() {
                return pics.length();
            }
        }

        /**
         * Keeps the dialog and the buyNow choice of the tap that started the request, so the
         * response goes to the right next screen.
         */
        private class AddCartCallback implements IEduwapRequestResult {
            ProgressDialog proDialog;
            boolean buyNow;

            public AddCartCallback(ProgressDialog proDialog, boolean buyNow) {
                this.proDialog = proDialog;
                this.buyNow = buyNow;
            }

            @Override
            public void OnEduwapRequestFailure(Throwable error, String content) {
                SystemUtil.hideProgress(proDialog);

            }

            @Override
            public void OnEduwapRequestSucceed(Object response) {
                SystemUtil.hideProgress(proDialog);
                // Buy-now packs schoolBuy with the current quantity into a one-item list under the
                // goods-list key, converts the map to a Bundle and opens the invoice screen for a
                // result; otherwise the cart screen opens.
                if (buyNow) {
                    extras = new HashMap<>();
                    if (!extras.containsKey(KeyFactory.Carts.goodsItemsListKey)) {
                        extras.put(KeyFactory.Carts.goodsItemsListKey, new ArrayList<>());
                    }
                    schoolBuy.setPurchase_count(Integer.valueOf(numView.getText().toString()));
                    ArrayList<Object> itemList = (ArrayList<Object>) extras.get(KeyFactory.Carts.goodsItemsListKey);
                    itemList.add(schoolBuy);

                    extras.put(KeyFactory.Carts.goodsItemsListKey, itemList);

                    T.showShort(mContext, "提交成功");
                    Intent mIntent = new Intent(mContext, InvoiceActivity.class);
                    mIntent.putExtras(ConvertUtil.toBundle(extras));
                    startActivityForResult(mIntent, THANextBuyActivity.next);
                } else {
                    T.showShort(mContext, "提交成功");
                    Intent mIntent = new Intent(mContext, CartActivity.class);//购物车
                    startActivity(mIntent);
                }
            }
        }

        /**
         * The URL travels in the fragment arguments so a recreated fragment can load it again;
         * load_failed is passed to the image options.
         */
        public static class HotImageViewFragment extends Fragment {
            ImageView imageView;
            String url;

            public static HotImageViewFragment newInstance(String url) {
                HotImageViewFragment fragment = new HotImageViewFragment();
                Bundle args = new Bundle();
                args.putString("url", url);
                fragment.setArguments(args);
                return fragment;
            }

            @Override
            public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
                View view = inflater.inflate(R.layout.fragment_hot_image, container, false);
                // Arguments are always set by newInstance, the only way this class builds one
                // here.
                url = getArguments().getString("url");
                imageView = (ImageView) view.findViewById(R.id.ivHotDetail);
                ImageLoader.getInstance().displayImage(url, imageView, PictureUtil.getOptions(R.drawable.load_failed));
                return view;
            }
        }

        @Override
        public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
            super.onCreateOptionsMenu(menu, inflater);
            getActivity().getMenuInflater().inflate(R.menu.hot_detail, menu);
            // The first item of the inflated menu is hidden.
            menu.getItem(0).setVisible(false);
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            int itemId = item.getItemId();
            // The cart action opens login when no member is logged in, else the cart, and consumes
            // the event.
            if (itemId == R.id.action_cart) {
                if (Member.getInstance(mContext).userId == -1) {
                    startActivity(new Intent(mContext, LoginActivity.class));
                } else {
                    startActivity(new Intent(mContext, CartActivity.class));
                }
                return true;
            }
            return super.onOptionsItemSelected(item);

        }

        @Override
        public void onSelectedShareItem(SharePopupWindow shareWindow, int id) {
            // Ids 1, 2, 4 and 5 share through ShareManager; id 3 opens the Weibo screen with
            // request 1105 and closes the window right away. Other ids are ignored.
            switch (id) {
                case 1:
                case 2:
                case 4:
                case 5:
                    shareToPlatform(shareWindow, id);
                    break;
                case 3:
                    Intent intent = new Intent(mContext, ShareToWeiboActivity.class);
                    ShareParams shareParams = buildShareParams(id);

                    intent.putExtra("shareParams", shareParams);
                    startActivityForResult(intent, 1105);
                    shareWindow.dismiss();
                    break;

            }
        }

        private void shareToPlatform(final SharePopupWindow shareWindow, int id) {

            ShareParams params = buildShareParams(id);
            ShareManager manager = ShareManager.getInstance();
            // The window closes only on success; failure and cancel leave it open for another
            // choice.
            manager.share(mContext, params, new IShareResult() {

                @Override
                public void onShareFailure() {
                }

                @Override
                public void onShareSuccess() {
                    shareWindow.dismiss();
                }

                @Override
                public void onShareCancel() {
                }
            });
        }

        /**
         * Reads detail and pics, so it needs a loaded detail. The image is the first picture,
         * shareInfo is the current shop's id as text, and shareType is fixed at 2.
         */
        private ShareParams buildShareParams(int shareTo) {
            Shop shop = Shop.getInstance(mContext);
            ShareParams params = new ShareParams();
            params.shareURL = detail.optString("detail_link");
            params.title = getString(R.string.share_shop_title);
            params.content = detail.optString("name");


            params.imageURL = (String) pics.opt(0);

            params.shareType = 2;
            params.shareTo = shareTo;
            params.shareInfo = String.valueOf(shop.shopId);
            params.isQRCode = false;
            return params;
        }

    }
}
