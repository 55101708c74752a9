/*
 * Bottom-anchored dialog that lets the user pick a day and a quarter-hour time slot and passes it
 * to OnTimeSelectedListener only if it lies between now and seven days ahead. onCreate inflates
 * the layout and calls initView, which seeds year, month, day and hour from the current clock.
 * initView then hands the dialog itself to the date and time picker listeners. The fields read on
 * OK are public and also settable through the static setters. On OK, updateSelectedTime turns
 * those fields into a display string and selectedTime, and onClick checks the range before
 * notifying the listener.
 */
package com.cmcm.calvatra.otherperson;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import app.shared.profile.listener.TimePickerChangedListener;
import app.shared.profile.listener.DatePickerChangedListener;

import com.cm.common.runtime.ApplicationDelegate;
import com.cm.common.util.ToastUtils;
import com.cmcm.matchui.R;
import com.cmcm.user.account.AccountManager;
import com.live.security.util.MemoryDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateTimePickerDialog extends MemoryDialog implements DialogInterface.OnDismissListener,
        DialogInterface.OnShowListener, View.OnClickListener {
    public Context mContext;
    /**
     * month is the zero-based Calendar.MONTH value, so updateSelectedTime adds 1. initialDay and
     * initialHour keep the day and hour read when initView ran, while day and hour start equal to
     * them and are the values updateSelectedTime reads.
     */
    public int year, month, day, initialDay, hour, initialHour;
    /**
     * Held as a two-digit string from minuteValues so it drops straight into the "HH:mm" text
     * built by updateSelectedTime.
     */
    public String minute;
    /**
     * Epoch milliseconds from the last updateSelectedTime call, or 0 if that text failed to parse;
     * onClick compares it with now and getMaxTime.
     */
    public long selectedTime;
    public OnTimeSelectedListener mListener;
    /**
     * Only quarter-hour minutes are offered; initView passes this array to the time picker and
     * starts minute at "00".
     */
    public String[] minuteValues = new String[]{"00", "15", "30", "45"};

    public TextView tipsView, okView;
    public ImageView tipsArrowView, detailView;
    public boolean detailVisible = false, hourChanged = false, minuteChanged = false;

    public DateTimePickerDialog(@NonNull Context context) {
        super(context, R.style.AppTheme);
        mContext = context;
    }

    /**
     * Factory to use instead of the constructor: requestWindowFeature has to run before
     * setContentView in onCreate, so it happens here before the dialog is shown, and the dialog
     * registers itself as its own show and dismiss listener.
     */
    public static DateTimePickerDialog getInstance(Context context) {
        DateTimePickerDialog dialog = new DateTimePickerDialog(context);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setOnDismissListener(dialog);
        dialog.setOnShowListener(dialog);
        return dialog;
    }

    /**
     * Adds 7 to the day of year on a lenient Calendar, so a value past the year end rolls into the
     * next year; the time of day stays that of the call.
     */
    public final long getMaxTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) + 7);
        return calendar.getTime().getTime();
    }

    /**
     * Parses the "yyyy-MM-dd HH:mm" form in the default locale; a null or malformed string ends in
     * the catch and yields 0.
     */
    public static long parseTime(String time) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        try {
            Date date = simpleDateFormat.parse(time);
            return date.getTime();
        } catch (Throwable tr) {
            return 0;
        }
    }

    /**
     * Inverse of parseTime with the same pattern, rendered in the default time zone.
     */
    public static String formatTime(long time) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        return simpleDateFormat.format(new Date(time));
    }

    /**
     * Re-renders a "yyyy-MM-dd HH:mm" string for the current account's area: A_US gets 12-hour
     * time with an AM/PM marker, A_JP and A_CN put month first, A_AR, A_ID, A_IN and A_BR put day
     * first, and any other area gets "MM-dd HH:mm". Unparseable input becomes 0 millis, so the
     * epoch instant is shown.
     */
    public static String formatDisplayTime(String date) {
        long millis = parseTime(date);
        String format = null;
        switch (AccountManager.getInstance().getCurrentAccount().getArea()) {
            case "A_US":
                format = "MM/dd hh:mm a";
                break;
            case "A_JP":
            case "A_CN":
                format = "MM/dd HH:mm";
                break;
            case "A_AR":
            case "A_ID":
            case "A_IN":
            case "A_BR":
                format = "dd/MM HH:mm";
                break;
            default:
                format = "MM-dd HH:mm";
                break;
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format, Locale.getDefault());
        return simpleDateFormat.format(millis);
    }

    public final String updateSelectedTime() {
        // Fields are not zero-padded: month 2, day 5, hour 9 and minute "15" give "year-3-5 9:15",
        // and the parser still reads the single-digit fields.
        String datetime = String.format("%s-%s-%s %s:%s", year, month + 1, day, hour, minute);
        String formatted = formatDisplayTime(datetime);
        selectedTime = parseTime(datetime);
        return formatted;
    }

    /**
     * Flips detailVisible and shows or hides the tip text and its arrow together, so the flag and
     * both views stay in step.
     */
    public final void toggleDetail() {
        if (detailVisible) {
            detailVisible = false;
            tipsView.setVisibility(View.GONE);
            tipsArrowView.setVisibility(View.GONE);
        } else {
            detailVisible = true;
            tipsView.setVisibility(View.VISIBLE);
            tipsArrowView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Must run after setContentView, because every lookup here reads the inflated
     * dialog_time_picker layout.
     */
    public final void initView() {
        tipsView = findViewById(R.id.picker_tips);
        tipsArrowView = findViewById(R.id.picker_tips_arrow);
        detailView = findViewById(R.id.picker_detail);
        okView = findViewById(R.id.picker_ok);
        CustomDatePicker datePicker = findViewById(R.id.date_picker);
        CustomTimePicker timePicker = findViewById(R.id.time_picker);

        datePicker.setPickerWidth(50);
        datePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        datePicker.setPickerStyle(9, 0, 0, 0);

        // Snapshot of now: the date picker opens on today and the hour on the current hour, while
        // minute starts at "00" rather than the current minute.
        Calendar c = Calendar.getInstance(Locale.getDefault());
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        initialDay = day = c.get(Calendar.DAY_OF_MONTH);
        initialHour = hour = c.get(Calendar.HOUR_OF_DAY);
        minute = minuteValues[0];
        datePicker.init(year, month, day, new DatePickerChangedListener(DateTimePickerDialog.this, timePicker, datePicker));
        timePicker.setIs24HourView(true);
        timePicker.setPickerWidth(50);
        timePicker.setMinusValues(minuteValues);
        // Passes the current hour to the time picker as its hour minimum.
        timePicker.setHourMinValue(hour);
        timePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        timePicker.setOnTimeChangedListener(new TimePickerChangedListener(this));

        // Tapping the view with id blank closes the dialog without reporting a time.
        findViewById(R.id.blank).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        okView.setOnClickListener(this);
        detailView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The detail button only toggles the tips; the OK button computes, checks and reports the
        // choice.
        if (id == R.id.picker_detail) {
            toggleDetail();
        } else if (id == R.id.picker_ok) {
            // With no listener set, OK just dismisses, without computing or checking a time.
            if (mListener != null) {
                String formatted = updateSelectedTime();
                long max = getMaxTime();
                long min = System.currentTimeMillis();
                // A choice before the click instant or after now plus seven days shows the same
                // invalid-time toast and returns early, leaving the dialog open for another pick;
                // both bounds are inclusive.
                if (min > selectedTime) {
                    ToastUtils.showToast(mContext, ApplicationDelegate.getApplication().getString(R.string.other_time_not_vaild),
                            Toast.LENGTH_SHORT);
                    return;
                } else if (selectedTime > max) {
                    ToastUtils.showToast(mContext, ApplicationDelegate.getApplication().getString(R.string.other_time_not_vaild),
                            Toast.LENGTH_SHORT);
                    return;
                }
                mListener.onTimeSelected(formatted, selectedTime);
            }
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up its views.
        setContentView(R.layout.dialog_time_picker);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams attr = window.getAttributes();
            // Full-screen window pinned to the bottom with a translucent black backdrop;
            // setAttributes re-applies the edited attributes so the size change takes effect.
            window.setGravity(Gravity.BOTTOM);
            attr.x = 0;
            attr.y = 0;
            window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
            attr.width = WindowManager.LayoutParams.MATCH_PARENT;
            attr.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(attr);
        }
        initView();
    }

    /**
     * These static accessors take the dialog explicitly and return the value they store, so a
     * caller can assign and use it in one expression; none of them refreshes the pickers or
     * selectedTime.
     */
    public static int setYear(DateTimePickerDialog dialog, int year) {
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

    public static int getInitialDay(DateTimePickerDialog dialog) {
        return dialog.initialDay;
    }

    public static int getInitialHour(DateTimePickerDialog dialog) {
        return dialog.initialHour;
    }

    public static String[] getMinuteValues(DateTimePickerDialog dialog) {
        return dialog.minuteValues;
    }

    public static boolean setHourChanged(DateTimePickerDialog dialog, boolean hourChanged) {
        dialog.hourChanged = hourChanged;
        return hourChanged;
    }

    public static boolean setMinuteChanged(DateTimePickerDialog dialog, boolean minuteChanged) {
        dialog.minuteChanged = minuteChanged;
        return minuteChanged;
    }

    public static String setMinute(DateTimePickerDialog dialog, String minute) {
        dialog.minute = minute;
        return minute;
    }

    /**
     * Required by the listener interfaces the dialog registers on itself in getInstance; both do
     * nothing.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {

    }

    @Override
    public void onShow(DialogInterface dialog) {

    }

    public void setOnTimeSelectedListener(OnTimeSelectedListener listener) {
        mListener = listener;
    }

    /**
     * Receives the display string from formatDisplayTime and the epoch milliseconds of the same
     * choice.
     */
    public interface OnTimeSelectedListener {
        public void onTimeSelected(String time, long times);
    }
}
