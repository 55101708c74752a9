/*
 * Maps numeric privilege ids to drawable and string resource ids for anchor-level privilege
 * displays, and picks a border asset file name from a level number. Both maps are filled once in
 * the static initializer when the class loads, so every read through the public fields sees the
 * full tables. They hold the same thirty ids, so an id found in one map is also found in the
 * other. Looking up an id that is not listed returns null from HashMap.get, so a caller that
 * unboxes the result into an int must check for null first.
 */
package app.anchor.level;

import com.app.livesdk.R;

import java.util.HashMap;

/**
 * Houses the icons and strings for each privilege per anchor-level.
 */
public class AnchorLevelResources {

    /**
     * Maps privilege id to drawable resource id. Several ids share a drawable; for example, 90005
     * and 11003 both map to the shortid icon.
     */
    public static final HashMap<Integer, Integer> levelPrivDrawables = new HashMap<>();
    /**
     * Maps privilege id to string resource id. Its keys match levelPrivDrawables one for one, but
     * labels repeat; for example, the new-filters string is used by 30002, 60003 and 70003.
     */
    public static final HashMap<Integer, Integer> levelPrivStrings = new HashMap<>();

    static {
        // map privilege-id to res-id of its drawable
        levelPrivDrawables.put(10001, R.drawable.anchor_level_priv_beam);
        levelPrivDrawables.put(10002, R.drawable.anchor_level_priv_cover);
        levelPrivDrawables.put(20001, R.drawable.anchor_level_priv_filters);
        levelPrivDrawables.put(20002, R.drawable.anchor_level_priv_beam3);
        levelPrivDrawables.put(20003, R.drawable.anchor_level_priv_unitlive);
        // This privilege shows a filter drawable instead of an anchor_level_priv icon, as do
        // 40002, 50003, 60003 and 70003.
        levelPrivDrawables.put(30001, R.drawable.filter_milk);
        levelPrivDrawables.put(30002, R.drawable.anchor_level_priv_cat);
        levelPrivDrawables.put(40002, R.drawable.filter_pink);
        levelPrivDrawables.put(50001, R.drawable.anchor_level_priv_groupup);
        levelPrivDrawables.put(50002, R.drawable.anchor_level_priv_groupcreate);
        levelPrivDrawables.put(50003, R.drawable.filter_deep);
        levelPrivDrawables.put(60001, R.drawable.anchor_level_priv_daytask);
        levelPrivDrawables.put(60002, R.drawable.anchor_level_priv_livedate);
        levelPrivDrawables.put(60003, R.drawable.filter_vivid);
        levelPrivDrawables.put(60004, R.drawable.level_admin_icon);
        levelPrivDrawables.put(70001, R.drawable.anchor_level_priv_starapply);
        levelPrivDrawables.put(70002, R.drawable.anchor_level_priv_hiphop);
        levelPrivDrawables.put(70003, R.drawable.filter_snow);
        levelPrivDrawables.put(80001, R.drawable.anchor_level_priv_faceboard);
        levelPrivDrawables.put(80002, R.drawable.anchor_level_priv_roomadmin);
        levelPrivDrawables.put(80003, R.drawable.anchor_level_priv_action);
        levelPrivDrawables.put(80004, R.drawable.anchor_level_priv_vflag);
        levelPrivDrawables.put(80005, R.drawable.anchor_level_priv_goldsign);
        levelPrivDrawables.put(90001, R.drawable.anchor_level_priv_facehatv);
        levelPrivDrawables.put(90002, R.drawable.anchor_level_priv_cardboard);
        levelPrivDrawables.put(90003, R.drawable.anchor_level_priv_main);
        levelPrivDrawables.put(90005, R.drawable.anchor_level_priv_shortid);
        levelPrivDrawables.put(90007, R.drawable.level_super_admin_icon);
        // These two ids follow the 9xxxx block. 11003 reuses the same shortid drawable as 90005.
        levelPrivDrawables.put(11001, R.drawable.anchor_level_priv_cardboard_super);
        levelPrivDrawables.put(11003, R.drawable.anchor_level_priv_shortid);

        // map privilege-id to string-id
        levelPrivStrings.put(10001, R.string.anchor_level_priv_beam);
        // Id 10002 pairs a cover drawable with the new-stickers label, which 70002 also uses.
        levelPrivStrings.put(10002, R.string.anchor_level_priv_new_stickers);
        levelPrivStrings.put(20001, R.string.anchor_level_priv_filters);
        levelPrivStrings.put(20002, R.string.anchor_level_priv_beam3);
        levelPrivStrings.put(20003, R.string.anchor_level_priv_group_broadcast);
        levelPrivStrings.put(30001, R.string.filter_milk);
        levelPrivStrings.put(30002, R.string.anchor_level_priv_new_filters);
        levelPrivStrings.put(40002, R.string.filter_pink);
        levelPrivStrings.put(50001, R.string.anchor_level_priv_upgrade_fam);
        levelPrivStrings.put(50002, R.string.anchor_level_priv_create_5_fams);
        levelPrivStrings.put(50003, R.string.filter_deep);
        levelPrivStrings.put(60001, R.string.anchor_level_priv_broadcaster_task);
        levelPrivStrings.put(60002, R.string.anchor_level_priv_live_data);
        levelPrivStrings.put(60003, R.string.anchor_level_priv_new_filters);
        levelPrivStrings.put(60004, R.string.super_admin_level_tv);
        levelPrivStrings.put(70001, R.string.anchor_level_priv_apply_talents);
        levelPrivStrings.put(70002, R.string.anchor_level_priv_new_stickers);
        levelPrivStrings.put(70003, R.string.anchor_level_priv_new_filters);
        levelPrivStrings.put(80001, R.string.anchor_level_priv_avatar_frame);
        levelPrivStrings.put(80002, R.string.anchor_level_priv_increase_admins);
        levelPrivStrings.put(80003, R.string.anchor_level_priv_join_events);
        levelPrivStrings.put(80004, R.string.anchor_level_priv_apply_certified);
        levelPrivStrings.put(80005, R.string.anchor_level_priv_gold_sign);
        levelPrivStrings.put(90001, R.string.anchor_level_priv_avatar_frame);
        levelPrivStrings.put(90002, R.string.anchor_level_priv_card_frame);
        levelPrivStrings.put(90003, R.string.anchor_level_priv_home_style);
        levelPrivStrings.put(90005, R.string.anchor_level_priv_short_id);
        levelPrivStrings.put(90007, R.string.super_admin_two_level_tv);
        levelPrivStrings.put(11001, R.string.anchor_level_priv_card_frame);
        levelPrivStrings.put(11003, R.string.anchor_level_priv_short_id);
    }

    /**
     * Returns the border asset file name for a level by testing upper bounds in ascending order,
     * so the first bound the level falls below wins. For example, level 25 fails the under-10 and
     * under-20 tests and passes under-30, which gives the gold file. Only level 0 returns an empty
     * string. Any other level below 10, negatives included, gets bronze. Level 40 or more gets the
     * diamond file, the only one with a .png extension.
     */
    public static String getLevelBorder(int level) {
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
}
