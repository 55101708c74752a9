/*
 * Styles Android NumberPicker widgets. Divider color, divider height and text color are written by
 * reflection into the framework's private fields, and width is set through LinearLayout
 * parameters. Each method logs any reflection failure and returns. A field that is not found
 * leaves the picker unchanged.
 */
package app.ui.picker2;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.ralviria.recordlib.service.util.LogHelper;

import app.live.config.UIUtils;

import java.lang.reflect.Field;

public class NumberPickerHelper {

    public static final String TAG = "a";

    public static void setDividerColor(NumberPicker picker, int color) {
        // Matches by name only among fields declared on NumberPicker itself, not on subclasses or
        // superclasses. If no name matches, the loop ends without logging.
        java.lang.reflect.Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (java.lang.reflect.Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    ColorDrawable colorDrawable = new ColorDrawable(color);
                    // Replaces the divider drawable. There is no invalidate call here, so the new
                    // color shows at the picker's next redraw.
                    pf.set(picker, colorDrawable);
                } catch (IllegalAccessException e) {
                    LogHelper.d(TAG, "setPickerDividerColor: " + e);
                }
                break;
            }
        }
    }

    public static void setDividerHeight(NumberPicker picker, int height) {
        java.lang.reflect.Field[] numberPickerFields = NumberPicker.class.getDeclaredFields();
        for (java.lang.reflect.Field field : numberPickerFields) {
            // Same name lookup as setDividerColor. The height value is stored exactly as given,
            // with no dp conversion.
            if (field.getName().equals("mSelectionDividerHeight")) {
                field.setAccessible(true);
                try {
                    field.set(picker, height);
                } catch (IllegalAccessException e) {
                    LogHelper.d(TAG, "setPickerDividerHeight: " + e);
                }
                break;
            }
        }
    }

    public static void setPickerTextColor(Context context, NumberPicker picker, int color) {
        // The wheel paint is updated inside the per-child loop, so a picker with no children is
        // left completely unchanged, paint included.
        final int count = picker.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = picker.getChildAt(i);
            try {
                // Uses the picker's runtime class, so a subclass of NumberPicker throws
                // NoSuchFieldException here, and the error is logged for every child.
                Field selectorWheelPaintField = picker.getClass()
                        .getDeclaredField("mSelectorWheelPaint");
                selectorWheelPaintField.setAccessible(true);
                Paint paint = (Paint) selectorWheelPaintField.get(picker);
                // Colors the wheel values that the picker draws itself. The EditText child gets
                // the same color for the value currently being edited.
                paint.setColor(color);
                if (child instanceof EditText) {
                    ((EditText) child).setTextColor(color);
                }
                picker.invalidate();
            } catch (NoSuchFieldException | IllegalAccessException | IllegalArgumentException e) {
                LogHelper.d(TAG, "setPickerTextColour: " + e);
            }
        }
    }

    public static void setPickerWidth(NumberPicker picker, int widthDp) {
        try {
            // Throws ClassCastException if the picker's parent uses some other LayoutParams type.
            // The broad catch below logs it.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) picker
                    .getLayoutParams();
            if (layoutParams == null)
                layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
            // Always builds fresh parameters, so any margins, weight or gravity on the old ones
            // are lost. Height becomes wrap_content, and widthDp is converted to pixels by
            // UIUtils.dpToPx.
            layoutParams = new LinearLayout.LayoutParams(
                    UIUtils.dpToPx(widthDp),
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            picker.setLayoutParams(layoutParams);
        } catch (Exception e) {
            LogHelper.d(TAG, "setPickerWidth: " + e);
        }
    }

}
