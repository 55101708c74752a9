/*
 * Maps a kingdom level to its icon, file name, background, title, level value and privilege rows,
 * and builds the H5 page URLs opened for a kingdom. Every level getter clamps the level to at most
 * 5 and indexes its table with level minus one, so all the tables line up by row. Each URL builder
 * starts from a base page fixed once at class load, appends gid and any page-specific parameters,
 * and adds a test host flag when FeatureFlags.testServer is set.
 */
package app.kingdom.config;

import com.app.livesdk.R;

import app.config.FeatureFlags;
import app.config.ServerUrls;

public class KingdomConfig {
    /**
     * Row i of this and the following per-level tables belongs to level i + 1; each holds five
     * rows, so a level from 1 to 5 picks the same row in every table.
     */
    public static final int[] iconLevels = {
            R.drawable.icon_fam_lv1,
            R.drawable.icon_fam_lv2,
            R.drawable.icon_fam_lv3,
            R.drawable.icon_fam_lv4,
            R.drawable.icon_fam_lv5
    };

    public static final String[] iconFileNames = {
            "icon_family_lv1.webp",
            "icon_family_lv2.webp",
            "icon_family_lv3.webp",
            "icon_family_lv4.webp",
            "icon_family_lv5.webp"
    };

    public static final int[] backgroundLevels = {
            R.drawable.bg_fam_lv1,
            R.drawable.bg_fam_lv2,
            R.drawable.bg_fam_lv3,
            R.drawable.bg_fam_lv4,
            R.drawable.bg_fam_lv5
    };

    public static final int[] titleLevels = {
            R.string.title_fam_lv1,
            R.string.title_fam_lv2,
            R.string.title_fam_lv3,
            R.string.title_fam_lv4,
            R.string.title_fam_lv5
    };

    public static final int[] levelValues = {5,6,7,8,9};


    /**
     * The rows are uneven: the fifth row holds one entry while the others hold two, so callers
     * must read the returned array's length rather than assume a pair.
     */
    public static final int[][] privilegeTextIds = {
            {R.string.family_privilege_badge, R.string.family_privilege_mission},
            {R.string.family_privilege_ui, R.string.family_privilege_member},
            {R.string.family_privilege_head, R.string.family_privilege_gift},
            {R.string.family_privilege_specialeffects, R.string.family_privilege_recommend},
            {R.string.family_privilege_unblock}
    };

    public static final int[][] privilegeIconIds = {
            {R.drawable.icon_family_privilege_badge, R.drawable.icon_family_privilege_mission},
            {R.drawable.icon_family_privilege_ui, R.drawable.icon_family_privilege_member},
            {R.drawable.icon_family_privilege_head, R.drawable.icon_family_privilege_gift},
            {R.drawable.icon_family_privilege_specialeffects, R.drawable.icon_family_privilege_recommend},
            {R.drawable.icon_family_privilege_unblock}
    };

    /**
     * Levels above 5 fall back to the level 5 entry, so level 8 becomes 5 and reads index 4; the
     * index math expects a level of at least 1.
     */
    public static int getIconRes(int level) {
        level = Math.min(level, 5);
        return iconLevels[(level - 1) % iconLevels.length];
    }

    public static String getIconFileName(int level){
        level = Math.min(level, 5);
        // The index is taken modulo the icon table's length, which works because both tables hold
        // five entries.
        return iconFileNames[(level - 1) % iconLevels.length];
    }

    public static int getBackgroundRes(int level) {
        level = Math.min(level, 5);
        return backgroundLevels[(level - 1) % backgroundLevels.length];
    }

    public static int getTitleRes(int level) {
        level = Math.min(level, 5);
        return titleLevels[(level - 1) % titleLevels.length];
    }

    /**
     * Unlike the other getters, this one maps zero or negative levels to the first value. Level 3
     * reads index 2 and yields 7, while level 12 is clamped to 5 and yields 9.
     */
    public static int getLevelValue(int level) {
        if(level<=0){
            return levelValues[0];
        }
        level = Math.min(level, 5);
        return levelValues[(level - 1) % titleLevels.length];
    }

