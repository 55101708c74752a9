package com.kewl.cmlive.activity;

import com.app.live.activity.UpLiveActivity;
import com.app.sticker.view.StickersTabDialogFragment;

/**
 * UpLiveActivity: the sticker dialog closed: the activity forgets it and the caller hears of it.
 */
public class StickerDialogListener implements StickersTabDialogFragment.DismissListener {
    private final UpLiveActivity activity;
    private final UpLiveActivity.UpLiveEffectDialogFragmentCallBack back;

    public StickerDialogListener(UpLiveActivity activity, UpLiveActivity.UpLiveEffectDialogFragmentCallBack back) {
        this.activity = activity;
        this.back = back;
    }

    @Override
    public void onDismiss() {
        UpLiveActivity.accessSetStickersFragment(activity, null);
        if (back != null) {
            back.onDialogDismiss();
        }
    }
}
