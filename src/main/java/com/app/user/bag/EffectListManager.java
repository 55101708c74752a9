/*
 * Keeps the current user's effect value for each type, with type "1" held in danmakuEffect and
 * every other type in a map keyed by the type as a string. refreshEffectList waits the given delay
 * on the main-thread handler and then sends an EffectListMessage. A successful reply may record
 * the init state, and is then posted back to the main thread, where postEffectMap rebuilds the map
 * from scratch. setEffectByType applies single changes, getEffectByType reads values back, and
 * getRealDanmakuEffect picks which of two effect codes takes effect.
 */
package com.app.user.bag;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.common.http.HttpManager;
import com.app.user.account.AccountManager;
import com.app.user.bag.message.EffectListMessage;
import com.app.user.bag.model.ProductEffect;
import com.app.user.config.ConfigManager;
import com.live.immsgmodel.BaseContent;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class EffectListManager {
    /**
     * Stays null until the first set or refresh; readers treat null, empty and missing keys alike
     * and return 0.
     */
    public Map<String, Integer> effectMap = null;
    /**
     * Never removed, only reset to 1 when type "1" is switched off.
     */
    public int danmakuEffect = 1;
    public static EffectListManager sInstance;
    /**
     * Bound to the main looper, so delayed refreshes and map rebuilds run on the main thread in
     * the order they were posted.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    public static EffectListManager getInstance() {
        if (null == sInstance) {
            synchronized ("ProductEffectManager") {
                if (null == sInstance) {
                    sInstance = new EffectListManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Type "1" always answers from danmakuEffect, even when effectMap also holds a "1" entry.
     */
    public int getEffectByType(String type) {
        if (TextUtils.equals(type, "1")) {
            return danmakuEffect;
        } else if (effectMap != null && effectMap.size() > 0 && effectMap.containsKey(type)) {
            return effectMap.get(type);
        } else {
            return 0;
        }
    }

    /**
     * 背包列表
     */
    public void getEffectList(String uid, String anchorId, int needInit, AsyncActionCallback callback) {
        // The message builds itself in its constructor, so it is ready to send as soon as it is
        // created.
        EffectListMessage msg = new EffectListMessage(uid, anchorId, needInit, callback);
        HttpManager.getInstance().send(msg);
    }

    /**
     * 普通刷新
     */
    public void refreshEffectList(int delay) {
        // Read when the refresh is scheduled, not when the delayed request actually runs.
        final int initState = ConfigManager.getIns().getEffectInitState();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getEffectList(AccountManager.getInst().getCurrentUserId(), "", initState, new AsyncActionCallback() {
                    @Override
                    public void onResult(int resultCode, Object obj) {
                        // Only resultCode 1 with a Result object changes anything; any other reply
                        // leaves the current map as it is.
                        if (resultCode == 1 && obj != null && obj instanceof EffectListMessage.Result) {
                            EffectListMessage.Result result = (EffectListMessage.Result) obj;
                            if (result == null) {
                                return;
                            }
                            // Stores the server's init report in ConfigManager; later refreshes
                            // then read it through getEffectInitState.
                            if (result.initResult == 1) {
                                ConfigManager.getIns().setEffectInitState();
                            }
                            // Posted to the handler rather than applied here, so the map is only
                            // rebuilt on the main thread.
                            postEffectMap(result.map);
                        }
                    }
                });
            }
        }, delay);
    }

    public void refreshEffectListByMsg(BaseContent content) {
        // The content is not read; any such message just triggers a refresh 1500 ms later.
        refreshEffectList(1500);
    }

    public void setEffectByType(String type, int effect, int state) {
        // Type "1" never enters effectMap; any state other than 1 resets it to 1.
        if (TextUtils.equals(type, "1")) {
            if (1 == state) {
                danmakuEffect = effect;
            } else {
                danmakuEffect = 1;
            }
            return;
        }
        // State 1 stores the effect; states 0 and 2 remove the entry only if it still holds that
        // same effect. Example: with "5" mapped to 3030, setEffectByType("5", 3003, 0) leaves 3030
        // in place. Other states are ignored.
        switch (state) {
            case 1:
                if (effectMap == null) {
                    effectMap = new HashMap<>();
                }
                effectMap.put(type, effect);
                break;
            case 0:
            case 2:
                if (effectMap != null && effectMap.containsKey(type)
                        && effectMap.get(type) == effect) {
                    effectMap.remove(type);
                }
                break;
            default:
                break;
        }
    }

    /**
     * A null or empty server map leaves effectMap empty. Entries are keyed by getType() as a
     * string, and null entries are skipped. danmakuEffect is left untouched.
     */
    private void postEffectMap(final Map<String, ProductEffect> map) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (effectMap == null) {
                    effectMap = new HashMap<>();
                } else {
                    effectMap.clear();
                }
                if (map != null && !map.isEmpty()) {
                    Collection<ProductEffect> productEffects = map.values();
                    for (ProductEffect effect : productEffects) {
                        if (effect != null) {
                            effectMap.put(effect.getType() + "", effect.getEffect());
                        }
                    }
                }
            }
        });
    }

    /**
     * Codes not listed below keep oldEffect. 3003 always replaces the old code, and 3010 never
     * does.
     */
    public int getRealDanmakuEffect(int oldEffect, int newEffect) {
        int realDanmakuEffect = oldEffect;
        switch (newEffect) {
            case 3003:
                realDanmakuEffect = newEffect;
                break;
            case 3010:
                realDanmakuEffect = oldEffect;
                break;
            case 3020:
                // Example: old 3010, new 3020 gives 3020; old 3030, new 3020 keeps 3030.
                if (oldEffect == 3010) {
                    realDanmakuEffect = newEffect;
                } else {
                    realDanmakuEffect = oldEffect;
                }
                break;
            case 3030:
            case 3050:
                if (oldEffect == 3003) {
                    realDanmakuEffect = oldEffect;
                } else {
                    realDanmakuEffect = newEffect;
                }
                break;
            case 3040:
                // Example: old 3050, new 3040 keeps 3050; old 3020, new 3040 gives 3040.
                if (oldEffect == 3003
                        || oldEffect == 3030
                        || oldEffect == 3050) {
                    realDanmakuEffect = oldEffect;
                } else {
                    realDanmakuEffect = newEffect;
                }
                break;
            default:
                break;
        }

        return realDanmakuEffect;
    }
}
