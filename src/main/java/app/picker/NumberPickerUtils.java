/*
 * Restyles a NumberPicker, reaching its private divider drawable, divider height and wheel paint
 * through reflection and its child EditText and layout params through public calls. Each static
 * helper works on its own and logs failures instead of throwing. Reflection looks fields up by
 * exact name, so if a name does not match the platform's NumberPicker the helper does nothing.
 */
package app.picker;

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

public class NumberPickerUtils {

    public static final String TAG = "a";

    public static void setDividerColor(NumberPicker picker, int color) {
        java.lang.reflect.Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        // Scans the declared fields for the exact name and stops at the first match; when no field
        // matches, nothing changes and nothing is logged.
        for (java.lang.reflect.Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    // The divider drawable becomes a flat ColorDrawable of the given color; no
                    // invalidate is called here, so the change appears on the next redraw.
                    pf.set(picker, new ColorDrawable(color));
                } catch (IllegalAccessException e) {
                    LogHelper.d(TAG, "setPickerDividerColor: " + e);
                }
                break;
            }
        }
    }

    public static void setDividerHeight(NumberPicker picker, int heightPx) {
        java.lang.reflect.Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (java.lang.reflect.Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDividerHeight")) {
                pf.setAccessible(true);
                try {
                    // heightPx is boxed to Integer, and Field.set unboxes it into the int field.
                    pf.set(picker, heightPx);
                } catch (IllegalAccessException e) {
                    LogHelper.d(TAG, "setPickerDividerHeight: " + e);
                }
                break;
            }
        }
    }

    /**
     * The field lookup and paint color are repeated for every child, and any EditText child gets
     * the same text color so the number being edited matches the wheel; a picker with no children
     * is left unchanged.
     */
    public static void setTextColor2(Context context, NumberPicker picker, int color) {
        final int count = picker.getChildCount();
        for (int i = 0; i < count; i++) {
            //get the specific child
            View child = picker.getChildAt(i);
            try {
                Field selectorWheelPaintField = picker.getClass().getDeclaredField("mSelectorWheelPaint");
                selectorWheelPaintField.setAccessible(true);
                //set color of the wheel text drawn by NumberPicker.
                ((Paint)selectorWheelPaintField.get(picker)).setColor(color);

                if (child instanceof EditText) {
                    final EditText edit = (EditText)child;
                    edit.setTextColor(color);
                }
                // Redraws the wheel so the new paint color takes effect at once.
                picker.invalidate();
            } catch(NoSuchFieldException | IllegalAccessException | IllegalArgumentException e) {
                LogHelper.d(TAG, "setPickerTextColour: " + e);
            }
        }
    }

    public static void setWidth(NumberPicker picker, int widthDp) {
        try {
            LinearLayout.LayoutParams paramsPicker = (LinearLayout.LayoutParams) picker.getLayoutParams();
            if (paramsPicker == null) {
                paramsPicker = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            }
            // The width is converted from dp with dpToPx and the height stays wrap_content; a
            // ClassCastException from the cast above is caught and logged like any other failure.
            picker.setLayoutParams(new LinearLayout.LayoutParams(UIUtils.dpToPx(widthDp), LinearLayout.LayoutParams.WRAP_CONTENT));
        } catch (Exception e) {
            LogHelper.d(TAG, "setPickerWidth: " + e);
        }

    }

}
