/*
 * A centered level-up dialog shows a badge, a level text and an OK text, and only the OK text has
 * a click handler. onCreate sets the layout from getLayoutId, centers the window with the anchor
 * dialog animation, then looks up the views in initView.
 */
package com.cmcm.cmlive.activity.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.cmcm.livesdk.R;
import com.cmcm.view.LowMemImageView;
import com.live.security.util.MemoryDialog;

public class LiveEndLevelUpDialog extends MemoryDialog implements View.OnClickListener {

    public LowMemImageView badgeImage;
    public TextView levelText;
    public TextView levelUpOkText;

    protected LiveEndLevelUpDialog() {
        super(null);
    }

    public final int getLayoutId() {
        return R.layout.dialog_live_end_level_up;
    }

    public final void initView() {
        badgeImage = (LowMemImageView) findViewById(R.id.iv_badge);
        levelText = (TextView) findViewById(R.id.tv_level);
        levelUpOkText = (TextView) findViewById(R.id.tv_level_up_ok);
        levelUpOkText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // onOkClicked runs before dismiss, so it sees the dialog still showing.
        onOkClicked(v);
        dismiss();
    }

    public final void onOkClicked(View v) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Gravity is written to the attributes object and applied only when setAttributes runs
        // below.
        lp.gravity = Gravity.CENTER;
        window.setWindowAnimations(R.style.anchor_dialog_anim);
        window.setAttributes(lp);
        initView();
    }

}
