package com.quarenor.net.api.structure;

import java.io.Serializable;
import java.util.ArrayList;

public class ProfileDetailsVO implements Serializable {

    private String lastOnline;
    private String myInformation;
    private int visitorsMonth;
    private int visitorsDay;
    private ArrayList<ProfileDetailCategoryVO> details;
    private boolean complete;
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

    public ArrayList<ProfileDetailCategoryVO> getDetails() {
        return details;
    }

    public void setDetails(ArrayList<ProfileDetailCategoryVO> details) {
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
