/*
 * Shows the host a bottom sheet holding a four-column grid of call entries, backed by
 * VcallPushTalkAdapter, plus a back button. showTalkList builds a fresh dialog and fills the
 * adapter with the given list and talk mode, or only refreshes the adapter when the dialog is
 * already up. The back button's click is passed to DialogCallback.onViewClicked. UpdateTask is a
 * Runnable that can be posted on the shared handler; it calls updateItem, which reports the
 * entry's user through onUserSelected and redraws that one grid cell. The static getters expose
 * the callback, adapter, task and handler of a given dialog instance.
 */
package com.torrovex.cmvideo.chat.vcall.sevencontrol.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.torrovex.cmvideo.chat.vcall.sevencontrol.listener.PushTalkAdapterListener;
import com.torrovex.cmvideo.chat.vcall.sevencontrol.listener.PushTalkDismissListener;
import com.torrovex.cmvideo.chat.vcall.sevencontrol.listener.PushTalkKeyListener;
import com.torrovex.cmvideo.chat.vcall.sevencontrol.listener.PushTalkShowListener;

import com.cm.common.runtime.ApplicationDelegate;
import com.cmcm.chatcommon.R;
import com.live.security.util.MemoryDialog;
import com.live.security.util.MyAlertDialog;
import com.torrovex.cmvideo.chat.manager.entry.EntryItemDecoration;
import com.torrovex.cmvideo.chat.vcall.host.VCallUser;
import com.torrovex.cmvideo.chat.vcall.sevencontrol.SevenVcallData;

import java.lang.ref.WeakReference;
import java.util.List;

/**直播端点麦弹窗*/
public class HostVCallPushTalkListDialog implements View.OnClickListener {
    public Context mContext;
    public ViewGroup mRootView;

    public MyAlertDialog mDialog;
    public TextView tvTitle;
    public ImageView bt_back;
    /**
     * Last mode passed to showTalkList; updateItem hands it back to the adapter before redrawing a
     * cell.
     */
    public int talkMode;
    public VcallPushTalkAdapter mAdapter;
    public DialogCallback callback;
    /**
     * One reusable task is created per dialog; its weak references let a queued run find the
     * dialog gone instead of keeping it in memory.
     */
    public UpdateTask pendingUpdate;
    /**
     * The no-argument Handler constructor binds to the looper of the thread running the
     * constructor, so the dialog must be built on a thread that has one, normally the main thread.
     */
    public final Handler handler = new Handler();

    public HostVCallPushTalkListDialog(Context context, DialogCallback callback) {
        mContext = context;
        this.callback = callback;
        pendingUpdate = new UpdateTask(this);
    }

    public static DialogCallback getCallback(HostVCallPushTalkListDialog dialog) {
        return dialog.callback;
    }

    public static void clearPendingCallbacks(HostVCallPushTalkListDialog dialog) {
        dialog.removePendingCallbacks();
    }

    public static VcallPushTalkAdapter getAdapter(HostVCallPushTalkListDialog dialog) {
        return dialog.mAdapter;
    }

    public static UpdateTask getUpdateTask(HostVCallPushTalkListDialog dialog) {
        return dialog.pendingUpdate;
    }

    public static Handler getHandler(HostVCallPushTalkListDialog dialog) {
        return dialog.handler;
    }

