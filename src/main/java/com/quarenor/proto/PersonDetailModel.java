package com.quarenor.proto;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class PersonDetailModel implements Serializable {

    @Expose
    private boolean canBeInterestedIn;
    @Expose
    private boolean canContact;
    @Expose
    private String[] relation;
    @Expose
    private boolean conversationExists;
    @Expose
    private boolean fromUserBlockedToUser;
    @Expose
    private boolean toUserBlockedFromUser;
    @Expose
    private int unreadMessageCount;
    @Expose
    private boolean hasAskedMoreInformation;
    @Expose
    private boolean toUserPopular;
    @Expose
    private boolean canInteract;
    @Expose
    private boolean canVisit;
    @Expose
    private boolean canChat;
    @Expose
    private boolean canLike;
    @Expose
    private boolean areFriends;
    @Expose
    private boolean toUserInSpotlight;
    @Expose
    private boolean genderMatchFromUser;
    @Expose
    private boolean genderMatchToUser;
    @Expose
    private boolean hasFromUserReachedConversationLimit;
    @Expose
    private boolean hasAskedVerification;
    @Expose
    private int responsiveness;
    @Expose
    private int avgresponsetime;
    @Expose
    private boolean locationMatch;
    @Expose
    private boolean ageMatch;
    @Expose
    private boolean genderMatch;

    public boolean isCanBeInterestedIn() {
        return canBeInterestedIn;
    }

    public void setCanBeInterestedIn(boolean canBeInterestedIn) {
        this.canBeInterestedIn = canBeInterestedIn;
    }

    public boolean isCanContact() {
        return canContact;
    }

    public void setCanContact(boolean canContact) {
        this.canContact = canContact;
    }

    public String[] getRelation() {
        return relation;
    }

    public void setRelation(String[] relation) {
        this.relation = relation;
    }

    public boolean isConversationExists() {
        return conversationExists;
    }

    public void setConversationExists(boolean conversationExists) {
        this.conversationExists = conversationExists;
    }

    public boolean isFromUserBlockedToUser() {
        return fromUserBlockedToUser;
    }

    public void setFromUserBlockedToUser(boolean fromUserBlockedToUser) {
        this.fromUserBlockedToUser = fromUserBlockedToUser;
    }

    public boolean isToUserBlockedFromUser() {
        return toUserBlockedFromUser;
    }

    public void setToUserBlockedFromUser(boolean toUserBlockedFromUser) {
        this.toUserBlockedFromUser = toUserBlockedFromUser;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public void setUnreadMessageCount(int unreadMessageCount) {
        this.unreadMessageCount = unreadMessageCount;
    }

    public boolean isHasAskedMoreInformation() {
        return hasAskedMoreInformation;
    }

    public void setHasAskedMoreInformation(boolean hasAskedMoreInformation) {
        this.hasAskedMoreInformation = hasAskedMoreInformation;
    }

    public boolean isToUserPopular() {
        return toUserPopular;
    }

    public void setToUserPopular(boolean toUserPopular) {
        this.toUserPopular = toUserPopular;
    }

    public boolean isCanInteract() {
        return canInteract;
    }

    public void setCanInteract(boolean canInteract) {
        this.canInteract = canInteract;
    }

    public boolean isCanVisit() {
        return canVisit;
    }

    public void setCanVisit(boolean canVisit) {
        this.canVisit = canVisit;
    }

    public boolean isCanChat() {
        return canChat;
    }

    public void setCanChat(boolean canChat) {
        this.canChat = canChat;
    }

    public boolean isCanLike() {
        return canLike;
    }

    public void setCanLike(boolean canLike) {
        this.canLike = canLike;
    }

    public boolean isAreFriends() {
        return areFriends;
    }

    public void setAreFriends(boolean areFriends) {
        this.areFriends = areFriends;
    }

    public boolean isToUserInSpotlight() {
        return toUserInSpotlight;
    }

    public void setToUserInSpotlight(boolean toUserInSpotlight) {
        this.toUserInSpotlight = toUserInSpotlight;
    }

    public boolean isGenderMatchFromUser() {
        return genderMatchFromUser;
    }

    public void setGenderMatchFromUser(boolean genderMatchFromUser) {
        this.genderMatchFromUser = genderMatchFromUser;
    }

    public boolean isGenderMatchToUser() {
        return genderMatchToUser;
    }

    public void setGenderMatchToUser(boolean genderMatchToUser) {
        this.genderMatchToUser = genderMatchToUser;
    }

    public boolean isHasFromUserReachedConversationLimit() {
        return hasFromUserReachedConversationLimit;
    }

    public void setHasFromUserReachedConversationLimit(boolean hasFromUserReachedConversationLimit) {
        this.hasFromUserReachedConversationLimit = hasFromUserReachedConversationLimit;
    }

    public boolean isHasAskedVerification() {
        return hasAskedVerification;
    }

    public void setHasAskedVerification(boolean hasAskedVerification) {
        this.hasAskedVerification = hasAskedVerification;
    }

    public int getResponsiveness() {
        return responsiveness;
    }

    public void setResponsiveness(int responsiveness) {
        this.responsiveness = responsiveness;
    }

    public int getAvgresponsetime() {
        return avgresponsetime;
    }

    public void setAvgresponsetime(int avgresponsetime) {
        this.avgresponsetime = avgresponsetime;
    }

    public boolean isLocationMatch() {
        return locationMatch;
    }

    public void setLocationMatch(boolean locationMatch) {
        this.locationMatch = locationMatch;
    }

    public boolean isAgeMatch() {
        return ageMatch;
    }

    public void setAgeMatch(boolean ageMatch) {
        this.ageMatch = ageMatch;
    }

    public boolean isGenderMatch() {
        return genderMatch;
    }

    public void setGenderMatch(boolean genderMatch) {
        this.genderMatch = genderMatch;
    }
}
