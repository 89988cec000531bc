/*
 * Static helpers for an Android screen layer: toasts, loading and alert dialogs, keyboard and
 * permission handling, deep-link and camera intents, JSON tweaks, unit conversion and input
 * checks. Nearly every method stands alone and takes the Context, view or dialog it acts on, so
 * callers own the dialogs these return and must dismiss them. The only shared state is the single
 * reused Toast and its serial counter, which the showToast overloads and their timer threads read
 * and update. Dialog helpers either wrap Android's AlertDialog and ProgressDialog or the
 * material-dialogs builders, and several catch exceptions so a failed show returns null or simply
 * does nothing.
 */
package com.alneren.youyou.utils;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.AlertDialogWrapper;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.ui.DividerItemDecoration;
import com.alneren.youyou.R;
import com.alneren.youyou.controllers.base.DrawableClickListener;
import com.alneren.youyou.controllers.common.activity.WebViewActivity;
import com.alneren.youyou.controllers.usercenter.LoginActivity;
import com.alneren.youyou.customview.CreditAnimation;
import com.alneren.youyou.customview.DurianLoading;
import com.alneren.youyou.models.Member;
import com.alneren.youyou.service.ICHttpManager;

import io.rong.imkit.RongIM;

import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Iterator;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SystemUtil {

    /**
     * One Toast is reused for every call, so a new message replaces the visible one instead of
     * queueing behind it. It is created from the application context of the first caller.
     */
    private static Toast sharedToast;

    /**
     * Counts showToast calls; each call takes the next value, and its timer later compares it with
     * the current count to tell whether a newer toast has taken over the shared one.
     */
    private static volatile int toastSerial;

    // 设置状态栏颜色
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void setStatusBarColor(Activity context, int id) {
        // id is a color resource id, resolved through ContextCompat; on versions before Lollipop,
        // or with a null activity, the window is left as it is.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP && context != null) {
            // The window must draw the system bar background and must not be translucent, or
            // setStatusBarColor has no visible effect, so both flags are set before the color.
            context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            context.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            context.getWindow().setStatusBarColor(ContextCompat.getColor(context, id)); // 状态栏背景颜色
        }
    }

    /**
     * Runs a callback when the user lifts a finger over one compound drawable of a TextView;
     * drawableIndex follows getCompoundDrawables order, 0 left, 1 top, 2 right, 3 bottom, and any
     * index above 3 fails on the array access.
     */
    @SuppressWarnings("deprecation")
    public static void setDrawableClick(final View target, final int drawableIndex, final DrawableClickListener listener) {
        target.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A target that is not a TextView gets the listener but never fires the callback.
                if (target instanceof TextView) {

                    Drawable drawable = ((TextView) target).getCompoundDrawables()[drawableIndex];
                    //如果该位置没有图片，不再处理
                    if (drawable == null) {
                        return false;
                    }
                    //如果不是抬起事件，不再处理
                    if (event.getAction() != MotionEvent.ACTION_UP) {
                        return false;
                    }
                    // Hit area is the strip at the drawable's edge, inside that padding. For
                    // example, for the right drawable, width 300, paddingRight 10 and a 24px
                    // drawable fire only when x > 266.
                    boolean hit;
                    // Index 0 and 1 measure from the left and top edges; 3 measures up from the
                    // bottom, and 2 falls to the last branch, which measures in from the right.
                    if (drawableIndex == 0) {
                        hit = event.getX() < target.getPaddingLeft() + drawable.getIntrinsicWidth();
                    } else if (drawableIndex == 1) {
                        hit = event.getY() < target.getPaddingTop() + drawable.getIntrinsicHeight();
                    } else if (drawableIndex == 3) {
                        hit = event.getY() > target.getHeight() - target.getPaddingBottom() - drawable.getIntrinsicHeight();
                    } else {
                        hit = event.getX() > target.getWidth() - target.getPaddingRight() - drawable.getIntrinsicWidth();
                    }
                    if (hit) {
                        listener.onDrawableClick();
                    }
                }
                // Returning false in every case leaves the event to the view's own handling, so an
                // EditText still gets focus and cursor moves.
                return false;
            }
        });
    }

    /**
     * Called from the timer thread started by showToast, not the main thread, so an implementation
     * that touches views must post back to the UI thread.
     */
    public interface ToastCallback {
        void onToastDismiss();
    }

    /**
     * Shows text centered on the shared toast and, about 3000 ms later, calls callback if one was
     * given; a null callback is allowed.
     */
    public static void showToast(final Context context, final String text, int _duration, final ToastCallback callback) {

        // Only the first call creates the toast, with the application context so it does not hold
        // an activity; later calls just replace text and duration.
        if (sharedToast == null) {
            sharedToast = Toast.makeText(context.getApplicationContext(), text, _duration);
        } else {
            sharedToast.setText(text);
            sharedToast.setDuration(_duration);
        }

        setToastCentered(context, sharedToast);
        sharedToast.show();
        // The serial is taken after show, so this call owns the toast until a later call
        // increments the counter again.
        final int serial = ++toastSerial;
        // handle toast dismiss by callback
        new Timer().schedule(new TimerTask() {

            @Override
            public void run() {
                // The shared toast is cancelled only if no later call has shown new text. It
                // fires after 3000 ms whatever duration was asked for.
                if (serial == toastSerial) {
                    sharedToast.cancel();
                }
                if (callback != null) {
                    callback.onToastDismiss();
                }
            }
        }, 3000);
    }

    /**
     * Short-duration form of the shared toast with a dismiss callback.
     */
    public static void showToast(final Context context, final String text, final ToastCallback callback) {
        showToast(context, text, Toast.LENGTH_SHORT, callback);
    }

    /**
     * Resolves the string resource first, so an unknown resId throws before anything is shown.
     */
    public static void showToast(final Context context, final int resId, final ToastCallback callback) {
        String string = context.getString(resId);
        showToast(context, string, Toast.LENGTH_SHORT, callback);
    }

    /**
     * Long duration and no callback; the timer still cancels the toast after 3000 ms.
     */
    public static void showToast(final Context context, final int resId) {
        String string = context.getString(resId);
        showToast(context, string, Toast.LENGTH_LONG, null);
    }


    public static void showToast(final Context context, final String text) {
        showToast(context, text, Toast.LENGTH_LONG, null);
    }

    /**
     * Shared by every showToast call, so all toasts from this class appear in the middle of the
     * screen.
     */
    private static void setToastCentered(Context context, Toast toast) {

        toast.setGravity(Gravity.CENTER, 0, 0);
    }

    /**
     * Shows a non-cancelable loading dialog built from the loading_dialog layout and returns it,
     * or null if inflating or showing throws, for example when the activity window is gone.
     */
    public static ProgressDialog showCircleProgress(Context context) {

        try {

            View view = LayoutInflater.from(context).inflate(R.layout.loading_dialog, null);

            ProgressDialog dialog = new ProgressDialog(context, R.style.loading_dialog);
            dialog.setCancelable(false);
            dialog.show();
            // The content is set after show() because ProgressDialog builds its own layout when it
            // is first shown, which would replace an earlier setContentView.
            dialog.setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            return dialog;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


    //material dailog icon show type 1
    public static ProgressDialog showMtrlProgress(Context context) {

        try {
            // Same flow as showCircleProgress, but the layout holds a DurianLoading view that is
            // started with the loading animation drawable before the dialog appears.
            View view = LayoutInflater.from(context).inflate(R.layout.durian_loading, null);

            DurianLoading loading = (DurianLoading) view.findViewById(R.id.durianLoading);
            loading.showLoadUi(false, false, 0, R.drawable.loading_animation);

            ProgressDialog dialog = new ProgressDialog(context, R.style.loading_dialog);
            dialog.setCancelable(false);
            dialog.show();
            dialog.setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            return dialog;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    //积分动画 两种效果
    static ProgressDialog showCustomProgress(Context context, View view, int ID, boolean changeScale) {

        CreditAnimation loading = (CreditAnimation) view.findViewById(R.id.durianLoading); // 动画显示
        loading.showLoadUi(false, 0, ID, changeScale);

        ProgressDialog dialog = new ProgressDialog(context, R.style.custom_dialog);
        dialog.setCancelable(true);
        dialog.show();
        dialog.setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        return dialog;
    }


    //material dailog icon show type 1
    public static MaterialDialog showMtrlProgress(Context context, String title, String message) {

        try {
            return new MaterialDialog.Builder(context)
                    .progress(true, 0).progressIndeterminateStyle(false)
                    .title(title)
                    .content(message)
                    .cancelable(false)
                    .backgroundColor(context.getResources().getColor(android.R.color.transparent))
                    .show();
        } catch (Exception e) {

        }

        return null;
    }

    //material dailog icon show type 2
    public static MaterialDialog showMtrlProgress(Context context, String msg) {

        return new MaterialDialog.Builder(context)
                .progress(true, 0).progressIndeterminateStyle(false)
                .content(msg)
                .cancelable(false)
                .backgroundColor(ContextCompat.getColor(context, android.R.color.transparent))
                .show();
    }

    /**
     * Toasts either the generic request-error text or the server's detail text; any o that is not
     * null, "" or a JSONObject fails the cast.
     */
    public static void showFailureToast(Context context, Object o) {

        // o is the failure JSONObject, or null/"" on a network error (as in showFailureDialog); a missing
        // "detail" shows an empty toast.
        if (o == null || "".equals(o)) {
            Toast.makeText(context, R.string.requestPageError, Toast.LENGTH_LONG).show();
            return;
        }
        JSONObject jObject = (JSONObject) o;
        Toast.makeText(context, jObject.optString("detail"), Toast.LENGTH_LONG).show();
    }

    /**
     * Default-button form: the dialog gets no title and uses the built-in positive handler.
     */
    public static void showFailureDialog(Context context, Object o) {

        showFailureDialog(context, null, o, null);
    }

    public static void showFailureDialog(Context context, Object o, MaterialDialog.SingleButtonCallback nullable) {

        showFailureDialog(context, null, o, nullable);
    }

    /**
     * Shows a non-cancelable dialog with one confirm button for a failed request; o must be null,
     * "" or a JSONObject, because getJsonObject casts anything else and throws before the try
     * block.
     */
    public static void showFailureDialog(final Context context, String title, Object o, MaterialDialog.SingleButtonCallback buttonCallback) {

        if (context == null) return;
        final JSONObject jObject = getJsonObject(o);
        String message = "";
        // null or "" means no response body, so the generic error text is shown; otherwise the
        // server's detail field is used, or an empty message if it has none.
        if (o == null || "".equals(o)) {

            message = context.getString(R.string.requestPageError);
        } else {

            message = jObject.optString("detail");
        }

        try {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(context);

            if (!TextUtils.isEmpty(title)) {
                builder.title(title);
            }

            builder.content(message)
                    .positiveText(R.string.button_confirm);
            // A caller's callback fully replaces the default handler, so the code 1016 logout
            // below only runs when buttonCallback is null.
            if (buttonCallback != null) {
                builder.onPositive(buttonCallback);
            } else {

                builder.onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                        // Code 1016 clears the stored member data and opens the login screen; for
                        // any other code the click only closes the dialog.
                        if (jObject != null && jObject.optString("code").equals("1016")) { //用户认证失败 清除用户信息 未登录状态
                            Member.getInstance(context).removeMemberInfo(context);
                            //退出,跳转登录页面
                            LoginActivity.startInstance(context, null, 0, null);

                        }
                    }
                });
            }

            builder.cancelable(false)
                    .show();

        } catch (Exception e) {

            e.printStackTrace();
        }
    }


    /**
     * Title, message and a single confirm button with no click handler; errors while showing are
     * printed and ignored.
     */
    public static void showMtrlDialog(final Context context, String title, String message, boolean cancelable) {
        try {

            new MaterialDialog.Builder(context)
                    .title(title)
                    .content(message)
                    .cancelable(cancelable)
                    .positiveText(R.string.button_confirm)
                    .show();

        } catch (Exception e) {

            e.printStackTrace();
        }
    }


    //移除数组
    public static JSONArray removeIndex(int index, JSONArray jsonArray) {

        JSONArray array = new JSONArray();

        for (int i = 0; i < jsonArray.length(); i++) {
            if (i != index) {
                try {
                    array.put(jsonArray.get(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return array;
    }

    /**
     * Copies json into a new object whose keys have every "pic" removed and whose values are
     * turned into strings, e.g. {"pic1": 5} becomes {"1": "5"}; if two keys reduce to the same
     * name, the one iterated last wins.
     */
    public static JSONObject splitPic(JSONObject json) {

        JSONObject jsonObject = new JSONObject();

        Iterator it = json.keys();
        try {
            while (it.hasNext()) {
                String key = (String) it.next();
                jsonObject.put(key.replace("pic", ""), json.optString(key));
            }
        } catch (JSONException e) {

            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * Ends the pull-to-refresh animation only while one is running, so it can be called after
     * every load whether or not a refresh started it.
     */
    public static void hidRefresh(PullToRefreshListView mPullRefreshLV) {

        //隐藏下拉刷新
        if (mPullRefreshLV.isRefreshing()) {
            mPullRefreshLV.onRefreshComplete();
        }
    }

    /**
     * Builds a full-size centered placeholder showing the null_data string in the orange color on
     * white; AbsListView params suit adding it to a list view.
     */
    public static TextView showNullText(Context context) {

        TextView textView = new TextView(context);
        AbsListView.LayoutParams layoutparams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
        textView.setLayoutParams(layoutparams);
        textView.setGravity(Gravity.CENTER);
        textView.setText(context.getString(R.string.null_data));
        textView.setTextSize(16);
        textView.setBackgroundColor(Color.WHITE);
        textView.setTextColor(context.getResources().getColor(R.color.yoyo_orange));

        return textView;
    }

    //传text
    public static TextView showNullText(Context context, String text) {

        TextView textView = new TextView(context);
        AbsListView.LayoutParams layoutparams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
        textView.setLayoutParams(layoutparams);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(32, 0, 32, 0);
        textView.setText(text);
        textView.setTextSize(14);
        textView.setBackgroundColor(Color.WHITE);
        textView.setTextColor(context.getResources().getColor(R.color.text_color_hint));

        return textView;
    }

    //隐藏键盘
    public static void hideKeyboard(Context context) {

        try {

            View view = ((Activity) context).getCurrentFocus();
            if (view == null) return;
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 返回当前程序版本名
     */
    public static String getVersionCode(Context context) {

        if (context == null) {
            return "获得版本号出错";
        }

        String pkName = context.getPackageName();
        String versionName = null;
        try {
            versionName = context.getPackageManager().getPackageInfo(pkName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionName;
    }

    //查看index
    public static int getMaxIndex(String maxLevel) {

        // The start value is always overwritten by one of the branches below.
        int maxIndex = 5;
        if (maxLevel.contains("4")) {
            maxIndex = 5;
        } else if (maxLevel.contains("3")) {
            maxIndex = 4;
        } else if (maxLevel.contains("2")) {
            maxIndex = 3;
        } else if (maxLevel.contains("1")) {
            maxIndex = 2;
        } else {
            maxIndex = 1;
        }

        return maxIndex;
    }

    //判断是不是object，避免转换出错
    public static JSONObject getJsonObject(Object o) {

        JSONObject jsonObject = null;
        if (!(o == null || "".equals(o))) {
            jsonObject = (JSONObject) o;
        }

        return jsonObject;
    }


    //判断是不是大于5.0
    public static boolean isAndroid5() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return true;
        } else {
            return false;
        }
    }

    @Deprecated
    public static ProgressDialog showHUD(Context ctx) {
        return ProgressDialog.show(ctx, null, null, true);
    }

    @Deprecated
    public static ProgressDialog showHUD(Context ctx, String title, String message) {
        return ProgressDialog.show(ctx, title, message, true);
    }

    @Deprecated
    public static ProgressDialog showHUD(Context ctx, String title, String message, boolean cancelable) {
        return ProgressDialog.show(ctx, title, message, cancelable);
    }

    /**
     * Resource ids above 0 are resolved to text; 0 or a negative id leaves that part out.
     */
    @Deprecated
    public static ProgressDialog showHUD(Context ctx, int title, int message, boolean cancelable) {

        Resources r = ctx.getResources();
        String titleText = title > 0 ? r.getString(title) : null;
        String messageText = message > 0 ? r.getString(message) : null;

        return ProgressDialog.show(ctx, titleText, messageText, cancelable);
    }

    @Deprecated
    public static ProgressDialog showProgress(Context ctx) {
        // Non-cancelable progress dialog with the DataLoading text as its message and no title.
        return showHUD(ctx, null, ctx.getString(R.string.DataLoading));
    }

    @Deprecated
    public static ProgressDialog showProgress(Context ctx, String message) {
        return showHUD(ctx, null, message);
    }

    /**
     * Null-safe dismiss, so it can be called before the dialog was ever created.
     */
    @Deprecated
    public static void dismissDialog(final ProgressDialog dialog) {
        if (null != dialog)
            dialog.dismiss();
    }

    /**
     * Non-deprecated name for the same null-safe dismiss.
     */
    public static void hideProgress(ProgressDialog dialog) {
        dismissDialog(dialog);
    }


    @Deprecated
    public static AlertDialog showAlert(Context ctx, String title, String message,
                                        String cancel, DialogInterface.OnClickListener cancelClickHandler) {
        // Only a cancel button is added, because ok text and handler are passed as null.
        return showAlert(ctx, title, message, null, null, cancel, cancelClickHandler);
    }

    @Deprecated
    public static AlertDialog showAlert(Context ctx, int title, int message,
                                        int cancel, DialogInterface.OnClickListener cancelClickHandler) {

        // ok id 0 means no positive button in the resource-id overload.
        return showAlert(ctx, title, message, 0, null, cancel, cancelClickHandler);
    }

    @Deprecated
    public static AlertDialog showAlert(Context ctx, int title, int message,
                                        int ok, DialogInterface.OnClickListener OkClickHandler,
                                        int cancel, DialogInterface.OnClickListener cancelClickHandler) {

        Resources r = ctx.getResources();

        // As in showHUD, only ids above 0 are looked up, so 0 skips a title, message or button.
        String titleText = title > 0 ? r.getString(title) : null;
        String messageText = message > 0 ? r.getString(message) : null;
        String okText = ok > 0 ? r.getString(ok) : null;
        String cancelText = cancel > 0 ? r.getString(cancel) : null;

        return showAlert(ctx, titleText, messageText, okText, OkClickHandler, cancelText, cancelClickHandler);
    }

    /**
     * Adds each part only when its text is non-null; a button whose handler is null gets one that
     * just dismisses the dialog; cancel sits in the negative slot and ok in the positive one.
     */
    @Deprecated
    public static AlertDialog showAlert(Context ctx,
                                        String title, String message, String ok, DialogInterface.OnClickListener OkClickHandler,
                                        String cancel, DialogInterface.OnClickListener cancelClickHandler) {

        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);

        if (null != title) {
            builder.setTitle(title);
        }
        if (null != message) {
            builder.setMessage(message);
        }

        if (null != cancel) {
            if (null == cancelClickHandler) {
                cancelClickHandler = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                };
            }
            builder.setNegativeButton(cancel, cancelClickHandler);
        }

        if (null != ok) {
            if (null == OkClickHandler) {
                OkClickHandler = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                };
            }
            builder.setPositiveButton(ok, OkClickHandler);
        }

        AlertDialog dialog = builder.create();
        dialog.show();

        return dialog;
    }

    /**
     * List dialog with optional title and buttons; a missing item, cancel or ok handler becomes
     * one that only dismisses, so picking an item also closes the dialog by default.
     */
    @Deprecated
    public static AlertDialog showItemAlert(Context ctx,
                                            String title,
                                            String[] items,
                                            DialogInterface.OnClickListener itemsClickHandler,
                                            String cancel,
                                            DialogInterface.OnClickListener CancelClickHandler,
                                            String ok,
                                            DialogInterface.OnClickListener OkClickHandler) {

        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);

        if (null != title) {
            builder.setTitle(title);
        }

        if (null != items) {
            if (null == itemsClickHandler) {
                itemsClickHandler = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                };
            }
            builder.setItems(items, itemsClickHandler);
        }

        if (null != cancel) {
            if (null == CancelClickHandler) {
                CancelClickHandler = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                };
            }
            builder.setNegativeButton(cancel, CancelClickHandler);
        }

        if (null != ok) {
            if (null == OkClickHandler) {
                OkClickHandler = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                };
            }
            builder.setPositiveButton(ok, OkClickHandler);
        }

        AlertDialog dialog = builder.create();
        dialog.show();

        return dialog;
    }

    /**
     * Resolves ids above 0 and hands the text to the single-button form.
     */
    @Deprecated
    public static AlertDialog showAlert(Context ctx, int title, int message) {
        return showAlert(ctx, title > 0 ? ctx.getString(title) : null,
                message > 0 ? ctx.getString(message) : null);
    }

    /**
     * Single confirm button in the negative slot that only closes the dialog; null title or
     * message is left out.
     */
    @Deprecated
    public static AlertDialog showAlert(Context ctx, String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        if (null != title)
            builder.setTitle(title);

        if (null != message)
            builder.setMessage(message);

        builder.setNegativeButton(ctx.getString(R.string.button_confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();

        return dialog;
    }

    //关闭dialog
    public static void closeDialog(Context context, Dialog dialog) {

        if (context == null || dialog == null) return;

        try {

            dialog.dismiss();
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    //material list
    public static AlertDialogWrapper.Builder showMtrlDialogListEvent(
            Context ctx,
            String title,
            String message,
            int array,
            DialogInterface.OnClickListener onClick) {

        AlertDialogWrapper.Builder builder = new AlertDialogWrapper.Builder(ctx);
        if (title != null && !"".equals(title))
            builder.setTitle(title);
        if (message != null && !"".equals(message))
            builder.setMessage(message);

        builder.setItems(array, onClick).show();


        return builder;
    }

    //material list
    public static AlertDialogWrapper.Builder showMtrlDialogListEvent(
            Context ctx,
            String title,
            String message,
            String[] items,
            DialogInterface.OnClickListener onClick) {

        AlertDialogWrapper.Builder builder = new AlertDialogWrapper.Builder(ctx);
        if (title != null && !"".equals(title))
            builder.setTitle(title);
        if (message != null && !"".equals(message))
            builder.setMessage(message);

        builder.setItems(items, onClick).show();

        return builder;
    }


    //列表dialog
    public static AlertDialog.Builder showDialogListEvent(
            Context ctx,
            String title,
            int array,
            DialogInterface.OnClickListener onClick) {

        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        if (title != null && !"".equals(title))
            builder.setTitle(title);

        builder.setItems(array, onClick);
        builder.setNegativeButton(R.string.button_cancel, null).show();

        return builder;
    }

    //列表dialog
    public static AlertDialog.Builder showDialogListEvent(
            Context ctx,
            String title,
            String[] array,
            DialogInterface.OnClickListener onClick) {

        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        if (title != null && !"".equals(title))
            builder.setTitle(title);

        builder.setItems(array, onClick);
        builder.setNegativeButton(R.string.button_cancel, null).show();

        return builder;
    }

    //material dialog
    public static void showMtrlDialogEvent(
            Context ctx,
            String title,
            String message,
            String ok,
            DialogInterface.OnClickListener onClick) {

        try {
            AlertDialogWrapper.Builder builder = new AlertDialogWrapper.Builder(ctx);
            if (title != null && !"".equals(title))
                builder.setTitle(title);
            if (message != null && !"".equals(message))
                builder.setMessage(message);
            if (TextUtils.isEmpty(ok)) {

                builder.setPositiveButton(R.string.button_confirm, onClick);
            } else {

                builder.setPositiveButton(ok, onClick);
            }
            builder.setNegativeButton(R.string.button_cancel, null);
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a dialog with no title bar, filled from the layout resource, that closes when touched
     * outside and is returned for the caller to find views and dismiss.
     */
    public static Dialog showCustomDialog(Context context, int layout) {

        Dialog dialog = new Dialog(context);
        // The title feature must be requested before setContentView, because Android refuses
        // window feature requests after content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(layout);

        dialog.show();

        return dialog;
    }

    //material dialog event
    public static void showMtrlDialogEvent(
            Context ctx,
            String title,
            String message,
            String ok,
            String neutral,
            String cancel,
            DialogInterface.OnClickListener onClick,
            DialogInterface.OnClickListener onNeutralClick) {

        AlertDialogWrapper.Builder builder = new AlertDialogWrapper.Builder(ctx);
        if (!"".equals(title)) {
            builder.setTitle(title);
        }

        builder.setMessage(message);

        builder.setPositiveButton(ok, onClick);
        builder.setNeutralButton(neutral, onNeutralClick);
        builder.setNegativeButton(cancel, null);

        builder.show();
    }

    //material dialog event
    public static void showMtrlDialogEvent(
            Context ctx,
            boolean cancelable,
            String title,
            String message,
            DialogInterface.OnClickListener onClick) {

        AlertDialogWrapper.Builder builder = new AlertDialogWrapper.Builder(ctx);
        if (!TextUtils.isEmpty(title)) {

            builder.setTitle(title);
        }

        builder.setMessage(message);
        builder.setCancelable(cancelable); //对话框是否可取消
        builder.setPositiveButton(R.string.button_confirm, onClick);

        builder.show();
    }

    // 自定义Dialog
    public static AlertDialogWrapper.Builder showMtrlCustomDialog(Context ctx, View view, String showTitle, String ok, DialogInterface.OnClickListener onClick) {


        try {
            AlertDialogWrapper.Builder customDialog = new AlertDialogWrapper.Builder(ctx);
            customDialog.autoDismiss(false);
            customDialog.setView(view);
            if (showTitle != null) {
                customDialog.setTitle(showTitle);
            }
            if (ok == null) {
                ok = ctx.getString(R.string.button_confirm);
            }
            if (!ok.equals("")) {
                customDialog.setPositiveButton(ok, onClick);
            }
            customDialog.show();
            return customDialog;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 带自定义视图和确定/取消按钮的对话框，按钮点击后不自动关闭
     */
    public static MaterialDialog showMtrlCustomDialogV2(Context context, View view, int title, int positiveText, MaterialDialog.SingleButtonCallback onPositiveCallback, MaterialDialog.SingleButtonCallback onNegativeCallback) {

        // Both callbacks run with autoDismiss off, so each must close the dialog when it should go
        // away; the view is not wrapped in a scroll view.
        MaterialDialog customDialog = new MaterialDialog.Builder(context)
                .title(title)
                .customView(view, false)
                .positiveText(positiveText)
                .negativeText(R.string.button_cancel)
                .onPositive(onPositiveCallback)
                .onNegative(onNegativeCallback)
                .autoDismiss(false)
                .show();

        return customDialog;
    }


    //上拉加载更多
    public static void setLoadMoreView(Context context, UltimateRecyclerView myFeedView) {

        View view = LayoutInflater.from(context).inflate(R.layout.custom_bottom_progressbar, null);
        if (myFeedView != null) {
            myFeedView.reenableLoadmore(view);
        }
    }

    /**
     * Sets up a vertical list with load-more on, fixed size, a linear layout manager, a scroll bar
     * and list dividers; calling it twice adds a second divider decoration.
     */
    public static void initRecyclerView(UltimateRecyclerView mUltimateRecyclerView, Context context) {

        mUltimateRecyclerView.enableLoadmore();
        mUltimateRecyclerView.setHasFixedSize(true);
        mUltimateRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mUltimateRecyclerView.setVerticalScrollBarEnabled(true);
        mUltimateRecyclerView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL_LIST));
    }


    /**
     * Copies the view's current layout params and sets its left and top margins, with the right
     * and bottom margins set to left plus width and top plus height, e.g. left 10, top 20, width
     * 100 gives a right margin of 110; the view must already have layout params.
     */
    public static void setLayout(View view, int left, int top) {

        ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(view.getLayoutParams());
        margin.setMargins(left, top, left + margin.width, top + margin.height);
        // Wrapping in RelativeLayout params means the view's parent is expected to be a
        // RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(margin);
        view.setLayoutParams(layoutParams);
    }

    /**
     * Reuses the given loading dialog by showing it again, or creates one with showCircleProgress
     * when null; the result can still be null if creation fails or show throws.
     */
    public static ProgressDialog isShowDialog(ProgressDialog dialog, Context context) {

        try {
            if (dialog == null) {
                dialog = SystemUtil.showCircleProgress(context);
            } else {
                dialog.show();
            }

            return dialog;

        } catch (Exception e) {
        }

        return null;
    }

    //隐藏dialog
    public static void HideDialog(MaterialDialog progress, Activity mActivity) {

        if (progress != null && progress.isShowing() && mActivity != null) {

            try {
                progress.dismiss();

            } catch (Exception e) {

                e.printStackTrace();
            }
        }
    }


    //显示键盘
    public static void showKeyBoard(EditText editText) {

        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Uses the screen width in pixels as the base width for the ratio.
     */
    public static int getHeightPxByRatio(Context context, int widthRatio, int heightRatio) {//宽高比计算 从上到下

        int width = context.getResources().getDisplayMetrics().widthPixels;

        return getHeightPxByRatio(width, widthRatio, heightRatio);
    }

    /**
     * Integer math, so the result is truncated, e.g. width 1080 at 16:9 gives 9720 / 16 = 607; a
     * widthRatio of 0 throws ArithmeticException.
     */
    public static int getHeightPxByRatio(int width, int widthRatio, int heightRatio){

        return width * heightRatio / widthRatio;
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel, e.g. 10 dp
        // at density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Same rounding the other way, e.g. 28 px at density 2.75 gives about 10.18 + 0.5, cast to
        // 10.
        return (int) (pxValue / scale + 0.5f);
    }


    /**
     * True only when the scheme equals the app's scheme string and the host is one of the listed
     * page names; the comparisons are case-sensitive, so a host of "Wallet" does not match
     * "wallet".
     */
    public static boolean canOpenUrl(Context context, Uri uri) {

        if (uri == null) {
            return false;
        }

        if (!uri.getScheme().equals(context.getString(R.string.scheme))) {
            return false;
        }

        boolean flag = false;
        if (uri.getHost().equals("wap") || uri.getHost().equals("goodsDetail") || uri.getHost().equals("recommend") || uri.getHost().equals("orderDetail")
                || uri.getHost().equals("paotui") || uri.getHost().equals("secondhand") || uri.getHost().equals("sechondhandHome") || uri.getHost().equals("recommends")
                || uri.getHost().equals("mobileRecharge") || uri.getHost().equals("jobs") || uri.getHost().equals("schoolBuyHome") || uri.getHost().equals("community") || uri.getHost().equals("checkin")
                || uri.getHost().equals("qualityHome") || uri.getHost().equals("qualityColumns") || uri.getHost().equals("qualityColumnDetail") || uri.getHost().equals("qualityColumnComments")
                || uri.getHost().equals("creditShopRedeem") || uri.getHost().equals("creditShopGoodsList") || uri.getHost().equals("creditShopHome") || uri.getHost().equals("pinHome")
                || uri.getHost().equals("menus") || uri.getHost().equals("wallet") || uri.getHost().equals("paotuiHome") || uri.getHost().equals("schoolMarket")
                || uri.getHost().equals("column")) {
            flag = true;
        }

        return flag;
    }

    /**
     * Opens url through any activity that handles it; null or empty urls are ignored, and failures
     * such as no matching activity are printed rather than thrown.
     */
    public static void openUrl(Context context, String url) {


        if (url == null || url.length() == 0) return;

        try {

            // Browser-scheme links are rewritten to the app scheme so the app's own handlers
            // receive them.
            if (url.contains(context.getString(R.string.browserScheme))) {

                url = url.replace(context.getString(R.string.browserScheme), context.getString(R.string.scheme));
            }

            Intent intent = new Intent();
            intent.setData(Uri.parse(url));
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            context.startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //获取屏幕宽度
    public static int getWidth(Activity activity) {
        DisplayMetrics metric = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
        return metric.widthPixels;  // 屏幕宽度（像素）
    }

    //判断电话号码
    public static boolean isMobile(String number) {
        // 可带前导0，以13、14、15、17、18开头的11位号码
        String num = "0?(13|14|15|17|18)[0-9]{9}";
        // The pattern is compiled on every call and must match the whole string; a null number
        // throws.
        return Pattern.compile(num).matcher(number).matches();
    }

    //打电话
    public static void callMobile(Context context, String mobile) {
        // The call only starts when CALL_PHONE is already granted; otherwise the method returns
        // quietly without asking for it.
        Intent intent =new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+mobile));
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        context.startActivity(intent);
    }

    //判断是否有虚拟键
    public static boolean hasVirtualBar(Context context) {

        // Compares the real display height with the height apps may use; any gap means part of the
        // screen is taken, and a getDpi result of 0 also counts as a gap.
        if(getDpi(context) != context.getResources().getDisplayMetrics().heightPixels){

            return true;
        }

        return false;
    }
    /**
     * Reads the full physical display height in pixels through reflection on
     * Display.getRealMetrics; context must be an Activity, and it returns 0 if the call fails.
     */
    public static int getDpi(Context context) {
        int dpi = 0;
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        Class<?> c;
        try {
            c = Class.forName("android.view.Display");
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, dm);
            dpi = dm.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dpi;
    }


    //复制文本到剪切板
    public static void copyContent(Context context, String content) {

        // Empty or null text shows a toast through the shared toast instead of changing the
        // clipboard.
        if (TextUtils.isEmpty(content)) {

            showToast(context, "内容为空");
            return;
        }

        // 得到剪贴板管理器
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("复制文本", content);
        cmb.setPrimaryClip(clipData);
    }

    //保留2为小数
    public static String get2DecimalString(double i) {

        // Uses the default locale's symbols and DecimalFormat's HALF_EVEN rounding, so 3.14159
        // gives "3.14" and 2.5 gives "2.50", with a comma instead of a dot in locales that use
        // one.
        DecimalFormat df = new DecimalFormat("0.00");//格式化小数

        return df.format(i);
    }

    public static double get2Decimal(double i) {

        // US symbols keep the decimal point a dot, which Double.valueOf needs to parse the
        // formatted text back, e.g. 3.14159 becomes 3.14.
        DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));//格式化小数

        return Double.valueOf(df.format(i));
    }

    /**
     * 验证手机号码的合法性
     */
    public static boolean isMobileNO(String mobiles) {
        // Needs exactly 11 digits: a 1, then one of 3, 4, 5, 7 or 8, then nine more, with no
        // leading 0, e.g. 13812345678 passes and 12812345678 does not.
        if (TextUtils.isEmpty(mobiles)) return false;
        String telRegex = "[1][34578]\\d{9}";
        return mobiles.matches(telRegex);//matches()方法对字符串进行匹配，如果匹配的正则表达式，返回true,否则返回false
    }

    /**
     * 全角转半角
     *
     * @param input String.
     * @return 半角字符串
     */
    public static String toDBC(String input) {
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // 12288 is the ideographic space, turned into an ordinary space.
            if (c[i] == 12288) {
                c[i] = (char) 32;
                continue;
            }
            // Characters from 65281 to 65374 are the full-width forms of printable ASCII;
            // subtracting 65248 gives the ASCII code, e.g. full-width A 65313 becomes 65.
            if (c[i] > 65280 && c[i] < 65375) {
                c[i] = (char) (c[i] - 65248);
            }
        }
        return new String(c);
    }

    //完全离开
    public static void exitApp(Context context) {

        // Clears the hotfix restart flag and disconnects the IM client before System.exit ends the
        // process, so nothing after the exit call runs.
        Pref.saveBoolean("isRestartHotfix", false, context);
        RongIM.getInstance().disconnect(true);
        System.exit(0);

    }

    /**
     * Below Android M it returns true without checking; otherwise it stops at the first missing
     * permission and asks for every listed permission, returning false so the caller waits for the
     * result with PERMISSION_REQUEST_CODE; context must be an Activity.
     */
    public static boolean  hasPermissions(Context context ,String[] permissions,int PERMISSION_REQUEST_CODE) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean allGranted = true;
            //检查多个权限是否赋予
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission)
                        != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                    break;
                }
            }
            if (!allGranted) {
                //如果有没赋予的权限，重新请求
                ActivityCompat.requestPermissions((Activity) context,permissions,
                        PERMISSION_REQUEST_CODE);
                return false;

            } else {
                return true;
            }
        }

        return true;
    }


    /**
     * Same check as hasPermissions, but the request goes through the fragment so the result
     * arrives in that fragment's onRequestPermissionsResult.
     */
    public static boolean  hasPermissionsFromFgm(Context context , Fragment fragment, String[] permissions,int PERMISSION_REQUEST_CODE) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean allGranted = true;
            //检查多个权限是否赋予
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission)
                        != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                    break;
                }
            }
            if (!allGranted) {
                //如果有没赋予的权限，重新请求

                fragment.requestPermissions(permissions,PERMISSION_REQUEST_CODE);

                return false;

            } else {

                return true;
            }
        }

        return true;
    }

    /**
     * Builds an intent from a JSONObject's url_scheme field or from a String; any other o leaves
     * url_scheme null, which the code below cannot handle.
     */
    public static Intent getUrlIntent(Context context, Object o) {

        JSONObject jsonObject = null;
        String url_scheme = null;
        if (o instanceof JSONObject) {

            jsonObject = (JSONObject) o;
            url_scheme = jsonObject.optString("url_scheme");

        } else if (o instanceof String) {

            url_scheme = String.valueOf(o);
        }

        Intent intent = new Intent();
        assert url_scheme != null;

        // App-scheme links become an implicit VIEW-style intent with the URI as data, and the JSON
        // name goes into defaultTitle for links containing wap or into name for categoryList,
        // checked in that order.
        if (url_scheme.contains("uustar://")) {

            if (url_scheme.contains("wap") && jsonObject != null) {
                intent.putExtra("defaultTitle", jsonObject.optString("name"));
            } else if (url_scheme.contains("categoryList") && jsonObject != null) {
                assert jsonObject != null;
                // The categoryList name is only added when a JSONObject was passed.
                intent.putExtra("name", jsonObject.optString("name"));
            }
            intent.setData(Uri.parse(url_scheme));

            intent.addCategory(Intent.CATEGORY_DEFAULT);

        } else if (url_scheme.contains("http")) {
            if (jsonObject != null) {

                intent.putExtra("defaultTitle", jsonObject.optString("name"));
            }

            intent.putExtra("wap", url_scheme);
            intent.setClass(context, WebViewActivity.class);
        }

        return intent;
    }

    //兼容 android 7.0
    public static Intent getCameraIntent(Context mContext, Long fileName){

        Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
        Uri cameraUri=null;
        try{
            // Before Android N a file URI is passed directly; from N on the file goes through the
            // app's FileProvider, whose authority is the package name plus ".fileprovider", and
            // the camera app is granted write access to it.
            if(Build.VERSION.SDK_INT<Build.VERSION_CODES.N){
                getImageByCamera.putExtra("orientation", 0);
                cameraUri= PictureUtil.getImageUri(fileName);

            }else{
                cameraUri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider",
                        new java.io.File(PictureUtil.getImageUri(fileName).getPath()));
                getImageByCamera.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
        }catch(Exception e){

            // On failure the user sees a toast and EXTRA_OUTPUT is set to a null URI.
            showToast(mContext, "设备找不到");
        }

        getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);

        return getImageByCamera;
    }


    @SuppressWarnings("AccessStaticViaInstance")
    public static void readJsonString(Context context, String fileName, ICHttpManager.HttpServiceRequestCallBack callBack) {

        //先拼接
        String result = FilesUtil.readJsonString(context, fileName + ".json");

        try {

            // The first character picks the type: "[" means a JSON array and anything else an
            // object; result must be non-empty, and a parse error is printed with no callback
            // call.
            if (result.substring(0, 1).equals("[")) {

                JSONArray array = new JSONArray(result);
                callBack.onSuccess(array, array);
            } else {

                JSONObject object = new JSONObject(result);
                callBack.onSuccess(object, object);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Treats "true" and "1" strings, the Integer 1 and Boolean true as true; everything else is
     * false, including null, "yes" and a Long 1.
     */
    public static boolean isPositive(Object object) {//判断是否是真


        if (object == null) {

            return false;
        }

        if (object instanceof String) {

            String result = String.valueOf(object);
            if (result.equals("true")) {

                return true;
            }
            if (result.equals("false")) {

                return false;
            }

            return result.equals("1");

        } else if (object instanceof Integer) {

            int result = Integer.valueOf((Integer) object);

            return result == 1;
        } else if (object instanceof Boolean) {

            return (Boolean) object;
        }

        return false;
    }

    // 所有数组都为空时返回true
    public static boolean isArrayEmpty(JSONArray... arrays) {

        for(JSONArray array : arrays) {

            if (!(array == null || array.length() <= 0)) {
                return false;
            }
        }


        return true;
    }


    /**
     * 轮播图指示器的统一样式：主色的当前点，白色的其他点
     */
    public static void customIndicator(Context context, com.viewpagerindicator.CirclePageIndicator indicator) {
        float density = context.getResources().getDisplayMetrics().density;
        indicator.setFillColor(ContextCompat.getColor(context, R.color.color_primary));
        indicator.setPageColor(Color.WHITE);
        indicator.setStrokeWidth(0);
        indicator.setRadius(3 * density);
    }


    /**
     * 选图片：拍照（结果 1004，照片写到该格子的文件）或从相册选（结果 Constants.Camera.FLAG_CHOOSE_IMG），
     * 两者都由 activity 的 startActivityForResult 发出；slot 是图片格子的序号。
     */
    public static void showPictureDialog(final Activity activity, final int slot) {
        // Item 0 is the camera and item 1 the gallery; the photo file comes from PictureUtil for
        // slot, with a FileProvider URI and write grant from Android N on.
        new AlertDialog.Builder(activity)
                .setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            Uri uri = PictureUtil.getImageUri(slot);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider",
                                        new java.io.File(uri.getPath()));
                                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            }
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                            activity.startActivityForResult(intent, 1004);
                        } else {
                            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            activity.startActivityForResult(intent, com.alneren.youyou.Constants.Camera.FLAG_CHOOSE_IMG);
                        }
                    }
                }).show();
    }

}
