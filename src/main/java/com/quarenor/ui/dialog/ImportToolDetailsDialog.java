/*
 * Collects an email and password for one ImportTool. onCreateDialog places two EditText fields
 * under the tool's small image and service label, used as icon and title. positiveAction posts a
 * POSITIVE DialogEvent on Bus.DIALOG carrying an ImportToolWithData with the tool and both
 * strings, but only when both fields have text. Otherwise, and on Cancel, it posts NEGATIVE with
 * requestid.
 */
package com.quarenor.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;

import com.quarenor.R;
import com.quarenor.model.busevents.DialogEvent;
import com.quarenor.model.constant.ImportTool;
import com.quarenor.model.data.ImportToolWithData;
import com.quarenor.system.event.Bus;

public class ImportToolDetailsDialog extends AbstractDialogFragment {

    /**
     * Must be set through newInstance before the dialog is built, since onCreateDialog reads its
     * icon and label.
     */
    protected ImportTool mSelectedTool;

    EditText mEmailField;
    EditText mPasswordField;

    public static ImportToolDetailsDialog newInstance(ImportTool tool) {
        ImportToolDetailsDialog frag = new ImportToolDetailsDialog();
        frag.mSelectedTool = tool;
        return frag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        View view = getActivity().getLayoutInflater().inflate(R.layout.fragment_import_tools_details, null);

        mEmailField = (EditText) view.findViewById(R.id.email_field);
        mPasswordField = (EditText) view.findViewById(R.id.password_field);
        builder
            .setIcon(mSelectedTool.getSmallImageResourceId())
            .setView(view)
            .setTitle(mSelectedTool.getServiceLabel())
            .setNegativeButton(R.string.cancel_button, getNegativeClickListener())
            .setPositiveButton(R.string.ok_button, getPositiveClickListener());

        // set: Input Mode Resize
        AlertDialog dialog = builder.create();
        // Resize mode shrinks the window above the soft keyboard so both fields and the buttons
        // stay reachable.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        return dialog;
    }

    @Override
    public void itemClickAction(AdapterView<?> adapterView, View view, int i, long l) {
        // nothing
    }

    @Override
    public void negativeAction(DialogInterface dialog, int id) {
        Bus.DIALOG.post(new DialogEvent(ImportToolDetailsDialog.class, DialogEvent.Action.NEGATIVE, requestid));

    }

    @Override
    public void neutralAction(DialogInterface dialogInterface, int i) {
        // nothing
    }

    @Override
    public void positiveAction(DialogInterface dialog, int id) {
        // Either field being empty is treated like Cancel, so listeners receive credentials only
        // when both are filled.
        if ( mEmailField.length() > 0 && mPasswordField.length() > 0 ) {
            Bus.DIALOG.post( new DialogEvent( ImportToolDetailsDialog.class, DialogEvent.Action.POSITIVE, requestid, new ImportToolWithData( mSelectedTool, mEmailField.getText().toString(), mPasswordField.getText().toString() ) ) );
        } else {
            Bus.DIALOG.post( new DialogEvent( ImportToolDetailsDialog.class, DialogEvent.Action.NEGATIVE, requestid ) );
        }

    }

}
