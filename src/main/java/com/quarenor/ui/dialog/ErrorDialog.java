/*
 * Shows an error message with a single OK button and reports the OK click on Bus.DIALOG as a
 * POSITIVE DialogEvent carrying requestid. The newInstance overloads fill the title and message,
 * falling back to R.string.error_window_title and R.string.error_operation_fail through
 * Sentence.get wherever the caller gives none. ErrorDialog$$Icicle keeps both Strings across state
 * saves.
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
import com.quarenor.system.event.Bus;
import com.quarenor.system.translations.Sentence;

/**
 * Class that shows errors and reports the button clicks on the event bus.
 */
public class ErrorDialog extends AbstractDialogFragment {

	protected String mErrorTitle;
	protected String mErrorMessage;

	/**
	 * Creates a new instance of the ErrorDialog for Generic Error.
	 * 
	 */
	public static ErrorDialog newInstance() {
		ErrorDialog instance = new ErrorDialog();
		instance.mErrorMessage = Sentence.get(R.string.error_operation_fail);
		instance.mErrorTitle = Sentence.get(R.string.error_window_title);
		return instance;
	}

	/**
	 * Both Strings are taken as given, with no default applied for null.
	 */
	public static ErrorDialog newInstance(String errorTitle, String errorMessage) {
		ErrorDialog instance = new ErrorDialog();
		instance.mErrorTitle = errorTitle;
		instance.mErrorMessage = errorMessage;
		return instance;
	}

	/**
	 * Creates a new instance of the ErrorDialog. A resource of 0 shows the generic error message.
	 * 
	 */
	public static ErrorDialog newInstance(int errorres) {
		ErrorDialog instance = new ErrorDialog();
		// Example: newInstance(0) resolves R.string.error_operation_fail, the same message as the
		// no-argument overload; any other id is resolved as given.
		instance.mErrorMessage = Sentence.get((errorres == 0) ? R.string.error_operation_fail : errorres);
		instance.mErrorTitle = Sentence.get(R.string.error_window_title);
		return instance;
	}

	public static ErrorDialog newInstance(String errorMessage) {
		ErrorDialog instance = new ErrorDialog();
		instance.mErrorMessage = errorMessage;
		instance.mErrorTitle = Sentence.get(R.string.error_window_title);
		return instance;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Only the positive button is added. Title and message are the Strings newInstance already
		// resolved, not resource ids.
		return new AlertDialog.Builder(getActivity())
				.setMessage(mErrorMessage)
				.setTitle(mErrorTitle)
				.setPositiveButton(Sentence.get(R.string.ok_button),
						getPositiveClickListener()).create();
	}

	@Override
	public void negativeAction(DialogInterface dialog, int id) {
		Bus.DIALOG.post(new DialogEvent(ErrorDialog.class, DialogEvent.Action.NEGATIVE, requestid));
	}

	@Override
	public void positiveAction(DialogInterface dialog, int id) {
		// The POSITIVE event is posted first, and then the dialog is dismissed explicitly.
		Bus.DIALOG.post(new DialogEvent(ErrorDialog.class, DialogEvent.Action.POSITIVE, requestid));
		dialog.dismiss();
	}

	@Override
	public void neutralAction(DialogInterface dialog, int id) {
		// NOP
	}

	@Override
	public void itemClickAction(AdapterView<?> parent, View view, int position,
			long id) {
		// NOP
	}
}
