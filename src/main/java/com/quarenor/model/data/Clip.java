/*
 * A serializable value object describing one clip: video and thumbnail URLs, an id, sound and
 * premium flags, video dimensions and play-count limits. It holds no logic. Each getter returns
 * what its setter last stored, and fields that were never set keep Java defaults (null, 0 or
 * false).
 */
package com.quarenor.model.data;

import java.io.Serializable;

/**
 * Clip data with its video, thumbnail and play limits
 * 
 */
public class Clip implements Serializable
{
    private static final long serialVersionUID = 5249005448983589248L;
    /**
     * URL strings are kept exactly as given, and no format is checked.
     */
    private String videoUrl;
    private int clipId;
    private boolean hasSound;
    private int notificationType;
    /**
     * playCount, playLimit and reachedPlayLimit are stored independently, and nothing here derives
     * the flag from the counts. A caller that changes the counts must also set reachedPlayLimit
     * itself if it should change.
     */
    private int playCount;
    private int playLimit;
    private boolean premium;
    private boolean reachedPlayLimit;
    private String thumbUrl;
    /**
     * Height and width are 0 when never set, so any aspect ratio computed from them must allow for
     * a zero divisor.
     */
    private int videoHeight;
    private int videoWidth;

    public String getVideoUrl()
    {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl)
    {
        this.videoUrl = videoUrl;
    }

    public int getClipId()
    {
        return clipId;
    }

    public void setClipId(int clipId)
    {
        this.clipId = clipId;
    }

    public boolean isHasSound()
    {
        return hasSound;
    }

    public void setHasSound(boolean hasSound)
    {
        this.hasSound = hasSound;
    }

    public int getNotificationType()
    {
        return notificationType;
    }

    public void setNotificationType(int notificationType)
    {
        this.notificationType = notificationType;
    }

    public int getPlayCount()
    {
        return playCount;
    }

    public void setPlayCount(int playCount)
    {
        this.playCount = playCount;
    }

    public int getPlayLimit()
    {
        return playLimit;
    }

    public void setPlayLimit(int playLimit)
    {
        this.playLimit = playLimit;
    }

    public boolean isPremium()
    {
        return premium;
    }

    public void setPremium(boolean premium)
    {
        this.premium = premium;
    }

    public boolean isReachedPlayLimit()
    {
        return reachedPlayLimit;
    }

    public void setReachedPlayLimit(boolean reachedPlayLimit)
    {
        this.reachedPlayLimit = reachedPlayLimit;
    }

    public String getThumbUrl()
    {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl)
    {
        this.thumbUrl = thumbUrl;
    }

    public int getVideoHeight()
    {
        return videoHeight;
    }

    public void setVideoHeight(int videoHeight)
    {
        this.videoHeight = videoHeight;
    }

    public int getVideoWidth()
    {
        return videoWidth;
    }

    public void setVideoWidth(int videoWidth)
    {
        this.videoWidth = videoWidth;
    }
}
