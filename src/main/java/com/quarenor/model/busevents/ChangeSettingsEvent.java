/*
 * Carries a SettingsMode, and the request id is always 0 because the only constructor passes 0 to
 * BusEvent.
 */
package com.quarenor.model.busevents;

import com.quarenor.model.constant.SettingsMode;

public class ChangeSettingsEvent extends BusEvent {
	public final SettingsMode mode;

	public ChangeSettingsEvent (SettingsMode mode) {
		super(0);
		this.mode = mode;

	}





}
