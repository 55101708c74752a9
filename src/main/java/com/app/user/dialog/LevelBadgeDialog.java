/*
 * Shows a full-screen-width level-up dialog whose text names the reached level and whose single
 * button closes it. The level must be given through setLevel before the dialog is first shown,
 * because onCreate builds the views and formats the level only once, in initView.
 */
package com.app.user.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.app.common.runtime.ApplicationDelegate;
import com.app.chatcommon.R;
import com.app.live.utils.DimenUtils;
import com.live.security.util.MemoryDialog;

public class LevelBadgeDialog extends MemoryDialog {

    public TextView gotoButton;

    public TextView levelUpDesText;

    /**
     * Defaults to 0 until setLevel is called.
     */
    public int level;

    public LevelBadgeDialog(@NonNull Context context) {
        super(context, R.style.christmasRewardDialog);
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public final void initView() {
        gotoButton = (TextView) findViewById(R.id.goto_button);
        gotoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        levelUpDesText = (TextView) findViewById(R.id.level_up_to_des);
        // Passes the level as a string argument of the resource text, e.g. level 7 becomes "7"; a
        // later setLevel call does not update text already set.
        levelUpDesText.setText(ApplicationDelegate.getApplication().getString(R.string.levelup_dia0_up_des, "" + level));

        TextView titleTv = (TextView) findViewById(R.id.level_up_title_tv);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setCanceledOnTouchOutside(true);
        // The layout must be set before initView, whose findViewById lookups depend on it.
        setContentView(R.layout.dialog_levelup_0);
        initView();

        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = DimenUtils.getScreenWidth();
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
    }

}
