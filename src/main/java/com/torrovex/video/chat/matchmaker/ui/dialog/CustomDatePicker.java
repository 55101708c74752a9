/*
 * DatePicker that finds its framework spinner columns by their android ids, hides the year column,
 * and lets callers style the columns. The constructor collects the columns once into pickers. Each
 * styling setter walks that list and skips null entries.
 */
package com.torrovex.video.chat.matchmaker.ui.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.DatePicker;
import android.widget.NumberPicker;

import app.ui.picker2.NumberPickerHelper;
import app.ui.picker.NumberPickerStyler;

import java.util.ArrayList;
import java.util.List;

public class CustomDatePicker extends DatePicker {

    public NumberPicker yearPicker;

    public List<NumberPicker> pickers;
    public CustomDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs after super, so the columns that DatePicker inflated already exist when they are
        // looked up.
        getAllNumberPicker();
    }

    public CustomDatePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getAllNumberPicker();
    }

    /**
     * Resources.getSystem().getIdentifier returns 0 for an unknown id. If any of the three ids is
     * missing, pickers stays empty and every setter does nothing. findViewById can still return
     * null when a column is not in the current layout, so null entries may be listed. The year
     * entry is kept while hidden, so styling reaches it too.
     */
    private void getAllNumberPicker() {
        pickers = new ArrayList<>();
        Resources systemResources = Resources.getSystem();
        int yearResId = systemResources.getIdentifier("year", "id", "android");
        int monthResId = systemResources.getIdentifier("month", "id", "android");
        int dayResId = systemResources.getIdentifier("day", "id", "android");
        if (dayResId == 0 || monthResId == 0 || yearResId == 0) {
            return;
        }
        yearPicker = findViewById(yearResId);
        NumberPicker monthPicker = findViewById(monthResId);
        NumberPicker dayPicker = findViewById(dayResId);
        if (yearPicker != null) {
            yearPicker.setVisibility(View.GONE);
        }
        pickers.add(yearPicker);
        pickers.add(monthPicker);
        pickers.add(dayPicker);
    }

    /**
     * 设置分割线颜色
     */
    public void setPickerDividerColor(int resourceId) {
        // Same null-skipping walk as the other setters, so a column that was not found is never
        // passed to the helper.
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
     * Margins of each column, in the order of View.setMargins (left, top, right, bottom).
     */
    public void setPickerMargins(int left, int top, int right, int bottom) {
        for(NumberPicker picker : pickers){
            if(picker != null) {
                NumberPickerStyler.setPickerMargins(getContext(), picker, top, bottom, left, right);
            }
        }
    }
}
