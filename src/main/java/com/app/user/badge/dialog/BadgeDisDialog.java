/*
 * Shows a full-screen dialog describing one badge and lets the user wear it when it is owned and
 * not already worn. Callers must call setBadge, and optionally setListener, before show(), because
 * buildDialog reads badgeInfo directly. The dress button sends a chooseBadge request, and its
 * result is posted through the handler. On success the listener is told and the dialog is
 * dismissed; otherwise a network-error toast appears. Dismissal runs release(), which drops
 * pending posts and clears the dialog reference so late results are ignored.
 */
package com.app.user.badge.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.live.uicommon.R;
import com.app.user.badge.activity.BadgeWallActivity;
import com.app.view.LowMemImageView;

import app.dialog.ManagedDialog;
import app.live.config.ToastUtils;
import app.context.AppState;
import app.net.callback.ResultCallback;
import app.user.session.UserSession;
import app.badge.model.BadgeInfo;
import app.badge.request.BadgeManager;

public class BadgeDisDialog {

    public Context context;
    public Dialog dialog;
    /**
     * Bound to the looper of the thread that constructs this object, so request results posted
     * through it run on that thread.
     */
    public Handler handler = new Handler();
    public BadgeInfo badgeInfo;
    public FrameLayout closeView;
    public LowMemImageView badgeImage;
    public TextView badgeNameText;
    public TextView badgeDisText;
    public TextView dressButton;
    public TextView leftTimeText;
    public TextView getWaysText;
    public OnBadgeDressedListener dressListener;

    /**
     * Shared by the close view and the dress button, but the dress button only gets it when
     * dressing is allowed.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.close_img) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            } else if (id == R.id.badge_dres_button) {
                requestDress();
            }
        }
    };

    public BadgeDisDialog(Context context) {
        this.context = context;
    }

    public void setListener(OnBadgeDressedListener listener) {
        this.dressListener = listener;
    }

    public void setBadge(BadgeInfo badgeInfo) {
        this.badgeInfo = badgeInfo;
    }

    /**
     * Each call builds a fresh dialog and replaces the field. The window is sized to MATCH_PARENT
     * after show().
     */
    public void show() {
        buildDialog();
        dialog.show();
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        // A BitmapDrawable with no bitmap draws nothing, so the dialog has no visible window
        // background behind the inflated layout.
        window.setBackgroundDrawable(new BitmapDrawable());
        WindowManager.LayoutParams p = window.getAttributes();
        p.height = WindowManager.LayoutParams.MATCH_PARENT;
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setGravity(Gravity.CENTER);
        window.setAttributes(p);
    }

    public final void buildDialog() {
        dialog = new ManagedDialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_badge_dis, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                release();
            }
        });
        closeView = (FrameLayout) view.findViewById(R.id.close_img);
        badgeImage = (LowMemImageView) view.findViewById(R.id.badge_img);
        badgeNameText = (TextView) view.findViewById(R.id.badge_name_tv);
        badgeDisText = (TextView) view.findViewById(R.id.badge_dis_tv);
        dressButton = (TextView) view.findViewById(R.id.badge_dres_button);
        leftTimeText = (TextView) view.findViewById(R.id.badge_left_time);
        getWaysText = (TextView) view.findViewById(R.id.badge_get_ways);

        // A getHasGet of 0 shows getBadgeUrl with the name in 40%-alpha white (0x66 of 0xFF); any
        // other value shows getGetBadgeUrl in opaque white.
        if (badgeInfo.getHasGet() == 0) {
            badgeImage.displayImage(badgeInfo.getBadgeUrl(), R.drawable.badge_default);
            badgeNameText.setTextColor(Color.parseColor("#66FFFFFF"));
        } else {
            badgeImage.displayImage(badgeInfo.getGetBadgeUrl(), R.drawable.badge_default);
            badgeNameText.setTextColor(Color.parseColor("#FFFFFFFF"));
        }
        badgeNameText.setText(badgeInfo.getBadgeName());
        badgeDisText.setText(badgeInfo.getBadgeDis());
        getWaysText.setText(badgeInfo.getBadgeGetWays());
        // The left time is a numeric string parsed to int, so "3600" reaches formatRemainTime as
        // 3600; a non-numeric value throws NumberFormatException from buildDialog.
        if (!TextUtils.isEmpty(badgeInfo.getBadgeLeftTime())) {
            leftTimeText.setVisibility(View.VISIBLE);
            String text = BadgeWallActivity.formatRemainTime(Integer.parseInt(badgeInfo.getBadgeLeftTime()));
            leftTimeText.setText(text);
        } else {
            leftTimeText.setVisibility(View.GONE);
        }

        // Only an owned badge that is not already worn can be dressed
        if (badgeInfo.getHasGet() == 0 || badgeInfo.getIsDress() == 1) {
            dressButton.setBackground(AppState.getApplication().getResources().getDrawable(R.drawable.bg_badge_dress_gray));
            dressButton.setTextColor(Color.parseColor("#66FFFFFF"));
            // No click listener is attached in this branch either, so the grey button never
            // triggers a request. It reads badge_not_get when the badge is not owned, and
            // badge_wear when it is already worn.
            dressButton.setClickable(false);
            if (badgeInfo.getHasGet() == 0) {
                dressButton.setText(R.string.badge_not_get);
            } else {
                dressButton.setText(R.string.badge_wear);
            }
        } else {
            dressButton.setBackground(AppState.getApplication().getResources().getDrawable(R.drawable.bg_badge_dress_red));
            dressButton.setTextColor(Color.parseColor("#FFFFFFFF"));
            dressButton.setText(R.string.badge_wear);
            dressButton.setClickable(true);
            dressButton.setOnClickListener(clickListener);
        }
        closeView.setOnClickListener(clickListener);
    }

    /**
     * Captures the current dialog. A result that arrives after dismissal, or after show() has
     * built a newer dialog, is then discarded instead of acting on the wrong dialog.
     */
    public final void requestDress() {
        BadgeManager manager = new BadgeManager();
        String userId = UserSession.getInstance().getUserId();
        final Dialog requestDialog = dialog;
        manager.chooseBadge(userId, badgeInfo.getBadgeId(), new ResultCallback() {
            @Override
            public void onResult(final int result, Object obj) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // release() sets dialog to null on dismiss, so after a dismissal this
                        // identity check fails.
                        if (requestDialog == null || dialog != requestDialog) {
                            return;
                        }
                        // Only a result of 1 counts as success; any other code shows the net_err
                        // toast and leaves the dialog open for another try.
                        if (result == 1) {
                            if (dressListener != null) {
                                dressListener.onBadgeDressed(badgeInfo);
                            }
                            if (dialog != null) {
                                // Dismissing fires the OnDismissListener, which calls release()
                                // and nulls the field.
                                dialog.dismiss();
                            }
                        } else {
                            ToastUtils.showToastFromRes(AppState.getApplication().getApplicationContext(), R.string.net_err, Toast.LENGTH_SHORT);
                        }
                    }
                });
            }
        });
    }

    /**
     * Receives the badge after the server accepts it as worn, before the dialog closes.
     */
    public interface OnBadgeDressedListener {
        void onBadgeDressed(BadgeInfo info);
    }

    /**
     * Runs from onDismiss, where isShowing is already false, so no second dismiss happens. Passing
     * a null token removes every pending callback and message on this handler.
     */
    public void release() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
