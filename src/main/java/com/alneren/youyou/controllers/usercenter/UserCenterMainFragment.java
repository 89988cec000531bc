/*
 * Shows the member's account screen as a pull-to-refresh list whose header holds the avatar,
 * nickname, masked mobile number and a grid of order-state badges, followed by a list of account
 * entries. Server callbacks from the API request classes write into the shared Member singleton
 * and the orderCounts list, and then refresh or notify the two adapters so the header and rows
 * redraw. onCreateView must build the header before it wires the listeners, because every listener
 * attaches to a header view or to the inner ListView found there. Results from started activities
 * are routed by request code: 1015 for login, 1028 for a scanned code, 1029 for a profile edit and
 * 1106 for a list redraw. Binding and unbinding the mobile number go through captcha dialogs that
 * share one countdown helper.
 */
package com.alneren.youyou.controllers.usercenter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.Response;
import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alneren.youyou.Constants;
import com.alneren.youyou.R;
import com.alneren.youyou.YouyouApplication;
import com.alneren.youyou.controllers.FragmentTabHost;
import com.alneren.youyou.controllers.MainTabActivity;
import com.alneren.youyou.controllers.base.YCBaseFragment;
import com.alneren.youyou.controllers.common.activity.WebViewActivity;
import com.alneren.youyou.controllers.home.HomeFragment;
import com.alneren.youyou.controllers.usercenter.message.MessageActivity;
import com.alneren.youyou.controllers.usercenter.wallet.WalletActivity;
import com.alneren.youyou.models.Member;
import com.alneren.youyou.service.APIMemberRequest;
import com.alneren.youyou.service.APIMessageRequest;
import com.alneren.youyou.service.APIOrderRequest;
import com.alneren.youyou.service.APIPublicRequest;
import com.alneren.youyou.service.DefaultJSONObjectResponseListener;
import com.alneren.youyou.utils.LogTagFactory;
import com.alneren.youyou.utils.StringUtil;
import com.alneren.youyou.utils.SystemUtil;
import com.zxing.CaptureActivity;

import java.text.MessageFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the tab listener so MainTabActivity can call onTabSelected each time this tab is
 * chosen, which re-applies the theme and may refresh the header.
 */
public class UserCenterMainFragment extends YCBaseFragment implements MainTabActivity.OnTabChangeListener {
    private static String logTag = LogTagFactory.tagName(UserCenterMainFragment.class);

    /**
     * Filled in initHeaderView with ten titles. Its length sets the UserListAdapter row count, and
     * entry i pairs with listItemIcons[i]. List click positions are one higher than these indexes
     * because the header takes position 0.
     */
    String[] listItemTitles;
    UserListAdapter userListAdapter;
    private OrderGridAdapter orderAdapter;
    YouyouApplication app;

    private View orderLayout;

    private View userInfoLayout;

    private View userHeadLayout;

    private View bindMobileLayout;

    /**
     * Five icons. This length sets the grid's cell count, so orderTypeNames and any non-empty
     * orderCounts are read at the same positions.
     */
    private int[] orderTypeIcons = new int[]{
            R.drawable.img_user_center_no_pay, R.drawable.img_user_center_package,
            R.drawable.img_user_center_receipt, R.drawable.img_user_center_close,
            R.drawable.img_user_center_refund
    };
    private String[] orderTypeNames;

    PullToRefreshListView refreshListView;
    GridView orderTypeGrid;
    ListView listView;

    private TextView loginView, userNameView;
    private SimpleDraweeView avatarView;
    TextView mobileView;

    private int[] listItemIcons = new int[]{
            R.drawable.img_user_center_money, R.drawable.img_user_center_card, R.drawable.img_user_center_u,
            R.drawable.img_user_center_sign, R.drawable.img_user_center_star, R.drawable.img_user_center_message,
            R.drawable.img_user_center_address, R.drawable.img_user_center_help,
            R.drawable.img_user_center_about, R.drawable.img_user_center_exit
    };

    /**
     * In the shown code only its length is used, as the upper bound in the list click listener.
     * The activity each row opens is chosen by the position branches, not by this array.
     */
    Class[] listItemTargets = new Class[]{
            PhoneOrderActivity.class, WalletActivity.class, WebViewActivity.class,
            SignActivity.class, CollectionActivity.class, MessageActivity.class,
            AddressManageActivity.class, HomeFragment.class, AboutActivity.class,
            AboutActivity.class
    };
    /**
     * Replaced only when loadOrderTotal gets a non-empty array. While it is empty, every grid cell
     * shows a count of 0.
     */
    ArrayList<Integer> orderCounts = new ArrayList<Integer>();

