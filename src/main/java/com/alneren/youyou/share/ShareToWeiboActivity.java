/*
 * Lets the user edit text and then share it to Sina Weibo. The activity passes its intent extras
 * to a `ShareToWeiboFragment`, which reads a serialized `ShareParams` from them. The fragment
 * starts Weibo authorization when the current credentials are not valid, then fills the editor and
 * the preview image. The Done action trims the text, shows a progress HUD and calls
 * `ShareManager`. Results come back as `Handler` messages: 9999 logs the share to the server, 0
 * finishes the activity with `RESULT_OK`, and anything else reports failure.
 */
package com.alneren.youyou.share;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.alneren.youyou.R;
import com.alneren.youyou.controllers.base.YCBaseFragment;
import com.alneren.youyou.controllers.base.YCBaseFragmentActivity;
import com.alneren.youyou.service.APIPublicRequest;
import com.alneren.youyou.service.ICHttpManager;
import com.alneren.youyou.utils.LogTagFactory;
import com.alneren.youyou.utils.SystemUtil;

import java.util.HashMap;

public class ShareToWeiboActivity extends YCBaseFragmentActivity {
    @Override
    protected void bindParam(Bundle savedInstanceState){
        //do nothing
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_to_weibo);
        // The toolbar becomes the action bar so the menu and the up arrow can appear on it.
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        //Fragment
        ShareToWeiboFragment fragment = new ShareToWeiboFragment();
        // Arguments are set on every creation, but the fragment is added only on first launch.
        // After a recreation the fragment manager restores its own copy and this instance is
        // dropped.
        fragment.setArguments(getIntent().getExtras());
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, fragment)
                    .commit();
        }

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.share_to_weibo, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }


    /**
     * Fragment that edits the share content and shares it to Sina Weibo.
     */
    public static class ShareToWeiboFragment extends YCBaseFragment implements PlatformActionListener {
        public static final String SHARE_PARAMS = "shareParams";
        private static final String LOG_TAG = LogTagFactory.tagName(ShareToWeiboActivity.class);

        /**
         * Filled from the `SHARE_PARAMS` argument. Its `content` must be non-null, because
         * `onCreateView` reads its length.
         */
        ShareParams shareParams;

        ProgressDialog progressDialog;

        public ShareToWeiboFragment() {
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Without this, the fragment's `onOptionsItemSelected` would never receive the Done
            // item.
            setHasOptionsMenu(true);
            View view = inflater.inflate(R.layout.fragment_share_to_weibo, container, false);
            Platform sinaWeiboPlatform = ShareSDK.getPlatform(SinaWeibo.NAME);
            // Authorization runs only when the stored credentials are not valid. Its outcome is
            // only logged by the listener methods below, and sharing does not wait for it.
            if (!sinaWeiboPlatform.isAuthValid()) {
                sinaWeiboPlatform.SSOSetting(false);
                sinaWeiboPlatform.setPlatformActionListener(this);
                sinaWeiboPlatform.authorize();
            }


            EditText shareContentEditor = (EditText) view.findViewById(R.id.editText);
            shareContentEditor.setText(shareParams.content);
            // Places the cursor at the end of the prefilled text.
            shareContentEditor.setSelection(shareParams.content.length());
            ImageView imageV = (ImageView) view.findViewById(R.id.imageView);
            ImageLoader.getInstance().displayImage(shareParams.imageURL, imageV);

            return view;
        }

        @Override
        public void setArguments(Bundle bundle) {
            super.setArguments(bundle);
            shareParams = (ShareParams) bundle.getSerializable(SHARE_PARAMS);
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            // Handle action bar item clicks here.
            int id = item.getItemId();

            //noinspection SimplifiableIfStatement
            if (id == R.id.action_done) {
                String content = ((EditText) getView().findViewById(R.id.editText)).getText().toString();
                // Text that is empty or only whitespace triggers an alert; returning true consumes
                // the click without sharing.
                if (content == null || content.trim().length() == 0) {
                    SystemUtil.showAlert(mContext, null, getString(R.string.error_input_share_content_is_null));
                    return true;
                }
                // The trimmed text replaces the original, so both the share and the server log use
                // it.
                shareParams.content = content.trim();

                progressDialog = SystemUtil.showHUD(mContext);
                ShareManager.getInstance().share(mContext, shareParams, new ShareManager.ShareManagerCallback() {
                    @Override
                    public void onShareComplete(int status, Integer code, String errorMessage) {
                        // `ShareManager` reports 0 for success, 1 for error and 2 for cancel.
                        // Success is sent as 9999 because message 0 is reserved for "server log
                        // finished". That leaves 1 and 2 to the default failure branch.
                        if (status != 0) {//not complete, e.g. cancel:2
                            handler.sendEmptyMessage(status);
                        } else { //complete:0
                            handler.sendEmptyMessage(9999);
                        }
                    }

                    @Override
                    public void onLoadingComplete() {

                    }
                });
            }

            return super.onOptionsItemSelected(item);
        }


        /**
         * These three methods receive only the authorization result from `onCreateView`.
         * `ShareManager.share` later replaces this listener with itself.
         */
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            Log.d(LOG_TAG, "auth complete");
            Log.d(LOG_TAG, "platform valid" + platform.isAuthValid());
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            Log.e(LOG_TAG, "auth error");
        }

        @Override
        public void onCancel(Platform platform, int i) {
            Log.d(LOG_TAG, "auth cancel");
        }

        private void logShareToServer(ShareParams shareParams) {
            // Both outcomes send 0, so the share is reported as successful whether or not the
            // server log succeeded.
            APIPublicRequest.saveShareInfo(mContext, shareParams, new ICHttpManager.HttpServiceRequestCallBack() {
                @Override
                public void onSuccess(Object obj, Object option) {
                    Log.d(LOG_TAG, "log to server success");

                    handler.sendEmptyMessage(0);
                }

                @Override
                public void onFailure(Object obj, Object option) {
                    Log.e(LOG_TAG, "log to server failed");
                    handler.sendEmptyMessage(0);
                }
            });
        }

        /**
         * The no-argument constructor binds to the looper of the thread creating the fragment, so
         * messages are handled on the main thread.
         */
        Handler handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                switch (msg.what) {
                    case 9999: {
                        // Step one of a success: logging to the server, which in turn sends
                        // message 0.
                        logShareToServer(shareParams);
                        break;
                    }
                    case 0: {
                        SystemUtil.showToast(mContext, R.string.share_success);
                        // `progressDialog` was set in `onOptionsItemSelected` before any message
                        // could be sent.
                        progressDialog.dismiss();
                        getActivity().setResult(Activity.RESULT_OK);
                        getActivity().finish();
                        break;
                    }
                    default: {
                        // Handles error (1) and cancel (2) alike: the HUD closes and the activity
                        // stays open so the user can retry.
                        progressDialog.dismiss();
                        SystemUtil.showToast(mContext, R.string.share_failed);
                        break;
                    }

                }
            }
        };
    }
}
