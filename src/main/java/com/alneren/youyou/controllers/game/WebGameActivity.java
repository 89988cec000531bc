/*
 * Plays a web game inside a WebView, starting from the link passed in through bindParam. Each
 * navigation is intercepted. URLs containing "ApiGame/login" are turned into a server code
 * request, and every other URL is reloaded in the same view. After a successful request, the
 * returned code is appended to the redirect URL, which is then loaded. One progress dialog,
 * created on the first load, is shown for each load and hidden when the page reaches 100 percent.
 * The back key walks through the WebView history before finishing.
 */
package com.alneren.youyou.controllers.game;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alneren.youyou.Constants;
import com.alneren.youyou.R;
import com.alneren.youyou.controllers.base.YCBaseFragmentActivity;
import com.alneren.youyou.service.APIGameRequest;
import com.alneren.youyou.service.ICHttpManager;
import com.alneren.youyou.utils.StringUtil;
import com.alneren.youyou.utils.SystemUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WebGameActivity extends YCBaseFragmentActivity {

    /**
     * A null link leaves the WebView blank, since loadGameUrl returns early on null.
     */
    private String link;
    private WebView webView;
    private ProgressDialog progressDialog;
    private String barTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_game);
        setupWebView();
    }

    /**
     * Reads barTitle and link, so bindParam must have set them before this runs.
     */
    private void setupWebView() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            if (StringUtil.hasText(barTitle)) actionBar.setTitle(barTitle);
        }

        webView = (WebView) findViewById(R.id.wvGame);
        // The user agent is the app constant with "-RELEASE" appended.
        webView.getSettings().setUserAgentString(Constants.App.App_User_Agent + "-RELEASE");
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                webView.getSettings().getUserAgentString();
                // The two branches are exclusive, and returning true stops the WebView from
                // loading the URL on its own. Every URL is therefore either reloaded through
                // loadGameUrl or exchanged for a code.
                if (!url.contains("ApiGame/login"))
                    loadGameUrl(view, url);

                if (url.contains("ApiGame/login")) {
                    try {
                        Map<String, String> mapRequest = StringUtil.URLRequest(url);
                        JSONObject params = new JSONObject();
                        params.put("game_id", mapRequest.get("game_id"));
                        params.put("redirect_url", URLDecoder.decode(mapRequest.get("redirect_url"), "UTF-8"));
                        params.put("signed_data", mapRequest.get("signed_data"));
                        requestGameCode(params);
                    } catch (JSONException | UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    // Hidden rather than dismissed so the same dialog can be reused for later
                    // loads. It is dismissed only in onDestroy.
                    progressDialog.hide();
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        webView.getSettings().getUserAgentString();
        loadGameUrl(webView, link);
    }

    private void requestGameCode(final JSONObject params) {

        APIGameRequest.reqCode(mContext, params, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onSuccess(Object t, Object o) {
                // A null or empty-string response loads nothing. Otherwise the response is cast to
                // JSONObject.
                if (o != null && !"".equals(o)) {
                    String code = ((JSONObject) o).optString("code");
                    String url = params.optString("redirect_url") + "?code=" + code;
                    loadGameUrl(webView, url);
                }
            }

            @Override
            public void onFailure(Object t, Object o) {

                SystemUtil.showFailureDialog(mContext, o);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        webView.destroy();
        if (progressDialog != null) progressDialog.dismiss();
    }

    private void loadGameUrl(WebView webView, String url) {

        if (url == null) return;

        if (progressDialog == null) {
            progressDialog = SystemUtil.showProgress(mContext);
        }
        // An empty URL still creates the dialog but neither shows it nor loads anything.
        if (url.length() > 0) {
            progressDialog.show();
            webView.loadUrl(url);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            // Back pages through the game's history first and closes the activity only when there
            // is none.
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void bindParam(Bundle params) {
        // Missing keys leave the previous values, which start as null.
        if (params.containsKey("link")) {
            link = params.getString("link");
        }
        if (params.containsKey("bar_title")) {
            barTitle = params.getString("bar_title");
        }
    }
}
