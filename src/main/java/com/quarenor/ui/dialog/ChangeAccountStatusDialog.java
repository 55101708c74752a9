/*
 * Shows account status choices from a string array and reports which one was tapped. Positions 0
 * and 1 post a positive DialogEvent with ACTIVE or FROZEN. Position 2 closes this dialog and opens
 * a delete confirmation with the same requestid. Cancel, or a dismissal without a choice, posts a
 * negative event.
 */
package com.quarenor.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.quarenor.R;
import com.quarenor.model.busevents.DialogEvent;
import com.quarenor.model.constant.AccountState;
import com.quarenor.system.event.Bus;
import com.quarenor.ui.helper.DialogHelper;

public class ChangeAccountStatusDialog extends AbstractDialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(R.string.settings_my_details_account_status_label);


        // An item tap goes through the positive wrapper, and setItems passes the tapped row index
        // as id, so positiveAction receives a position, not a button code.
        builder.setItems(R.array.account_status_list, getPositiveClickListener());


        // Set the action buttons

        builder.setNegativeButton(R.string.cancel_button, getNegativeClickListener());


        // Create the AlertDialog object and return it
        return builder.create();
    }

    @Override
    public void negativeAction(DialogInterface dialog, int id) {

        Bus.DIALOG.post(new DialogEvent(ChangeAccountStatusDialog.class, DialogEvent.Action.NEGATIVE, requestid));

    }

    @Override
    public void positiveAction(DialogInterface dialog, int id) {

        // Cases must follow the order of account_status_list; any other position posts nothing.
        switch (id)
        {
            case 0 :
                Bus.DIALOG.post(new DialogEvent(ChangeAccountStatusDialog.class, DialogEvent.Action.POSITIVE,  requestid, AccountState.ACTIVE));
                break;
            case 1 :

                Bus.DIALOG.post(new DialogEvent(ChangeAccountStatusDialog.class, DialogEvent.Action.POSITIVE,  requestid, AccountState.FROZEN));
                break;


            case 2 :

                // The flag is already set by the wrapper, so this dismissal adds no negative event
                // before the confirmation dialog is shown.
                dismiss();
                DialogHelper.showSureAboutDeleteDialog(getFragmentManager(), requestid);
                break;
        }



    }

    @Override
    public void neutralAction(DialogInterface dialog, int id) {

    }

    @Override
    public void itemClickAction(AdapterView<?> parent, View view, int position, long id) {

    }


}
