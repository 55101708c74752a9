/*
 * Extends User with one VisitDetail describing a visit, adding nothing else.
 */
package com.quarenor.model.data;

public class VisitUser extends User
{
	private static final long serialVersionUID = 5801440639634567107L;

	private VisitDetail visit;
	
	public VisitDetail getVisit() 
	{
		return visit;
	}
	
	public void setVisit(VisitDetail visit) 
	{
		this.visit = visit;
	}
}
