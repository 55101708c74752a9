/*
 * Asks the user, greeted by first name and shown their avatar, whether to continue with single
 * sign-on, and posts the answer over the dialog bus. newInstance stores the name and avatar URL as
 * plain fields, and onCreateDialog reads them to fill the custom view. Continue posts POSITIVE and
 * Not now posts NEGATIVE.
 */
package com.quarenor.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarenor.R;
import com.quarenor.model.busevents.DialogEvent;
import com.quarenor.system.event.Bus;
import com.quarenor.system.translations.Sentence;
import com.quarenor.ui.helper.Image;

public class SingleSignOnDialog extends AbstractDialogFragment
{

	private String firstName;

	private String avatarUrl;

	public static SingleSignOnDialog newInstance(String firstName, String avatarUrl){
		SingleSignOnDialog s = new SingleSignOnDialog();
		s.firstName = firstName;
		s.avatarUrl = avatarUrl;
		return s;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		final View customView = getActivity().getLayoutInflater().inflate(R.layout.dialog_singlesignon, null);

		TextView body = (TextView) customView.findViewById(R.id.sso_dialog_body);
		TextView title = (TextView) customView.findViewById(R.id.sso_dialog_title);
		body.setText(Sentence.get(R.string.dialog_sso_body));
		// The first name fills the title's username placeholder.
		title.setText(Sentence.from(R.string.dialog_sso_title).put("username",firstName).format());
		ImageView headerImage = (ImageView) customView.findViewById(R.id.sso_dialog_image);

		// The Image helper loads the avatar from its URL into the header image.
		Image.set(headerImage, this.avatarUrl);

		builder.setView(customView)
		       .setPositiveButton(Sentence.get(R.string.continue_button), getPositiveClickListener())
		       .setNegativeButton(Sentence.get(R.string.general_notnow),
				       getNegativeClickListener());

		AlertDialog dialog = builder.create();
		// ADJUST_RESIZE shrinks the window when the soft keyboard opens, so the keyboard doesn't
		// cover the content.
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		return dialog;
	}

	@Override
	public void negativeAction(DialogInterface dialog, int id)
	{
		Bus.DIALOG.post(new DialogEvent(SingleSignOnDialog.class, DialogEvent.Action.NEGATIVE,
				requestid));
	}

	@Override
	public void positiveAction(DialogInterface dialog, int id)
	{
		// No dismiss call here: an AlertDialog closes itself when one of its buttons is pressed.
		Bus.DIALOG.post(new DialogEvent(SingleSignOnDialog.class, DialogEvent.Action.POSITIVE,
				requestid));
	}

	@Override
	public void neutralAction(DialogInterface dialog, int id)
	{
		// This dialog sets no neutral button, so nothing in it triggers this directly.
		Bus.DIALOG.post(new DialogEvent(SingleSignOnDialog.class, DialogEvent.Action.NEUTRAL,
				requestid));
	}

	@Override
	public void itemClickAction(AdapterView<?> parent, View v, int position,
	                            long id)
	{

	}
}
