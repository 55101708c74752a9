/*
 * Shows the host a bottom-anchored, screen-wide grid of call participants, four per row, filled by
 * VcallPushTalkAdapter with the current talk mode and user list. When the dialog is not already
 * up, show() builds it: init() inflates the layout and wires the key and dismiss listeners,
 * initView() sets up the grid and adapter, and then the window is widened. While it is up, show()
 * only pushes the new mode and list into the adapter. When the adapter reports a tap on a user not
 * in a call, the user goes to the callback at once. A shared RefreshTask posted 500 ms later then
 * calls refreshItem(), which reports the user again and redraws that one cell. Dismissing the
 * dialog clears every pending post on the handler.
 */
package com.torrovex.video.chat.sevencontrol.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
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

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.app.common.runtime.ApplicationDelegate;
import com.cmcm.chatcommon.R;
import com.live.security.util.MyAlertDialog;
import com.torrovex.video.chat.manager.entry.EntryItemDecoration;
import com.torrovex.cmvideo.chat.vcall.host.VCallUser;
import com.torrovex.video.chat.sevencontrol.SevenVcallData;

import java.lang.ref.WeakReference;
import java.util.List;

public class HostVCallPushTalkListDialog implements View.OnClickListener {
    public Context mContext;
    public MyAlertDialog mDialog;
    public TextView titleView;
    public ImageView bt_back;

    public ViewGroup mRootView;
    public VcallPushTalkAdapter mAdapter;
    /**
     * Last mode passed to show(); refreshItem() reapplies it to the adapter before redrawing a
     * cell.
     */
    public int talkType;

    public DialogCallback callback;
    /**
     * One task is reused for every tap, and each tap overwrites its position and data. A second
     * tap within 500 ms therefore makes any earlier pending post refresh the later item too.
     */
    public RefreshTask refreshTask;

    public HostVCallPushTalkListDialog(Context context, DialogCallback callback) {
        this.mContext = context;
        this.callback = callback;
        this.refreshTask = new RefreshTask(this);
    }

    /**
     * Created during field initialization, so it posts to the looper of the thread that constructs
     * this dialog.
     */
    public final Handler handler = new Handler();

    public boolean isDialogShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    /**
     * Passing null removes every queued runnable and message, including pending RefreshTask posts.
     */
    public final void removeCallbacks() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Empties the adapter before closing; the dismiss listener then drops any pending refresh.
     */
    public void dismiss() {
        if (mAdapter != null) {
            mAdapter.clear();
        }
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /**
     * show() calls this each time it opens the dialog while it is not showing, so the layout,
     * views and adapter are rebuilt rather than reused.
     */
    public final void init(Context context) {
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(context, R.style.hostBonusDialog);
        mRootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.dialog_vcall_push_talk_list, null);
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
                    // Consuming the key-up keeps the dialog's own Back handling from cancelling
                    // it, so closing is left to the callback; with no callback, Back falls through
                    // and cancels the dialog as usual.
                    callback.onViewClicked(R.id.bt_back);
                    return true;
                }
                return false;
            }
        });
        this.mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Removes a queued RefreshTask so it does not reach the adapter after the dialog
                // has closed.
                removeCallbacks();
            }
        });
        initView();
    }

    public final void initView() {
        titleView = mRootView.findViewById(R.id.tv_title);
        titleView.setText(R.string.beam_talk_control);

        bt_back = mRootView.findViewById(R.id.bt_back);
        bt_back.setVisibility(View.VISIBLE);
        bt_back.setOnClickListener(this);

        RecyclerView recyclerView = mRootView.findViewById(R.id.recycler_view);
        recyclerView.setNestedScrollingEnabled(false);
        SimpleItemAnimator default_animator = (SimpleItemAnimator) recyclerView.getItemAnimator();
        // With change animations off, the notifyItemChanged() call in refreshItem() redraws the
        // cell in place without a cross-fade.
        default_animator.setSupportsChangeAnimations(false);
        recyclerView.addItemDecoration(new EntryItemDecoration());
        // Four columns per row; orientation is set to vertical after the manager is attached.
        GridLayoutManager manager = new GridLayoutManager(mContext, 4);
        recyclerView.setLayoutManager(manager);
        manager.setOrientation(RecyclerView.VERTICAL);

        mAdapter = new VcallPushTalkAdapter(mContext, new VcallPushTalkAdapter.UserClickCallback() {
            @Override
            public void onUserNotVCalling(SevenVcallData data, int pos) {
                if (callback != null) {
                    callback.onUserSelected(data.getUser());
                }
                refreshTask.setPosition(pos);
                refreshTask.setData(data);
                handler.postDelayed(refreshTask, 500);
            }
        });
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        if (callback != null) {
            callback.onViewClicked(v.getId());
        }
    }

    public void show(boolean isShow, int talkType, List<SevenVcallData> userList) {
        this.talkType = talkType;
        if (isShow) {
            // Already visible: only the contents are refreshed, skipping the rebuild and the
            // window setup.
            if (mDialog != null && mDialog.isShowing()) {
                if (mAdapter != null) {
                    mAdapter.setShowMode(this.talkType);
                    mAdapter.setData(userList);
                }
                return;
            }
            init(mContext);
            // The window is adjusted after show(): full display width in pixels, bottom gravity
            // and the slide animation style.
            this.mDialog.show();
            if (mAdapter != null) {
                mAdapter.setShowMode(this.talkType);
                mAdapter.setData(userList);
            }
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

    public void refreshItem(SevenVcallData data, int pos) {
        try {
            // The data arrives through a weak reference in RefreshTask, so it may already be null
            // here; in that case, or with no user, nothing is reported or redrawn.
            if (data == null || data.getUser() == null) {
                return;
            }
            if (callback != null) {
                callback.onUserSelected(data.getUser());
            }
            if (mAdapter != null) {
                // Only the tapped position is re-bound, using the stored mode.
                mAdapter.setShowMode(this.talkType);
                mAdapter.notifyItemChanged(pos);
            }
        } catch (Exception ex) {

        }
    }

    public interface DialogCallback {
        void onViewClicked(int id);

        void onUserSelected(VCallUser user);
    }

    /**
     * Holds both the dialog and the data weakly, so a queued post does not keep either of them
     * reachable.
     */
    public static class RefreshTask implements Runnable {
        public WeakReference<SevenVcallData> mData;
        public int pos;
        public WeakReference<HostVCallPushTalkListDialog> dialog;

        public RefreshTask(HostVCallPushTalkListDialog value) {
            dialog = new WeakReference<>(value);
        }

        public void setData(SevenVcallData data) {
            mData = new WeakReference<>(data);
        }

        @Override
        public void run() {
            // Only the presence of the mData reference is checked; a cleared referent is passed on
            // as null and rejected by refreshItem().
            if (mData != null && dialog != null && dialog.get() != null) {
                dialog.get().refreshItem(mData.get(), pos);
            }
        }

        public void setPosition(int p) {
            this.pos = p;
        }
    }
}
