/*
 * Holds the summary of one message thread as a mutable bean: the other user, last message text and
 * date string, the thread id and several status flags. Nothing here ties the flags to each other,
 * so callers set and read each one independently.
 */
package com.quarenor.model.data;

public class MessageThread{
    /**
     * Static and not final, so this one value is shared by all instances and can be reassigned at
     * runtime.
     */
    public static String TYPE = "MESSAGE";
	public MessageThread(){
		
	}

	private User otheruser;
	/**
	 * Kept as a plain string; no parsing or format check happens here.
	 */
	private String date;
	private String message;
	private boolean unread;
	private boolean premium;
	private int threadid;
	/**
	 * Starts true, so a thread never passed to setCanreply allows replies.
	 */
	private boolean canreply = true;
	private int notificationType;
	private boolean replied;
	private boolean isThanksReply;
	private boolean isHiReply;
	/**
	 * Transient, so serializers that honour the modifier leave the rule out and it comes back null
	 * after such a round trip.
	 */
	private transient Rule rule;
    private boolean isPending;

    public boolean isPending() {
        return isPending;
    }

    public void setPending(boolean pending) {
        isPending = pending;
    }

    public Rule getRule() {
		return rule;
	}
	public void setRule(Rule rule) {
		this.rule = rule;

	}
	public boolean isHiReply() {
		return isHiReply;
	}
	public void setHiReply(boolean isHiReply) {
		this.isHiReply = isHiReply;
	}
	public boolean isThanksReply() {
		return isThanksReply;
	}
	public void setThanksReply(boolean isThanksReply) {
		this.isThanksReply = isThanksReply;
	}

	public boolean isPremium() {
		return premium;
	}
	public void setPremium(boolean premium) {
		this.premium = premium;
	}

	public User getOtheruser() {
		return otheruser;
	}
	public void setOtheruser(User otheruser) {
		this.otheruser = otheruser;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public boolean getUnread() {
		return unread;
	}
	public void setUnread(boolean unread) {
		this.unread = unread;
	}
	public int getThreadid() {
		return threadid;
	}
	public void setThreadid(int threadid) {
		this.threadid = threadid;
	}
	public boolean getCanreply() {
		return canreply;
	}
	public void setCanreply(boolean canreply) {
		this.canreply = canreply;
	}
	public int getNotificationType() {
		return notificationType;
	}
	public void setNotificationType(int notificationType) {
		this.notificationType = notificationType;
	}
	public boolean getReplied() {
		return replied;
	}
	public void setReplied(boolean replied) {
		this.replied = replied;
	}
}
