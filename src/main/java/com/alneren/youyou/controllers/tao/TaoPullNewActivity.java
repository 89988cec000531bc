/*
 * Shows a logged-in member a promotion web page in a WebView and lets them copy or share its
 * promotion link and text. The page is opened through startInstance or through a data URI whose
 * host is "wap". bindParam reads the URL and title. onCreate sends anyone not logged in to the
 * login screen; otherwise it sets up the WebView and asks the server for the promotion data, and
 * the WebView then loads that data's content_url. After each page finishes loading, injected
 * scripts read the page's share meta tags and pass the values back through the
 * GetShareInfoInterface bridge. The bridge updates the share fields and refreshes the options
 * menu, which the share handlers then use.
 */
package com.alneren.youyou.controllers.tao;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alneren.youyou.R;
import com.alneren.youyou.controllers.base.YCBaseFragmentActivity;
import com.alneren.youyou.controllers.common.activity.WebViewActivity;
import com.alneren.youyou.controllers.home.creditshop.LotteryNotesActivity;
import com.alneren.youyou.controllers.home.goodProduct.QualityDetailActivity;
import com.alneren.youyou.controllers.usercenter.LoginActivity;
import com.alneren.youyou.models.Member;
import com.alneren.youyou.models.School;
import com.alneren.youyou.service.APITaoRequest;
import com.alneren.youyou.service.ICHttpManager;
import com.alneren.youyou.share.SharePopupWindow;
import com.alneren.youyou.utils.ShareUtil;
import com.alneren.youyou.utils.StringUtil;
import com.alneren.youyou.utils.SystemUtil;
import com.alneren.youyou.utils.Utils;

import org.json.JSONObject;

