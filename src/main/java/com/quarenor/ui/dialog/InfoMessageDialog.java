/*
 * Shows a single-button alert built from an InfoMessage's title, body and button text. Answers are
 * posted on the DIALOG bus as DialogEvents tagged with this class and requestid, and the positive
 * event also carries the InfoMessage.
 */
package com.quarenor.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.quarenor.model.busevents.DialogEvent;
import com.quarenor.model.data.InfoMessage;
import com.quarenor.system.event.Bus;

public class InfoMessageDialog extends AbstractDialogFragment {

	protected InfoMessage infoMessage;
	
	/**
	 * The message goes straight into the field, not into fragment arguments;
	 * InfoMessageDialog$$Icicle writes this field to the state Bundle and reads it back.
	 */
	public static InfoMessageDialog newInstance(final InfoMessage infoMessage){
		InfoMessageDialog dialog = new InfoMessageDialog();
		dialog.infoMessage = infoMessage;
		return dialog;
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		// infoMessage must be set before this runs, or the getter calls throw
		// NullPointerException; only a positive button is added.
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(infoMessage.getTitleCopy())
		       .setMessage(infoMessage.getBodyCopy())
		       .setPositiveButton(infoMessage.getButtonCopy(), getPositiveClickListener());

		return builder.create();
	}

	@Override
	public void negativeAction(DialogInterface dialog, int id) {
		Bus.DIALOG.post(new DialogEvent(InfoMessageDialog.class, DialogEvent.Action.NEGATIVE, this.requestid));
	}

	@Override
	public void positiveAction(DialogInterface dialog, int id) {
		Bus.DIALOG.post(new DialogEvent(InfoMessageDialog.class, DialogEvent.Action.POSITIVE, this.requestid, this.infoMessage));
	}

	@Override
	public void neutralAction(DialogInterface dialog, int id) {
	}

	@Override
	public void itemClickAction(AdapterView<?> parent, View view, int position,
			long id) {
		
	}

}
