/*
 * Records one visit: its id, a long date value, a count, today and week flags, and anonymity,
 * blur, reveal-request and unread flags. Plain serializable bean; accessors copy values in and out
 * without checks.
 */
package com.quarenor.model.data;

import java.io.Serializable;

public class VisitDetail implements Serializable
{
	private static final long serialVersionUID = 3593646829755369917L;

	private long visitId;
	private long dateVisited;
	private int count;
	/**
	 * isToday and isWeek are stored independently; nothing here derives either from dateVisited,
	 * so they hold whatever the caller sets.
	 */
	private boolean isToday;
	private boolean isWeek;
	private boolean anonymous;
	private boolean isBlurred;
	private boolean hasAskedReveal;
	private boolean unread;

	public long getVisitId() 
	{
		return visitId;
	}

	public void setVisitId(long visitId)
	{
		this.visitId = visitId;
	}

	public long getDateVisited() 
	{
		return dateVisited;
	}

	public void setDateVisited(long dateVisited) 
	{
		this.dateVisited = dateVisited;
	}

	public int getCount()
	{
		return count;
	}

	public void setCount(int count) 
	{
		this.count = count;
	}

	public boolean getToday() 
	{
		return isToday;
	}

	public void setToday(boolean isToday)
	{
		this.isToday = isToday;
	}
	
	public boolean getWeek()
	{
		return isWeek;
	}
	
	public void setWeek(boolean isWeek) 
	{
		this.isWeek = isWeek;
	}

	public boolean getAnonymous() 
	{
		return anonymous;
	}

	public void setAnonymous(boolean anonymous) 
	{
		this.anonymous = anonymous;
	}

	public boolean getBlurred() 
	{
		return isBlurred;
	}

	public void setBlurred(boolean isBlurred) 
	{
		this.isBlurred = isBlurred;
	}
	
	public boolean getHasAskedReveal()
	{
		return hasAskedReveal;
	}
	
	public void setHasAskedReveal(boolean hasAskedReveal)
	{
		this.hasAskedReveal = hasAskedReveal;
	}
	
	public boolean getUnread()
	{
		return unread;
	}
	
	public void setUnread(boolean unread)
	{
		this.unread = unread;
	}

	/**
	 * Static, so the serialization constant can be read without an instance.
	 */
	public static long getSerialversionuid()
	{
		return serialVersionUID;
	}
}