public class TaoPullNewActivity extends YCBaseFragmentActivity implements
        SharePopupWindow.ShareCallback {

    /**
     * This is the name the bridge is registered under. The scripts built in onPageFinished call
     * window.<this name>.<method>, so the two must stay the same.
     */
    private final String jsInterfaceName = "jsInterface";

    @Bind(R.id.tool_bar)
    Toolbar toolbar;

    @Bind(R.id.webView)
    WebView webView;

    String defaultTitle;
    String wapUrl;

    /**
     * The "data" object from the promotion request. It stays null until a successful response
     * carries one, and the click handlers return early while it is null.
     */
    private JSONObject shareInfo;
    /**
     * shareImage and shareTitle are first set from the server response ("pic", "title"). The
     * page's meta tags can then overwrite them through the bridge, so whichever value arrives last
     * is kept.
     */
    private String shareImage = "";
    private String shareTitle;
    private String shareFallback = "";
    private String shareSubtitle = "";

    @Bind(R.id.progress_bar)
    ProgressBar progressBar;

    /**
     * Both extras are read back in bindParam. The title extra is left out when it is null, so
     * defaultTitle stays null and the toolbar keeps its default title. The "addJs" extra is added
     * only when the caller is a QualityDetailActivity.
     */
    public static void startInstance(Context context, String defaultTitle, String url) {

        Intent intent = new Intent(context, TaoPullNewActivity.class);
        if (defaultTitle != null) {
            intent.putExtra("defaultTitle", defaultTitle);
        }

        if (context instanceof QualityDetailActivity) {
            intent.putExtra("addJs", false);
        }
        intent.putExtra("wap", url);
        context.startActivity(intent);
    }

    @Override
    protected void bindParam(Bundle savedInstanceState) {
        if (getIntent().hasExtra("wap")) {
            wapUrl = getIntent().getStringExtra("wap");
        }
        if (getIntent().hasExtra("defaultTitle")) {
            defaultTitle = getIntent().getStringExtra("defaultTitle");
        }
        // 获取url
        Uri uri = getIntent().getData();
        if (uri != null) {
            if (uri.getHost().equals("wap")) {
                wapUrl = uri.getQuery();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tao_pull_new);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        if (getSupportActionBar() != null) {
            if (defaultTitle != null) {
                getSupportActionBar().setTitle(defaultTitle);
            }
        }
        // If nobody is logged in, this activity finishes and the login screen opens, receiving
        // this class's simple name.
        if (Member.getInstance(mContext).isLogin()) {
            // 在这里拼接user_id参数
            if (wapUrl != null) {
                // appendUserId calls contains on wapUrl, so it must only run when wapUrl is
                // non-null.
                appendUserId();
            }
            // The web view is set up first so that its user agent, bridge and clients are in place
            // before loadGeneralize loads content_url.
            setupWebView();
            loadGeneralize();
        } else {
            finish();
            LoginActivity.startInstance(mContext, null, 0, getClass().getSimpleName());
        }
    }

    /**
     * A progress dialog is shown and then closed on both outcomes. On success, the "data" object
     * sets the share image and title; the toolbar title falls back to "拉新" when that title is
     * empty, and the page loads content_url. If the response or its "data" is null, the method
     * returns without loading anything.
     */
    private void loadGeneralize() {
        final ProgressDialog progressDialog = SystemUtil.showMtrlProgress(mContext);
        APITaoRequest.fetchGeneralize(mContext, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onSuccess(Object tag, Object obj) {
                SystemUtil.closeDialog(mContext, progressDialog);
                if (null == obj) return;
                JSONObject result = (JSONObject) obj;
                shareInfo = result.optJSONObject("data");
                if (shareInfo == null) return;
                shareImage = shareInfo.optString("pic");
                shareTitle = shareInfo.optString("title");
                if (getSupportActionBar() != null) {
                    getSupportActionBar().setTitle(StringUtil.isEmpty(shareTitle) ? "拉新" : shareTitle);
                }
                webView.loadUrl(shareInfo.optString("content_url"));
            }

            @Override
            public void onFailure(Object tag, Object obj) {
                SystemUtil.closeDialog(mContext, progressDialog);
                SystemUtil.showFailureDialog(mContext, obj);
            }
        });
    }

    private void appendUserId() {
        if (Member.getInstance(mContext).isLogin()) {
            if (!wapUrl.contains("user_id")) {
                if (wapUrl.contains("?")) {
                    wapUrl += "&user_id=" + Member.getInstance(mContext).userId;
                } else {
                    wapUrl += "?user_id=" + Member.getInstance(mContext).userId;
                }
            }
        }
    }

    @Override
    public void onSelectedShareItem(SharePopupWindow popupWindow, int id) {
        // Item id 6 copies the promotion's generalize_url to the clipboard and closes the popup.
        // Every other id goes to ShareUtil.shareToSocial with only shareImage and share type 2,
        // and the popup is passed along instead of being dismissed here.
        if (id == 6) {
            SystemUtil.showToast(mContext, "链接已复制");
            SystemUtil.copyContent(mContext, shareInfo.optString("generalize_url"));
            popupWindow.dismiss();
        } else {
            String content;
            if (StringUtil.isEmpty(shareFallback)) {
                content = wapUrl;
            } else {
                content = shareFallback;
            }
            ShareUtil.shareToSocial(mContext, popupWindow, id, null, null, null, shareImage, 2);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key first steps back through the WebView's history. The activity's normal back
        // handling runs only when the WebView has no page to go back to.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The share menu is inflated only when both shareTitle and shareImage are non-empty.
        // Returning false while the toolbar title is "U币使用说明" means no menu is shown. This check
        // runs again each time the bridge reports a title, because that call invalidates the menu.
        if (!TextUtils.isEmpty(shareTitle)
                && !TextUtils.isEmpty(shareImage)) {
            if (toolbar.getTitle().equals("U币使用说明")) {
                return false;
            }
            getMenuInflater().inflate(R.menu.share, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The share action opens the same popup as onShareClick but without copying any text. The
        // home item acts like back and is consumed.
        if (item.getItemId() == R.id.action_share) {
            SharePopupWindow popupWindow = new SharePopupWindow(
                    mContext,
                    getString(R.string.share_window_title),
                    getResources().getIntArray(R.array.share_items_pull_new),
                    false,
                    this,
                    null);
            popupWindow.show(findViewById(android.R.id.content));
        } else if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (item.getItemId() == R.id.action_lottery_notes) {
            LotteryNotesActivity.startInstanceFromAc(mContext, null);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Does nothing until the promotion data has arrived. After that it opens generalize_url in the
     * shared web view screen.
     */
    public void onBuyClick(View v) {
        if (shareInfo == null) return;
        WebViewActivity.startInstance(mContext, null, shareInfo.optString("generalize_url"));
    }

    /**
     * The "model" text is copied before the popup appears, so the user can paste it into whichever
     * app they share to.
     */
    public void onShareClick(View v) {
        if (shareInfo == null) return;
        SystemUtil.copyContent(mContext, shareInfo.optString("model"));
        SystemUtil.showToast(mContext, "分享文案已复制");
        SharePopupWindow popupWindow = new SharePopupWindow(
                mContext,
                getString(R.string.share_window_title),
                getResources().getIntArray(R.array.share_items_pull_new),
                false,
                this,
                null);
        popupWindow.show(findViewById(android.R.id.content));
    }


    @SuppressLint({"AddJavascriptInterface", "JavascriptInterface", "SetJavaScriptEnabled"})
    private void setupWebView() {

        // user agent
        String ua = TextUtils.join(",", new String[]{
                String.format(getString(R.string.webAgent), Utils.getVersionName(mContext, false)),
                "SchoolID/" + School.getInstance(mContext).schoolId,
                "UserID/" + Member.getInstance(mContext).userId
        });
        String webViewUa = webView.getSettings().getUserAgentString();
        webView.getSettings().setUserAgentString(ua + "," + webViewUa);

        // WebView 其他设置
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setAllowFileAccess(true); // 设置可以访问文件
        webView.getSettings().setDefaultTextEncodingName("UTF-8");

        // 添加 javascript 接口
        webView.addJavascriptInterface(new GetShareInfoInterface() {

            @Override
            @JavascriptInterface
            public void onGetShareImage(String imagePath) {
                shareImage = imagePath;
            }

            @Override
            @JavascriptInterface
            public void onGetShareTitle(String title) {
                shareTitle = title;
                invalidateOptionsMenu();
            }

            @Override
            @JavascriptInterface
            public void onGetShareSubtitle(String subtitle) {
                shareSubtitle = subtitle;
            }
        }, jsInterfaceName);
        // WebChromeClient
        WebChromeClient webChromeClient = new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The bar stays visible while progress is below 100. It is hidden 300 ms after
                // progress reaches 100, on a Handler created on the thread that reports the
                // progress.
                progressBar.setProgress(newProgress);
                if (newProgress != 100) {
                    progressBar.setVisibility(View.VISIBLE);
                } else {
                    // 加载完成后延迟隐藏进度条
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setVisibility(View.GONE);
                        }
                    }, 300);
                }
            }
        };
        webView.setWebChromeClient(webChromeClient);

        // WebViewClient
        WebViewClient webViewClient = new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.contains("getRecommendGoodsDetail")) {
                    String baseUrl = url.split("[?]")[0];
                    url = url.replace(baseUrl, "uustar://goodsDetail");
                    SystemUtil.openUrl(mContext, url);
                } else if (url.contains("uustar://")) {
                    SystemUtil.openUrl(mContext, url);
                } else if (URLUtil.isNetworkUrl(url)) {
                    webView.loadUrl(url);
                } else {
                    try {
                        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        startActivity(intent);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                return true; // 说明已经处理了链接，WebView不用继续加载
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // For each pair, this loads a script such as
                // window.jsInterface.onGetShareImage(document.querySelector('meta[name="shareImagePath"]').getAttribute('content')).
                // If a page has no such meta tag, querySelector returns null and the script
                // throws, so that bridge method is not called and its field keeps its earlier
                // value.
                String[] methods = {
                        "onGetShareImage,shareImagePath",
                        "onGetShareTitle,shareTitle",
                        "onGetShareSubtitle,shareSubtitle"
                };
                for (String method : methods) {
                    String[] arr = method.split(",");
                    String js = String.format("javascript:window.%s.%s(document.querySelector('meta[name=\"%s\"]').getAttribute('content'));",
                            jsInterfaceName, arr[0], arr[1]);
                    view.loadUrl(js);
                }
                super.onPageFinished(view, url);
            }


            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
        };
        webView.setWebViewClient(webViewClient);
    }

    /**
     * Replaces the current address, adds user_id, and loads the result. url must be non-null
     * because appendUserId calls contains on it.
     */
    public void loadUrl(String url) {
        wapUrl = url;
        appendUserId();
        webView.loadUrl(wapUrl);
    }

    /**
     * 混合交互 接口
     */
    public interface GetShareInfoInterface {

        void onGetShareImage(String imagePath);

        void onGetShareTitle(String title);

        void onGetShareSubtitle(String subtitle);

    }
}
