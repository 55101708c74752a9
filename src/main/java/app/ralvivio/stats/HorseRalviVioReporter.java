package app.ralvivio.stats;

import analytics.EventBuilder;
import analytics.event.BatchEvent;

/**
 * 赛马灯打点
 *
 */

public class HorseRalviVioReporter {

    /**
     * 点击赛马灯
     * @param type 类型
     * @param sence 场景
     * @param uid 点击用户UID
     * @param isJump 是否跳转
     * */
    public static void reportLampClick(int type, int sence, String uid, byte isJump) {
        // Sends one event per click. The "hrl_*" keys are the reported field names, so renaming
        // them changes the data that gets collected.
        EventBuilder e = BatchEvent.createBatchEvent("kewl_horse_race_lamp");
        e.putInt("hrl_type", type);
        e.putInt("hrl_sence", sence);
        e.putString("hrl_touch_uid", uid);
        e.putByte("hrl_is_jump", isJump);
        e.send();
    }
}
