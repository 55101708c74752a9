/*
 * Maps integer privilege codes to drawable and string resource ids, and maps an anchor level to
 * border and shine image file names. The two static maps are filled once when the class loads and
 * are keyed by the same codes. getPrivDrawable and getPrivTitle read them and turn a missing key
 * into -1, and hasPriv builds on the drawable lookup. The level helpers are plain range checks on
 * the level number with no shared state.
 */
package com.cmcm.user.anchor.level;

import com.cmcm.livesdk.R;

import java.util.HashMap;

public class AnchorLevelCommon {

    /**
     * Keys match privTitles one to one; a code present in only one map would make hasPriv and
     * getPrivTitle disagree about it.
     */
    public static final HashMap<Integer, Integer> privDrawables = new HashMap<Integer, Integer>();
    public static final HashMap<Integer, Integer> privTitles = new HashMap<Integer, Integer>();
    static {
        // Several codes reuse one drawable, for example 90005 and 11003 both map to
        // anchor_level_priv_shortid, so a drawable id does not identify a single code.
        privDrawables.put(10001, R.drawable.anchor_level_priv_beam);
        privDrawables.put(10002, R.drawable.anchor_level_priv_cover);

        privDrawables.put(20001, R.drawable.anchor_level_priv_filters);
        privDrawables.put(20002, R.drawable.anchor_level_priv_beam3);
        privDrawables.put(20003, R.drawable.anchor_level_priv_unitlive);

        privDrawables.put(30001, R.drawable.filter_milk);
        privDrawables.put(30002, R.drawable.anchor_level_priv_cat);

        privDrawables.put(40002, R.drawable.filter_pink);

        privDrawables.put(50001, R.drawable.anchor_level_priv_groupup);
        privDrawables.put(50002, R.drawable.anchor_level_priv_groupcreate);
        privDrawables.put(50003, R.drawable.filter_deep);

        privDrawables.put(60001, R.drawable.anchor_level_priv_daytask);
        privDrawables.put(60002, R.drawable.anchor_level_priv_livedate);
        privDrawables.put(60003, R.drawable.filter_vivid);

        privDrawables.put(70001, R.drawable.anchor_level_priv_starapply);
        privDrawables.put(70002, R.drawable.anchor_level_priv_hiphop);
        privDrawables.put(70003, R.drawable.filter_snow);

        privDrawables.put(80001, R.drawable.anchor_level_priv_faceboard);
        privDrawables.put(80002, R.drawable.anchor_level_priv_roomadmin);
        privDrawables.put(80003, R.drawable.anchor_level_priv_action);
        privDrawables.put(80004, R.drawable.anchor_level_priv_vflag);
        privDrawables.put(80005, R.drawable.anchor_level_priv_goldsign);

        privDrawables.put(90001, R.drawable.anchor_level_priv_facehatv);
        privDrawables.put(90002, R.drawable.anchor_level_priv_cardboard);
        privDrawables.put(90003, R.drawable.anchor_level_priv_main);
        privDrawables.put(90005, R.drawable.anchor_level_priv_shortid);

        privDrawables.put(11001, R.drawable.anchor_level_priv_cardboard_super);
        privDrawables.put(11003, R.drawable.anchor_level_priv_shortid);
    }


