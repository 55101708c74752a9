/*
 * Serializable value object for a push notification: ticker, title, type string, url, a user id
 * and name, icon and subtitle. Fields are set once in the constructor and read only through
 * getters, and the type string is the key that FcmRepository groups notifications by.
 */
package com.quarenor.gcm;

import java.io.Serializable;

public class Notification implements Serializable
{

    private String ticker;

    private String title;

    private String typeString;

    private String url;

    /**
     * FCMIntentService passes 0 here when the message has no userid.
     */
    private long userid;

    private String username;

    private String icon;

    private String subtitle;

    /**
     * Package-private, so outside code goes through a newInstance method; any argument may be null
     * except userid, which is a primitive.
     */
    Notification(String ticker, String title, String typeString, String url, long userid, String username, String icon, String subtitle)
    {
        this.ticker = ticker;
        this.title = title;
        this.typeString = typeString;
        this.url = url;
        this.userid = userid;
        this.username = username;
        this.icon = icon;
        this.subtitle = subtitle;
    }

    /**
     * Builds a plain Notification, not a subclass; each subclass declares its own newInstance that
     * returns its own type.
     */
    public static Notification newInstance(String ticker, String title, String typeString, String url, long userid, String username, String icon, String subtitle)
    {
        return new Notification(ticker,title,typeString,url,userid,username,icon,subtitle);
    }

    public String getIcon()
    {
        return icon;
    }

    public String getSubtitle()
    {
        return subtitle;
    }

    public String getTicker()
    {
        return ticker;
    }

    public String getTitle()
    {
        return title;
    }

    public String getTypeString()
    {
        return typeString;
    }

    public String getUrl()
    {
        return url;
    }

    public long getUserid()
    {
        return userid;
    }

    public String getUsername()
    {
        return username;
    }
}
