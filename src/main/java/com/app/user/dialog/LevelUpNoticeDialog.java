/*
 * A dialog that shows a user's avatar, level and a notice naming them. The fields mLevel, mAvatar
 * and mName must be set before onCreate runs, since onCreate inflates the layout, looks up the
 * views and fills them straight away.
 */
package com.app.user.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.app.common.runtime.ApplicationDelegate;
import com.app.livesdk.R;
import com.app.user.view.RoundImageView;
import com.live.security.util.MemoryDialog;

public class LevelUpNoticeDialog extends MemoryDialog {

    /**
     * Passes null to the MemoryDialog constructor.
     */
    protected LevelUpNoticeDialog() {
        super(null);
    }

    public RoundImageView avatarView;
    public TextView descView;
    public TextView valueView;
    public int mLevel;
    public String mAvatar;
    public String mName;

    /**
     * The level text is always set from the level_info format string; the avatar and the notice
     * text are set only when their strings are non-empty, so otherwise the layout's defaults stay.
     */
    public final void initData() {
        if (!TextUtils.isEmpty(mAvatar)) {
            avatarView.setImageURL(mAvatar, R.drawable.default_icon);
        }
       valueView.setText(ApplicationDelegate.getApplication().getString(R.string.level_info,
               String.valueOf(mLevel)));

        if (!TextUtils.isEmpty(mName)) {
            descView.setText(ApplicationDelegate.getApplication().getString(R.string.level_up_notice, mName));
        }
    }

    public final void initView() {
        avatarView = (RoundImageView) findViewById(R.id.levelup_head);
        descView = (TextView) findViewById(R.id.levelup_des);
        valueView = (TextView) findViewById(R.id.levelup_value);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_levelup_notice);
        // Views must be bound before initData, which writes to them.
        initView();
        initData();
    }
}
