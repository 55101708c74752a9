/*
 * Maps anchor-level privilege ids to drawable and string resource ids, and picks border and shine
 * image names from an anchor level. Both maps are filled once by the static initializer when the
 * class loads. The lookup methods read them and return -1 for an id with no entry, and
 * hasPrivilegeIcon is built on getPrivilegeIcon. The two image-name methods are separate level
 * ladders that step every ten levels.
 */
package com.app.user.anchor.level;

import com.app.livesdk.R;

import java.util.HashMap;

public class AnchorLevelCommon {
    /**
     * Maps a privilege id to a drawable resource id. The map is public and static, so every caller
     * shares one instance. Some ids share an icon: 90005 and 11003 both map to the same short-id
     * drawable.
     */
    public static final HashMap<Integer, Integer> privilegeIconMap = new HashMap<>();
    /**
     * Maps a privilege id to a string resource id, using the same ids as privilegeIconMap. Labels
     * repeat across ids: 30002, 60003 and 70003 all resolve to the new-filters string, so a label
     * does not identify one privilege.
     */
    public static final HashMap<Integer, Integer> privilegeTextMap = new HashMap<>();

    static {
        // This block and the text block below cover the same 28 ids. An id added to only one of
        // them makes the other lookup return -1 for it.
        privilegeIconMap.put(10001, R.drawable.anchor_level_priv_beam);
        privilegeIconMap.put(10002, R.drawable.anchor_level_priv_cover);
        privilegeIconMap.put(20001, R.drawable.anchor_level_priv_filters);
        privilegeIconMap.put(20002, R.drawable.anchor_level_priv_beam3);
        privilegeIconMap.put(20003, R.drawable.anchor_level_priv_unitlive);
        privilegeIconMap.put(30001, R.drawable.filter_milk);
        privilegeIconMap.put(30002, R.drawable.anchor_level_priv_cat);
        privilegeIconMap.put(40002, R.drawable.filter_pink);
        privilegeIconMap.put(50001, R.drawable.anchor_level_priv_groupup);
        privilegeIconMap.put(50002, R.drawable.anchor_level_priv_groupcreate);
        privilegeIconMap.put(50003, R.drawable.filter_deep);
        privilegeIconMap.put(60001, R.drawable.anchor_level_priv_daytask);
        privilegeIconMap.put(60002, R.drawable.anchor_level_priv_livedate);
        privilegeIconMap.put(60003, R.drawable.filter_vivid);
        privilegeIconMap.put(70001, R.drawable.anchor_level_priv_starapply);
        privilegeIconMap.put(70002, R.drawable.anchor_level_priv_hiphop);
        privilegeIconMap.put(70003, R.drawable.filter_snow);
        privilegeIconMap.put(80001, R.drawable.anchor_level_priv_faceboard);
        privilegeIconMap.put(80002, R.drawable.anchor_level_priv_roomadmin);
        privilegeIconMap.put(80003, R.drawable.anchor_level_priv_action);
        privilegeIconMap.put(80004, R.drawable.anchor_level_priv_vflag);
        privilegeIconMap.put(80005, R.drawable.anchor_level_priv_goldsign);
        privilegeIconMap.put(90001, R.drawable.anchor_level_priv_facehatv);
        privilegeIconMap.put(90002, R.drawable.anchor_level_priv_cardboard);
        privilegeIconMap.put(90003, R.drawable.anchor_level_priv_main);
        privilegeIconMap.put(90005, R.drawable.anchor_level_priv_shortid);
        privilegeIconMap.put(11001, R.drawable.anchor_level_priv_cardboard_super);
        privilegeIconMap.put(11003, R.drawable.anchor_level_priv_shortid);

        privilegeTextMap.put(10001, R.string.anchor_level_priv_beam);
        privilegeTextMap.put(10002, R.string.anchor_level_priv_new_stickers);
        privilegeTextMap.put(20001, R.string.anchor_level_priv_filters);
        privilegeTextMap.put(20002, R.string.anchor_level_priv_beam3);
        privilegeTextMap.put(20003, R.string.anchor_level_priv_group_broadcast);
        privilegeTextMap.put(30001, R.string.filter_milk);
        privilegeTextMap.put(30002, R.string.anchor_level_priv_new_filters);
        privilegeTextMap.put(40002, R.string.filter_pink);
        privilegeTextMap.put(50001, R.string.anchor_level_priv_upgrade_fam);
        privilegeTextMap.put(50002, R.string.anchor_level_priv_create_5_fams);
        privilegeTextMap.put(50003, R.string.filter_deep);
        privilegeTextMap.put(60001, R.string.anchor_level_priv_broadcaster_task);
        privilegeTextMap.put(60002, R.string.anchor_level_priv_live_data);
        privilegeTextMap.put(60003, R.string.anchor_level_priv_new_filters);
        privilegeTextMap.put(70001, R.string.anchor_level_priv_apply_talents);
        privilegeTextMap.put(70002, R.string.anchor_level_priv_new_stickers);
        privilegeTextMap.put(70003, R.string.anchor_level_priv_new_filters);
        privilegeTextMap.put(80001, R.string.anchor_level_priv_avatar_frame);
        privilegeTextMap.put(80002, R.string.anchor_level_priv_increase_admins);
        privilegeTextMap.put(80003, R.string.anchor_level_priv_join_events);
        privilegeTextMap.put(80004, R.string.anchor_level_priv_apply_certified);
        privilegeTextMap.put(80005, R.string.anchor_level_priv_gold_sign);
        privilegeTextMap.put(90001, R.string.anchor_level_priv_avatar_frame);
        privilegeTextMap.put(90002, R.string.anchor_level_priv_card_frame);
        privilegeTextMap.put(90003, R.string.anchor_level_priv_home_style);
        privilegeTextMap.put(90005, R.string.anchor_level_priv_short_id);
        privilegeTextMap.put(11001, R.string.anchor_level_priv_card_frame);
        privilegeTextMap.put(11003, R.string.anchor_level_priv_short_id);
    }

