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
 * The playwall: a locked list opens by buying unlimited (POSITIVE) or by playing the game
 * (NEUTRAL), unless only the purchase is offered.
 */
public class PlaywallDialog extends AbstractDialogFragment {

	protected String mMessage;
	protected String mTitle;
	protected boolean mOnlyShowBuyUnlimited;

	public static PlaywallDialog newInstance(String message, String title, boolean onlyShowBuyUnlimited) {
		PlaywallDialog instance = new PlaywallDialog();
		instance.mMessage = message;
		instance.mTitle = title;
		instance.mOnlyShowBuyUnlimited = onlyShowBuyUnlimited;
		return instance;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
				.setTitle(mTitle)
				.setMessage(mMessage)
				.setPositiveButton(Sentence.get(R.string.playwall_unlimited_button), getPositiveClickListener());
		if (!mOnlyShowBuyUnlimited) {
			builder.setNeutralButton(Sentence.get(R.string.empty_play_button), getNeutralClickListener());
		}
		return builder.create();
	}

	@Override
	public void positiveAction(DialogInterface dialog, int id) {
		Bus.DIALOG.post(new DialogEvent(PlaywallDialog.class, DialogEvent.Action.POSITIVE, requestid));
		dialog.dismiss();
	}

	@Override
	public void neutralAction(DialogInterface dialog, int id) {
		Bus.DIALOG.post(new DialogEvent(PlaywallDialog.class, DialogEvent.Action.NEUTRAL, requestid));
		dialog.dismiss();
	}

	@Override
	public void negativeAction(DialogInterface dialog, int id) {
		Bus.DIALOG.post(new DialogEvent(PlaywallDialog.class, DialogEvent.Action.NEGATIVE, requestid));
	}

	@Override
	public void itemClickAction(AdapterView<?> parent, View view, int position, long id) {
		// NOP
	}
}
