/*
 * Restyles the platform DatePicker by finding its internal day, month and year NumberPicker
 * children through system resource ids and passing them to NumberPickerUIUtil. The two public
 * constructors run the lookup after super has built the picker's views. numberPickers gets entries
 * only when all three ids resolve; otherwise every styling setter loops over an empty list. The
 * year column is hidden as soon as it is found, and setYearPickerVisible can show it again. Each
 * setter applies one style to every found column and skips null entries.
 */
package com.cmcm.calvatra.otherperson;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.DatePicker;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

public class CustomDatePicker extends DatePicker
{
    public List<NumberPicker> numberPickers;
    public NumberPicker yearPicker;

    private void getAllNumberPicker()
    {
        numberPickers = new ArrayList<>();
        Resources system = Resources.getSystem();
        // getIdentifier returns 0 when the system package has no such id, and one missing id
        // leaves the list empty and yearPicker null.
        int dayId = system.getIdentifier("day", "id", "android");
        int monthId = system.getIdentifier("month", "id", "android");
        int yearId = system.getIdentifier("year", "id", "android");
        if (dayId != 0 && monthId != 0 && yearId != 0)
        {
            yearPicker = (NumberPicker) findViewById(yearId);
            NumberPicker monthPicker = (NumberPicker) findViewById(monthId);
            NumberPicker dayPicker = (NumberPicker) findViewById(dayId);
            if (yearPicker != null)
            {
                yearPicker.setVisibility(View.GONE);
            }
            // findViewById can return null when the current layout lacks a child, so entries may
            // be null; every setter below skips them.
            numberPickers.add(yearPicker);
            numberPickers.add(monthPicker);
            numberPickers.add(dayPicker);
        }
    }

    public void setYearPickerVisible(boolean visible)
    {
        if (yearPicker != null)
        {
            // Has no effect when the year column was never found.
            yearPicker.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 修改 NumberPicker 样式
     */
    public void setPickerStyle(int shapeColor, int dividerHeight, int dividerColor, int dividerLeftRight)
    {
        for (NumberPicker picker : numberPickers)
        {
            if (picker != null)
            {
                // Each column gets all four values in one NumberPickerUIUtil call.
                NumberPickerUIUtil.setPickerMargins(getContext(), picker, shapeColor, dividerHeight, dividerColor, dividerLeftRight);
            }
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

    protected CustomDatePicker()
    {
        super(null);
    }

    public CustomDatePicker(Context context)
    {
        super(context);
        getAllNumberPicker();
    }

    public CustomDatePicker(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        getAllNumberPicker();
    }
}
