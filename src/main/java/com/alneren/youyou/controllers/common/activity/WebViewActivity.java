/*
 * Shows a web page in a WebView with a toolbar and load progress bar, and lets the page supply
 * share metadata. bindParam takes the URL from the "wap" extra or, for a link whose host is "wap",
 * from the link's query, and derives the lottery and credit-intro flags from it. onCreate appends
 * the member id, sends logged-out users away from lottery and credit-intro pages to login, and
 * otherwise configures and loads the page. After a matching page finishes, injected JavaScript
 * reads three meta tags and passes their contents to the GetShareInfoInterface bridge, whose title
 * callback rebuilds the menu so the share item can appear.
 */
package com.alneren.youyou.controllers.common.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alneren.youyou.R;
import com.alneren.youyou.controllers.base.YCBaseFragmentActivity;
import com.alneren.youyou.controllers.home.creditshop.LotteryNotesActivity;
import com.alneren.youyou.controllers.home.goodProduct.QualityDetailActivity;
import com.alneren.youyou.controllers.usercenter.LoginActivity;
import com.alneren.youyou.models.Member;
import com.alneren.youyou.models.School;
import com.alneren.youyou.share.SharePopupWindow;
import com.alneren.youyou.utils.ShareUtil;
import com.alneren.youyou.utils.SystemUtil;
import com.alneren.youyou.utils.Utils;

public class WebViewActivity extends YCBaseFragmentActivity implements SharePopupWindow.ShareCallback {

    @Bind(R.id.tool_bar) Toolbar toolbar;
    @Bind(R.id.webView) WebView webView;
    @Bind(R.id.progress_bar) ProgressBar progressBar;

    /**
     * url is rewritten by appendUserId and loadUrl, and the current value is also what gets
     * shared.
     */
    String url;
    String title;
    /**
     * Both flags come from plain substring checks on the final url, so the check does not depend
     * on where in the URL the text appears.
     */
    private boolean isLottery;
    private boolean isCreditIntro;

    /**
     * defaultTitle is optional and left out of the intent when null.
     */
    public static void startInstance(Context context, String defaultTitle, String wapStr) {
        Intent webView = new Intent(context, WebViewActivity.class);
        if (defaultTitle != null) {
            webView.putExtra("defaultTitle", defaultTitle);
        }
        if (context instanceof QualityDetailActivity) {
            webView.putExtra("addJs", false);
        }
        webView.putExtra("wap", wapStr);
        context.startActivity(webView);
    }

    @Override
    protected void bindParam(Bundle savedInstanceState) {
        if (getIntent().hasExtra("wap")) {
            url = getIntent().getStringExtra("wap");
        }
        if (getIntent().hasExtra("defaultTitle")) {
            title = getIntent().getStringExtra("defaultTitle");
        }
        Uri data = getIntent().getData();
        // 通过 host 为 wap 的链接打开时，地址取自 query
        if (data != null && "wap".equals(data.getHost())) {
            String query = data.getQuery();
            if (URLUtil.isNetworkUrl(query)) {
                url = query;
            }
        }
        // Computed after the deep-link override so the flags reflect the URL actually loaded.
        isLottery = url != null && url.contains("Lottery");
        isCreditIntro = url != null && url.contains("credit_intro");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        if (getSupportActionBar() != null && title != null) {
            getSupportActionBar().setTitle(title);
        }

        if (url != null) {
            appendUserId();
        }
        // Logged-out users are sent to login and this activity finishes, so the page is never set
        // up or loaded in that case.
        if ((isLottery || isCreditIntro) && !Member.getInstance(mContext).isLogin()) {
            LoginActivity.startInstance(mContext, null, 1015, null);
            finish();
        } else {
            if (url != null) {
                setupWebView();
                webView.loadUrl(url);
            }
        }

    }

    /**
     * Requires url to be non-null. Adds user_id only when logged in and the url does not already
     * contain "user_id", picking the separator by whether a "?" exists. Example with id 42:
     * ".../a" becomes ".../a?user_id=42" and ".../a?x=1" becomes ".../a?x=1&user_id=42"; a second
     * call adds nothing.
     */
    private void appendUserId() {
        if (Member.getInstance(mContext).isLogin() && !url.contains("user_id")) {
            if (url.contains("?")) {
                url += "&user_id=" + Member.getInstance(mContext).userId;
            } else {
                url += "?user_id=" + Member.getInstance(mContext).userId;
            }
        }
    }

    private String shareTitle;// 分享的标题
    private final String jsInterfaceName = "jsInterface";
    private String shareImage = "";
    private String shareSubtitle = ""; // 分享副标题

