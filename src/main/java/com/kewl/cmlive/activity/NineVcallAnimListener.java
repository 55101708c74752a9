package com.kewl.cmlive.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import com.app.live.activity.UpLiveActivity;
import com.app.live.activity.fragment.UpLivePrepareFragment;

/**
 * UpLiveActivity: the nine-seat slide back ended: the prepare screen hears of it.
 */
public class NineVcallAnimListener extends AnimatorListenerAdapter {
    private final UpLiveActivity activity;
    private final UpLivePrepareFragment.NineVcallAniEndCallBack back;

    public NineVcallAnimListener(UpLiveActivity activity, UpLivePrepareFragment.NineVcallAniEndCallBack back) {
        this.activity = activity;
        this.back = back;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (back != null) {
            back.onAniEnd();
        }
    }
}
