package com.app.user.dialog;

import androidx.fragment.app.DialogFragment;

/**
 * The live room's audience panels (the viewer list, the exclusive fans list): a dialog fragment
 * that says whether it shows, and tells its listener which viewer was tapped.
 */
public abstract class AudienceBaseDialog extends DialogFragment {

    public interface AudienceClickListener {
        void onAudienceClick(String uid, String uname, String url);
    }

    public boolean isShow() {
        return getDialog() != null && getDialog().isShowing();
    }
}
