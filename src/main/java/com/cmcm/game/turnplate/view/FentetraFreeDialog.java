/*
 * Shows a centered, fixed-width dialog with the host's avatar and a button that requests a free
 * fentetra ticket through FentetraPresenter. getTicket raises a progress layer and passes the
 * request a TurnplateFreeTicketCallback bound to this instance. While that layer is visible the
 * close button does nothing, and taps on the layer are swallowed. show creates the dialog only
 * while mDialog is null, binds the views in initView and then displays it. The static accessors
 * expose the progress layer, callback and handler, toggle the layer, start a request and replace
 * mDialog from outside the class.
 */
package com.cmcm.game.turnplate.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.cmcm.game.turnplate.listener.TurnplateFreeCancelListener;
import com.cmcm.game.turnplate.listener.TurnplateFreeDismissListener;
import com.cmcm.game.turnplate.listener.TurnplateFreeTicketCallback;

import com.cmcm.cmlive.activity.VideoDataInfo;
import com.cmcm.game.turnplate.FentetraPresenter;
import com.cmcm.live.utils.DimenUtils;
import com.cmcm.livesdk.R;
import com.cmcm.user.view.RoundImageView;
import com.live.security.util.MemoryDialog;

/**
 * Dialog for requesting a free fentetra ticket. While the request runs, a progress layer blocks
 * closing.
 */
public class FentetraFreeDialog{
    public Context mAct;
    public MemoryDialog mDialog;
    public VideoDataInfo info;
    public View closeButton;
    public TextView getButton;
    public RoundImageView hostImage;
    public View progressLayout;
    public Handler mBaseHandler;
    /**
     * This is notified through onTicketGranted, which is not invoked directly anywhere in this
     * class.
     */
    public IDialogCallBack callBack;

    public interface IDialogCallBack{
        void onTicketGranted();
    }

    public FentetraFreeDialog(Context mAct, VideoDataInfo info, Handler baseHandler, IDialogCallBack callBack) {
        this.mAct = mAct;
        this.info = info;
        this.mBaseHandler = baseHandler;
        this.callBack = callBack;
    }

    public static View getProgressLayout(FentetraFreeDialog dialog) {
        return dialog.progressLayout;
    }

    public static void getTicket(FentetraFreeDialog dialog) {
        dialog.getTicket();
    }

    public static IDialogCallBack getCallBack(FentetraFreeDialog dialog) {
        return dialog.callBack;
    }

    public static Handler getBaseHandler(FentetraFreeDialog dialog) {
        return dialog.mBaseHandler;
    }

    public static void setProgressShown(FentetraFreeDialog dialog, boolean shown) {
        dialog.setProgressShown(shown);
    }

    public static MemoryDialog setDialog(FentetraFreeDialog dialog, MemoryDialog mDialog) {
        dialog.mDialog = mDialog;
        return mDialog;
    }

    /**
     * This is false both before show has created the dialog and once the dialog is no longer
     * showing; setProgressShown relies on that check.
     */
    public boolean isDialogShowing() {
        Dialog dialog = mDialog;
        return dialog != null && dialog.isShowing();
    }

    /**
     * The call is ignored unless the dialog is showing and initView has found the layer, so a call
     * arriving before show or after dismissal changes nothing.
     */
    public final void setProgressShown(boolean shown) {
        if (!isDialogShowing()) {
            return;
        }
        if (progressLayout == null) {
            return;
        }
        progressLayout.setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    public final void getTicket() {
        // The layer goes up before the request starts, so the close button is already locked while
        // the request runs.
        setProgressShown(true);
        FentetraPresenter.requestFreePlate(new TurnplateFreeTicketCallback(this));
    }

    public void show() {
        if (mDialog != null) {
            return;
        }
        mDialog = new MemoryDialog(mAct, R.style.cashDialogStyle);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.dialog_free_fentetra);
        Window dialogWindow = mDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        lp.width = DimenUtils.dp2px(288f);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        mDialog.setOnDismissListener(new TurnplateFreeDismissListener(this));
        // Outside touches never close this dialog. A cancel by other means still reaches
        // TurnplateFreeCancelListener.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setOnCancelListener(new TurnplateFreeCancelListener(this));
        initView();
        mDialog.show();
    }

    public void hide() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    public final void initView() {
        closeButton = mDialog.findViewById(R.id.img_close);
        getButton = (TextView)mDialog.findViewById(R.id.txt_get);
        hostImage = (RoundImageView)mDialog.findViewById(R.id.img_host);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // progressLayout is read at click time, after initView has assigned it further
                // down, so the order of the lookups in initView does not matter to this check.
                if(progressLayout.getVisibility() == View.VISIBLE) {
                    return;
                }
                hide();
            }
        });
        getButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getTicket();
            }
        });
        // Loads the host's face URL from info, with default_icon as the default image resource.
        hostImage.displayImage(info.getUserFace(), R.drawable.default_icon);
        progressLayout = mDialog.findViewById(R.id.layout_progress);
        // 拦截进度层的点击
        progressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

}
