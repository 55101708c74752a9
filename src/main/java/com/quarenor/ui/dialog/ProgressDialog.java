package com.quarenor.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.quarenor.R;
import com.quarenor.system.translations.Sentence;

/**
 * The busy indicator shown while a request runs; it has no buttons and is removed by
 * DialogHelper.hideProgressDialog.
 */
public class ProgressDialog extends AbstractDialogFragment {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		android.app.ProgressDialog dialog = new android.app.ProgressDialog(getActivity());
		dialog.setIndeterminate(true);
		dialog.setMessage(Sentence.get(R.string.loading));
		return dialog;
	}

	@Override
	public void negativeAction(DialogInterface dialog, int id) {
		// NOP
	}

	@Override
	public void positiveAction(DialogInterface dialog, int id) {
		// NOP
	}

	@Override
	public void neutralAction(DialogInterface dialog, int id) {
		// NOP
	}

	@Override
	public void itemClickAction(AdapterView<?> parent, View view, int position, long id) {
		// NOP
	}
}
