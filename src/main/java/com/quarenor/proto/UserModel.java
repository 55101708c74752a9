package com.quarenor.proto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The logged-in user, as the host's API gives it.
 */
public class UserModel implements Serializable {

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
    @SerializedName("new")
    @Expose
    private boolean isNew;
    @Expose
    private PhotoModel avatar;
    @Expose
    private LocationModel location;
    @Expose
    private PhotoCollectionModel photos;
    @Expose
    private UserDetailModel details;
    @Expose
    private FilterModel filter;
    @Expose
    private VerifiedModel verified;
    @Expose
    private ProfileDetailsModel profileDetails;
    @Expose
    private RuleModel[] rules;
    @Expose
    private int questionsAnsweredCount;
    @Expose
    private int highestMatchPossible;
    @Expose
    private String orientation;
    @Expose
    private String boostEndDate;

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

    public boolean isnew() {
        return isNew;
    }

    public void setNew(boolean isNew) {
        this.isNew = isNew;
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

    public PhotoCollectionModel getPhotos() {
        return photos;
    }

    public void setPhotos(PhotoCollectionModel photos) {
        this.photos = photos;
    }

    public UserDetailModel getDetails() {
        return details;
    }

    public void setDetails(UserDetailModel details) {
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

    public int getQuestionsAnsweredCount() {
        return questionsAnsweredCount;
    }

    public void setQuestionsAnsweredCount(int questionsAnsweredCount) {
        this.questionsAnsweredCount = questionsAnsweredCount;
    }

    public int getHighestMatchPossible() {
        return highestMatchPossible;
    }

    public void setHighestMatchPossible(int highestMatchPossible) {
        this.highestMatchPossible = highestMatchPossible;
    }

    public String getOrientation() {
        return orientation;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    public String getBoostEndDate() {
        return boostEndDate;
    }

    public void setBoostEndDate(String boostEndDate) {
        this.boostEndDate = boostEndDate;
    }
}
