/*
 * Shows a modal dialog for a paid live broadcast, with its title, description, gold price, viewer
 * count, duration and host avatars, and reports pay and close actions to one registered
 * ClickListener. The constructor inflates the layout, looks up the views, then wires the
 * listeners, so every view field is set before any click can arrive. setLiveInfo fills the whole
 * dialog and starts the avatar loads, while updateDurationAndViews refreshes only the two
 * counters. Pay taps are debounced through lastClickTime, and the close button and the back key
 * both dismiss the dialog before telling the listener which of the two was used.
 */
package com.cmcm.user.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.ui.user.dialog.AvatarBgImageCallback;
import app.ui.user.dialog.LocalAvatarBgImageCallback;

import com.cmcm.live.utils.CommonsSDK;
import com.cmcm.livesdk.R;
import com.cmcm.util.UserUtils;
import com.cmcm.view.FrescoImageWarpper;
import com.cmcm.view.PressAlphaImageView;
import com.live.security.util.MemoryDialog;

public class PaidLiveBroadcastDialog extends MemoryDialog implements View.OnClickListener, DialogInterface.OnKeyListener {

    public static final String TAG = "PaidLiveBroadcastDialog";
    public TextView payButton;
    public ClickListener mClickListener;
    /**
     * Uptime in milliseconds of the last accepted pay tap; it starts at 0, so the first tap passes
     * once the device has been up for at least 500 ms.
     */
    public long lastClickTime = 0;
    public PressAlphaImageView closeButton;
    public TextView viewedNumberText;
    public TextView durationText;
    public TextView titleText;
    public TextView descriptionText;
    public FrescoImageWarpper avatarBgImage;
    public FrescoImageWarpper avatarImage;
    public TextView goldenCountText;

    public TextView durationDescription1Text;
    public TextView durationDescription2Text;
    public TextView fixText;
    public Context mContext;

    public PaidLiveBroadcastDialog(@NonNull Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.paid_live_broadcast_dialog);
        setCanceledOnTouchOutside(false);
        getWindow().setBackgroundDrawableResource(R.drawable.transparent_drawable);
        mContext = context;
        // initView must follow setContentView because findViewById only searches the inflated
        // layout, and bindListeners must follow initView or it would call setOnClickListener on
        // null fields.
        initView();
        bindListeners();
    }

    public final void initView() {
        payButton = findViewById(R.id.tv_paid_live_pay);
        viewedNumberText = findViewById(R.id.tv_paid_live_viewed_number);
        durationText = findViewById(R.id.tv_paid_live_duration);
        titleText = findViewById(R.id.tv_paid_live_title);
        descriptionText = findViewById(R.id.tv_paid_live_description);
        goldenCountText = findViewById(R.id.tv_paid_live_golden_count);
        avatarBgImage = findViewById(R.id.iv_paid_live_avatar_bg);
        avatarImage = findViewById(R.id.iv_paid_live_avatar);
        closeButton = findViewById(R.id.iv_paid_live_close);
        durationDescription1Text = findViewById(R.id.tv_paid_live_duration_description1);
        durationDescription2Text = findViewById(R.id.tv_paid_live_duration_description2);
        fixText = findViewById(R.id.tv_paid_live_fix_text);
    }

    @Override
    public void onClick(View view) {
        if (view == payButton) {
            // Debounce: with an accepted tap at 10000 ms, a tap at 10300 gives a diff of 300 and
            // is dropped, and a tap at 10600 gives 600 and goes through; dropped taps do not move
            // lastClickTime, so they do not extend the window.
            long diff = SystemClock.uptimeMillis() - lastClickTime;
            if (Math.abs(diff) < 500) {
                Log.d(TAG, "time diff less than 500ms, return");
                return;
            }
            lastClickTime = SystemClock.uptimeMillis();
            if (mClickListener != null) {
                mClickListener.onPayClick();
            }
        } else if (view == closeButton) {
            // The dialog is dismissed before the listener runs, and false tells the listener that
            // the close button was used rather than the back key.
            dismiss();
            if (mClickListener != null) {
                mClickListener.onCloseClick(false);
            }
        }
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Reached through setOnKeyListener in bindListeners; returning true consumes the back key
        // so the dialog's default cancel handling does not also run, while every other key returns
        // false and keeps its normal behaviour.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
            if (mClickListener != null) {
                mClickListener.onCloseClick(true);
            }
            return true;
        }
        return false;
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Callbacks for the two user actions; byBackKey is true for the back key and false for the
     * close button.
     */
    public interface ClickListener {
        void onPayClick();

        void onCloseClick(boolean byBackKey);
    }

    public void setClickListener(ClickListener clickListener) {
        mClickListener = clickListener;
    }

    public final void bindListeners() {
        closeButton.setOnClickListener(this);
        payButton.setOnClickListener(this);
        setOnKeyListener(this);
    }

    /**
     * Refreshes only the live counters; viewed is formatted through UserUtils.formatNumber, the
     * same way setLiveInfo formats number.
     */
    public void updateDurationAndViews(String duration, int viewed) {
        durationText.setText(duration);
        viewedNumberText.setText(UserUtils.formatNumber(viewed));
    }

    public void setLiveInfo(String title, String description
            , int golden, int number, String duration, String avatarUrl, String avatarBgUrl, boolean is_fix) {
        titleText.setText(title);
        descriptionText.setText(description);
        // Concatenating with "" turns the int into a String, because TextView.setText(int) would
        // treat the number as a string resource id.
        goldenCountText.setText("" + golden);
        viewedNumberText.setText(UserUtils.formatNumber(number));
        durationText.setText(duration);

        // With is_fix, the second duration description and the fix text are shown and the
        // live-duration label is used; otherwise the description is GONE (its space collapses),
        // the fix text is INVISIBLE (its space is kept), and the replay-duration label is used.
        if (is_fix) {
            durationDescription2Text.setVisibility(View.VISIBLE);
            fixText.setVisibility(View.VISIBLE);
            durationDescription1Text.setText(mContext.getResources().getString(R.string.paid_live_duration));
        }else {
            durationDescription2Text.setVisibility(View.GONE);
            fixText.setVisibility(View.INVISIBLE);
            durationDescription1Text.setText(mContext.getResources().getString(R.string.paid_replay_duration));
        }

        loadAvatar(avatarUrl, avatarBgUrl);
    }

    public final void loadAvatar(String avatarUrl, String avatarBgUrl) {
        String bgUrl;
        if (TextUtils.isEmpty(avatarBgUrl)) {
            bgUrl = "res://" + mContext.getPackageName() + "/" + R.drawable.recommend_card_default_avatar;
        } else {
            bgUrl = avatarBgUrl;
        }
        String avatar;
        if (TextUtils.isEmpty(avatarUrl)) {
            avatar = "res://" + mContext.getPackageName() + "/" + R.drawable.recommend_card_default_avatar;
        } else {
            avatar = avatarUrl;
        }

        avatarImage.setImageURI(avatar);
        CommonsSDK.loadImage(bgUrl
                , true
                , true
                , new AvatarBgImageCallback(this));
    }

    public final void loadLocalImage() {
        Log.d(TAG, "loadLocalImage");
        CommonsSDK.loadImage("res://" + mContext.getPackageName() + "/" + R.drawable.recommend_card_default_avatar
                , true
                , true
                , new LocalAvatarBgImageCallback(this));
    }
}
