/*
 * Backs a ListView of blocked or banned GagMemberInfo users. getView binds avatar, name, time,
 * operator and level, tags the delete button with an ItemTag of position and item, and sends both
 * button and row clicks to this adapter's onClick. A button click opens a confirmation dialog
 * whose delete action copies the current checked flag into the tag and passes it to
 * OnUnblockListener; a row click opens the user's page and notifies OnBlockItemClickListener.
 * type, set through setType, picks the unblock (1) or ban (3) wording, and dialogShowing allows
 * one dialog at a time.
 */
package com.app.letter.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.family.data.GagMemberInfo;
import com.app.letter.view.dialog.ConfirmDialog;
import com.app.live.uicommon.R;
import app.context.AppState;
import com.app.user.BaseAnchorAct;
import app.user.session.UserSession;
import com.app.user.view.RoundImageView;
import com.app.util.UserUtils;

import java.util.ArrayList;
import java.util.List;

public class BlacklistAdapter extends BaseAdapter implements View.OnClickListener {

    public OnUnblockListener unblockListener;
    public List<GagMemberInfo> items;
    public Activity activity;
    /**
     * 1 selects unblock wording, 3 ban wording; other values leave the layout's and
     * ConfirmDialog's own texts.
     */
    public int type;
    public OnBlockItemClickListener clickListener;
    /**
     * True from show until dismiss, so repeated taps cannot stack dialogs.
     */
    public boolean dialogShowing = false;
    /**
     * Copied into the ItemTag only when the dialog is confirmed, so setChecked must happen before
     * that to be reported.
     */
    public boolean checked;

    public BlacklistAdapter(Activity avity) {
        activity = avity;
        items = new ArrayList<>();
    }

