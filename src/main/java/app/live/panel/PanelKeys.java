/*
 * Builds the key lists sent to the room icon endpoint. String entry names depend on role and on
 * whether a video id exists; Integer action ids depend on role and on an activity check read from
 * TemplateImageManager. buildAllKeys joins both, names first, and RoomIconsRequest later tells
 * them apart by type.
 */
package app.live.panel;

import android.text.TextUtils;

import app.game.imagecache.TemplateImageManager;

import java.util.ArrayList;
import java.util.List;

public class PanelKeys {

    /**
     * Anchor name keys and viewer name keys; both contain bottom_beam. buildStrKeys hands out
     * copies, so edits to returned lists leave these intact.
     */
    public static final List<String> bottomKeys = new ArrayList<>();
    public static final List<String> otherKeys = new ArrayList<>();

    static {
        bottomKeys.add("top_rank");
        bottomKeys.add("bottom_beam");
        bottomKeys.add("bottom_game");
        bottomKeys.add("bottom_treasurebox");
        bottomKeys.add("bottom_beauty");
        bottomKeys.add("bottom_daily_task");
        bottomKeys.add("bottom_pk");
        bottomKeys.add("prepare_beam");
        bottomKeys.add("prepare_audio");

        otherKeys.add("top_treasurebox");
        otherKeys.add("right_treasurebox");
        otherKeys.add("right_starlight");
        otherKeys.add("bottom_share");
        otherKeys.add("bottom_firstCharge");
        otherKeys.add("bottom_beam");
        otherKeys.add("bottom_private");
        otherKeys.add("bubble_guide");
        otherKeys.add("newgift_tip");
        otherKeys.add("play_center");
        otherKeys.add("luck_turntable");


    }


    /**
     * 活动相关入口：满足条件方可调用
     *
     * @return true:可见，false ：不可见
     */
    public static boolean isActivityVisible(boolean isAnchor, String hostId) {
        // Without activevid nothing is visible, and viewers are visible otherwise. For an anchor,
        // activeShowType 0 shows it; a non-empty activeHostid list must contain hostId; and a
        // non-empty activeKeyid list needs hostId to end with one entry, so ["7"] accepts 1007 and
        // rejects 1008.
        if (TextUtils.isEmpty(TemplateImageManager.getInstance().getString("activevid"))) return false;
        if (isAnchor) {
            int type = TemplateImageManager.getInstance().getInt("activeShowType");
            if (type == 0) return true;
            ArrayList<String> activeHostid = TemplateImageManager.getInstance().getArrayList("activeHostid");
            if (activeHostid != null && activeHostid.size() > 0 && !activeHostid.contains(hostId))
                return false;
            ArrayList<String> activeEndidList = TemplateImageManager.getInstance().getArrayList("activeKeyid");
            if (activeEndidList != null && activeEndidList.size() > 0) {
                boolean isValid = false;
                for (String activeEndid : activeEndidList) {
                    if (hostId.endsWith(activeEndid)) {
                        isValid = true;
                        break;
                    }
                }
                return isValid;
            }
            return true;
        }
        return true;
    }

    public static List<Integer> buildIntKeys(String liveVid, boolean isAnchor, String hostId) {
        List<Integer> intKeys = new ArrayList<>();

        // No video id means no action ids at all.
        if (TextUtils.isEmpty(liveVid)) return intKeys;

        // numeric action ids requested from the server
        if (isActivityVisible(isAnchor, hostId)) {
            intKeys.add(13);
        }

        // A viewer without an activity gets [14,15,16,17,20]; an anchor with one gets
        // [13,14,15,16,17,20,21].
        intKeys.add(14);

        intKeys.add(15);
        intKeys.add(16);

        intKeys.add(17);
        intKeys.add(20);

        if (isAnchor) {
            intKeys.add(21);
        }
        return intKeys;
    }

    public static List<Object> buildAllKeys(boolean isaAnchor, String liveVid,String hostid) {
        List<Object> allKey = new ArrayList<>();
        allKey.addAll(PanelKeys.buildStrKeys(isaAnchor, liveVid));
        allKey.addAll(PanelKeys.buildIntKeys(liveVid, isaAnchor,hostid));
        return allKey;
    }

    public static List<String> buildStrKeys(boolean isAnchor, String liveVid) {

        // Before a video id exists, only the three pre-live keys are used, whatever the role.
        if (TextUtils.isEmpty(liveVid)) {
            List<String> strKeys = new ArrayList<>();
            strKeys.add("prepare_beam");
            strKeys.add("bottom_beauty");
            strKeys.add("prepare_audio");
            return strKeys;
        }
        return new ArrayList<>(isAnchor ? bottomKeys : otherKeys);
    }

}
