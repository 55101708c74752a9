/*
 * Maps family levels 1 to 5 to badge drawables, icon file names, title strings, privilege lists
 * and level values, all held in parallel arrays of five entries, and builds web page URLs for a
 * family id. Each level lookup clamps the level to at most 5 and subtracts 1 to get the index.
 * CommonConflict.mainThreadCheckEnabled picks the base URLs when the class loads, and it also
 * makes each URL builder append a host parameter.
 */
package com.cmcm.letter.view.ui;

import com.cmcm.chatcommon.R;
import com.cmcm.live.utils.CommonConflict;

public class FamilyPrivilegeConfig {
    public static final int[] iconRes = {R.drawable.icon_fam_lv1,R.drawable.icon_fam_lv2,R.drawable.icon_fam_lv3,R.drawable.icon_fam_lv4, R.drawable.icon_fam_lv5};
    public static final String[] iconFileNames = {"icon_family_lv1.webp","icon_family_lv2.webp","icon_family_lv3.webp","icon_family_lv4.webp","icon_family_lv5.webp",};
    public static final int[] bgRes = {R.drawable.bg_fam_lv1,R.drawable.bg_fam_lv2,R.drawable.bg_fam_lv3,R.drawable.bg_fam_lv4,R.drawable.bg_fam_lv5};
    public static final int[] titleRes = {R.string.title_fam_lv1,R.string.title_fam_lv2,R.string.title_fam_lv3,R.string.title_fam_lv4,R.string.title_fam_lv5};
    /**
     * Row i holds the privileges for level i + 1. The last row has one entry and the others have
     * two, so callers should use each row's own length.
     */
    public static final int[][] privilegeTextRes = {{R.string.family_privilege_badge,R.string.family_privilege_mission},
                                            {R.string.family_privilege_ui,R.string.family_privilege_member},
                                            {R.string.family_privilege_head,R.string.family_privilege_gift},
                                            {R.string.family_privilege_specialeffects,R.string.family_privilege_recommend},
                                            {R.string.family_privilege_unblock}};
    public static final int[][] privilegeIconRes = {{R.drawable.icon_family_privilege_badge,R.drawable.icon_family_privilege_mission},
            {R.drawable.icon_family_privilege_ui,R.drawable.icon_family_privilege_member},
            {R.drawable.icon_family_privilege_head,R.drawable.icon_family_privilege_gift},
            {R.drawable.icon_family_privilege_specialeffects,R.drawable.icon_family_privilege_recommend},
            {R.drawable.icon_family_privilege_unblock}};

    // the test host is used when the flag is set
    public static final String privilegeUrl = CommonConflict.mainThreadCheckEnabled ? "http://test.streaming.example/app/kingdom-privilege/dist/index.html?" : "https://www.streaming.example/app/kingdom-privilege/dist/index.html?";
    public static final String sortUrl = CommonConflict.mainThreadCheckEnabled ? "http://test.streaming.example/app/kingdom-privilege/dist/sort.html?" : "https://www.streaming.example/app/kingdom-privilege/dist/sort.html?";
    public static final String dailyUrl =  CommonConflict.mainThreadCheckEnabled ? "http://test.streaming.example/app/kingdom-daily/dist/index.html?" : "https://www.streaming.example/app/kingdom-daily/dist/index.html?";
    public static final String activeUrl =  CommonConflict.mainThreadCheckEnabled ? "http://test.streaming.example/app/kingdom-active/dist/index.html?" : "https://www.streaming.example/app/kingdom-active/dist/index.html?";
    public static final String activeViewUrl =  CommonConflict.mainThreadCheckEnabled ? "http://test.streaming.example/app/kingdom-active/dist/view.html?" : "https://www.streaming.example/app/kingdom-active/dist/view.html?";
    public static final String winnerUrl =  CommonConflict.mainThreadCheckEnabled ? "http://test.streaming.example/app/kingdom-active/dist/winner.html?" : "https://www.streaming.example/app/kingdom-active/dist/winner.html?";
    /**
     * Returned by getLevelValue: level 1 gives 5, and level 5 gives 9.
     */
    public static final int[] levelValues = {5,6,7,8,9};

