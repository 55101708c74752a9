/*
 * Dialog with two number pickers for a minimum and maximum age. The pickers hold indexes into
 * FilterUtil's age list and show the matching strings as labels. Each picker's change listener
 * moves the other when the user crosses them, so the minimum does not pass the maximum. OK posts a
 * positive DialogEvent on the dialog bus with the chosen ages. Cancel, or a dismissal without a
 * press, posts a negative one. Both are tagged with requestid.
 */
package com.quarenor.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;

import com.quarenor.R;
import com.quarenor.model.busevents.DialogEvent;
import com.quarenor.system.event.Bus;
import com.quarenor.util.FilterUtil;

import java.util.ArrayList;

import net.simonvt.numberpicker.NumberPicker;

public class AgeRangeSelectorDialog extends AbstractDialogFragment {

    /**
     * These are ages, not picker indexes. newInstance overwrites them, and the Icicle helper
     * restores them.
     */
    protected int mCurrentMinAge = 18;
    protected int mCurrentMaxAge = 90;
    NumberPicker mMinAgeSelector;
    NumberPicker mMaxAgeSelector;
    /**
     * Kept from onCreateDialog so positiveAction can turn picker indexes back into ages.
     */
    private ArrayList<Integer> intages;

    /**
     * The values are set on fields rather than in arguments; they survive recreation only through
     * the Icicle helper.
     */
    public static AgeRangeSelectorDialog newInstance(int currentmin, int currentmax) {

        AgeRangeSelectorDialog fragment = new AgeRangeSelectorDialog();
        fragment.mCurrentMinAge = currentmin;
        fragment.mCurrentMaxAge = currentmax;
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();

        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        View view = inflater.inflate(R.layout.dialog_age_selector, null);
        mMinAgeSelector = (NumberPicker) view.findViewById(R.id.minAge);
        mMaxAgeSelector = (NumberPicker) view.findViewById(R.id.maxAge);

        mMinAgeSelector.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        mMaxAgeSelector.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);


        // The string array and the int list must line up by position, because one picker index
        // selects both the label and the age.
        final String[] ages = FilterUtil.getAgesAsStringArray();
        intages = (ArrayList<Integer>) FilterUtil.getAges();

        // indexOf autoboxes the int and compares by equals. If the list were 18, 19, 20 and the
        // min were 20, the index would be 2. An age not in the list gives -1, which is clamped to
        // 0 so the picker starts on the first entry.
        int currentminage = intages.indexOf(mCurrentMinAge);
        int currentmaxage = intages.indexOf(mCurrentMaxAge);

        currentminage = currentminage < 0 ? 0 : currentminage;
        currentmaxage = currentmaxage < 0 ? 0 : currentmaxage;

        // Picker values run from 0 to length-1, with each index shown as its age string.
        mMinAgeSelector.setMinValue(0);
        mMinAgeSelector.setMaxValue(ages.length - 1);
        mMinAgeSelector.setValue(currentminage);
        // Without wrapping, scrolling past the last age does not jump back to the youngest.
        mMinAgeSelector.setWrapSelectorWheel(false);
        mMinAgeSelector.setDisplayedValues(ages);

        mMaxAgeSelector.setMinValue(0);
        mMaxAgeSelector.setMaxValue(ages.length - 1);
        mMaxAgeSelector.setValue(currentmaxage);
        mMaxAgeSelector.setWrapSelectorWheel(false);
        mMaxAgeSelector.setDisplayedValues(ages);

        // i2 is the new index. If the min moves to 5 while the max is at 3, the max is set to 5.
        mMinAgeSelector.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int i, int i2) {
                if (mMaxAgeSelector.getValue() < i2) {
                    mMaxAgeSelector.setValue(i2);
                }
            }
        });

        // Mirror rule: if the max drops to 2 while the min is at 4, the min is set to 2.
        mMaxAgeSelector.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int i, int i2) {

                if (mMinAgeSelector.getValue() > i2) {
                    mMinAgeSelector.setValue(i2);
                }
            }
        });

        builder.setView(view)
                .setTitle(R.string.filter_picker_title)
                .setNegativeButton(R.string.cancel_button, getNegativeClickListener())
                .setPositiveButton(R.string.ok_button, getPositiveClickListener());
        final AlertDialog dialog = builder.create();
        // The dialog window resizes when the keyboard opens instead of staying behind it.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        return dialog;
    }


    @Override
    public void negativeAction(DialogInterface dialog, int id) {

        Bus.DIALOG.post(new DialogEvent(AgeRangeSelectorDialog.class, DialogEvent.Action.NEGATIVE, requestid));

    }

    @Override
    public void positiveAction(DialogInterface dialog, int id) {

        // Picker values are indexes, so they are mapped back through intages; the event carries
        // {min, max} as actual ages.
        final int min = intages.get(mMinAgeSelector.getValue());
        final int max = intages.get(mMaxAgeSelector.getValue());

        Bus.DIALOG.post(new DialogEvent(AgeRangeSelectorDialog.class, DialogEvent.Action.POSITIVE, requestid, new int[]{min, max}));
    }

    /**
     * No neutral button or item list is set up, so nothing in this dialog calls these two.
     */
    @Override
    public void neutralAction(DialogInterface dialog, int id) {

    }

    @Override
    public void itemClickAction(AdapterView<?> parent, View view, int position, long id) {

    }
}
