/*
 * Declares int constants for login start parameters: FORCE_RELOGIN through SHOW_TOAST_TOKEN_EXPIRE
 * are distinct powers of two, so they can be combined with bitwise OR and tested with AND, while
 * the FROM_ values are plain sequential codes.
 */
package com.app.user.login.view.activity;

public class START_LOGIN_PARAM
{
    public static final int DEFAULT   = 0;
    public static final int FORCE_RELOGIN = 1;
    public static final int SKIP_ANIMATION    = 1 << 1;
    public static final int FROM_START_REFRESH_TOKEN   = 0;

    public static final int SHOW_DIALOG_OTHER_PLACE_LOGIN = 1 << 4;
    public static final int SHOW_DIALOG_USER_FORBIDDEN = 1 << 5;
    public static final int SHOW_DIALOG_TOKEN_ERROR = 1 << 6;
    public static final int FORCE_GOTO_MAIN = 1 << 7;
    public static final int FORCE_GOTO_OTHER = 1 << 8;

    public static final int SHOW_TOAST_TOKEN_EXPIRE = 1 << 9;


    /**
     * These are sequential codes rather than single bits, so they cannot be combined as flags: 0x3
     * equals 0x1 | 0x2.
     */
    public static final int   FROM_START           = 0x1;
    public static final int   FROM_CREATE_VIDEO    = 0x2;
    public static final int   FROM_MINE            = 0x3;
    public static final int   FROM_FOLLOW          = 0x4;
    public static final int   FROM_LIVE            = 0x5;

}
