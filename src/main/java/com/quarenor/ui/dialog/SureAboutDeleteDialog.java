/*
 * Asks the user to choose between two delete options, freeze and reset, shown as list rows inside
 * a custom view, with Continue and Cancel buttons, and reports the choice over the dialog bus.
 * Tapping a row posts a NEUTRAL event with its position and closes the dialog; Continue posts
 * POSITIVE with no position, and Cancel posts NEGATIVE.
 */
package com.quarenor.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quarenor.R;
import com.quarenor.model.busevents.DialogEvent;
import com.quarenor.model.data.DoubleLineRow;
import com.quarenor.system.event.Bus;
import com.quarenor.system.translations.Sentence;
import com.quarenor.ui.adapter.DialogRowChoiceAdapter;

import java.util.ArrayList;

/**
 * Handles row taps itself as the list's item listener, so itemClickAction stays empty.
 */
public class SureAboutDeleteDialog extends AbstractDialogFragment implements AdapterView.OnItemClickListener
{
	private DialogRowChoiceAdapter mAdapter;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		ArrayList<DoubleLineRow> choices = new ArrayList<>();
		choices.add(new DoubleLineRow(Sentence.get(R.string.delete_freeze), Sentence
				.get(R.string.delete_freeze_summary)));
		choices.add(new DoubleLineRow(Sentence.get(R.string.delete_reset), Sentence
				.get(R.string.delete_reset_summary)));

		mAdapter = new DialogRowChoiceAdapter(getActivity(), 0, choices);

		View content = getActivity().getLayoutInflater().inflate(R.layout.dialog_delete_choice, null);
		ListView lv = (ListView) content.findViewById(R.id.dialog_delete_choice_listview);
		lv.setAdapter(mAdapter);
		lv.setOnItemClickListener(this);

		AlertDialog.Builder b = new AlertDialog.Builder(getActivity());
		b.setTitle(R.string.delete_title)
				.setView(content)
				.setNegativeButton(R.string.cancel_button,
						getNegativeClickListener())
				.setPositiveButton(R.string.delete_continue,
						getPositiveClickListener());

		return b.create();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// The position is 0 for freeze and 1 for reset, the order the rows were added.
		Bus.DIALOG.post(new DialogEvent(SureAboutDeleteDialog.class, DialogEvent.Action.NEUTRAL, requestid, position));
		dismiss();
	}

	@Override
	public void negativeAction(DialogInterface dialog, int id)
	{
		Bus.DIALOG.post(new DialogEvent(SureAboutDeleteDialog.class, DialogEvent.Action.NEGATIVE, requestid));
	}

	@Override
	public void positiveAction(DialogInterface dialog, int id)
	{
		// Continue carries no row position; the receiver gets only the action.
		Bus.DIALOG.post(new DialogEvent(SureAboutDeleteDialog.class, DialogEvent.Action.POSITIVE, requestid));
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
