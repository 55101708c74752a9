/*
 * Static helpers that restyle android.widget.NumberPicker. Text colour, divider height and divider
 * colour are set by reflection on private framework fields; width and margins are set through
 * LinearLayout params converted from dp. Failures are logged at debug level and otherwise ignored,
 * so where a field is missing the picker keeps its default look.
 */
package com.app.live.otherperson;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.app.common.util.UIUtils;
import com.ralviria.recordlib.service.util.LogHelper;

import java.lang.reflect.Field;

public class NumberPickerUIUtil {

    public static final String TAG = "NumberPickerUIUtil";

    public static void setPickerTextColour(Context mContext, NumberPicker picker, int color) {
        final int count = picker.getChildCount();
        // Each pass sets the shared selector paint again and also colours the current child as an
        // EditText.
        for (int i = 0; i < count; i++) {
            View child = picker.getChildAt(i);
            try {
                // getDeclaredField on picker.getClass() finds the field only when the runtime
                // class itself declares it, not a superclass. When it is missing, the exception is
                // logged and the loop moves on.
                Field selectorWheelPaintField = picker.getClass().getDeclaredField("mSelectorWheelPaint");
                // The field is private, so access must be opened before reading the Paint.
                selectorWheelPaintField.setAccessible(true);
                ((Paint) selectorWheelPaintField.get(picker)).setColor(color);
                ((EditText) child).setTextColor(color);
                // Redraws the wheel so the new paint colour shows at once.
                picker.invalidate();
            } catch (NoSuchFieldException e) {
                LogHelper.d(TAG, "setPickerTextColour: " + e);
            } catch (IllegalAccessException e) {
                LogHelper.d(TAG, "setPickerTextColour: " + e);
            } catch (IllegalArgumentException e) {
                LogHelper.d(TAG, "setPickerTextColour: " + e);
            }
        }
    }

    public static void setPickerDividerHeight(NumberPicker picker, int mDividerHeight) {
        // Scans NumberPicker's own declared fields, so subclasses work too, and stops at the first
        // match. The height is written as raw pixels with no dp conversion.
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDividerHeight")) {
                pf.setAccessible(true);
                try {
                    pf.set(picker, mDividerHeight);
                } catch (IllegalAccessException e) {
                    LogHelper.d(TAG, "setPickerDividerHeight: " + e);
                }
                break;
            }
        }
    }

    /**
     * Replaces the layout params with new ones that are the given dp converted to pixels wide and
     * wrap-content high. The new params carry no margins, so margins set earlier are lost. A
     * parent that is not a LinearLayout makes the cast throw, which is caught and logged.
     */
    public static void setPickerWidth(NumberPicker numberPicker, int dip) {
        try {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) numberPicker
                    .getLayoutParams();
            if (params == null) {
                params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
            }

            numberPicker.setLayoutParams(new LinearLayout.LayoutParams(
                    UIUtils.dip2px(dip),
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        } catch (Exception e) {
            LogHelper.d(TAG, "setPickerWidth: " + e);
        }
    }

    /**
     * Same field scan as setPickerDividerHeight, but swaps the private divider drawable for a
     * solid ColorDrawable of the given colour.
     */
    public static void setPickerDividerColor(NumberPicker picker, int mDividerColor) {
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    pf.set(picker, new ColorDrawable(mDividerColor));
                } catch (IllegalAccessException e) {
                    LogHelper.d(TAG, "setPickerDividerColor: " + e);
                }
                break;
            }
        }
    }

    /**
     * Keeps the existing params and only sets margins, converting each side from dp. Called after
     * setPickerWidth, the margins stay; called before it, setPickerWidth replaces them.
     */
    public static void setPickerMargins(Context mContext, NumberPicker picker, int left, int top, int right, int bottom) {
        try {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) picker.getLayoutParams();
            if (params == null) {
                params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
            }

            params.setMargins(UIUtils.dip2px(left), UIUtils.dip2px(top), UIUtils.dip2px(right), UIUtils.dip2px(bottom));
            picker.setLayoutParams(params);
        } catch (Exception e) {
            LogHelper.d(TAG, "setPickerMargins: " + e);
        }
    }
}
