/*
 * Lets the user pick a work status from a list loaded from the server and reports the pick over
 * the dialog bus. On a fresh dialog it sends a GetWorkStatussesRequest; the reply, a list of
 * one-entry maps from status key to label, goes into mList, and the labels are copied into
 * mVisibleList, which backs the adapter. Because the Icicle helper saves mList, a recreated dialog
 * rebuilds its rows without a new request. A tap posts POSITIVE with the key and label, but only
 * after loading has finished.
 */
package com.quarenor.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.quarenor.R;
import com.quarenor.model.busevents.CommFinishedEvent;
import com.quarenor.model.busevents.DialogEvent;
import com.quarenor.system.api.Requestor;
import com.quarenor.system.api.request.GetWorkStatussesRequest;
import com.quarenor.system.event.Bus;
import com.quarenor.system.logging.Timber;
import com.quarenor.system.translations.Sentence;

import java.util.ArrayList;
import java.util.HashMap;

public class SelectWorkStatusDialog extends AbstractExternalDataDialog
{

	/**
	 * Protected so the state helper in this package can read and write it; null until the first
	 * load starts.
	 */
	protected ArrayList<HashMap<String, String>> mList;

	private ArrayAdapter<String> mAdapter;

	/**
	 * Starts with a single loading row so the list shows something while the request is pending.
	 */
	private ArrayList<String> mVisibleList = new ArrayList<>();

	public SelectWorkStatusDialog()
	{
		mVisibleList.add(Sentence.get(R.string.loading));
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		mAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1,
				android.R.id.text1, mVisibleList);

		// mList is null only on a fresh dialog; a restored one refills the visible rows from its
		// saved list.
		if (mList == null)
		{
			mIsloading = true;
			mList = new ArrayList<HashMap<String, String>>();
			getExternalData();
		}
		else
		{
			fillVisibleListAndUpdate();
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// -1 leaves no row checked at first; a tap goes to the positive listener with the row's
		// position.
		builder.setTitle(R.string.register_status_label).setSingleChoiceItems(mAdapter, -1,
				getPositiveClickListener());
		// Create the AlertDialog object and return it
		return builder.create();
	}

	@Override
	public void onResume()
	{
		Bus.COMM.register(this, CommFinishedEvent.class);
		super.onResume();
	}

	@Override
	public void onPause()
	{
		Bus.COMM.unregister(this);
		super.onPause();
	}

	@SuppressWarnings({"unused", "unchecked"})
	public void onEventMainThread(CommFinishedEvent event)
	{
		Timber.i(event.toString());
		if (event.requestId != mRequestId)
		{
			return;
		}
		// Clearing the id and the loading flag here is what lets positiveAction accept taps from
		// now on.
		mRequestId = 0;
		mIsloading = false;
		mList = ((ArrayList<HashMap<String, String>>) event.bundle.getSerializable(
				"com.quarenor.services.executor.GetWorkStatussesExecutor.RESULT_KEY"));
		fillVisibleListAndUpdate();
	}

	@Override
	public void getExternalData()
	{
		mRequestId = Requestor.send(getActivity(), new GetWorkStatussesRequest());
	}

	@Override
	public void fillVisibleListAndUpdate()
	{
		mVisibleList.clear();
		for (HashMap<String, String> item : mList)
		{
			// Each map holds one entry; its value becomes the row text, so row positions match
			// mList positions.
			mVisibleList.add(item.values().iterator().next());
		}
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public ArrayAdapter<?> getAdapter()
	{
		return mAdapter;
	}

	@Override
	public ArrayList<String> getVisibleList()
	{
		return mVisibleList;
	}

	@Override
	public void negativeAction(DialogInterface dialog, int id)
	{
		Bus.DIALOG.post(new DialogEvent(SelectWorkStatusDialog.class, DialogEvent.Action.NEGATIVE, requestid));
	}

	@Override
	public void positiveAction(DialogInterface dialog, int id)
	{
		// Taps on the loading row are ignored, since mList is still empty then.
		if (!mIsloading)
		{
			// The key of the same map is sent with the label, e.g. a row backed by {A=label} posts
			// ["A", label].
			String letter = String.valueOf(mList.get(id).keySet().iterator().next());
			String statusTranslation = mVisibleList.get(id);

			Bus.DIALOG.post(new DialogEvent(SelectWorkStatusDialog.class, DialogEvent.Action.POSITIVE, requestid,
					new String[]{letter, statusTranslation}));
			dismiss();
		}
	}

	@Override
	public void neutralAction(DialogInterface dialog, int id)
	{

	}

	@Override
	public void itemClickAction(AdapterView<?> parent, View v, int position, long id)
	{

	}
}
