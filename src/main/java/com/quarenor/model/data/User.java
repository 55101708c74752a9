/*
 * Holds one user's profile as a serializable bean: scalar fields such as id, names and flags, plus
 * nested model objects for avatar, photos, location, job, filter, rules and per-pair data in
 * details. Fields are public and also have getters and setters, so callers may use either path.
 * Only the verified accessors add logic, replacing null with a fresh Verified so getVerified never
 * returns null. hasProfileDetailsBeenEdited walks the edit categories to report edits, and
 * toString delegates to StringUtil.
 */
package com.quarenor.model.data;

import com.quarenor.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class User implements Serializable
{
	/**
	 * Serialization version; VisitUser declares the same number, and changing it makes previously
	 * serialized User data fail to deserialize.
	 */
	private static final long serialVersionUID = 5801440639634567107L;
	
	public String userid;
	public String birthdate;
	public String firstName;
	public boolean isOnline;
	public Photo avatar;
	public String gender;
	/**
	 * Initialised eagerly so a new User starts with a Verified; because the field is public it can
	 * still be set to null directly, which getVerified repairs on the next read.
	 */
	public Verified verified = new Verified();
	public ProfileDetails profileDetails;
	public PhotoCollection photos;
	public String activityTrigger;
	public Location location;
	public UserDetail details;
	public Filter filter;
	public boolean isHelpdesk;
	public Job job;
	/**
	 * Null and empty differ for hasProfileDetailsBeenEdited: a null list reports edited, an empty
	 * list reports not edited.
	 */
	public ArrayList<ProfileEditDetailCategory> editProfileDetails;
	public String orientation;
	public String relationshipStatus;
	public Rules rules;
	public boolean firstinsearch;
	public boolean isnew;
	
	public String getActivityTrigger() 
	{
		return activityTrigger;
	}
	
	public void setActivityTrigger(String activityTrigger) 
	{
		this.activityTrigger = activityTrigger;
	}
	
	public String getUserid() 
	{
		return userid;
	}
	
	public void setUserid(String userid) 
	{
		this.userid = userid;
	}
	
	public String getBirthdate() 
	{
		return birthdate;
	}
	
	public void setBirthdate(String birthdate) 
	{
		this.birthdate = birthdate;
	}

	public String getFirstName() 
	{
		return firstName;
	}
	
	public void setFirstName(String firstName) 
	{
		this.firstName = firstName;
	}
	
	public boolean getIsOnline()
	{
		return isOnline;
	}
	
	public void setIsOnline(boolean isOnline)
	{
		this.isOnline = isOnline;
	}
	
	public Photo getAvatar() 
	{
		return avatar;
	}
	
	public void setAvatar(Photo avatar) 
	{
		this.avatar = avatar;
	}
	
	public String getGender() 
	{
		return gender;
	}

	public void setGender(String gender) 
	{
		this.gender = gender;
	}

	public ProfileDetails getProfileDetails() 
	{
		return profileDetails;
	}
	
	public void setProfileDetails(ProfileDetails profileDetails) 
	{
		this.profileDetails = profileDetails;
	}

	public PhotoCollection getPhotos() 
	{
		return photos;
	}
	
	public void setPhotos(PhotoCollection photos) 
	{
		this.photos = photos;
	}
	
	public Location getLocation() 
	{
		return location;
	}
	
	public void setLocation(Location location) 
	{
		this.location = location;
	}
	
	public UserDetail getDetails() 
	{
		return details;
	}
	
	public void setDetails(UserDetail details) 
	{
		this.details = details;
	}
	
	public void setIsHelpDesk(boolean isHelpDesk)
	{
		this.isHelpdesk = isHelpDesk;
	}
	
	public boolean getIsHelpDesk()
	{
		return this.isHelpdesk;
	}
	
	public Job getJob() 
	{
		return this.job;
	}
	
	public void setJob(Job job) 
	{
		this.job = job;
	}
	
	public ArrayList<ProfileEditDetailCategory> getEditProfileDetails() 
	{
		return this.editProfileDetails;
	}
	
	public void setEditProfileDetails(ArrayList<ProfileEditDetailCategory> editProfileDetail) 
	{
		this.editProfileDetails = editProfileDetail;
	}
	
	public Filter getFilter() 
	{
		return filter;
	}
	
	public void setFilter(Filter filter) 
	{
		this.filter = filter;
	}
	
	/**
	 * Returns true as soon as any category reports an edited field, false when the list exists but
	 * none does, and true when the list is null. Example: three categories with only the second
	 * edited returns true after checking two.
	 */
	public boolean hasProfileDetailsBeenEdited()
	{
		if(editProfileDetails != null)
		{
			// The getter returns the same field tested above, so the null check covers it; a null
			// element would throw NullPointerException on the call below.
			for(ProfileEditDetailCategory profileEditDetailCategory : this.getEditProfileDetails()) 
			{
				if(profileEditDetailCategory.hasAnEditedField()) 
				{
					return true;
				}
			}
			
			return false;
		}
		else
		{
			// Without edit details the profile counts as edited
			return true;
		}
	}

	public String getOrientation() 
	{
		return orientation;
	}
	
	public void setOrientation(String orientation) 
	{
		this.orientation = orientation;
	}
	
	/**
	 * Stores the new Verified before returning it, so repeated calls on a nulled field return the
	 * same object.
	 */
	public Verified getVerified() 
	{
		if (verified == null)
			verified = new Verified();
		return verified;
	}
	
	/**
	 * Null input becomes a fresh Verified, keeping the field non-null for callers that use the
	 * setter.
	 */
	public void setVerified(Verified verified) 
	{
		if (verified != null)
			this.verified = verified;
		else
			this.verified = new Verified();
	}

	public String getRelationshipStatus() 
	{
		return relationshipStatus;
	}
	
	public void setRelationshipStatus(String relationshipStatus) 
	{
		this.relationshipStatus = relationshipStatus;
	}
	
	public Rules getRules() 
	{
		return rules;
	}
	
	public void setRules(Rules rules)
	{
		this.rules = rules;
	}

	public boolean getFirstinsearch() 
	{
		return firstinsearch;
	}

	public void setFirstinsearch(boolean firstinsearch) 
	{
		this.firstinsearch = firstinsearch;
	}

	
	public boolean getIsnew() 
	{
		return isnew;
	}

	public void setIsnew(boolean isnew) 
	{
		this.isnew = isnew;
	}

	/**
	 * The whole text form comes from StringUtil.toString on this object, so subclasses such as
	 * VisitUser share it.
	 */
	@Override
	public String toString() 
	{
		return StringUtil.toString(this);
	}
}
