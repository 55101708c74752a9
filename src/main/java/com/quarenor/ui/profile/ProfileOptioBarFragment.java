/*
 * Hosts a ProfileOptionBar and ties the fragment's subscriptions on the component, dialog and comm
 * buses to the base class's register and unregister hooks.
 */
package com.quarenor.ui.profile;

import com.quarenor.R;
import com.quarenor.model.busevents.CommFinishedEvent;
import com.quarenor.model.busevents.ComponentEvent;
import com.quarenor.model.busevents.DialogEvent;
import com.quarenor.system.event.Bus;
import com.quarenor.ui.base.TwooFragment;
import com.quarenor.ui.custom.ProfileOptionBar;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_optionbar)
public class ProfileOptioBarFragment extends TwooFragment {

	@ViewById(R.id.profileoptionbar)
	ProfileOptionBar mBar;
	
	@Override
	public void registerToEventBus() {
		// One event type per bus; unRegisterFromEventBus must undo all three, or the fragment
		// stays subscribed after it is torn down.
		Bus.COMPONENT.register(this, ComponentEvent.class);
		Bus.DIALOG.register(this, DialogEvent.class);
		Bus.COMM.register(this, CommFinishedEvent.class);
	}

	@Override
	public void unRegisterFromEventBus() {
		Bus.COMPONENT.unregister(this);
		Bus.DIALOG.unregister(this);
		Bus.COMM.unregister(this);
	}
	
	public void onEventMainThread(ComponentEvent event) {}
	
	public void onEventMainThread(DialogEvent event) {}
	
	public void onEventMainThread(CommFinishedEvent event) {}
	
}
