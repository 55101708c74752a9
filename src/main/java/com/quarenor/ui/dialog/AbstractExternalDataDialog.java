/*
 * Abstract extension of the dialog fragment that adds a loading flag and a second int id field.
 * Subclasses must build the dialog, fetch data, fill and refresh a visible list, and expose that
 * list and its ArrayAdapter.
 */
package com.quarenor.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

public abstract class AbstractExternalDataDialog extends AbstractDialogFragment {
    protected boolean mIsloading;
    protected int mRequestId;

    public abstract Dialog onCreateDialog(Bundle savedInstanceState);
    public abstract void fillVisibleListAndUpdate();
    public abstract void getExternalData();
    public abstract ArrayList<?> getVisibleList();
    public abstract ArrayAdapter<?> getAdapter();
}
