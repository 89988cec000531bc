/*
 * Hosts a screen for writing and sending a Sina Weibo share. The activity passes its intent extras
 * to a ShareToWeiboFragment, which reads a serialized ShareParams, starts Weibo authorization when
 * the platform is not yet valid, and prefills the text and image. The menu's share action checks
 * the edited text, shows a progress dialog and hands the params to ShareManager. On success it
 * shows a toast, saves the share record to the backend and finishes the activity.
 */
package com.alneren.youyou.components.share;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.alneren.youyou.R;
import com.alneren.youyou.controllers.base.YCBaseFragment;
import com.alneren.youyou.controllers.base.YCBaseFragmentActivity;
import com.alneren.youyou.service.APIPublicRequest;
import com.alneren.youyou.service.RequestError;
import com.alneren.youyou.utils.LogTagFactory;
import com.alneren.youyou.utils.SystemUtil;

import org.json.JSONObject;

import java.util.HashMap;

public class ShareToWeiboActivity extends YCBaseFragmentActivity
{

    @Override
    protected void bindParam(Bundle savedInstance)
    {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_weibo);

        // Arguments are set before the fragment is added, since its setArguments override copies
        // the share params that onCreateView reads.
        ShareToWeiboFragment fragment = new ShareToWeiboFragment();
        fragment.setArguments(getIntent().getExtras());

        // On recreation the fragment manager restores the earlier fragment, so a new one is added
        // only on first creation.
        if(savedInstanceState == null)
        {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.container, fragment)
                    .commit();
        }

        if(getActionBar() != null)
        {
            getActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_share_weibo, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        return super.onOptionsItemSelected(item);
    }

    public static class ShareToWeiboFragment extends YCBaseFragment implements PlatformActionListener
    {
        static final String LOG_TAG = LogTagFactory.tagName(ShareToWeiboActivity.class);
        public static final String SHARE_PARAMS = "shareParams";

        /**
         * Filled from the SHARE_PARAMS argument; its content and imageURL fill the view, and its
         * content is replaced by the edited text before sharing.
         */
        ShareParams     shareParams;
        ProgressDialog  progressDialog;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
            // Needed so this fragment's onOptionsItemSelected receives the share action.
            setHasOptionsMenu(true);
            View view = inflater.inflate(R.layout.fragment_share_weibo, container, false);

            Platform platform = ShareSDK.getPlatform(SinaWeibo.NAME);
            // When Weibo is not yet authorized, authorization starts with the SSO setting off, and
            // this fragment receives its result only for logging; the screen is built either way.
            if (!platform.isValid())
            {
                platform.SSOSetting(false);
                platform.setPlatformActionListener(this);
                platform.authorize();
            }

            EditText editText = (EditText) view.findViewById(R.id.share_content);
            editText.setText(shareParams.content);
            // Puts the cursor at the end of the prefilled text; content must be non-null here.
            editText.setSelection(shareParams.content.length());
            ImageView imageView = (ImageView) view.findViewById(R.id.image);
            ImageLoader.getInstance().displayImage(shareParams.imageURL, imageView);
            return view;
        }

        @Override
        public void setArguments(Bundle args)
        {
            super.setArguments(args);
            shareParams = (ShareParams) args.getSerializable(SHARE_PARAMS);
        }

        /**
         * 分享成功保存分享记录到后台
         */
        final void saveShareParams(final ShareParams shareParams)
        {
            // The record is posted with the same params that were shared, including the link id
            // ShareManager wrote into them.
            APIPublicRequest.saveShareInfo(mContext, shareParams, new APIPublicRequest.PublicRequestCallback()
            {
                @Override
                public void onError(int errorCode, RequestError error)
                {
                    // A busy error resends the request with this same callback, so it keeps
                    // retrying for as long as the backend answers busy; other errors and the
                    // success answer are ignored.
                    if(errorCode == APIPublicRequest.ERROR_BUSY)
                    {
                        APIPublicRequest.saveShareInfo(mContext, shareParams, this);
                    }
                }

                @Override
                public void onSuccessful(int errorCode, JSONObject jsonObject)
                {
                }
            });
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item)
        {
            // Handle item selection
            switch (item.getItemId())
            {
                case R.id.action_share:
                    EditText editText = (EditText) getView().findViewById(R.id.share_content);
                    String text = editText.getText().toString().trim();
                    // The text is trimmed before the empty check, so text of only spaces is not
                    // sent.
                    if(text == null || text.length() == 0)
                    {
                        SystemUtil.showAlert(mContext, null, getString(R.string.alert_share_content));
                        return true;
                    }
                    shareParams.content = text.trim();
                    // The dialog is kept in a field so the result callback can close it.
                    progressDialog = SystemUtil.showHUD(mContext);
                    // ShareManager casts mContext to Activity to deliver this result on the UI
                    // thread.
                    ShareManager.getInstance().share(mContext, shareParams, new ShareManager.ShareManagerCallback()
                    {
                        @Override
                        public void onShareComplete(int errorCode, Integer stringResult, String error)
                        {
                            if(progressDialog != null)
                            {
                                progressDialog.dismiss();
                            }

                            // Code 0 is success, a positive code is failure, and -1 (cancel) only
                            // closes the dialog.
                            if(errorCode == 0)
                            {
                                SystemUtil.showToast(mContext, getString(R.string.alert_share_tips));
                                saveShareParams(shareParams);
                                ShareToWeiboFragment.this.getActivity().finish();
                            }
                            else if(errorCode > 0)
                            {
                                SystemUtil.showToast(mContext, getString(R.string.alert_share_failed) + error);
                            }
                        }
                    });
                    break;
            }
            // After a handled share the call still goes on to the base class, whose result is
            // returned.
            return super.onOptionsItemSelected(item);
        }

        /**
         * These three methods are the authorization listener registered in onCreateView and only
         * log.
         */
        @Override
        public void onCancel(Platform platform, int i)
        {
            Log.d(LOG_TAG, "auth cancel");
        }

        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap)
        {
            Log.d(LOG_TAG, "auth complete");
            Log.d(LOG_TAG, "platform valid" + platform.isValid());
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable)
        {
            Log.e(LOG_TAG, "auth error");
        }

        /**
         * A main-thread handler that shows a long toast for any message whose what is nonzero,
         * using the message object's text, or "error" when that object is null; what 0 is ignored.
         */
        Handler handler = new Handler(Looper.getMainLooper())
        {
            @Override
            public void handleMessage(Message msg)
            {
                if(msg.what != 0)
                {
                    Toast.makeText(mContext, msg.obj == null ? "error": msg.obj.toString(),
                            Toast.LENGTH_LONG).show();
                }
            }
        };
    }
}
