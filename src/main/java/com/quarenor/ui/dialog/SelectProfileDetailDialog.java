/*
 * Shows the possible options of a profile detail entry as a checkable list and reports the chosen
 * option maps on Bus.DIALOG. The list is single-select or multi-select, depending on the entry's
 * field type. onCreateDialog turns each one-pair option map into a (label, checked) Pair for the
 * adapter. itemClickAction toggles those pairs, applying the selection limit and the exclusive
 * last row of the iWear and iHave entries. parseAndSend maps the checked labels back to their
 * option maps. Single-select sends and dismisses on the first click, while multi-select sends from
 * positiveAction. mEntry must be set, through newInstance or the restored state, before the dialog
 * is created.
 */
package com.quarenor.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.quarenor.R;
import com.quarenor.model.busevents.DialogEvent;
import com.quarenor.model.constant.ProfileEditFieldTypeEnum;
import com.quarenor.model.data.ProfileDetailEditEntry;
import com.quarenor.system.event.Bus;
import com.quarenor.system.translations.Sentence;
import com.quarenor.ui.adapter.DialogProfileOptionAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SelectProfileDetailDialog extends AbstractDialogFragment
{
    /**
     * Entry being edited: it supplies the option maps, the already selected keys, the limit, the
     * id and the field type. SelectProfileDetailDialog$$Icicle saves and restores it.
     */
    protected ProfileDetailEditEntry mEntry;

    /**
     * Adapter over (label, checked) pairs. Pair fields cannot be changed, so every toggle replaces
     * a pair instead of editing it.
     */
    private DialogProfileOptionAdapter mAdapter;

    /**
     * The entry is set directly on the field rather than in fragment arguments, so after
     * recreation mEntry depends on the saved instance state.
     */
    public static SelectProfileDetailDialog newInstance(final ProfileDetailEditEntry entry)
    {
        SelectProfileDetailDialog frag = new SelectProfileDetailDialog();
        frag.mEntry = entry;
        return frag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // Each option map is read for its first entry only. For example, a map {"3":"Blue"} gives
        // key "3" and label "Blue".
        Iterator<Map<String, String>> it = mEntry.getPossibleOptions().iterator();

        List<Pair<String, Boolean>> list = new ArrayList<Pair<String, Boolean>>();
        while (it.hasNext())
        {
            Map<String, String> map = it.next();
            String key = map.keySet().iterator().next();
            String value = map.values().iterator().next();

            // A row starts checked when the entry's selected options contain its key. A null or
            // empty selection leaves every row unchecked.
            Boolean selected = (mEntry.getSelectedOptions() != null && mEntry.getSelectedOptions().size() > 0
                    && mEntry.getSelectedOptions().containsKey(key)) ? true : false;

            list.add(new Pair<String, Boolean>(value, selected));
        }

        // iWear and iHave keep the given order, because itemClickAction treats their last row as
        // exclusive. All other entries are sorted by label.
        if (!mEntry.getId().equals("iWear") && !mEntry.getId().equals("iHave"))
        {
            Collections.sort(list, new MapComparator());
        }

        mAdapter = new DialogProfileOptionAdapter(getActivity(), 0, list);

        View dialoglayout = getActivity().getLayoutInflater().inflate(R.layout.dialog_profile_options, null);

        ListView dialoglayoutlist = (ListView) dialoglayout.findViewById(R.id.dialogList);
        TextView text = (TextView) dialoglayout.findViewById(R.id.dialogText);

        dialoglayoutlist.setCacheColorHint(Color.TRANSPARENT);

        // The limit hint is shown only for a multi-select entry with a positive maximum. Otherwise
        // the text view is set to GONE and takes no space.
        if (isMultiSelect() && mEntry.getMaxSelectedOptions() > 0)
        {
            text.setText(Sentence.from(R.string.toast_max_selectable_options)
                    .put("count", mEntry.getMaxSelectedOptions() + "").format());
        }
        else
        {
            text.setVisibility(View.GONE);
        }
        
        dialoglayoutlist.setAdapter(mAdapter);
        dialoglayoutlist.setOnItemClickListener(getItemClickListener());

        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(dialoglayout);
        builder.setTitle(mEntry.getLabel());

        builder.setNegativeButton(R.string.cancel_button, getNegativeClickListener());
        // Single-select gets no Done button, because a click on a row already sends the choice and
        // closes the dialog.
        if (isMultiSelect())
        {
            builder.setPositiveButton(R.string.done_button, getPositiveClickListener());
        }
        return builder.create();
    }

    @Override
    public void negativeAction(DialogInterface dialog, int id)
    {
        // Cancel posts a NEGATIVE event carrying only requestid and no options.
        Bus.DIALOG.post(new DialogEvent(SelectProfileDetailDialog.class, DialogEvent.Action.NEGATIVE, requestid));
    }

    @SuppressWarnings("unchecked")
    @Override
    public void positiveAction(DialogInterface dialog, int id)
    {
        parseAndSend();
    }

    @Override
    public void neutralAction(DialogInterface dialog, int id)
    {
    }

    @SuppressWarnings("unchecked")
    @Override
    public void itemClickAction(AdapterView<?> parent, View view, int position, long id)
    {
        // For single-select, the adapter's checks are cleared before the clicked pair is read and
        // toggled.
        if (!isMultiSelect())
        {
            mAdapter.unCheckAll();
        }

        Pair<String, Boolean> pair = mAdapter.getItem(position);

        // This is true when the click must be ignored: a multi-select entry with a positive
        // maximum, already at or over it, and an unchecked row clicked. For example, with max 3
        // and 3 rows checked, clicking an unchecked row changes nothing, while clicking a checked
        // row still unchecks it.
        boolean withinLimit = isMultiSelect() && mEntry.getMaxSelectedOptions() > 0
                && mAdapter.getSelectedCount() >= mEntry.getMaxSelectedOptions() && !pair.second;

        if (!withinLimit)
        {
            // we need to update
            if (mEntry.getId().equals("iWear") || mEntry.getId().equals("iHave"))
            {
                // check if selected is the last option, this particular option is exclusive
                if (position == mAdapter.getCount() - 1)
                {
                    mAdapter.unCheckAll(position);
                }
                else
                {
                    // Another option was picked, so the exclusive last option gets unchecked
                    int lastPosition = mAdapter.getCount() - 1;
                    Pair<String, Boolean> lastPair = mAdapter.getItem(lastPosition);
                    // The last row is replaced by an unchecked copy; remove followed by insert at
                    // lastPosition keeps it at the same index.
                    Pair<String, Boolean> lastnew = new Pair<String, Boolean>(lastPair.first, false);
                    mAdapter.remove(lastPair);
                    mAdapter.insert(lastnew, lastPosition);
                }
            }

            // Toggle: the clicked pair is swapped for one with the opposite check state at the
            // same position, and then the list is redrawn.
            Pair<String, Boolean> newp = new Pair<String, Boolean>(pair.first, !pair.second);
            mAdapter.remove(pair);
            mAdapter.insert(newp, position);
            mAdapter.notifyDataSetChanged();
        }

        // In single-select the limit never applies, so the clicked row has always been toggled
        // before the selection is sent and the dialog closes.
        if (!isMultiSelect())
        {
            parseAndSend();
            dismiss();
        }

    }

    // ******************************************************************************
    // private methods
    // ******************************************************************************

    private void parseAndSend()
    {
        // Collects the option map of every checked row in adapter order and posts them in a
        // POSITIVE event. An empty list is posted when nothing is checked.
        List<Map<String, String>> selectedOptions = new ArrayList<Map<String, String>>();
        Map<String, String> mapEntry;

        for (int i = 0; i < mAdapter.getCount(); i++)
        {
            Pair<String, Boolean> pair = mAdapter.getItem(i);

            if (pair.second)
            {
                // Rows hold only labels, so each label is looked up again among the possible
                // options. If two options share a label, the first matching map is used.
                mapEntry = findInPossibleOptions(pair.first);
                if (mapEntry != null)
                {
                    selectedOptions.add(mapEntry);
                }
            }
        }

        Bus.DIALOG
                .post(new DialogEvent(SelectProfileDetailDialog.class, DialogEvent.Action.POSITIVE, requestid, selectedOptions));
    }

    /**
     * Returns the first option map whose values contain the label, or null when none does, after a
     * linear scan of all options.
     */
    private Map<String, String> findInPossibleOptions(String value)
    {
        Map<String, String> map;
        Iterator<Map<String, String>> it = mEntry.getPossibleOptions().iterator();
        while (it.hasNext())
        {
            map = it.next();
            if (map.containsValue(value))
            {
                // One item found
                return map;
            }
        }
        return null;
    }

    private boolean isMultiSelect()
    {
        // Only SELECT_MULTIPLE counts as multi-select; any other field type behaves as
        // single-select.
        return mEntry.getEnumType().equals(ProfileEditFieldTypeEnum.SELECT_MULTIPLE);
    }

    // ******************************************************************************
    // sort helper
    // ******************************************************************************
    static class MapComparator implements Comparator<Pair<String, Boolean>>
    {
        private MapComparator()
        {
        }

        public int compare(Pair<String, Boolean> p1, Pair<String, Boolean> p2)
        {
            // String.compareTo is case-sensitive, so "Zebra" sorts before "apple". Labels must not
            // be null.
            return p1.first.compareTo(p2.first);
        }
    }
}