    @Override
    public void onSelectedShareItem(SharePopupWindow popupWindow, int position) {
        // The subtitle starts empty, so until the page supplies one the title is used in its
        // place.
        ShareUtil.shareToSocial(mContext, popupWindow, position, url, shareTitle,
                shareSubtitle.equals("") ? shareTitle : shareSubtitle, shareImage, 4);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key walks the WebView history first; only when there is no history does the
        // activity handle it.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;

        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The share item needs both title and image. When the toolbar shows that fixed title,
        // returning false suppresses the whole menu, including the lottery item.
        if (!TextUtils.isEmpty(shareTitle) && !TextUtils.isEmpty(shareImage)) {
            if (toolbar.getTitle().equals("U币使用说明")) {
                return false;
            } else {
                getMenuInflater().inflate(R.menu.share, menu);
            }
        }
        if (isLottery) {
            getMenuInflater().inflate(R.menu.lottery_notes, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_share) {
            SharePopupWindow popupWindow = new SharePopupWindow(mContext, getString(R.string.share_window_title), getResources().getIntArray(R.array.store_share_items), false, this, null);
            popupWindow.show(findViewById(android.R.id.content)); // 显示分享界面
        } else if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (item.getItemId() == R.id.action_lottery_notes) {
            LotteryNotesActivity.startInstanceFromAc(mContext, null);
        }
        return super.onOptionsItemSelected(item);
    }

    @SuppressLint({"AddJavascriptInterface", "JavascriptInterface", "SetJavaScriptEnabled"})
    private void setupWebView() {
        // The user agent is prefixed, e.g. "<agent with version>,SchoolID/3,UserID/42,<default
        // agent>", so pages can read the app version, school and member from it.
        String uaSuffix = TextUtils.join(",", new String[]{
                String.format(getString(R.string.webAgent), Utils.getVersionName(mContext, false)),
                "SchoolID/" + School.getInstance(mContext).schoolId,
                "UserID/" + Member.getInstance(mContext).userId,
        });
        String ua = webView.getSettings().getUserAgentString();
        webView.getSettings().setUserAgentString(uaSuffix + "," + ua);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setAllowFileAccess(true);//设置webview支持文件访问

        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        // Registered under jsInterfaceName, the same name the script injected in onPageFinished
        // calls through window.
        webView.addJavascriptInterface(new GetShareInfoInterface() {
                @JavascriptInterface
                @Override
                public void onGetShareImage(String image) {
                shareImage = image;
            }

                @JavascriptInterface
                @Override
                public void onGetShareTitle(String title) {
                shareTitle = title;
                // Only the title callback rebuilds the menu; the injection order sends the image
                // first, so both values are set when the menu checks them.
                invalidateOptionsMenu();
            }

                @JavascriptInterface
                @Override
                public void onGetShareSubtitle(String subtitle) {
                shareSubtitle = subtitle;
            }

        }, jsInterfaceName);

        // 接受WebView页面在加载过程中的标题和进度变化
        WebChromeClient webChromeClient = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String newTitle) {
                super.onReceivedTitle(view, newTitle);
                if (getSupportActionBar() != null) {
                    getSupportActionBar().setTitle(newTitle);
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                progressBar.setProgress(newProgress);
                // The bar stays visible below 100 and is hidden 300 ms after reaching 100.
                if (newProgress != 100) {
                    progressBar.setVisibility(View.VISIBLE);
                } else {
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
        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Loading is cancelled on any certificate error instead of proceeding.
                handler.cancel();// 证书错误时停止加载
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Always returns true, so the WebView never navigates on its own: network URLs are
                // reloaded through loadUrl and everything else is handed to other handlers.
                if (url.contains("getRecommendGoodsDetail")) {
                    final String goodDetailUrl = url.replace(url.split("[?]")[0], "uustar://goodsDetail");
                    SystemUtil.openUrl(mContext, goodDetailUrl);
                } else if (url.contains("uustar://")) {
                    SystemUtil.openUrl(mContext, url);
                } else if (URLUtil.isNetworkUrl(url)) {
                        webView.loadUrl(url);
                } else {
                    try {
                        // intent: URIs are parsed, the BROWSABLE category is added and the
                        // component and selector are cleared, so only activities accepting
                        // browsable links can receive it; parse or start failures are caught and
                        // printed.
                        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                            intent.setSelector(null);
                        }
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                // Share info is only requested for URLs containing any of three fixed substrings.
                if (url.contains("star") || url.contains("pynoo") || url.contains("alneren")) {
                    // Each ";"-separated entry is "bridge method,meta tag name".
                    String strMapping = "onGetShareImage,shareImagePath;onGetShareTitle,shareTitle;onGetShareSubtitle,shareSubtitle";
                    String[] mappings = strMapping.split(";");
                    for (String mapping: mappings) {
                        String[] element = mapping.split(",");
                        String jsMethod = element[0]; // javascript 方法名
                        String gt = element[1]; // meta 标签的 name
                        // Example: the first entry yields a script calling
                        // window.jsInterface.onGetShareImage with the content of
                        // meta[name="shareImagePath"]. If that tag is absent, querySelector
                        // returns null, the script throws, and the field keeps its previous value.
                        view.loadUrl(String.format("javascript:window.%s.%s(document.querySelector('meta[name=\"%s\"]').getAttribute('content'));", jsInterfaceName, jsMethod, gt));
                    }
                    super.onPageFinished(view, url);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
        };
        webView.setWebViewClient(webViewClient);
    }

    /**
     * Replaces url, appends the user id and loads it; it does not repeat the login check or
     * setupWebView.
     */
    public void loadUrl(String urlString){
        url = urlString;
        appendUserId();
        webView.loadUrl(url);
    }

    /**
     * Bridge contract: the injected script calls each method with the content attribute of the
     * matching meta tag.
     */
    public interface GetShareInfoInterface {
        void onGetShareImage(String image);
        void onGetShareTitle(String title);
        void onGetShareSubtitle(String subtitle);
    }
}
