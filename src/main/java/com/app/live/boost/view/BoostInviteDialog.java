/*
 * Builds and runs a centered invite dialog for one BoostUserInfo. onCreate inflates the layout,
 * initView wires the views, window size and dialog listeners, and initData then fills the avatar
 * and text by type. The toggle's selected state is written to AppPreferences for the current user
 * at setup, on each toggle tap and again on dismiss. show schedules an auto-dismiss for types 1
 * and 2, which dismiss cancels. Close, accept, cancel, show and dismiss events go to the optional
 * InviteListener.
 */
package com.app.live.boost.view;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.app.livesdk.R;
import com.app.user.view.RoundImageView;

import app.audio.game.boost.BoostUserInfo;
import live.boost.BoostHelper;
import app.context.AppState;
import app.net.callback.DensityUtil;
import app.dialog.ManagedDialog;
import app.prefs.AppPreferences;
import app.user.session.UserSession;

/**
 * Invite dialog. Type 1 hides the toggle and shows a fixed tip with the default icon; other types
 * show the inviter's face and getDesc() text. Type 2 also opens the live player on accept. Types 1
 * and 2 dismiss themselves after a configured delay.
 */
public class BoostInviteDialog extends ManagedDialog implements View.OnClickListener {

    private RoundImageView headView;
    private TextView descView;
    private TextView acceptView;
    private TextView toggleView;
    private ImageView closeView;

    private BoostUserInfo invite;
    /**
     * Holds only the auto-dismiss runnable, so dismiss can clear all of its messages at once.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private int type;

    public interface InviteListener {
        public void onAccept(Context context, String roomId);

        public void onClose();

        public void onCanceled();

        public void onShow();

        public void onDismiss();
    }

    /**
     * Optional: each callback is guarded by a null check.
     */
    private InviteListener listener;

    public BoostInviteDialog(@NonNull Context context, BoostUserInfo invite, int type, InviteListener listener) {
        super(context, R.style.christmasResultDialog);
        this.invite = invite;
        this.type = type;
        this.listener = listener;
    }

    public BoostInviteDialog(@NonNull Context context, BoostUserInfo invite, int type) {
        this(context, invite, type, null);
    }

    private void initView() {
        headView = (RoundImageView) findViewById(R.id.iv_user_head);
        toggleView = (TextView) findViewById(R.id.tv_boost_invite);
        // The toggle always starts selected, and the preference is written true to match, whatever
        // was stored before.
        toggleView.setSelected(true);
        AppPreferences.initInstance(AppState.getAppContext()).setLetterBoostInviteDialogOpen(UserSession.getInstance().getUserId(), true);

        closeView = (ImageView) findViewById(R.id.close_iv);
        descView = (TextView) findViewById(R.id.desc_tv);
        acceptView = (TextView) findViewById(R.id.accept_tv);
        closeView.setOnClickListener(this);
        acceptView.setOnClickListener(this);
        toggleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes the inverse of the current state and then flips the view, so the
                // preference and the selection end up equal.
                AppPreferences.initInstance(AppState.getAppContext()).setLetterBoostInviteDialogOpen(UserSession.getInstance().getUserId(), !toggleView.isSelected());
                toggleView.setSelected(!toggleView.isSelected());
            }
        });

        // Back press can cancel the dialog but an outside touch can't; cancelling also dismisses,
        // so onCanceled is followed by onDismiss.
        this.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null) {
                    listener.onCanceled();
                }
            }
        });
        this.setOnDismissListener(this::dispatchDismiss);
        this.setOnShowListener(this::dispatchShow);

        this.setCanceledOnTouchOutside(false);
        this.setCancelable(true);
        Window dialogWindow = this.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            dialogWindow.setGravity(Gravity.CENTER);
            // Zero offsets with CENTER gravity keep the window centered; the width is 303 dp
            // converted to pixels and the height wraps the content.
            lp.x = 0;
            lp.y = 0;
            lp.width = DensityUtil.dpToPx(303.f);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(lp);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == closeView) {
            // dismiss fires onDismiss through the dismiss listener before onClose is called.
            dismiss();
            if (listener != null) {
                listener.onClose();
            }
        } else if (v == acceptView) {
            // Accept never dismisses the dialog here; with a null invite it does nothing at all.
            if (invite == null) {
                return;
            }
            // Only type 2 starts the player itself; getVid() is passed on as the room id.
            if (type == 2) {
                BoostHelper.startLiveVideoPlayer(v.getContext(), invite.getVid());
                BoostHelper.reportBoostStat(invite.getUid(), invite.getVid(), 11, 1);
            }
            if (listener != null) {
                listener.onAccept(v.getContext(), invite.getVid());
            }
        }
    }

    /**
     * 根据BoostUserInfo  获得数据
     */
    private void initData() {
        if (invite == null) {
            return;
        }
        String desc = "";
        if (type == 1) {
            toggleView.setVisibility(View.GONE);
            desc = AppState.getApplication().getString(R.string.beam_boost_uplive_accept_invitation_tip);
            headView.setImageResource(R.drawable.default_round_icon_boost);
        } else {
            toggleView.setVisibility(View.VISIBLE);
            headView.displayImage(invite.getFace(), R.drawable.default_round_icon_boost);
            desc = invite.getDesc();
        }
        descView.setText(desc);

    }

    @Override
    public void show() {
        super.show();
        // Other types leave t at 0, so no auto-dismiss is scheduled; a configured duration of 0 or
        // less turns it off as well.
        long t = 0;
        if (type == 1) {
            t = BoostHelper.getLiveBoostDialogShowDurationMs();
        } else if (type == 2) {
            t = BoostHelper.getImBoostDialogShowDurationMs();
            // Type 2 also records the current time as the last time this dialog was shown.
            AppPreferences.initInstance(AppState.getAppContext()).setLastLetterBoostInviteDialogShowTime(System.currentTimeMillis());
        }
        if (t > 0) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The dialog may already be closed when the delay ends; the check avoids a
                    // second dismiss.
                    if (isShowing()) {
                        dismiss();
                    }
                }
            }, t);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Saves the toggle's final state; clearing the handler cancels a pending auto-dismiss so
        // it can't close a later showing early.
        AppPreferences.initInstance(AppState.getAppContext()).setLetterBoostInviteDialogOpen(UserSession.getInstance().getUserId(), toggleView.isSelected());
        handler.removeCallbacksAndMessages(null);
    }

    private void dispatchDismiss(DialogInterface dialog) {
        if (listener != null) {
            listener.onDismiss();
        }
    }

    private void dispatchShow(DialogInterface dialog) {
        if (listener != null) {
            listener.onShow();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView; initView runs before initData
        // because initData uses the views it finds.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_boost_invite);
        initView();
        initData();

    }
}
