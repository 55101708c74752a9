package com.quarenor.proto;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class ProfileDetailsModel implements Serializable {

    @Expose
    private String lastOnline;
    @Expose
    private String myInformation;
    @Expose
    private int visitorsMonth;
    @Expose
    private int visitorsDay;
    @Expose
    private ProfileDetailCategoryModel[] details;
    @Expose
    private boolean complete;
    @Expose
    private int totalQuestions;

    public String getLastOnline() {
        return lastOnline;
    }

    public void setLastOnline(String lastOnline) {
        this.lastOnline = lastOnline;
    }

    public String getMyInformation() {
        return myInformation;
    }

    public void setMyInformation(String myInformation) {
        this.myInformation = myInformation;
    }

    public int getVisitorsMonth() {
        return visitorsMonth;
    }

    public void setVisitorsMonth(int visitorsMonth) {
        this.visitorsMonth = visitorsMonth;
    }

    public int getVisitorsDay() {
        return visitorsDay;
    }

    public void setVisitorsDay(int visitorsDay) {
        this.visitorsDay = visitorsDay;
    }

    public ProfileDetailCategoryModel[] getDetails() {
        return details;
    }

    public void setDetails(ProfileDetailCategoryModel[] details) {
        this.details = details;
    }

    public boolean isComplete() {
        return complete;
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }

    public int getTotalQuestions() {
        return totalQuestions;
    }

    public void setTotalQuestions(int totalQuestions) {
        this.totalQuestions = totalQuestions;
    }
}
