/*
 * Maps share-channel ids to the icon, title string and app package names used for each channel.
 * getShareResMap() refills one static HashMap on every call, replacing the entries for its fixed
 * ids. It returns that same map rather than a copy, so anything a caller adds or removes is seen
 * by every later caller.
 */
package com.cmcm.live.utils;

import com.cmcm.chatcommon.R;

import java.util.HashMap;

public class ShareResUtil {
    /**
     * Empty until getShareResMap() is first called.
     */
    public static HashMap<Integer, ShareResData> shareResMap = new HashMap<>();

    public static HashMap<Integer, ShareResData> getShareResMap() {
        HashMap<Integer, ShareResData> list = shareResMap;
        // Each id serves as both the map key and the entry's id. put replaces any existing entry
        // with the same key, so repeated calls do not grow the map.
        list.put(100, new ShareResData(100, R.drawable.ic_sns_fb_connected, R.string.facebook, ""));
        list.put(101, new ShareResData(101, R.drawable.share_twitter_press, R.string.twitter, ""));
        list.put(105, new ShareResData(105, R.drawable.share_icon_snapchat, R.string.snapchat, "com.snapchat.android"));
        list.put(106, new ShareResData(106, R.drawable.ic_sns_instagram_connected, R.string.instagram, "com.instagram.android"));
        // Skype is the only entry given a second, fallback package name.
        list.put(107, new ShareResData(107, R.drawable.share_icon_skype, R.string.skype, "com.skype.polaris", "com.skype.raider"));
        list.put(108, new ShareResData(108, R.drawable.share_icon_kik, R.string.kik, "kik.android"));
        list.put(109, new ShareResData(109, R.drawable.share_icon_messenger, R.string.messenger, "com.facebook.orca"));
        list.put(110, new ShareResData(110, R.drawable.share_icon_path, R.string.pinterest, "com.pinterest"));
        list.put(111, new ShareResData(111, R.drawable.share_icon_whatsapp, R.string.whatsapp, "com.whatsapp"));
        list.put(113, new ShareResData(113, R.drawable.share_icon_vk, R.string.vk, ""));
        list.put(104, new ShareResData(104, R.drawable.login_icon_big_line, R.string.line, "jp.naver.line.android"));
        list.put(114, new ShareResData(114, R.drawable.share_icon_family, R.string.group, ""));//family

        list.put(118, new ShareResData(118, R.drawable.login_icon_big_email, R.string.email_login_title, ""));
        list.put(119, new ShareResData(119, R.drawable.share_icon_message, R.string.permgrouplab_sms, ""));
        list.put(103, new ShareResData(103, R.drawable.share_icon_link, R.string.share_dialog_copy_link, ""));
        return list;
    }


    /**
     * Resource ids for the icon and title plus the package to target; the package fields hold ""
     * where none is given.
     */
    public static class ShareResData {
        public int id;
        public int iconRes;
        public int titleRes;
        public String packageName;
        public String fallbackPackageName;

        /**
         * Leaves the ints at 0 and the package names null, unlike the other constructors.
         */
        public ShareResData() {

        }

        /**
         * Delegates with an empty fallback package name.
         */
        public ShareResData(int id, int iconRes, int titleRes, String packageName) {
            this(id, iconRes, titleRes, packageName, "");
        }
        public ShareResData(int id, int iconRes, int titleRes, String packageName, String fallbackPackageName) {
            this.id = id;
            this.iconRes = iconRes;
            this.titleRes = titleRes;
            this.packageName = packageName;
            this.fallbackPackageName = fallbackPackageName;
        }
    }
}
