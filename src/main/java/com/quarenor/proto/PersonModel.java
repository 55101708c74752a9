package com.quarenor.proto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PersonModel implements Serializable {

    @Expose
    private int userid;
    @Expose
    private String birthdate;
    @Expose
    private String firstName;
    @Expose
    private String gender;
    @Expose
    private String relationshipStatus;
    @Expose
    private boolean online;
    @Expose
    private boolean helpdesk;
    @Expose
    private boolean firstinsearch;
    @Expose
    private boolean hasConversation;
    @Expose
    private boolean hasRealConversation;
    @Expose
    private boolean like;
    @Expose
    private boolean superLike;
    @Expose
    private boolean hasSuperLikedMe;
    @Expose
    private boolean match;
    @Expose
    private boolean haslikedme;
    @Expose
    private boolean mobileApp;
    @SerializedName("new")
    @Expose
    private boolean isNew;
    @Expose
    private boolean boost;
    @Expose
    private PhotoModel avatar;
    @Expose
    private LocationModel location;
    @Expose
    private int matchscore;
    @Expose
    private String activityTrigger;
    @Expose
    private String expiresdate;
    @Expose
    private PhotoCollectionModel photos;
    @Expose
    private PersonDetailModel details;
    @Expose
    private FilterModel filter;
    @Expose
    private VerifiedModel verified;
    @Expose
    private ProfileDetailsModel profileDetails;
    @Expose
    private RuleModel[] rules;
    @Expose
    private String hereTo;
    @Expose
    private boolean premium;
    @Expose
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

    public PhotoModel getAvatar() {
        return avatar;
    }

    public void setAvatar(PhotoModel avatar) {
        this.avatar = avatar;
    }

    public LocationModel getLocation() {
        return location;
    }

    public void setLocation(LocationModel location) {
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

    public PhotoCollectionModel getPhotos() {
        return photos;
    }

    public void setPhotos(PhotoCollectionModel photos) {
        this.photos = photos;
    }

    public PersonDetailModel getDetails() {
        return details;
    }

    public void setDetails(PersonDetailModel details) {
        this.details = details;
    }

    public FilterModel getFilter() {
        return filter;
    }

    public void setFilter(FilterModel filter) {
        this.filter = filter;
    }

    public VerifiedModel getVerified() {
        return verified;
    }

    public void setVerified(VerifiedModel verified) {
        this.verified = verified;
    }

    public ProfileDetailsModel getProfileDetails() {
        return profileDetails;
    }

    public void setProfileDetails(ProfileDetailsModel profileDetails) {
        this.profileDetails = profileDetails;
    }

    public RuleModel[] getRules() {
        return rules;
    }

    public void setRules(RuleModel[] rules) {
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
