/*
 * Holds the string keys under which values are stored in shared preferences. A stored value is
 * looked up by its exact key string, so changing any value here leaves data saved under the old
 * key unread.
 */
package com.quarenor.model.constant;

public class PreferenceTable {
    /** Shared Preference names */
    public static final String GCM_TOKEN = "com.quarenor.preferences.GCM_TOKEN";
    public static final String GCM_USE_SERVICE = "com.quarenor.preferences.GCM_USE_SERVICE";
    public static final String LAST_GET_MENU_COUNTERS = "com.quarenor.preferences.LAST_GET_MENU_COUNTERS";
    /**
     * The key string ends in ADRESS_BOOK2, so it does not match the constant's own name.
     */
    public static final String LAST_IMPORT_WITH_ADRESS_BOOK = "com.quarenor.preferences.LAST_IMPORT_WITH_ADRESS_BOOK2";
    public static final String CHECK_ADDON_AFTER_PAYMENT = "com.quarenor.preferences.CHECK_ADDON_AFTER_PAYMENT";
    public static final String LOGIN_USERNAME = "com.quarenor.preferences.LOGIN_USERNAME";
    public static final String LOGIN_PASSWORD = "com.quarenor.preferences.LOGIN_PASSWORD";
    /**
     * FACEBOOK_TOKEN and FACEBOOK_LOGIN map to keys named FACEBOOK_ACCESS_TOKEN and
     * FACEBOOK_ACCESS_LOGIN, not to their constant names.
     */
    public static final String FACEBOOK_TOKEN = "com.quarenor.preferences.FACEBOOK_ACCESS_TOKEN";
    public static final String FACEBOOK_LOGIN = "com.quarenor.preferences.FACEBOOK_ACCESS_LOGIN";
    public static final String LOGIN_KEY = "com.quarenor.preferences.LOGIN_KEY";
    public static final String AUTH_TOKEN = "com.quarenor.preferences.AUTH_TOKEN";
    public static final String RANDOM_KEY = "com.quarenor.preferences.RANDOM_KEY";
    public static final String RELOGIN_AFTER_CLICK_PUSHNOTIFICATION = "com.quarenor.preferences.RELOGIN_AFTER_CLICK_PUSHNOTIFICATION";
    public static final String HASSEENUNLIMITEDEXPIREDDIALOG = "com.quarenor.preferences.hasSeenUnlimitedExpiredDialog";
    public static final String CURRENT_SAVED_TRANSLATION_URL = "com.quarenor.preferences.CURRENT_SAVED_TRANSLATION_URL";

    // NthOrder
    public static final String NUMBER_OF_GAMES = "NUMBER_OF_GAMES";
    /**
     * These keys, like NUMBER_OF_GAMES above, have no package prefix and equal their constant
     * names.
     */
    public static final String NTH_ORDER_ORDER_ID = "NTH_ORDER_ORDER_ID";
    public static final String NTH_ORDER_BACKUP = "NTH_ORDER_BACKUP";
    public static final String LOCATION_IS_FIXED = "LOCATION_IS_FIXED";

    // Loppy
    public static final String PREF_LOPPY_URI = "com.stepout.pref.URI";
    /**
     * PREF_LOPPY_BASE_URI and the Loppy keys around it share a prefix different from the
     * com.quarenor.preferences. prefix used at the top.
     */
    public static final String PREF_LOPPY_BASE_URI = "com.stepout.pref.LOPPY_BASE_URI";
    public static final String PREF_LOPPY_LASTMESSAGEID = "com.stepout.pref.LOPPY_LASTMESSAGEID";
    public static final String PREF_LOPPY_CURRENTEVENTSEQUENCEID = "com.stepout.pref.LOPPY_CURRENTEVENTSEQUENCEID";
    public static final String PREF_LOPPY_CURRENTCHATSEQUENCEID = "com.stepout.pref.LOPPY_CURRENTCHATSEQUENCEID";

}
