/*
 * Shows a match alert whose message is formatted from dialog_match_message with the user's first
 * name, and offers chat (positive) and continue (negative) buttons. Each answer is posted on the
 * DIALOG bus as a DialogEvent tagged with this class and requestid.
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
import com.quarenor.model.data.User;
import com.quarenor.system.event.Bus;
import com.quarenor.system.translations.Sentence;

import java.util.HashMap;

public class MatchDialog extends AbstractDialogFragment {

	protected User mUser;

	/**
	 * The user is kept in the field, which MatchDialog$$Icicle stores in the state Bundle; it must
	 * be non-null before onCreateDialog runs.
	 */
	public static MatchDialog newInstance(final User user){
		MatchDialog dialog = new MatchDialog();
		dialog.mUser = user;
		return dialog;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// The first name is passed to Sentence under the "username" key; it is the only value
		// given for formatting the message.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("username", mUser.getFirstName());
		
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		
		// Positive and negative buttons use the base class's listeners; no neutral button is
		// added, so neutralAction stays empty.
		builder.setTitle(R.string.dialog_match_title)
		       .setMessage(Sentence.from(R.string.dialog_match_message).put(params).format())
		       .setPositiveButton(R.string.dialog_match_chat, this.getPositiveClickListener())
		       .setNegativeButton(R.string.dialog_match_continue, this.getNegativeClickListener());
		
		return builder.create();
	}

	@Override
	public void negativeAction(DialogInterface dialog, int id) {
		Bus.DIALOG.post(new DialogEvent(MatchDialog.class, DialogEvent.Action.NEGATIVE, this.requestid));
	}

	@Override
	public void positiveAction(DialogInterface dialog, int id) {
		// Unlike the negative event, nothing else is needed here: the positive event carries no
		// User, only the class and requestid.
		Bus.DIALOG.post(new DialogEvent(MatchDialog.class, DialogEvent.Action.POSITIVE, this.requestid));
	}

	@Override
	public void neutralAction(DialogInterface dialog, int id) {
	}

	@Override
	public void itemClickAction(AdapterView<?> parent, View view, int position,
			long id) {
		
	}

}
