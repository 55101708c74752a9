/*
 * Backs the blacklist ListView: holds rows of BlackUserInfo, binds them into recycled row views
 * and handles two kinds of tap. A tap on the row container opens the user's profile; a tap on the
 * row button opens a confirmation dialog whose texts depend on the page type. Confirm, dismiss and
 * touch events go to separate listener classes that receive this adapter, and the host hears of
 * the dialog opening through OnDialogChangeListener.
 */
package com.app.live.setting;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.common.runtime.ApplicationDelegate;
import com.app.letter.view.BO.BlackUserInfo;
import com.app.letter.view.dialog.ConfirmDialog;
import com.app.live.otherperson.BaseAnchorAct;
import com.app.matchui.R;
import com.app.setting.callback.BlacklistConfirmListener;
import com.app.setting.callback.BlacklistDialogDismissListener;
import com.app.setting.callback.BlacklistTouchListener;
import com.app.user.view.RoundImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class BlacklistAdapter extends BaseAdapter implements View.OnClickListener {

    public List<BlackUserInfo> mInfo;
    /**
     * Held weakly so the adapter does not keep the activity alive; isActivityAlive is checked
     * before it is used for a dialog or navigation.
     */
    public WeakReference<Activity> activityRef;
    public OnBlacklistChangeListener mListener;
    /**
     * 1 for the blacklist page, 3 for the banner page; any other value leaves the button and
     * dialog texts as they are.
     */
    public int mPageType;
    /**
     * Blocks stacked dialogs; it is set when a dialog opens, and nothing in this class clears it
     * except the static setDialogShowing.
     */
    public boolean dialogShowing = false;

    public void setPageType(int type) {
        mPageType = type;
    }

    public BlacklistAdapter(Activity activity) {
        activityRef = new WeakReference<>(activity);
        mInfo = new ArrayList<>();
    }

    public static int getPageType(BlacklistAdapter adapter) {
        return adapter.mPageType;
    }

    public static OnBlacklistChangeListener getBlacklistChangeListener(BlacklistAdapter adapter) {
        return adapter.mListener;
    }

    public static OnDialogChangeListener getDialogChangeListener(BlacklistAdapter adapter) {
        return adapter.dialogChangeListener;
    }

    public static boolean setDialogShowing(BlacklistAdapter adapter, boolean showing) {
        adapter.dialogShowing = showing;
        return showing;
    }

    @Override
    public int getCount() {
        return mInfo != null ? mInfo.size() : 0;
    }

    @Override
    public BlackUserInfo getItem(int position) {
        // Throws on an out-of-range position; getView relies on the ListView passing positions
        // below getCount.
        return mInfo.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Appends, so successive pages grow one list; a null argument throws from addAll.
     */
    public void addData(List<BlackUserInfo> mNewData) {
        if (mInfo != null) {
            mInfo.addAll(mNewData);
            notifyDataSetChanged();
        }
    }

    /**
     * Empties the data without notifying the ListView; onDestroy uses it when the page goes away.
     */
    public void clear() {
        if (mInfo != null)
            mInfo.clear();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final BlackUserInfo item = getItem(position);
        if (item == null) {
            return null;
        }
        ViewHolder holder = null;
        // View-holder recycling: a new row is inflated and its children looked up once, and reused
        // rows take the holder back from their tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(ApplicationDelegate.getApplicationContext(), R.layout.item_blacklist, null);
            holder.avatarImg = (RoundImageView) convertView.findViewById(R.id.avatarImg);
            holder.nameTv = (TextView) convertView.findViewById(R.id.nameTv);
            holder.signatureTv = (TextView) convertView.findViewById(R.id.signatureTv);
            holder.deleteBtn = (TextView) convertView.findViewById(R.id.deleteBtn);
            holder.divider = convertView.findViewById(R.id.divideView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (holder != null) {
            holder.avatarImg.setImageURL(item.getAvatar(), R.drawable.default_icon);
            holder.nameTv.setText(item.getName());
            holder.signatureTv.setText(item.getSignatureInfo());
            // Reset on every bind because recycled rows move between positions; the tag pairs the
            // current position with its item.
            holder.deleteBtn.setTag(new ClickItem(position, item));
            holder.deleteBtn.setOnClickListener(this);
            if (mPageType == 1) {
                holder.deleteBtn.setText(R.string.blacklist_unblock);
            } else if (mPageType == 3) {
                holder.deleteBtn.setText(R.string.banner_btn);
            }

            // openUserProfile reads the tapped row's tag as this holder and takes the user from
            // here.
            holder.userInfo = item;
            convertView.setOnTouchListener(new BlacklistTouchListener(this));
            // The row routes to onClick, which opens the profile only when the row's id is
            // blacklistContainer.
            convertView.setOnClickListener(this);
        }
        return convertView;
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id: the button opens the confirm dialog, the container opens the
        // profile, and any other id is ignored.
        int id = view.getId();
        if (id == R.id.deleteBtn) {
            showDeleteConfirm(view);
        } else if (id == R.id.blacklistContainer) {
            openUserProfile(view);
        }
    }

    public void onDestroy() {
        clear();
    }

    public void setBlacklistChangeListener(OnBlacklistChangeListener listener) {
        mListener = listener;
    }

    /**
     * Out-of-range positions, including 0 on an empty list, are ignored; with 3 rows, positions 0
     * to 2 are removed and 3 does nothing.
     */
    public void removeItem(int position) {
        if (mInfo != null && position >= 0 && position <= mInfo.size() - 1) {
            mInfo.remove(position);
            notifyDataSetChanged();
        }
    }

    /**
     * Pairs a row position with the user shown there when the row was bound.
     */
    public static class ClickItem {
        public int position;
        public BlackUserInfo userInfo;

        public ClickItem(int position, BlackUserInfo userInfo) {
            this.position = position;
            this.userInfo = userInfo;
        }
    }

    /**
     * Needs the row view whose tag is the ViewHolder; users with an empty uid are skipped.
     */
    public final void openUserProfile(View view) {
        if (view == null) {
            return;
        }
        if (!isActivityAlive()) {
            return;
        }
        ViewHolder holder = (ViewHolder) view.getTag();
        if (holder == null) {
            return;
        }
        BlackUserInfo userInfo = holder.userInfo;
        if (userInfo != null) {
            if (!TextUtils.isEmpty(userInfo.getUid())) {
                String uid = userInfo.getUid();
                BaseAnchorAct.startAnchorPage(activityRef.get(), uid, null, 0, true, -1);
            }
        }
    }

    public final void showDeleteConfirm(View view) {
        if (dialogShowing) {
            return;
        }
        if (!isActivityAlive()) {
            return;
        }
        // Marked before the dialog is built, so a second tap while it is open returns at the check
        // above.
        dialogShowing = true;
        Activity activity = activityRef.get();
        ConfirmDialog dialog = new ConfirmDialog(activity) {
            @Override
            public void setupTexts(TextView leftBtn, TextView rightBtn, TextView titleTv) {
                if (mPageType == 1) {
                    titleTv.setText(R.string.blacklist_dialog_title);
                    leftBtn.setText(R.string.blacklist_cancel);
                    rightBtn.setText(R.string.blacklist_unblock);
                } else if (mPageType == 3) {
                    titleTv.setText(R.string.banner_confirm);
                    leftBtn.setText(R.string.blacklist_cancel);
                    rightBtn.setText(R.string.ok);
                }
            }
        };
        // The listener gets the tapped button, whose tag holds the ClickItem for its row.
        dialog.setOnConfirmListener(new BlacklistConfirmListener(this, view));
        dialog.show();
        if (dialogChangeListener != null) {
            dialogChangeListener.onShow();
        }

        dialog.setOnDismissListener(new BlacklistDialogDismissListener(this));
    }

    public OnDialogChangeListener dialogChangeListener;

    public void setDialogChangeListener(OnDialogChangeListener listener) {
        dialogChangeListener = listener;
    }

    /**
     * False when the activity was collected or is finishing.
     */
    public final boolean isActivityAlive() {
        return activityRef != null && activityRef.get() != null && !activityRef.get().isFinishing();
    }

    public static class ViewHolder {
        public BlackUserInfo userInfo;
        public RoundImageView avatarImg;
        public TextView nameTv;
        public TextView signatureTv;
        public TextView deleteBtn;
        public View divider;
    }

    /**
     * Implemented by the hosting page to carry out the action a user confirmed on a row.
     */
    public interface OnBlacklistChangeListener {
        void onItemAction(ClickItem item);
    }

    /**
     * BlacklistFragment implements this to show and hide its overlay while the dialog is open.
     */
    public interface OnDialogChangeListener {
        void onShow();

        void onDismiss();
    }
}
