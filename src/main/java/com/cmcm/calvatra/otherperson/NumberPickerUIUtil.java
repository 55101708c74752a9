/*
 * Static helpers that restyle a NumberPicker, some by writing its private fields through
 * reflection and some by replacing its LinearLayout parameters. Each failure they catch is logged
 * under TAG, so a missing field or a wrong parent layout leaves the picker unchanged.
 * setPickerWidth builds fresh parameters while setPickerMargins edits the existing ones, so
 * margins survive only when set after the width.
 */
package com.cmcm.calvatra.otherperson;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.cm.common.util.UIUtils;
import com.ralviria.recordlib.service.util.LogHelper;

import java.lang.reflect.Field;

public class NumberPickerUIUtil {
    public final static String TAG = "NumberPickerUIUtil";

    public static void setPickerTextColor(Context context, NumberPicker numberPicker, int color) {
        final int count = numberPicker.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = numberPicker.getChildAt(i);

            try {
                // getDeclaredField searches only the runtime class, so on a NumberPicker subclass
                // the lookup fails and is logged.
                Field selectorWheelPaintField = numberPicker.getClass().getDeclaredField("mSelectorWheelPaint");
                selectorWheelPaintField.setAccessible(true);
                ((Paint) selectorWheelPaintField.get(numberPicker)).setColor(color);
                ((EditText) child).setTextColor(color);
                // Redraws so the new paint colour is used.
                numberPicker.invalidate();
            } catch (NoSuchFieldException e) {
                LogHelper.d(TAG, "setPickerTextColour: " + e);
            } catch (IllegalAccessException e) {
                LogHelper.d(TAG, "setPickerTextColour: " + e);
            } catch (IllegalArgumentException e) {
                LogHelper.d(TAG, "setPickerTextColour: " + e);
            }
        }
    }


    public static void setPickerDividerHeight(NumberPicker picker, int dividerHeight) {

        // Searching NumberPicker.class itself, not the runtime class, finds the field on
        // subclasses too; if the name is absent the loop ends with no change.
        java.lang.reflect.Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (java.lang.reflect.Field field : pickerFields) {
            if (field.getName().equals("mSelectionDividerHeight")) {
                field.setAccessible(true);
                try {
                    field.set(picker, dividerHeight);
                } catch (IllegalAccessException e) {
                    LogHelper.d(TAG, "setPickerDividerHeight: " + e);
                }
                break;
            }
        }
    }

    public static void setPickerWidth(NumberPicker timePicker, int width) {
        LinearLayout.LayoutParams param = null;
        try {
            if (null == (LinearLayout.LayoutParams) timePicker.getLayoutParams()) {
                param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            // Always replaces the parameters, so any existing margins or height are discarded; the
            // cast above throws for a parent that is not a LinearLayout, and that is caught and
            // logged.
            param = new LinearLayout.LayoutParams(UIUtils.wf(width), ViewGroup.LayoutParams.WRAP_CONTENT);
            timePicker.setLayoutParams(param);
        } catch (Exception e) {
            LogHelper.d(TAG, "setPickerWidth: " + e);
        }
    }


    public static void setPickerDividerColor(NumberPicker picker, int color) {
        java.lang.reflect.Field[] pickerFields = NumberPicker.class.getDeclaredFields();

        for (java.lang.reflect.Field field : pickerFields) {
            if (field.getName().equals("mSelectionDivider")) {
                field.setAccessible(true);
                try {
                    // Swaps the divider drawable for a flat ColorDrawable of the given colour.
                    field.set(picker, new ColorDrawable(color));
                } catch (IllegalAccessException e) {
                    LogHelper.d(TAG, "setPickerDividerColor: " + e);
                }
                break;
            }
        }
    }


    public static void setPickerMargins(Context context, NumberPicker picker, int left,
                                        int top, int right, int bottom) {

        try {
            // Keeps the existing parameters, so a width set by setPickerWidth stays; each margin
            // passes through UIUtils.wf before being applied.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) picker.getLayoutParams();
            if (null == params) {
                params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            params.setMargins(UIUtils.wf(left), UIUtils.wf(top), UIUtils.wf(right), UIUtils.wf(bottom));
            picker.setLayoutParams(params);
        } catch (Exception e) {
            LogHelper.d(TAG, "setPickerMargins: " + e);
        }
    }
}
