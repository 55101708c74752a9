/*
 * Backs a list view of room admins. getView fills each row from an AdminInfo with the avatar, a
 * shortened name, gender and level icons, and a divider that is hidden on the last row. Tapping a
 * row's delete button opens a confirmation dialog. The dialogShowing flag stops a second dialog
 * from opening while it is set, and dialogChangeListener is told when a dialog shows. The adapter
 * keeps the list reference it was given, so removeItem changes that same list and then refreshes
 * the view.
 */
package com.cmcm.user.admin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcm.letter.view.dialog.ConfirmDialog;
import com.cmcm.livesdk.R;
import com.cmcm.user.admin.bean.AdminInfo;
import com.cmcm.user.view.RoundImageView;
import com.cmcm.util.UserUtils;

import java.util.List;

public class AdminListAdapter extends BaseAdapter implements View.OnClickListener {
    public Context mContext;
    public List<AdminInfo> admins;
    /**
     * Set to true as a confirmation dialog opens; while it is true, confirmRemove does nothing, so
     * repeated taps cannot stack dialogs.
     */
    public boolean dialogShowing = false;

    public AdminListAdapter(Context context, List<AdminInfo> admins) {
        this.mContext = context;
        this.admins = admins;
    }

    public static class ViewHolder {
        public RoundImageView avatarImg;
        public TextView nameView;
        public TextView deleteBtn;
        public ImageView mLevel;
        public ImageView genderImg;
        public View divider;
    }

    /**
     * A level of -1 or above 150 hides the icon. For example, 151 is hidden, while 150 gets a
     * bitmap from UserUtils.createMessageIcon.
     */
    public void setLevelImage(ImageView levelImg, int level) {
        if (level == -1) {
            levelImg.setVisibility(View.GONE);
            return;
        }
        if (level > 150) {
            levelImg.setVisibility(View.GONE);
            return;
        }
        levelImg.setImageBitmap(UserUtils.createMessageIcon(level));
        levelImg.setVisibility(View.VISIBLE);
    }

    /**
     * Gender code 0 shows the female icon and 1 shows the male icon. Any other value hides the
     * view, including the -1 that getView passes when parsing fails.
     */
    public void setGenderImage(ImageView genderImg, int gender) {
        if (gender == 0) {
            genderImg.setImageResource(R.drawable.ic_dialog_female);
            genderImg.setVisibility(View.VISIBLE);
        } else if (gender == 1) {
            genderImg.setImageResource(R.drawable.ic_dialog_male);
            genderImg.setVisibility(View.VISIBLE);
        } else {
            genderImg.setVisibility(View.GONE);
        }
    }

    @Override
    public int getCount() {
        return admins == null ? 0 : admins.size();
    }

    @Override
    public Object getItem(int position) {
        // The position is not range-checked, so an index outside the list throws from List.get.
        return admins == null ? null : admins.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position is used as the id, so ids shift after removeItem.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        AdminInfo admin = (AdminInfo) getItem(position);
        // Returns null when there is no data for the row.
        if (admin == null || admins == null) {
            return null;
        }
        ViewHolder holder = null;
        // Only a fresh row inflates the layout and caches its children in a ViewHolder stored as
        // the view tag; recycled rows read the holder back from the tag. Because the inflate call
        // has a null parent, the layout params of the layout root are not applied.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_admin_list, null);
            holder.avatarImg = (RoundImageView) view.findViewById(R.id.avatarImg);
            holder.nameView = (TextView) view.findViewById(R.id.nameTv);
            holder.deleteBtn = (TextView) view.findViewById(R.id.delete_btn);
            holder.mLevel = (ImageView) view.findViewById(R.id.img_level);
            holder.genderImg = (ImageView) view.findViewById(R.id.gender_image);
            holder.divider = view.findViewById(R.id.divideView);
            view.setTag(holder);

        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Avatar
        if (holder != null) {
            holder.avatarImg.loadImage(admin.getFaceUrl(), R.drawable.default_icon);
            holder.avatarImg.setVirefiedType(admin.getVerifiedType());

            // Nickname
            if (admin.getName().length() > 12) {
                holder.nameView.setText(admin.getName().substring(0, 12) + "...");
            } else {
                holder.nameView.setText(admin.getName());
            }

            // The tag is set again on every bind because recycled rows would otherwise keep an
            // older position. The clicked button, with this tag, is what reaches confirmRemove.
            holder.deleteBtn.setTag(position);
            holder.deleteBtn.setOnClickListener(this);

            // The sex text is parsed as an integer. Non-numeric text leaves the value at -1, which
            // hides the gender icon.
            int gender = -1;
            try {
                gender = Integer.valueOf(admin.getSex());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            setGenderImage(holder.genderImg, gender);
            // The long level is narrowed to an int before the range check in setLevelImage.
            setLevelImage(holder.mLevel, (int) admin.getLevel());

            // Remove admin
            holder.deleteBtn.setOnClickListener(this);

            // The divider is set in both branches because recycled views keep their previous
            // visibility.
            if (position == admins.size() - 1) {
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }
        }

        return view;
    }

    public OnDeleteListener deleteListener;

    public void setDeleteListener(OnDeleteListener listener) {
        this.deleteListener = listener;
    }

    public interface OnDeleteListener {
        void onDelete(int position);
    }

    @Override
    public void onClick(View v) {
        // Every click on a delete button goes through confirmation rather than removing the row
        // directly.
        confirmRemove(v);
    }

    public void removeItem(int position) {
        // Positions outside the list are ignored. With 3 admins, positions 0 to 2 remove an item
        // and refresh the view, while -1 or 3 do nothing.
        if (admins != null && position >= 0 && position <= admins.size() - 1) {
            admins.remove(position);
            notifyDataSetChanged();
        }
    }

    public final void confirmRemove(final View v) {
        if (dialogShowing) {
            return;
        }

        // The flag is set before the dialog is built, so any tap that arrives during setup returns
        // early.
        dialogShowing = true;

        ConfirmDialog dialog = new ConfirmDialog(mContext) {
            @Override
            public void onBindViews(TextView cancelBtn, TextView confirmBtn, TextView promptText) {
                if (confirmBtn != null) {
                    confirmBtn.setText(R.string.admin_confirm_dialog_remove);
                }
                if (cancelBtn != null) {
                    cancelBtn.setText(R.string.admin_confirm_dialog_cancel);
                }
                if (promptText != null) {
                    promptText.setText(R.string.admin_confirm_dialog_title);
                }
            }
        };
        // The click listener receives this adapter and the tapped view, which carries the row
        // position in its tag.
        dialog.setOnComponentClickListener(new ConfirmClickListener(this, v));
        dialog.show();
        // onShow fires right after show, and only when a listener has been set.
        if (dialogChangeListener != null) {
            dialogChangeListener.onShow();
        }
        dialog.setOnDismissListener(new ConfirmDismissListener(this));
    }
    public OnDialogChangeListener dialogChangeListener;

    public void setDialogChangeListener(OnDialogChangeListener listener) {
        dialogChangeListener = listener;
    }

    /**
     * Within this class, only onShow is ever called, from confirmRemove.
     */
    public interface OnDialogChangeListener {
        void onShow();
        void onDismiss();
    }
}
