/*
 * Action bar activity contract for screens that load a User and redraw from it.
 */
package com.quarenor.ui.base;

import com.quarenor.model.data.User;

public interface TwooProfileActivity extends TwooActionBarActivity {
	void updateUI(User user);
	void loadUserData();
}
