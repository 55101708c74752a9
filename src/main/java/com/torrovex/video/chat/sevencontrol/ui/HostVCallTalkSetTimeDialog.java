/*
 * Lets the host set a talk duration in seconds on a five-stop RangeSeekBar, where stops 0 to 4
 * stand for 60 to 300 seconds in 60-second steps. Each time show() opens the dialog, it builds it
 * through createDialog() and initView(), which places the cursor from the current time via
 * getIndex(). Pressing OK reads the cursor, converts it with getTime() and reports the seconds
 * through onTimeSelected(). The dialog does not close itself on OK, so the caller decides. The
 * back button and the hardware Back key both report the bt_back id through onViewClicked().
 */
package com.torrovex.video.chat.sevencontrol.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.common.runtime.ApplicationDelegate;
import com.app.widget.RangeSeekBar;
import com.cmcm.chatcommon.R;
import com.live.security.util.MyAlertDialog;

public class HostVCallTalkSetTimeDialog implements View.OnClickListener {
    public Context mContext;
    public MyAlertDialog mDialog;
    public TextView titleView;
    public ImageView bt_back;
    public TextView bt_set_time_ok;

    public ViewGroup mRootView;
    public RangeSeekBar seek_bar;

    public DialogCallback callback;

    public HostVCallTalkSetTimeDialog(Context context, DialogCallback callback) {
        this.mContext = context;
        this.callback = callback;
    }

    public boolean isDialogShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    public final void initView(long stayTime) {
        titleView = mRootView.findViewById(R.id.tv_title);
        titleView.setText(R.string.beam_talk_time_setting);

        bt_back = mRootView.findViewById(R.id.bt_back);
        bt_back.setVisibility(View.VISIBLE);
        bt_back.setOnClickListener(this);

        bt_set_time_ok = mRootView.findViewById(R.id.bt_set_time_ok);
        bt_set_time_ok.setOnClickListener(this);

        seek_bar = mRootView.findViewById(R.id.seek_bar);

        seek_bar.setListener(new RangeSeekBar.Listener() {
            @Override
            public void onCursorChanged(int index) {
            }
        });
        // The stored time is mapped to a stop before the cursor is placed; getIndex() decides what
        // happens to values that fall between stops.
        int index = getIndex(stayTime);
        seek_bar.setCursorIndex(index);
    }

    public void show(boolean isShow, long stayTime/*秒*/) {
        if (isShow) {
            // Already showing: keeps the current cursor instead of resetting it from stayTime.
            if (mDialog != null && mDialog.isShowing()) {
                return;
            }
            createDialog(mContext, stayTime);
            mDialog.show();

            Window window = mDialog.getWindow();
            WindowManager.LayoutParams p = window.getAttributes();
            DisplayMetrics d = ApplicationDelegate.getApplication().getResources().getDisplayMetrics();
            p.width = d.widthPixels;
            window.setGravity(Gravity.BOTTOM);
            window.setAttributes(p);
            window.setWindowAnimations(R.style.bonus_dialog_anim);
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

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_back) {
            if (callback != null) {
                callback.onViewClicked(v.getId());
            }
        } else if (v.getId() == R.id.bt_set_time_ok) {
            // With no callback, an OK tap does nothing, not even reading the cursor.
            if (callback != null) {
                int index = seek_bar.getCursorIndex();
                long newTime = getTime(index);
                callback.onTimeSelected(newTime);
            }
        }
    }

    public final void createDialog(Context context, long stayTime) {
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(context, R.style.hostBonusDialog);
        mRootView = (ViewGroup) LayoutInflater.from(context).inflate(
                R.layout.dialog_vcall_talk_set_time, null);
        builder.b(mRootView, true).setView(mRootView, 0, 0, 0, 0);
        this.mDialog = builder.create();
        this.mDialog.setGravity(Gravity.BOTTOM);
        this.mDialog.setCanceledOnTouchOutside(true);
        this.mDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
            }
        });
        this.mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // 返回键按返回按钮处理
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && callback != null) {
                    // Consuming the key-up keeps the dialog from cancelling itself and leaves
                    // closing to the callback; with no callback, Back cancels the dialog as usual.
                    callback.onViewClicked(R.id.bt_back);
                    return true;
                }
                return false;
            }
        });
        initView(stayTime);
    }

    /**
     * A non-positive time picks stop 2 (180 s). Exactly 60, 120, 180 and 240 pick stops 0 to 3,
     * and anything from 300 up picks stop 4. Any other value, such as 90 or 250, picks stop 0.
     */
    public final int getIndex(long stayTime) {
        if (stayTime <= 0) {
            return 2;
        }

        if (stayTime == 60) {
            return 0;
        } else if (stayTime == 120) {
            return 1;
        } else if (stayTime == 180) {
            return 2;
        } else if (stayTime == 240) {
            return 3;
        } else if (stayTime >= 300) {
            return 4;
        }
        return 0;
    }

    /**
     * Out-of-range indexes are clamped to 60 or 300 seconds; inside the range, index 2 gives 60
     * times 3, which is 180. getTime(getIndex(t)) returns t for 60, 120, 180 and 240, and 300 for
     * any t of 300 or more.
     */
    public final long getTime(int index) {
        if (index <= 0) {
            return 60;
        } else if (index >= 4) {
            return 5 * 60;
        }
        return 60 * (index + 1);
    }

    public interface DialogCallback {
        void onViewClicked(int id);

        void onTimeSelected(long timeInSeconds);
    }
}
