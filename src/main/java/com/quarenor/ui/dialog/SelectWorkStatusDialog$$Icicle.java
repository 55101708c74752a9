/*
 * Saves and restores SelectWorkStatusDialog's mList in a Bundle for the Icepick state helper, and
 * chains to the AbstractDialogFragment helper for the base class's fields. Each key is prefixed
 * with BASE_KEY so it can't clash with other entries in the same Bundle.
 */
package com.quarenor.ui.dialog;

import android.os.Bundle;

import icepick.StateHelper;

import java.util.ArrayList;

public class SelectWorkStatusDialog$$Icicle implements StateHelper<Bundle>
{
	private static final String BASE_KEY = "com.quarenor.ui.dialog.SelectWorkStatusDialog$$Icicle.";

	private final StateHelper<Bundle> parent = new AbstractDialogFragment$$Icicle();

	@Override
	public Bundle restoreInstanceState(Object o, Bundle savedInstanceState)
	{
		SelectWorkStatusDialog target = (SelectWorkStatusDialog) o;
		// With no saved Bundle nothing is restored, and the parent helper is not called either.
		if (savedInstanceState == null) {
			return null;
		}
		target.mList = (java.util.ArrayList<java.util.HashMap<String, String>>) savedInstanceState.getSerializable(BASE_KEY + "mList");
		return parent.restoreInstanceState(target, savedInstanceState);
	}

	@Override
	public Bundle saveInstanceState(Object o, Bundle savedInstanceState)
	{
		SelectWorkStatusDialog target = (SelectWorkStatusDialog) o;
		parent.saveInstanceState(target, savedInstanceState);
		savedInstanceState.putSerializable(BASE_KEY + "mList", target.mList);
		return savedInstanceState;
	}
}