    /**
     * Request code 1015 makes onActivityResult reload user info, member info, order totals and
     * unread count on RESULT_OK. The logout branch attaches this same listener to the login prompt
     * again.
     */
    View.OnClickListener loginClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startActivityForResult(new Intent(mContext, LoginActivity.class), 1015);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this flag, onPrepareOptionsMenu and onOptionsItemSelected are not called, and
        // the scan entry never appears.
        setHasOptionsMenu(true);
        Log.d("TAG", logTag);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The application object is stored here because applyMainTheme, called next, reads app.
        app = (YouyouApplication) getActivity().getApplication();

        View view = inflater.inflate(R.layout.fragment_user_center_main, container, false);
        // applyMainTheme casts the host to MainTabActivity, so this fragment only works inside
        // that activity.
        applyMainTheme();
        refreshListView = (PullToRefreshListView) view.findViewById(R.id.pulltorefreshUser);
        // initHeaderView must come before setupListeners and refreshUserInfo, because both use the
        // header views and listView that it looks up.
        initHeaderView();
        setupListeners();
        // 刷新用户信息
        refreshUserInfo();
        return view;
    }

    /**
     * 激活自己对应的主题
     */
    private void applyMainTheme() {
        // Covers a call made while app is still unset, by taking the application from the
        // activity's application context.
        if (app == null) {
            app = (YouyouApplication) getActivity().getApplicationContext();
        }
        app.setCurrentModule(0);
        ((MainTabActivity) getActivity()).toolbar.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_primary));

        // 设置状态栏颜色
        SystemUtil.setStatusBarColor(getActivity(), R.color.color_primary_dark);
    }

    /**
     * Runs the theme again on every selection so this tab's colours are restored, and hides the
     * tab's badge view.
     */
    @Override
    public void onTabSelected(FragmentTabHost tabHost, View tabView, String tabId, int position) {
        applyMainTheme();
        tabView.findViewById(R.id.tab_item_Angle).setVisibility(View.GONE);

        // The first branch covers a member who is logged in while the header still shows the login
        // prompt, so the header is rebuilt. Otherwise the application's memberInfoChange flag asks
        // for one redraw of the list and is cleared afterwards, so later selections skip it. The
        // loginView null check covers a selection that arrives before the views exist.
        if (Member.getInstance(mContext).isLogin() && loginView != null && loginView.getVisibility() == View.VISIBLE) {
            refreshUserInfo();
        } else {
            if (app.memberInfoChange && userListAdapter != null) {
                userListAdapter.notifyDataSetChanged();
                app.memberInfoChange = false;
            }
        }
    }

    @Override
    public void onClickTitle(TextView titleText) {
    }

    /**
     * Builds the header once, looks up all header views into fields, adds the header to the inner
     * ListView and then installs the list adapter. The header is inflated with no parent so that
     * the list can own it.
     */
    private void initHeaderView() {
        listItemTitles = new String[]{
                getString(R.string.pay_order), getString(R.string.my_wallet), getString(R.string.my_u_bi),
                getString(R.string.sign_list), getString(R.string.user_care), getString(R.string.user_msg),
                getString(R.string.user_address), getString(R.string.user_feedback), getString(R.string.user_about),
                getString(R.string.un_login)
        };
        // getView compares these names with literal text to decide which cells never show a badge.
        orderTypeNames = getResources().getStringArray(R.array.order_type_user_main);

        View header = getActivity().getLayoutInflater().inflate(R.layout.header_user, null);
        mobileView = ((TextView) header.findViewById(R.id.tvHasBindMobile));

        String binedMobile = Member.getInstance(mContext).mobile;
        // Shows a non-empty number through StringUtil.hidMobile. A missing or empty number shows
        // the un_bind text instead.
        binedMobile = StringUtil.hasText(binedMobile) ? StringUtil.hidMobile(binedMobile) : getString(R.string.un_bind);
        mobileView.setText(binedMobile);
        bindMobileLayout = header.findViewById(R.id.lyBindMobile);

        orderLayout = header.findViewById(R.id.lyUserOrder);
        userHeadLayout = header.findViewById(R.id.lyUserHead);
        userInfoLayout = header.findViewById(R.id.lyUserHeard);
        loginView = (TextView) header.findViewById(R.id.tvLogin);
        orderTypeGrid = (GridView) header.findViewById(R.id.gvOrderTypeUserMain);
        avatarView = (SimpleDraweeView) header.findViewById(R.id.ivUserIcon);
        userNameView = (TextView) header.findViewById(R.id.tvUserName);

        listView = refreshListView.getRefreshableView();
        listView.setDividerHeight(0);
        // The header is added before refreshListAdapter sets the adapter. Older platform versions
        // reject headers that are added after an adapter is set.
        listView.addHeaderView(header);

        refreshListAdapter();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads the order badges each time the fragment starts, for example after returning from
        // an order screen.
        loadOrderTotal();
    }

    @Override
    public void onResume() {
        super.onResume();

        // A hidden tab fragment still gets onResume, and this check stops it from recolouring the
        // toolbar while another tab is shown.
        if (isVisible()) {
            applyMainTheme();
        }
    }

    // 加载各类订单数量 用于角标显示
    final void loadOrderTotal() {
        APIOrderRequest.getOrderTotalNum(mContext, new DefaultJSONObjectResponseListener(mContext) {
            @Override
            public void onResponse(JSONObject response) {
                JSONArray jsonArray = response.optJSONArray("data");
                if (jsonArray != null && jsonArray.length() != 0) {
                    orderCounts.clear();
                    for (int i = 0, len = jsonArray.length(); i < len; i++) {
                        // optInt yields 0 for an entry that is not a number, which hides that
                        // cell's badge.
                        orderCounts.add(jsonArray.optInt(i));
                    }
                    refreshOrderGrid();
                }
            }
        });
    }

    /**
     * Creates and installs the adapter on the first call. Later calls only notify it, so rows
     * re-read the Member fields and the titles.
     */
    final void refreshListAdapter() {
        if (userListAdapter == null) {
            userListAdapter = new UserListAdapter();
            listView.setAdapter(userListAdapter);
        } else {
            userListAdapter.notifyDataSetChanged();
        }
    }

    private void setupListeners() {
        // userId -1 means nobody is logged in, so the user only gets a toast. An empty stored
        // mobile opens the bind dialog, and any other value opens the unbind dialog.
        bindMobileLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int userId = Member.getInstance(mContext).userId;
                if (userId == -1) {
                    SystemUtil.showToast(mContext, R.string.please_login);
                    return;
                }

                if (Member.getInstance(mContext).mobile.equals("")) {
                    showBindMobileDialog();
                } else {
                    showUnbindMobileDialog();
                }
            }
        });

        // Pull-to-refresh reloads member info and order totals. The spinner is closed after a
        // fixed 2000 ms, whether or not either request has answered.
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(final PullToRefreshBase<ListView> refreshView) {

                loadMemberInfo();

                refreshView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshView.onRefreshComplete();
                    }
                }, 2000);
                loadOrderTotal();
            }
        });

        orderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ensureLoggedIn has already opened the login screen when this returns false, so
                // the click simply stops here.
                if (!ensureLoggedIn()) {
                    return;
                }

                Intent intent = new Intent(mContext, OrderActivity.class);
                intent.putExtra("orderStatus", Constants.App.STATE_ALL);
                startActivity(intent);
            }
        });

        // Positions count the header as 0, so row i of the adapter arrives as i + 1. Positions of
        // 11 or more are ignored, and the header (0) matches no branch. For example, position 3
        // reads listItemTitles[2], the U coin title. Several rows check userId == -1 first and
        // either toast or open login.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position >= listItemTargets.length + 1)
                    return;

                Member member = Member.getInstance(mContext);
                boolean isUserIdNoLogin = member.userId == -1;

                if (position == 1) {
                    // 近期订单未登录
                    if (isUserIdNoLogin) {
                        startActivityForResult(new Intent(mContext, LoginActivity.class), 1015);
                        return;
                    }

                    // Passes the stored mobile number and an updateMobile flag. The result comes
                    // back under REQUEST_FOR_PHONE_LOGIN, which onActivityResult does not handle
                    // here.
                    Intent intent = new Intent(mContext, PhoneOrderActivity.class);
                    intent.putExtra("phone", member.mobile);
                    intent.putExtra("updateMobile", true);
                    startActivityForResult(intent, Constants.Code.REQUEST_FOR_PHONE_LOGIN);
                }
                // 我的钱包
                else if (position == 2) {
                    // The wallet row is opened with no login check, unlike most other rows.
                    startActivityForResult(new Intent(mContext, WalletActivity.class), Constants.Code.REQUEST_CODE_OF_YOUYOU);
                }
                // 我的U币
                else if (position == 3) {
                    if (isUserIdNoLogin) {
                        SystemUtil.showToast(mContext, R.string.please_login);
                        return;
                    }

                    // 跳转 H5
                    String url = Constants.App.MY_YOUYOUCOIN;
                    Bundle bundle;
                    Intent intent;
                    intent = new Intent(mContext, WebViewActivity.class);
                    bundle = new Bundle();
                    bundle.putString("url", url);
                    // position - 1 turns the list position back into the title index, so the web
                    // page title matches the row.
                    bundle.putString("title", listItemTitles[position - 1]);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                // 签到
                else if (position == 4) {
                    if (isUserIdNoLogin) {
                        SystemUtil.showToast(mContext, R.string.please_login);
                        return;
                    }

                    startActivityForResult(new Intent(mContext, SignActivity.class), Constants.Code.REQUEST_CODE_OF_YOUYOU);
                }
                // 关注
                else if (position == 5) {
                    if (isUserIdNoLogin) {
                        SystemUtil.showToast(mContext, R.string.please_login);
                        return;
                    }

                    // Uses request code 1015, so an OK result from this screen is handled like a
                    // completed login.
                    startActivityForResult(new Intent(mContext, CollectionActivity.class), 1015);
                }
                // 消息
                else if (position == 6) {
                    if (isUserIdNoLogin) {
                        startActivityForResult(new Intent(mContext, LoginActivity.class), 1015);
                        return;
                    }

                    Intent intent = new Intent(mContext, MessageActivity.class);
                    startActivityForResult(intent, Constants.Code.REQUEST_FOR_MESSAGE);
                }
                // 收货地址
                else if (position == 7) {
                    if (isUserIdNoLogin) {
                        SystemUtil.showToast(mContext, R.string.please_login);
                        return;
                    }

                    startActivity(new Intent(mContext, AddressManageActivity.class));
                }
                // 意见反馈
                else if (position == 8) {
                    startActivityForResult(new Intent(mContext, FeedbackActivity.class), Constants.Code.REQUEST_FOR_FEEDBACK);
                }
                // 关于
                else if (position == 9) {
                    startActivity(new Intent(getActivity(), AboutActivity.class));
                }
                // 退出
                else if (position == 10) {
                    if (isUserIdNoLogin) {
                        SystemUtil.showToast(mContext, R.string.please_login);
                        return;
                    }

                    loginView.setVisibility(View.VISIBLE);
                    loginView.setOnClickListener(loginClickListener);
                    userInfoLayout.setVisibility(View.GONE);
                    avatarView.setImageURI(Uri.parse(""));
                    userNameView.setText("");

                    // 将本地的cookiesStr置为空
                    app.setCookiesStr("");

                    Member.getInstance(mContext).clear();
                    Member member1 = Member.getInstance(mContext);
                    member1.updateInstance();

                    userListAdapter.notifyDataSetChanged();

                    // 退出登录后， U币清空
                    refreshListAdapter();
                    refreshOrderGrid();

                    unsetPush();
                }
            }
        });

        loginView.setOnClickListener(loginClickListener);

        // A grid cell at position p opens OrderActivity with p + 1, so the first cell passes 1 and
        // the fifth passes 5.
        orderTypeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                OrderActivity.startActivity(mContext, position + 1);
            }
        });

        // Sends the current head, sex, email and nickname to the profile screen. Request code 1029
        // makes onActivityResult reload the avatar and name from Member afterwards.
        userHeadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PersonInfoActivity.class);
                Member member = Member.getInstance(mContext);
                intent.putExtra("head", member.head);
                intent.putExtra("sex", member.sex);
                intent.putExtra("email", member.email);
                intent.putExtra("nickName", member.nickname);
                startActivityForResult(intent, 1029);
            }
        });
    }

    /**
     * The captcha button first checks the typed number with StringUtil.isMobile and then shows a
     * progress dialog while the captcha is requested. Success is judged by meta.code, which starts
     * the countdown, and any other code shows meta.msg. The confirm button passes null json and
     * source to bindMobile, so no promo screen follows.
     */
    final void showBindMobileDialog() {
        View inputView = LayoutInflater.from(mContext).inflate(R.layout.ly_bind_mobile_dialog, null);
        final EditText phoneText = ((EditText) inputView.findViewById(R.id.edtDialogPhone));
        final EditText yzText = ((EditText) inputView.findViewById(R.id.edtDialogNum));
        final TextView getYZCode = ((TextView) inputView.findViewById(R.id.btnGetYZCode));
        getYZCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = phoneText.getText().toString();
                if (!StringUtil.isMobile(phone)) {
                    SystemUtil.showToast(mContext, R.string.mobile_error);
                    return;
                }

                final MaterialDialog dialog = SystemUtil.showMtrlProgress(mContext);
                APIMemberRequest.getMobileCaptcha(mContext, phone, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        dialog.dismiss();

                        JSONObject rspJson = response.optJSONObject("meta");
                        if (rspJson.optInt("code") == Constants.App.RESPONSE_SUCCESS_CODE) {
                            SystemUtil.showToast(mContext, getString(R.string.captcha_send));
                            startCountdown(getYZCode);
                        } else {
                            SystemUtil.showToast(mContext, rspJson.optString("msg"));
                        }
                    }
                });
            }
        });

        // show dialog
        SystemUtil.showMtrlCustomDialog(mContext, inputView, getString(R.string.bind_phone), new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                bindMobile(phoneText.getText().toString(), yzText.getText().toString(), dialog, null, null);
            }
        });
    }

    /**
     * Asks for a captcha for the account that is already bound, so no number is typed. This
     * response is read from a top-level "result" (0 means sent) and "message", a different shape
     * from the bind captcha's "meta" object.
     */
    final void showUnbindMobileDialog() {
        View inputView = LayoutInflater.from(mContext).inflate(R.layout.ly_un_bind_mobile_dialog, null);
        final TextView hasBindText = ((TextView) inputView.findViewById(R.id.tvHasBindMobile));
        final EditText yzText = ((EditText) inputView.findViewById(R.id.edtDialogNum));
        final TextView getYZCode = ((TextView) inputView.findViewById(R.id.btnGetYZCode));

        // Shows the hasBind label followed by the masked stored number.
        hasBindText.setText(MessageFormat.format("{0}{1}", getString(R.string.hasBind), StringUtil.hidMobile(Member.getInstance(mContext).mobile)));
        getYZCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final MaterialDialog dialog = SystemUtil.showMtrlProgress(mContext);

                APIMemberRequest.requestVerificationCode(mContext, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        dialog.dismiss();

                        if (response.optInt("result") == 0) {
                            startCountdown(getYZCode);
                            SystemUtil.showToast(mContext, R.string.captcha_send);
                        } else {
                            SystemUtil.showToast(mContext, response.optString("message"));
                        }
                    }
                });
            }
        });

        // show dialog
        SystemUtil.showMtrlCustomDialog(mContext, inputView, getString(R.string.un_bind_phone), new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                unbindMobile(yzText.getText().toString(), dialog);
            }
        });
    }

    /**
     * 解绑手机
     */
    private void unbindMobile(String captcha, final DialogInterface dialog) {
        APIMemberRequest.unbindMobile(mContext, captcha, new DefaultJSONObjectResponseListener(mContext) {
            @Override
            public void onResponse(JSONObject response) {
                // 解绑手机号后 改变本地记录
                Member.getInstance(mContext).mobile = "";
                Member.getInstance(mContext).updateInstance();

                mobileView.setText(getString(R.string.un_bind));
                // 解绑成功
                SystemUtil.showToast(mContext, R.string.un_bind_suc);
                dialog.dismiss();
            }
        });
    }

    /**
     * Copies the profile response into Member and saves it. Numeric fields are turned into strings
     * through optInt, so credits 35 becomes "35" and the U coin row shows "（35个）", while a missing
     * field becomes "0". The avatar is replaced only when head_img is non-empty. The list adapter
     * is refreshed last, so the U coin count reflects the new credits.
     */
    final void loadMemberInfo() {
        APIMemberRequest.getMemberInfo(mContext, new DefaultJSONObjectResponseListener(mContext) {
            @Override
            public void onResponse(JSONObject response) {
                Member member = Member.getInstance(mContext);
                member.nickname = response.optString("nickname");
                member.head = response.optString("head_img");
                if (StringUtil.hasText(member.head)) {
                    avatarView.setImageURI(Uri.parse(member.head));
                }

                userNameView.setText(Member.getInstance(mContext).nickname);

                member.credits = response.optInt("credits") + "";
                member.money = response.optInt("money") + "";
                member.shop = response.optInt("shop") + "";
                member.content = response.optInt("content") + "";
                member.mobile = response.optString("mobile");

                mobileView.setText(
                        !member.mobile.equals("") ? StringUtil.hidMobile(member.mobile) : getString(R.string.un_bind)
                );
                member.updateInstance();

                refreshListAdapter();
            }
        });
    }

    /**
     * Opens the login screen when userId is -1 and returns true only for userId above -1. Callers
     * must stop when it returns false.
     */
    final boolean ensureLoggedIn() {
        if (Member.getInstance(mContext).userId == -1) {
            startActivityForResult(new Intent(mContext, LoginActivity.class), 1015);
        }
        return Member.getInstance(mContext).userId > -1;
    }

    final void refreshOrderGrid() {
        if (orderAdapter == null) {
            orderAdapter = new OrderGridAdapter();
            orderTypeGrid.setAdapter(orderAdapter);
        } else {
            orderAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Uses Member.source == -1 as the logged-out marker to choose between the login prompt and the
     * user info block. The mobile label is masked only for an 11-character number and is otherwise
     * left blank.
     */
    final void refreshUserInfo() {
        int source = Member.getInstance(mContext).source;
        userInfoLayout.setVisibility(source == -1 ? View.GONE : View.VISIBLE);
        loginView.setVisibility(source == -1 ? View.VISIBLE : View.GONE);
        if (source != -1) {
            Member member = Member.getInstance(mContext);
            avatarView.setImageURI(Uri.parse(Member.getInstance(mContext).head));
            userNameView.setText(member.nickname);
            mobileView.setText(member.mobile.length() == 11 ? StringUtil.hidMobile(member.mobile) : "");
        }
    }

    /**
     * The response body is not used. Only the request itself matters.
     */
    final void unsetPush() {
        APIPublicRequest.unsetBaiduPush(mContext, new DefaultJSONObjectResponseListener(mContext) {
            @Override
            public void onResponse(JSONObject response) {
            }
        });
    }

    /**
     * Request code 1028 carries the scanner's "result" string. If the raw text contains "type" and
     * that field equals bind_type_txh, bindUuhuiAccount runs. Any other type is ignored, and text
     * without "type" goes to bindPynooAccount. A string that is not valid JSON is only logged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        String source;
        JSONObject json;
        super.onActivityResult(requestCode, resultCode, data);
        // 二维码绑定
        if (requestCode == 1028 && resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            String result = bundle.getString("result");
            try {
                json = new JSONObject(result);
                if (result.contains("type")) {
                    source = json.optString("type");
                    if (source.equals(Constants.App.bind_type_txh)) {
                        bindUuhuiAccount(json);
                    }
                } else {
                    bindPynooAccount(json);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // 登录 通知更新UI
        else if (requestCode == 1015 && resultCode == Activity.RESULT_OK) {
            refreshUserInfo();
            // 登录成功重新获取新U币
            loadMemberInfo();
            loadOrderTotal();
            loadUnreadMessageCount();
        }
        // edit personInfo
        else if (requestCode == 1029 && resultCode == Activity.RESULT_OK) {
            // 更改用户头像
            avatarView.setImageURI(Uri.parse(Member.getInstance(mContext).head));
            userNameView.setText(Member.getInstance(mContext).nickname);
        }
        else if (requestCode == 1106) {
            userListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The response is not read here. The list's message badge reads app.msgAnreadNum instead.
     */
    private void loadUnreadMessageCount() {
        APIMessageRequest.getUnreadMessageCount(mContext, new DefaultJSONObjectResponseListener(mContext) {
            @Override
            public void onResponse(JSONObject response) {

            }
        });
    }

    /**
     * 绑定扫码得到的账号（带 type 字段）
     */
    private void bindUuhuiAccount(final JSONObject json) {
        APIMemberRequest.bindUuhui(mContext, json, new DefaultJSONObjectResponseListener(mContext) {
            @Override
            public void onResponse(JSONObject json2) {
                String source = json.optString("type");
                showWhyBindDialog(json, source);
            }
        });
    }

    /**
     * 绑定扫码得到的账号（无 type 字段）
     */
    final void bindPynooAccount(final JSONObject json) {
        // Passes a null source, so bindMobile never opens the promo screen for this path.
        APIMemberRequest.bindPynoo(mContext, json, new DefaultJSONObjectResponseListener(mContext) {
            @Override
            public void onResponse(JSONObject json2) {
                showWhyBindDialog(json, null);
            }
        });
    }

    /**
     * 解释为什么绑定手机
     */
    private void showWhyBindDialog(final JSONObject json, final String source) {
        View inputView = LayoutInflater.from(mContext).inflate(R.layout.ly_bind_mobile_dialog, null);
        final EditText phoneText = ((EditText) inputView.findViewById(R.id.edtDialogPhone));
        final EditText yzText = ((EditText) inputView.findViewById(R.id.edtDialogNum));
        final TextView getYZCode = ((TextView) inputView.findViewById(R.id.btnGetYZCode));
        getYZCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = phoneText.getText().toString();
                if (!StringUtil.isMobile(phone)) {
                    SystemUtil.showToast(mContext, R.string.mobile_error);
                    return;
                }

                final MaterialDialog dialog = SystemUtil.showMtrlProgress(mContext);
                APIMemberRequest.getMobileCaptcha(mContext, phone, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        dialog.dismiss();

                        JSONObject rspJson = response.optJSONObject("meta");
                        if (rspJson.optInt("code") == Constants.App.RESPONSE_SUCCESS_CODE) {
                            SystemUtil.showToast(mContext, getString(R.string.captcha_send));
                            startCountdown(getYZCode);
                        } else {
                            SystemUtil.showToast(mContext, rspJson.optString("msg"));
                        }
                    }
                });
            }
        });

        // show dialog
        SystemUtil.showMtrlCustomDialog(mContext, inputView, getString(R.string.why_bind), new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                bindMobile(phoneText.getText().toString(), yzText.getText().toString(), dialog, json, source);
            }
        });
    }

    /**
     * Disables the captcha button for 100000 ms, ticking every 1000 ms. The label shows whole
     * seconds left, starting near 100s and counting down. The text captured before the countdown
     * is restored when it finishes.
     */
    private void startCountdown(final TextView textView) {
        textView.setEnabled(false);
        final CharSequence originalText = textView.getText();
        // 倒计时结束前不能再次获取验证码
        new CountDownTimer(100000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                textView.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                textView.setText(originalText);
                textView.setEnabled(true);
            }
        }.start();
    }

    /**
     * Shows a progress dialog. On success it stores and saves the new number, shows it masked, and
     * closes both the progress dialog and the input dialog. The promo screen opens only when json
     * and source are both non-null and source equals bind_type_txh, so the plain bind dialog,
     * which passes nulls, never leads there.
     */
    final void bindMobile(final String mobile, String captcha, final DialogInterface dialog,
                          final JSONObject json, final String source) {
        final MaterialDialog showDialog = SystemUtil.showMtrlProgress(mContext);

        APIMemberRequest.bindMobile(mContext, mobile, captcha, new DefaultJSONObjectResponseListener(mContext) {
            @Override
            public void onResponse(JSONObject response) {
                Member.getInstance(mContext).mobile = mobile;
                Member.getInstance(mContext).updateInstance();

                mobileView.setText(StringUtil.hidMobile(mobile));
                SystemUtil.showToast(mContext, R.string.bind_suc);
                showDialog.dismiss();
                dialog.dismiss();

                // 仅扫码绑定时才会引导
                if (json != null && source != null) {
                    Intent intent;
                    if (source.equals(Constants.App.bind_type_txh)) {
                        intent = new Intent(mContext, PromoActivity.class);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Clearing first makes the user_center menu replace any items left by other tabs instead
        // of being added to them.
        menu.clear();
        getActivity().getMenuInflater().inflate(R.menu.user_center, menu);
    }

    /**
     * Scanning needs a logged-in member. The scanner runs under 1028, so its result reaches the
     * binding branch of onActivityResult.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.set_user_center:
                if (Member.getInstance(mContext).userId == -1) {
                    SystemUtil.showToast(mContext, R.string.please_login);
                    break;
                }

                Intent intent = new Intent(mContext, CaptureActivity.class);
                startActivityForResult(intent, 1028);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    // 订单 Adapter
    class OrderGridAdapter extends BaseAdapter {
        private OrderGridAdapter() {
        }

        @Override
        public int getCount() {
            return orderTypeIcons.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final View view = LayoutInflater.from(mContext).inflate(R.layout.grid_item_user_center, null);
            final TextView textView = (TextView) view.findViewById(R.id.tvOderTypeUserMain);
            TextView numText = (TextView) view.findViewById(R.id.tvAngleOrderType);
            final ImageView imageView = (ImageView) view.findViewById(R.id.ivOrderTypeUserMain);

            textView.setText(orderTypeNames[position]);
            imageView.setImageDrawable(ContextCompat.getDrawable(mContext, orderTypeIcons[position]));

            int userId = Member.getInstance(mContext).userId;

            // The count is 0 when logged out (userId 0 or below), for the cells whose names equal
            // the two literals, or while orderCounts is empty. Otherwise it is orderCounts at this
            // position. For example, with counts [2, 0, 5, 0, 0] and a member logged in, the third
            // cell gets 5.
            int count = (userId <= 0 || orderTypeNames[position].equals("已关闭") || orderTypeNames[position].equals("退款/售后")) ? 0 : (orderCounts.size() == 0 ? 0 : orderCounts.get(position));
            // The badge is shown only for a positive count with a member logged in.
            numText.setVisibility(count == 0 || userId <= 0 ? View.GONE : View.VISIBLE);
            numText.setText(count == 0 ? "0" : count + "");

            // 配置内容 - 布局 绘制商品图文之间的间隔
            view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    view.getViewTreeObserver().removeOnPreDrawListener(this);
                    int heigth = textView.getMeasuredHeight() * 2 + 40;
                    LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(heigth, heigth);
                    imageLayoutParams.setMargins(0, 10, 0, 0);
                    imageLayoutParams.gravity = Gravity.CENTER_VERTICAL;
                    imageView.setLayoutParams(imageLayoutParams);
                    return true;
                }
            });

            return view;
        }
    }

    // 列表 Adapter
    class UserListAdapter extends BaseAdapter {
        private UserListAdapter() {
        }

        @Override
        public int getCount() {
            return listItemTitles.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.list_item_user, null);
            ImageView imageView = (ImageView) itemView.findViewById(R.id.ivImgItemUser);
            TextView titleText = (TextView) itemView.findViewById(R.id.tvTitleItemUser);
            TextView numText = (TextView) itemView.findViewById(R.id.list_item_Angle_user);
            TextView countText = (TextView) itemView.findViewById(R.id.tvUbiItemUser);
            View middleDivider = itemView.findViewById(R.id.dividerMiddle);

            imageView.setImageDrawable(ContextCompat.getDrawable(mContext, listItemIcons[position]));
            String title = listItemTitles[position];
            titleText.setText(title);

            // The count is shown only on the U coin row and only when userId is positive. Null or
            // empty credits display as 0.
            countText.setVisibility((title.equals(getString(R.string.my_u_bi)) && Member.getInstance(mContext).userId > 0) ? View.VISIBLE : View.GONE);
            String core = Member.getInstance(mContext).credits;
            countText.setText(
                    (core == null || core.equals("")) ? "（0个）" : "（" + core + "个）"
            );

            // 分割线
            if (title.equals(getString(R.string.my_wallet)) || title.equals(getString(R.string.user_feedback)) || title.equals(getString(R.string.user_care))) {
                middleDivider.setVisibility(View.VISIBLE);
            } else {
                middleDivider.setVisibility(View.GONE);
            }

            if (title.equals(getString(R.string.user_msg))) {
                // The message row's badge is hidden when the application's unread count is "" or
                // "0". Otherwise it shows that count as given.
                boolean hasRemind = !app.msgAnreadNum.equals("") && !app.msgAnreadNum.equals("0");
                numText.setVisibility(hasRemind ? View.VISIBLE : View.GONE);
                numText.setText(hasRemind ? app.msgAnreadNum : "0"); // 消息
            }
            return itemView;
        }
    }
}