    /**
     * Unboxes the mapped resource id, or returns -1 when the id has no entry. For example, 10001
     * gives the beam drawable, while an id that was never put gives -1. Callers should check for
     * -1 before handing the value to a resource API.
     */
    public static int getPrivilegeIcon(int id) {
        Integer rid = privilegeIconMap.get(id);
        return rid == null ? -1 : rid;
    }

    /**
     * Does the same lookup against privilegeTextMap, again with -1 as the not-found value.
     */
    public static int getPrivilegeText(int id) {
        Integer rid = privilegeTextMap.get(id);
        return rid == null ? -1 : rid;
    }

    /**
     * True only when the icon map has an entry for the id; it says nothing about whether a label
     * exists.
     */
    public static boolean hasPrivilegeIcon(int id) {
        return getPrivilegeIcon(id) != -1;
    }

    public static String getBorderImage(int level) {
        // Level 0 gets no border, signalled by an empty name.
        if (level == 0) {
            return "";
        }
        // Each branch covers ten levels: 5 gives bronze, 10 silver, 25 gold, 39 platinum, and 40
        // or more diamond. Negative levels fall into the bronze branch, because only 0 is tested
        // before it.
        if (level < 10) {
            return "anchor_level_border_bronze.webp";
        } else if (level < 20) {
            return "anchor_level_border_silver.webp";
        } else if (level < 30) {
            return "anchor_level_border_gold.webp";
        } else if (level < 40) {
            return "anchor_level_border_platinum.webp";
        } else {
            // Unlike the other tiers, this asset name ends in .png rather than .webp, so callers
            // cannot assume a single extension.
            return "anchor_level_border_diamond.png";
        }
    }

    /**
     * 获取等级对应的闪光动效
     *
     * @param level 主播等级
     * @return 图片名称
     */
    public static String getShineImage(int level) {
        // Levels below 10, including 0 and negatives, get an empty name, meaning no shine. Shine
        // therefore starts one tier later than the border: level 5 has a bronze border but no
        // shine.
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
