/*
 * Holds data about how two users relate, named from a from-user to a to-user: block flags in each
 * direction, permission flags for interacting, visiting, chatting, liking and contacting, gender,
 * age and location match results, conversation state and response figures. It is a plain
 * serializable bean with no logic: each getter returns its field and each setter stores its
 * argument unchanged. Any consistency between flags, such as a block versus canChat, is left to
 * whoever fills the object. Some fields are declared between the accessors, which Java allows.
 */
package com.quarenor.model.data;

import java.io.Serializable;
import java.util.ArrayList;

public class UserDetail implements Serializable
{
	/**
	 * Serialization version; changing it makes previously serialized UserDetail data fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 8902680102542075835L;
	
	private boolean hasAskedMoreInformation;
	/**
	 * Holds full User objects, each of which can carry its own UserDetail, so serializing this
	 * list pulls in those nested graphs; Java serialization writes a repeated object once and
	 * refers back to it.
	 */
	private ArrayList<User> communityVoters;
	private MatchScore matchscore;
	private boolean isToUserPopular;
	/**
	 * This flag and the next are separate fields; each direction is set on its own and neither
	 * setter touches the other.
	 */
	private boolean fromUserBlockedToUser;
	private boolean toUserBlockedFromUser;
	private boolean canInteract;
	private boolean canVisit;
	private boolean canChat;
	private boolean canLike;
	private boolean areFriends;
	private boolean canContact;
	private boolean isToUserInSpotlight;
	private boolean isGenderMatchFromUser;
	private boolean isGenderMatchToUser;
	private boolean hasFromUserReachedConversationLimit;
	private boolean hasAskedVerification;
	/**
	 * The setter stores any int with no range check; avgresponsetime below is a separate String
	 * and is not derived from this value here.
	 */
	private int responsiveness;
	private String avgresponsetime;
	
	/**
	 * These three match accessors use is-prefixed getters while most of the class uses
	 * get-prefixed ones, which affects tools that map properties by accessor name; their fields
	 * are declared further down.
	 */
	public boolean isGenderMatch() {
		return isGenderMatch;
	}
	public void setGenderMatch(boolean isGenderMatch) {
		this.isGenderMatch = isGenderMatch;
	}
	public boolean isAgeMatch() {
		return isAgeMatch;
	}
	public void setAgeMatch(boolean isAgeMatch) {
		this.isAgeMatch = isAgeMatch;
	}
	public boolean isLocationMatch() {
		return isLocationMatch;
	}
	public void setLocationMatch(boolean isLocationMatch) {
		this.isLocationMatch = isLocationMatch;
	}
	/**
	 * Backing fields for the accessors above; Java resolves them regardless of declaration order,
	 * and each defaults to false.
	 */
	private boolean isGenderMatch;
	private boolean isAgeMatch;
	private boolean isLocationMatch;
	private boolean canBeInterestedIn;
	public boolean getCanBeInterestedIn()
	{
		return canBeInterestedIn;
	}
	public void setCanBeInterestedIn(boolean canBeInterestedIn)
	{
		this.canBeInterestedIn = canBeInterestedIn;
	}
	public boolean getCanContact()
	{
		return canContact;
	}
	public void setCanContact(boolean canContact)
	{
		this.canContact = canContact;
	}
	/**
	 * Getter and setter pass the same array reference with no copy, so a caller changing the array
	 * changes what this object holds.
	 */
	private String[] relation;
	private boolean conversationExists;
	/**
	 * No bound is enforced; the setter accepts any int, negatives included.
	 */
	private int unreadMessageCount;

	public String[] getRelation() 
	{
		return relation;
	}
	public void setRelation(String[] relation)
	{
		this.relation = relation;
	}
	public boolean getConversationExists() 
	{
		return conversationExists;
	}
	public void setConversationExists(boolean conversationExists) 
	{
		this.conversationExists = conversationExists;
	}

	public int getUnreadMessageCount() 
	{
		return unreadMessageCount;
	}
	public void setUnreadMessageCount(int unreadMessageCount)
	{
		this.unreadMessageCount = unreadMessageCount;
	}

