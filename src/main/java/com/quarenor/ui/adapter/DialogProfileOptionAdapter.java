package com.quarenor.ui.adapter;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.quarenor.R;

import java.util.List;

/**
 * Checklist of label and checked pairs. Pairs are immutable, so changing a state means replacing
 * the pair at the same index.
 */
public class DialogProfileOptionAdapter extends ArrayAdapter<Pair<String, Boolean>> {
	public DialogProfileOptionAdapter(Context context, int textViewResourceId, List<Pair<String, Boolean>> objects) {
		super(context, textViewResourceId, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// assign the view we are converting to a local variable
		View v = convertView;

		// first check to see if the view is null. if so, we have to inflate it.
		// to inflate it basically means to render, or show, the view.

		if (v == null) {

			LayoutInflater li = (LayoutInflater) getContext().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			// Inflated without a parent, so the row layout's root layout params are not applied.
			v = li.inflate(R.layout.row_dialog_profile_option, null);


		}
		    /* 
		    * Lookup view for data population 
		    */
		TextView tt = (TextView) v.findViewById(R.id.title);
		CheckBox cb = (CheckBox) v.findViewById(R.id.check);

		Pair<String, Boolean> option = getItem(position);

		tt.setText(option.first);
		cb.setChecked(option.second );

		return v;

	}

    public void unCheckAll() {
		unCheckAll(getCount());
    }
    /**
     * Visits only the first max rows, and a max above getCount throws.
     */
    public void unCheckAll(int max) {
		for (int i = 0; i < max; i++) {
			Pair<String, Boolean> item = getItem(i);
			if (item.second) {
				// item.second is true here, so the replacement pair is unchecked.
				Pair<String, Boolean> newItem = new Pair<>(item.first,	!item.second);
				// Removing and then inserting at i keeps the row order.
				remove(item);
				insert(newItem, i);
			}
		}
    }

    /**
     * Returns 0 for an empty list.
     */
    public int getSelectedCount() {
	    int count = 0;

        for (int i = 0; i < getCount(); i++) {
            Pair<String, Boolean> item = getItem(i);
            if (item.second) {
				count++;
            }
        }
	    return count;
    }
}
