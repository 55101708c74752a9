/*
 * Dialog that shows a grid of photos from a given list, with an info text and a No button. Tapping
 * a photo posts a positive DialogEvent carrying that photo and closes the dialog. No, or a
 * dismissal without a tap, posts a negative event. The base item listener is attached to the grid
 * directly, because the builder has no item list of its own.
 */
package com.quarenor.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.quarenor.R;
import com.quarenor.model.busevents.DialogEvent;
import com.quarenor.model.data.Photo;
import com.quarenor.system.event.Bus;
import com.quarenor.ui.adapter.PhotoAdapter;

import java.util.ArrayList;

public class ChangeSpotlightPhotoDialog extends AbstractDialogFragment {

    protected int mInfoRes;
    protected ArrayList<Photo> mCollection;
    private PhotoAdapter mAdapter;

    /**
     * Stores the caller's list reference itself; the Icicle helper carries both values across
     * recreation.
     */
    public static ChangeSpotlightPhotoDialog newInstance(int inforesource, ArrayList<Photo> listtoshow) {

        final ChangeSpotlightPhotoDialog fragment = new ChangeSpotlightPhotoDialog();
        fragment.mInfoRes = inforesource;
        fragment.mCollection = listtoshow;
        return fragment;

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {


        // A new adapter is built on every onCreateDialog from the current mCollection, so a
        // restored list shows up after recreation.
        mAdapter = new PhotoAdapter(getActivity(), R.string.loading, mCollection);


        LayoutInflater inflater = getActivity().getLayoutInflater();

        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        View view = inflater.inflate(R.layout.dialog_grid, null);
        GridView grid = (GridView) view.findViewById(R.id.grid);
        grid.setAdapter(mAdapter);
        // Grid taps go through the base wrapper, which sets the result flag before itemClickAction
        // runs.
        grid.setOnItemClickListener(getItemClickListener());

        ((TextView) view.findViewById(R.id.info)).setText(mInfoRes);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.spotlight_change_header);
        builder.setView(view);
        builder.setNegativeButton(R.string.no, getNegativeClickListener());


        // Create the AlertDialog object and return it
        return builder.create();
    }

    @Override
    public void negativeAction(DialogInterface dialog, int id) {

        Bus.DIALOG.post(new DialogEvent(ChangeSpotlightPhotoDialog.class, DialogEvent.Action.NEGATIVE, requestid));

    }

    /**
     * There is no positive button; a photo tap reports through itemClickAction instead.
     */
    @Override
    public void positiveAction(DialogInterface dialog, int id) {

    }

    @Override
    public void neutralAction(DialogInterface dialog, int id) {

    }

    @Override
    public void itemClickAction(AdapterView<?> parent, View view, int position, long id) {

        // The position indexes the adapter built from mCollection.
        Photo photo = mAdapter.getItem(position);

        Bus.DIALOG.post(new DialogEvent(ChangeSpotlightPhotoDialog.class, DialogEvent.Action.POSITIVE, requestid, photo));
        // Grid taps in a custom view do not close an AlertDialog on their own, so dismiss is
        // called here. The flag already set keeps onDismiss from adding a negative event.
        dismiss();
    }


}
