/*
 * Serializable holder for a timeout reply: a helpdesk URL string, hours blocked, time left, a type
 * string, an internal timestamp and a show flag, each exposed by a plain getter and setter.
 * timeleft and internal_timestamp are long, so values beyond int range are kept; no units are
 * applied here.
 */
package com.quarenor.model.data;

import java.io.Serializable;

public class TimeoutResponse implements Serializable {

	private static final long serialVersionUID = 2881420489693183211L;

	private String helpdeskurl;

	private int hoursblocked;

	private long timeleft;

	private String type;

	private long internal_timestamp;

	private boolean show;

	public String getHelpdeskurl() {
		return helpdeskurl;
	}

	public void setHelpdeskurl(final String helpdeskurl) {
		this.helpdeskurl = helpdeskurl;
	}

	public int getHoursblocked() {
		return hoursblocked;
	}

	public void setHoursblocked(final int hoursblocked) {
		this.hoursblocked = hoursblocked;
	}

	public long getTimeleft() {
		return timeleft;
	}

	public void setTimeleft(final long timeleft) {
		this.timeleft = timeleft;
	}

	public String getType() {
		return type;
	}

	public void setType(final String type) {
		this.type = type;
	}

	/**
	 * The accessors are camel-cased while the field keeps its underscore, so anything that maps by
	 * field name sees internal_timestamp.
	 */
	public long getInternalTimestamp() {
		return internal_timestamp;
	}

	public void setInternalTimestamp(long internal_timestamp) {
		this.internal_timestamp = internal_timestamp;
	}

	public boolean isShow() {
		return show;
	}

	public void setShow(final boolean show) {
		this.show = show;
	}

}
