/*
 * Lets the user pick a report reason from a string array and then type a message, and posts both
 * on Bus.DIALOG. Clicking a reason stores its index, empties the list and shows the message field.
 * The Report button gets its own handler in onResume, so pressing it before any reason is picked
 * leaves the dialog open.
 */
package com.quarenor.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.quarenor.R;
import com.quarenor.model.busevents.DialogEvent;
import com.quarenor.system.event.Bus;

public class SelectReportReasonDialog extends AbstractDialogFragment
{
    private ArrayAdapter<String> mAdapter;
    private ListView list;

    /**
     * Stays -1 until a reason row is clicked, and positiveAction sends nothing while it is
     * negative.
     */
    private int mSelectedReason = -1;
    private EditText mInput;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        mAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.spam_reason_choices));

        // get the dialogs layout
        View dialoglayout = getActivity().getLayoutInflater().inflate(R.layout.dialog_spam, null);
        list = (ListView) dialoglayout.findViewById(android.R.id.list);
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(getItemClickListener());

        mInput = (EditText) dialoglayout.findViewById(R.id.inputMessage);

        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(R.string.report_abuse_title);

        builder.setView(dialoglayout);
        builder.setNegativeButton(R.string.cancel_button, getNegativeClickListener());
        // A null listener only creates the button. Its real handler is attached in onResume,
        // because a button set through the builder closes the AlertDialog on every press.
        builder.setPositiveButton(R.string.report_abuse_action, null);

        return builder.create();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        final AlertDialog d = (AlertDialog) getDialog();
        // getButton returns the button only after the dialog has been created and shown, which is
        // why this runs after super.onResume.
        Button positiveButton = d.getButton(DialogInterface.BUTTON_POSITIVE);
        positiveButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Forwards to the shared positive listener with id 0; positiveAction does not use
                // the id.
                getPositiveClickListener().onClick(getDialog(), 0);
            }
        });
    }

    @Override
    public void negativeAction(DialogInterface dialog, int id)
    {
        Bus.DIALOG.post(new DialogEvent(SelectReportReasonDialog.class, DialogEvent.Action.NEGATIVE, requestid));
    }

    @Override
    public void positiveAction(DialogInterface dialog, int id)
    {
        if (mSelectedReason >= 0)
        {
            // The reason is sent 1-based, so the first row (position 0) goes out as 1. It is
            // paired with the typed message, which may be empty.
            Pair<Integer, String> pair = new Pair<Integer, String>(mSelectedReason + 1, mInput.getText().toString());
            Bus.DIALOG.post(new DialogEvent(SelectReportReasonDialog.class, DialogEvent.Action.POSITIVE, requestid, pair));
            dismiss();
        }
    }

    @Override
    public void neutralAction(DialogInterface dialog, int id)
    {
    }

    @Override
    public void itemClickAction(AdapterView<?> parent, View view, int position, long id)
    {

        mSelectedReason = position;
        // Removing the adapter empties the list, leaving only the message field, so the reason
        // cannot be changed afterwards.
        list.setAdapter(null);
        mInput.setVisibility(View.VISIBLE);
    }

}
