/*
 * Holds the effect currently active for each product type in one lazily created shared instance.
 * Type "1" is kept in its own field, danmakuEffect, which defaults to 1, and all other types go
 * into a map created on first use. setEffectByType applies status codes to this state, and
 * getEffectByType reads it back, returning 0 for unknown types. requestEffectList sends an
 * EffectListMessage through HttpManager, and mergeEffectStatus ranks status codes against each
 * other.
 */
package com.cmcm.user.bag;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.cm.common.common.AsyncActionCallback;
import com.cm.common.http.HttpManager;
import com.cmcm.user.bag.message.EffectListMessage;

import java.util.HashMap;
import java.util.Map;

public class EffectListManager {

    /**
     * Stays null until a non-"1" type is first set with status 1.
     */
    public Map<String, Integer> effectMap = null;
    public static EffectListManager instance;
    public Handler mBaseHandler = new Handler(Looper.getMainLooper());

    public int danmakuEffect = 1;

    /**
     * The lock is a string literal, and since literals are interned, every call locks the same
     * object.
     */
    public static EffectListManager getInstance() {
        if (instance == null) {
            synchronized ("ProductEffectManager") {
                if (instance == null) {
                    instance = new EffectListManager();
                }
            }
        }
        return instance;
    }

    /**
     * For example, "1" returns danmakuEffect, a stored "3"->5 returns 5, and an unknown type
     * returns 0.
     */
    public int getEffectByType(String type) {

        if (TextUtils.equals(type, "1")) {
            Log.i("zzww","EffectListManager::getEffectByType danmakuEffect " + danmakuEffect);
            return danmakuEffect;
        }

        if (effectMap != null && effectMap.size() > 0 && effectMap.containsKey(type)) {
            return effectMap.get(type);
        }
        return 0;
    }

    public void requestEffectList(String uid, String anchorId, int needinit, AsyncActionCallback callback) {
        EffectListMessage msg = new EffectListMessage(uid, anchorId, needinit, callback);
        HttpManager.getInstance().sendRequest(msg);
    }

    /**
     * Status 1 stores the effect. Status 0 or 2 removes the entry only if the stored value equals
     * effect, so with "3"->5 stored, a call of ("3", 4, 0) leaves it in place. Any other status is
     * ignored. For type "1", any status other than 1 resets the effect to 1.
     */
    public void setEffectByType(String type, int effect, int effectStatus) {

        if (TextUtils.equals(type, "1")) {

            if (1 == effectStatus) {
                danmakuEffect = effect;
            }else {
                danmakuEffect = 1;
            }

            Log.i("zzww", "EffectListManager::setEffectByType effect " + effect +
                    " state " + effectStatus +  " danmakuEffect " + danmakuEffect);

            return;
        }

        switch (effectStatus) {
            case 1:
                if (effectMap == null) {
                    effectMap = new HashMap<>();
                }
                effectMap.put(type, effect);
                break;
            case 0:
            case 2:
                if (effectMap != null && effectMap.containsKey(type) && effectMap.get(type) == effect) {
                    effectMap.remove(type);
                }
                break;
        }
    }

    /**
     * 3003 always wins. 3030 and 3050 replace anything except 3003, while 3040 replaces anything
     * except 3003, 3030 and 3050. 3020 replaces only 3010, and 3010 or any unknown code keeps the
     * old status. For example, an old 3030 with a new 3040 gives 3030.
     */
    public int mergeEffectStatus(int oldStatus, int newStatus) {
        int result = oldStatus;
        switch (newStatus) {
            case 3003:
                result = 3003;
                break;
            case 3010:
                break;
            case 3030:
            case 3050:
                if (oldStatus != 3003) {
                    result = newStatus;
                }
                break;
            case 3040:
                if (oldStatus != 3003
                        && oldStatus != 3030
                        && oldStatus != 3050) {
                    result = newStatus;
                }
                break;
            case 3020:
                if (oldStatus == 3010) {
                    result = newStatus;
                }
                break;
            default:
                break;
        }
        return result;
    }
}
