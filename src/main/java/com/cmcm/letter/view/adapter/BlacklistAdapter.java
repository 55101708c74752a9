/*
 * ListView adapter for blacklist rows, each showing an avatar, a name, a remark and a delete
 * button that acts only after a confirm dialog. getView tags the button with a ClickItem holding
 * the position and user, and sends both button and row clicks to this adapter's onClick, which
 * dispatches by view id. showConfirmDialog uses dialogShowing to allow one dialog at a time and
 * hands the tapped button to BlacklistConfirmCallback. The static accessors expose the type, the
 * listeners and the flag to code outside the class. The activity is held weakly, and user-facing
 * actions first check that it is still alive.
 */
package com.cmcm.letter.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.live.letter.view.adapter.BlacklistTouchListener;
import app.live.letter.view.adapter.BlacklistConfirmCallback;
import app.live.letter.view.adapter.BlacklistDismissListener;

import com.cm.common.runtime.ApplicationDelegate;
import com.cmcm.chatview.R;
import com.cmcm.letter.util.ChatSDKUtil;
import com.cmcm.letter.view.BO.BlackUserInfo;
import com.cmcm.letter.view.dialog.ConfirmDialog;
import com.cmcm.user.view.RoundImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class BlacklistAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * Held weakly so the adapter does not keep a finished activity in memory; isActivityAlive
     * checks it before any dialog or navigation.
     */
    public WeakReference<Activity> activityRef;
    public List<BlackUserInfo> mInfo;
    /**
     * 1 sets unblock texts and 3 sets ban texts, both on the button and in the dialog; other
     * values leave the layout's own text.
     */
    public int blacklistType;
    public OnBlacklistChangeListener mListener;
    public OnDialogChangeListener onDialogChangeListener;
    /**
     * True from showConfirmDialog until something calls setDialogShowing with false; while it is
     * true no new dialog opens.
     */
    public boolean dialogShowing = false;

    public BlacklistAdapter(Activity activity) {
        activityRef = new WeakReference<>(activity);
        mInfo = new ArrayList<>();
    }

    public static int getType(BlacklistAdapter adapter) {
        return adapter.blacklistType;
    }

    public static OnBlacklistChangeListener getBlacklistChangeListener(BlacklistAdapter adapter) {
        return adapter.mListener;
    }

    public static OnDialogChangeListener getDialogChangeListener(BlacklistAdapter adapter) {
        return adapter.onDialogChangeListener;
    }

    public static boolean setDialogShowing(BlacklistAdapter adapter, boolean showing) {
        adapter.dialogShowing = showing;
        return showing;
    }

    @Override
    public int getCount() {
        // Returns 0 when the list is null rather than failing.
        return mInfo != null ? mInfo.size() : 0;
    }

    @Override
    public BlackUserInfo getItem(int position) {
        return mInfo.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when items are removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BlackUserInfo blackUserInfo = getItem(position);
        if (blackUserInfo == null) {
            return null;
        }

        ViewHolder holder;
        // A new row is built only when no view is recycled; recycled rows carry their holder in
        // the view tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(ApplicationDelegate.getApplication().getApplicationContext(),
                    R.layout.item_blacklist, null);
            holder.avatarImg = (RoundImageView)convertView.findViewById(R.id.avatarImg);
            holder.nameTv = (TextView)convertView.findViewById(R.id.nameTv);
            holder.signatureTv = (TextView)convertView.findViewById(R.id.signatureTv);
            holder.deleteBtn = (TextView)convertView.findViewById(R.id.deleteBtn);
            holder.divider = convertView.findViewById(R.id.divideView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        if (holder != null) {
            holder.avatarImg.loadImage(blackUserInfo.getAvatar(), R.drawable.default_icon);
            holder.nameTv.setText(blackUserInfo.getName());
            holder.signatureTv.setText(blackUserInfo.getRemark());
            // The tag records position and user at bind time, for whatever handles the tapped
            // button.
            holder.deleteBtn.setTag(new ClickItem(position, blackUserInfo));
            holder.deleteBtn.setOnClickListener(this);
            if (blacklistType == 1) {
                holder.deleteBtn.setText(R.string.blacklist_unblock);
            } else if (blacklistType == 3) {
                holder.deleteBtn.setText(R.string.banner_btn);
            }
            holder.userInfo = blackUserInfo;
            // Hides the divider on the last row: with four items, only position 3 loses it.
            if (position == mInfo.size() - 1) {
                holder.divider.setVisibility(View.GONE);
            }else {
                holder.divider.setVisibility(View.VISIBLE);
            }
            convertView.setOnTouchListener(new BlacklistTouchListener(this));
            // Row clicks reach onContainerClick only when the row's id is blacklistContainer,
            // since onClick dispatches by id.
            convertView.setOnClickListener(this);
        }

        return convertView;
    }

    public void clear() {
        if (mInfo != null) {
            mInfo.clear();
        }
    }

    public void setType(int type) {
        blacklistType = type;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.deleteBtn) {
            showConfirmDialog(v);


        } else if (id == R.id.blacklistContainer) {
            onContainerClick(v);
        }
    }

    public void onDestroy() {
        clear();
    }

    public void removeItem(int position) {
        // Positions run from 0 to size - 1; with three items, -1 and 3 are ignored.
        if (mInfo == null || position < 0 || position > mInfo.size() - 1) {
            return;
        }

        mInfo.remove(position);
        notifyDataSetChanged();
    }

    public void addItems(List<BlackUserInfo> infos) {
        if (mInfo != null) {
            // Appends without checking for duplicates.
            mInfo.addAll(infos);
            notifyDataSetChanged();
        }
    }

    public final void onContainerClick(View view) {
        if (view == null || !isActivityAlive()) {
            return;
        }

        // The row's tag is the ViewHolder set in getView, which carries the user whose page opens.
        ViewHolder holder = (ViewHolder)view.getTag();
        if (holder == null) {
            return;
        }

        BlackUserInfo userInfo = holder.userInfo;
        if (userInfo == null || TextUtils.isEmpty(userInfo.getUid())) {
            return;
        }

        String uid = userInfo.getUid();
        ChatSDKUtil.getInstance().getChatInterface().openUserPage((Context) activityRef.get(), uid, 0, true);
    }

    public static class ViewHolder {
        public RoundImageView avatarImg;
        public TextView nameTv;
        public TextView signatureTv;
        public TextView deleteBtn;
        public View divider;
        public BlackUserInfo userInfo;
    }

    public final void showConfirmDialog(final View v) {
        // Returns at once while a dialog is open or the activity is gone, so taps never stack
        // dialogs.
        if (dialogShowing) {
            return;
        }

        if (!isActivityAlive()) {
            return;
        }

        // Set before the dialog is built; nothing in this method clears it.
        dialogShowing = true;

        ConfirmDialog dialog = new ConfirmDialog(activityRef.get()) {
            @Override
            public void onBindViews(TextView leftTv, TextView rightTv, TextView middleTv) {
                // Only types 1 and 3 set texts; other types keep whatever the dialog shows by
                // default.
                if(BlacklistAdapter.this.blacklistType==1) {
                    middleTv.setText(R.string.blacklist_dialog_title);
                    leftTv.setText(R.string.blacklist_cancel);
                    rightTv.setText(R.string.blacklist_unblock);
                }else if(blacklistType==3) {
                    middleTv.setText(R.string.banner_confirm);
                    leftTv.setText(R.string.blacklist_cancel);
                    rightTv.setText(R.string.ok);
                }
            }
        };
        dialog.setOnComponentClickListener(new BlacklistConfirmCallback(this, v));
        dialog.show();
        if (onDialogChangeListener != null) {
            // The show callback fires after the dialog is on screen.
            onDialogChangeListener.onShow();
        }

        // The dismiss listener is attached after show; it is built with this adapter.
        dialog.setOnDismissListener(new BlacklistDismissListener(this));
    }

    public final boolean isActivityAlive() {
        return activityRef != null && activityRef.get() != null && !activityRef.get().isFinishing();
    }

    /**
     * Pairs the bound position with its user for the delete button's tag; the position does not
     * change when the list changes.
     */
    public static class ClickItem {
        public BlackUserInfo blackUserInfo;
        public int position;

        public ClickItem(int position, BlackUserInfo info) {
            this.position = position;
            blackUserInfo = info;
        }
    }

    public void setOnBlacklistChangeListener(OnBlacklistChangeListener listener) {
        mListener = listener;
    }

    public interface OnBlacklistChangeListener {
        void onBlacklistItemChanged(ClickItem clickItem);
    }

    public void setOnDialogChangeListener(OnDialogChangeListener onDialogChangeListener) {
        this.onDialogChangeListener = onDialogChangeListener;
    }

    public interface OnDialogChangeListener {
        void onShow();
        void onDismiss();
    }
}
