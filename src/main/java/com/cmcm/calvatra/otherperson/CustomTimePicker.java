/*
 * Restyles the platform TimePicker by finding its internal hour, minute and AM/PM NumberPicker
 * children through system resource ids and passing them to NumberPickerUIUtil. Only the
 * constructor taking attributes runs the lookup, after super has built the views. numberPickers
 * gets entries only when all three ids resolve, so otherwise every styling setter loops over an
 * empty list. hourPicker and minutePicker are kept apart so callers can set the hour minimum and
 * replace the minute labels.
 */
package com.cmcm.calvatra.otherperson;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import java.util.ArrayList;
import java.util.List;

public class CustomTimePicker extends TimePicker
{
    public List<NumberPicker> numberPickers;
    public NumberPicker minutePicker;
    public NumberPicker hourPicker;

    private void getAllNumberPicker()
    {
        numberPickers = new ArrayList<>();
        Resources system = Resources.getSystem();
        int hourId = system.getIdentifier("hour", "id", "android");
        int minuteId = system.getIdentifier("minute", "id", "android");
        // getIdentifier returns 0 for an unknown id, and any single 0 skips the whole lookup.
        int amPmId = system.getIdentifier("amPm", "id", "android");
        if (hourId != 0 && minuteId != 0 && amPmId != 0)
        {
            hourPicker = (NumberPicker) findViewById(hourId);
            minutePicker = (NumberPicker) findViewById(minuteId);
            NumberPicker amPmPicker = (NumberPicker) findViewById(amPmId);
            // Entries can be null if findViewById finds no such child; the setters skip them.
            numberPickers.add(hourPicker);
            numberPickers.add(minutePicker);
            numberPickers.add(amPmPicker);
        }
    }

    public void setHourMinValue(int value)
    {
        if (hourPicker != null)
        {
            // Does nothing when the hour column was not found.
            hourPicker.setMinValue(value);
        }
    }

    public void setMinusValues(String[] values)
    {
        if (minutePicker != null)
        {
            // The range 0 to length minus 1 gives one index per label, e.g. {"00","30"} gives max
            // 1 and shows "00" first.
            minutePicker.setMaxValue(values.length - 1);
            minutePicker.setMinValue(0);
            minutePicker.setDisplayedValues(values);
            minutePicker.setValue(0);
        }
    }

    /**
     * 设置 NumberPicker 分割线颜色
     *
     * @param dividerColor 颜色 color
     */
    public void setPickerDividerColor(int dividerColor)
    {
        for (NumberPicker picker : numberPickers)
        {
            if (picker != null)
            {
                NumberPickerUIUtil.setPickerDividerColor(picker, dividerColor);
            }
        }
    }

    /**
     * 设置 NumberPicker 分割线高度
     *
     * @param dividerHeight 高度
     */
    public void setPickerDividerHeight(int dividerHeight)
    {
        for (NumberPicker picker : numberPickers)
        {
            if (picker != null)
            {
                NumberPickerUIUtil.setPickerDividerHeight(picker, dividerHeight);
            }
        }
    }

    /**
     * 设置 NumberPicker 文字颜色
     *
     * @param shapeColor color
     */
    public void setPickerTextColor(int shapeColor)
    {
        for (NumberPicker picker : numberPickers)
        {
            if (picker != null)
            {
                NumberPickerUIUtil.setPickerTextColor(getContext(), picker, shapeColor);
            }
        }
    }

    /**
     * 设置 NumberPicker 宽度
     */
    public void setPickerWidth(int dividerLeftRight)
    {
        for (NumberPicker picker : numberPickers)
        {
            if (picker != null)
            {
                NumberPickerUIUtil.setPickerWidth(picker, dividerLeftRight);
            }
        }
    }

    protected CustomTimePicker()
    {
        super(null);
    }

    public CustomTimePicker(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        getAllNumberPicker();
    }
}
