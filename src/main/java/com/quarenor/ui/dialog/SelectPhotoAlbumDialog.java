/*
 * Lists photo album types from a string-array resource and posts the chosen PhotoAlbum, or a
 * cancel, on the DIALOG bus. Nothing is saved with state, because the list comes from resources.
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
import com.quarenor.model.constant.PhotoAlbum;
import com.quarenor.system.event.Bus;

public class SelectPhotoAlbumDialog extends AbstractDialogFragment {

    public SelectPhotoAlbumDialog() {
        // Empty constructor required for DialogFragment
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        final String labels[] = this.getResources().getStringArray(R.array.photo_album_types_labels);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // setItems closes the dialog on a tap and hands the tapped row index to the positive
        // listener.
        builder.setTitle(R.string.photo_upload_albumType_title).setItems(labels, this.getPositiveClickListener())
                .setNegativeButton(R.string.cancel_button, this.getNegativeClickListener());
        return builder.create();
    }

    @Override
    public void negativeAction(DialogInterface dialog, int id) {
        Bus.DIALOG.post(new DialogEvent(SelectPhotoAlbumDialog.class, DialogEvent.Action.NEGATIVE, requestid));
    }

    @Override
    public void positiveAction(DialogInterface dialog, int id) {
        // The label array and PhotoAlbum's constants must match in order: row i becomes
        // PhotoAlbum.values()[i]. If the array has more rows than the enum has constants, this
        // throws ArrayIndexOutOfBoundsException.
        Bus.DIALOG.post(new DialogEvent(SelectPhotoAlbumDialog.class, DialogEvent.Action.POSITIVE, requestid, PhotoAlbum.values()[id]));
    }

    @Override
    public void neutralAction(DialogInterface dialog, int id) {
        //not visible
    }

    @Override
    public void itemClickAction(AdapterView<?> parent, View view, int position, long id) {
        //Not used
    }
}
