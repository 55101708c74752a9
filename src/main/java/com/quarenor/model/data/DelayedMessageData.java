/*
 * Two flags about a delayed message: whether it unlocks with a like and whether it is a reply.
 * Both are false until set.
 */
package com.quarenor.model.data;

public class DelayedMessageData
{


    private boolean unlockWithLike;

    private boolean isReply;

    public boolean isUnlockWithLike()
    {
        return unlockWithLike;
    }

    public void setUnlockWithLike(boolean unlockWithLike)
    {
        this.unlockWithLike = unlockWithLike;
    }

    public boolean isReply()
    {
        return isReply;
    }

    public void setReply(boolean isReply)
    {
        this.isReply = isReply;
    }


}