	public boolean getHasAskedMoreInformation() 
	{
		return hasAskedMoreInformation;
	}
	public void setHasAskedMoreInformation(boolean hasAskedMoreInformation) 
	{
		this.hasAskedMoreInformation = hasAskedMoreInformation;
	}

	public ArrayList<User> getCommunityVoters() 
	{
		return communityVoters;
	}
	public void setCommunityVoters(ArrayList<User> communityVoters) 
	{
		this.communityVoters = communityVoters;
	}

	public MatchScore getMatchscore() {
		return matchscore;
	}
	public void setMatchscore(MatchScore match) {
		this.matchscore = match;
	}

	/**
	 * Accessor names drop the field's is prefix: getToUserPopular reads isToUserPopular, and the
	 * spotlight and gender-match accessors below follow the same pattern.
	 */
	public boolean getToUserPopular() 
	{
		return isToUserPopular;
	}
	public void setToUserPopular(boolean isToUserPopular) 
	{
		this.isToUserPopular = isToUserPopular;
	}
	public boolean getFromUserBlockedToUser()
	{
		return fromUserBlockedToUser;
	}
	public void setFromUserBlockedToUser(boolean fromUserBlockedToUser)
	{
		this.fromUserBlockedToUser = fromUserBlockedToUser;
	}
	public boolean getToUserBlockedFromUser() 
	{
		return toUserBlockedFromUser;
	}
	public void setToUserBlockedFromUser(boolean toUserBlockedFromUser) 
	{
		this.toUserBlockedFromUser = toUserBlockedFromUser;
	}

	public boolean getCanInteract()
	{
		return canInteract;
	}
	public void setCanInteract(boolean canInteract)
	{
		this.canInteract = canInteract;
	}
	public boolean getCanVisit()
	{
		return canVisit;
	}
	public void setCanVisit(boolean canVisit)
	{
		this.canVisit = canVisit;
	}
	public boolean getCanChat()
	{
		return canChat;
	}
	public void setCanChat(boolean canChat)
	{
		this.canChat = canChat;
	}
	public boolean getCanLike()
	{
		return canLike;
	}
	public void setCanLike(boolean canLike)
	{
		this.canLike = canLike;
	}

	public boolean getAreFriends() 
	{
		return areFriends;
	}
	public void setAreFriends(boolean areFriends) 
	{
		this.areFriends = areFriends;
	}
	public boolean getToUserInSpotlight() 
	{
		return isToUserInSpotlight;
	}
	public void setToUserInSpotlight(boolean isToUserInSpotlight) 
	{
		this.isToUserInSpotlight = isToUserInSpotlight;
	}
	public boolean getGenderMatchFromUser() {
		return isGenderMatchFromUser;
	}
	public void setGenderMatchFromUser(boolean isGenderMatchFromUser) {
		this.isGenderMatchFromUser = isGenderMatchFromUser;
	}
	
	public boolean getGenderMatchToUser() {
		return isGenderMatchToUser;
	}
	public void setGenderMatchToUser(boolean isGenderMatchToUser) {
		this.isGenderMatchToUser = isGenderMatchToUser;
	}
	
	public boolean getHasFromUserReachedConversationLimit() {
		return hasFromUserReachedConversationLimit;
	}
	public void setHasFromUserReachedConversationLimit(
			boolean hasFromUserReachedConversationLimit) {
		this.hasFromUserReachedConversationLimit = hasFromUserReachedConversationLimit;
	}
	
	public boolean getHasAskedVerification() 
	{
		return hasAskedVerification;
	}
	
	public void setHasAskedVerification(boolean hasAskedVerification) 
	{
		this.hasAskedVerification = hasAskedVerification;
	}
	
	public int getResponsiveness() {
		return responsiveness;
	}
	
	public void setResponsiveness(int responsiveness) {
		this.responsiveness = responsiveness;
	}
	
	public String getAvgresponsetime() {
		return avgresponsetime;
	}
	
	public void setAvgresponsetime(String avgresponsetime) {
		this.avgresponsetime = avgresponsetime;
	}

}
