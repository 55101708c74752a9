/*
 * Serializable holder of an int ttl, a User touser and a hasSmartMatch flag, each read and written
 * through plain accessors with nothing checked or derived.
 */
package com.quarenor.model.data;

import java.io.Serializable;

public class SmartMatchResponse implements Serializable {

	private static final long serialVersionUID = 1879009523991783761L;

	private int ttl;

	private User touser;

	private boolean hasSmartMatch;

	public int getTtl() {
		return ttl;
	}

	public void setTtl(int ttl) {
		this.ttl = ttl;
	}

	public User getTouser() {
		return touser;
	}

	public void setTouser(User touser) {
		this.touser = touser;
	}

	public boolean isHasSmartMatch() {
		return hasSmartMatch;
	}

	public void setHasSmartMatch(boolean hasSmartMatch) {
		this.hasSmartMatch = hasSmartMatch;
	}

}
