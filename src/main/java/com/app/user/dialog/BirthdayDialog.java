/*
 * Lets the user set the current account's birthday and gender and save them. The constructor runs
 * initView, which inflates the layout, routes birthday and save taps to onClick and preselects the
 * gender from the session account. A birthday tap builds a fresh date picker, and its choice comes
 * back through onDateSelected. That method parses the date, displays it and enables save only for
 * a date UserUtils accepts, otherwise raising an age hint. Saving maps the selected gender to a
 * code, dismisses, and submits a cloned account through AttribEditHelper; the session account is
 * replaced only on result code 1.
 */
package com.app.user.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.app.livesdk.R;
import com.app.user.account.AccountInfo;
import com.app.user.login.view.ui.GenderSelectLayout;
import com.app.util.UserUtils;
import com.torrovex.video.chat.util.MyDatePickDialog;

import app.net.callback.ResultCallback;
import app.user.session.AttribEditHelper;
import app.user.session.UserSession;
import app.dialog.ManagedDialog;

/**
 * Birthday and gender dialog
 */
public class BirthdayDialog implements MyDatePickDialog.DateSelectListener, DialogInterface.OnCancelListener,
        DialogInterface.OnDismissListener, View.OnClickListener {

    public int clickedGender; // set to 1 once the user changed the gender
    public Context context;
    public CancelCallback cancelCallback;
    public Dialog dialog;
    public GenderSelectLayout genderLayout;
    public TextView birthdayText;
    public TextView saveButton;

    /**
     * Seed values for the date picker; they start as 1990-01-01 and fall back to that when a
     * picked date does not parse.
     */
    public int year = 1990;
    public int month = 1;
    public int day = 1;

    public MyDatePickDialog datePickDialog;

    /**
     * The picked date exactly as the picker returned it, kept even when parsing failed; null until
     * the first pick.
     */
    public String birthday;

    /**
     * Read from the session account in initView, then rewritten in saveBirthday as "1", "0" or
     * "-1" from the layout's selection.
     */
    public String gender;

    /**
     * Non-null while the age hint is open; showAgeHint checks it so a second hint is not stacked
     * on the first.
     */
    public Dialog ageHintDialog;

    public BirthdayDialog(Context context) {
        this.context = context;
        initView();
    }

    public GenderSelectLayout.OnGenderClickListener genderClickListener = new GenderSelectLayout.OnGenderClickListener() {
        @Override
        public void onGenderChanged() {
            clickedGender = 1;
        }
    };

    /**
     * Expects year-month-day text: "2001-5-9" gives year 2001, month 5, day 9. Text that does not
     * split into exactly three parts leaves the earlier values in place. A part that is not a
     * number lands in the catch, which resets all three fields to 1990-01-01.
     */
    @Override
    public void onDateSelected(String date) {
        try {
            String[] dates = date.split("-");
            if (dates.length == 3) {
                year = Integer.parseInt(dates[0]);
                month = Integer.parseInt(dates[1]);
                day = Integer.parseInt(dates[2]);
            }
        } catch (Exception e) {
            e.printStackTrace();
            year = 1990;
            month = 1;
            day = 1;
        }
        birthday = date;
        birthdayText.setTextColor(Color.rgb(0x33, 0x33, 0x33));
        birthdayText.setText(birthday);

        // The check runs on the parsed fields, not on the stored string, so a date that did not
        // split into three parts is judged on the previous values.
        if (!UserUtils.isBirthdayValid(year, month, day)) {
            showAgeHint();
            // Save starts disabled in initView and is enabled only from here, after a date passes
            // the check.
            saveButton.setEnabled(false);
        } else {
            saveButton.setEnabled(true);
        }
    }

    @Override
    public void onCancelled() {
    }

    /**
     * Called from onCancel only, so closing the dialog through save does not reach it.
     */
    public interface CancelCallback {
        void onCancelled();
    }

    public void setCancelCallback(BirthdayDialog.CancelCallback cancelCallback) {
        this.cancelCallback = cancelCallback;
    }

    /**
     * Built anew on each tap so the picker opens at the most recently parsed date.
     */
    public final void createDatePicker() {
        datePickDialog = new MyDatePickDialog(context, year, month, day, true);
        datePickDialog.setSelectListener(this);
    }

    /**
     * Every other method uses the views looked up here, so this must run first; the constructor
     * does that.
     */
    public final void initView() {
        dialog = new ManagedDialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_birthday, null);
        dialog.setContentView(view);

        // With outside touches ignored, the dialog closes only through save or through a
        // cancellation.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(this);
        dialog.setOnDismissListener(this);

        genderLayout = (GenderSelectLayout) view.findViewById(R.id.layout_select_gender);
        genderLayout.setOnGenderClickListener(genderClickListener);

        birthdayText = (TextView) view.findViewById(R.id.edit_birthday);
        saveButton = (TextView) view.findViewById(R.id.txt_save);

        birthdayText.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        saveButton.setEnabled(false);

        // Assumes a current account exists; any gender other than "1" or "0", null included, is
        // shown as SECRET.
        AccountInfo account = UserSession.getInstance().getCurrentAccount();
        gender = account.gender;
        if ("1".equals(gender)) {
            genderLayout.setGender(GenderSelectLayout.GENDER.MALE);
        } else if ("0".equals(gender)) {
            genderLayout.setGender(GenderSelectLayout.GENDER.FEMALE);
        } else {
            genderLayout.setGender(GenderSelectLayout.GENDER.SECRET);
        }
    }

    public final void saveBirthday() {

        if (genderLayout.getGender() == GenderSelectLayout.GENDER.MALE) {
            gender = "1";
        } else if (genderLayout.getGender() == GenderSelectLayout.GENDER.FEMALE) {
            gender = "0";
        } else {
            gender = "-1";
        }

        // The dialog closes before the request is sent, so the request's outcome is not reflected
        // in it.
        dialog.dismiss();

        // The session account is replaced with this edited clone only once the callback reports
        // result code 1.
        final AccountInfo account = UserSession.getInstance().getCurrentAccount().clone();
        // birthday is null if no date was picked, but save can only be enabled by a pick that
        // passed validation.
        account.birthday = birthday;
        account.gender = gender;
        AttribEditHelper.modifyText(account, null, new ResultCallback() {
            @Override
            public void onResult(int resultCode, Object data) {
                if (resultCode == 1) {
                    UserSession.getInstance().updateAccount(account);
                }
            }
        });
    }

    public void show() {
        dialog.show();
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setBackgroundDrawable(new BitmapDrawable());

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        // Dimensions come back as floats in pixels and are truncated to whole pixels; the window
        // is sized after show() has been called.
        int height = (int) (context.getResources().getDimension(R.dimen.birthday_dialog_height));
        int width = (int) (context.getResources().getDimension(R.dimen.birthday_dialog_width));
        lp.height = height;
        lp.width = width;
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(lp);
    }

    public final void showAgeHint() {
        if (ageHintDialog != null) {
            return;
        }
        ageHintDialog = DialogSdkUtil.getAgeHintDialog(context);
        // Clearing the field on dismiss lets a later invalid date show the hint again.
        ageHintDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                ageHintDialog = null;
            }
        });
        ageHintDialog.setCanceledOnTouchOutside(false);
        ageHintDialog.show();
    }

    public final void showDatePicker() {
        createDatePicker();
        datePickDialog.hideCloseAndShow();
    }

    /**
     * Only cancellation is forwarded; with no callback registered nothing happens.
     */
    @Override
    public void onCancel(DialogInterface dialogInterface) {
        if (cancelCallback != null) {
            cancelCallback.onCancelled();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.edit_birthday) {
            showDatePicker();
        } else if (id == R.id.txt_save) {
            saveBirthday();
        }
    }

}
