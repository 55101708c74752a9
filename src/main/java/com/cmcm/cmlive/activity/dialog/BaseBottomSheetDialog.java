/*
 * Base for bottom-sheet dialogs that builds each subclass's views from its own constructor.
 * Subclass constructor bodies and field initializers therefore run only after initView.
 */
package com.cmcm.cmlive.activity.dialog;

import android.content.Context;

import androidx.annotation.NonNull;

import com.cmcm.livesdk.R;
import com.live.security.util.MemoryDialog;

public abstract class BaseBottomSheetDialog extends MemoryDialog {

    public BaseBottomSheetDialog(@NonNull Context context) {
        super(context, R.style.dialog_game_choose);
        initView();
    }

    public abstract void initView();

    /**
     * Empty hook that subclasses may override and call once their content view is set.
     */
    public void onContextReady(Context ctx) {
    }
}
