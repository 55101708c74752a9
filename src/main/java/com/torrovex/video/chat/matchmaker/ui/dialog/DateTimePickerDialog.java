/*
 * Shows a dialog that lets the user pick a date and a quarter-hour time, then hands the pick to a
 * listener once it falls between now and seven days ahead. initView seeds the shared year, month,
 * day, hour and minute fields from the current time and wires the date and time pickers. Each
 * picker callback updates those fields and relabels the OK button through getSelectedTimeText.
 * That method also stores selectedTimeMillis as a side effect, and onClick checks it against the
 * current time and getMaxTimeMillis before calling the listener. getInstance builds the dialog,
 * sets how it can be cancelled, hides the title and registers the dialog as its own show and
 * dismiss listener.
 */
package com.torrovex.video.chat.matchmaker.ui.dialog;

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
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.app.common.runtime.ApplicationDelegate;
import com.app.common.util.ToastUtils;
import com.app.livesdk.R;
import com.app.user.account.AccountManager;
import com.live.security.util.MemoryDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateTimePickerDialog extends MemoryDialog implements DialogInterface.OnDismissListener, DialogInterface.OnShowListener,
    View.OnClickListener {

  public OnTimeSelectedListener mListener;
  public Context mContext;

  public interface OnTimeSelectedListener {
    void onTimeSelected(String showText, long timestamp);
  }

  public TextView tipsView;
  public ImageView tipsArrow;
  public ImageView detailView;
  public TextView okView;
  /**
   * Selection state kept current by the picker callbacks. month is zero-based, as Calendar.MONTH
   * returns it, so getSelectedTimeText adds 1 to it.
   */
  public int year;
  public int month;
  public int day;
  public int hour;
  public String minute;

  /**
   * The time picker reports an index into this array, not a minute count, so index 2 selects "30".
   */
  public String[] minuteValues = {"00", "15", "30", "45"};
  /**
   * Day of month and hour at the moment the view was built. The hour floor goes back to
   * initialHour only when the chosen day of month equals initialDay.
   */
  public int initialDay;
  public int initialHour;

  /**
   * Millisecond value of the text last built by getSelectedTimeText, or 0 when that text failed to
   * parse.
   */
  public long selectedTimeMillis;

  public boolean tipsVisible;

  /**
   * dateChanged becomes true after a pick of a day other than initialDay. onTimeChanged reads it
   * and sets timeChanged to its opposite.
   */
  public boolean dateChanged;
  public boolean timeChanged;

  public DateTimePickerDialog(@NonNull Context context) {
    super(context, R.style.AppTheme);
    mContext = context;
    tipsVisible = false;
    dateChanged = false;
    timeChanged = false;
  }

  public void setOnTimeSelectedListener(OnTimeSelectedListener listener) {
    mListener = listener;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dialog_next_time_picker);
    Window window = getWindow();
    if (null != window) {
      WindowManager.LayoutParams lp = window.getAttributes();
      window.setGravity(Gravity.BOTTOM);
      lp.x = 0;
      lp.y = 0;
      window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
      // The window fills the screen with bottom gravity, so taps outside the pickers land on
      // R.id.blank, which dismisses the dialog.
      lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
      lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
      window.setAttributes(lp);
    }
    initView();
  }

  public final void initView() {
    tipsView = (TextView) findViewById(R.id.picker_tips);
    tipsArrow = (ImageView) findViewById(R.id.picker_tips_arrow);
    detailView = (ImageView) findViewById(R.id.picker_detail);
    okView = (TextView) findViewById(R.id.picker_ok);

    final CustomDatePicker datePicker = (CustomDatePicker) findViewById(R.id.date_picker);
    final CustomTimePicker timePicker = (CustomTimePicker) findViewById(R.id.time_picker);

    datePicker.setPickerWidth(50);
    datePicker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);//限制可以编辑
    datePicker.setPickerMargins(9, 0, 0, 0);

    // Seeds the selection from the current local time. The minute always starts at "00", whatever
    // the current minute is.
    Calendar calendar = Calendar.getInstance(Locale.getDefault());
    year = calendar.get(Calendar.YEAR);
    month = calendar.get(Calendar.MONTH);
    day = initialDay = calendar.get(Calendar.DAY_OF_MONTH);
    hour = initialHour = calendar.get(Calendar.HOUR_OF_DAY);
    minute = minuteValues[0];
    datePicker.init(year, month, day, new CustomDatePicker.OnDateChangedListener() {
      @Override
      public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        DateTimePickerDialog.this.year = year;
        DateTimePickerDialog.this.month = monthOfYear;
        DateTimePickerDialog.this.day = dayOfMonth;

        //set max hour and min hour
        if (initialDay != dayOfMonth) {
          // A different day of month opens the full 0 to 23 hour range and resets the hour to 0.
          if (timePicker != null) {
            timePicker.setCurrentHour(0);
            timePicker.setHourMaxValue(23);
            timePicker.setHourMinValue(0);
            hour = 0;
          }
          dateChanged = true;
          timeChanged = false;
        } else {
          // Back on the starting day, hours before initialHour are blocked again and the hour
          // snaps to initialHour.
          if (timePicker != null) {
            timePicker.setHourMaxValue(23);
            timePicker.setHourMinValue(initialHour);
            timePicker.setCurrentHour(initialHour);
            hour = initialHour;
          }
          dateChanged = false;
          timeChanged = true;
        }
        // Rebuilding the label also recomputes selectedTimeMillis.
        okView.setText(mContext.getString(R.string.popwindow_ok) + "(" + getSelectedTimeText() + ")");
      }
    });

    timePicker.setIs24HourView(true);
    timePicker.setPickerWidth(50);
    timePicker.setMinusValues(minuteValues);
    // hour still equals initialHour here, so hours earlier than the current one can't be picked at
    // first.
    timePicker.setHourMinValue(hour);
    timePicker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);//限制可以编辑
    timePicker.setOnTimeChangedListener(new CustomTimePicker.OnTimeChangedListener() {
      @Override
      public void onTimeChanged(TimePicker view, int hourOfDay, int minOfDay) {
        hour = hourOfDay;
        minute = minuteValues[minOfDay];
        if (dateChanged) {
          timeChanged = false;
        } else {
          timeChanged = true;
        }
        okView.setText(mContext.getString(R.string.popwindow_ok) + "(" + getSelectedTimeText() + ")");
      }
    });

    findViewById(R.id.blank).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        DateTimePickerDialog.this.dismiss();
      }
    });

    okView.setOnClickListener(this);
    detailView.setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.picker_detail) {
      toggleTips();
    } else if (id == R.id.picker_ok) {
      // With no listener set, the click only dismisses the dialog and skips the range checks.
      if (mListener != null) {
        // Called before the checks so that selectedTimeMillis matches the pickers' current state.
        String timeString = getSelectedTimeText();
        long maxTime = getMaxTimeMillis();
        long current = System.currentTimeMillis();
        // A past time, including a failed parse that yields 0, shows a toast and returns, so the
        // dialog stays open for another pick.
        if (current > selectedTimeMillis) {
          ToastUtils.showToast(mContext, ApplicationDelegate.getApplication().getString(R.string.other_time_not_vaild), Toast.LENGTH_SHORT);
          return;
        } else if (selectedTimeMillis > maxTime) {
          ToastUtils.showToast(mContext, ApplicationDelegate.getApplication().getString(R.string.other_time_not_vaild), Toast.LENGTH_SHORT);
          return;
        }
        mListener.onTimeSelected(timeString, selectedTimeMillis);
      }
      dismiss();
    }
  }

  @Override
  public void onDismiss(DialogInterface dialogInterface) {

  }

  @Override
  public void onShow(DialogInterface dialogInterface) {

  }

  /**
   * requestWindowFeature has to run before setContentView, which onCreate calls, so it is done
   * here before the dialog is shown.
   */
  public static DateTimePickerDialog getInstance(Context context) {
    DateTimePickerDialog instance = new DateTimePickerDialog(context);
    instance.setCanceledOnTouchOutside(true);
    instance.setCancelable(true);
    instance.requestWindowFeature(Window.FEATURE_NO_TITLE);
    instance.setOnDismissListener(instance);
    instance.setOnShowListener(instance);
    return instance;
  }

  /**
   * Uses the same pattern that parseDateTime reads, so its output parses back to the same minute.
   */
  public static String formatDateTime(long milliseconds) {
    SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
    return format1.format(new Date(milliseconds));
  }

  public static String formatDisplayTime(String timeString) {
    long timestamp = parseDateTime(timeString);
    // The area must be non-null, because a switch on a null String throws NullPointerException.
    String accountArea = AccountManager.getInst().getAccountInfo().getArea();
    String patternString;
    // Any area not listed falls to "MM-dd HH:mm". A_US uses a 12-hour clock whose AM/PM marker
    // comes from the default locale.
    switch (accountArea) {
      case "A_BR":
      case "A_AR":
      case "A_IN":
      case "A_ID":
        patternString = "dd/MM HH:mm";
        break;
      case "A_US":
        patternString = "MM/dd hh:mm a";
        break;
      case "A_CN":
      case "A_JP":
        patternString = "MM/dd HH:mm";
        break;
      default:
        patternString = "MM-dd HH:mm";
        break;
    }
    SimpleDateFormat format1 = new SimpleDateFormat(patternString, Locale.getDefault());
    return format1.format(timestamp);
  }

  public static long parseDateTime(String timeString) {
    long timestamp = 0;
    try {
      // SimpleDateFormat ignores field widths when parsing numbers, so this accepts the unpadded
      // text from getSelectedTimeText, such as a one-digit month or hour.
      timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).parse(timeString).getTime();
    } catch (Throwable e) {
      // unparsable input yields 0
    }
    return timestamp;
  }

  public final long getMaxTimeMillis() {
    // Adds 7 to the day of year on a lenient Calendar. This keeps the current time of day, and a
    // sum past the year's end rolls into the next year, e.g. day 362 + 7 = 369.
    Calendar calendar = Calendar.getInstance();
    int current = calendar.get(Calendar.DAY_OF_YEAR);
    int maxDay = current + 7;
    calendar.set(Calendar.DAY_OF_YEAR, maxDay);
    return calendar.getTime().getTime();
  }

  public final String getSelectedTimeText() {
    // Fields are unpadded, and month is shifted out of its zero-based form, e.g. Calendar month 2
    // becomes "3".
    String time = year + "-" + (month + 1) + "-" + day + " " + hour + ":" + minute;
    String formatted = formatDisplayTime(time);
    selectedTimeMillis = parseDateTime(time);
    return formatted;
  }

  public final void toggleTips() {
    // tipsVisible starts false, so the first tap shows the tip and its arrow together.
    if (tipsVisible) {
      tipsVisible = false;
      tipsView.setVisibility(View.GONE);
      tipsArrow.setVisibility(View.GONE);
    } else {
      tipsVisible = true;
      tipsView.setVisibility(View.VISIBLE);
      tipsArrow.setVisibility(View.VISIBLE);
    }
  }
}
