/*
 * Shows a bottom sheet that lists in-call users in a four-column grid so the host can pick one,
 * and passes the pick to a PushTalkListener after a short delay. setDialogVisible either refreshes
 * the adapter of the dialog already on screen, or builds a new dialog through createDialog and
 * initViews and then binds the users. A tap on a grid cell does not notify at once: it loads the
 * one shared PushTalkItemUpdater with the item and position and posts it to the handler, so only
 * the last tap within half a second reaches updateItem. Dismissing the dialog drops any pending
 * post, and release clears the adapter and dismisses.
 */
package com.torrovex.video.chat.vcall.sevencontrol.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.app.livesdk.R;
import com.torrovex.video.chat.manager.entry.EntryItemDecoration;
import com.torrovex.video.chat.vcall.host.VCallUser;

import app.context.AppState;
import app.dialog.AlertDialogBase;
import app.live.vcall.relay.SevenVcallData;
import com.app.common.adapter.OnItemClickListener;

import java.lang.ref.WeakReference;
import java.util.List;

public class HostVCallPushTalkListDialog implements View.OnClickListener {

    public Context context;
    public TextView titleView;
    public ImageView backButton;

    /**
     * Mode passed to the latest setDialogVisible call; it is given to the adapter on every rebind
     * and on each delayed selection.
     */
    public int selectedIndex;

    public PushTalkListener listener;

    public VcallPushTalkAdapter adapter;

    public ViewGroup container;
    public AlertDialogBase dialog;

    /**
     * A single reusable Runnable shared by all taps; each tap overwrites its item and position
     * before posting it again.
     */
    public PushTalkItemUpdater refreshTask;
    /**
     * Created without an explicit Looper, so it posts to the looper of the thread that constructs
     * this dialog, and the delayed selection runs on that thread.
     */
    public final Handler handler = new Handler();

    public HostVCallPushTalkListDialog(Context context, PushTalkListener listener) {
        this.context = context;
        this.listener = listener;

        refreshTask = new PushTalkItemUpdater(this);

    }

    /**
     * Carries one pending selection to the dialog. Both references are weak, so a queued post does
     * not keep the dialog or the item alive, and run does nothing once the dialog is gone; if only
     * the item was collected, updateItem receives null and skips it.
     */
    public static class PushTalkItemUpdater implements Runnable {

        public int position;
        public WeakReference<SevenVcallData> itemRef;
        public WeakReference<HostVCallPushTalkListDialog> dialogRef;

        public PushTalkItemUpdater(HostVCallPushTalkListDialog dialog) {
            dialogRef = new WeakReference<>(dialog);
        }

        public void setItem(SevenVcallData item) {
            itemRef = new WeakReference<>(item);
        }

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void run() {
            if (itemRef != null && dialogRef != null && dialogRef.get() != null) {
                dialogRef.get().updateItem(itemRef.get(), position);
            }
        }
    }

    /**
     * Empties the adapter before dismissing; the dismiss listener then removes any selection still
     * waiting in the handler.
     */
    public void release() {
        if (adapter != null) {
            adapter.clear();
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public final void createDialog(Context context) {
        AlertDialogBase.Builder builder = new AlertDialogBase.Builder(context, R.style.hostBonusDialog);
        container = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.dialog_vcall_push_talk_list, null);
        builder.setViewWithSpacing(container, true);
        builder.setViewWithPadding(container, 0, 0, 0, 0);
        dialog = builder.create();
        dialog.setIconResource(Gravity.BOTTOM);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {

            }
        });
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // Back key released
                if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_UP && listener != null) {
                    listener.onButtonClick(R.id.bt_back);
                }
                // Returning false lets the dialog's own back-key handling run after the listener
                // has been told.
                return false;
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Keeps a tap made just before closing from reporting a selection after the dialog
                // is gone.
                removePendingCallbacks();
            }
        });

        initViews();
    }

    public final void initViews() {

        titleView = (TextView) container.findViewById(R.id.tv_title);
        titleView.setText(R.string.beam_talk_control);

        backButton = (ImageView) container.findViewById(R.id.bt_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);

        RecyclerView gridView = (RecyclerView) container.findViewById(R.id.recycler_view);
        gridView.setNestedScrollingEnabled(false);
        SimpleItemAnimator animator = (SimpleItemAnimator) gridView.getItemAnimator();
        // Turning off change animations makes notifyItemChanged in updateItem rebind the cell in
        // place without a cross-fade.
        animator.setSupportsChangeAnimations(false);
        gridView.addItemDecoration(new EntryItemDecoration());

        LinearLayoutManager layoutManager = new GridLayoutManager(context, 4);

        gridView.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        adapter = new VcallPushTalkAdapter(context, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Object item = adapter.getItem(position);
                if (item != null) {
                    SevenVcallData vcallData = (SevenVcallData) item;
                    // Debounce: cancelling the earlier post first means two taps 300 ms apart
                    // report only the second one, 500 ms after it.
                    removePendingCallbacks();
                    refreshTask.setItem(vcallData);
                    refreshTask.setPosition(position);
                    handler.postDelayed(refreshTask, 500);
                }
            }
        });
        gridView.setAdapter(adapter);
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    /**
     * Reached only through the delayed refreshTask. Reports the chosen user, pushes the current
     * mode to the adapter and redraws just the tapped cell; any exception thrown along the way is
     * caught and ignored, so it does not leave the handler callback.
     */
    public void updateItem(SevenVcallData data, int position) {
        try {
            if (data != null && data.getUser() != null) {
                if (listener != null) {
                    listener.onUserSelected(data.getUser());
                }
                if (adapter != null) {
                    adapter.setMode(selectedIndex);
                    adapter.notifyItemChanged(position);
                }

            }
        } catch (Exception e) {

        }
    }

    public final void removePendingCallbacks() {
        if (handler != null) {
            // A null token removes every callback and message queued on this handler, which here
            // is only refreshTask.
            handler.removeCallbacksAndMessages(null);
        }
    }

    public void setDialogVisible(boolean visible, int mode, List<SevenVcallData> users) {
        selectedIndex = mode;
        if (visible) {
            // Already on screen: only rebind the new mode and users, keeping the existing views
            // and adapter.
            if (dialog != null && dialog.isShowing()) {
                if ( adapter != null) {
                    adapter.setMode(selectedIndex);
                    adapter.setItems(users);
                }
                return;
            }
            createDialog(this.context);
            this.dialog.show();
            if ( adapter != null) {
                adapter.setMode(selectedIndex);
                adapter.setItems(users);
            }
            // Full screen width, anchored to the bottom
            Window win = this.dialog.getWindow();
            WindowManager.LayoutParams params = win.getAttributes();
            params.width = AppState.getApplication().getResources().getDisplayMetrics().widthPixels;

            win.setGravity(Gravity.BOTTOM);
            win.setAttributes(params);
            win.setWindowAnimations(R.style.bonus_dialog_anim);

        } else {
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }
    @Override
    public void onClick(View view) {
        if (listener != null) {
            listener.onButtonClick(view.getId());
        }
    }

    public interface PushTalkListener {
        void onButtonClick(int viewId);

        void onUserSelected(VCallUser user);
    }
}
