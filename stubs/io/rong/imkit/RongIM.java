// Stand-in for the RongCloud IMKit SDK (not served on Maven Central): only the members this app calls.
// The chat service is not rebuilt: connect() answers as an unreachable server would; startPrivateChat opens the
// conversation link (rong://<package>/conversation/private?targetId=..&title=..) as the SDK does.
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

public class RongIM {

    private static final RongIM INSTANCE = new RongIM();
    private static ConversationBehaviorListener sConversationBehaviorListener;

    private RequestPermissionsListener mRequestPermissionsListener;

    private RongIM() {
    }

    public static RongIM getInstance() {
        return INSTANCE;
    }

    public static void init(Context context) {
    }

    /**
     * There is no chat server: the callback gets a network error on the main thread.
     */
    public static void connect(String token, final RongIMClient.ConnectCallback callback) {
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(RongIMClient.ErrorCode.RC_NET_UNAVAILABLE);
                }
            });
        }
    }

    public static void setConversationBehaviorListener(ConversationBehaviorListener listener) {
        sConversationBehaviorListener = listener;
    }

    public void setRequestPermissionListener(RequestPermissionsListener listener) {
        mRequestPermissionsListener = listener;
    }

    /** Opens the app's conversation screen for a private chat with that user, through the link the manifest joins. */
    public void startPrivateChat(Context context, String targetUserId, String title) {
        Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon().appendPath("conversation")
                .appendPath(Conversation.ConversationType.PRIVATE.getName()).appendQueryParameter("targetId", targetUserId)
                .appendQueryParameter("title", title).build();
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
    }

    public void disconnect() {
    }

    public void disconnect(boolean isReceivePush) {
    }

    public void logout() {
    }

    public interface RequestPermissionsListener {
        void onPermissionRequest(String[] permissions, int requestCode);
    }

    public interface ConversationBehaviorListener {
        boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo user);

        boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo user);

        boolean onMessageLinkClick(Context context, String link);
    }
}
