/*
 * A serializable holder for a popularity number and a map of integer-keyed translation strings.
 */
package com.quarenor.model.data;

import java.io.Serializable;
import java.util.HashMap;

public class Boost implements Serializable
{
    private static final long serialVersionUID = 243790491350728198L;

    private int popularity;

    private HashMap<Integer, String> translations;

    public int getPopularity()
    {
        return popularity;
    }

    public void setPopularity(int popularity)
    {
        this.popularity = popularity;
    }

    /**
     * Returns the stored map itself rather than a copy, so changes the caller makes show up here;
     * the value is null unless it has been set.
     */
    public HashMap<Integer, String> getTranslations()
    {
        return translations;
    }

    public void setTranslations(HashMap<Integer, String> translations)
    {
        this.translations = translations;
    }
}
