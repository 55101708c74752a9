package com.quarenor.proto;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class InboxThreadModel implements Serializable {

    @Expose
    private int threadid;
    @Expose
    private String date;
    @Expose
    private boolean unread;
    @Expose
    private boolean canreply;
    @Expose
    private boolean premium;
    @Expose
    private boolean replied;
    @Expose
    private boolean pending;
    @Expose
    private boolean hiReply;
    @Expose
    private boolean thanksReply;
    @Expose
    private String message;
    @Expose
    private boolean favorite;
    @Expose
    private String notificationType;

    public void setThreadid(int threadid) {
        this.threadid = threadid;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setUnread(boolean unread) {
        this.unread = unread;
    }

    public void setCanreply(boolean canreply) {
        this.canreply = canreply;
    }

    public void setPremium(boolean premium) {
        this.premium = premium;
    }

    public void setReplied(boolean replied) {
        this.replied = replied;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    public void setHiReply(boolean hiReply) {
        this.hiReply = hiReply;
    }

    public void setThanksReply(boolean thanksReply) {
        this.thanksReply = thanksReply;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public void setNotificationType(String notificationType) {
        this.notificationType = notificationType;
    }
}