    /**
     * Appends, skipping a null list, null entries and entries already present by
     * GagMemberInfo.equals.
     */
    public void addItems(List<GagMemberInfo> list) {
        if (items == null || list == null) {
            return;
        }
        for (int i = 0; i < list.size(); i ++) {
            GagMemberInfo item = list.get(i);
            if (item != null && !items.contains(item)) {
                items.add(item);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Does not notify the list; clearAndRefresh adds the redraw.
     */
    public void clearItems() {
        if (items != null) {
            items.clear();
        }
    }

    /**
     * Matches by uid with TextUtils.equals rather than object equality, so a different instance
     * with the same uid is found; returns -1 when absent or when the list is empty.
     */
    public int indexOf(GagMemberInfo item) {
        if (item == null || items == null || items.isEmpty()) {
            return -1;
        }
        for (int i = 0; i < items.size(); i ++) {
            GagMemberInfo info = items.get(i);
            if (TextUtils.equals(item.getUid(), info.getUid())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getCount() {
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    @Override
    public GagMemberInfo getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vItemView = convertView;
        BlacklistViewHolder holder = null;

        final GagMemberInfo item = getItem(position);

        if (item == null) {
            return null;
        }

        // A new row is inflated and its holder stored as the view tag; a recycled row reuses the
        // holder from its tag.
        if (null == convertView) {
            holder = new BlacklistViewHolder();
            Context context = AppState.getApplication().getApplicationContext();
            vItemView = View.inflate(context, R.layout.item_blacklist, null);
            holder.avatar = (RoundImageView) vItemView.findViewById(R.id.block_avatarImg);
            holder.nameText = (TextView) vItemView.findViewById(R.id.block_name);
            holder.deleteButton = (TextView) vItemView.findViewById(R.id.block_deleteBtn);
            holder.operatorText = (TextView) vItemView.findViewById(R.id.block_operator);
            holder.timeText = (TextView) vItemView.findViewById(R.id.block_time);
            holder.levelIcon = (ImageView) vItemView.findViewById(R.id.block_user_level);
            vItemView.setTag(holder);
        } else {
            holder = (BlacklistViewHolder) vItemView.getTag();
        }

        // A recycled view without a holder tag is returned as-is, without binding.
        if (holder == null) {
            return vItemView;
        }

        holder.avatar.loadImage(item.getFace(), R.drawable.default_icon);

        holder.nameText.setText(item.getNickname());

        // A fresh tag on each bind captures the current position, so it stays accurate only until
        // the list changes and the row is rebound.
        ItemTag tag = new ItemTag(position, item);
        holder.deleteButton.setTag(tag);
        // Time is hidden when the item has no gag time.
        if (TextUtils.isEmpty(item.getGagTime())) {
            holder.timeText.setVisibility(View.GONE);
        } else {
            holder.timeText.setVisibility(View.VISIBLE);
            holder.timeText.setText(item.getGagTime());
        }
        if (TextUtils.isEmpty(item.getGagUid())) {
            holder.operatorText.setVisibility(View.GONE);
        } else {
            // The operator is shown as "me" when the gag uid is the signed-in user, otherwise by
            // the operator's name.
            if (UserSession.getInstance().getUserId().equals(item.getGagUid())) {
                holder.operatorText.setVisibility(View.VISIBLE);
                holder.operatorText.setText(AppState.getApplication().getString(R.string.block_operator,
                        AppState.getApplication().getString(R.string.qr_title_me)));
            } else {
                holder.operatorText.setVisibility(View.VISIBLE);
                holder.operatorText.setText(
                        AppState.getApplication().getString(R.string.block_operator, item.getGagName()));
            }
        }

        if (item.getLevel() <= 0) {
            holder.levelIcon.setVisibility(View.GONE);
        } else {
            holder.levelIcon.setVisibility(View.VISIBLE);
            UserUtils.setLevelViewSrc(holder.levelIcon, item.getLevel());
        }

        // This adapter handles clicks itself; onClick tells the button from the row by view id.
        holder.deleteButton.setOnClickListener(this);

        if (type == 1) {
            holder.deleteButton.setText(R.string.blacklist_unblock);
        } else if (type == 3) {
            holder.deleteButton.setText(R.string.banner_btn);
        }

        // openUserPage later reads this item through the row's holder tag.
        holder.item = item;

        // Shades the row on press and restores white on release or cancel; returning false leaves
        // the event for the click listener.
        vItemView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        view.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FFF2F2F2")));
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        view.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FFFFFFFF")));
                        break;
                }
                return false;
            }
        });
        // onClick acts on this only when the row root's id is R.id.blacklistContainer.
        vItemView.setOnClickListener(this);

        return vItemView;
    }

    /**
     * Guards dialogs and page navigation against a finishing or destroyed activity.
     */
    public final boolean isActivityAlive() {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public void clearAndRefresh() {
        clearItems();
        notifyDataSetChanged();
    }

    /**
     * v is the row, whose tag is the BlacklistViewHolder set in getView; rows without a holder,
     * item or uid are ignored.
     */
    public final void openUserPage(View v) {
        if (v == null || !isActivityAlive()) {
            return;
        }
        BlacklistViewHolder holder = (BlacklistViewHolder) v.getTag();
        if (holder == null) {
            return;
        }
        GagMemberInfo item = holder.item;
        if (item == null || TextUtils.isEmpty(item.getUid())) {
            return;
        }
        String uid = item.getUid();
        BaseAnchorAct.openAnchorPageWithVideo(activity, uid, null, 0,
                true, -1);
    }

    public void removeItem(int position) {
        // Out-of-range positions are ignored; for a list of 3 only 0 to 2 remove anything.
        if (items == null || position < 0 || position > items.size() - 1) {
            return;
        }
        items.remove(position);
        notifyDataSetChanged();
    }

    public void setChecked(boolean isChecked) {
        this.checked = isChecked;
    }

    public void setUnblockListener(OnUnblockListener listener) {
        unblockListener = listener;
    }

    public void setClickListener(OnBlockItemClickListener l) {
        this.clickListener = l;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.block_deleteBtn) {
            showConfirmDialog(v);
        } else if (id == R.id.blacklistContainer) {
            openUserPage(v);
            // Called after openUserPage even when that returned early without opening a page.
            if (this.clickListener != null) {
                this.clickListener.onItemClick(true);
            }
        }
    }

    public void setType(int type) {
        this.type = type;
    }

    public final void showConfirmDialog(final View v) {
        // Only one dialog is shown at a time, and none once the activity is finishing or
        // destroyed.
        if (dialogShowing) {
            return;
        }
        if (!isActivityAlive()) {
            return;
        }
        dialogShowing = true;
        ConfirmDialog dialog = new ConfirmDialog(activity) {
            @Override
            public void onViewsBound(TextView delete, TextView cancel, TextView title) {
                if (type == 1) {
                    title.setText(R.string.blacklist_dialog_title);
                    delete.setText(R.string.blacklist_cancel);
                    cancel.setText(R.string.blacklist_unblock);
                } else if (type == 3) {
                    title.setText(R.string.banner_confirm);
                    delete.setText(R.string.blacklist_cancel);
                    cancel.setText(R.string.ok);
                }
            }
        };
        dialog.setListener(new ConfirmDialog.OnDialogActionListener() {
            @Override
            public void onDelete() {
                // v is the delete button, whose tag is the ItemTag set in getView.
                ItemTag tag = (ItemTag) v.getTag();
                if (tag != null) {
                    if (unblockListener != null) {
                        // checked is sampled at confirmation time, not at bind time.
                        tag.checked = checked;
                        unblockListener.onUnblockClick(tag);
                    }
                }
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.show();
        // Any dismissal resets the flag, so the next button tap can show a dialog again.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dialogShowing = false;
            }
        });
    }

    public interface OnUnblockListener {
        void onUnblockClick(ItemTag item);
    }

    public interface OnBlockItemClickListener {
        void onItemClick(boolean on);
    }

    public static class BlacklistViewHolder {
        public RoundImageView avatar;
        public TextView       nameText;
        public TextView       deleteButton;
        public TextView       timeText;
        public TextView       operatorText;
        public ImageView      levelIcon;
        public GagMemberInfo  item;
    }

    /**
     * Carries the bound position and item from the delete button to OnUnblockListener, plus the
     * checked flag added on confirm.
     */
    public static class ItemTag {
        public int position;
        public GagMemberInfo item;
        public boolean checked;

        public ItemTag(int position, GagMemberInfo item) {
            this.position = position;
            this.item = item;
        }
    }
}
