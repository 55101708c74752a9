package com.cmcm.util;

import com.cmcm.user.account.AccountInfo;
import com.cmcm.user.config.ConfigManager;

public class HomeUtil {

    /**
     * Returns the follower gain since the saved baseline. The baseline is reset only when it is
     * missing, or when followers dropped, and a reset yields 0. For example, with
     * a baseline of 100 and 130 followers, the method returns 30 and the baseline stays 100.
     */
    public static int updateNewFollowerDelta(AccountInfo info){
        int ret = 0;
        if (info != null){
            int last = ConfigManager.getIns().getInt("last_followers_tag", -1);
            if (last >= 0){
                int interval = info.follower - last;
                if (interval >= 0){
                    ret = interval;
                } else {
                    ConfigManager.getIns().setIntValue("last_followers_tag",
                            info.follower);
                }
            } else {
                ConfigManager.getIns().setIntValue("last_followers_tag",
                        info.follower);
            }
        }
        // Always overwritten, including with 0 for null info or a reset.
        ConfigManager.getIns().setIntValue("new_follower_delta_count", ret);
        return ret;
    }
}
