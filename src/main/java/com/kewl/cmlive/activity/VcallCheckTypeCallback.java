package com.kewl.cmlive.activity;

import com.app.common.common.AsyncActionCallback;
import com.app.live.activity.UpLiveActivity;
import com.app.live.activity.fragment.UpLivePrepareFragment;
import com.torrovex.video.chat.vcall.sevencontrol.msg.SevenVCallCheckTypeMessage;

/**
 * UpLiveActivity: the nine-seat vcall check's answer: kept by the activity and shown by the prepare screen.
 */
public class VcallCheckTypeCallback implements AsyncActionCallback {
    private final UpLiveActivity activity;

    public VcallCheckTypeCallback(UpLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int result, Object data) {
        if (result != 1 || !(data instanceof SevenVCallCheckTypeMessage.Result)) {
            return;
        }
        SevenVCallCheckTypeMessage.Result checkResult = (SevenVCallCheckTypeMessage.Result) data;
        activity.runOnUiThread(() -> {
            UpLiveActivity.accessSetVcallCheckResult(activity, checkResult);
            UpLivePrepareFragment fragment = UpLiveActivity.accessPrepareFragment(activity);
            if (fragment != null) {
                fragment.setVcallCheckResult(checkResult);
            }
        });
    }
}