    static {
        // Titles are reused across codes too: anchor_level_priv_new_filters serves 30002, 60003
        // and 70003, and anchor_level_priv_new_stickers serves 10002 and 70002.
        privTitles.put(10001, R.string.anchor_level_priv_beam);
        privTitles.put(10002, R.string.anchor_level_priv_new_stickers);

        privTitles.put(20001, R.string.anchor_level_priv_filters);
        privTitles.put(20002, R.string.anchor_level_priv_beam3);
        privTitles.put(20003, R.string.anchor_level_priv_group_broadcast);

        privTitles.put(30001, R.string.filter_milk);
        privTitles.put(30002, R.string.anchor_level_priv_new_filters);

        privTitles.put(40002, R.string.filter_pink);

        privTitles.put(50001, R.string.anchor_level_priv_upgrade_fam);
        privTitles.put(50002, R.string.anchor_level_priv_create_5_fams);
        privTitles.put(50003, R.string.filter_deep);

        privTitles.put(60001, R.string.anchor_level_priv_broadcaster_task);
        privTitles.put(60002, R.string.anchor_level_priv_live_data);
        privTitles.put(60003, R.string.anchor_level_priv_new_filters);

        privTitles.put(70001, R.string.anchor_level_priv_apply_talents);
        privTitles.put(70002, R.string.anchor_level_priv_new_stickers);
        privTitles.put(70003, R.string.anchor_level_priv_new_filters);

        privTitles.put(80001, R.string.anchor_level_priv_avatar_frame);
        privTitles.put(80002, R.string.anchor_level_priv_increase_admins);
        privTitles.put(80003, R.string.anchor_level_priv_join_events);
        privTitles.put(80004, R.string.anchor_level_priv_apply_certified);
        privTitles.put(80005, R.string.anchor_level_priv_gold_sign);

        privTitles.put(90001, R.string.anchor_level_priv_avatar_frame);
        privTitles.put(90002, R.string.anchor_level_priv_card_frame);
        privTitles.put(90003, R.string.anchor_level_priv_home_style);
        privTitles.put(90005, R.string.anchor_level_priv_short_id);

        privTitles.put(11001, R.string.anchor_level_priv_card_frame);
        privTitles.put(11003, R.string.anchor_level_priv_short_id);
    }

    /**
     * Returns the resource id, or -1 when the code has no entry; -1 is the value
     * AnchorLevelPrivView.setIconAndTitle skips.
     */
    public static int getPrivDrawable(int code) {
        Integer drawable = privDrawables.get(code);
        return drawable != null ? drawable.intValue() : -1;
    }

    /**
     * Same -1 convention as getPrivDrawable, read from privTitles instead.
     */
    public  static int getPrivTitle(int code) {
        Integer title = privTitles.get(code);
        return title != null ? title.intValue() : -1;
    }


    /**
     * A code counts as a privilege only by having a drawable, so a code with a title alone would
     * return false.
     */
    public static boolean hasPriv(int code){
        int privDrawable = getPrivDrawable(code);

        if (privDrawable != -1) {
            return true;
        }

        return false;
    }

    /**
     * Tiers by tens: 0 gives an empty name, 1–9 bronze, 10–19 silver, 20–29 gold, 30–39 platinum,
     * and 40 and above diamond. Level 25 fails the <10 and <20 tests and passes <30, giving the
     * gold border. A negative level passes the <10 test and gets bronze. The diamond file is a
     * .png while the others are .webp.
     */
    public static String getBorderImage(int level) {
        if (level == 0) {
            return "";
        } else if (level < 10) {
            return "anchor_level_border_bronze.webp";
        } else if (level < 20) {
            return "anchor_level_border_silver.webp";
        } else if (level < 30) {
            return "anchor_level_border_gold.webp";
        } else if (level < 40) {
            return "anchor_level_border_platinum.webp";
        } else {
            return "anchor_level_border_diamond.png";
        }
    }

    /**
     * Uses the same ten-level tiers as getBorderImage, but the whole first tier, including 0 and
     * negatives, gets an empty name, so only level 10 and up has a shine. Level 25 returns the
     * gold shine.
     */
    public static String getShineImage(int level) {
        if (level < 10) {
            return "";
        } else if (level < 20) {
            return "anchor_level_silver_shine.png";
        } else if (level < 30) {
            return "anchor_level_gold_shine.png";
        } else if (level < 40) {
            return "anchor_level_platinum_shine.png";
        } else {
            return "anchor_level_diamond_shine.png";
        }
    }
}
