/*
 * Opens a chat screen for the conversation described by the launching intent's data URI, but only
 * while the app's main activity is running. Otherwise it stores that URI in the application
 * object, starts the main activity and closes itself. When it does open, it reads the target ids,
 * title and conversation type from the URI, sets the title, and registers a conversation listener
 * with RongIM. On API 23 and above it also registers a listener that asks for permissions.
 */
package com.alneren.youyou.controllers.conversation;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.alneren.youyou.R;
import com.alneren.youyou.UUStarApplication;
import com.alneren.youyou.controllers.base.YCBaseFragmentActivity;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imlib.model.Conversation;

import java.util.Locale;

@TargetApi(23)
public class ConversationActivity extends YCBaseFragmentActivity {

    /**
     * Taken from the URI's last path segment in upper case, e.g. ".../private" gives "PRIVATE",
     * which is then looked up as the enum constant of that name.
     */
    private Conversation.ConversationType conversationType;
    private String                        targetId;
    private String                        targetIds;
    private String                        title;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.conversation);

        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        UUStarApplication app = (UUStarApplication) getApplicationContext();
        // A cold start, such as one from a push notification, has no main activity yet, so the URI
        // is handed over before this screen closes.
        if (app.isMainActivityRunning()) {
            parseIntentParams(getIntent());
            setTitle(title);
            RongIM.setConversationBehaviorListener(new ConversationListener());
            if (Build.VERSION.SDK_INT >= 23) {
                // Permissions that need a rationale are each requested and the loop goes on. The
                // first permission that is not granted and needs no rationale is requested and
                // ends the loop. Granted permissions are skipped.
                RongIM.getInstance().setRequestPermissionListener(new RongIM.RequestPermissionsListener() {
                    @Override
                    public void onPermissionRequest(String[] requestPermissions, int requestCode) {
                        for (String requestPermission : requestPermissions) {
                            if (shouldShowRequestPermissionRationale(requestPermission)) {
                                requestPermissions(new String[]{requestPermission}, requestCode);
                            } else if (checkSelfPermission(requestPermission) != PackageManager.PERMISSION_GRANTED) {
                                requestPermissions(new String[]{requestPermission}, requestCode);
                                return;
                            }
                        }
                    }
                });
            }
        } else {
            app.setLastPushMessageIntentData(getIntent().getData());// 推送过来的通知数据
            app.startMainActivity();// 启动主界面
            finish();
        }
    }

    private void parseIntentParams(Intent intent) {
        // Needs a non-null data URI, or getData() throws a NullPointerException here. Absent query
        // parameters come back as null.
        targetId = intent.getData().getQueryParameter("targetId");
        targetIds = intent.getData().getQueryParameter("targetIds");
        title = intent.getData().getQueryParameter("title");
        // Locale.US keeps upper-casing independent of the device locale. valueOf throws
        // IllegalArgumentException if the segment names no constant.
        String type = intent.getData().getLastPathSegment().toUpperCase(Locale.US);
        conversationType = Conversation.ConversationType.valueOf(type);
    }

    /**
     * 加载会话页面 ConversationFragment
     *
     * @param mConversationType 会话类型
     * @param mTargetId         会话 Id
     */
    private void loadConversationFragment(Conversation.ConversationType mConversationType, String mTargetId) {

        Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation")
                .appendPath(mConversationType.getName().toLowerCase())
                .appendQueryParameter("targetId", mTargetId).build();

        ((ConversationFragment) getSupportFragmentManager().findFragmentById(R.id.conversation)).setUri(uri);
    }

    /**
     * Parameters come from the intent's data URI in parseIntentParams, not from this bundle.
     */
    @Override
    protected void bindParam(Bundle params) {

    }
}
