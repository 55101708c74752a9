/*
 * Shows a dialog with a user avatar and follow, exit and close buttons. Each press is reported to
 * an optional ExitFollowClickListener, and then the dialog dismisses itself. The avatar URL has to
 * be set, through newInstance or setHeadUrl, before the dialog is created, because initView reads
 * headUrl only once, from onCreate. The listener is read when a button is pressed, so it can be
 * set at any time before a click.
 */
package com.app.user.guide;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.app.authorize.AuthorizeManager;
import com.app.livesdk.R;
import com.app.user.view.RoundImageView;
import com.live.security.util.MemoryDialog;

/**
 * 离开关注弹框
 */
public class ExitFollowDialog extends MemoryDialog implements View.OnClickListener {
    public String headUrl;

    public RoundImageView avatarView;
    public TextView followButton;
    public TextView exitButton;
    public ImageView mCloseIv;

    public ExitFollowClickListener clickListener;

    public ExitFollowDialog(@NonNull Context context) {
        this(context, R.style.exit_follow_dialog);
    }

    public ExitFollowDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Stores the URL but loads nothing yet; the image is requested when onCreate calls initView.
     */
    public static ExitFollowDialog newInstance(Context context, String headUrl) {
        ExitFollowDialog dialog = new ExitFollowDialog(context);
        dialog.setHeadUrl(headUrl);

        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_exit_follow);
        initView();
    }

    public final void initView() {
        avatarView = findViewById(R.id.guide_user_img);
        // A null or empty URL skips setImageURL, so the view keeps whatever image the layout gives
        // it.
        if (!TextUtils.isEmpty(headUrl)) {
            avatarView.setImageURL(headUrl, R.drawable.defaultpic);
        }

        followButton = findViewById(R.id.follow_tv);
        followButton.setOnClickListener(this);

        exitButton = findViewById(R.id.exit_tv);
        exitButton.setOnClickListener(this);

        mCloseIv = (ImageView) findViewById(R.id.close_iv);
        mCloseIv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == R.id.follow_tv) {
            // When this returns true the press ends here: onFollowClick is not called and the
            // dialog stays open.
            if (AuthorizeManager.checkLoginRequired(getContext())) {
                return;
            }
            if (clickListener != null) {
                clickListener.onFollowClick();
            }
            // Dismissal comes after the callback, so the listener runs while the dialog is still
            // showing.
            dismiss();
        } else if (vid == R.id.exit_tv) {
            if (clickListener != null) {
                clickListener.onExitClick();
            }
            dismiss();
        } else if (vid == R.id.close_iv) {
            if (clickListener != null) {
                clickListener.onCloseClick();
            }
            dismiss();
        }
    }

    public final void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public void setClickListener(ExitFollowClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
