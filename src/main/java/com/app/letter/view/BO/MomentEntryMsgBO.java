/*
 * Keeps unread and total counts for comments, likes, follows and gifts, plus unread user names, as
 * a message entry. The constructor sets uid "-1" and type -1 through the inherited setters.
 * Callers sum counts with calUnreadCount and calTotalCount, test needShowInLetterPage, and zero
 * the counts with reset.
 */
package com.app.letter.view.BO;

import java.util.ArrayList;

public class MomentEntryMsgBO extends MsgBO {
    public long unreadCommentCount;
    public long unreadLikeCount;
    public long unreadFollowCount;
    public long unreadGiftCount;
    public long totalCommentCount;
    public long totalLikeCount;
    public long totalFollowCount;
    public long totalGiftCount;
    /**
     * Starts empty and non-null; setUnreadUserNames replaces the reference, and passing null makes
     * the getter return null.
     */
    public ArrayList<String> unreadUserNames = new ArrayList<String>();

    public MomentEntryMsgBO(){
        setUid("-1");
        setType(-1);
    }

    /**
     * Adds the four unread counts as longs, so 2, 3, 0 and 1 give 6.
     */
    public long calUnreadCount(){
        return (unreadCommentCount + unreadLikeCount + unreadFollowCount + unreadGiftCount);
    }

    /**
     * Adds the four total counts the same way as calUnreadCount.
     */
    public long calTotalCount(){
        return (totalCommentCount + totalLikeCount + totalFollowCount + totalGiftCount);
    }

    public long getTotalCommentCount() {
        return totalCommentCount;
    }

    public long getTotalFollowCount() {
        return totalFollowCount;
    }

    public long getTotalGiftCount() {
        return totalGiftCount;
    }

    public long getTotalLikeCount() {
        return totalLikeCount;
    }

    public long getUnreadCommentCount() {
        return unreadCommentCount;
    }

    public long getUnreadFollowCount() {
        return unreadFollowCount;
    }

    public long getUnreadGiftCount() {
        return unreadGiftCount;
    }

    public long getUnreadLikeCount() {
        return unreadLikeCount;
    }

    public ArrayList<String> getUnreadUserNames() {
        return unreadUserNames;
    }

    /**
     * True as soon as any of the eight counts is positive, for example when every total is 0 but
     * unreadLikeCount is 1. It is false when all eight are zero or negative.
     */
    public boolean needShowInLetterPage(){
        return (
                totalCommentCount > 0 ||
                        totalLikeCount >0 ||
                        totalFollowCount > 0 ||
                        totalGiftCount > 0 ||
                        unreadCommentCount > 0 ||
                        unreadLikeCount > 0 ||
                        unreadFollowCount > 0 ||
                        unreadGiftCount > 0
        );
    }

    /**
     * Zeros all eight counts but leaves unreadUserNames and the inherited uid and type unchanged.
     */
    public void reset(){
        totalCommentCount = 0;
        totalLikeCount = 0;
        totalFollowCount= 0;
        totalGiftCount=0;

        unreadCommentCount = 0;
        unreadLikeCount = 0;
        unreadFollowCount = 0;
        unreadGiftCount =0;
    }
    public void setTotalCommentCount(long totalCommentCount) {
        this.totalCommentCount = totalCommentCount;
    }

    public void setTotalFollowCount(long totalFollowCount) {
        this.totalFollowCount = totalFollowCount;
    }

    public void setTotalGiftCount(long totalGiftCount) {
        this.totalGiftCount = totalGiftCount;
    }

    public void setTotalLikeCount(long totalLikeCount) {
        this.totalLikeCount = totalLikeCount;
    }

    public void setUnreadCommentCount(long unreadCommentCount) {
        this.unreadCommentCount = unreadCommentCount;
    }

    public void setUnreadFollowCount(long unreadFollowCount) {
        this.unreadFollowCount = unreadFollowCount;
    }

    public void setUnreadGiftCount(long unreadGiftCount) {
        this.unreadGiftCount = unreadGiftCount;
    }

    public void setUnreadLikeCount(long unreadLikeCount) {
        this.unreadLikeCount = unreadLikeCount;
    }

    public void setUnreadUserNames(ArrayList<String> unreadUserNames) {
        this.unreadUserNames = unreadUserNames;
    }
}
