/*
 * Bottom-anchored, full-screen dialog where the user picks a date, an hour and a quarter-hour
 * minute. OK is accepted only when the choice lies between now and seven days ahead; the result
 * then goes to a listener. onCreate sets the window layout and calls initView, which seeds year,
 * month, day and hour from the current clock and hands this dialog to the date and time picker
 * listener objects; the static setters near the end write its fields. On OK, refreshSelectedTime
 * rebuilds selectedTime from those fields before the range check reads it. getInstance returns a
 * dialog that can be cancelled, has no title, and listens to its own show and dismiss events.
 */
package com.app.live.otherperson;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.app.common.runtime.ApplicationDelegate;
import com.app.common.util.ToastUtils;
import com.app.matchui.R;
import com.app.user.account.AccountManager;
import com.live.security.util.MemoryDialog;

import app.live.otherperson.callback.DatePickerChangedListener;
import app.live.otherperson.callback.TimePickerChangedListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 自定义日期时间选择器
 *
 */
public class DateTimePickerDialog extends MemoryDialog implements DialogInterface.OnDismissListener, DialogInterface.OnShowListener, View.OnClickListener {

    /**
     * View references filled by initView; they stay null until onCreate has run, so toggleDetail
     * and onClick depend on the dialog having been created.
     */
    public TextView tipsView;
    public ImageView tipsArrow;
    public ImageView detailView;
    public TextView okView;

    /**
     * Used as the context for the toasts shown by onClick.
     */
    public Context mContext;

    /**
     * 年
     */
    public int year;

    /**
     * 月
     */
    public int month;

    /**
     * 日
     */
    public int day;

    /**
     * 初始日期
     */
    public int initDay;

    /**
     * 时
     */
    public int hour;

    /**
     * 初始时间
     */
    public int initHour;

    /**
     * 分
     */
    public String minute;

    /**
     * 选择后的结果值
     */
    public long selectedTime = 0;

    /**
     * 分钟列数值
     */
    public String minuteValues[] = {"00", "15", "30", "45"};

    /**
     * Flipped by toggleDetail, which shows the tips text and arrow when this becomes true and
     * hides them when it becomes false.
     */
    public boolean detailExpanded = false;

    /**
     * Written through the static setDateChanged and setTimeChanged helpers, which the picker
     * listeners can call.
     */
    public boolean dateChanged = false;
    public boolean timeChanged = false;

    /**
     * Receives the result on OK; while null, OK only dismisses and no range check runs.
     */
    public OnTimeSelectedListener mListener;

    /**
     * 获取时间
     *
     * @param time
     * @return
     */
    public static long parseToMillis(String time) {
        // Parses in the default time zone. Any failure, including null input, is swallowed and
        // yields 0. SimpleDateFormat is lenient by default, so fields without leading zeros, such
        // as month 3 and hour 9, still parse.
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
            Date date = sdf.parse(time);
            return date.getTime();
        } catch (Throwable e) {
        }

