/*
 * Maps family levels 1 to 5 to badge, background, level title and privilege resources and to an
 * admin limit, and builds addresses for the family web pages. Each level lookup clamps levels
 * above 5 to 5 and indexes its table with level - 1, so the tables are parallel and ordered by
 * level. CommonConflict.DEBUG_SERVER_ENV picks between two base addresses for every page and adds
 * a host=test parameter to each built address.
 */
package com.app.letter.view.ui;

import com.app.chatcommon.R;
import com.app.live.utils.CommonConflict;

public class FamilyPrivilegeConfig {

    /**
     * Badge per level, index 0 for level 1; every level table holds five entries, and they must
     * stay in step.
     */
    public static final int[] badgeResIds = new int[] { R.drawable.icon_fam_lv1, R.drawable.icon_fam_lv2,
            R.drawable.icon_fam_lv3, R.drawable.icon_fam_lv4, R.drawable.icon_fam_lv5 };
    /**
     * File names rather than resource ids, used for the large badge.
     */
    public static final String[] bigBadgeNames = new String[] {"icon_family_lv1.webp", "icon_family_lv2.webp",
            "icon_family_lv3.webp", "icon_family_lv4.webp", "icon_family_lv5.webp" };
    public static final int[] backgroundResIds = new int[] {R.drawable.bg_fam_lv1, R.drawable.bg_fam_lv2,
            R.drawable.bg_fam_lv3, R.drawable.bg_fam_lv4, R.drawable.bg_fam_lv5};

    public static final int[] levelTextResIds = new int[] {R.string.title_fam_lv1, R.string.title_fam_lv2,
            R.string.title_fam_lv3, R.string.title_fam_lv4, R.string.title_fam_lv5};

    /**
     * One row per level listing only the privileges for that level, not a running total; levels 1
     * to 4 have two entries and level 5 has one. Kept row for row and entry for entry with
     * privilegeImageResIds so text and icon match by index.
     */
    public static final int[][] privilegeTextResIds = new int[][] {
            {R.string.family_privilege_badge,
                    R.string.family_privilege_mission},
            {R.string.family_privilege_ui, R.string.family_privilege_member},
            {R.string.family_privilege_head, R.string.family_privilege_gift},
            {R.string.family_privilege_specialeffects, R.string.family_privilege_recommend}
    , {R.string.family_privilege_unblock}};

    public static final int[][] privilegeImageResIds = new int[][] {
            {R.drawable.icon_family_privilege_badge,
                    R.drawable.icon_family_privilege_mission},
            {R.drawable.icon_family_privilege_ui,
                    R.drawable.icon_family_privilege_member},
            {R.drawable.icon_family_privilege_head,
                    R.drawable.icon_family_privilege_gift},
            {R.drawable.icon_family_privilege_specialeffects,
                    R.drawable.icon_family_privilege_recommend}
            , {R.drawable.icon_family_privilege_unblock}};


    /**
     * Each base ends in '?' so the builders can append gid= directly.
     */
    public static final String URL_FAMILY_PRIVILEGE = CommonConflict.DEBUG_SERVER_ENV ?
            "http://nqa.family.example/app/kingdom-privilege/dist/index.html?" :
            "https://www.family.example/app/kingdom-privilege/dist/index.html?";

    public static final String familyListPageUrl = CommonConflict.DEBUG_SERVER_ENV ?
            "http://nqa.family.example/app/kingdom-privilege/dist/sort.html?" :
            "https://www.family.example/app/kingdom-privilege/dist/sort.html?";

    public static final String URL_FAMILY_DAILY_REPORT_LIST = CommonConflict.DEBUG_SERVER_ENV ?
            "http://nqa.family.example/app/kingdom-daily/dist/index.html?" :
            "https://www.family.example/app/kingdom-daily/dist/index.html?";

    public static final String URL_FAMILY_ACTIVITY_LIST = CommonConflict.DEBUG_SERVER_ENV ?
            "http://nqa.family.example/app/kingdom-active/dist/index.html?" :
            "https://www.family.example/app/kingdom-active/dist/index.html?";

    public static final String URL_FAMILY_ACTIVITY_DETAIL = CommonConflict.DEBUG_SERVER_ENV ?
            "http://nqa.family.example/app/kingdom-active/dist/view.html?" :
            "https://www.family.example/app/kingdom-active/dist/view.html?";

    public static final String URL_FAMILY_ACTIVITY_WINNER = CommonConflict.DEBUG_SERVER_ENV ?
            "http://nqa.family.example/app/kingdom-active/dist/winner.html?" :
            "https://www.family.example/app/kingdom-active/dist/winner.html?";

    /**
     * Admin limit per level, from 5 at level 1 to 9 at level 5.
     */
    public static final int[] privilegeAdminLimit = new int[]{5, 6, 7, 8, 9};

