/*
 * Shows a date-picker dialog and reports the chosen date to a DateSelectListener as a "yyyy-MM-dd"
 * string. The picker dialog is built in the constructor and shown with showPicker or
 * hideCloseAndShow. Year, month and day are kept in fields that the picker's change listener
 * overwrites. When confirmation is enabled and the user presses OK without changing the date, a
 * second dialog shows the formatted date in a highlighted colour. The date is reported only after
 * "yes" in that dialog. Cancelling the picker calls onCancelled, while dismissing it through the
 * close button reports nothing.
 */
package com.torrovex.video.chat.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.TextView;

import com.app.livesdk.R;

import app.device.DeviceUtils;
import app.dialog.ManagedDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MyDatePickDialog implements DialogInterface.OnCancelListener {
    private View closeButton;
    private DatePicker datePicker;
    private int day;
    private DateSelectListener selectListener;
    private TextView noButton;
    /**
     * Zero-based, as Calendar and DatePicker expect; the constructor subtracts one and
     * getSelectedDate adds it back.
     */
    private int month;
    private TextView yesButton;
    /**
     * When false, OK reports the date at once even if the user never moved the picker.
     */
    private boolean confirmEnabled = true;
    private TextView titleView;
    private Context context;
    private Dialog pickerDialog;
    /**
     * Set by the picker's change listener and never reset, so after any change OK skips the
     * confirm dialog.
     */
    private boolean dateChanged;
    private Dialog confirmDialog;
    private int year;

    public interface DateSelectListener {
        void onDateSelected(String str);

        void onCancelled();
    }

    /**
     * month0 is one-based (1 = January), unlike the month field; the picker dialog is created
     * here, so the views exist before showPicker or hideCloseAndShow is called.
     */
    public MyDatePickDialog(Context c, int year0, int month0, int day0, boolean enable) {
        // The raw context is used only when both DeviceUtils checks are true; otherwise inflation
        // uses the Holo light dialog theme, which also decides which dimension showPicker uses for
        // the height.
        if (DeviceUtils.isHtc() && DeviceUtils.isLollipopMr1Device()) {
            this.context = c;
        } else {
            this.context = new ContextThemeWrapper(c, android.R.style.Theme_Holo_Light_Dialog);
        }
        this.year = year0;
        this.month = month0 - 1;
        this.day = day0;
        this.confirmEnabled = enable;
        createPickerDialog();
    }

    /**
     * Zero-pads month and day to two digits but not the year; for example year 1995, month field 2
     * and day 7 give "1995-03-07".
     */
    public String getSelectedDate() {
        String m;
        String d;
        if (this.month + 1 < 10) {
            m = "0" + String.valueOf(this.month + 1);
        } else {
            m = String.valueOf(this.month + 1);
        }
        if (this.day < 10) {
            d = "0" + this.day;
        } else {
            d = String.valueOf(this.day);
        }
        return this.year + "-" + m + "-" + d;
    }

    /**
     * Builds the confirm dialog from scratch on each call, and showConfirmDialog calls it only
     * while confirmDialog is null; "no" closes just this dialog and leaves the picker open.
     */
    private void createConfirmDialog() {
        View v = LayoutInflater.from(this.context).inflate(R.layout.layout_birthday_confirm, null);
        this.confirmDialog = new ManagedDialog(this.context);
        // The no-title feature must be requested before setContentView.
        this.confirmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.confirmDialog.setContentView(v);
        this.confirmDialog.setCanceledOnTouchOutside(false);
        this.titleView = (TextView) v.findViewById(R.id.title);
        this.noButton = (TextView) v.findViewById(R.id.btn_no);
        this.yesButton = (TextView) v.findViewById(R.id.btn_yes);
        this.noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (MyDatePickDialog.this.confirmDialog != null) {
                    MyDatePickDialog.this.confirmDialog.dismiss();
                }
            }
        });
        // Both dialogs are dismissed before the listener runs, so the listener sees no dialog of
        // this class on screen.
        this.yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (MyDatePickDialog.this.confirmDialog != null) {
                    MyDatePickDialog.this.confirmDialog.dismiss();
                }
                if (MyDatePickDialog.this.pickerDialog != null) {
                    MyDatePickDialog.this.pickerDialog.dismiss();
                }
                if (MyDatePickDialog.this.selectListener != null) {
                    MyDatePickDialog.this.selectListener.onDateSelected(
                            MyDatePickDialog.this.getSelectedDate());
                }
            }
        });
        // Clearing the field lets the next showConfirmDialog build and show a fresh dialog;
        // without it, the null check there would block every later confirmation.
        this.confirmDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public final void onDismiss(DialogInterface dialog) {
                MyDatePickDialog.this.confirmDialog = null;
            }
        });
    }

    /**
     * Touching outside does not close the picker; the back key cancels it, which runs onCancel,
     * and any dismissal clears pickerDialog.
     */
    private void createPickerDialog() {
        View v = LayoutInflater.from(this.context).inflate(R.layout.layout_my_date_picker, null);
        this.pickerDialog = new ManagedDialog(this.context);
        this.pickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.pickerDialog.setContentView(v);
        this.pickerDialog.setCanceledOnTouchOutside(false);
        this.pickerDialog.setOnCancelListener(this);
        this.pickerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public final void onDismiss(DialogInterface dialog) {
                MyDatePickDialog.this.pickerDialog = null;
            }
        });
        this.datePicker = (DatePicker) v.findViewById(R.id.date_picker);
        try {
            Calendar startC = Calendar.getInstance();
            // Calendar months are zero-based, so this lower bound is 1 February 1900 at 23:00
            // local time.
            startC.set(1900, 1, 1, 23, 0, 0);
            this.datePicker.setMinDate(startC.getTimeInMillis());
            // The upper bound is the current moment, so no future date can be picked.
            this.datePicker.setMaxDate(System.currentTimeMillis());
            // Each scroll writes the picked values straight into the fields that getSelectedDate
            // and showConfirmDialog read.
            this.datePicker.init(this.year, this.month, this.day, new DatePicker.OnDateChangedListener() {
                @Override
                public final void onDateChanged(DatePicker view, int i, int i2, int i3) {
                    MyDatePickDialog.this.year = i;
                    MyDatePickDialog.this.month = i2;
                    MyDatePickDialog.this.day = i3;
                    dateChanged = true;
                }
            });
        } catch (Exception e) {
            // Any failure in the bounds or init is only logged; the close and OK buttons below are
            // still wired, and the fields keep the constructor values.
            e.printStackTrace();
        }
        this.closeButton = v.findViewById(R.id.close);
        this.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // dismiss, unlike cancel, does not fire onCancel, so closing this way sends the
                // listener nothing.
                MyDatePickDialog.this.pickerDialog.dismiss();
            }
        });
        v.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // An untouched date has to be confirmed first when confirmation is enabled
                if (dateChanged || !confirmEnabled) {
                    MyDatePickDialog.this.pickerDialog.dismiss();
                    if (MyDatePickDialog.this.selectListener != null) {
                        MyDatePickDialog.this.selectListener.onDateSelected(
                                MyDatePickDialog.this.getSelectedDate());
                        return;
                    }
                    return;
                }
                // The picker stays open behind the confirm dialog until "yes" dismisses both.
                MyDatePickDialog.this.showConfirmDialog();
            }
        });
    }

    /**
     * Reached only when the picker is cancelled (for example by the back key); the listener may be
     * null, so it is checked first.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        if (this.selectListener != null) {
            this.selectListener.onCancelled();
        }
    }

    public void setSelectListener(DateSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * Needs pickerDialog non-null, which holds until the picker is first dismissed; window size is
     * set after show because the window attributes are applied to the shown window.
     */
    public void showPicker() {
        if (!this.pickerDialog.isShowing()) {
            this.pickerDialog.show();
            Window w = this.pickerDialog.getWindow();
            // An empty BitmapDrawable replaces the default window background so the inflated
            // layout supplies the visible frame.
            w.setBackgroundDrawable(new BitmapDrawable());
            WindowManager.LayoutParams params = w.getAttributes();
            // The same DeviceUtils checks as the constructor choose between the two height
            // dimensions; the width dimension is shared.
            if (DeviceUtils.isHtc() && DeviceUtils.isLollipopMr1Device()) {
                params.height = (int) this.context.getResources().getDimension(
                        R.dimen.date_picker_height_for_htc);
            } else {
                params.height = (int) this.context.getResources().getDimension(
                        R.dimen.birthday_dialog_height);
            }
            params.width = (int) this.context.getResources().getDimension(
                    R.dimen.birthday_dialog_width);
            w.setGravity(Gravity.CENTER);
            w.setAttributes(params);
        }
    }

    private void showConfirmDialog() {
        if (this.confirmDialog == null) {
            createConfirmDialog();
            // Date takes the year as an offset from 1900 and a zero-based month, so year 1995,
            // month 2 and day 7 format as "Mar 07,1995" in the default locale.
            String strDate = new SimpleDateFormat("MMM dd,yyyy").format(
                    new Date(this.year - 1900, this.month, this.day));
            String tip = this.context.getString(R.string.birthday_confirm, new Object[] {strDate});
            SpannableString ss = new SpannableString(tip);
            // The span colours exactly the inserted date inside the localized sentence, from its
            // first index through index plus its length.
            int index = tip.indexOf(strDate);
            ss.setSpan(new ForegroundColorSpan(this.context.getResources().getColor(
                    R.color.color_theme1_ff)), index, strDate.length() + index, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            this.titleView.setText(ss);
            Window w = this.confirmDialog.getWindow();
            w.setBackgroundDrawable(new BitmapDrawable());
            WindowManager.LayoutParams params = w.getAttributes();
            params.height = (int) this.context.getResources().getDimension(R.dimen.confirm_height);
            params.width = (int) this.context.getResources().getDimension(
                    R.dimen.birthday_dialog_width);
            w.setGravity(Gravity.CENTER);
            w.setAttributes(params);
            this.confirmDialog.show();
        }
    }

    /**
     * Removes the close button before showing, so the user can leave only by OK or by cancelling.
     */
    public void hideCloseAndShow() {
        this.closeButton.setVisibility(View.GONE);
        showPicker();
    }
}
