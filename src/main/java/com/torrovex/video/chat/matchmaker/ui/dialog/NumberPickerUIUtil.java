/*
 * Static helpers that restyle and size an android.widget.NumberPicker. Text colour, divider height
 * and divider colour are set by writing NumberPicker's private fields through reflection. Width
 * and margins are set through LinearLayout.LayoutParams, converting dp values to pixels with
 * UIUtils.dip2px. Exceptions caught in each helper are logged through LogHelper and swallowed, so
 * a picker whose field or layout params don't match keeps its previous look.
 */
package com.torrovex.video.chat.matchmaker.ui.dialog;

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
  public static final String TAG = NumberPickerUIUtil.class.getSimpleName();

  /**
   * 改变NumberPicker文本颜色（通过反射方式）
   */
  public static void setPickerTextColour(Context context, NumberPicker picker, int color) {
    int count = picker.getChildCount();

    // The wheel paint is set again for each child, and invalidate redraws the picker so the new
    // colour shows.
    for (int j = 0; j < count; j++) {
      View child = picker.getChildAt(j);
      try {
        // getDeclaredField searches only the picker's runtime class, not its superclasses, so the
        // field is found only when that class declares it.
        Field mSelectorWheelPaintField = picker.getClass().getDeclaredField("mSelectorWheelPaint");
        mSelectorWheelPaintField.setAccessible(true);
        ((Paint) mSelectorWheelPaintField.get(picker)).setColor(color);
        ((EditText) child).setTextColor(color);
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

  /**
   * 改变NumberPicker分割线高度（通过反射方式）
   */
  public static void setPickerDividerHeight(NumberPicker picker, int height) {
    // Searches NumberPicker.class itself, so this also works on subclasses, and it stops at the
    // first matching field.
    Field[] pickerFields = NumberPicker.class.getDeclaredFields();
    for (Field pf : pickerFields) {
      if (pf.getName().equals("mSelectionDividerHeight")) {
        pf.setAccessible(true);
        try {
          // Stored as given, in pixels, with no dp conversion, unlike width and margins.
          pf.set(picker, height);
        } catch (IllegalAccessException e) {
          LogHelper.d(TAG, "setPickerDividerHeight: " + e);
        }
        break;
      }
    }
  }

  /**
   * 设置NumberPicker宽度
   */
  public static void setPickerWidth(NumberPicker picker, int dp) {
    try {
      LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) picker.getLayoutParams();

      if (params == null) {
        params = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);
      }

      // Replaces the params with fresh ones that have a dp width and a wrap-content height.
      // Margins set earlier are therefore lost, so call setPickerMargins after this.
      picker.setLayoutParams(new LinearLayout.LayoutParams(UIUtils.dip2px(dp), LinearLayout.LayoutParams.WRAP_CONTENT));
    } catch (Exception e) {
      LogHelper.d(TAG, "setPickerWidth: " + e);
    }
  }

  /**
   * 改变NumberPicker分割线颜色（通过反射方式）
   */
  public static void setPickerDividerColor(NumberPicker picker, int color) {
    Field[] pickerFields = NumberPicker.class.getDeclaredFields();
    for (Field pf : pickerFields) {
      if (pf.getName().equals("mSelectionDivider")) {
        pf.setAccessible(true);
        try {
          pf.set(picker, new ColorDrawable(color));
        } catch (IllegalAccessException e) {
          LogHelper.d(TAG, "setPickerDividerColor: " + e);
        }
        break;
      }
    }
  }

  /**
   * 设置外边距
   */
  public static void setPickerMargins(Context context, NumberPicker picker, int l, int t, int r, int b) {
    try {
      // If the parent uses another LayoutParams type, the cast throws, the exception is logged and
      // nothing changes.
      LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) picker.getLayoutParams();

      if (params == null) {
        params = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);
      }

      // Keeps the existing params and converts each dp value, e.g. l = 9 gives a left margin of
      // dip2px(9) pixels.
      params.setMargins(UIUtils.dip2px(l), UIUtils.dip2px(t), UIUtils.dip2px(r), UIUtils.dip2px(b));
      picker.setLayoutParams(params);
    } catch (Exception e) {
      LogHelper.d(TAG, "setPickerMargins: " + e);
    }
  }

}
