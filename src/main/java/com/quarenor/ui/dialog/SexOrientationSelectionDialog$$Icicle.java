/*
 * Saves and restores SexOrientationSelectionDialog's mCurrentGender in a Bundle for the Icepick
 * state helper, handing the base class's fields to the AbstractDialogFragment helper. The key
 * carries the BASE_KEY prefix so it stays apart from other entries in the same Bundle.
 */
package com.quarenor.ui.dialog;

import android.os.Bundle;

import com.quarenor.model.constant.GenderEnum;

import icepick.StateHelper;

public class SexOrientationSelectionDialog$$Icicle implements StateHelper<Bundle>
{
	private static final String BASE_KEY = "com.quarenor.ui.dialog.SexOrientationSelectionDialog$$Icicle.";

	private final StateHelper<Bundle> parent = new AbstractDialogFragment$$Icicle();

	@Override
	public Bundle restoreInstanceState(Object o, Bundle savedInstanceState)
	{
		SexOrientationSelectionDialog target = (SexOrientationSelectionDialog) o;
		if (savedInstanceState == null) {
			return null;
		}
		// Whatever the parent helper returns becomes this helper's result.
		target.mCurrentGender = (GenderEnum) savedInstanceState.getSerializable(BASE_KEY + "mCurrentGender");
		return parent.restoreInstanceState(target, savedInstanceState);
	}

	@Override
	public Bundle saveInstanceState(Object o, Bundle savedInstanceState)
	{
		SexOrientationSelectionDialog target = (SexOrientationSelectionDialog) o;
		parent.saveInstanceState(target, savedInstanceState);
		// Parent fields are written first, then the gender under its own key, and the same Bundle
		// is returned.
		savedInstanceState.putSerializable(BASE_KEY + "mCurrentGender", target.mCurrentGender);
		return savedInstanceState;
	}
}
