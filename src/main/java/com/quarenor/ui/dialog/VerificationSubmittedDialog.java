/*
 * Lists the user's verification services from State in a dialog titled for a successful upload,
 * and lets the user pick a service that is not yet verified. The adapter holds pairs of service
 * and verified flag; tapping a pair whose flag is false posts POSITIVE with the service, and
 * Cancel posts NEGATIVE. setState must come before onCreateDialog for the list to have rows.
 */
package com.quarenor.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quarenor.ui.verification.VerificationService;
import com.quarenor.R;
import com.quarenor.model.busevents.DialogEvent;
import com.quarenor.system.event.Bus;
import com.quarenor.system.state.State;
import com.quarenor.ui.adapter.VerficationServicesAdapter;

public class VerificationSubmittedDialog extends AbstractDialogFragment
{
	private VerficationServicesAdapter mAdapter;

	private State state;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		mAdapter = new VerficationServicesAdapter(getActivity(), 0);

		// Without State the list is still shown, just empty.
		if (state != null)
			mAdapter.addAll(state.getCurrentUser().getVerified().getServices());

		final View successfullUploadView = getActivity().getLayoutInflater().inflate(
				R.layout.verification_upload_successful, null);

		// Set up the services list
		ListView list = (ListView) successfullUploadView.findViewById(2131558828);
		list.setCacheColorHint(0);
		list.setAdapter(mAdapter);
		list.setOnItemClickListener(getItemClickListener());

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		builder.setView(successfullUploadView);
		builder.setTitle(R.string.upload_successful);
		builder.setNegativeButton(R.string.cancel_button, getNegativeClickListener());

		return builder.create();
	}

	@Override
	public void negativeAction(DialogInterface dialog, int id)
	{
		Bus.DIALOG.post(new DialogEvent(VerificationSubmittedDialog.class, DialogEvent.Action.NEGATIVE, requestid));
	}

	@Override
	public void positiveAction(DialogInterface dialog, int id)
	{
	}

	@Override
	public void neutralAction(DialogInterface dialog, int id)
	{

	}

	public void setState(State state){
		this.state = state;
	}

	@Override
	public void itemClickAction(AdapterView<?> parent, View v, int position, long id)
	{
		@SuppressWarnings("unchecked")
		Pair<VerificationService, Boolean> verified = mAdapter.getItem(position);
		// Any exception while reading the pair, such as unboxing a null flag, is caught and
		// dropped, so the tap simply has no effect.
		try
		{
			// Only services not yet verified are posted; tapping a verified one does nothing and
			// the dialog stays open.
			if(!verified.second)
				Bus.DIALOG.post(new DialogEvent(VerificationSubmittedDialog.class, DialogEvent.Action.POSITIVE, requestid, verified.first));
		}
		catch (Exception e) {
			// Do nothing
		}
	}
}
