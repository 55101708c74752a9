// Stand-in for the spinner date picker library (not served): a dialog holding the date picker;
// its positive button reports the picked date to the listener.
package com.quarenor.base.dialog.spinnerdatepicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DatePickerDialog extends AlertDialog {

    public interface OnDateSetListener {
        void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth);
    }

    private final DatePicker datePicker;

    DatePickerDialog(Context context, int theme, final OnDateSetListener callback, int year,
            int monthOfYear, int dayOfMonth, long maxDate) {
        super(context, theme);
        datePicker = new DatePicker(context);
        if (maxDate != 0) datePicker.setMaxDate(maxDate);
        datePicker.init(year, monthOfYear, dayOfMonth);
        setView(datePicker);
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), (DialogInterface dialog, int which) -> {
            if (callback != null) {
                callback.onDateSet(datePicker, datePicker.getYear(), datePicker.getMonth(),
                        datePicker.getDayOfMonth());
            }
        });
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (DialogInterface dialog, int which) -> cancel());
    }

    public DatePicker getDatePicker() {
        return datePicker;
    }
}
