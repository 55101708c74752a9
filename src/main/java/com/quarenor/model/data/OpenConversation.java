/*
 * Identifies an open conversation by id and user id. id, userId and helpdesk are fixed at
 * construction, while canreply and rule can be changed afterwards.
 */
package com.quarenor.model.data;

import java.io.Serializable;

public class OpenConversation implements Serializable{
	private static final long serialVersionUID = -8841501461793703186L;

	public final String id;
	public final String userId;
	public boolean canreply;
	public final boolean helpdesk;
	/**
	 * Serializing this object also serializes rule, so a non-null rule must itself be
	 * Serializable.
	 */
	public Rule rule;

	public OpenConversation(String id, String userId, boolean canreply, boolean helpdesk, Rule rule) {
		this.id = id;
		this.userId = userId;
		this.canreply = canreply;
		this.helpdesk = helpdesk;
		this.rule = rule;
	}

	@Override
	public String toString() {
		return "OpenConversation{" +
				"id='" + id + '\'' +
				", userId='" + userId + '\'' +
				", canreply=" + canreply +
				", helpdesk=" + helpdesk +
				", rule=" + rule +
				'}';
	}
}
