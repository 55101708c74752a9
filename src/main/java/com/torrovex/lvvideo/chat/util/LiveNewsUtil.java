/*
 * Builds the timed announcements for a live room and a fixed set of news strings, both read from
 * cloud config. loadAnnounces reads up to ten indexed config entries. When none of them is usable
 * and the all-diamond flag is on, it falls back to built-in localized texts prefixed with a
 * mention of the current account's nickname. delayTimes and announceTextIds are parallel arrays
 * read at the same index, and loadNewsContents reads the five newsContentKeys.
 */
package com.torrovex.lvvideo.chat.util;

import com.app.cms_cloud_config.CloudConfigExtra;
import com.app.common.runtime.ApplicationDelegate;
import com.app.livesdk.R;
import com.app.user.account.AccountManager;
import com.app.util.configManager.LVConfigManager;

import java.util.ArrayList;

public class LiveNewsUtil {

    /**
     * One announcement: a delay value, its text and two audience flags; by default delay is 0 and
     * both flags are true.
     */
    public static class CloudAnnounce
    {
        public int delay = 0;
        public String content;
        public boolean thirdOnly = true;
        public boolean masterOnly = true;
    }

    /**
     * Index i pairs delayTimes[i] with announceTextIds[i]; the fallback uses entries 0-3 for every
     * account and entries 4-6 only for new livers.
     */
    public static int[] delayTimes = new int[]{5, 15, 25, 35, 45, 55, 65};
    public static int[] announceTextIds = new int[]{R.string.annouce_0, R.string.annouce_1, R.string.annouce_2,
            R.string.annouce_3, R.string.annouce_4, R.string.annouce_5, R.string.annouce_6};

    /**
     * Read in order by loadNewsContents, which sizes its result array to 5 to match these five
     * keys.
     */
    public final static String[] newsContentKeys = new String[]
            {
                    "live_news_content_1",
                    "live_news_content_2",
                    "live_news_content_3",
                    "live_news_content_4",
                    "live_news_content_5",
            };

    public static ArrayList<CloudAnnounce> loadAnnounces(){

        ArrayList<CloudAnnounce> result = new ArrayList<>();
        result.clear();
        // Config slots 0 to 9 are probed; a slot whose content comes back as the default "no news"
        // is dropped, so gaps in the numbering are skipped.
        for(int i = 0; i < 10; i++) {
            CloudAnnounce item = new CloudAnnounce();
            item.delay = CloudConfigExtra.getIntValue(2, "announce_msg", "delay_time_" + i, 0);
            item.content = CloudConfigExtra.getStringValue(2, "announce_msg", "announce_content_" + i, "no news");
            item.masterOnly = CloudConfigExtra.getBooleanValue(2, "announce_msg", "is_master_only_" + i, true);
            item.thirdOnly = CloudConfigExtra.getBooleanValue(2, "announce_msg", "is_third_only_" + i, true);
            // thirdOnly forces masterOnly, so no kept item has thirdOnly true with masterOnly
            // false.
            if(item.thirdOnly) {
                item.masterOnly = true;
            }

            if(!item.content.equals("no news")) {
                result.add(item);
            }
        }

        // The mention is empty for nicknames starting with "LM-" and otherwise "@" plus the
        // nickname and a trailing space, e.g. nickname "Ann" gives "@Ann ".
        String owner = "";
        if(AccountManager.getInst().getAccountInfo().nickname.startsWith("LM-")) {
            owner = "";
        } else {
            owner = "@" + AccountManager.getInst().getAccountInfo().nickname + " ";
        }

        // The fallback runs only when no cloud entry survived and the all-diamond flag is set, and
        // adds 4 items, or 7 for a new liver.
        if(result.isEmpty() && LVConfigManager.configEnable.is_all_diamond) {
            for(int i = 0; i < 4; i++) {
                CloudAnnounce item = new CloudAnnounce();
                item.delay = delayTimes[i];
                // The live_scout string is formatted with the mention, then the announcement text
                // is appended to it.
                item.content = ApplicationDelegate.getApplication().getString(R.string.live_scout, owner) + ApplicationDelegate.getApplication().getString(announceTextIds[i]);
                item.masterOnly = true;
                item.thirdOnly = true;
                result.add(item);
            }

            if(AccountManager.getInst().getAccountInfo().isNewLiver()) {
                for (int i = 4; i < 7; i++) {
                    CloudAnnounce item = new CloudAnnounce();
                    item.delay = delayTimes[i];
                    item.content = ApplicationDelegate.getApplication().getString(R.string.live_scout, owner) + ApplicationDelegate.getApplication().getString(announceTextIds[i]);
                    item.masterOnly = true;
                    item.thirdOnly = true;
                    result.add(item);
                }
            }
        }

        return result;
    }

    /**
     * Returns exactly five strings; missing keys come back as "no news" and, unlike in
     * loadAnnounces, are not filtered, so callers see that value.
     */
    public static String[] loadNewsContents()
    {
        String[] newsContents = new String[5];
        for (int i=0;i<newsContents.length;i++)
        {
            newsContents[i] = CloudConfigExtra.getStringValue(2,
                    "live_news", newsContentKeys[i], "no news");
        }
        return newsContents;
    }
}
