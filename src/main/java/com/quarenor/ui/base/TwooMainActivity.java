/*
 * Adds a home icon refresh and content setters taking one or two ids to the action bar contract.
 */
package com.quarenor.ui.base;

public interface TwooMainActivity extends TwooActionBarActivity {
	void updateHomeIcon();
	void setMainContentView(int mainId);
	void setMainContentView(int mainId, int slideId);
}
