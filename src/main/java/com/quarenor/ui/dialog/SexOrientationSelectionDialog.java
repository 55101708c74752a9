/*
 * Asks the user to pick a sexual orientation, with each option's text filled in with the current
 * gender, and posts the choice over the dialog bus. newInstance sets the gender, which the state
 * helper keeps across recreation; onCreateDialog reads it, so it must be non-null by then.
 * positiveAction maps the tapped position back to an orientation.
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
import com.quarenor.model.constant.GenderEnum;
import com.quarenor.model.data.SexOrientationEnum;
import com.quarenor.system.event.Bus;
import com.quarenor.system.translations.Sentence;

public class SexOrientationSelectionDialog extends AbstractDialogFragment
{
	/**
	 * Last chosen orientation; setSelectedOrientation can preset it, and positiveAction overwrites
	 * it from the tapped row.
	 */
	private SexOrientationEnum mSelectedOrientation;

	public static SexOrientationSelectionDialog newInstance(GenderEnum currentGender)
	{
		SexOrientationSelectionDialog d = new SexOrientationSelectionDialog();
		d.mCurrentGender = currentGender;
		return d;
	}

	/**
	 * Protected so the state helper in this package can save and restore it.
	 */
	protected GenderEnum mCurrentGender;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		// Use the Builder class for convenient dialog construction
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		// The order here, hetero, gay, bi, must match the position mapping in positiveAction.
		String[] orientations = new String[]{
				Sentence.from(SexOrientationEnum.HETERO.getDescriptionId())
						.put("user", mCurrentGender.name()).format(),
				Sentence.from(SexOrientationEnum.GAY.getDescriptionId())
						.put("user", mCurrentGender.name()).format(),
				Sentence.from(SexOrientationEnum.BI.getDescriptionId())
						.put("user", mCurrentGender.name()).format()};
		// -1 leaves no row checked; a tap reports its position straight away.
		builder.setTitle(R.string.register_orientation_default).setSingleChoiceItems(orientations,
				-1, getPositiveClickListener()).setNegativeButton(R.string.cancel_button,
				getNegativeClickListener());

		// Create the AlertDialog object and return it
		return builder.create();
	}

	public void setSelectedOrientation(SexOrientationEnum orientation)
	{
		mSelectedOrientation = orientation;
	}

	@Override
	public void negativeAction(DialogInterface dialog, int id)
	{
		Bus.DIALOG.post(new DialogEvent(SexOrientationSelectionDialog.class, DialogEvent.Action.NEGATIVE, requestid));
	}

	@Override
	public void positiveAction(DialogInterface dialog, int id)
	{
		// Positions 0 to 2 follow the order of the orientations array; any other id keeps the
		// previous value.
		switch (id)
		{
			case 0:
				mSelectedOrientation = SexOrientationEnum.HETERO;
				break;
			case 1:
				mSelectedOrientation = SexOrientationEnum.GAY;
				break;
			case 2:
				mSelectedOrientation = SexOrientationEnum.BI;
				break;
		}

		Bus.DIALOG.post(new DialogEvent(SexOrientationSelectionDialog.class, DialogEvent.Action.POSITIVE, requestid,
				mSelectedOrientation));
		dialog.dismiss();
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