    /**
     * A null token removes every queued callback and message on this handler, including any posted
     * UpdateTask.
     */
    public final void removePendingCallbacks() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    public boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    /**
     * The adapter is cleared before the dialog closes, unlike showTalkList(false), which only
     * dismisses.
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
     * Each call replaces mRootView, mDialog and, through initView, mAdapter, so earlier references
     * to them go stale; initView needs mRootView set first.
     */
    public final void init(Context context) {
        final MyAlertDialog.Builder builder = new MyAlertDialog.Builder(context, R.style.hostBonusDialog);
        mRootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.dialog_vcall_push_talk_list, null);
        // Zero margins let the content fill the dialog edge to edge.
        builder.setContentView(mRootView, true).setView(mRootView, 0, 0, 0, 0);
        mDialog = builder.create();
        mDialog.setGravity(Gravity.BOTTOM);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setOnShowListener(new PushTalkShowListener(this));
        mDialog.setOnKeyListener(new PushTalkKeyListener(this));
        mDialog.setOnDismissListener(new PushTalkDismissListener(this));
        initView();
    }

    public final void initView() {
        tvTitle = (TextView) mRootView.findViewById(R.id.tv_title);
        tvTitle.setText(R.string.beam_talk_control);
        bt_back = (ImageView) mRootView.findViewById(R.id.bt_back);
        bt_back.setVisibility(View.VISIBLE);
        bt_back.setOnClickListener(this);

        RecyclerView mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.recycler_view);
        // Change animations are switched off next, so notifyItemChanged in updateItem redraws a
        // cell without a cross-fade; the cast relies on the default animator being a
        // SimpleItemAnimator.
        mRecyclerView.setNestedScrollingEnabled(false);
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        mRecyclerView.addItemDecoration(new EntryItemDecoration());

        // Four columns laid out vertically, so for example nine entries fill three rows of four,
        // four and one.
        GridLayoutManager volumeLayoutManager = new GridLayoutManager(mContext, 4);
        mRecyclerView.setLayoutManager(volumeLayoutManager);
        volumeLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mAdapter = new VcallPushTalkAdapter(mContext, new PushTalkAdapterListener(this));
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        // Only bt_back registers this listener here, so the id passed on is that button's id.
        if (callback != null) {
            callback.onViewClicked(v.getId());
        }
    }

    public void showTalkList(boolean show, final int talkMode, List<SevenVcallData> vcallList) {
        this.talkMode = talkMode;
        if (show) {
            // Already visible: refresh the existing adapter with the new mode and list instead of
            // building a second dialog.
            if (mDialog != null && mDialog.isShowing()) {
                if (mAdapter != null) {
                    mAdapter.setTalkStatus(talkMode);
                    mAdapter.setData(vcallList);
                }
                return;
            }
            init(mContext);
            mDialog.show();
            if (mAdapter != null) {
                mAdapter.setTalkStatus(talkMode);
                mAdapter.setData(vcallList);
            }
            // The window is taken after show so the width and animation apply to the live window;
            // width is the full screen width in pixels.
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

    public void updateItem(SevenVcallData data, int position) {
        // Any exception from the callback or adapter is caught and ignored, so a failure stops the
        // update at that step without reaching the caller.
        try {
            if (data != null && data.getVCallUser() != null) {
                if (callback != null) {
                    callback.onUserSelected(data.getVCallUser());
                }
                if (mAdapter != null) {
                    mAdapter.setTalkStatus(talkMode);
                    mAdapter.notifyItemChanged(position);
                }
            }
        } catch (Exception e) {
        }
    }

    public static class UpdateTask implements Runnable {
        public WeakReference<HostVCallPushTalkListDialog> dialog;
        public WeakReference<SevenVcallData> mData;
        public int position;

        public UpdateTask(HostVCallPushTalkListDialog dialog) {
            this.dialog = new WeakReference<>(dialog);
        }

        public void setData(SevenVcallData data) {
            mData = new WeakReference<>(data);
        }

        @Override
        public void run() {
            // mData.get() may return null once the entry is collected; updateItem then does
            // nothing because it checks for a null entry.
            if (mData != null && dialog != null && dialog.get() != null) {
                dialog.get().updateItem(mData.get(), position);
            }
        }

        /**
         * Set together with setData before posting, so run uses the matching cell index.
         */
        public void setPosition(int pos) {
            position = pos;
        }
    }

    /**
     * Implemented by the owner of the dialog to receive the selected user and back-button clicks.
     */
    public interface DialogCallback {
        /**选中麦位的上麦者*/
        void onUserSelected(VCallUser user);

        /**点击返回按钮*/
        void onViewClicked(int viewId);
    }
}
