/*
 * Prepares process-wide state when the app starts. It resets the resource configuration to
 * defaults and copies legacy plaintext preferences into the store behind Pref, once. It registers
 * a receiver for the close-system-dialogs broadcast, and initializes the database, both image
 * loaders and ShareSDK only once a stored privacy flag is true. It also holds app-wide flags and
 * counters as public fields, a cache of chat user info keyed by user id, a list of user ids still
 * waiting for that info, and the data of the last push message. A nested Timber tree writes
 * warnings and errors to logcat in pieces that fit the log entry limit.
 */
package com.alneren.youyou;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import com.activeandroid.ActiveAndroid;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.google.gson.reflect.TypeToken;
import com.mob.MobSDK;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.alneren.youyou.controllers.base.HomeWatcherReceiver;
import com.alneren.youyou.models.base.ICGson;
import com.alneren.youyou.models.user.User;
import com.alneren.youyou.service.ApiUserCenterRequest;
import com.alneren.youyou.service.ICHttpManager;
import com.alneren.youyou.utils.Pref;
import com.alneren.youyou.utils.SystemUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import timber.log.Timber;

public class UUStarApplication extends Application {

    public boolean cartGoodsChange;

    public boolean memberInfoChange;
    public int msgAnreadNum;
    public Long out_time;
    public String baseURL;
    public boolean addressDelete;
    public boolean isStop;
    public boolean touchHome;
    /**
     * Held so that unregisterHomeKeyReceiver removes the same instance that was registered; it
     * stays null until registerHomeKeyReceiver runs.
     */
    private HomeWatcherReceiver homeWatcherReceiver = null;
    private boolean mainActivityRunning = false;
    /**
     * Maps a user id to the chat UserInfo built from a batch fetch; fetchPendingUserInfo adds
     * entries and nothing in this class removes them.
     */
    private Map<String, UserInfo> userInfoCache = new HashMap<>();
    // 用户待获取列表
    private List<String> pendingUserIds = new ArrayList<>();
    /**
     * An Application is constructed on the main thread, so this Handler posts its runnables to the
     * main looper.
     */
    Handler handler = new Handler();
    private static final int ONE_SECOND_MILLIS = 1000;
    private Uri lastPushMessageIntentData;
    /**
     * Reschedules itself before checking the list, so the early return for an empty list does not
     * stop the one-second loop once it has been posted.
     */
    Runnable pendingUserPoller = new Runnable() {
        @Override
        public void run() {
            handler.postDelayed(this, ONE_SECOND_MILLIS);
            if (pendingUserIds.size() == 0) return;
        }
    };

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Android does not call onTerminate on production devices, so this database cleanup only
        // runs in emulated process environments.
        ActiveAndroid.dispose();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // 重置为默认配置
        Resources res = super.getResources();
        // A fresh default Configuration applied to the resources puts values such as font scale
        // back to their defaults for this app.
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());

        // 迁移旧版未加密偏好设置
        migrateLegacyPreferences();

        // Registered on every start, whether or not privacy consent has been given.
        registerHomeKeyReceiver();

        // Until this stored flag is true, onCreate leaves ActiveAndroid, both image loaders and
        // ShareSDK uninitialized. The migration runs before this check, so the flag is read from
        // the migrated store.
        if (Pref.getBoolean("isShowPrivacyDialog", false, this)) {
            initLibraries();
            MobSDK.submitPolicyGrantResult(true);
            onPrivacyAccepted();
            // An exception from ShareSDK init is only printed, so startup continues without
            // sharing.
            try {
                initShareSDK(getApplicationContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 全局变量
        Constants.App.version = SystemUtil.getVersionCode(getApplicationContext());
    }

    /**
     * Sets up ActiveAndroid and two separate image libraries, Universal Image Loader and Fresco,
     * each with its own cache. Fresco downsampling lets large images be decoded at a reduced size.
     */
    private void initLibraries() {
        // 初始化ActiveAndroid
        ActiveAndroid.initialize(this);
        UUStarApplication.initImageLoader(getApplicationContext());
        ImagePipelineConfig config = ImagePipelineConfig.newBuilder(this).setDownsampleEnabled(true)
                .build();
        Fresco.initialize(this, config);
    }

    /**
     * ACTION_CLOSE_SYSTEM_DIALOGS is broadcast when the user presses keys such as home or recent
     * apps, which is what HomeWatcherReceiver listens for.
     */
    private void registerHomeKeyReceiver() {
        homeWatcherReceiver = new HomeWatcherReceiver();
        final IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(homeWatcherReceiver, homeFilter);
    }

    /**
     * The null check skips unregistering when registerHomeKeyReceiver has never run.
     */
    public void unregisterHomeKeyReceiver() {
        if (null != homeWatcherReceiver) {
            unregisterReceiver(homeWatcherReceiver);
        }
    }

    public static void initImageLoader(Context context) {
        // This configuration tuning is custom. You can tune every option, you may tune some of them,
        // or you can create default configuration by
        //  ImageLoaderConfiguration.createDefault(this);
        // method.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // By default, images are cached on disk only, not in memory.
        DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(false).cacheOnDisk(true).build();
        // Loader threads run two steps below normal priority. Only one size of each image is kept
        // in memory, in a weak-reference cache. Disk files are named by the MD5 of the URL. LIFO
        // order serves the most recent requests first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .defaultDisplayImageOptions(displayImageOptions)
                .memoryCache(new WeakMemoryCache())
                .build();

        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.init(config);
    }

    /**
     * Static so it can be called with any Context; onCreate calls it only after the privacy grant
     * has been submitted to MobSDK.
     */
    public static void initShareSDK(Context context) {
        // 初始化ShareSDK
        MobSDK.init(context);
    }

    /**
     * Finds this process's pid among the running app processes and returns that entry's name.
     * Returns null if the ActivityManager service is unavailable or no entry matches.
     */
    public static String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager)
                context.getSystemService(Context.ACTIVITY_SERVICE);

        if (activityManager == null) return null;

        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

    public void startMainActivity() {
        // Starts whatever activity the package manager reports as this package's launch entry.
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        startActivity(intent);
    }

    /**
     * Sends every id currently in pendingUserIds in one batch request. Gson parses the response's
     * users array into User objects. For each user, a UserInfo is built with an avatar Uri only
     * when head is set. It is then cached by user id, removed from the pending list and refreshed
     * in RongIM's own user cache.
     */
    private void fetchPendingUserInfo() {
        ApiUserCenterRequest.getBatchUserInfo(this, this.pendingUserIds,
                new ICHttpManager.HttpServiceRequestCallBack() {
                    @Override
                    public void onSuccess(Object o, Object o1) {
                        // A null payload ends handling, so every requested id stays pending.
                        if (o1 == null) return;

                        UUStarApplication app = UUStarApplication.this;
                        JSONObject object = (JSONObject) o1;
                        String userData = object.optJSONArray("users").toString();
                        List<User> users = ICGson.getInstance().fromJson(userData, new TypeToken<List<User>>() {
                        }.getType());
                        for (User user : users) {
                            Uri uri = null;
                            if (user.getHead() != null) {
                                uri = Uri.parse(user.getHead());
                            }

                            UserInfo userInfo = new UserInfo(user.getUser_id(),
                                    user.getNickname(), uri);
                            app.userInfoCache.put(user.getUser_id(), userInfo);

                            // List.remove(Object) drops only the first equal entry, so an id
                            // queued twice still remains once.
                            app.pendingUserIds.remove(user.getUser_id());
                            RongIM.getInstance().refreshUserInfoCache(userInfo);
                        }
                    }

                    @Override
                    public void onFailure(Object o, Object o1) {
                        // A failure is only logged; the ids stay in pendingUserIds.
                        Timber.e("application fetch user info failed = %s",
                                o1 == null ? "" : o1.toString());
                    }
                });
    }

    public boolean isMainActivityRunning() {
        return mainActivityRunning;
    }

    public void setMainActivityRunning(boolean mainActivityRunning) {
        this.mainActivityRunning = mainActivityRunning;
    }

    public Uri getLastPushMessageIntentData() {
        return lastPushMessageIntentData;
    }

    /**
     * Stores the Uri of the most recent push message for later retrieval through the getter.
     */
    public void setLastPushMessageIntentData(Uri data) {
        this.lastPushMessageIntentData = data;
    }

    /**
     * Drops VERBOSE, DEBUG and INFO entries and writes WARN, ERROR and ASSERT to logcat, sending
     * ASSERT through Log.wtf. Messages are split so that no single entry passes MAX_CHUNK_LENGTH
     * characters.
     */
    private static class LongLogTree extends Timber.Tree {
        private static final int MAX_CHUNK_LENGTH = 4000;

        @Override
        protected void log(int priority, String tag, String message, Throwable t) {
            if (priority == Log.VERBOSE || priority == Log.DEBUG || priority == Log.INFO) {
                return;
            }

            // A message shorter than the chunk limit is written in one piece.
            if (message.length() < MAX_CHUNK_LENGTH) {
                if (priority == Log.ASSERT) {
                    Log.wtf(tag, message);
                } else {
                    Log.println(priority, tag, message);
                }
                return;
            }

            // Split by line, then ensure each line can fit into Log's maximum length.
            for (int i = 0, length = message.length(); i < length; i++) {
                // Example: a 9000-character message with no newline gives newline = 9000. The
                // do-loop writes [0,4000), [4000,8000) and [8000,9000), then i becomes 9000 and
                // the loop ends. With newlines, each line is written on its own, the outer i++
                // skips the newline character, and an empty line is written as an empty piece.
                int newline = message.indexOf('\n', i);
                newline = newline != -1 ? newline : length;
                do {
                    int end = Math.min(newline, i + MAX_CHUNK_LENGTH);
                    String part = message.substring(i, end);
                    if (priority == Log.ASSERT) {
                        Log.wtf(tag, part);
                    } else {
                        Log.println(priority, tag, part);
                    }
                    i = end;
                } while (i < newline);
            }
        }
    }

    /**
     * Called from onCreate right after the privacy grant result is submitted.
     */
    private void onPrivacyAccepted() {
        // 僅在使用者同意隱私權政策後，服務要執行的方法寫在這邊
    }

    private void onPrivacyRevoked() {
        // 如果使用者撤銷隱私權同意，服務要執行的方法寫在這邊
    }

    /**
     * 将之前使用SharedPreference（明文存储）中的键值对
     * 复制到使用SharedPreference（密文存储）中.
     */
    private void migrateLegacyPreferences() {
        // Once USE_ENCRYPT_PREF has been saved as true, every later start skips the migration.
        if (Pref.getBoolean("USE_ENCRYPT_PREF", false, getApplicationContext())) {
            return;
        }

        Context context = this.getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("YouYouHui",
                Context.MODE_PRIVATE);

        // Ints are copied only when positive, so a missing key (default -1) or a zero or negative
        // stored value is not written to Pref.
        int source = sp.getInt("user.userId", -1);
        if (source > 0) {
            Pref.saveInt("user.userId", source, context);
        }

        source = sp.getInt("member.source", -1);
        if (source > 0) {
            Pref.saveInt("member.source", source, context);
        }

        source = sp.getInt("member.createDate", -1);
        if (source > 0) {
            Pref.saveInt("member.createDate", source, context);
        }

        // Strings are copied whether or not the key exists, so a missing key passes null to
        // Pref.saveString.
        String sessionId = sp.getString("member.sessionId", null);
        Pref.saveString("member.sessionId", sessionId, context);

        String username = sp.getString("member.username", null);
        Pref.saveString("member.username", username, context);

        String password = sp.getString("member.password", null);
        Pref.saveString("member.password", password, context);

        String nickname = sp.getString("member.nickname", null);
        Pref.saveString("member.nickname", nickname, context);

        String qr_code = sp.getString("member.QrCode", null);
        Pref.saveString("member.QrCode", qr_code, context);

        String credit_amount = sp.getString("member.credits", null);
        Pref.saveString("member.credits", credit_amount, context);

        String mobile = sp.getString("member.Mobile", null);
        Pref.saveString("member.Mobile", mobile, context);

        String head = sp.getString("member.head", null);
        Pref.saveString("member.head", head, context);

        String rongCloudToken = sp.getString("RongUserToken", null);
        Pref.saveString("RongUserToken", rongCloudToken, context);

        int schooId = sp.getInt("school.Id", -1);
        if (schooId > 0) {
            Pref.saveInt("school.Id", schooId, context);
        }

        String schoolName = sp.getString("school.name", null);
        Pref.saveString("school.name", schoolName, context);

        String schoolNameShort = sp.getString("short.name", null);
        Pref.saveString("short.name", schoolNameShort, context);

        String adminName = sp.getString("admin.name", null);
        Pref.saveString("admin.name", adminName, context);

        String adminMobile = sp.getString("admin.mobile", null);
        Pref.saveString("admin.mobile", adminMobile, context);

        String run_card = sp.getString("2.2", null);
        Pref.saveString("2.2", run_card, context);

        // Saved before the old file is cleared, which marks the migration as done for later
        // starts.
        Pref.saveBoolean("USE_ENCRYPT_PREF", true, context);

        // 移除原存储中的键值对
        SharedPreferences.Editor editor = sp.edit();
        // clear removes every key in the "YouYouHui" file, including any not copied above. apply
        // writes the change asynchronously.
        editor.clear();
        editor.apply();
    }
}
