package com.quarenor.model.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * <p>
 * Describes a specific counter
 * </p>
 * 
 */
public class CounterEntry implements Serializable
{

    private static final long serialVersionUID = 5603334117034277968L;

    /**
     * Total counter of unread people on specific section
     */
    public int counter = 0;

    /**
     * Number of new unread
     */
    @SerializedName("new")
    public int newData = 0;

    /**
     * Number of recent unread people
     */
    public int recent = 0;

    public int getCounter()
    {
        return counter;
    }

    public void setCounter(int counter)
    {
        this.counter = counter;
    }

    public int getNewData()
    {
        return newData;
    }

    public void setNewData(int newData)
    {
        this.newData = newData;
    }

    public int getRecent()
    {
        return recent;
    }

    public void setRecent(int recent)
    {
        this.recent = recent;
    }


}
