package com.quarenor.net.api.structure;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class UserVO implements Serializable {

    private int userid;
    private String birthdate;
    private String firstName;
    private String gender;
    private String relationshipStatus;
    private boolean online;
    private boolean helpdesk;
    private boolean firstinsearch;
    @SerializedName("new")
    private boolean isNew;
    private PhotoVO avatar;
    private LocationVO location;
    private PhotoCollectionVO photos;
    private UserDetailVO details;
    private FilterVO filter;
    private VerifiedVO verified;
    private ProfileDetailsVO profileDetails;
    private List<RuleVO> rules;
    private int questionsAnsweredCount;
    private int highestMatchPossible;
    private String orientation;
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
