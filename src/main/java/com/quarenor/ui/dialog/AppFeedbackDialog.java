/*
 * Dialog with one text field for feedback. Send posts a positive DialogEvent with the typed text,
 * or a negative one if the field is empty. Skip, or a dismissal without a press, posts a negative
 * event. All events carry requestid.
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
import android.widget.EditText;

import com.quarenor.R;
import com.quarenor.model.busevents.DialogEvent;
import com.quarenor.system.event.Bus;

public class AppFeedbackDialog extends AbstractDialogFragment {

    /**
     * Bound in onCreateDialog; positiveAction reads it, so the dialog must be built first.
     */
    EditText mEditText;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();

        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        View view = inflater.inflate(R.layout.dialog_app_feedback,  null);
        mEditText = (EditText)view.findViewById(R.id.feedback);

        builder.setView(view)
                .setTitle(R.string.trigger_rateapp_feedback_title)
                .setNegativeButton(R.string.skip, getNegativeClickListener())
                .setPositiveButton(R.string.chat_send, getPositiveClickListener());
        final AlertDialog dialog = builder.create();
        // Lets the window resize when the keyboard opens rather than staying under it.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        return dialog;
    }

    @Override
    public void negativeAction(DialogInterface dialog, int id) {

        Bus.DIALOG.post(new DialogEvent(AppFeedbackDialog.class, DialogEvent.Action.NEGATIVE,  requestid));

    }

    @Override
    public void positiveAction(DialogInterface dialog, int id) {

        // length counts every character, so text of only spaces counts as non-empty and is sent as
        // feedback; an empty field turns Send into a negative event.
        if(mEditText.length() > 0) {
            Bus.DIALOG.post(new DialogEvent(AppFeedbackDialog.class, DialogEvent.Action.POSITIVE, requestid, mEditText.getText().toString()));
        }
        else {
            Bus.DIALOG.post(new DialogEvent(AppFeedbackDialog.class, DialogEvent.Action.NEGATIVE,  requestid));
        }


    }

    /**
     * Only the negative and positive buttons are wired, so nothing here calls these.
     */
    @Override
    public void neutralAction(DialogInterface dialog, int id) {

    }

    @Override
    public void itemClickAction(AdapterView<?> parent, View view, int position, long id) {

    }
}
