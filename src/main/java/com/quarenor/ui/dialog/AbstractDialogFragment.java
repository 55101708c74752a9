/*
 * Base for the app's dialog fragments. It builds one wrapper listener for each button kind and one
 * for list items; each wrapper records that a result was sent and then calls the matching abstract
 * action. Subclasses pass these listeners from the getters into their builders, which works
 * because DialogFragment calls onCreateDialog after onCreate. If the dialog is dismissed before
 * any wrapper fires, onDismiss calls negativeAction itself, so back or an outside tap still
 * reports a cancellation. requestid is kept across recreation through Icepick.
 */
package com.quarenor.ui.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import android.view.View;
import android.widget.AdapterView;

import com.quarenor.ui.helper.DialogHelper;

import icepick.Icepick;

public abstract class AbstractDialogFragment extends DialogFragment {

    protected int requestid;
    private DialogInterface.OnClickListener mNegativeClickListener;
    private DialogInterface.OnClickListener mPositiveClickListener;
    private DialogInterface.OnClickListener mNeutralClickListener;
    private AdapterView.OnItemClickListener mItemClickListener;
    /**
     * Set by every wrapper listener and read in onDismiss. The Icepick helper does not save it, so
     * a recreated fragment starts with false.
     */
    private boolean mResultSent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so a recreated instance gets back the requestid set on the
        // instance it replaces. A null bundle leaves the field untouched.
        Icepick.restoreInstanceState(this, savedInstanceState);

        // Each listener marks the result as sent before delegating to the subclass
        mNegativeClickListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                mResultSent = true;
                negativeAction(dialog, id);
            }
        };

        mPositiveClickListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                mResultSent = true;
                positiveAction(dialog, id);
            }
        };

        mNeutralClickListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                mResultSent = true;
                neutralAction(dialog, id);
            }
        };

        mItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mResultSent = true;
                itemClickAction(parent, view, position, id);
            }
        };


    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Icepick writes requestid, plus any fields a subclass helper adds, so onCreate can
        // restore them.
        Icepick.saveInstanceState(this, outState);
    }

    public abstract void negativeAction(DialogInterface dialog, int id);

    public abstract void positiveAction(DialogInterface dialog, int id);

    public abstract void neutralAction(DialogInterface dialog, int id);

    public abstract void itemClickAction(AdapterView<?> parent, View view, int position, long id);

    public int getRequestid() {

        return requestid;
    }

    public void setRequestid(int requestid) {
        this.requestid = requestid;
    }

    /**
     * These getters return null until onCreate has built the listeners.
     */
    public DialogInterface.OnClickListener getNegativeClickListener() {
        return mNegativeClickListener;

    }

    public DialogInterface.OnClickListener getPositiveClickListener() {
        return mPositiveClickListener;
    }

    public DialogInterface.OnClickListener getNeutralClickListener() {
        return mNeutralClickListener;
    }

    public AdapterView.OnItemClickListener getItemClickListener() {
        return mItemClickListener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Each wrapper sets the flag before its action runs, so a button or item press is not
        // followed by a second, negative report here.
        if (!mResultSent) {
            //treat a dismissal without a result (e.g. pressing back) as a cancellation
            negativeAction(dialog, 0);
        }
        // This runs on every dismissal, whether or not a result was sent.
        DialogHelper.clearDialog();
        super.onDismiss(dialog);
    }
}
