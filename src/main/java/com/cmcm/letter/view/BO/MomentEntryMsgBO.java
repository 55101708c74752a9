/*
 * A message entry that carries moment counters. The constructor marks it with uid "-1" and type -1
 * through MsgBO's setters. Counts are set one by one, then summed by getTotalCount or tested by
 * hasAnyCount.
 */
package com.cmcm.letter.view.BO;

import java.util.ArrayList;

public class MomentEntryMsgBO extends MsgBO {

    public MomentEntryMsgBO() {
        super();
        setUid("-1");
        setType(-1);
    }

    /**
     * Sums only the like, reply, view and forward counts, for example 3+2+5+1=11. Moment, lick,
     * gift and comment counts are left out, so hasAnyCount can be true while this returns 0, for
     * example when only commentCount is 4.
     */
    public long getTotalCount() {
        return likeCount + replyCount + viewCount + pictureForwardCount;
    }

    public long getLikeCount() {
        return likeCount;
    }

    /**
     * Returns pictureForwardCount, the same field that setForwardCount writes.
     */
    public long getForwardCount() {
        return pictureForwardCount;
    }

    public long getReplyCount() {
        return replyCount;
    }

    public boolean hasAnyCount() {
        return (momentCount > 0 || replyCount > 0 || lickCount > 0
                || giftCont > 0 || likeCount >0 || pictureForwardCount>0 || viewCount>0 || commentCount > 0);
    }

    public long momentCount;
    public long replyCount;
    /**
     * lickCount and viewCount have no setters here, so they are only changed by direct field
     * writes.
     */
    public long lickCount;
    public long giftCont;
    public long viewCount;
    public long likeCount;
    public long commentCount;
    public ArrayList<String> pictureUrls = new ArrayList<String>();
    public long pictureForwardCount;

    public void setMomentCount(long momentCount) {
        this.momentCount = momentCount;
    }

    public void setGiftCount(long giftCont) {
        this.giftCont = giftCont;
    }

    public void setCommentCount(long commentCount) {
        this.commentCount = commentCount;
    }

    public void setLikeCount(long likeCount) {
        this.likeCount= likeCount;
    }

    public void setForwardCount(long pictureForwardCount) {
        this.pictureForwardCount = pictureForwardCount;
    }

    public void setReplyCount(long replyCount) {
        this.replyCount = replyCount;
    }
}
