/*
 * Centered dialog with a badge image, a level label and an OK button that closes it.
 */
package com.app.live.activity.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.app.livesdk.R;
import com.app.view.LowMemImageView;
import com.live.security.util.MemoryDialog;

public class LiveEndLevelUpDialog extends MemoryDialog implements View.OnClickListener{
    public LowMemImageView badgeView;
    public TextView mLevelView;
    public TextView okButton;

    protected LiveEndLevelUpDialog() {
        super(null);
    }

    public final int getLayoutId() {
        return R.layout.dialog_live_end_level_up;
    }

    public final void initView() {
        badgeView = (LowMemImageView) findViewById(R.id.iv_badge);
        mLevelView = (TextView) findViewById(R.id.tv_level);
        okButton = (TextView) findViewById(R.id.tv_level_up_ok);
        okButton.setOnClickListener(this);
    }

    public final void onOkClicked(View v) {

    }

    @Override
    public void onClick(View v) {
        // onOkClicked has an empty body, so the click's only effect is dismissing; only the OK
        // button is registered with this listener.
        onOkClicked(v);
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, which looks up views in it; the window gravity
        // and animation style are applied in between.
        setContentView(getLayoutId());
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        window.setWindowAnimations(R.style.anchor_dialog_anim);
        window.setAttributes(lp);
        initView();
    }
}
