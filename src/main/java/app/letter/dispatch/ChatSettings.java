/*
 * Reads and writes per-chat message switches and the do-not-disturb window, all stored through
 * AppPreferences. One instance is kept in a static field and built from the first context given to
 * getInstance. Switches are keyed by IM chat id, using the same seven ids that ChatRules
 * whitelists, and ids "1" and "30002" share one switch.
 */
package app.letter.dispatch;

import android.content.Context;

import app.prefs.AppPreferences;

/**
 * 消息开关/勿扰设置管理器。
 * 管理各类消息的开关与勿扰时段判定。
 */
public class ChatSettings {
    /**
     * Created lazily; later getInstance calls reuse it and ignore their context argument.
     */
    public static ChatSettings sharedInstance;
    public Context context;

    public ChatSettings(Context context) {
        // Keeps the application context, so the shared instance does not hold a caller's Activity.
        this.context = context.getApplicationContext();
    }

    /** 单例 */
    public static ChatSettings getInstance(Context context) {
        if (sharedInstance == null) {
            sharedInstance = new ChatSettings(context);
        }
        return sharedInstance;
    }

    /**
     * 判定当前时间是否在勿扰时段之外。
     * @return true=可以接收消息（不在勿扰时段内）
     */
    public boolean isOutsideQuietHours(int hour, int minute) {
        // With do-not-disturb turned off, every time counts as outside quiet hours.
        if (!AppPreferences.initInstance(context).isDoNotDisturbEnabled()) {
            return true;
        }
        int beginHour = AppPreferences.initInstance(context).getDoNotDisturbBeginHour();
        int endHour = AppPreferences.initInstance(context).getDoNotDisturbEndHour();
        int beginMinute = AppPreferences.initInstance(context).getDoNotDisturbBeginMinute();
        int endMinute = AppPreferences.initInstance(context).getDoNotDisturbEndMinute();
        // Times become minutes since midnight, e.g. 22:30 is 22*60+30 = 1350.
        int beginTime = (beginHour * 60) + beginMinute;
        int endTime = (endHour * 60) + endMinute;
        int currentTime = (hour * 60) + minute;

        // A begin after the end means the window wraps midnight. For 22:00 to 07:00 (1320 to 420),
        // 23:30 (1410) and 06:00 (360) are quiet, while 12:00 (720) is not. In this branch the
        // exact begin and end minutes count as outside the window.
        if (beginTime > endTime) {
            if (currentTime < endTime || currentTime > beginTime) {
                return false;
            }
        } else if (beginTime == endTime || (currentTime >= beginTime && currentTime <= endTime)) {
            return false;
        }

        return true;
    }

    /**
     * 获取特定消息类型的开关状态。
     * 通过IM chatId来区分不同消息类型。
     */
    public boolean isSwitchOn(String imChatId) {
        // A switch on a String throws NullPointerException for a null id, so imChatId must be
        // non-null. Ids not listed have no stored switch and always read as on.
        switch (imChatId) {
            case "1":
            case "30002":
                return AppPreferences.initInstance(context).isSwitchOnFor1And30002();
            case "790648249609879552":
                return AppPreferences.initInstance(context).isSwitchOnFor790648249609879552();
            case "790647015033274368":
                return AppPreferences.initInstance(context).isSwitchOnFor790647015033274368();
            case "790643910363185152":
                return AppPreferences.initInstance(context).isSwitchOnFor790643910363185152();
            case "1270300564240080896":
                return AppPreferences.initInstance(context).isSwitchOnFor1270300564240080896();
            case "1338371949725884417":
                return AppPreferences.initInstance(context).isSwitchOnFor1338371949725884417();
            default:
                return true;
        }
    }

    /**
     * 功能开关检查。
     */
    public boolean isFeatureEnabled() {
        return AppPreferences.initInstance(context).isFeatureSwitchOn();
    }

    /**
     * 设置指定消息类型的开关状态。
     */
    public void setSwitch(String imChatId, boolean enabled) {
        // Ids without a stored switch are ignored here, so isSwitchOn keeps reporting true for
        // them.
        switch (imChatId) {
            case "1":
            case "30002":
                AppPreferences.initInstance(context).setSwitchOnFor1And30002(enabled);
                break;
            case "790648249609879552":
                AppPreferences.initInstance(context).setSwitchOnFor790648249609879552(enabled);
                break;
            case "790647015033274368":
                AppPreferences.initInstance(context).setSwitchOnFor790647015033274368(enabled);
                break;
            case "790643910363185152":
                AppPreferences.initInstance(context).setSwitchOnFor790643910363185152(enabled);
                break;
            case "1270300564240080896":
                AppPreferences.initInstance(context).setSwitchOnFor1270300564240080896(enabled);
                break;
            case "1338371949725884417":
                AppPreferences.initInstance(context).setSwitchOnFor1338371949725884417(enabled);
                break;
        }
    }
}
