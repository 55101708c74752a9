/*
 * A DatePicker that finds its inner year, month and day NumberPickers through the platform's
 * resource ids, hides the year column, and lets callers style every found column at once. The
 * lookup runs once from each constructor; the styling setters loop over the collected list and
 * skip null entries.
 */
package com.app.live.activity.dialog.datepicker;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.DatePicker;
import android.widget.NumberPicker;

import app.ui.picker.NumberPickerStyler;

import java.util.ArrayList;
import java.util.List;

public class CustomDatePicker extends DatePicker {

    public NumberPicker yearPicker;

    /**
     * Year, month and day pickers in that order; stays empty if any of the three system ids cannot
     * be resolved, which makes every styling setter do nothing.
     */
    public List<NumberPicker> pickers;

    public CustomDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupPickers(context);
    }

    public CustomDatePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupPickers(context);
    }

    public final void setupPickers(Context context) {
        // Turns off saving and restoring of this view's state, including when its parent saves the
        // view hierarchy.
        this.setSaveFromParentEnabled(false);
        this.setSaveEnabled(false);
        getAllNumberPicker();
    }

    private void getAllNumberPicker() {
        pickers = new ArrayList<NumberPicker>();
        Resources system = Resources.getSystem();
        // getIdentifier returns 0 when the name is not an id in the android package, and the check
        // below treats 0 as not found.
        int year = system.getIdentifier("year", "id", "android");
        int month = system.getIdentifier("month", "id", "android");
        int day = system.getIdentifier("day", "id", "android");
        if (day != 0 && month != 0 && year != 0) {
            // findViewById can still return null when the current picker mode has no such view;
            // the list keeps those nulls and the loops below skip them.
            yearPicker = (NumberPicker) findViewById(year);
            NumberPicker monthPicker = (NumberPicker) findViewById(month);
            NumberPicker dayPicker = (NumberPicker) findViewById(day);
            setYearVisible(false);
            pickers.add(yearPicker);
            pickers.add(monthPicker);
            pickers.add(dayPicker);
        }
    }

    public void setYearVisible(boolean visible) {
        if (null != yearPicker) {
            yearPicker.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Passes the four values unchanged to NumberPickerStyler for each found picker.
     */
    public void setPickerPadding(int padding, int top, int bottom, int right) {
        for (NumberPicker picker : pickers) {
            if (picker != null) {
                NumberPickerStyler.setPickerMargins(getContext(), picker, padding, top, bottom, right);
            }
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