    /**
     * Levels above 5 use level 5's entry. Levels below 1 give a negative index, because Java's %
     * keeps the dividend's sign, and the array access throws; isLevelSupport tests the range these
     * lookups handle. Example: level 8 clamps to 5, index 4, the last badge.
     */
    public static int getBadgeResource(int level) {
        if (level > 5) {
            level = 5;
        }
        return badgeResIds[(level - 1) % badgeResIds.length];
    }

    public static String getBigBadgeResource(int level) {
        if (level > 5) {
            level = 5;
        }
        return bigBadgeNames[(level - 1) % badgeResIds.length];
    }

    public static int getBackgroundResource(int level) {
        if(level > 5){
            level = 5;
        }
        return backgroundResIds[(level - 1) % backgroundResIds.length];
    }

    public static int getLevelText(int level) {
        if (level > 5) {
            level = 5;
        }
        return levelTextResIds[(level - 1) % levelTextResIds.length];
    }

    /**
     * True exactly for 1 to 5, the levels the tables cover; the getters clamp high values but not
     * low ones.
     */
    public static boolean isLevelSupport(int level) {
        return level > 0 && level <= 5;
    }

    /**
     * Returns the table's own row array, so a caller that writes to it changes the table for every
     * later lookup.
     */
    public static int[] getPrivilegeContentText(int level) {
        if (level > 5) {
            level = 5;
        }
        return privilegeTextResIds[(level - 1) % levelTextResIds.length];
    }

    /**
     * Uses the same index as getPrivilegeContentText, so a level's icon row lines up with its text
     * row.
     */
    public static int[] getPrivilegeContentImage(int level) {
        if (level > 5) {
            level = 5;
        }
        return privilegeImageResIds[(level - 1) % levelTextResIds.length];
    }

    /**
     * Example: gid "12" gives the privilege base followed by gid=12, with &host=test added in
     * debug builds. gid is appended without encoding, and a null gid becomes the text "null".
     */
    public static String getFamilyPrivilegeUrl(String gid) {
        StringBuilder sb = new StringBuilder(URL_FAMILY_PRIVILEGE);
        sb.append("gid=").append(gid);
        if (CommonConflict.DEBUG_SERVER_ENV) {
            sb.append("&host=test");
        }
        return sb.toString();
    }

    public static String getFamilyListUrl(String gid) {
        StringBuilder sb = new StringBuilder(familyListPageUrl);
        sb.append("gid=").append(gid);
        if (CommonConflict.DEBUG_SERVER_ENV) {
            sb.append("&host=test");
        }
        return sb.toString();
    }

    public static String getFamilyActListUrl(String gid) {
        StringBuilder sb = new StringBuilder(URL_FAMILY_ACTIVITY_LIST);
        sb.append("gid=").append(gid);
        if (CommonConflict.DEBUG_SERVER_ENV) {
            sb.append("&host=test");
        }
        return sb.toString();
    }

    /**
     * Same pattern, with actid appended after gid.
     */
    public static String getFamilyActDetailUrl(String gid, String actId) {
        StringBuilder sb = new StringBuilder(URL_FAMILY_ACTIVITY_DETAIL);
        sb.append("gid=").append(gid);
        sb.append("&actid=").append(actId);
        if (CommonConflict.DEBUG_SERVER_ENV) {
            sb.append("&host=test");
        }
        return sb.toString();
    }

    public static String getFamilyActWinnerUrl(String gid, String actId) {
        StringBuilder sb = new StringBuilder(URL_FAMILY_ACTIVITY_WINNER);
        sb.append("gid=").append(gid);
        sb.append("&actid=").append(actId);
        if (CommonConflict.DEBUG_SERVER_ENV) {
            sb.append("&host=test");
        }
        return sb.toString();
    }

    /**
     * Same pattern, with rankday appended unchanged after gid.
     */
    public static String getFamilyDailyReportUrl(String gid, String rankday) {
        StringBuilder sb = new StringBuilder(URL_FAMILY_DAILY_REPORT_LIST);
        sb.append("gid=").append(gid);
        sb.append("&rankday=").append(rankday);
        if (CommonConflict.DEBUG_SERVER_ENV) {
            sb.append("&host=test");
        }
        return sb.toString();
    }

    /**
     * Unlike the other level lookups, levels of 0 or less fall back to the level 1 limit of 5
     * instead of throwing; level 3 gives 7, and level 7 clamps to 5 and gives 9.
     */
    public static int getPrivilegeAdminLimit(int level) {
        if (level <= 0) {
            return privilegeAdminLimit[0];
        }
        if (level > 5) {
            level = 5;
        }
        return privilegeAdminLimit[(level - 1) % levelTextResIds.length];
    }
}
