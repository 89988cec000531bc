/*
 * Shows one web page with a progress bar, taking the address and a fallback toolbar title from the
 * launching intent. For a data URI whose host is "wap", an http or https query string replaces the
 * address instead. onCreate reads url and title after super.onCreate, so bindParam must have set
 * them by then. initWebView prefixes the user agent with a versioned app tag and enables
 * JavaScript. Its chrome client keeps the toolbar title and progress bar in step with the page,
 * and the back key steps through page history before leaving the activity.
 */
package com.alneren.youyou.controllers.home.goodProduct;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alneren.youyou.R;
import com.alneren.youyou.controllers.base.YCBaseFragmentActivity;
import com.alneren.youyou.utils.Utils;

/**
 * 带进度条的网页
 */
public class QualityWebViewActivity extends YCBaseFragmentActivity {

    @Bind(R.id.tool_bar)
    Toolbar toolbar;
    @Bind(R.id.webView)
    WebView webView;
    @Bind(R.id.progress_bar)
    ProgressBar progressBar;
    /**
     * 需要加载的URL
     */
    String url;
    /**
     * 默认页面title
     * 如果该webview 的网页有title，则默认title 会被覆盖
     */
    String title;

    /**
     * A null title leaves out the "defaultTitle" extra, so title stays null in the new activity
     * and the toolbar keeps its own text until the page reports a title.
     */
    public static void startInstance(Context context, String title, String url) {
        Intent intent = new Intent(context, QualityWebViewActivity.class);
        if (title != null)
            intent.putExtra("defaultTitle", title);
        intent.putExtra("wap", url);
        context.startActivity(intent);
    }

    @Override
    protected void bindParam(Bundle savedInstanceState) {
        // Extras are read first, so a matching data URI below can override the extra URL; the
        // title only ever comes from the extra.
        if (getIntent().hasExtra("wap")) {
            url = getIntent().getStringExtra("wap");
        }
        if (getIntent().hasExtra("defaultTitle")) {
            title = getIntent().getStringExtra("defaultTitle");
        }

        Uri uri = getIntent().getData();
        // Example: a data URI with host wap and an https address as its whole query makes that
        // query the URL. A query with any other scheme is ignored, and url keeps the extra's
        // value.
        if (uri != null && uri.getHost().equals("wap")) {
            String query = uri.getQuery();
            if (isWebUrl(query)) {
                url = query;
            }
        }
    }

    /**
     * Returns false for null; otherwise true only when the parsed scheme is http or https, in any
     * letter case.
     */
    private static boolean isWebUrl(String value) {
        if (value == null) {
            return false;
        }
        String scheme = Uri.parse(value).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null && title != null)
            getSupportActionBar().setTitle(title);

        initWebView();
        // Runs after initWebView so the user agent, JavaScript setting and both clients apply to
        // the first load as well.
        webView.loadUrl(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed while the web view has earlier pages; only with no history left
        // does the activity handle it normally.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            // 返回键退回
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @SuppressLint("AddJavascriptInterface")
    private void initWebView() {
        String version = Utils.getVersionName(mContext, false);
        String str = String.format(getString(R.string.webAgent), version);
        String UserAgent = webView.getSettings().getUserAgentString();
        // The app tag goes in front of the stock user agent, so servers see both parts in one
        // string.
        webView.getSettings().setUserAgentString(str + UserAgent);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setAllowFileAccess(true); // 设置可以访问文件
        String encode = "UTF-8";
        webView.getSettings().setDefaultTextEncodingName(encode);
        WebChromeClient webChromeClient = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Any title the page reports replaces the default title from the intent.
                super.onReceivedTitle(view, title);
                if (getSupportActionBar() != null) {
                    getSupportActionBar().setTitle(title);
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                progressBar.setProgress(newProgress);
                // Below 100 the bar is shown. At 100, hiding waits 300 ms so the full bar stays on
                // screen briefly before it disappears.
                if (newProgress != 100){
                    progressBar.setVisibility(View.VISIBLE);
                }else {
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

        WebViewClient webViewClient = new WebViewClient(){

            @Override
            public void onPageFinished(WebView view, String url) {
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
     * Stores the new address and loads it at once; webView is bound in onCreate, so this is only
     * usable after that.
     */
    public void loadUrl(String url) {
        this.url = url;
        webView.loadUrl(url);
    }
}
