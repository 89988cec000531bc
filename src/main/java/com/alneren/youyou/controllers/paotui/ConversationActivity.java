/*
 * Opens a chat conversation described by the launching intent's data URI. parseIntent pulls
 * targetId, targetIds and title from its query and the conversation type from its last path
 * segment. It then rebuilds a conversation URI for the ConversationFragment declared in the
 * layout. The title is applied to the toolbar only after parsing, so parseIntent must run after
 * setSupportActionBar and before the title check.
 */
package com.alneren.youyou.controllers.paotui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.alneren.youyou.R;
import com.alneren.youyou.controllers.base.YCBaseFragmentActivity;

import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imlib.model.Conversation.ConversationType;

import java.util.Locale;

/**
 * 会话页面 Activity
 * <p/>
 * 会话界面的 targetId ，title 需要从上一个页面带入，因为 targetId  ，title 是变化的。
 */
public class ConversationActivity extends YCBaseFragmentActivity {

    private String targetId;
    private String targetIds;
    private ConversationType conversationType;
    private String title;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.conversation);

        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);

        parseIntent(getIntent());

        if (title != null)
            getSupportActionBar().setTitle(title);
    }

    @Override
    protected void bindParam(Bundle savedInstanceState) {
    }

    private void parseIntent(Intent intent) {
        targetId = intent.getData().getQueryParameter("targetId");
        targetIds = intent.getData().getQueryParameter("targetIds");

        title = intent.getData().getQueryParameter("title");

        // The segment is upper-cased with a fixed locale so valueOf sees the enum spelling, e.g. a
        // URI ending in "/private" yields PRIVATE; a segment that names no constant makes valueOf
        // throw.
        String type = intent.getData().getLastPathSegment().toUpperCase(Locale.US);

        conversationType = ConversationType.valueOf(type);

        setConversationUri(conversationType, targetId);
    }




    private void setConversationUri(ConversationType type, String targetId) {
        ConversationFragment fragment = (ConversationFragment) getSupportFragmentManager().findFragmentById(R.id.conversation);

        Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath(type.getName().toLowerCase())
                .appendQueryParameter("targetId", targetId).build();

        fragment.setUri(uri);
    }



}
