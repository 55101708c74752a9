/*
 * Base list fragment that calls the subclass's register hook before super.onResume and its
 * unregister hook before super.onPause, so that subscriptions are held only while the fragment is
 * resumed.
 */
package com.quarenor.ui.base;

import androidx.fragment.app.ListFragment;

public abstract class TwooListFragment extends ListFragment {
	
	@Override
	public void onResume() {
		registerToEventBus();
		super.onResume();
	}
	
	@Override
	public void onPause() {
		unRegisterFromEventBus();
		super.onPause();
	}

	public abstract void updateFragmentUI(boolean shouldReload);
	public abstract void registerToEventBus();
	public abstract void unRegisterFromEventBus();
}
