/*
 * Shows a birthday date picker in a dialog and reports the chosen date as a yyyy-MM-dd string
 * through DatePickerListener. The constructor stores the starting date and builds the picker
 * dialog, and show sizes and displays it. Pressing OK after the date was changed saves at once.
 * Pressing OK with the date unchanged opens a second dialog that shows the date highlighted and
 * saves only on Yes. mYear, mMonth and mDay are the shared state: the picker callback writes them
 * and both save paths read them.
 */
package com.torrovex.lvvideo.chat.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.TextView;

import com.app.common.device.DeviceUtils;
import com.app.livesdk.R;
import com.live.security.util.MemoryDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MyDatePickDialog implements Dialog.OnCancelListener {

    /**
     * onDatePickerCancel fires when the picker dialog is canceled; onSaveBirthday receives the
     * date from getBirthdayString.
     */
    public interface DatePickerListener {
        void onDatePickerCancel();
        void onSaveBirthday(String date);
    }

    public Context mContext;
    public Dialog mDialog;
    public DatePicker mDatePicker;
    public View mClose;

    public Dialog confirmDialog;
    public TextView mConfirmTitle;
    public TextView mConfirmNo;
    public TextView mConfirmYes;

    public int mYear;
    /**
     * Zero-based, as DatePicker reports it; getBirthdayString and the constructor convert to and
     * from one-based months.
     */
    public int mMonth;
    public int mDay;
    public DatePickerListener mListener;
    /**
     * Set by the first date-change callback; it decides whether OK saves directly or asks for
     * confirmation.
     */
    public boolean hasChanged;

    public MyDatePickDialog(Context context) {
        // The default start date is January 1, 1990, since the month argument is one-based.
        this(context, 1990, 1, 1);
    }

    public MyDatePickDialog(Context context, int year, int month, int day) {
        // On HTC devices with Android 5.1 the caller's context is used unthemed; elsewhere it is
        // wrapped in the Holo Light dialog theme, and show also picks a separate height for the
        // same device check.
        if (DeviceUtils.isHtc() && DeviceUtils.isAndroid51()) {
            mContext = context;
        } else {
            mContext = new ContextThemeWrapper(context, android.R.style.Theme_Holo_Light_Dialog);
        }
        mYear = year;
        // Converts the one-based month to the zero-based form the picker needs, e.g. month 1
        // becomes 0 for January.
        mMonth = month - 1;
        mDay = day;
        initDialog();
    }

    /**
     * Registered on mDialog in initDialog; it fires only on cancel, not when the close button, OK
     * or Yes call dismiss.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        if (mListener != null) {
            mListener.onDatePickerCancel();
        }
    }

    public void setDatePickerListener(DatePickerListener listener) {
        mListener = listener;
    }

    /**
     * Builds a new confirm dialog each time it is shown. No closes only this dialog, leaving the
     * picker open; Yes closes both dialogs, then saves.
     */
    private void initConfirmDialog() {
        View confirmView = LayoutInflater.from(mContext).inflate(R.layout.layout_birthday_confirm, null);
        confirmDialog = new MemoryDialog(mContext);
        confirmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        confirmDialog.setContentView(confirmView);
        confirmDialog.setCanceledOnTouchOutside(false);
        mConfirmTitle = (TextView) confirmView.findViewById(R.id.title);
        mConfirmNo = (TextView) confirmView.findViewById(R.id.btn_no);
        mConfirmYes = (TextView) confirmView.findViewById(R.id.btn_yes);
        mConfirmNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmDialog != null) {
                    confirmDialog.dismiss();
                }
            }
        });

        mConfirmYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmDialog != null) {
                    confirmDialog.dismiss();
                }
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                if (mListener != null) {
                    String birthday = getBirthdayString();
                    mListener.onSaveBirthday(birthday);
                }
            }
        });

        confirmDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // allow the confirm dialog to be created again next time
                confirmDialog = null;
            }
        });
    }

    private void initDialog() {
        View datePickerView = LayoutInflater.from(mContext).inflate(R.layout.layout_my_date_picker, null);
        mDialog = new MemoryDialog(mContext);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        mDialog.setContentView(datePickerView);
        mDialog.setCanceledOnTouchOutside(false);
        // Canceling the picker routes to onCancel above, which tells the listener.
        mDialog.setOnCancelListener(this);
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        mDatePicker = (DatePicker) datePickerView.findViewById(R.id.date_picker);
        try {
            // Caps the picker at the current time so a future birthday cannot be selected; if
            // setup throws, the error is printed and the dialog is still built.
            mDatePicker.setMaxDate(System.currentTimeMillis());
            mDatePicker.init(mYear, mMonth, mDay,
                    new DatePicker.OnDateChangedListener() {
                        @Override
                        public void onDateChanged(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                            // Keeps the picked date in the fields so both save paths read the
                            // latest choice.
                            hasChanged = true;
                            mYear = year;
                            mMonth = monthOfYear;
                            mDay = dayOfMonth;
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

        //close dialog
        mClose = datePickerView.findViewById(R.id.close);
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses without notifying the listener, so neither onSaveBirthday nor
                // onDatePickerCancel runs.
                mDialog.dismiss();
            }
        });

        //show confirm
        datePickerView.findViewById(R.id.btn_ok).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An untouched picker still holds the start date, so the user is asked to
                        // confirm it before it is saved.
                        if (!hasChanged) {
                            showConfirmDialog();
                        } else {
                            mDialog.dismiss();
                            if (mListener != null) {
                                mListener.onSaveBirthday(getBirthdayString());
                            }
                        }
                    }
                });
    }

    /**
     * open confirm dialog to confirm date picked
     */
    private void showConfirmDialog() {
        Log.d("dlg_tag", "MyDatePickDialog :: showConfirmDialog() params: ");
        // A non-null confirmDialog means one is already open, because its dismiss listener resets
        // the field; this stops repeated OK taps from stacking dialogs.
        if (confirmDialog != null) {
            return;
        }
        initConfirmDialog();
        SimpleDateFormat format = new SimpleDateFormat("MMM dd,yyyy");
        // The Date constructor takes the year minus 1900 and a zero-based month, e.g. 1990, 0, 1
        // formats as "Jan 01,1990" in an English locale.
        String date = format.format(new Date(mYear - 1900, mMonth, mDay));
        String allText = mContext.getString(R.string.birthday_confirm, date);
        SpannableString spn = new SpannableString(allText);
        // Finds where the formatted date sits inside the localized sentence so that only the date
        // gets the color span; firstSpanEnd - date.length() equals firstSpanStart.
        int firstSpanStart = allText.indexOf(date);
        int firstSpanEnd = firstSpanStart + date.length();
        ForegroundColorSpan blueColorSpan = new ForegroundColorSpan(Color.argb(0xff, 0xff, 0x42, 0xff));
        spn.setSpan(blueColorSpan, firstSpanEnd - date.length(), firstSpanEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mConfirmTitle.setText(spn);

        Window window = confirmDialog.getWindow();
        // Window background and size are set before show, using the confirm height and the same
        // width as the picker dialog.
        window.setBackgroundDrawable(new BitmapDrawable());
        WindowManager.LayoutParams params = window.getAttributes();
        int height = (int) mContext.getResources().getDimension(R.dimen.confirm_height);
        int width = (int) mContext.getResources().getDimension(R.dimen.birthday_dialog_width);
        params.height = height;
        params.width = width;
        window.setGravity(Gravity.CENTER);
        window.setAttributes(params);
        confirmDialog.show();
    }

    /**
     * Pads month and day to two digits but not the year, e.g. mYear 1990, mMonth 0, mDay 5 gives
     * "1990-01-05".
     */
    public String getBirthdayString() {
        String month;
        String day;
        String year;
        if (mMonth + 1 < 10) {
            month = "0" + String.valueOf(mMonth + 1);
        } else {
            month = String.valueOf(mMonth + 1);
        }
        if (mDay < 10) {
            day = "0" + String.valueOf(mDay);
        } else {
            day = String.valueOf(mDay);
        }
        year = String.valueOf(mYear);
        return year + "-" + month + "-" + day;
    }

    public void show() {
        // A second call while the dialog is visible does nothing.
        if (mDialog.isShowing()) {
            return;
        }
        mDialog.show();
        // Window attributes are applied after show, with the size taken from dimension resources
        // and the dialog centered.
        Window window = mDialog.getWindow();
        window.setBackgroundDrawable(new BitmapDrawable());
        WindowManager.LayoutParams params = window.getAttributes();
        int height;
        if (DeviceUtils.isHtc() && DeviceUtils.isAndroid51()) {// htc device LOLLIPOP_MR1
            height = (int) mContext.getResources().getDimension(
                    R.dimen.date_picker_height_for_htc);
        } else {
            height = (int) mContext.getResources().getDimension(
                    R.dimen.birthday_dialog_height);
        }
        int width = (int) mContext.getResources().getDimension(R.dimen.birthday_dialog_width);
        params.height = height;
        params.width = width;
        window.setGravity(Gravity.CENTER);
        window.setAttributes(params);
    }

    public void showWithoutCloseBtn() {
        // The close view is hidden before showing, leaving OK as the on-screen way to leave the
        // dialog.
        mClose.setVisibility(View.GONE);
        this.show();
    }
}
