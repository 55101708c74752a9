/*
 * Fragment base whose subclasses must redraw from a given User and reflect a loading flag.
 */
package com.quarenor.ui.base;

import com.quarenor.model.data.User;

public abstract class TwooProfileFragment extends TwooFragment {

	public abstract void updateFragmentUI(User user);
	public abstract void isLoading(boolean loading);
}