        return 0;
    }

    /**
     * 时间格式化
     * @param time
     * @return
     */
    public static String formatByArea(String time) {
        // A failed parse gives 0 here, which then formats as the epoch instant in the local zone.
        long sTime = parseToMillis(time);
        SimpleDateFormat format;
        // Pattern is chosen by the account's area code: day-first for the first group, month-first
        // for the second, 12-hour with an AM/PM marker for A_US, and month-dash-day otherwise. No
        // pattern shows the year.
        switch (AccountManager.getInst().getAccountInfo().getArea()) {
            case "A_BR":
            case "A_AR":
            case "A_IN":
            case "A_ID":
                format = new SimpleDateFormat("dd/MM HH:mm", Locale.getDefault());
                break;
            case "A_CN":
            case "A_JP":
                format = new SimpleDateFormat("MM/dd HH:mm", Locale.getDefault());
                break;
            case "A_US":
                format = new SimpleDateFormat("MM/dd hh:mm a", Locale.getDefault());
                break;
            default:
                format = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
                break;
        }
        // The long autoboxes to Long, which DateFormat.format(Object) accepts as epoch
        // milliseconds.
        return format.format(sTime);
    }

    /**
     * 时间格式化
     * @param time
     * @return
     */
    public static String formatTime(long time) {
        // Uses the same pattern and locale as parseToMillis, so its output parses back to the same
        // minute.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        return format.format(new Date(time));
    }

    public DateTimePickerDialog(@NonNull Context context) {
        // Only the theme is set here; window size, gravity and content are applied in onCreate.
        super(context, R.style.AppTheme);
        mContext = context;
    }

    /**
     * requestWindowFeature must run before the content view is set, which happens later in
     * onCreate, so this configuration has to happen before show.
     */
    public static DateTimePickerDialog getInstance(Context context) {
        DateTimePickerDialog picker = new DateTimePickerDialog(context);
        picker.setCanceledOnTouchOutside(true);
        picker.setCancelable(true);
        picker.requestWindowFeature(Window.FEATURE_NO_TITLE);
        picker.setOnDismissListener(picker);
        picker.setOnShowListener(picker);
        return picker;
    }

    /**
     * 计算最大时间
     * @return
     */
    public final long getMaxTimeMillis() {
        // Adds seven to the day of year and keeps the current hour and minute. Calendar is lenient
        // by default, so a value past year end rolls over: day 362 plus 7 becomes day 4 of the
        // next year in a 365-day year.
        Calendar cal = Calendar.getInstance();
        int d = cal.get(Calendar.DAY_OF_YEAR);
        cal.set(Calendar.DAY_OF_YEAR, d + 7);    // 最多可选一周
        Date maxDate = cal.getTime();
        return maxDate.getTime();
    }

    public final String refreshSelectedTime() {
        // month is 0-based from Calendar, hence the +1. Fields are not zero-padded, so month 2,
        // day 5, hour 9, minute "00" give "-3-5 9:00", which the lenient parser in parseToMillis
        // still accepts.
        String selectedStr = year + "-" + (month + 1) + "-" + day + " " + hour + ":" + minute;
        String timeStr = formatByArea(selectedStr);
        // onClick reads selectedTime for its bounds check right after this call, so it has to be
        // refreshed first.
        selectedTime = parseToMillis(selectedStr);

        return timeStr;
    }

    /**
     * Shows or hides the tips text and arrow together; needs initView to have assigned both views.
     */
    public final void toggleDetail() {
        if (detailExpanded) {
            // collapse
            detailExpanded = false;

            tipsView.setVisibility(View.GONE);
            tipsArrow.setVisibility(View.GONE);
        } else {
            // expand
            detailExpanded = true;

            tipsView.setVisibility(View.VISIBLE);
            tipsArrow.setVisibility(View.VISIBLE);
        }
    }

    public final void initView() {
        // These lookups only find views after setContentView in onCreate.
        tipsView = (TextView) findViewById(R.id.picker_tips);
        tipsArrow = (ImageView) findViewById(R.id.picker_tips_arrow);
        detailView = (ImageView) findViewById(R.id.picker_detail);
        okView = (TextView) findViewById(R.id.picker_ok);

        CustomDatePicker datePicker = (CustomDatePicker) findViewById(R.id.date_picker);
        CustomTimePicker timePicker = (CustomTimePicker) findViewById(R.id.time_picker);

        datePicker.setPickerWidth(50);

        // Blocking descendant focus keeps the inner text fields from taking focus and opening the
        // soft keyboard.
        datePicker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        datePicker.setPickerMargins(9, 0, 0, 0);

        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // initDay and initHour keep the starting day and hour, which the listeners can read back
        // through getInitDay and getInitHour.
        initDay = day;

        hour = calendar.get(Calendar.HOUR_OF_DAY);
        initHour = hour;

        // Minute starts at the first quarter slot, "00", whatever the current minute is.
        minute = minuteValues[0];
        // The date listener receives this dialog and both pickers.
        datePicker.init(year, month, day, new DatePickerChangedListener(this, timePicker, datePicker));

        timePicker.setIs24HourView(true);

        timePicker.setPickerWidth(50);
        timePicker.setMinusValues(minuteValues);
        // The hour column takes the current hour as its minimum value.
        timePicker.setHourMinValue(hour);
        timePicker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        timePicker.setOnTimeChangedListener(new TimePickerChangedListener(this));

        // The window covers the whole screen, so taps on the empty area never count as outside
        // touches; this handler dismisses the dialog instead.
        findViewById(R.id.blank).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Both clicks go to onClick in this class, which branches on the view id.
        okView.setOnClickListener(this);
        detailView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.picker_detail) {
            toggleDetail();
        } else if (id == R.id.picker_ok) {
            // 点击确认选择
            if (null != mListener) {
                // Also updates selectedTime as a side effect, so it must run before the checks
                // below.
                String formatTime = refreshSelectedTime();  // 显示当前选择时间
                long maxTime = getMaxTimeMillis();          // 当前可选择最大时间
                // Both bounds are taken at click time, so a choice that was valid when picked can
                // fail if the dialog stays open past it.
                long minTime = System.currentTimeMillis();  // 当前可选择最小时间

                // 日期选择器要大于当前系统最新时间，但必须小于一星期
                if (minTime > selectedTime) {
                    String toastStr = ApplicationDelegate.getApplication().getString(R.string.other_time_not_vaild);
                    ToastUtils.showToast(mContext, toastStr, Toast.LENGTH_SHORT);
                    return;     // 时间未达到最小值
                }

                // Both ends are inclusive: a selection equal to now, or to exactly seven days
                // ahead, passes.
                if (selectedTime > maxTime) {
                    String toastStr = ApplicationDelegate.getApplication().getString(R.string.other_time_not_vaild);
                    ToastUtils.showToast(mContext, toastStr, Toast.LENGTH_SHORT);
                    return;     // 时间超过最大值
                }

                // Reached only when both checks pass; a failed check returns early and leaves the
                // dialog open.
                mListener.onTimeSelected(formatTime, selectedTime);
            }

            // Without a listener, OK dismisses at once without checking the range.
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Content must be set before initView looks up the views.
        setContentView(R.layout.dialog_time_picker);

        Window window = getWindow();
        if (null != window) {
            WindowManager.LayoutParams wl = window.getAttributes();
            // Bottom gravity with MATCH_PARENT width and height makes the window fill the screen
            // over a half-transparent black background; the layout decides where the pickers sit.
            window.setGravity(Gravity.BOTTOM);//设置对话框位置
            wl.x = 0;
            wl.y = 0;

            window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
            wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
            wl.height = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(wl);
        }

        initView();
    }

    // 供日期/时间选择监听器更新选择状态
    public static int setYear(DateTimePickerDialog dialog, int year) {
        // Each static helper writes one field of the given dialog and returns the value passed in,
        // so a caller can assign and use it in one expression.
        dialog.year = year;
        return year;
    }

    public static int setMonth(DateTimePickerDialog dialog, int month) {
        dialog.month = month;
        return month;
    }

    public static int setDay(DateTimePickerDialog dialog, int day) {
        dialog.day = day;
        return day;
    }

    public static int setHour(DateTimePickerDialog dialog, int hour) {
        dialog.hour = hour;
        return hour;
    }

    public static int getInitDay(DateTimePickerDialog dialog) {
        return dialog.initDay;
    }

    public static int getInitHour(DateTimePickerDialog dialog) {
        return dialog.initHour;
    }

    public static String[] getMinuteValues(DateTimePickerDialog dialog) {
        return dialog.minuteValues;
    }

    public static boolean setDateChanged(DateTimePickerDialog dialog, boolean dateChanged) {
        dialog.dateChanged = dateChanged;
        return dateChanged;
    }

    public static boolean setTimeChanged(DateTimePickerDialog dialog, boolean timeChanged) {
        dialog.timeChanged = timeChanged;
        return timeChanged;
    }

    public static String setMinute(DateTimePickerDialog dialog, String minute) {
        dialog.minute = minute;
        return minute;
    }

    /**
     * Registered by getInstance but does nothing.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {

    }

    /**
     * Registered by getInstance but does nothing.
     */
    @Override
    public void onShow(DialogInterface dialog) {

    }

    /**
     * 对外接口
     *
     */
    public interface OnTimeSelectedListener {

        /**
         * timeStr is the area-formatted display text; timeMillis is the same moment in epoch
         * milliseconds, already checked to lie within the seven-day window.
         */
        void onTimeSelected(String timeStr, long timeMillis);
    }

    /**
     * Must be set before OK is tapped, otherwise neither the range check nor the callback runs.
     */
    public void setOnTimeSelectedListener(OnTimeSelectedListener listener) {
        mListener = listener;
    }
}
