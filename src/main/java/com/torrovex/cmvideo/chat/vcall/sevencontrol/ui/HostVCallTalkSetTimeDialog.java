/*
 * Shows the host a bottom sheet with a five-step RangeSeekBar for choosing a time of 60, 120, 180,
 * 240 or 300. createDialog inflates the layout, wires the back and OK buttons and places the
 * cursor with getIndex from the time passed to showDialog. Pressing OK turns the current cursor
 * index back into a time with getTime and passes it to DialogCallback.onTimeSet. The back button's
 * id goes to onBackClicked.
 */
package com.torrovex.cmvideo.chat.vcall.sevencontrol.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrovex.cmvideo.chat.vcall.sevencontrol.listener.SetTimeKeyListener;
import com.torrovex.cmvideo.chat.vcall.sevencontrol.listener.SetTimeSeekListener;
import com.torrovex.cmvideo.chat.vcall.sevencontrol.listener.SetTimeShowListener;

import com.cm.common.runtime.ApplicationDelegate;
import com.cmcm.chatcommon.R;
import com.cmcm.widget.RangeSeekBar;
import com.live.security.util.MemoryDialog;
import com.live.security.util.MyAlertDialog;

/**直播端顺麦设置弹窗*/
public class HostVCallTalkSetTimeDialog implements View.OnClickListener {
    public Context mContext;
    public ViewGroup mRootView;

    public DialogCallback callback;
    public MyAlertDialog mDialog;
    public TextView tvTitle;
    public ImageView bt_back;
    public RangeSeekBar seek_bar;
    public TextView bt_set_time_ok;

    public HostVCallTalkSetTimeDialog(Context context, DialogCallback callback) {
        mContext = context;
        this.callback = callback;
    }

    public static DialogCallback getCallback(HostVCallTalkSetTimeDialog dialog) {
        return dialog.callback;
    }

    public boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    /**
     * When already showing it returns without moving the cursor, so a new previous time is ignored
     * until the dialog is rebuilt.
     */
    public void showDialog(boolean show, final long previousOrderTalkTime) {
        if (show) {
            if (mDialog != null && mDialog.isShowing()) {
                return;
            }
            createDialog(mContext, previousOrderTalkTime);
            mDialog.show();
            Window dialogWindow = mDialog.getWindow();
            WindowManager.LayoutParams attributes = dialogWindow.getAttributes();
            attributes.width = ApplicationDelegate.getApplication().getResources().getDisplayMetrics().widthPixels;
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.setAttributes(attributes);
            dialogWindow.setWindowAnimations(R.style.bonus_dialog_anim);
        } else {
            if (mDialog != null) {
                mDialog.dismiss();
            }
        }
    }

    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    public final void initViews(long previousOrderTalkTime) {
        tvTitle = (TextView) mRootView.findViewById(R.id.tv_title);
        tvTitle.setText(R.string.beam_talk_time_setting);
        bt_back = (ImageView) mRootView.findViewById(R.id.bt_back);
        bt_back.setVisibility(View.VISIBLE);
        bt_back.setOnClickListener(this);
        bt_set_time_ok = (TextView) mRootView.findViewById(R.id.bt_set_time_ok);
        bt_set_time_ok.setOnClickListener(this);
        seek_bar = (RangeSeekBar) mRootView.findViewById(R.id.seek_bar);
        seek_bar.setListener(new SetTimeSeekListener(this));
        // Restores the earlier choice, for example 240 puts the cursor on index 3.
        seek_bar.setCursorIndex(getIndex(previousOrderTalkTime));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_back) {
            if (callback != null) {
                callback.onBackClicked(v.getId());
            }
        } else if (v.getId() == R.id.bt_set_time_ok) {
            if (callback != null) {
                // The cursor is read at click time, so the reported time matches what is on
                // screen.
                long time = getTime(seek_bar.getCursorIndex());
                callback.onTimeSet(time);
            }
        }
    }

    public final void createDialog(Context context, final long previousOrderTalkTime) {
        final MyAlertDialog.Builder builder = new MyAlertDialog.Builder(context, R.style.hostBonusDialog);
        mRootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.dialog_vcall_talk_set_time, null);
        builder.setContentView(mRootView, true).setView(mRootView, 0, 0, 0, 0);
        mDialog = builder.create();
        mDialog.setGravity(Gravity.BOTTOM);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setOnShowListener(new SetTimeShowListener(this));
        mDialog.setOnKeyListener(new SetTimeKeyListener(this));
        initViews(previousOrderTalkTime);
    }

    /**
     * Zero or negative maps to index 2, that is 180; exactly 60, 120, 180 or 240 maps to 0 to 3;
     * 300 or more maps to 4; any other value, such as 90 or 270, falls through to 0.
     */
    public final int getIndex(long time) {
        if (time <= 0) {
            return 2;
        }
        if (time == 60) {
            return 0;
        }
        if (time == 120) {
            return 1;
        }
        if (time == 180) {
            return 2;
        }
        if (time == 240) {
            return 3;
        }
        if (time >= 300) {
            return 4;
        }
        return 0;
    }

    /**
     * Reverses getIndex and clamps out-of-range indexes, for example index 2 gives (2 + 1) * 60 =
     * 180 and index 7 gives 300.
     */
    public final long getTime(int index) {
        if (index <= 0) {
            return 60;
        }
        if (index >= 4) {
            return 300;
        }
        return (index + 1) * 60;
    }

    /**
     * Implemented by the owner to receive back-button clicks and the chosen time.
     */
    public interface DialogCallback {
        /*点击返回按钮*/
        void onBackClicked(int id);

        /*确定选中的时间*/
        void onTimeSet(long time);
    }
}
