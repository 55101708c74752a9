/*
 * Asks for an email address to recover a password. onCreateDialog builds an AlertDialog around one
 * EditText, seeded from mPrefilled, with Cancel and recover buttons. positiveAction hides the soft
 * keyboard and posts the entered text on Bus.DIALOG as a POSITIVE DialogEvent. Cancel and an empty
 * field both post NEGATIVE with requestid.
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
import com.quarenor.system.event.Bus;
import com.quarenor.ui.helper.ActivityHelper;
import com.quarenor.util.StringUtil;

public class ForgotPasswordDialog extends AbstractDialogFragment {

    /**
     * Initial email text, saved and restored with the dialog's state so a recreated dialog starts
     * from the same value.
     */
    protected String          mPrefilled;

    EditText                  mInputText;

    public static ForgotPasswordDialog newInstance( String prefilled ) {
        ForgotPasswordDialog frag = new ForgotPasswordDialog();
        frag.mPrefilled = prefilled;
        return frag;
    }

    @Override
    public Dialog onCreateDialog( Bundle savedInstanceState ) {
        AlertDialog.Builder builder = new AlertDialog.Builder( getActivity() );

        View view = getActivity().getLayoutInflater().inflate( R.layout.fragment_forgot_pass_recover, null );

        mInputText = (EditText) view.findViewById( R.id.lost_pass_email );

        // The text is only appended when StringUtil.isEmpty reports it non-empty; otherwise the
        // field keeps its layout default.
        if ( !StringUtil.isEmpty( mPrefilled ) ) {
            mInputText.append( mPrefilled );
        }

        builder.setView( view ).setTitle( R.string.recover_pass_title ).setNegativeButton( R.string.cancel_button, getNegativeClickListener() ).setPositiveButton(
                        R.string.recover_pass_button, getPositiveClickListener() );

        // set: Input Mode Resize
        AlertDialog dialog = builder.create();
        // Resize mode makes the window shrink above the soft keyboard so the field and buttons
        // stay visible.
        dialog.getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE );

        return dialog;
    }

    @Override
    public void itemClickAction( AdapterView<?> adapterView, View view, int i, long l ) {
        // nothing
    }

    @Override
    public void negativeAction( DialogInterface dialog, int id ) {
        Bus.DIALOG.post( new DialogEvent( ForgotPasswordDialog.class, DialogEvent.Action.NEGATIVE, requestid ) );
    }

    @Override
    public void neutralAction( DialogInterface dialogInterface, int i ) {
        // nothing
    }

    @Override
    public void positiveAction( DialogInterface dialog, int id ) {
        // The keyboard is hidden before posting, whichever event follows.
        ActivityHelper.hideSoftKeyboard( getActivity() );
        if ( mInputText.length() > 0 ) {
            Bus.DIALOG.post( new DialogEvent( ForgotPasswordDialog.class, DialogEvent.Action.POSITIVE, requestid, mInputText.getText().toString() ) );
        } else {
            // An empty field is reported the same as Cancel, so listeners never receive an empty
            // address.
            Bus.DIALOG.post( new DialogEvent( ForgotPasswordDialog.class, DialogEvent.Action.NEGATIVE, requestid ) );
        }
    }

}
