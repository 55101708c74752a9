/*
 * Offers a choice between all results and verified only, preselecting the current mOnlyVerified,
 * and posts the chosen boolean on Bus.DIALOG. setOnlyVerified has to be called before the dialog
 * is created for the preselection to match.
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
import com.quarenor.system.event.Bus;
import com.quarenor.system.translations.Sentence;

public class SelectVerifiedDialog extends AbstractDialogFragment
{
    protected boolean mUseDescription;
    protected int mResTitle;
    /**
     * Current filter: row 1 stands for true and row 0 for false.
     */
    private boolean mOnlyVerified;

    public static SelectVerifiedDialog newInstance(final boolean useDescription, int pResTitle)
    {
        SelectVerifiedDialog f = new SelectVerifiedDialog();
        f.mUseDescription = useDescription;
        f.mResTitle = pResTitle;
        return f;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // true preselects the second row, and false the first.
        int selectedButton = mOnlyVerified ? 1 : 0;
        final CharSequence[] values =
            new CharSequence[] {Sentence.get(R.string.verification_filter_vv_all),
                Sentence.get(R.string.verification_filter_vv_only)};

        builder.setTitle(mResTitle).setSingleChoiceItems(values, selectedButton, getPositiveClickListener())
                .setNegativeButton(R.string.cancel_button, getNegativeClickListener());

        return builder.create();
    }

    public void setOnlyVerified(boolean pOnlyVerified)
    {
        mOnlyVerified = pOnlyVerified;
    }

    @Override
    public void negativeAction(DialogInterface dialog, int id)
    {
        Bus.DIALOG.post(new DialogEvent(SelectVerifiedDialog.class, DialogEvent.Action.NEGATIVE, requestid));
    }

    @Override
    public void positiveAction(DialogInterface dialog, int id)
    {
        // Parse
        switch (id)
        {
        // An id other than 0 or 1 keeps the previous value, which is then posted unchanged.
        case 0:
            mOnlyVerified = false;
            break;
        case 1:
            mOnlyVerified = true;
            break;
        }
        Bus.DIALOG.post(new DialogEvent(SelectVerifiedDialog.class, DialogEvent.Action.POSITIVE, requestid, mOnlyVerified));
        // Closes the dialog through the DialogInterface passed to the listener.
        dialog.dismiss();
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
