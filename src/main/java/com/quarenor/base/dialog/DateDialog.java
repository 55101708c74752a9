/*
 * Shows a spinner-style date picker and hands the picked date to the listener as a positive
 * action. The start date comes from an optional argument holding a time in seconds; without it,
 * the picker opens 35 years before today. Dates after the moment the dialog is created cannot be
 * picked.
 */
package com.quarenor.base.dialog;

import android.app.Dialog;
import android.os.Bundle;

import com.quarenor.R;
import com.quarenor.base.dialog.spinnerdatepicker.DatePicker;
import com.quarenor.base.dialog.spinnerdatepicker.DatePickerDialog;
import com.quarenor.base.dialog.spinnerdatepicker.SpinnerDatePickerDialogBuilder;

import java.util.Calendar;

public class DateDialog extends NormalDialog implements com.quarenor.base.dialog.spinnerdatepicker.DatePickerDialog.OnDateSetListener {

    public static final String ARGUMENT_INITIAL_DATE = "argument_initial_date";

    protected Calendar mSelectedDate;
    private Calendar mMaxdate;

    public DateDialog() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mMaxdate = Calendar.getInstance();

        mSelectedDate = Calendar.getInstance();
        int year;
        // getArguments() must be non-null here; the DialogFactory methods always set a Bundle.
        if (getArguments().containsKey(ARGUMENT_INITIAL_DATE)) {
            // The argument is in seconds and Calendar needs milliseconds, so a value of 1000
            // becomes 1000000 ms.
            mSelectedDate.setTimeInMillis(getArguments().getLong(ARGUMENT_INITIAL_DATE) * 1000);
            year = mSelectedDate.get(Calendar.YEAR);
        } else {
            // Only the year is moved back. The month and day stay today's, so the default is the
            // same calendar day 35 years earlier.
            year = mSelectedDate.get(Calendar.YEAR) - 35;
        }

        // Calendar.MONTH is zero-based, which matches the monthOfYear the builder takes.
        int month = mSelectedDate.get(Calendar.MONTH);
        int day = mSelectedDate.get(Calendar.DAY_OF_MONTH);

        com.quarenor.base.dialog.spinnerdatepicker.DatePickerDialog spinnerDatePickerDialog = new SpinnerDatePickerDialogBuilder()
                .context(getContext())
                .callback(this)
                .spinnerTheme(R.style.AppTheme)
                .year(year)
                .monthOfYear(month)
                .dayOfMonth(day)
                .setMaxDate(mMaxdate.getTimeInMillis())
                .setMaxDate(mMaxdate.getTimeInMillis()).build();

        return spinnerDatePickerDialog;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // The same Calendar is updated in place, so its time-of-day fields are kept from
        // onCreateDialog. The listener receives this Calendar as the action item.
        mSelectedDate.set(year, monthOfYear, dayOfMonth);
        onPositiveAction(mSelectedDate);
    }

}
