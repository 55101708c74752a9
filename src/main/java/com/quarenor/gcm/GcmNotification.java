/*
 * Notification subtype that adds no fields or behavior and differs only by class. The constructor
 * is package-private, so code outside the package creates it with newInstance.
 */
package com.quarenor.gcm;

public class GcmNotification extends Notification {

    GcmNotification(String ticker, String title, String typeString, String url, long userid, String username, String icon, String subtitle) {
        super(ticker, title, typeString, url, userid, username, icon, subtitle);
    }

    public static GcmNotification newInstance(String ticker, String title, String typeString, String url, long userid, String username, String icon, String subtitle)
    {
        return new GcmNotification(ticker,title,typeString,url,userid,username,icon,subtitle);
    }
}
