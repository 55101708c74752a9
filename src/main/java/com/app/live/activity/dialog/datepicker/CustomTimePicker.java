/*
 * A TimePicker that finds its inner hour, minute and AM/PM NumberPickers through platform resource
 * ids, so callers can set the lowest hour, replace the minute column with fixed labels and style
 * all columns together. The lookup needs all three ids, and every method that touches a picker
 * checks it for null first.
 */
package com.app.live.activity.dialog.datepicker;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import app.ui.picker.NumberPickerStyler;

import java.util.ArrayList;
import java.util.List;

public class CustomTimePicker extends TimePicker {

    public NumberPicker hourPicker;
    public NumberPicker minutePicker;

    /**
     * Hour, minute and AM/PM pickers; empty when any of the three ids is missing.
     */
    public List<NumberPicker> pickers;

    public CustomTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        getAllNumberPicker();
    }

    public CustomTimePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getAllNumberPicker();
    }

    private void getAllNumberPicker() {
        pickers = new ArrayList<NumberPicker>();
        Resources system = Resources.getSystem();
        int hour = system.getIdentifier("hour", "id", "android");
        int minute = system.getIdentifier("minute", "id", "android");
        int ampm = system.getIdentifier("amPm", "id", "android");
        if (ampm != 0 && minute != 0 && hour != 0) {
            hourPicker = (NumberPicker) findViewById(hour);
            minutePicker = (NumberPicker) findViewById(minute);
            NumberPicker ampmPicker = (NumberPicker) findViewById(ampm);
            pickers.add(hourPicker);
            pickers.add(minutePicker);
            pickers.add(ampmPicker);
        }
    }

    /**
     * Sets the lowest hour offered; NumberPicker raises a current value below the new minimum up
     * to it.
     */
    public void setHourMinValue(int minValue){
        if (null != hourPicker){
            hourPicker.setMinValue(minValue);
        }
    }

    /**
     * Turns the minute column into an index over the given labels. The range becomes 0 to length
     * minus 1 before the labels are set, so the array exactly fits the range, and the selection
     * resets to the first label. With four labels, value 2 shows the third label, and the
     * time-change listener reports that index, not a clock minute.
     */
    public void setMinusValues(String[] minusValues){
        if (null != minutePicker){
            minutePicker.setMaxValue(minusValues.length - 1);
            minutePicker.setMinValue(0);
            minutePicker.setDisplayedValues(minusValues);
            minutePicker.setValue(0);
        }
    }

    public void setPickerDividerColor(int color) {
        for (NumberPicker picker : pickers) {
            if (picker != null) {
                NumberPickerStyler.setPickerDividerColor(picker, color);
            }
        }
    }

    public void setPickerDividerHeight(int height) {
        for (NumberPicker picker : pickers) {
            if (picker != null) {
                NumberPickerStyler.setPickerDividerHeight(picker, height);
            }
        }
    }

    public void setPickerTextColor(int color) {
        for (NumberPicker picker : pickers) {
            if (picker != null) {
                NumberPickerStyler.setPickerTextColor(getContext(), picker, color);
            }
        }
    }

    public void setPickerWidth(final int width) {
        for (NumberPicker picker : pickers) {
            if (picker != null) {
                NumberPickerStyler.setPickerWidth(picker, width);
            }
        }
    }
}
