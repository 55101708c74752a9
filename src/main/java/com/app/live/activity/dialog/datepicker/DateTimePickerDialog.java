/*
 * Presents a full-screen, dimmed date and time picker whose minutes are limited to quarter hours,
 * and reports the chosen moment to a listener. The picker listeners copy each change into the
 * year, month, day, hour and minuteText fields. On OK, buildSelectedTime assembles those fields
 * into a text timestamp, parses it to epoch milliseconds in selectedTime and formats a display
 * string for the account's region. A selection earlier than now or more than seven days ahead is
 * refused with a toast, and the dialog stays open.
 */
package com.app.live.activity.dialog.datepicker;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.app.live.utils.CommonsSDK;
import com.app.livesdk.R;

import app.context.AppState;
import app.dialog.ManagedDialog;
import app.live.config.ToastUtils;
import app.user.session.UserSession;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateTimePickerDialog extends ManagedDialog implements DialogInterface.OnDismissListener, DialogInterface.OnShowListener, View.OnClickListener {

    public Context context;
    public OnDateTimeSelectedListener listener;
    public TextView okView;
    public ImageView detailIcon;
    public TextView tipsView;
    public ImageView tipsArrow;

    /**
     * Labels for the minute column; the picker value is an index into this array, so index 3 maps
     * to "45".
     */
    public String[] minuteValues = new String[]{
            "00",
            "15",
            "30",
            "45"
    };

    public int year;
    public int month;
    public int day;
    /**
     * Day of month and hour at the moment the view was built, used to keep earlier hours out of
     * the hour column while that day is selected.
     */
    public int initialDay;

    public int hour;
    public int initialHour;
    public String minuteText;
    /**
     * Epoch milliseconds of the last built selection; only buildSelectedTime writes it, and it is
     * 0 when the assembled text failed to parse.
     */
    public long selectedTime;

    public boolean detailsShown = false;
    public boolean dateChanged;
    public boolean timeChanged;

    public DateTimePickerDialog(@NonNull Context context) {
        super(context, R.style.AppTheme);
        this.context = context;
    }

    /**
     * Parses timeStr in the yyyy-MM-dd HH:mm pattern and reformats it by the account's country
     * code. The A_AR group is shown day first, A_US in 12-hour form with an AM/PM marker, and the
     * rest month first in 24-hour form. For A_US a parsed 14:30 comes out as 02:30 with the
     * default locale's PM marker.
     */
    public static String formatDisplayTime(String timeStr) {
        long time = parseTime(timeStr);
        String regionCode = UserSession.getInstance().getCurrentAccount().getCountryCode();
        String pattern;
        switch (regionCode) {
            case "A_CN":
            case "A_JP":
                pattern = "MM/dd HH:mm";
                break;

            case "A_US":
                pattern = "MM/dd hh:mm a";
                break;

            case "A_AR":
            case "A_IN":
            case "A_ID":
            case "A_BR":
                pattern = "dd/MM HH:mm";
                break;
            default:
                pattern = "MM-dd HH:mm";
                break;
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(time);
    }

    /**
     * Configures the dialog before it is shown: the title feature must be requested before
     * onCreate sets the content view, and the dialog registers itself as its own show and dismiss
     * listener.
     */
    public static DateTimePickerDialog newInstance(Context context) {
        DateTimePickerDialog dialog = new DateTimePickerDialog(context);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setOnDismissListener(dialog);
        dialog.setOnShowListener(dialog);
        return dialog;
    }

    public static String formatTime(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(time));
    }

    /**
     * Returns 0 instead of throwing for null or unparseable text; SimpleDateFormat is lenient by
     * default and accepts unpadded fields such as a one-digit month.
     */
    public static long parseTime(String timeStr) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).parse(timeStr).getTime();
        } catch (Throwable t) {
            return 0;
        }

    }

    public final void initView() {
        tipsView = (TextView) findViewById(R.id.picker_tips);
        tipsArrow = (ImageView) findViewById(R.id.picker_tips_arrow);
        detailIcon = (ImageView) findViewById(R.id.picker_detail);
        okView = (TextView) findViewById(R.id.picker_ok);
        if (CommonsSDK.isAlternateFlavor()) {
            okView.setTextColor(AppState.getApplication().getResources().getColor(R.color.color_text_theme));
        } else {
            okView.setTextColor(getContext().getResources().getColor(R.color.color_theme1_ff));
        }
        final CustomDatePicker datePicker = (CustomDatePicker) findViewById(R.id.date_picker);
        final CustomTimePicker timePicker = (CustomTimePicker) findViewById(R.id.time_picker);

        datePicker.setPickerWidth(50);
        // Blocking descendant focus keeps the inner number fields from taking focus, so values are
        // changed by scrolling rather than typing.
        datePicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
        datePicker.setPickerPadding(9, 0, 0, 0);

        // Seeds the pickers and fields from the current time with minutes at "00", so opening at
        // 10:20 preselects 10:00, which is in the past and is refused on OK until the time is
        // moved.
        Calendar now = Calendar.getInstance(Locale.getDefault());
        year = now.get(Calendar.YEAR);
        month = now.get(Calendar.MONTH);
        day = now.get(Calendar.DAY_OF_MONTH);
        initialDay = day;
        hour = now.get(Calendar.HOUR_OF_DAY);
        initialHour = hour;
        minuteText = minuteValues[0];
        datePicker.init(year, month, day, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int month, int day) {
                DateTimePickerDialog.this.year = year;
                DateTimePickerDialog.this.month = month;
                // Only the day of month is compared: when it matches the opening day, hours before
                // initialHour are excluded; for any other day every hour from 0 is allowed.
                if (day == initialDay) {
                    timePicker.setHourMinValue(initialHour);
                } else {
                    timePicker.setHourMinValue(0);
                }
                DateTimePickerDialog.this.day = day;
                dateChanged = true;
                // Hides the year column again after each date change.
                datePicker.setYearVisible(false);
            }
        });
        timePicker.setIs24HourView(true);
        timePicker.setPickerWidth(50);
        timePicker.setMinusValues(minuteValues);
        timePicker.setHourMinValue(hour);
        timePicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                DateTimePickerDialog.this.hour = hourOfDay;
                // minute is the minute column's index, so 2 gives "30".
                DateTimePickerDialog.this.minuteText = minuteValues[minute];
                timeChanged = true;
            }
        });

        // Tapping the blank view dismisses the dialog without reporting a selection.
        findViewById(R.id.blank).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        okView.setOnClickListener(this);
        detailIcon.setOnClickListener(this);
    }

    public final void toggleDetails() {
        if (detailsShown) {
            detailsShown = false;
            tipsView.setVisibility(View.GONE);
            tipsArrow.setVisibility(View.GONE);
        } else {
            detailsShown = true;
            tipsView.setVisibility(View.VISIBLE);
            tipsArrow.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // The detail icon toggles the tips, and OK validates and reports the selection. With no
        // listener set, OK skips validation and only dismisses.
        if (v.getId() == R.id.picker_detail) {
            toggleDetails();
        } else if (v.getId() == R.id.picker_ok) {
            if (this.listener != null) {
                // buildSelectedTime must run first because it sets selectedTime, which the checks
                // below read.
                String selected = buildSelectedTime();
                long maxSelectableTime = getMaxSelectableTime();
                // The accepted range is now through now plus seven days; a parse failure leaves
                // selectedTime at 0, which always fails this first check.
                if (System.currentTimeMillis() > selectedTime) {
                    ToastUtils.showToastFromText(context, AppState.getApplication().getString(R.string.other_time_not_vaild), Toast.LENGTH_SHORT);
                    return;
                }
                if (selectedTime > maxSelectableTime) {
                    ToastUtils.showToastFromText(context, AppState.getApplication().getString(R.string.other_time_not_vaild), Toast.LENGTH_SHORT);
                    return;
                }
                this.listener.onSelected(
                        selected,
                        selectedTime);
            }
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_time_picker);

        Window window = this.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            window.setGravity(Gravity.BOTTOM);
            params.x = 0;
            params.y = 0;

            // Half-transparent black fills the full-screen window behind the bottom-aligned panel.
            window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }
        initView();
    }

    /**
     * Adds seven to the current day of the year; Calendar carries any overflow into the next year,
     * so the result is seven calendar days ahead at the same clock time.
     */
    public final long getMaxSelectableTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) + 7);
        Date time = calendar.getTime();
        return time.getTime();
    }

    /**
     * Joins the fields in yyyy-MM-dd HH:mm order without zero padding, adding 1 to month because
     * DatePicker months start at 0. Month 0, day 5, hour 9 and "30" give Y-1-5 9:30, where Y is
     * the year. Stores the parsed milliseconds in selectedTime and returns the display string.
     */
    public final String buildSelectedTime() {
        String chineseTime = year + "-" + (month + 1) + "-" + day + " " + hour + ":" + minuteText;
        String displayTime = formatDisplayTime(chineseTime);
        selectedTime = parseTime(chineseTime);
        return displayTime;
    }

    public void setOnSelectListener(OnDateTimeSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {

    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {

    }

    /**
     * Receives the display string from formatDisplayTime and the same moment as epoch
     * milliseconds.
     */
    public interface OnDateTimeSelectedListener {
        void onSelected(String chinaTime, long selectedTime);
    }
}
