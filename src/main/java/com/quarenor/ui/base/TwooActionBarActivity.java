package com.quarenor.ui.base;

import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;

/**
 * Exposes support action bar, fragment manager and menu calls without a concrete activity type.
 */
public interface TwooActionBarActivity extends TwooActivity {
	void supportInvalidateOptionsMenu();
	FragmentManager getSupportFragmentManager();
	ActionBar getSupportActionBar();
	void onViewsCreate();
}
