/*
 * Shows a centered modal dialog offering a free ticket, with the host avatar taken from the
 * VideoDataInfo, and requests that ticket through FentetraPresenter. show() builds the
 * MemoryDialog only when mDialog is still null and configEnable.is_all_diamond is true. It then
 * sizes the window, attaches the dismiss and cancel listeners, and wires the views in initView
 * before showing. The get button shows the loading overlay and sends the request with a
 * TicketRequestCallback bound to this object. The close button does nothing while that overlay is
 * visible.
 */
package com.app.game.turnplate.view;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.app.game.fentetra.FentetraPresenter;
import com.app.live.activity.VideoDataInfo;
import com.app.live.utils.DimenUtils;
import com.app.livesdk.R;
import com.app.user.view.RoundImageView;
import com.app.util.configManager.LVConfigManager;
import com.live.security.util.MemoryDialog;

import com.app.game.turnplate.listener.TicketRequestCallback;
import com.app.game.turnplate.listener.DialogDismissListener;
import com.app.game.turnplate.listener.DialogCancelListener;

public class FentetraFreeDialog {
    public View mCloseView;
    public Context mAct;
    /**
     * Null until show() builds it, so hide, isShow and showLoading each check it before use.
     */
    public MemoryDialog mDialog;
    /**
     * Loading overlay from the layout; its visibility is the only busy flag the close button
     * consults.
     */
    public View mProgressView;
    public VideoDataInfo info;
    public TextView getTicketButton;
    public RoundImageView hostAvatar;
    public Handler mBaseHandler;
    public IDialogCallBack callback;

    public FentetraFreeDialog(Context mAct, VideoDataInfo info, Handler mBaseHandler, IDialogCallBack callback) {
        this.mAct = mAct;
        this.info = info;
        this.mBaseHandler = mBaseHandler;
        this.callback = callback;
    }

    /**
     * Must run only after setContentView, as show() does, because every view here is looked up
     * inside the dialog's layout.
     */
    public final void initView() {
        mCloseView = mDialog.findViewById(R.id.img_close);
        getTicketButton = (TextView) mDialog.findViewById(R.id.txt_get);
        hostAvatar = (RoundImageView) mDialog.findViewById(R.id.img_host);
        mCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refuses to close while a ticket request is showing its overlay. mProgressView is
                // assigned further down, but clicks only arrive after initView has returned.
                if (mProgressView.getVisibility() == View.VISIBLE) {
                    return;
                }
                hide();
            }
        });

        getTicketButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getTicket();
            }
        });

        // Loads the host face URL from info, with default_icon shown until it arrives or if it
        // fails.
        hostAvatar.displayImage(info.getUface(), R.drawable.default_icon);

        mProgressView = mDialog.findViewById(R.id.layout_progress);

        // An empty click listener makes the overlay consume taps, so the buttons underneath cannot
        // be pressed while it is visible.
        mProgressView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    public final void getTicket() {
        showLoading(true);
        FentetraPresenter.getFreeTicket(new TicketRequestCallback(this));
    }

    public void hide() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    public boolean isShow() {
        return mDialog != null && mDialog.isShowing();
    }

    /**
     * Does nothing if a dialog already exists or the diamond config flag is off.
     */
    public void show() {
        if (mDialog != null) {
            return;
        }

        if (!LVConfigManager.configEnable.is_all_diamond) {
            return;
        }
        mDialog = new MemoryDialog(mAct, R.style.cashDialogStyle);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.dialog_free_fentetra);
        Window window = mDialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        // 288 dp is converted to pixels for a fixed width, and the height wraps the layout.
        wl.width = DimenUtils.dp2px(288.0F);
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wl);
        mDialog.setOnDismissListener(new DialogDismissListener(this));

        // Outside taps do not close it; a back-key cancel is routed to DialogCancelListener
        // instead.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setOnCancelListener(new DialogCancelListener(this));
        initView();
        mDialog.show();
    }

    /**
     * A no-op once the dialog is not showing, for example when a result arrives after dismissal.
     */
    public final void showLoading(boolean isVisible) {
        if (!isShow()) {
            return;
        }
        if (mProgressView != null) {
            mProgressView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    public interface IDialogCallBack {
        void onTicketReceived();
    }
}
