/*
 * Runs the daily check-in screen: a pull-to-refresh grid list showing the user's credit and
 * streak, a row of check-in preview days and a paged list of credit columns, plus a month calendar
 * dialog and a reminder setting. onCreate sends logged-out users to LoginActivity; otherwise
 * initViews fixes today's year and month before loadCheckinInfo and loadColumns start.
 * loadCheckinInfo fills calendarDays and checkinInfo, then chains loadCheckinPreview, which
 * rebuilds listItems, and loadColumns appends column rows to that same list. listItems drives
 * SignAdapter, the span lookup and SignItemDecoration, while the shared year and month fields
 * decide which month the calendar requests and draws.
 */
package com.alneren.youyou.controllers.usercenter;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.alneren.youyou.R;
import com.alneren.youyou.controllers.base.YCBaseFragmentActivity;
import com.alneren.youyou.controllers.base.view.loadmore.ICRecyclerAdapter;
import com.alneren.youyou.controllers.base.view.loadmore.ICRecyclerView;
import com.alneren.youyou.controllers.base.viewholder.WrapContentGridLayoutManager;
import com.alneren.youyou.controllers.common.activity.WebViewActivity;
import com.alneren.youyou.customview.CalendarGridView;
import com.alneren.youyou.models.Member;
import com.alneren.youyou.models.base.ICGson;
import com.alneren.youyou.models.base.ListItemModel;
import com.alneren.youyou.models.home.ColumnRow;
import com.alneren.youyou.models.user.Day;
import com.alneren.youyou.service.APICreditRequest;
import com.alneren.youyou.service.ApiUserCenterRequest;
import com.alneren.youyou.service.CheckService;
import com.alneren.youyou.service.ICHttpManager;
import com.alneren.youyou.service.TimeReceiver2;
import com.alneren.youyou.utils.DateUtil;
import com.alneren.youyou.utils.Pref;
import com.alneren.youyou.utils.SystemUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("DefaultLocale")
public class SignActivity extends YCBaseFragmentActivity {
    /**
     * Calendar cells in grid order: one entry per week name, then placeholder cells before the
     * first day, then one entry per day. The list is cleared and refilled on each successful
     * loadCheckinInfo and read by CalendarAdapter.
     */
    List<Day> calendarDays = new ArrayList<>();
    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.recycler_view)
    ICRecyclerView recyclerView;
    private String[] weekNames;
    private Dialog calendarDialog;
    private CalendarAdapter calendarAdapter;
    private TextView yearMonthText;
    /**
     * Today as zero-padded yyyy-MM-dd, the key used to look up today's entry in checkinInfo; for
     * month 3 and day 7 the month and day parts are "03" and "07".
     */
    private String todayDate;
    /**
     * year and month are the month the calendar dialog shows and loadCheckinInfo requests; month
     * runs 1 to 12. After initViews, only changeMonth and the dialog's dismiss listener move them.
     */
    private int year;
    private int month;
    /**
     * Streak and credit come from check-in info or check-in responses and are shown by UserHolder
     * when the header row binds.
     */
    private int maxContinuousCheckin;
    private int credit;
    private int listOffset;
    /**
     * While true, showProgressDialog shows nothing, so the swipe indicator is the only spinner;
     * onRefresh and loadColumns(true) set it and the loadColumns callbacks clear it.
     */
    private boolean refreshing; // 下拉刷新
    /**
     * Every column loaded so far; its size is the offset for the next page request.
     */
    private List<ColumnRow.Column> columns = new ArrayList<>();
    private String checkedState = "1";  // is_checkin 为 1 表示已签到
    /**
     * Rows backing the recycler: one user-info header, then a row per preview day, then a row per
     * column. SignAdapter, the span lookup and SignItemDecoration all index into this list.
     */
    private List<ListItemModel> listItems = new ArrayList<>();
    /**
     * Preview day objects from loadCheckinPreview; rebuildItems writes a dayPosition into each of
     * them.
     */
    private JSONArray previewDays;
    /**
     * Check-in entries keyed by yyyy-MM-dd, each with an is_checkin value. It is only replaced
     * when a check-in info response has a checkin key, so a response without that key leaves the
     * earlier entries in place.
     */
    private JSONObject checkinInfo;

    @Override
    protected void bindParam(Bundle savedInstanceState) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A logged-out user is sent to LoginActivity and the activity finishes before
        // setContentView, so no views are bound and no request starts.
        if (!Member.getInstance(mContext).isLogin()) {
            Intent intent = new Intent(mContext, LoginActivity.class);
            startActivity(intent);
            finish();
            return;
        }
        setContentView(R.layout.activity_calendar2);
        ButterKnife.bind(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);

        // initViews must run before the loads, because it sets year, month and todayDate, which
        // loadCheckinInfo sends and the adapter reads.
        initViews();

        // The two loads run in parallel; the header and preview rows appear once the preview
        // request chained from loadCheckinInfo rebuilds listItems.
        loadCheckinInfo();
        loadColumns(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 读取栏目列表
     */
    private void loadColumns(final boolean refresh) {
        // Setting refreshing here stops showProgressDialog from showing a dialog while this load
        // is in flight.
        refreshing = refresh;
        int Offset;
        // A refresh restarts at offset 0 and drops the loaded columns as soon as it is requested;
        // a load-more uses the count already held, e.g. 10 loaded columns request offset 10.
        if (refresh) {
            Offset = 0;
            columns.clear();
        } else {
            Offset = columns.size();
        }

        APICreditRequest.fetchCreditColumns(mContext, Offset, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onSuccess(Object tag, Object obj) {
                swipeRefreshLayout.setRefreshing(false);
                refreshing = false;

                // A null body or a missing columns array only redraws; the footer, columns and
                // listItems keep their current state.
                if (obj == null) {
                    recyclerView.getAdapter().notifyDataSetChanged();
                    return;
                }

                JSONObject response = (JSONObject) obj;
                JSONArray jsonArray = response.optJSONArray("columns");

                if (jsonArray == null) {
                    recyclerView.getAdapter().notifyDataSetChanged();
                    return;
                }

                String jsonString = jsonArray.toString();

                List<ColumnRow.Column> columnList = ICGson.getInstance().fromJson(jsonString, new TypeToken<List<ColumnRow.Column>>() {
                }.getType());

                // setFirst marks the first column of this page, so on a load-more the new page's
                // first column is marked as well.
                if (columnList.size() != 0) {
                    ColumnRow.Column column = columnList.get(0);
                    column.setFirst(true);
                }

                // rebuildItems runs before columns.addAll. columns was emptied when the refresh
                // started, so the rebuild adds the header and preview rows with no columns, and
                // addColumnItems then appends this page once. Adding to columns first would list
                // the page twice.
                if (refresh) {
                    rebuildItems();
                }
                addColumnItems(columnList);

                columns.addAll(columnList);

                // optInt gives 0 both for a zero total and for a missing key, and either way the
                // method returns before the footer is updated or notifyDataSetChanged is called.
                int total = response.optInt("total_count");
                if (total == 0) {
                    return;
                }

                // Paging ends once the held columns reach the total: with a total of 12 and pages
                // of 10 and 2, the first answer shows load-more and the second shows no more data.
                if (columns.size() >= total) {
                    recyclerView.showNoMoreData();
                } else {
                    recyclerView.showLoadMore();
                }

                recyclerView.getAdapter().notifyDataSetChanged();
            }

            @Override
            public void onFailure(Object tag, Object obj) {
                // On failure the lists keep their contents and are not redrawn; only the spinner
                // and the refreshing flag are reset.
                swipeRefreshLayout.setRefreshing(false);
                refreshing = false;
                SystemUtil.showFailureDialog(mContext, obj);
            }
        });
    }

    /**
     * Appends one column row per column, tagged with the VIEW_TYPE_MORE ordinal; null or empty
     * input leaves listItems unchanged.
     */
    private void addColumnItems(List<ColumnRow.Column> columnList) {
        if (columnList == null || columnList.size() == 0) {
            return;
        }
        for (ColumnRow.Column column : columnList) {
            listItems.add(new ListItemModel(ItemViewType.VIEW_TYPE_MORE.ordinal(), column));
        }
    }

    /**
     * Rebuilds listItems from the current previewDays and columns in header, preview, column
     * order; callers must notify the adapter afterwards.
     */
    private void rebuildItems() {
        listItems.clear();
        // The header row carries no data: UserHolder reads credit, maxContinuousCheckin and
        // checkinInfo from the activity when it binds.
        listItems.add(new ListItemModel(ItemViewType.VIEW_TYPE_USER_INFO.ordinal(), null));

        if (previewDays != null) {
            for (int i = 0; i < previewDays.length(); i++) {
                JSONObject jsonObject = previewDays.optJSONObject(i);
                try {
                    // dayPosition is written into the shared preview object itself and gives each
                    // day its index, which DateHolder uses to tell the row's end cells.
                    jsonObject.put("dayPosition", i);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                listItems.add(new ListItemModel(ItemViewType.VIEW_TYPE_PREVIEW.ordinal(), jsonObject));
            }
        }

        addColumnItems(columns);
    }

    /**
     * One progress dialog reused by every request. It is created on first use and closed by each
     * callback through SystemUtil.closeDialog.
     */
    ProgressDialog progressDialog = null;

    /**
     * Returns null and shows nothing while refreshing is true; otherwise it shows the shared
     * dialog, creating it on the first call.
     */
    private ProgressDialog showProgressDialog() {
        if (refreshing) {
            return null;
        }
        if (progressDialog == null) {
            progressDialog = SystemUtil.showCircleProgress(mContext);
        } else {
            progressDialog.show();
        }
        return progressDialog;
    }

    /**
     * Fetches check-in data for the current year and month, rebuilds calendarDays, redraws the
     * calendar grid if the dialog exists, then chains loadCheckinPreview, so every call also
     * reloads the preview rows.
     */
    private void loadCheckinInfo() {

        showProgressDialog();

        /* 获取签到日期 根据年份月份 */
        ApiUserCenterRequest.getCheckinInfo(mContext, year, month, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onSuccess(Object tag, Object obj) {
                swipeRefreshLayout.setRefreshing(false);

                // 清除数据
                calendarDays.clear();

                // calendarDays has already been cleared at this point, so a null or empty body
                // leaves the calendar empty and the grid is not notified.
                if (obj == null || "".equals(obj)) {
                    SystemUtil.closeDialog(SignActivity.this, progressDialog);
                    return;
                }

                // 将月份所有的天数（30/31）放入到集合中
                JSONObject response = (JSONObject) obj;
                if (response.has("checkin")) {
                    checkinInfo = response.optJSONObject("checkin");
                }
                // Missing streak or credit keys read as 0 through optInt.
                maxContinuousCheckin = response.optInt("current_max_checkin");
                credit = response.optInt("credit");
                String monthStr = "";
                // month is zero-padded so that firstDayDate reads yyyy-MM-01; month 3 becomes
                // "03".
                if (month < 10) {
                    monthStr = "0" + month;
                } else {
                    monthStr = month + "";
                }
                String firstDayDate = String.format("%d-%s-01", year, monthStr); // 2015-01-01
                // fristDayWeek, from DateUtil.dayForWeek for the first of the month, is the number
                // of placeholder cells placed before day 1.
                int fristDayWeek = DateUtil.dayForWeek(firstDayDate); // 1号星期几

                // todayNumber, from DateUtil.getDaysByYearMonth, is used as the number of day
                // cells to add.
                int todayNumber = DateUtil.getDaysByYearMonth(year, month);

                // 获取星期数组
                weekNames = getResources().getStringArray(R.array.week);

                // One header cell per week name goes first. The insert index i + 7 in the next
                // loop relies on the week array holding seven names, which puts each later cell at
                // the end of the list.
                for (String weekName : weekNames) {
                    Day day = new Day();
                    day.setWeek(weekName);
                    calendarDays.add(day);
                }

                // 将空余位置（日期，对应的数据）：向GridView中填充一个占位数据
                for (int i = 0, j = 1; i < todayNumber + fristDayWeek; i++) {
                    Day day = new Day();
                    if (i < fristDayWeek) {
                        day.setVacancy(true);
                        calendarDays.add(i + 7, day);
                    } else {
                        if (j <= todayNumber) {
                            day.setDay(j + "");
                            j++;
                            calendarDays.add(i + 7, day);
                        }
                    }

                }


                // calendarAdapter exists only after showCalendarDialog has run once; until then
                // the grid first reads calendarDays when it is attached.
                if (calendarAdapter != null) {
                    calendarAdapter.notifyDataSetChanged();
                }

                // The preview reload is chained here so that it follows every calendar load,
                // including those after checkIn and month changes.
                loadCheckinPreview();
                SystemUtil.closeDialog(SignActivity.this, progressDialog);
            }

            @Override
            public void onFailure(Object tag, Object obj) {
                // On failure calendarDays keeps its old contents and the preview is not reloaded.
                swipeRefreshLayout.setRefreshing(false);
                SystemUtil.closeDialog(SignActivity.this, progressDialog);
                SystemUtil.showFailureDialog(mContext, obj);
            }
        });
    }

    /**
     * 读取签到预览
     */
    private void loadCheckinPreview() {
        // Stores the preview days and rebuilds listItems with the columns currently held; a null
        // body leaves both untouched.
        ApiUserCenterRequest.fetchCheckinPreview(mContext, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onSuccess(Object tag, Object obj) {
                if (obj == null) {
                    return;
                }
                JSONObject jsonObject = (JSONObject) obj;

                // 签到预览日期
                previewDays = jsonObject.optJSONArray("days");
                // If the days key is missing, previewDays becomes null and rebuildItems adds only
                // the header and the columns.
                rebuildItems();

                // notifyDataSetChanged runs from a Runnable posted with a 10 ms delay, so it
                // reaches the adapter on a later pass of the UI thread's queue.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.getAdapter().notifyDataSetChanged();
                    }
                }, 10);

            }

            @Override
            public void onFailure(Object tag, Object obj) {
                SystemUtil.showFailureDialog(mContext, obj);
            }
        });
    }


    /**
     * 签到
     */
    private void checkIn() {
        showProgressDialog();
        // A successful check-in takes credit and streak from the response and stores the credit
        // under member.credits, both in the member info and in Pref. It then calls loadCheckinInfo
        // so the calendar, preview rows and header are redrawn from fresh data.
        ApiUserCenterRequest.checkin(mContext, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onSuccess(Object tag, Object obj) {
                SystemUtil.closeDialog(SignActivity.this, progressDialog);
                // A null body closes the dialog and leaves the screen unchanged.
                if (obj == null) {
                    return;
                }

                JSONObject response = (JSONObject) obj;
                credit = response.optInt("current_credit");
                maxContinuousCheckin = response.optInt("current_max_checkin");
                Member.getInstance(mContext).saveMemberInfo(mContext, "member.credits", String.valueOf(credit));
                Pref.saveString("member.credits", String.valueOf(credit), mContext);
                loadCheckinInfo();
            }

            @Override
            public void onFailure(Object tag, Object obj) {
                SystemUtil.closeDialog(SignActivity.this, progressDialog);
                SystemUtil.showFailureDialog(mContext, obj);
            }
        });
    }

    /**
     * 改变月份
     *
     * @param pre true代表月份++;false代表月份--
     */
    private void changeMonth(boolean pre) {
        // Moves month by one with year rollover: forward from 12 gives month 1 of the next year,
        // and back from 1 gives month 12 of the previous year. The method only changes the fields,
        // so callers must call loadCheckinInfo afterwards.
        if (pre) {
            if (month == 12) { // 下一年 01
                month = 1;
                year++;
            } else { // 下一个月
                month++;
            }
        } else {
            if (month == 1) {
                month = 12;
                year--;
            } else {
                month--;
            }

        }
    }

    /* 初始化数据 */
    private void initViews() {
        // year, month and day are unboxed from the Integer values of the map returned by
        // DateUtil.getYearDay.
        HashMap<String, Integer> map = DateUtil.getYearDay();
        year = map.get("year");
        month = map.get("month");
        int day = map.get("day");

        String monthStr = "";
        String dayStr = "";
        if (month < 10) {
            monthStr = "0" + month;
        } else {
            monthStr = month + "";
        }

        if (day < 10) {
            dayStr = "0" + day;
        } else {
            dayStr = day + "";
        }

        // todayDate uses the same zero-padded format as the checkinInfo keys and CalendarAdapter's
        // date strings; lookups only match while all three agree.
        todayDate = year + "-" + monthStr + "-" + dayStr;

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Five spans per row, and vertical scrolling is refused while the swipe indicator is
        // refreshing.
        GridLayoutManager gridLayoutManager = new WrapContentGridLayoutManager(mContext, 5) {
            @Override
            public boolean canScrollVertically() {
                return !swipeRefreshLayout.isRefreshing();
            }
        };
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Positions past the end of listItems are rows not backed by it, and they take the
                // full width.
                if (position >= listItems.size()) {
                    return 5;
                }

                // Preview rows take one span, so five preview days share a row; the header and
                // column rows take all five.
                if (listItems.get(position).getViewType() == ItemViewType.VIEW_TYPE_PREVIEW.ordinal()) {
                    return 1;
                }

                return 5;
            }
        });

        SignAdapter adapter = new SignAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setSwipeRefreshLayout(swipeRefreshLayout);
        // Bottom spacing comes from the margin_8dp dimension, truncated to whole pixels by the
        // cast.
        recyclerView.addItemDecoration(new SignItemDecoration((int) getResources().getDimension(R.dimen.margin_8dp)));
        recyclerView.setActionHandler(new ICRecyclerView.RecyclerActionHandler() {
            @Override
            public void onRefresh() {
                super.onRefresh();
                // Both handlers wait 500 ms before loading.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // refreshing is set before loadCheckinInfo so that showProgressDialog
                        // skips its dialog during the pull refresh.
                        refreshing = true;
                        loadCheckinInfo();
                        loadColumns(true);
                    }
                }, 500);
            }

            @Override
            public void onLoadMore() {
                super.onLoadMore();
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // loadColumns(false) requests the next page, starting after the columns
                        // already held.
                        loadColumns(false);
                    }
                }, 500);
            }
        });
    }


    /* 加载显示日历 */
    private void showCalendarDialog() {
        // The dialog, its adapter and its listeners are built once and reused; later calls only
        // show it again.
        if (calendarDialog == null) {
            calendarDialog = new Dialog(mContext, R.style.transparentDialog);
            calendarDialog.setCanceledOnTouchOutside(true);
            calendarDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            calendarDialog.setContentView(R.layout.list_item_sign_date);
            yearMonthText = (TextView) calendarDialog.findViewById(R.id.tvYearAndMonth);
            CalendarGridView gvCalendar = (CalendarGridView) calendarDialog.findViewById(R.id.gvCalendar);

            calendarAdapter = new CalendarAdapter();
            gvCalendar.setAdapter(calendarAdapter);

            yearMonthText.setText(String.format("%d-%02d", year, month));

            View tvOnMonth = calendarDialog.findViewById(R.id.tvOnMonth);
            tvOnMonth.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each arrow moves the month, starts a reload and updates the header at once;
                    // the grid redraws only when loadCheckinInfo answers.
                    changeMonth(false);
                    loadCheckinInfo();
                    yearMonthText.setText(String.format("%d-%02d", year, month));
                }
            });

            View tvNextMonth = calendarDialog.findViewById(R.id.tvNextMonth);
            tvNextMonth.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeMonth(true);
                    loadCheckinInfo();
                    yearMonthText.setText(String.format("%d-%02d", year, month));
                }
            });

            // The header and its tap read today from checkinInfo, so closing goes back to today's month.
            calendarDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // If todayDate's yyyy-MM- prefix matches the shown month, nothing happens.
                    // Otherwise year is read from todayDate's first four characters and month from
                    // the two after the first dash, e.g. "03" becomes 3, and that month is
                    // reloaded.
                    if (todayDate.startsWith(String.format("%d-%02d-", year, month))) return;
                    year = Integer.parseInt(todayDate.substring(0, 4));
                    month = Integer.parseInt(todayDate.substring(5, 7));
                    yearMonthText.setText(String.format("%d-%02d", year, month));
                    loadCheckinInfo();
                }
            });
        }

        calendarDialog.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_sign, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The reminder dialog is preset from the stored clock.time, in the HH:mm form that
        // saveRemindTime writes, and from clock.is.on; an empty stored time skips presetting the
        // picker.
        if (id == R.id.action_remind) {
            String time = Pref.getString("clock.time", mContext);
            boolean isOn = Pref.getBoolean("clock.is.on", false, mContext);

            View view = getLayoutInflater().inflate(R.layout.check_remind, null);
            final TimePicker timePicker = (TimePicker) view.findViewById(R.id.timePicker);
            final SwitchCompat remindSwitch = (SwitchCompat) view.findViewById(R.id.switchRemind);
            timePicker.setIs24HourView(true);
            if (!time.equals("")) {
                String[] strings = time.split(":");
                timePicker.setCurrentHour(Integer.valueOf(strings[0]));
                timePicker.setCurrentMinute(Integer.valueOf(strings[1]));
            }
            remindSwitch.setChecked(isOn);
            // The positive action passes the picker's hour, minute and switch state to
            // saveRemindTime; returning true marks the menu item as handled.
            SystemUtil.showMtrlCustomDialog(mContext, view, null, null, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    saveRemindTime(timePicker.getCurrentHour(), timePicker.getCurrentMinute(), remindSwitch.isChecked());
                }
            });
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * 月历
     */
    private class CalendarAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return calendarDays.size();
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
            // Each call inflates a new cell. Week entries show their name and placeholders stay
            // blank. Day entries show a two-digit day, plus a check mark when checkinInfo holds
            // that date with is_checkin equal to "1".
            convertView = LayoutInflater.from(mContext).inflate(R.layout.grid_item_calendar, null);
            TextView dayTextView = (TextView) convertView.findViewById(R.id.tvDayCalendar);
            ImageView iv = (ImageView) convertView.findViewById(R.id.ivCalendarItem);

            Day day = calendarDays.get(position);
            if (day.getWeek() != null) {
                dayTextView.setText(day.getWeek());
            } else {
                if (day.isVacancy()) {
                    return convertView;
                }

                String dayStr;
                if (day.getDay().length() < 2) {
                    dayStr = "0" + day.getDay();
                } else {
                    dayStr = day.getDay();
                }
                dayTextView.setText(dayStr);

                String monthStr;
                if (month < 10) {
                    monthStr = "0" + month;
                } else {
                    monthStr = month + "";
                }
                // The lookup key is built from the current year and month fields; day "5" in month
                // 3 becomes yyyy-03-05.
                String calendarSelectDate = year + "-" + monthStr + "-" + dayStr;

                if (checkinInfo != null && checkinInfo.has(calendarSelectDate)) {
                    JSONObject checkinItem = checkinInfo.optJSONObject(calendarSelectDate);

                    if (checkinItem.optString("is_checkin").equals(checkedState)) {
                        iv.setImageResource(R.drawable.check);
                    }
                }

            }
            return convertView;
        }
    }

    private void saveRemindTime(Integer hour, Integer minute, final boolean remind) {
        // Hour and minute are zero-padded into HH:mm, e.g. 7 and 5 give "07:05", the form that
        // setClock and the reminder dialog split on the colon.
        String minuteStr = minute < 10 ? "0" + minute : String.valueOf(minute);
        String hourStr = hour < 10 ? "0" + hour : String.valueOf(hour);
        final String time = hourStr + ":" + minuteStr;

        ApiUserCenterRequest.setClockRemine(mContext, time, remind, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onSuccess(Object tag, Object obj) {
                // Preferences are written only after the server accepts the setting, and the clock
                // service is started only when the switch is on.
                SystemUtil.showToast(mContext, "设置U币提醒成功");
                Pref.saveString("clock.time", time, mContext);
                Pref.saveBoolean("clock.is.on", remind, mContext);

                if (remind) {
                    CheckService.startClockService(mContext, time, true);
                }
            }

            @Override
            public void onFailure(Object tag, Object obj) {
                SystemUtil.showFailureDialog(mContext, obj);
            }
        });
    }

    /**
     * Turning on enables TimeReceiver2 and schedules an inexact daily RTC_WAKEUP broadcast with
     * action START_CLOCK; turning off cancels that alarm and disables the receiver.
     */
    public static void setClock(Context context, boolean turnOn, String time) {
        ComponentName receiver = new ComponentName(context, TimeReceiver2.class);
        PackageManager pm = context.getPackageManager();
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent i = new Intent(context, TimeReceiver2.class);
        i.setAction("START_CLOCK");
        // Both branches build the PendingIntent the same way, with the same target, action and
        // request code 0, so cancel matches an alarm set earlier.
        PendingIntent sender = PendingIntent.getBroadcast(context, 0, i, 0);

        if (turnOn) {
            pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);

            // time must be "HH:mm". Only hour and minute are set, on today's date or on tomorrow's
            // if that time has passed, so seconds and milliseconds keep the current values.
            String[] strings = time.split(":");
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(strings[0]));
            calendar.set(Calendar.MINUTE, Integer.parseInt(strings[1]));
            // For example, at 21:00 a time of 08:30 has already passed, so the first alarm moves
            // to 08:30 the next day.
            if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
                calendar.add(Calendar.DAY_OF_MONTH, 1);
            }

            am.setInexactRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, sender);

        } else {
            am.cancel(sender);
            pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        }
    }

    /**
     * The ordinals of these constants are the view types stored in ListItemModel and returned by
     * SignAdapter.
     */
    enum ItemViewType {
        VIEW_TYPE_USER_INFO,
        VIEW_TYPE_PREVIEW,
        VIEW_TYPE_MORE
    }

    /**
     * Serves listItems as the basic items of ICRecyclerAdapter and picks each row's holder by its
     * ordinal view type.
     */
    public class SignAdapter extends ICRecyclerAdapter {

        @Override
        public int getBasicItemViewType(int position) {
            return listItems.get(position).getViewType();
        }

        @Override
        public int getBasicItemCount() {
            return listItems.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            if (viewType == ItemViewType.VIEW_TYPE_USER_INFO.ordinal()) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_sign_user, parent, false);
                return new UserHolder(view);
            } else if (viewType == ItemViewType.VIEW_TYPE_PREVIEW.ordinal()) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_check_preview, parent, false);
                return new DateHolder(view);
            } else if (viewType == ItemViewType.VIEW_TYPE_MORE.ordinal()) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_credit_column, parent, false);
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                // Column rows get their height once, at inflation, from
                // SystemUtil.getHeightPxByRatio called with 640 and 240.
                layoutParams.height = SystemUtil.getHeightPxByRatio(mContext, 640, 240);
                view.setLayoutParams(layoutParams);
                return new MoreHolder(view);
            }

            // An unknown view type yields no holder.
            return null;
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Positions beyond listItems are not bound here.
            if (position >= listItems.size()) {
                return;
            }

            if (holder instanceof DateHolder) {
                DateHolder dateHolder = (DateHolder) holder;
                JSONObject jsonObject = (JSONObject) listItems.get(position).getData();

                // dayPosition 0 and 4 are the ends of a five-span row. Position 0 shows the left
                // margin and hides the left connector, position 4 does the same on the right, and
                // every other position shows both connectors and no margins.
                dateHolder.viewLeftMargin.setVisibility(jsonObject.optInt("dayPosition") == 0 ? View.VISIBLE : View.GONE);
                dateHolder.viewRightMargin.setVisibility(jsonObject.optInt("dayPosition") == 4 ? View.VISIBLE : View.GONE);
                dateHolder.tvLeftLine.setVisibility(jsonObject.optInt("dayPosition") == 0 ? View.GONE : View.VISIBLE);
                dateHolder.tvRightLine.setVisibility(jsonObject.optInt("dayPosition") == 4 ? View.GONE : View.VISIBLE);

                // credit is shown with a plus sign, so "5" becomes "+5".
                dateHolder.tvCredit.setText(String.format("+%s", jsonObject.optString("credit")));
                dateHolder.tvDate.setText(jsonObject.optString("date"));

                // is_checkin is read with optBoolean here, which is true only for a boolean true
                // or the string "true", unlike the "1" string that checkinInfo entries are
                // compared against.
                if (jsonObject.optBoolean("is_checkin")) {
                    dateHolder.tvCredit.setBackground(ContextCompat.getDrawable(mContext, R.drawable.selector_bg_yellow_circle));

                    dateHolder.tvLeftLine.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_yellow_primary));
                    dateHolder.tvRightLine.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_yellow_primary));
                } else {
                    dateHolder.tvCredit.setBackground(ContextCompat.getDrawable(mContext, R.drawable.selector_bg_whitle_circle));

                    dateHolder.tvLeftLine.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
                    dateHolder.tvRightLine.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
                }

            } else if (holder instanceof MoreHolder) {
                MoreHolder moreHolder = (MoreHolder) holder;

                ColumnRow.Column column = (ColumnRow.Column) listItems.get(position).getData();
                moreHolder.image.setImageURI(Uri.parse(column.getPic()));

            } else if (holder instanceof UserHolder) {
                UserHolder userHolder = (UserHolder) holder;
                // Credit and streak come from the activity fields; a streak of 3 shows 连续3天.
                userHolder.tvCreditCount.setText(String.valueOf(credit));
                userHolder.tvMaxCheck.setText(String.format("连续%d天", maxContinuousCheckin));

                JSONObject calendarCheckinJO = null;// 获得今天的checkin对象，判断是否已签到
                if (checkinInfo != null) {
                    calendarCheckinJO = checkinInfo.optJSONObject(todayDate);
                }

                // is_checkin 为 1 表示已签到
                if (calendarCheckinJO != null && calendarCheckinJO.optString("is_checkin").equals(checkedState)) {
                    // The label reads 已签到 only when checkinInfo holds todayDate with is_checkin
                    // "1"; a missing today entry shows 签到.
                    if (calendarCheckinJO.optString("is_checkin").equals(checkedState)) {
                        userHolder.tvCheck.setText("已签到");
                    }
                } else {
                    userHolder.tvCheck.setText("签到");
                }
            }
        }

        protected class MoreHolder extends RecyclerView.ViewHolder {
            @Bind(R.id.image)
            SimpleDraweeView image;

            public MoreHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);

                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getAdapterPosition is NO_POSITION while the row is being removed or is
                        // not yet laid out, and the tap is ignored then.
                        int position = getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) {
                            return;
                        }
                        ColumnRow.Column column = (ColumnRow.Column) listItems.get(position).getData();
                        // The tap opens the column's url_scheme through SystemUtil.openUrl.
                        SystemUtil.openUrl(mContext, column.getUrl_scheme());
                    }
                });
            }
        }


        protected class DateHolder extends RecyclerView.ViewHolder {
            @Bind(R.id.viewLeftMargin)
            View viewLeftMargin;
            @Bind(R.id.viewRightMargin)
            View viewRightMargin;
            @Bind(R.id.tvCredit)
            TextView tvCredit;
            @Bind(R.id.tvDate)
            TextView tvDate;
            @Bind(R.id.tvLeftLine)
            View tvLeftLine;
            @Bind(R.id.tvRightLine)
            View tvRightLine;

            public DateHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
            }
        }

        protected class UserHolder extends RecyclerView.ViewHolder {
            @Bind(R.id.tvCreditCount)
            TextView tvCreditCount;
            @Bind(R.id.tvCreditInfo)
            TextView tvCreditInfo;
            @Bind(R.id.tvMaxCheck)
            TextView tvMaxCheck;
            @Bind(R.id.tvCheck)
            TextView tvCheck;
            @Bind(R.id.lyCheck)
            View lyCheck;

            public UserHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
                // U币说明
                tvCreditInfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the page from the url_u_bi string resource in WebViewActivity.
                        WebViewActivity.startInstance(mContext, "", getString(R.string.url_u_bi));
                    }
                });

                // Tapping the check area always opens the calendar first, which creates
                // calendarAdapter so the response to the following request can redraw the grid. If
                // today is already checked in, the calendar is just reloaded; otherwise checkIn
                // posts the check-in, which then reloads it.
                lyCheck.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JSONObject calendarCheckinJO = null;
                        if (checkinInfo != null) {
                            calendarCheckinJO = checkinInfo.optJSONObject(todayDate); // 获得今天的checkin对象，判断是否已签到
                        }

                        if (calendarCheckinJO != null && calendarCheckinJO.optString("is_checkin").equals(checkedState)) {
                            if (calendarCheckinJO.optString("is_checkin").equals(checkedState)) {
                                showCalendarDialog();
                                loadCheckinInfo(); // 刷新日历
                            }
                        } else {
                            showCalendarDialog();
                            checkIn();
                        }

                    }
                });
            }
        }
    }

    /**
     * 通过getItemOffsets给预览项和栏目项的底部留出间距
     */
    public class SignItemDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        public SignItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // All four offsets are reset to zero; only preview and column rows then get bottom
            // spacing, while the header and rows past listItems get none.
            super.getItemOffsets(outRect, view, parent, state);
            outRect.top = 0;
            outRect.left = 0;
            outRect.right = 0;
            outRect.bottom = 0;

            // The layout position indexes listItems directly, matching how SignAdapter uses
            // positions.
            int position = parent.getChildLayoutPosition(view);

            if (position >= listItems.size()) {
                return;
            }

            int listType = listItems.get(position).getViewType();
            if (listType == ItemViewType.VIEW_TYPE_PREVIEW.ordinal()) {
                outRect.bottom = spacing;
            }
            if (listType == ItemViewType.VIEW_TYPE_MORE.ordinal()) {
                outRect.bottom = spacing;
            }

        }
    }
}
