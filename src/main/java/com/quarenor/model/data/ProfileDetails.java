package com.quarenor.model.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * isComplete is a Boolean, so null is kept apart from false.
 */
public class ProfileDetails implements Serializable
{
	private static final long serialVersionUID = -5062313607308557900L;

	/**
	 * If isComplete is false, then the user has not reached a complete profile yet. Can be null.
	 */
	private Boolean isComplete;

	/**
	 * <li>last online
	 */
	private String lastOnline;

	/**
	 * <li>my information</li> <li>key = string</li> <li>Wert = string</li>
	 */
	private String myInformation;

	/**
	 * <li>visitors month</li> <li>key = string</li> <li>Wert = int</li>
	 */
	private int visitorsMonth;

	/**
	 * <li>visitors day</li> <li>key = string</li> <li>Wert = int</li>
	 */
	private int visitorsDay;

	/**
	 * <li>detail profile informations</li> <li> key = string, value =
	 * arraylist</li> <li></li>
	 */
	private ArrayList<ProfileDetailCategory> details;

	public String getLastOnline()
	{
		return lastOnline;
	}

	public void setLastOnline(String lastOnline)
	{
		this.lastOnline = lastOnline;
	}

	public String getMyInformation()
	{
		return myInformation;
	}

	public void setMyInformation(String myInformation)
	{
		this.myInformation = myInformation;
	}

	public int getVisitorsMonth()
	{
		return visitorsMonth;
	}

	public void setVisitorsMonth(int visitorsMonth)
	{
		this.visitorsMonth = visitorsMonth;
	}

	public int getVisitorsDay()
	{
		return visitorsDay;
	}

	public void setVisitorsDay(int visitorsDay)
	{
		this.visitorsDay = visitorsDay;
	}

	public ArrayList<ProfileDetailCategory> getDetails()
	{
		return details;
	}

	public void setDetails(ArrayList<ProfileDetailCategory> details)
	{
		this.details = details;
	}

	public Boolean getIsComplete()
	{
		return isComplete;
	}

	public void setIsComplete(Boolean isComplete)
	{
		this.isComplete = isComplete;
	}

	/**
     * Searches for the ProfileDetailEntry with detailId and updates it with the detailValue.
     */
    public void updateProfileDetailEntry(String detailId, String detailValue)
    {
        // With no details list, nothing is updated.
        if (details != null)
        {
            Iterator<ProfileDetailCategory> iterator = details.iterator();
            while (iterator.hasNext())
            {
                // Stops at the first category that reports an update. An id present in two
                // categories changes only the first. If no category matches, nothing changes and
                // the caller gets no signal.
                if (iterator.next().updateProfileDetailEntry(detailId, detailValue))
                {
                    break;
                }
            }
        }
    }
}
