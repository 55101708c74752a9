/*
 * Shows a grid of photos from the given list. Tapping one posts that Photo on the DIALOG bus as a
 * POSITIVE event and closes the dialog, while Cancel posts NEGATIVE. There is no Done button, so a
 * tap is the only way to choose. The title resource and list come from newInstance and survive
 * recreation.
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
import com.quarenor.model.data.Photo;
import com.quarenor.system.event.Bus;
import com.quarenor.ui.adapter.PhotoAdapter;

import icepick.Icicle;

import java.util.ArrayList;

public class SelectPhotoDialog extends AbstractDialogFragment {

    @Icicle
    protected int mTitleRes;
    @Icicle
    protected ArrayList<Photo> mCollection;
    private PhotoAdapter mAdapter;

    public SelectPhotoDialog() {
        // Empty constructor required for DialogFragment
    }

    public static SelectPhotoDialog newInstance(int titleRes, ArrayList<Photo> collection) {
        final SelectPhotoDialog f = new SelectPhotoDialog();
        f.mTitleRes = titleRes;
        f.mCollection = collection;
        return f;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A new adapter is built each time the dialog is created, wrapping whatever mCollection
        // holds at that moment.
        this.mAdapter = new PhotoAdapter(getActivity(), R.string.loading, mCollection);

        View v = getActivity().getLayoutInflater().inflate(R.layout.dialog_photo_selector, null);
        GridView entryList = (GridView) v.findViewById(R.id.photoselector_grid);

        entryList.setAdapter(mAdapter);
        entryList.setOnItemClickListener(this.getItemClickListener());
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(mTitleRes);
        builder.setView(v);
        builder.setNegativeButton(R.string.cancel_button, this.getNegativeClickListener());

        return builder.create();
    }

    @Override
    public void negativeAction(DialogInterface dialog, int id) {
        Bus.DIALOG.post(new DialogEvent(SelectPhotoDialog.class, DialogEvent.Action.NEGATIVE, requestid));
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
        // The position indexes this adapter, so the event carries the Photo shown in the tapped
        // cell.
        final Photo item = mAdapter.getItem(position);
        Bus.DIALOG.post(new DialogEvent(SelectPhotoDialog.class, DialogEvent.Action.POSITIVE, requestid, item));
        // A click in a custom view does not close an AlertDialog, so dismiss is called after
        // posting.
        this.dismiss();
    }
}
