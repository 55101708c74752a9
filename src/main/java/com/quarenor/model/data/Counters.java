/*
 * Groups one CounterEntry per section (matches, whoilike, wholikesme, inbox, visitors, favorites
 * and whoiknow) with a timestamp and a popularity value. The fields are public and are also
 * exposed through getters and setters, so both paths read and write the same objects.
 */
package com.quarenor.model.data;

import com.quarenor.util.StringUtil;

import java.io.Serializable;

/**
 * <p>
 * Data Transfer Object - Contains the counters of each section
 * </p>
 */
public class Counters implements Serializable
{
    private static final long serialVersionUID = -6569004517779194596L;

    /**
     * Each section starts with its own empty CounterEntry, so a new Counters can be read without
     * null checks. A setter called with null replaces the entry with null. Entries are shared by
     * reference, so changing one returned by a getter changes this object.
     */
    public CounterEntry matches = new CounterEntry();
    public CounterEntry whoilike = new CounterEntry();
    public CounterEntry wholikesme = new CounterEntry();
    public CounterEntry inbox = new CounterEntry();
    public CounterEntry visitors = new CounterEntry();
    public CounterEntry favorites = new CounterEntry();
    public CounterEntry whoiknow = new CounterEntry();

    /**
     * timestamp and popularity are 0 until set.
     */
    public long timestamp;
    public int popularity;


    public CounterEntry getMatches()
    {
        return matches;
    }

    public void setMatches(CounterEntry matches)
    {
        this.matches = matches;
    }

    public CounterEntry getWhoilike()
    {
        return whoilike;
    }

    public void setWhoilike(CounterEntry whoilike)
    {
        this.whoilike = whoilike;
    }

    public CounterEntry getWholikesme()
    {
        return wholikesme;
    }

    public void setWholikesme(CounterEntry wholikesme)
    {
        this.wholikesme = wholikesme;
    }

    public CounterEntry getInbox()
    {
        return inbox;
    }

    public void setInbox(CounterEntry inbox)
    {
        this.inbox = inbox;
    }

    public CounterEntry getVisitors()
    {
        return visitors;
    }

    public void setVisitors(CounterEntry visitors)
    {
        this.visitors = visitors;
    }

    public CounterEntry getFavorites()
    {
        return favorites;
    }

    public void setFavorites(CounterEntry favorites)
    {
        this.favorites = favorites;
    }

    public CounterEntry getWhoiknow()
    {
        return whoiknow;
    }

    public void setWhoiknow(CounterEntry whoiknow)
    {
        this.whoiknow = whoiknow;
    }


    public long getTimestamp()
    {
        return timestamp;
    }

    public void setTimestamp(long timestamp)
    {
        this.timestamp = timestamp;
    }

    public int getPopularity()
    {
        return popularity;
    }

    public void setPopularity(int popularity)
    {
        this.popularity = popularity;
    }

    /**
     * Builds the text form by passing this object to StringUtil.toString.
     */
    @Override
    public String toString()
    {
        return StringUtil.toString(this);
    }

}