    /**
     * Returns the table's own row rather than a copy, so a caller that writes into it changes that
     * row for every later lookup.
     */
    public static int[] getPrivilegeIcons(int level) {
        level = Math.min(level, 5);
        return privilegeIconIds[(level - 1) % titleLevels.length];
    }

    public static int[] getPrivilegeTexts(int level) {
        level = Math.min(level, 5);
        return privilegeTextIds[(level - 1) % titleLevels.length];
    }


    /**
     * Evaluated once when the class initializes, so every later build uses the base URL in effect
     * at that moment. It already ends in '?', so the builder appends gid directly.
     */
    public static final String privilegeUrl = ServerUrls.h5BaseUrl() + "/app/kingdom-privilege/dist/index.html?";
    public static String buildPrivilegeUrl(String vsgrp){
        StringBuilder b = new StringBuilder(privilegeUrl);
        b.append("gid=" + vsgrp);
        // Only a test server gets the extra flag; gid abc there yields
        // .../index.html?gid=abc&host=test.
        if(FeatureFlags.testServer){
            b.append("&host=test");
        }
        return b.toString();
    }

    public static final String sortUrl = ServerUrls.h5BaseUrl() + "/app/kingdom-privilege/dist/sort.html?";
    public static String buildSortUrl(String vsgrp){
        StringBuilder b = new StringBuilder(sortUrl);
        b.append("gid=" + vsgrp);
        if(FeatureFlags.testServer){
            b.append("&host=test");
        }
        return b.toString();
    }

    public static final String dailyUrl = ServerUrls.h5BaseUrl() + "/app/kingdom-daily/dist/index.html?";
    public static String buildDailyUrl(String vsgrp, String rankday){
        StringBuilder b = new StringBuilder(dailyUrl);
        b.append("gid=" + vsgrp);
        // rankday is joined by string concatenation, so a null value appears as the text 'null'.
        b.append("&rankday=" + rankday);
        if(FeatureFlags.testServer){
            b.append("&host=test");
        }
        return b.toString();
    }

    public static final String activeUrl = ServerUrls.h5BaseUrl() + "/app/kingdom-active/dist/index.html?";
    public static String buildActiveUrl(String vsgrp){
        StringBuilder b = new StringBuilder(activeUrl);
        b.append("gid=" + vsgrp);
        if(FeatureFlags.testServer){
            b.append("&host=test");
        }
        return b.toString();
    }


    public static final String activeViewUrl = ServerUrls.h5BaseUrl() + "/app/kingdom-active/dist/view.html?";
    public static String buildViewUrl(String vsgrp, String actid ){
        StringBuilder b = new StringBuilder(activeViewUrl);
        b.append("gid=" + vsgrp);
        b.append("&actid=" + actid);
        if(FeatureFlags.testServer){
            b.append("&host=test");
        }
        return b.toString();
    }


    public static final String winnerUrl = ServerUrls.h5BaseUrl() + "/app/kingdom-active/dist/winner.html";
    public static String buildWinnerUrl(String vsgrp, String actid ){
        StringBuilder b = new StringBuilder(winnerUrl);
        // winnerUrl has no query separator of its own
        b.append("?gid=" + vsgrp);
        b.append("&actid=" + actid);
        if(FeatureFlags.testServer){
            b.append("&host=test");
        }
        return b.toString();
    }

    public static final String allianceUrl = ServerUrls.h5BaseUrl() + "/app/kingdom/dist/alliance.html";
    public static final String familyUrl = ServerUrls.h5BaseUrl() + "/app/kingdom/dist/family.html";
    public static final String indexUrl = ServerUrls.h5BaseUrl() + "/app/kingdom/dist/index.html?";
    public static final String recommendUrl = ServerUrls.h5BaseUrl() + "/app/kingdom/dist/recommend.html";

    public static String buildRecommendUrl(){
        StringBuilder b = new StringBuilder(recommendUrl);
        // recommendUrl carries no query, so the test flag opens one with '?'. Outside the test
        // server, the bare page URL comes back.
        if(FeatureFlags.testServer){
            b.append("?host=test");
        }
        return b.toString();
    }
}
