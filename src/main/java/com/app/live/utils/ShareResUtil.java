/*
 * Builds the table of share targets, keyed by a numeric share type, where each entry holds an icon
 * resource, a title string resource and up to two app package names. getShareDataMap refills one
 * static map on every call and returns that same map. When the basic-sharing config flag is on, it
 * empties the map and keeps only email, SMS and copy-link. In that mode the email or SMS icon
 * turns grey when no installed app answers a mailto: or smsto: intent.
 */
package com.app.live.utils;

import android.content.Intent;
import android.net.Uri;

import com.app.chatcommon.R;
import com.app.common.runtime.ApplicationDelegate;
import com.app.util.configManager.LVConfigManager;

import java.util.HashMap;

public class ShareResUtil {
    /**
     * Shared by all callers and rewritten by each getShareDataMap call. Afterwards it holds either
     * the fifteen full entries or, in basic-sharing mode, only keys 118, 119 and 103, since no
     * other keys are ever put.
     */
    public static HashMap<Integer, ShareResData> shareDataMap = new HashMap<>();

    /**
     * Callers get the live static map, not a copy, so a later call changes what an earlier caller
     * holds. A HashMap does not keep insertion order, so callers that need a display order must
     * sort.
     */
    public static HashMap<Integer, ShareResData> getShareDataMap() {
        shareDataMap.put(100, new ShareResData(100, R.drawable.ic_sns_fb_connected, R.string.facebook, ""));
        shareDataMap.put(101, new ShareResData(101, R.drawable.share_twitter_press, R.string.twitter, ""));
        shareDataMap.put(105, new ShareResData(105, R.drawable.share_icon_snapchat, R.string.snapchat, "com.snapchat.android"));
        shareDataMap.put(106, new ShareResData(106, R.drawable.ic_sns_instagram_connected, R.string.instagram, "com.instagram.android"));
        // The only entry with a second package name; the four-argument constructor fills that slot
        // with an empty string.
        shareDataMap.put(107, new ShareResData(107, R.drawable.share_icon_skype, R.string.skype, "com.skype.polaris", "com.skype.raider"));
        shareDataMap.put(108, new ShareResData(108, R.drawable.share_icon_kik, R.string.kik, "kik.android"));
        shareDataMap.put(109, new ShareResData(109, R.drawable.share_icon_messenger, R.string.messenger, "com.facebook.orca"));
        shareDataMap.put(110, new ShareResData(110, R.drawable.share_icon_path, R.string.pinterest, "com.pinterest"));
        shareDataMap.put(111, new ShareResData(111, R.drawable.share_icon_whatsapp, R.string.whatsapp, "com.whatsapp"));
        shareDataMap.put(113, new ShareResData(113, R.drawable.share_icon_vk, R.string.vk, ""));
        shareDataMap.put(104, new ShareResData(104, R.drawable.login_icon_big_line, R.string.line, "jp.naver.line.android"));
        shareDataMap.put(114, new ShareResData(114, R.drawable.share_icon_family, R.string.group, ""));
        shareDataMap.put(118, new ShareResData(118, R.drawable.login_icon_big_email, R.string.email_login_title, ""));
        shareDataMap.put(119, new ShareResData(119, R.drawable.share_icon_message, R.string.permgrouplab_sms, ""));
        shareDataMap.put(103, new ShareResData(103, R.drawable.share_icon_link, R.string.share_dialog_copy_link, ""));
        // The full list is always built first, then thrown away by clear() when the flag is set.
        if (LVConfigManager.configEnable.is_basic_sharing) {
            shareDataMap.clear();
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
            // resolveActivity returns null when no activity can handle the intent, and that case
            // selects the grey email icon.
            if (intent.resolveActivity(ApplicationDelegate.getApplication().getPackageManager()) == null) {
                shareDataMap.put(118, new ShareResData(118, R.drawable.login_icon_big_email_gary, R.string.email_login_title, ""));
            } else {
                shareDataMap.put(118, new ShareResData(118, R.drawable.login_icon_big_email, R.string.email_login_title, ""));
            }
            Intent smsIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
            // The same check for SMS: no handler for smsto: gives the grey message icon.
            if (smsIntent.resolveActivity(ApplicationDelegate.getApplication().getPackageManager()) == null) {
                shareDataMap.put(119, new ShareResData(119, R.drawable.share_icon_message_gary, R.string.permgrouplab_sms, ""));
            } else {
                shareDataMap.put(119, new ShareResData(119, R.drawable.share_icon_message, R.string.permgrouplab_sms, ""));
            }
            // Copy-link needs no outside app, so it is added with no availability check.
            shareDataMap.put(103, new ShareResData(103, R.drawable.share_icon_link, R.string.share_dialog_copy_link, ""));
            return shareDataMap;
        }
        return shareDataMap;
    }

    /**
     * A plain value holder. Its shareType repeats the map key it is stored under.
     */
    public static class ShareResData {
        public boolean isSelectable;
        public int shareIconID;
        public String sharePackageName;
        public String sharePackageName2;
        public int shareTitleID;
        public int shareType;

        public ShareResData() {
        }

        public ShareResData(int shareType, int shareIconID, int shareTitleID, String sharePackageName) {
            // Delegates to the five-argument constructor with an empty second package name, so
            // sharePackageName2 is never null through this path.
            this(shareType, shareIconID, shareTitleID, sharePackageName, "");
        }

        public ShareResData(int shareType, int shareIconID, int shareTitleID, String sharePackageName, String sharePackageName2) {
            this.shareType = shareType;
            this.shareIconID = shareIconID;
            this.shareTitleID = shareTitleID;
            this.sharePackageName = sharePackageName;
            this.sharePackageName2 = sharePackageName2;
        }
    }
}
