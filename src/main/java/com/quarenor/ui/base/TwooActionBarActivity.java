/*
 * Interface an activity exposes so that fragments can reach its action bar and fragment manager,
 * and can ask it to refresh its options menu.
 */
package com.quarenor.ui.base;

import androidx.fragment.app.FragmentManager;
import androidx.appcompat.app.ActionBar;

public interface TwooActionBarActivity extends TwooActivity {
	void supportInvalidateOptionsMenu();
	FragmentManager getSupportFragmentManager();
	ActionBar getSupportActionBar();
	void onViewsCreate();
}
