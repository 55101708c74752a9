/*
 * Feeds blacklisted users to a list, one row per BlackUserInfo, each with a button whose label and
 * confirmation dialog depend on mode (dislike list or banner list). Tapping a row opens the user's
 * profile page. Tapping the button shows a ConfirmDialog whose confirm and dismiss handling goes
 * to listener classes built around this adapter. The host registers itself through
 * setBlacklistListener and setDialogListener. The adapter holds its activity only weakly and
 * checks that it is alive before opening a profile or a dialog.
 */
package com.cmcm.calvatra.setting;

import android.app.Activity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.setting.listener.BlacklistConfirmClickListener;
import com.app.setting.listener.BlacklistDialogDismissListener;

import com.cm.common.runtime.ApplicationDelegate;
import com.cmcm.letter.view.BO.BlackUserInfo;
import com.cmcm.letter.view.dialog.ConfirmDialog;
import com.cmcm.calvatra.otherperson.BaseAnchorAct;
import com.cmcm.matchui.R;
import com.cmcm.user.view.RoundImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class BlacklistAdapter extends BaseAdapter implements View.OnClickListener {
    public List<BlackUserInfo> mInfo;
    /**
     * Weak, so the adapter does not keep a finished activity reachable.
     */
    public WeakReference<Activity> activityRef;
    /**
     * Either BlacklistFragment.DISLIKES or BANNER. Any other value leaves the button and dialog
     * texts unset.
     */
    public int mode;
    public OnBlacklistChangeListener mListener;
    public OnDialogChangeListener dialogListener;
    /**
     * While true, showDeleteDialog returns early, so only one dialog opens at a time.
     */
    public boolean dialogShowing = false;

    public BlacklistAdapter(Activity c) {
        activityRef = new WeakReference<>(c);
        mInfo = new ArrayList<>();
    }

    /**
     * Static accessors let other classes read the mode and listeners and flip dialogShowing.
     * setDialogShowing returns the value it stores.
     */
    public static int getMode(BlacklistAdapter adapter) {
        return adapter.mode;
    }

    public static OnBlacklistChangeListener getBlacklistListener(BlacklistAdapter adapter) {
        return adapter.mListener;
    }

    public static OnDialogChangeListener getDialogListener(BlacklistAdapter adapter) {
        return adapter.dialogListener;
    }

    public static boolean setDialogShowing(BlacklistAdapter adapter, boolean showing) {
        adapter.dialogShowing = showing;
        return showing;
    }

    @Override
    public int getCount() {
        if (mInfo != null) {
            return mInfo.size();
        }
        return 0;
    }

    @Override
    public BlackUserInfo getItem(int i) {
        // Throws on an out-of-range index.
        return mInfo.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View v, ViewGroup viewGroup) {
        final BlackUserInfo user = getItem(i);
        // A null entry produces no row view.
        if (user == null) {
            return null;
        }
        ViewHolder vHolder = null;
        // Recycled rows keep their ViewHolder in the tag, so the findViewById lookups run only
        // when a row is first inflated.
        if (v == null) {

            v = View.inflate(ApplicationDelegate.getApplicationContext(), R.layout.item_blacklist, null);
            vHolder = new ViewHolder();

            vHolder.avatarImg = v.findViewById(R.id.avatarImg);
            vHolder.nameTv = v.findViewById(R.id.nameTv);
            vHolder.signatureTv = v.findViewById(R.id.signatureTv);
            vHolder.deleteBtn = v.findViewById(R.id.deleteBtn);
            vHolder.divider = v.findViewById(R.id.divideView);
            v.setTag(vHolder);
        } else {
            vHolder = (ViewHolder) v.getTag();
        }
        final View container = v;
        if (vHolder != null) {
            vHolder.avatarImg.loadImage(user.getAvatar(), R.drawable.default_icon);
            vHolder.nameTv.setText(user.getName());
            vHolder.signatureTv.setText(user.getRemark());

            // The button's tag records this row's position and user at bind time. It is
            // overwritten each time a recycled row is bound again.
            ClickItem param = new ClickItem(i, user);
            vHolder.deleteBtn.setTag(param);
            vHolder.deleteBtn.setOnClickListener(this);
            if (mode == BlacklistFragment.DISLIKES) {
                vHolder.deleteBtn.setText(R.string.blacklist_unblock);
            } else if (mode == BlacklistFragment.BANNER) {
                vHolder.deleteBtn.setText(R.string.banner_btn);
            }
            // openProfile reads the user back from this ViewHolder.
            vHolder.user = user;

            // Returning false leaves the touch unconsumed, so normal click handling still runs.
            container.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return false;
                }
            });

            // onClick opens the profile only when this view's id is R.id.blacklistContainer.
            container.setOnClickListener(this);
        }
        return v;
    }

    public void setMode(int i) {
        this.mode = i;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (id == R.id.deleteBtn) {
            showDeleteDialog(view);
        } else if (id == R.id.blacklistContainer) {
            openProfile(view);
        }
    }

    public void onDestroy() {
        clear();
    }

    public void removeItem(int position) {
        if (mInfo != null) {
            // Ignores positions outside 0 to size-1. For example, with 3 items, position 3 is
            // dropped.
            if (position >= 0 && position <= mInfo.size() - 1) {
                mInfo.remove(position);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Appends to the existing rows. A null list throws from addAll.
     */
    public void addItems(List<BlackUserInfo> output) {
        if (mInfo != null) {
            mInfo.addAll(output);
            notifyDataSetChanged();
        }
    }

    public final void openProfile(View v) {
        if (v == null || !isActivityAlive()) {
            return;
        }
        // The row's tag is the ViewHolder set in getView.
        ViewHolder holder = (ViewHolder) v.getTag();
        if (holder == null) {
            return;
        }
        BlackUserInfo info = holder.user;
        if (info != null && !TextUtils.isEmpty(info.getUid())) {
            BaseAnchorAct.openAnchorPage(activityRef.get(), info.getUid(), null, 0, true, -1);
        }
    }

    public final void showDeleteDialog(View v) {
        if (dialogShowing) {
            return;
        }
        if (!isActivityAlive()) {
            return;
        }
        // Set before the dialog is built and shown, so rapid repeated taps open only one dialog.
        dialogShowing = true;
        Activity c = activityRef.get();
        ConfirmDialog dialog = new ConfirmDialog(c) {

            @Override
            public void onBindViews(TextView cancel, TextView confirm, TextView title) {
                if (mode == BlacklistFragment.DISLIKES) {
                    title.setText(R.string.blacklist_dialog_title);
                    cancel.setText(R.string.blacklist_cancel);
                    confirm.setText(R.string.blacklist_unblock);
                } else if (mode == BlacklistFragment.BANNER) {
                    title.setText(R.string.banner_confirm);
                    cancel.setText(R.string.blacklist_cancel);
                    confirm.setText(R.string.ok);
                }
            }
        };
        // The confirm handler gets this adapter and the clicked button, whose tag holds the
        // ClickItem.
        dialog.setOnComponentClickListener(new BlacklistConfirmClickListener(this, v));
        dialog.show();
        if (dialogListener != null) {
            dialogListener.onShow();
        }
        dialog.setOnDismissListener(new BlacklistDialogDismissListener(this));
    }

    public void setBlacklistListener(OnBlacklistChangeListener l) {
        this.mListener = l;
    }

    public void setDialogListener(OnDialogChangeListener l) {
        this.dialogListener = l;
    }

    /**
     * Does not call notifyDataSetChanged.
     */
    public void clear() {
        if (mInfo != null) {
            mInfo.clear();
        }
    }

    public interface OnBlacklistChangeListener {
        void onUnblock(ClickItem information);
    }

    public interface OnDialogChangeListener {
        void onShow();

        void onDismiss();
    }

    public final boolean isActivityAlive() {
        // False if the reference is missing or cleared, or the activity is finishing.
        boolean alive = activityRef != null && activityRef.get() != null && !activityRef.get().isFinishing();
        return alive;
    }

    public static class ViewHolder {
        public RoundImageView avatarImg;
        public TextView nameTv;
        public TextView signatureTv;
        public TextView deleteBtn;
        public View divider;
        public BlackUserInfo user;
    }

    /**
     * Payload passed to OnBlacklistChangeListener.onUnblock.
     */
    public static class ClickItem {
        public int position;
        public BlackUserInfo user;

        public ClickItem(int i, BlackUserInfo u) {
            position = i;
            user = u;
        }
    }
}
