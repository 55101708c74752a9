/*
 * Carries like and visit counts, which default to 0 when missing, plus a callback typed as Object,
 * which Gson fills with generic maps, lists or primitives. All three fields are mapped through
 * @Expose.
 */
package com.quarenor.proto;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class LikeAndVisitPopupModel implements Serializable {

	@Expose
	private int likes;
	@Expose
	private int visits;
	@Expose
	private Object callback;

	public int getLikes() {
		return likes;
	}

	public void setLikes(int likes) {
		this.likes = likes;
	}

	public int getVisits() {
		return visits;
	}

	public void setVisits(int visits) {
		this.visits = visits;
	}

	public Object getCallback() {
		return callback;
	}

	public void setCallback(Object callback) {
		this.callback = callback;
	}

}
