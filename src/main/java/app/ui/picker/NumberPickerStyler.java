package app.ui.picker;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import app.live.config.UIUtils;

import com.ralviria.recordlib.service.util.LogHelper;

import java.lang.reflect.Field;

/**
 * PUBLIC Class {@link NumberPickerStyler} responsible for styling the Android {@link NumberPicker}
 */
public class NumberPickerStyler {

	/**
	 * Tag passed to every LogHelper call in this class.
	 */
	public static final String logTag = "a";

	// Picker divider colour
	public static void setPickerDividerColor(NumberPicker picker, int color){

		// Get mSelectionDivider field of NumberPicker class
		java.lang.reflect.Field[] fields = NumberPicker.class.getDeclaredFields();

		// Fields are matched by name. If this NumberPicker declares no such field, the loop ends
		// and nothing changes, with no error.
		for (Field field : fields) {

			if (field.getName().equals("mSelectionDivider")) {
				// Reflection cannot write a member that Java access rules hide until this is set.
				field.setAccessible(true);
				try {
					field.set(picker, new ColorDrawable(color));
				} catch (IllegalAccessException e) {
					LogHelper.d(logTag, "setPickerDividerColor: " + e);
				}
				// Only the first field with this name is written.
				break;
			}
		}
	}

	// Picker divider height
	public static void setPickerDividerHeight(NumberPicker picker, int height){

		// Get mSelectionDividerHeight field of NumberPicker class
		java.lang.reflect.Field[] fields = NumberPicker.class.getDeclaredFields();

		for (Field field : fields) {

			if (field.getName().equals("mSelectionDividerHeight")) {
				field.setAccessible(true);
				try {
					// The height is stored exactly as passed, with no dpToPx conversion, unlike
					// the margin and width setters.
					field.set(picker, height);
				} catch (IllegalAccessException e) {
					LogHelper.d(logTag, "setPickerDividerHeight: " + e);
				}
				break;
			}
		}
	}

	// Picker Margins
	public static void setPickerMargins(Context context, NumberPicker picker, int topMargin, int bottomMargin, int leftMargin, int rightMargin) {

		// If the picker's parent is not a LinearLayout, the cast throws. The exception is logged
		// here and the picker keeps its current layout.
		try {
			// Get params of the linear layout that holds the picker
			LinearLayout.LayoutParams pickerParams = (LinearLayout.LayoutParams) picker.getLayoutParams();
			// If there is no existing params of the NumberPicker, create new linear layout params
			if(pickerParams == null) {
				pickerParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
			}
			// Set the margins (left, top, right, bottom)
			pickerParams.setMargins(
					UIUtils.dpToPx(topMargin),
					UIUtils.dpToPx(bottomMargin),
					UIUtils.dpToPx(leftMargin),
					UIUtils.dpToPx(rightMargin));
			// Set the linear layout params to the picker
			picker.setLayoutParams(pickerParams);
		} catch (Exception e){
			LogHelper.d(logTag, "setPickerMargins: " + e);
		}
	}

	public static void setPickerTextColor(Context context, NumberPicker picker, int color) {

		for(int i=0;i<picker.getChildCount();i++){
			View child =  picker.getChildAt(i);
			try {

				// Both the wheel paint and the EditText child are recoloured. A missing field is
				// logged, and the loop moves on to the next child.
				Field pf = picker.getClass().getDeclaredField("mSelectorWheelPaint");
				pf.setAccessible(true);
				((Paint)pf.get(picker)).setColor(color);
				if (child instanceof EditText) {
					EditText et = ((EditText)child);
					et.setTextColor(color);
				}
				// Redraws the wheel so the new paint colour shows at once.
				picker.invalidate();
			} catch (NoSuchFieldException | IllegalAccessException | IllegalArgumentException e) {
				LogHelper.d(logTag, "setPickerTextColour: " + e);
			}
		}
	}

	// Picker Width
	public static void setPickerWidth(NumberPicker picker, int width) {

		// The params are always replaced by new ones that set only the width. Margins applied
		// earlier, for example by setPickerMargins, do not survive, so call this one first.
		try {
			// Get params of the linear layout that holds the picker
			LinearLayout.LayoutParams pickerParams = (LinearLayout.LayoutParams) picker.getLayoutParams();
			// If there is no existing params of the NumberPicker, create new linear layout params
			if(pickerParams == null) {
				pickerParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
			}
			// Set the size
			pickerParams = new LinearLayout.LayoutParams(
					UIUtils.dpToPx(width),
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// Set the linear layout params to the picker
			picker.setLayoutParams(pickerParams);
		} catch (Exception e){
			LogHelper.d(logTag, "setPickerWidth: " + e);
		}
	}
}
