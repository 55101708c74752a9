/*
 * TimePicker that finds its framework hour, minute and AM/PM spinner columns by android id, so
 * callers can style them, narrow the hour range or replace the minute labels. The constructor
 * collects the columns once. Hour and minute are also kept in fields for the range setters.
 */
package com.torrovex.video.chat.matchmaker.ui.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import app.ui.picker2.NumberPickerHelper;

import java.util.ArrayList;
import java.util.List;

public class CustomTimePicker extends TimePicker {

    public NumberPicker hourPicker;

    public NumberPicker minutePicker;

    public List<NumberPicker> pickers;
    public CustomTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        getAllNumberPicker();
    }

    public CustomTimePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getAllNumberPicker();
    }

    /**
     * If any of the three ids resolves to 0, pickers stays empty and hourPicker and minutePicker
     * stay null, so every setter does nothing. Null views are still listed, and the setters skip
     * them.
     */
    private void getAllNumberPicker() {
        pickers = new ArrayList<>();
        Resources systemResources = Resources.getSystem();
        int hourResId = systemResources.getIdentifier("hour", "id", "android");
        int minuteResId = systemResources.getIdentifier("minute", "id", "android");
        int amPmResId = systemResources.getIdentifier("amPm", "id", "android");
        if (hourResId == 0 || minuteResId == 0 || amPmResId == 0) {
            return;
        }
        hourPicker = findViewById(hourResId);
        minutePicker = findViewById(minuteResId);
        NumberPicker amPmPicker = findViewById(amPmResId);
        pickers.add(hourPicker);
        pickers.add(minutePicker);
        pickers.add(amPmPicker);
    }

    /**
     * 设置分割线颜色
     */
    public void setPickerDividerColor(int resourceId) {
        for(NumberPicker picker : pickers){
            if(picker != null) {
                NumberPickerHelper.setDividerColor(picker,resourceId);
            }
        }

    }

    /**
     * 设置分割线高度
     */
    public void setPickerDividerHeight(int dp) {

        for(NumberPicker picker : pickers){
            if(picker != null) {
                NumberPickerHelper.setDividerHeight(picker, dp);
            }
        }

    }

    /**
     *设置选择器文本颜色
     */
    public void setPickerTextColor(int textColor) {

        for(NumberPicker picker : pickers){
            if(picker != null) {
                NumberPickerHelper.setPickerTextColor(getContext(), picker, textColor);
            }
        }

    }

    public void setPickerWidth(int width) {
        for(NumberPicker picker : pickers){
            if(picker != null) {
                NumberPickerHelper.setPickerWidth(picker, width);
            }
        }
    }

    /**
     * Goes straight to the hour spinner column; does nothing if it was not found.
     */
    public void setHourMinValue(int min) {
        if(hourPicker != null) {
            hourPicker.setMinValue(min);
        }
    }

    public void setHourMaxValue(int max) {
        if(hourPicker != null) {
            hourPicker.setMaxValue(max);
        }
    }

    /**
     * Replaces the minute column with the given labels. The range becomes 0..length-1 before
     * setDisplayedValues, which NumberPicker requires to have at least as many entries as the
     * range. Example: {"00","15","30","45"} gives range 0..3, shows those four labels and selects
     * index 0. After this the column's value is an index into the array, not a minute. An empty
     * array makes setMaxValue(-1) throw IllegalArgumentException.
     */
    public void setMinusValues(String[] values) {
        if(minutePicker != null) {
            minutePicker.setMaxValue(values.length - 1);
            minutePicker.setMinValue(0);
            minutePicker.setDisplayedValues(values);
            minutePicker.setValue(0);
        }
    }
}
