/*
 * Shows a date picker that starts at a given date, with an optional maximum date, and posts the
 * picked Calendar on the dialog bus. newInstance fills the two fields and onCreateDialog builds
 * the picker. onDateSet writes the picked day into mSelectedDate and then triggers the positive
 * listener, whose action posts that same Calendar.
 */
package com.quarenor.ui.dialog;

import android.annotation.TargetApi;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;

import com.quarenor.model.busevents.DialogEvent;
import com.quarenor.system.event.Bus;

import java.lang.reflect.Field;
import java.util.Calendar;

/**
 * Date selection dialogue
 */
public class SelectDateDialog extends AbstractDialogFragment implements DatePickerDialog.OnDateSetListener {

  /**
   * Changed in place by the picker callbacks. It is never null after newInstance, which falls back
   * to the current time.
   */
  protected Calendar mSelectedDate;
  /**
   * An optional upper limit. Null leaves the picker unbounded.
   */
  protected Calendar mMaxdate;

  public static SelectDateDialog newInstance(Calendar selected, Calendar maxdate) {
    SelectDateDialog dialog = new SelectDateDialog();
    dialog.mMaxdate = maxdate;
    if (selected != null) {
      dialog.mSelectedDate = selected;
    } else {
      dialog.mSelectedDate = Calendar.getInstance();
    }
    return dialog;
  }

  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    // Both Calendar and the picker count months from zero, so the values pass straight through.
    // For example, March is 2 in both.
    DatePickerDialog dialog = new DatePickerDialog(getActivity(), this, mSelectedDate.get(Calendar.YEAR), mSelectedDate.get(Calendar.MONTH), mSelectedDate.get(
        Calendar.DAY_OF_MONTH));
    // On newer platforms the picker enforces the limit itself. On older ones, or when there is no
    // limit, the reflection branch runs.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && mMaxdate != null) {
      dialog.getDatePicker().setMaxDate(mMaxdate.getTimeInMillis());
    } else {
      // Reach the picker through reflection and clamp changes to the max date
      try {
        // Reads the private picker field of the dialog by name. Any exception in this block is
        // caught, and the dialog is returned without the clamp.
        Field field = dialog.getClass().getDeclaredField("mDatePicker");
        field.setAccessible(true);
        DatePicker pickerObject = (DatePicker) field.get(dialog);
        pickerObject.init(mSelectedDate.get(Calendar.YEAR), mSelectedDate.get(Calendar.MONTH), mSelectedDate.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {

          @Override
          public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            mSelectedDate.set(year, monthOfYear, dayOfMonth);
            // For example, with a max of 15 June 2000, scrolling to 1 July 2000 sets the picker
            // back to 15 June.
            if (mMaxdate != null && mMaxdate.before(mSelectedDate)) {
              view.init(mMaxdate.get(Calendar.YEAR), mMaxdate.get(Calendar.MONTH), mMaxdate.get(Calendar.DAY_OF_MONTH), this);
            }
          }
        });
      } catch (Exception ex) {
      }
    }
    return dialog;
  }

  @Override
  public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
    mSelectedDate.set(year, monthOfYear, dayOfMonth);
    // The current dialog is passed through to the listener. Index 0 is not used by positiveAction
    // here.
    getPositiveClickListener().onClick(getDialog(), 0);
  }

  @Override
  public void itemClickAction(AdapterView<?> parent, View view, int position, long id) {

  }

  @Override
  public void negativeAction(DialogInterface dialog, int id) {
    Bus.DIALOG.post(new DialogEvent(SelectDateDialog.class, DialogEvent.Action.NEGATIVE, requestid));
  }

  @Override
  public void positiveAction(DialogInterface dialog, int id) {
    // Sends the Calendar object itself, holding the date last written by the picker callbacks.
    Bus.DIALOG.post(new DialogEvent(SelectDateDialog.class, DialogEvent.Action.POSITIVE, requestid, mSelectedDate));
  }

  @Override
  public void neutralAction(DialogInterface dialog, int id) {}

}
