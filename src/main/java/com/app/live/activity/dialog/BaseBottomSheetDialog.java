/*
 * Shared base for bottom-sheet dialogs: it applies one style and builds the views in the
 * constructor.
 */
package com.app.live.activity.dialog;

import android.content.Context;

import androidx.annotation.NonNull;

import com.app.livesdk.R;
import com.live.security.util.MemoryDialog;

public abstract class BaseBottomSheetDialog extends MemoryDialog {

    public BaseBottomSheetDialog(@NonNull Context context) {
        super(context, R.style.dialog_game_choose);
        // This runs before the subclass constructor body, so subclass fields are not yet assigned
        // inside initView.
        initView();
    }

    public abstract void initView();

    public void onContextReady(Context context) {

    }

}
