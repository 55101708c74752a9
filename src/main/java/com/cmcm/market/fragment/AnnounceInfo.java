/*
 * Plain data holder for one announcement's count, status, title, type, url, and user name and
 * level.
 */
package com.cmcm.market.fragment;

public class AnnounceInfo {
    public int count;
    public int status;
    public String title;
    public int type;
    public String url;
    public String userName;
    public int userLevel;
}
