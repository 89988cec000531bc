// Stand-in for the ShareSDK share/sign-in SDK (vendor repository only, not on Maven Central): only the members this app calls.
// The platform's client app is absent: share, authorize and showUser report onError on the main thread.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

public class Platform {

    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private final String mName;
    private final PlatformDb mDb = new PlatformDb();
    private PlatformActionListener mListener;

    Platform(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public PlatformDb getDb() {
        return mDb;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        mListener = listener;
    }

    /**
     * The flag is ignored in this stub; in ShareSDK, passing true turns off single sign-on through
     * the platform's client app.
     */
    public void SSOSetting(boolean disable) {
    }

    /**
     * Always false in this stub, unlike ShareSDK, whose isAuthValid reports whether the stored
     * authorization is still valid.
     */
    public boolean isAuthValid() {
        return false;
    }

    public boolean isValid() {
        return false;
    }

    public void authorize() {
        reportNotInstalled(ACTION_AUTHORIZING);
    }

    public void showUser(String account) {
        reportNotInstalled(ACTION_USER_INFOR);
    }

    public void share(ShareParams params) {
        reportNotInstalled(ACTION_SHARE);
    }

    private void reportNotInstalled(final int action) {
        final PlatformActionListener listener = mListener;
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(Platform.this, action, new Throwable(mName + " client not installed"));
            }
        });
    }

    public static class ShareParams {
        private String title;
        private String text;
        private String url;
        private String titleUrl;
        private String imageUrl;
        private String imagePath;
        private String[] imageArray;
        private int shareType;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public void setImageArray(String[] imageArray) {
            this.imageArray = imageArray;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }
    }
}
