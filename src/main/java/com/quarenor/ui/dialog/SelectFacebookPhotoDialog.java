/*
 * Shows a grid of photos from a list given at construction and reports the choice on the dialog
 * bus. The list and the chosen photo survive fragment recreation through the saved state. Tapping
 * a photo records it, posts a positive event carrying it with requestid, and dismisses the dialog;
 * cancel posts a negative event instead.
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
import com.quarenor.model.busevents.DialogEvent.Action;
import com.quarenor.model.data.FacebookPhoto;
import com.quarenor.system.event.Bus;
import com.quarenor.ui.adapter.FacebookPhotoAdapter;

import java.io.Serializable;
import java.util.List;

public class SelectFacebookPhotoDialog extends AbstractDialogFragment {

	private List<FacebookPhoto> mCollection;
	private FacebookPhotoAdapter mAdapter;
	private int mTitleRes;
	private FacebookPhoto mSelectedPhoto;

	/**
	 * Used when the fragment is recreated; the list then comes back from the saved state in
	 * onCreate.
	 */
	public SelectFacebookPhotoDialog() {
	}

	public SelectFacebookPhotoDialog(int titleRes,
			List<FacebookPhoto> collection) {
		mTitleRes = titleRes;
		mCollection = collection;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Only a recreated fragment has saved state; a fresh one keeps the list passed to the
		// constructor.
		if (savedInstanceState != null) {
			mCollection = (List<FacebookPhoto>) savedInstanceState
					.getSerializable("collection");
			mSelectedPhoto = (FacebookPhoto) savedInstanceState
					.getSerializable("selectedphoto");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		// The cast throws ClassCastException if the list given to the constructor is not a
		// Serializable implementation such as ArrayList.
		savedInstanceState.putSerializable("collection",
				(Serializable) mCollection);
		savedInstanceState.putSerializable("selectedphoto", mSelectedPhoto);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// A new adapter is built on each onCreateDialog from the current list, so the grid always
		// reflects mCollection at that moment.
		mAdapter = new FacebookPhotoAdapter(getActivity(), R.string.loading,
				mCollection);

		View view = getActivity().getLayoutInflater().inflate(
				R.layout.dialog_photoselector, null);
		GridView grid = (GridView) view.findViewById(R.id.dialog_photo_selection_list);
		grid.setAdapter(mAdapter);
		grid.setOnItemClickListener(getItemClickListener());

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(mTitleRes);
		builder.setView(view);
		builder.setNegativeButton(R.string.cancel_button,
				getNegativeClickListener());

		return builder.create();
	}

	@Override
	public void negativeAction(DialogInterface dialog, int id) {
		Bus.DIALOG.post(new DialogEvent(SelectFacebookPhotoDialog.class,
				Action.NEGATIVE, requestid));
	}

	@Override
	public void positiveAction(DialogInterface dialog, int id) {
	}

	@Override
	public void neutralAction(DialogInterface dialog, int id) {
	}

	@Override
	public void itemClickAction(AdapterView<?> adapterView, View view,
			int position, long id) {

		// Stored in the field as well as posted, so onSaveInstanceState writes the latest choice.
		mSelectedPhoto = mAdapter.getItem(position);

		Bus.DIALOG.post(new DialogEvent(SelectFacebookPhotoDialog.class,
				Action.POSITIVE, requestid, mSelectedPhoto));

		// Dismissed only after the event is posted, so the selection is sent even though the
		// dialog closes at once.
		dismiss();
	}
}
