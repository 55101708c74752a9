/*
 * Confirms sending one gift. It shows the gift image loaded by URL and takes a message in a text
 * field. The send button posts a positive event on the dialog bus carrying the message paired with
 * the gift; cancel posts a negative event. The gift comes from the constructor or, after
 * recreation, from the saved state.
 */
package com.quarenor.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quarenor.R;
import com.quarenor.model.busevents.DialogEvent;
import com.quarenor.model.busevents.DialogEvent.Action;
import com.quarenor.model.constant.ImageDisplayingOptions;
import com.quarenor.model.data.Gift;
import com.quarenor.system.event.Bus;

public class SendGiftDialog extends AbstractDialogFragment {

	/**
	 * Must be set before onCreateDialog, which reads its image URL.
	 */
	private Gift mGift;
	private EditText mInput;

	public SendGiftDialog() {
	}

	public SendGiftDialog(Gift gift) {
		mGift = gift;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (savedInstanceState != null) {
			mGift = (Gift) savedInstanceState.getParcelable("gift");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		savedInstanceState.putSerializable("gift", mGift);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		View view = getActivity().getLayoutInflater().inflate(
				R.layout.dialog_sendgift, null);
		ImageView giftView = (ImageView) view.findViewById(R.id.dialog_send_gift_image);
		// Kept as a field because positiveAction reads the typed message later, after the view is
		// built.
		mInput = (EditText) view.findViewById(R.id.dialog_send_gift_message);

		// Loading runs through the universal image loader with the gift display options, so the
		// image appears once fetched rather than when the dialog opens.
		ImageLoader.getInstance().displayImage(mGift.getImageURL(), giftView,
				ImageDisplayingOptions.GIFTS.getOptions());

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.add_gift_send_title);
		builder.setView(view);
		builder.setNegativeButton(R.string.cancel_button,
				getNegativeClickListener());
		builder.setPositiveButton(R.string.chat_send,
				getPositiveClickListener());

		return builder.create();
	}

	@Override
	public void negativeAction(DialogInterface dialog, int id) {
		Bus.DIALOG.post(new DialogEvent(SendGiftDialog.class, Action.NEGATIVE,
				requestid));
	}

	@Override
	public void positiveAction(DialogInterface dialog, int id) {
		// The message is taken as typed and may be empty; the pair holds the message first and the
		// gift second, e.g. ("Hi", gift).
		final Pair<String, Gift> pair = new Pair<String, Gift>(mInput.getText()
				.toString(), mGift);

		// Only the send button posts a positive event; item clicks and the neutral action do
		// nothing in this dialog.
		Bus.DIALOG.post(new DialogEvent(SendGiftDialog.class, Action.POSITIVE,
				requestid, pair));
	}

	@Override
	public void neutralAction(DialogInterface dialog, int id) {
	}

	@Override
	public void itemClickAction(AdapterView<?> adapterView, View view,
			int position, long id) {
	}
}