    /**
     * After clamping, the index runs from 0 to 4, so the modulo changes nothing: level 3 gives
     * index 2, and level 8 is clamped to 5 and gives index 4. The level must be at least 1 for the
     * index to be valid.
     */
    public static int getBgRes(int lv) {
        int level = Math.min(lv, 5);
        int index = (level - 1) % bgRes.length;
        return bgRes[index];
    }

    public static int getIconRes(int lv) {
        int level = Math.min(lv, 5);
        int index = (level - 1) % iconRes.length;
        return iconRes[index];
    }

    /**
     * Indexes iconFileNames using the length of iconRes; both hold five entries, so the index
     * stays in range for levels 1 and above.
     */
    public static String getIconFileName(int lv) {
        int level = Math.min(lv, 5);
        int index = (level - 1) % iconRes.length;
        return iconFileNames[index];
    }

    public static int getTitleRes(int lv) {
        int level = Math.min(lv, 5);
        int index = (level - 1) % titleRes.length;
        return titleRes[index];
    }

    /**
     * Unlike the other lookups, any level of 0 or below returns the first value, 5.
     */
    public static int getLevelValue(int lv) {
        if(lv<=0)return levelValues[0];
        int level = Math.min(lv, 5);
        int index = (level - 1) % titleRes.length;
        return levelValues[index];
    }

    /**
     * Returns the shared static row itself, so callers must not change its contents.
     */
    public static int[] getPrivilegeIcons(int lv) {
        int level = Math.min(lv, 5);
        int index = (level - 1) % titleRes.length;
        return privilegeIconRes[index];
    }

    public static int[] getPrivilegeTexts(int lv) {
        int level = Math.min(lv, 5);
        int index = (level - 1) % titleRes.length;
        return privilegeTextRes[index];
    }

    /**
     * The gid is appended as given, and string concatenation turns a null gid into the text null.
     * When the flag is set, a host parameter follows; for example, gid 7 gives the sort page base
     * followed by gid=7&host=test.
     */
    public static String getSortUrl(String gid) {
        StringBuilder mBuilder = new StringBuilder(sortUrl);
        mBuilder.append("gid="+gid);
        if (CommonConflict.mainThreadCheckEnabled) {
            mBuilder.append("&host=test");
        }
        return mBuilder.toString();
    }

    public static String getPrivilegeUrl(String gid) {
        StringBuilder mBuilder = new StringBuilder(privilegeUrl);
        mBuilder.append("gid="+gid);
        if (CommonConflict.mainThreadCheckEnabled) {
            mBuilder.append("&host=test");
        }
        return mBuilder.toString();
    }

    /**
     * Adds actid after gid in the same way, with the host parameter last when the flag is set.
     */
    public static String getActiveViewUrl(String gid,String actId) {
        StringBuilder mBuilder = new StringBuilder(activeViewUrl);
        mBuilder.append("gid="+gid);
        mBuilder.append("&actid="+actId);
        if (CommonConflict.mainThreadCheckEnabled) {
            mBuilder.append("&host=test");
        }
        return mBuilder.toString();
    }

    public static String getWinnerUrl(String gid,String actId) {
        StringBuilder mBuilder = new StringBuilder(winnerUrl);
        mBuilder.append("gid="+gid);
        mBuilder.append("&actid="+actId);
        if (CommonConflict.mainThreadCheckEnabled) {
            mBuilder.append("&host=test");
        }
        return mBuilder.toString();
    }

    /**
     * rankDay is passed through unchanged as the rankday parameter, placed after gid and before
     * any host parameter.
     */
    public static String getDailyUrl(String gid,String rankDay) {
        StringBuilder mBuilder = new StringBuilder(dailyUrl);
        mBuilder.append("gid="+gid);
        mBuilder.append("&rankday="+rankDay);
        if (CommonConflict.mainThreadCheckEnabled) {
            mBuilder.append("&host=test");
        }
        return mBuilder.toString();
    }
}
