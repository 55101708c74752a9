/*
 * Decides which keys a room asks the server about. String keys come from a fixed host list or
 * viewer list, and integer type ids are 14 to 16, plus 13 when remote level-template config
 * enables the activity for this host. getAllKeys joins both kinds into one Object list, which the
 * request message later splits by runtime type.
 */
package com.torrovex.lvvideo.chat.manager;

import android.text.TextUtils;

import com.app.game.leveltemplet.LevelTempletSrcManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LiveDataListConfig {

    /**
     * Filled once in the static block and never returned directly; getKeys hands out copies, so
     * callers may change their lists freely.
     */
    public static final List<String> hostKeys = new ArrayList<>();
    public static final List<String> userKeys = new ArrayList<>();

    static {
        hostKeys.add("top_rank");//排行榜
        hostKeys.add("bottom_beam");
        hostKeys.add("bottom_game");
        hostKeys.add("bottom_treasurebox");//宝箱
        hostKeys.add("bottom_beauty");//美颜
        hostKeys.add("prepare_beam");
        hostKeys.add("prepare_audio");
        userKeys.add("top_treasurebox");//观众宝箱
        userKeys.add("right_treasurebox");
        userKeys.add("right_starlight");//星光
        userKeys.add("bottom_share");
        userKeys.add("bottom_firstCharge");//首充
        userKeys.add("bottom_beam");
        userKeys.add("bottom_private");//私密
        userKeys.add("bubble_guide");
        userKeys.add("newgift_tip");//新礼物标记

    }


    /**
     * Example: hold true, a non-empty vid and the activity shown give the seven host keys followed
     * by 13, 14, 15, 16; an empty vid gives only the three prepare keys.
     */
    public static List<Object> getAllKeys(boolean hold, String vid, String hostId) {
        List<Object> keyList = new ArrayList<>();
        List<String> arrayKey = getKeys(hold, vid);
        if (arrayKey != null && arrayKey.size() > 0) {
            keyList.addAll(arrayKey);
        }
        keyList.addAll(getTypeIds(vid, hold, hostId));
        return keyList;
    }

    public static List<Integer> getTypeIds(String vid, boolean isHost, String hostId) {
        List<Integer> typeList = new ArrayList<>();
        // Without a vid, no type ids are requested at all.
        if (TextUtils.isEmpty(vid)) {
            return typeList;
        }
        //hostid在type_13中判断
        boolean showActivity = isActivityShown(isHost, hostId);
        if (showActivity) {
            typeList.add(13);
        }
        typeList.add(14);
        typeList.add(15);
        typeList.add(16);
        return typeList;
    }

    public static boolean isActivityShown(boolean isHost, String hostId) {
        // With no activevid value the activity is hidden for everyone; once one is set, viewers
        // always see it.
        if (!TextUtils.isEmpty(LevelTempletSrcManager.getInstance().getStringValue("activevid"))) {
            if (isHost) {
                if (LevelTempletSrcManager.getInstance().getIntValue("activeShowType") == 0) {
                    return true;
                }
                //主播名单
                ArrayList<String> hostIds = LevelTempletSrcManager.getInstance().getArrayValue("activeHostid");
                // A non-empty host list acts as a gate: a host not in it is refused before the
                // suffix check.
                if (hostIds != null && hostIds.size() > 0) { //名单非空时
                    if (!hostIds.contains(hostId)) { //不在名单中，则不显示
                        return false;
                    }
                }
                //白名单
                ArrayList<String> hostKeys = LevelTempletSrcManager.getInstance().getArrayValue("activeKeyid");
                if (hostKeys != null && hostKeys.size() > 0) { //在白名单中显示
                    boolean containKey = false;
                    for (String key : hostKeys) {
                        // Suffix match on the host id, e.g. key "07" accepts "1007" and rejects
                        // "1008"; hostId must not be null here.
                        if (hostId.endsWith(key)) {
                            containKey = true;
                            break;
                        }
                    }
                    return containKey;
                }
            }
            return true;
        }
        return false;
    }

    public static List<String> getKeys(boolean hold, String vid) {
        // Returns the same three keys whether or not hold is set.
        if (TextUtils.isEmpty(vid)) {
            List<String> list = new ArrayList<>();
            list.add("prepare_beam");
            list.add("bottom_beauty");
            list.add("prepare_audio");
            return list;
        }
        return new ArrayList<>(hold ? hostKeys : userKeys);
    }


}
