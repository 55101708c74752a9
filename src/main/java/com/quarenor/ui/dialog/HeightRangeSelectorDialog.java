/*
 * Lets the user pick a height range from a FilterEntry's possible options with two NumberPickers
 * and writes the chosen range back into that entry. newInstance turns the entry's selected keys
 * into integers and takes their lowest and highest as the starting range. onCreateDialog maps
 * those heights to option positions, labels the pickers with option values and keeps min at or
 * below max. On OK, positiveAction selects every option whose numeric key lies between the picked
 * keys and posts the updated entry on Bus.DIALOG, while Cancel posts NEGATIVE.
 */
package com.quarenor.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;

import com.quarenor.R;
import com.quarenor.model.busevents.DialogEvent;
import com.quarenor.model.data.FilterEntry;
import com.quarenor.model.data.FilterPair;
import com.quarenor.system.event.Bus;

import java.util.ArrayList;

import net.simonvt.numberpicker.NumberPicker;

public class HeightRangeSelectorDialog extends AbstractDialogFragment {

	protected FilterEntry mFilterEntry;

	protected int mCurrentMinHeight = 0;

	protected int mCurrentMaxHeight = 0;

	/**
	 * Integer forms of the selected keys that match a possible option, built in newInstance.
	 */
	protected ArrayList<Integer> intages;

	NumberPicker mMinHeightSelector;
	NumberPicker mMaxHeightSelector;

	public static HeightRangeSelectorDialog newInstance(FilterEntry filterEntry) {
		HeightRangeSelectorDialog frag = new HeightRangeSelectorDialog();

		frag.intages = new ArrayList<Integer>();
		frag.mFilterEntry = filterEntry;
		// A selected key is kept only if it appears among the possible options, and each kept key
		// must parse as an integer.
		if (filterEntry.getSelectedOptions() != null) {
			for (String value : filterEntry.getSelectedOptions()) {
				for (FilterPair pair : filterEntry.getPossibleOptions()) {
					if (pair.getKey().equals(value)) {
						frag.intages.add(Integer.parseInt(pair.getKey()));
					}
				}
			}
		}
		// Example: selected keys "160", "175" and "168" give intages [160, 175, 168]. This loop
		// sets max to 175 and the next one sets min to 160. With no selection both stay 0.
		for (int value : frag.intages) {
			if (value > frag.mCurrentMaxHeight) {
				frag.mCurrentMaxHeight = value;
			}
		}
		// Starting min at max rather than 0 lets the scan find the true smallest value.
		frag.mCurrentMinHeight = frag.mCurrentMaxHeight;
		for (int value : frag.intages) {
			if (value < frag.mCurrentMinHeight) {
				frag.mCurrentMinHeight = value;
			}
		}
		return frag;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		View view = getActivity().getLayoutInflater().inflate(
				R.layout.fragment_minmax_select, null);

		mMinHeightSelector = (NumberPicker) view.findViewById(R.id.min_picker);
		mMaxHeightSelector = (NumberPicker) view.findViewById(R.id.max_picker);

		mMinHeightSelector
				.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		mMaxHeightSelector
				.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

		// Labels come from option values, while picker positions index the options in the same
		// order as their keys.
		String[] localizedValues = new String[mFilterEntry.getPossibleOptions()
				.size()];
		for (int i = 0; i < mFilterEntry.getPossibleOptions().size(); i++) {
			localizedValues[i] = mFilterEntry.getPossibleOptions().get(i)
					.getValue();
		}

		// picker values are positions in the possible options
		int min = 0;
		int max = 0;
		// If no key equals a current height, that picker starts at position 0. In the example, the
		// positions of keys "160" and "175" become min and max.
		for (int i = 0; i < mFilterEntry.getPossibleOptions().size(); i++) {
			String key = mFilterEntry.getPossibleOptions().get(i).getKey();
			if (String.valueOf(mCurrentMinHeight).equals(key)) {
				min = i;
			}
			if (String.valueOf(mCurrentMaxHeight).equals(key)) {
				max = i;
			}
		}

		mMinHeightSelector.setMinValue(0);
		mMinHeightSelector.setMaxValue(localizedValues.length - 1);
		mMinHeightSelector.setValue(min);
		// No wrapping, so scrolling past the last option does not jump back to the first.
		mMinHeightSelector.setWrapSelectorWheel(false);
		mMinHeightSelector.setDisplayedValues(localizedValues);

		mMaxHeightSelector.setMinValue(0);
		mMaxHeightSelector.setMaxValue(localizedValues.length - 1);
		mMaxHeightSelector.setValue(max);
		mMaxHeightSelector.setWrapSelectorWheel(false);
		mMaxHeightSelector.setDisplayedValues(localizedValues);

		mMinHeightSelector
				.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
					@Override
					public void onValueChange(NumberPicker picker, int oldVal,
							int newVal) {
						// Moving min above max pushes max up to match, keeping min at or below
						// max; the max listener pulls min down in the same way.
						if (mMaxHeightSelector.getValue() < newVal) {
							mMaxHeightSelector.setValue(newVal);
						}
					}
				});

		mMaxHeightSelector
				.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
					@Override
					public void onValueChange(NumberPicker picker, int oldVal,
							int newVal) {
						if (mMinHeightSelector.getValue() > newVal) {
							mMinHeightSelector.setValue(newVal);
						}
					}
				});

		builder.setView(view)
				.setTitle(R.string.filter_picker_height_title)
				.setNegativeButton(R.string.cancel_button,
						getNegativeClickListener())
				.setPositiveButton(R.string.ok_button,
						getPositiveClickListener());

		// set: Input Mode Resize
		AlertDialog dialog = builder.create();
		dialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		return dialog;
	}

	@Override
	public void neutralAction(DialogInterface dialogInterface, int i) {
		// nothing
	}

	@Override
	public void itemClickAction(AdapterView<?> adapterView, View view, int i,
			long l) {
		// nothing
	}

	@Override
	public void negativeAction(DialogInterface dialog, int id) {
		Bus.DIALOG.post(new DialogEvent(HeightRangeSelectorDialog.class,
				DialogEvent.Action.NEGATIVE, requestid));

	}

	@Override
	public void positiveAction(DialogInterface dialog, int id) {
		// Picker positions are turned back into option keys and parsed as heights, so every key
		// must be numeric.
		int min = Integer.parseInt(mFilterEntry.getPossibleOptions()
				.get(mMinHeightSelector.getValue()).getKey());
		int max = Integer.parseInt(mFilterEntry.getPossibleOptions()
				.get(mMaxHeightSelector.getValue()).getKey());
		ArrayList<String> values = new ArrayList<String>();
		for (FilterPair pair : mFilterEntry.getPossibleOptions()) {
			// Filters by numeric value, not by position. Example: min 160 and max 175 select keys
			// "160", "165", "170" and "175" where present.
			if (Integer.parseInt(pair.getKey()) >= min && Integer.parseInt(pair.getKey()) <= max) {
				values.add(pair.getKey());
			}
		}
		// mFilterEntry is changed in place before it is sent in the event.
		mFilterEntry.setSelectedOptions(values);

		Bus.DIALOG.post(new DialogEvent(HeightRangeSelectorDialog.class,
				DialogEvent.Action.POSITIVE, requestid, mFilterEntry));

	}

}
