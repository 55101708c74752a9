package com.quarenor.proto;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class CountersModel implements Serializable {

    @Expose
    private short discoverBadge;
    @Expose
    private short likesMeTotal;
    @Expose
    private short likesMeFilteredOut;
    @Expose
    private short likesMeNew;
    @Expose
    private short superLikes;
    @Expose
    private short likesMeTotalWithoutSuperLikes;
    @Expose
    private short inboxBadge;
    @Expose
    private short notificationCenterActivityNew;
    @Expose
    private short notificationCenterRequestNew;
    @Expose
    private short notificationCenterBadge;
    @Expose
    private short profileBadge;
    @Expose
    private short visitorBadge;
    @Expose
    private short visitorCenterFilteredOutVisitors;
    @Expose
    private short visitorCenterRecentVisitors;
    @Expose
    private short visitorTotal;
    @Expose
    private short notificationCenterMore;
    @Expose
    private short filteredOutVisitors;
    @Expose
    private short inboxNew;
    @Expose
    private short inboxTotal;
    @Expose
    private short inboxOnline;
    @Expose
    private short inboxArchived;
    @Expose
    private short inboxFilteredOut;
    @Expose
    private short inboxUnanswered;
    @Expose
    private short inboxUnread;
    @Expose
    private short likesTab;
    @Expose
    private short viewsTab;
    @Expose
    private short moreTab;

    public short getDiscoverBadge() {
        return discoverBadge;
    }

    public void setDiscoverBadge(short discoverBadge) {
        this.discoverBadge = discoverBadge;
    }

    public short getLikesMeTotal() {
        return likesMeTotal;
    }

    public void setLikesMeTotal(short likesMeTotal) {
        this.likesMeTotal = likesMeTotal;
    }

    public short getLikesMeFilteredOut() {
        return likesMeFilteredOut;
    }

    public void setLikesMeFilteredOut(short likesMeFilteredOut) {
        this.likesMeFilteredOut = likesMeFilteredOut;
    }

    public short getLikesMeNew() {
        return likesMeNew;
    }

    public void setLikesMeNew(short likesMeNew) {
        this.likesMeNew = likesMeNew;
    }

    public short getSuperLikes() {
        return superLikes;
    }

    public void setSuperLikes(short superLikes) {
        this.superLikes = superLikes;
    }

    public short getLikesMeTotalWithoutSuperLikes() {
        return likesMeTotalWithoutSuperLikes;
    }

    public void setLikesMeTotalWithoutSuperLikes(short likesMeTotalWithoutSuperLikes) {
        this.likesMeTotalWithoutSuperLikes = likesMeTotalWithoutSuperLikes;
    }

    public short getInboxBadge() {
        return inboxBadge;
    }

    public void setInboxBadge(short inboxBadge) {
        this.inboxBadge = inboxBadge;
    }

    public short getNotificationCenterActivityNew() {
        return notificationCenterActivityNew;
    }

    public void setNotificationCenterActivityNew(short notificationCenterActivityNew) {
        this.notificationCenterActivityNew = notificationCenterActivityNew;
    }

    public short getNotificationCenterRequestNew() {
        return notificationCenterRequestNew;
    }

    public void setNotificationCenterRequestNew(short notificationCenterRequestNew) {
        this.notificationCenterRequestNew = notificationCenterRequestNew;
    }

    public short getNotificationCenterBadge() {
        return notificationCenterBadge;
    }

    public void setNotificationCenterBadge(short notificationCenterBadge) {
        this.notificationCenterBadge = notificationCenterBadge;
    }

    public short getProfileBadge() {
        return profileBadge;
    }

    public void setProfileBadge(short profileBadge) {
        this.profileBadge = profileBadge;
    }

    public short getVisitorBadge() {
        return visitorBadge;
    }

    public void setVisitorBadge(short visitorBadge) {
        this.visitorBadge = visitorBadge;
    }

    public short getVisitorCenterFilteredOutVisitors() {
        return visitorCenterFilteredOutVisitors;
    }

    public void setVisitorCenterFilteredOutVisitors(short visitorCenterFilteredOutVisitors) {
        this.visitorCenterFilteredOutVisitors = visitorCenterFilteredOutVisitors;
    }

    public short getVisitorCenterRecentVisitors() {
        return visitorCenterRecentVisitors;
    }

    public void setVisitorCenterRecentVisitors(short visitorCenterRecentVisitors) {
        this.visitorCenterRecentVisitors = visitorCenterRecentVisitors;
    }

    public short getVisitorTotal() {
        return visitorTotal;
    }

    public void setVisitorTotal(short visitorTotal) {
        this.visitorTotal = visitorTotal;
    }

    public short getNotificationCenterMore() {
        return notificationCenterMore;
    }

    public void setNotificationCenterMore(short notificationCenterMore) {
        this.notificationCenterMore = notificationCenterMore;
    }

    public short getFilteredOutVisitors() {
        return filteredOutVisitors;
    }

    public void setFilteredOutVisitors(short filteredOutVisitors) {
        this.filteredOutVisitors = filteredOutVisitors;
    }

    public short getInboxNew() {
        return inboxNew;
    }

    public void setInboxNew(short inboxNew) {
        this.inboxNew = inboxNew;
    }

    public short getInboxTotal() {
        return inboxTotal;
    }

    public void setInboxTotal(short inboxTotal) {
        this.inboxTotal = inboxTotal;
    }

    public short getInboxOnline() {
        return inboxOnline;
    }

    public void setInboxOnline(short inboxOnline) {
        this.inboxOnline = inboxOnline;
    }

    public short getInboxArchived() {
        return inboxArchived;
    }

    public void setInboxArchived(short inboxArchived) {
        this.inboxArchived = inboxArchived;
    }

    public short getInboxFilteredOut() {
        return inboxFilteredOut;
    }

    public void setInboxFilteredOut(short inboxFilteredOut) {
        this.inboxFilteredOut = inboxFilteredOut;
    }

    public short getInboxUnanswered() {
        return inboxUnanswered;
    }

    public void setInboxUnanswered(short inboxUnanswered) {
        this.inboxUnanswered = inboxUnanswered;
    }

    public short getInboxUnread() {
        return inboxUnread;
    }

    public void setInboxUnread(short inboxUnread) {
        this.inboxUnread = inboxUnread;
    }

    public short getLikesTab() {
        return likesTab;
    }

    public void setLikesTab(short likesTab) {
        this.likesTab = likesTab;
    }

    public short getViewsTab() {
        return viewsTab;
    }

    public void setViewsTab(short viewsTab) {
        this.viewsTab = viewsTab;
    }

    public short getMoreTab() {
        return moreTab;
    }

    public void setMoreTab(short moreTab) {
        this.moreTab = moreTab;
    }
}
