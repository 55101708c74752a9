package com.quarenor.net.api.structure;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PersonVO implements Serializable {

    private int userid;
    private String birthdate;
    private String firstName;
    private String gender;
    private String relationshipStatus;
    private boolean online;
    private boolean helpdesk;
    private boolean firstinsearch;
    private boolean hasConversation;
    private boolean hasRealConversation;
    private boolean like;
    private boolean superLike;
    private boolean hasSuperLikedMe;
    private boolean match;
    private boolean haslikedme;
    private boolean mobileApp;
    @SerializedName("new")
    private boolean isNew;
    private boolean boost;
    private PhotoVO avatar;
    private LocationVO location;
    private int matchscore;
    private String activityTrigger;
    private String expiresdate;
    private PhotoCollectionVO photos;
    private UserDetailVO details;
    private FilterVO filter;
    private VerifiedVO verified;
    private ProfileDetailsVO profileDetails;
    private List<RuleVO> rules;
    private String hereTo;
    private boolean premium;
    private boolean premiumvip;

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public String getBirthdate() {
        return birthdate;
    }

    public void setBirthdate(String birthdate) {
        this.birthdate = birthdate;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getRelationshipStatus() {
        return relationshipStatus;
    }

    public void setRelationshipStatus(String relationshipStatus) {
        this.relationshipStatus = relationshipStatus;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public boolean isHelpdesk() {
        return helpdesk;
    }

    public void setHelpdesk(boolean helpdesk) {
        this.helpdesk = helpdesk;
    }

    public boolean isFirstinsearch() {
        return firstinsearch;
    }

    public void setFirstinsearch(boolean firstinsearch) {
        this.firstinsearch = firstinsearch;
    }

    public boolean isHasConversation() {
        return hasConversation;
    }

    public void setHasConversation(boolean hasConversation) {
        this.hasConversation = hasConversation;
    }

    public boolean isHasRealConversation() {
        return hasRealConversation;
    }

    public void setHasRealConversation(boolean hasRealConversation) {
        this.hasRealConversation = hasRealConversation;
    }

    public boolean islike() {
        return like;
    }

    public void setLike(boolean like) {
        this.like = like;
    }

    public boolean isSuperLike() {
        return superLike;
    }

    public void setSuperLike(boolean superLike) {
        this.superLike = superLike;
    }

    public boolean isHasSuperLikedMe() {
        return hasSuperLikedMe;
    }

    public void setHasSuperLikedMe(boolean hasSuperLikedMe) {
        this.hasSuperLikedMe = hasSuperLikedMe;
    }

    public boolean ismatch() {
        return match;
    }

    public void setMatch(boolean match) {
        this.match = match;
    }

    public boolean isHaslikedme() {
        return haslikedme;
    }

    public void setHaslikedme(boolean haslikedme) {
        this.haslikedme = haslikedme;
    }

    public boolean isMobileApp() {
        return mobileApp;
    }

    public void setMobileApp(boolean mobileApp) {
        this.mobileApp = mobileApp;
    }

    public boolean isnew() {
        return isNew;
    }

    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }

    public boolean isboost() {
        return boost;
    }

    public void setBoost(boolean boost) {
        this.boost = boost;
    }

    public PhotoVO getAvatar() {
        return avatar;
    }

    public void setAvatar(PhotoVO avatar) {
        this.avatar = avatar;
    }

    public LocationVO getLocation() {
        return location;
    }

    public void setLocation(LocationVO location) {
        this.location = location;
    }

    public int getMatchscore() {
        return matchscore;
    }

    public void setMatchscore(int matchscore) {
        this.matchscore = matchscore;
    }

    public String getActivityTrigger() {
        return activityTrigger;
    }

    public void setActivityTrigger(String activityTrigger) {
        this.activityTrigger = activityTrigger;
    }

    public String getExpiresdate() {
        return expiresdate;
    }

    public void setExpiresdate(String expiresdate) {
        this.expiresdate = expiresdate;
    }

    public PhotoCollectionVO getPhotos() {
        return photos;
    }

    public void setPhotos(PhotoCollectionVO photos) {
        this.photos = photos;
    }

    public UserDetailVO getDetails() {
        return details;
    }

    public void setDetails(UserDetailVO details) {
        this.details = details;
    }

    public FilterVO getFilter() {
        return filter;
    }

    public void setFilter(FilterVO filter) {
        this.filter = filter;
    }

    public VerifiedVO getVerified() {
        return verified;
    }

    public void setVerified(VerifiedVO verified) {
        this.verified = verified;
    }

    public ProfileDetailsVO getProfileDetails() {
        return profileDetails;
    }

    public void setProfileDetails(ProfileDetailsVO profileDetails) {
        this.profileDetails = profileDetails;
    }

    public List<RuleVO> getRules() {
        return rules;
    }

    public void setRules(List<RuleVO> rules) {
        this.rules = rules;
    }

    public String getHereTo() {
        return hereTo;
    }

    public void setHereTo(String hereTo) {
        this.hereTo = hereTo;
    }

    public boolean ispremium() {
        return premium;
    }

    public void setPremium(boolean premium) {
        this.premium = premium;
    }

    public boolean ispremiumvip() {
        return premiumvip;
    }

    public void setPremiumvip(boolean premiumvip) {
        this.premiumvip = premiumvip;
    }
}
