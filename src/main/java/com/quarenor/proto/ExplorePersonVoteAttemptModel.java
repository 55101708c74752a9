/*
 * Gson-mapped result of a vote attempt, with one flag for whether it succeeded and one for whether
 * the like limit was reached. Both stay false when absent from the input.
 */
package com.quarenor.proto;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class ExplorePersonVoteAttemptModel implements Serializable {

	@Expose
	private boolean success;
	@Expose
	private boolean likeLimitReached;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public boolean isLikeLimitReached() {
		return likeLimitReached;
	}

	public void setLikeLimitReached(boolean likeLimitReached) {
		this.likeLimitReached = likeLimitReached;
	}

}
