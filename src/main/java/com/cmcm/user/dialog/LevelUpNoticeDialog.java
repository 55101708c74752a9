/*
 * Shows a small notice with an avatar loaded from headUrl, the level from mLevel and a sentence
 * naming mName. All three fields must be set before show, because onCreate inflates the layout and
 * binds them in a single pass.
 */
package com.cmcm.user.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.cm.common.runtime.ApplicationDelegate;
import com.cmcm.livesdk.R;
import com.cmcm.user.view.RoundImageView;
import com.live.security.util.MemoryDialog;

public class LevelUpNoticeDialog extends MemoryDialog {

    public RoundImageView headImage;
    public TextView descText;
    public TextView valueText;
    public String headUrl;
    public int mLevel;
    public String mName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_levelup_notice);
        initView();
        bindData();
    }

    public final void bindData() {
        // An empty URL skips loading and leaves the layout's image in place; an empty name
        // likewise leaves descText as it was inflated.
        if (!TextUtils.isEmpty(headUrl)) {
            headImage.loadImage(headUrl, R.drawable.default_icon);
        }

        // mLevel has no unset marker, so a level that was never assigned shows as 0.
        valueText.setText(ApplicationDelegate.getApplication()
                .getString(R.string.level_info, String.valueOf(mLevel)));
        if (!TextUtils.isEmpty(mName)) {
            descText.setText(
                    ApplicationDelegate.getApplication().getString(R.string.level_up_notice, mName));
        }
    }

    public final void initView() {

        headImage = (RoundImageView) findViewById(R.id.levelup_head);
        descText = (TextView) findViewById(R.id.levelup_des);
        valueText = (TextView) findViewById(R.id.levelup_value);
    }

    protected LevelUpNoticeDialog() {
        super(null);
    }

}
