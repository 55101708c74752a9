/*
 * Offers a choice of search area: around the user's location, cities in their current country, or
 * all countries, and posts the chosen row position over the dialog bus. The country comes from the
 * State passed to setState or, after recreation, from saved instance state, and its row is left
 * out when the country is null. Because the middle row is optional, a position can mean different
 * options: with a country, 1 is that country and 2 is all countries; without one, 1 is all
 * countries.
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
import com.quarenor.model.data.DoubleLineRow;
import com.quarenor.system.event.Bus;
import com.quarenor.system.state.State;
import com.quarenor.system.translations.Sentence;
import com.quarenor.ui.adapter.DialogRowChoiceAdapter;

import java.util.ArrayList;

public class SetSearchLocationDialog extends AbstractDialogFragment
{
	/**
	 * setState must be called before the dialog is first created. A recreated dialog takes the
	 * country from its saved state.
	 */
	private State state;
	private static final String KEY_COUNTRY = "country";
	private String mCountry;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		ArrayList<DoubleLineRow> options = new ArrayList<>();
		options.add(new DoubleLineRow(Sentence.get(R.string.filter_update_location_around_me), Sentence
				.get(R.string.filter_yourlocation)));

		// State wins when set; the saved Bundle is read only when no State was given.
		mCountry = state != null ? state.getCurrentUserLocation().getCountry()
				: savedInstanceState.getString(KEY_COUNTRY);
		if(mCountry != null)
		{
			options.add(new DoubleLineRow(
					mCountry,
					Sentence.from(R.string.filter_citiesin)
							.put("country", mCountry).format()));
		}

		options.add(new DoubleLineRow(Sentence.get(R.string.filter_allcountries), Sentence
				.get(R.string.filter_citiesinallcountries)));

		DialogRowChoiceAdapter adapter = new DialogRowChoiceAdapter(getActivity(), 0, options);
		// Row 0, around me, starts checked, and a tap picks a row at once with no confirm button.
		return new AlertDialog.Builder(getActivity()).setTitle(R.string.filter_dialog_setsearchlocation)
				.setSingleChoiceItems(adapter, 0, getPositiveClickListener())
				.setNegativeButton(R.string.cancel_button, getNegativeClickListener()).create();
	}

	@Override
	public void negativeAction(DialogInterface dialog, int id)
	{
		Bus.DIALOG.post(new DialogEvent(SetSearchLocationDialog.class, DialogEvent.Action.NEGATIVE, requestid));
	}

	@Override
	public void positiveAction(DialogInterface dialog, int id)
	{
		// id is the tapped row's position, sent as the event payload.
		Bus.DIALOG.post(new DialogEvent(SetSearchLocationDialog.class, DialogEvent.Action.POSITIVE, requestid,	id));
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

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// Saves the country shown, so a recreated dialog with no State can rebuild the same rows.
		outState.putString(KEY_COUNTRY, mCountry);
	}

	public void setState(State state)
	{
		this.state = state;
	}
}
