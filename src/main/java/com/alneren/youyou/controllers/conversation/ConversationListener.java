/*
 * Handles RongIM conversation events: returning true tells the library the event was consumed, and
 * returning false leaves it to the library's default handling.
 */
package com.alneren.youyou.controllers.conversation;

import android.content.Context;
import android.net.Uri;

import com.alneren.youyou.utils.SystemUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

/**
 * 会话界面的点击事件: 头像点击交给融云默认处理, 消息里的链接若是本应用的地址(uustar://...)则由本应用打开.
 */
public class ConversationListener implements RongIM.ConversationBehaviorListener {

    @Override
    public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo user) {

        return false;
    }

    @Override
    public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo user) {

        return false;
    }

    @Override
    public boolean onMessageLinkClick(Context context, String link) {

        // The link is parsed into a Uri only for the check. The raw string goes to openUrl, and
        // returning true stops RongIM from opening the link itself.
        if (SystemUtil.canOpenUrl(context, Uri.parse(link))) {
            SystemUtil.openUrl(context, link);
            return true;
        }
        return false;
    }
}
