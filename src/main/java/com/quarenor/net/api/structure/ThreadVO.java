package com.quarenor.net.api.structure;

import java.io.Serializable;

public class ThreadVO implements Serializable {

    private long threadid;
    private String date;
    private boolean unread;
    private boolean canreply;
    private boolean premium;
    private boolean replied;
    private boolean pending;
    private boolean hiReply;
    private boolean thanksReply;
    private String message;
    private boolean favorite;
    private String notificationType;

    public long getThreadid() {
        return threadid;
    }

    public String getDate() {
        return date;
    }

    public boolean isUnread() {
        return unread;
    }

    public boolean isCanreply() {
        return canreply;
    }

    public boolean isPremium() {
        return premium;
    }

    public boolean isReplied() {
        return replied;
    }

    public boolean isPending() {
        return pending;
    }

    public boolean isHiReply() {
        return hiReply;
    }

    public boolean isThanksReply() {
        return thanksReply;
    }

    public String getMessage() {
        return message;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public String getNotificationType() {
        return notificationType;
    }
}
