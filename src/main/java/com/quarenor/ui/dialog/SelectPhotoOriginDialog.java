/*
 * Shows a grid of the allowed photo origins. Tapping one posts that PhotoOrigin on the DIALOG bus
 * as a POSITIVE event and closes the dialog, while Cancel posts NEGATIVE. The allowed set comes
 * from newInstance and is kept across recreation. The adapter is filled from it each time the
 * dialog is built.
 */
package com.quarenor.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.quarenor.R;
import com.quarenor.model.busevents.DialogEvent;
import com.quarenor.model.constant.PhotoOrigin;
import com.quarenor.system.event.Bus;
import com.quarenor.ui.adapter.PhotoOriginAdapter;

import icepick.Icicle;

import java.util.EnumSet;

public class SelectPhotoOriginDialog extends AbstractDialogFragment {

    @Icicle
    protected EnumSet<PhotoOrigin> mValidorigins;
    private PhotoOriginAdapter mAdapter;

    public SelectPhotoOriginDialog() {
        // Empty constructor required for DialogFragment
    }

    public static SelectPhotoOriginDialog newInstance(EnumSet<PhotoOrigin> validorigins) {
        final SelectPhotoOriginDialog f = new SelectPhotoOriginDialog();
        f.mValidorigins = validorigins;
        return f;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A fresh adapter per dialog creation, so a restored mValidorigins repopulates the grid
        // after recreation.
        this.mAdapter = new PhotoOriginAdapter(getActivity(), R.string.loading);
        this.mAdapter.addEverything(mValidorigins);

        View v = getActivity().getLayoutInflater().inflate(R.layout.dialog_photo_origin_selector, null);
        GridView entryList = (GridView) v.findViewById(R.id.photooriginselector_grid);

        entryList.setAdapter(mAdapter);
        entryList.setOnItemClickListener(this.getItemClickListener());
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(R.string.photo_upload_photoType_title);
        builder.setView(v);
        builder.setNegativeButton(R.string.cancel_button, this.getNegativeClickListener());

        return builder.create();
    }

    @Override
    public void negativeAction(DialogInterface dialog, int id) {
        Bus.DIALOG.post(new DialogEvent(SelectPhotoOriginDialog.class, DialogEvent.Action.NEGATIVE, requestid));
    }

    @Override
    public void positiveAction(DialogInterface dialog, int id) {
        //Not visible
    }

    @Override
    public void neutralAction(DialogInterface dialog, int id) {
        //not visible
    }

    @Override
    public void itemClickAction(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the adapter filled from mValidorigins, so only an allowed origin
        // can be posted.
        final PhotoOrigin item = mAdapter.getItem(position);
        Bus.DIALOG.post(new DialogEvent(SelectPhotoOriginDialog.class, DialogEvent.Action.POSITIVE, requestid, item));
        // Item clicks in the custom grid do not close the AlertDialog, so it is dismissed after
        // posting.
        this.dismiss();
    }
}
