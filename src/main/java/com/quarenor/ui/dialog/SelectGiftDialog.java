/*
 * Picks a gift from a list loaded by a service call and reports it on the dialog bus. With no list
 * yet, onCreateDialog marks loading and sends the request. The result arrives as a
 * CommFinishedEvent while the fragment is resumed and fills the adapter when its request id
 * matches. Picking a gift posts a positive event and, unless turned off, opens the send-gift
 * dialog for that gift.
 */
package com.quarenor.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.quarenor.system.logging.Timber;
import com.quarenor.R;
import com.quarenor.model.busevents.CommFinishedEvent;
import com.quarenor.model.busevents.DialogEvent;
import com.quarenor.model.busevents.DialogEvent.Action;
import com.quarenor.model.data.Gift;
import com.quarenor.system.api.Apihelper;
import com.quarenor.system.api.executor.GiftRetrieveExecutor;
import com.quarenor.system.event.Bus;
import com.quarenor.ui.adapter.GiftsAdapter;
import com.quarenor.ui.helper.DialogHelper;

import java.util.ArrayList;

public class SelectGiftDialog extends AbstractExternalDataDialog {

	private GiftsAdapter mAdapter;
	private ArrayList<Gift> mList;
	/**
	 * True in the no-argument constructor and when restored from state that lacks the key.
	 */
	private boolean mAlsoShowSend;

	public SelectGiftDialog() {
		mAlsoShowSend = true;
	}

	public SelectGiftDialog(boolean alsoShowSend) {
		mAlsoShowSend = alsoShowSend;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (savedInstanceState != null) {
			mList = (ArrayList<Gift>) savedInstanceState
					.getSerializable("list");
			mAlsoShowSend = savedInstanceState.getBoolean("alsoShowSend", true);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		savedInstanceState.putSerializable("list", mList);
		savedInstanceState.putBoolean("alsoShowSend", mAlsoShowSend);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		mAdapter = new GiftsAdapter(getActivity(), R.string.loading);

		// A restored non-empty list skips the service call and goes straight into the new adapter;
		// an empty one is requested again.
		if (mList == null || mList.size() == 0) {
			mIsloading = true;
			mList = new ArrayList<Gift>();
			getExternalData();
		} else {
			fillVisibleListAndUpdate();
		}

		View view = getActivity().getLayoutInflater().inflate(
				R.layout.dialog_selectgift, null);
		GridView grid = (GridView) view.findViewById(R.id.dialog_selectgift_selection_list);
		grid.setAdapter(mAdapter);
		grid.setOnItemClickListener(getItemClickListener());

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.add_gift_action_bar_text);
		builder.setView(view);
		builder.setNegativeButton(R.string.cancel_button,
				getNegativeClickListener());

		return builder.create();
	}

	@Override
	public void onResume() {
		// Registered only between onResume and onPause, so results posted while paused do not
		// reach this dialog.
		Bus.COMM.register(this, CommFinishedEvent.class);
		super.onResume();
	}

	@Override
	public void onPause() {
		Bus.COMM.unregister(this);
		super.onPause();
	}

	@SuppressWarnings("unchecked")
	public void onEventMainThread(CommFinishedEvent event) {
		Timber.i(event.toString());

		// Results for other requests are ignored. Clearing mRequestId to 0 means a later event
		// with the same id no longer matches.
		if (event.requestId == mRequestId) {
			mRequestId = 0;
			mIsloading = false;
			// The gift list comes back serialized in the event bundle under the executor's result
			// key.
			mList = (ArrayList<Gift>) event.bundle
					.getSerializable("com.quarenor.services.executor.GiftRetrieveExecutor.RESULT_KEY");
			fillVisibleListAndUpdate();
		}
	}

	@Override
	public void getExternalData() {
		// The id returned here is what onEventMainThread matches incoming results against.
		mRequestId = Apihelper.sendCallToService(getActivity(),
				new GiftRetrieveExecutor());
	}

	@Override
	public void fillVisibleListAndUpdate() {
		// Adds to whatever the adapter already holds; each onCreateDialog creates a fresh adapter,
		// so a list is added once per adapter.
		mAdapter.addAll(mList);
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public ArrayAdapter<?> getAdapter() {
		return mAdapter;
	}

	@Override
	public ArrayList<String> getVisibleList() {
		// Returns null here; the filtering path of the base class gets no visible list from this
		// dialog.
		return null;
	}

	@Override
	public void negativeAction(DialogInterface dialog, int id) {
		Bus.DIALOG.post(new DialogEvent(SelectGiftDialog.class, Action.NEGATIVE,
				requestid));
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

		Bus.DIALOG.post(new DialogEvent(SelectGiftDialog.class, Action.POSITIVE,
				requestid, mAdapter.getItem(position)));

		if (mAlsoShowSend) {
			// The send dialog gets requestid + 1, so its events carry a different id from the
			// picker's; e.g. a picker opened with 7 gives the send dialog 8.
			DialogHelper.showSendGiftDialog(getFragmentManager(), requestid + 1,
					mAdapter.getItem(position));
		}

		// Dismissed only after both the event and the optional send dialog are handled.
		dismiss();
	}
}
