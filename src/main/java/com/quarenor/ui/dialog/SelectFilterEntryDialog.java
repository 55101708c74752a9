/*
 * Shows a FilterEntry's possible options as a checkable list and reports the chosen option keys on
 * the DIALOG bus. onCreateDialog turns each FilterPair into a (value, checked) pair for the
 * adapter, and clicks flip those flags. parseAndSend then maps checked values back to keys, stores
 * them in the entry and posts a POSITIVE event. A max of 0 gives a multi-select list with a Done
 * button. Any other max gives single-select, which sends and dismisses on the first click. mEntry
 * must be set by newInstance or by restored state before onCreateDialog runs.
 */
package com.quarenor.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.quarenor.R;
import com.quarenor.model.busevents.DialogEvent;
import com.quarenor.model.data.FilterEntry;
import com.quarenor.model.data.FilterPair;
import com.quarenor.system.event.Bus;
import com.quarenor.system.translations.Sentence;
import com.quarenor.ui.adapter.DialogProfileOptionAdapter;

import icepick.Icicle;

import java.util.ArrayList;

public class SelectFilterEntryDialog extends AbstractDialogFragment {

    /**
     * Kept across recreation. onCreateDialog and every action dereference it, so it must not be
     * null.
     */
    @Icicle
    protected FilterEntry mEntry;
    private DialogProfileOptionAdapter mAdapter;

    public SelectFilterEntryDialog() {
        // Empty constructor required for DialogFragment
    }

    public static SelectFilterEntryDialog newInstance(FilterEntry mEntry) {
        final SelectFilterEntryDialog f = new SelectFilterEntryDialog();
        f.mEntry = mEntry;
        return f;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ArrayList<Pair<String, Boolean>> entries = new ArrayList<Pair<String, Boolean>>();

        for (FilterPair p : mEntry.getPossibleOptions()) {
            // A null or empty selection leaves every option unchecked. Matching uses the option
            // key, while the adapter holds the display value.
            if (mEntry.getSelectedOptions() != null && mEntry.getSelectedOptions().size() > 0
                    && mEntry.getSelectedOptions().contains(p.getKey())) {
                entries.add(new Pair<String, Boolean>(p.getValue(), true));
            } else {
                entries.add(new Pair<String, Boolean>(p.getValue(), false));
            }
        }

        mAdapter = new DialogProfileOptionAdapter(getActivity(), 0, entries);

        View v = getActivity().getLayoutInflater().inflate(R.layout.dialog_selector_dynamic, null);
        ListView entryList = (ListView) v.findViewById(R.id.selector_list);
        TextView title = (TextView) v.findViewById(R.id.selector_maxmessage);

        entryList.setCacheColorHint(0);

        if (isMultiSelect() && mEntry.getMaxSelectedOptions() > 0) {
            title.setText(Sentence.from(R.string.toast_max_selectable_options).put("count", "" + mEntry.getMaxSelectedOptions()).format());
        } else {
            title.setVisibility(View.GONE);
        }

        entryList.setAdapter(mAdapter);
        entryList.setOnItemClickListener(this.getItemClickListener());

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(v);
        builder.setTitle(mEntry.getLabel());
        builder.setNegativeButton(R.string.cancel_button, this.getNegativeClickListener());

        // Single-select needs no Done button, because a click there sends and dismisses at once.
        if (isMultiSelect()) {
            builder.setPositiveButton(R.string.done_button, this.getPositiveClickListener());
        }

        return builder.create();
    }

    @Override
    public void negativeAction(DialogInterface dialog, int id) {
        Bus.DIALOG.post(new DialogEvent(SelectFilterEntryDialog.class, DialogEvent.Action.NEGATIVE, requestid));
    }

    @Override
    public void positiveAction(DialogInterface dialog, int id) {
        parseAndSend();
    }

    @Override
    public void neutralAction(DialogInterface dialog, int id) {
        //not visible
    }

    /**
     * Reverse lookup from display value to key. It returns the first matching option, so duplicate
     * values all map to the first key, and it returns null when no option has that value.
     */
    private String findInPossibleOptions(String p) {
        for (FilterPair fp : mEntry.getPossibleOptions()) {
            if (p.equals(fp.getValue())) {
                return fp.getKey();
            }
        }
        return null;
    }

    @Override
    public void itemClickAction(AdapterView<?> parent, View view, int position, long id) {
        final Pair<String, Boolean> item = mAdapter.getItem(position);

        // The flag this click would flip; keepSelection can veto the flip.
        boolean isSelected = item.second;
        boolean keepSelection = false;

        // an already selected item stays selected while the selection is within the max
        if (mEntry.getMaxSelectedOptions() > 0 && mAdapter.getSelectedCount() <= mEntry.getMaxSelectedOptions()) {
            if (isSelected) {
                keepSelection = true;
            }
        }

        // android.util.Pair has final fields, so the clicked pair is swapped for a new one with
        // the flag inverted at the same position. In single-select mode every other row is
        // unchecked first. Example: with a max of 2 and getSelectedCount() returning 1, a click on
        // a checked row sets keepSelection and nothing changes.
        if (!keepSelection) {
            if (!isMultiSelect()) {
                mAdapter.unCheckAll();
            }

            Pair<String, Boolean> updatedItem = new Pair<String, Boolean>(item.first, !item.second);
            mAdapter.remove(item);
            mAdapter.insert(updatedItem, position);
            mAdapter.notifyDataSetChanged();
        }

        // Single-select sends right after the toggle and closes the dialog, so there is no confirm
        // step.
        if (!isMultiSelect()) {
            parseAndSend();
            this.dismiss();
        }
    }

    /**
     * A max of 0 is treated as unlimited, meaning multi-select. Any positive max gives
     * single-select behaviour.
     */
    private boolean isMultiSelect() {
        return mEntry.getMaxSelectedOptions() == 0;
    }

    /**
     * Rebuilds the selection only from the adapter's current flags, so the entry's earlier
     * selection is replaced, not merged. Checked values with no matching option are dropped.
     */
    public void parseAndSend() {
        final ArrayList<String> selectedOptions = new ArrayList<String>();

        for (int i = 0; i < mAdapter.getCount(); i++) {
            final Pair<String, Boolean> item = mAdapter.getItem(i);
            if (item.second) {
                final String key = findInPossibleOptions(item.first);
                if (key != null) {
                    selectedOptions.add(key);
                }
            }
        }

        mEntry.setSelectedOptions(selectedOptions);
        // The mutated entry travels with requestid, so a listener can tell which request this
        // result answers.
        Bus.DIALOG.post(new DialogEvent(SelectFilterEntryDialog.class, DialogEvent.Action.POSITIVE, requestid, mEntry));
    }
}
