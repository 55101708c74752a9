package com.quarenor.proto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarenor.model.constant.GenderEnum;

import java.io.Serializable;

public class ListPersonModel implements Serializable {

    @Expose
    private String avatarUrl;
    @Expose
    private int userId;
    @Expose
    private String avatarBlurUrl;
    @Expose
    private boolean helpdesk;
    @Expose
    private boolean online;
    @Expose
    private boolean verified;
    @Expose
    private RuleModel[] rules;
    @Expose
    private String birthdate;
    @Expose
    private String firstName;
    @Expose
    private GenderEnum gender;
    @Expose
    private String relationshipStatus;
    @Expose
    private boolean like;
    @Expose
    private boolean match;
    @Expose
    private boolean mobileApp;
    @Expose
    private boolean boost;
    @Expose
    private String activityTrigger;
    @SerializedName("new")
    @Expose
    private boolean isNew;

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getAvatarBlurUrl() {
        return avatarBlurUrl;
    }

    public void setAvatarBlurUrl(String avatarBlurUrl) {
        this.avatarBlurUrl = avatarBlurUrl;
    }

    public boolean isHelpdesk() {
        return helpdesk;
    }

    public void setHelpdesk(boolean helpdesk) {
        this.helpdesk = helpdesk;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public boolean isVerified() {
        return verified;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public RuleModel[] getRules() {
        return rules;
    }

    public void setRules(RuleModel[] rules) {
        this.rules = rules;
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

    public GenderEnum getGender() {
        return gender;
    }

    public void setGender(GenderEnum gender) {
        this.gender = gender;
    }

    public String getRelationshipStatus() {
        return relationshipStatus;
    }

    public void setRelationshipStatus(String relationshipStatus) {
        this.relationshipStatus = relationshipStatus;
    }

    public boolean isLike() {
        return like;
    }

    public void setLike(boolean like) {
        this.like = like;
    }

    public boolean isMatch() {
        return match;
    }

    public void setMatch(boolean match) {
        this.match = match;
    }

    public boolean isMobileApp() {
        return mobileApp;
    }

    public void setMobileApp(boolean mobileApp) {
        this.mobileApp = mobileApp;
    }

    public boolean isBoost() {
        return boost;
    }

    public void setBoost(boolean boost) {
        this.boost = boost;
    }

    public String getActivityTrigger() {
        return activityTrigger;
    }

    public void setActivityTrigger(String activityTrigger) {
        this.activityTrigger = activityTrigger;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }
}
