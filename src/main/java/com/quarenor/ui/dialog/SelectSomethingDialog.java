/*
 * Shows a titled plain list built from an Integer-to-label map and posts the Integer key of the
 * tapped row as a POSITIVE event on Bus.DIALOG.
 */
package com.quarenor.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.quarenor.model.busevents.DialogEvent;
import com.quarenor.system.event.Bus;

import java.util.HashMap;

public class SelectSomethingDialog extends AbstractDialogFragment
{

    protected String mTitle;
    protected HashMap<Integer, String> mPossibilities;

    /**
     * The map is stored as given, and mPossibilities must not be null when onCreateDialog runs.
     */
    public static SelectSomethingDialog newInstance(final String title, final HashMap<Integer, String> entry)
    {
        SelectSomethingDialog f = new SelectSomethingDialog();
        f.mPossibilities = entry;
        f.mTitle = title;
        return f;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // Values and keys are taken from the same unchanged HashMap, so index i of both arrays
        // refers to the same entry. The rows follow the map's iteration order, not key order.
        final CharSequence[] values = mPossibilities.values().toArray(
                new CharSequence[mPossibilities.values().size()]);
        final Integer[] keys = mPossibilities.keySet().toArray(new Integer[mPossibilities.keySet().size()]);

        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(mTitle).setItems(values, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                // which is the tapped row index, so tapping row 1 sends keys[1]. A list set with
                // setItems closes itself after a tap, so no dismiss call is needed.
                Bus.DIALOG.post(new DialogEvent(SelectSomethingDialog.class, DialogEvent.Action.POSITIVE, requestid, keys[which]));
            }
        });

        return builder.create();
    }

    @Override
    public void negativeAction(DialogInterface dialog, int id)
    {
        Bus.DIALOG.post(new DialogEvent(SelectSomethingDialog.class, DialogEvent.Action.NEGATIVE, requestid));
    }

    @Override
    public void positiveAction(DialogInterface dialog, int id)
    {
    }

    @Override
    public void neutralAction(DialogInterface dialog, int id)
    {

    }

    @Override
    public void itemClickAction(AdapterView<?> parent, View view, int position, long id)
    {

    }

}
