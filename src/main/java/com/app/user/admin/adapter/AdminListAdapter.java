/*
 * Adapts a list of AdminInfo for a ListView, with one row per admin showing avatar, verification
 * mark, nickname, gender, level and a delete button. Each delete button carries its row position
 * as a tag, and a click opens a confirm dialog. The confirmShowing flag blocks a second dialog
 * until something resets it through setConfirmShowing. The owner hears about deletes and dialog
 * visibility through OnDeleteListener and OnDialogChangeListener, and static accessors expose
 * those listeners and the flag to other classes.
 */
package com.app.user.admin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.letter.view.dialog.ConfirmDialog;
import com.app.livesdk.R;
import com.app.user.admin.bean.AdminInfo;
import com.app.user.view.RoundImageView;
import com.app.util.UserUtils;

import callbacks.live.user.admin.adapter.DeleteConfirmListener;
import callbacks.live.user.admin.adapter.DialogDismissListener;

import java.util.List;

/**
 * 管理员列表使用的adapter
 */
public class AdminListAdapter extends BaseAdapter implements View.OnClickListener {

    public Context mContext = null;
    /**
     * Held by reference, not copied, so removeItem changes the caller's own list as well.
     */
    public List<AdminInfo> admins = null;
    public OnDialogChangeListener dialogChangeListener;
    public OnDeleteListener deleteListener;
    /**
     * Set to true when a confirm dialog opens. Only setConfirmShowing clears it, and while it is
     * true further delete clicks are ignored.
     */
    public boolean confirmShowing = false;

    public AdminListAdapter(Context context, List<AdminInfo> admins) {
        this.mContext = context;
        this.admins = admins;
    }

    public static OnDeleteListener getDeleteListener(AdminListAdapter adapter) {
        return adapter.deleteListener;
    }

    public static OnDialogChangeListener getDialogChangeListener(AdminListAdapter adapter) {
        return adapter.dialogChangeListener;
    }

    /**
     * Returns the value it stored, which lets a caller set and test the flag in one expression.
     */
    public static boolean setConfirmShowing(AdminListAdapter adapter, boolean showing) {
        adapter.confirmShowing = showing;
        return showing;
    }


    @Override
    public int getCount() {
        return admins == null ? 0 : admins.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions outside 0..size-1 make List.get throw. A null list gives null, which getView
        // then treats as nothing to draw.
        return admins == null ? null : admins.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift after a row is removed.
        return position;
    }


    /**
     * Caches a row's child views on the row itself through setTag, so a recycled row skips
     * findViewById.
     */
    public static class ViewHolder {
        public RoundImageView avatarImg;

        public TextView mNickNameTv;

        public TextView deleteBtn;

        public ImageView mLevel;

        public ImageView genderImg;

        public View divider;

        public static RoundImageView getAvatarImg(ViewHolder holder) {
            return holder.avatarImg;
        }

        public static TextView getNickNameTv(ViewHolder holder) {
            return holder.mNickNameTv;
        }

        public static TextView getDeleteBtn(ViewHolder holder) {
            return holder.deleteBtn;
        }

        public static ImageView getLevel(ViewHolder holder) {
            return holder.mLevel;
        }

        public static ImageView getGenderImg(ViewHolder holder) {
            return holder.genderImg;
        }

        public static View getDivider(ViewHolder holder) {
            return holder.divider;
        }

        public static RoundImageView setAvatarImg(ViewHolder holder, RoundImageView avatarImg) {
            holder.avatarImg = avatarImg;
            return avatarImg;
        }

        public static TextView setNickNameTv(ViewHolder holder, TextView mNickNameTv) {
            holder.mNickNameTv = mNickNameTv;
            return mNickNameTv;
        }

        public static TextView setDeleteBtn(ViewHolder holder, TextView deleteBtn) {
            holder.deleteBtn = deleteBtn;
            return deleteBtn;
        }

        public static ImageView setLevel(ViewHolder holder, ImageView mLevel) {
            holder.mLevel = mLevel;
            return mLevel;
        }

        public static ImageView setGenderImg(ViewHolder holder, ImageView genderImg) {
            holder.genderImg = genderImg;
            return genderImg;
        }

        public static View setDivider(ViewHolder holder, View divider) {
            holder.divider = divider;
            return divider;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        AdminInfo user = (AdminInfo) getItem(position);

        // A missing item yields a null view for this position.
        if (user == null || admins == null) {
            return null;
        }

        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_admin_list, null);
            ViewHolder.setAvatarImg(holder, (RoundImageView) convertView.findViewById(R.id.avatarImg));
            ViewHolder.setNickNameTv(holder, (TextView) convertView.findViewById(R.id.nameTv));
            ViewHolder.setDeleteBtn(holder, (TextView) convertView.findViewById(R.id.delete_btn));
            ViewHolder.setLevel(holder, (ImageView) convertView.findViewById(R.id.img_level));
            ViewHolder.setGenderImg(holder, (ImageView) convertView.findViewById(R.id.gender_image));
            ViewHolder.setDivider(holder, convertView.findViewById(R.id.divideView));
            // The holder is stored as the tag so the else branch can recover it when Android hands
            // this row back for reuse.
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (holder != null) {
            ViewHolder.getAvatarImg(holder).setImageURL(user.getFaceUrl(), R.drawable.default_icon);

            ViewHolder.getAvatarImg(holder).setVirefiedType(user.getVerifiedType());

            // Names longer than 12 characters are cut to their first 12 plus "...". For example, a
            // 15-character name shows 12 characters and the ellipsis.
            if (user.getName().length() > 12) {
                ViewHolder.getNickNameTv(holder).setText(user.getName().substring(0, 12) + "...");
            } else {
                ViewHolder.getNickNameTv(holder).setText(user.getName());
            }

            // The tag holds the row position. The clicked view, with this tag, is what
            // showRemoveConfirm gives to the dialog's listener.
            ViewHolder.getDeleteBtn(holder).setTag(position);
            ViewHolder.getDeleteBtn(holder).setOnClickListener(this);
            // Stays -1 when the sex string is not a number. Integer.valueOf also throws
            // NumberFormatException on null, so in both cases setGenderIcon hides the icon.
            int sex = -1;
            try {
                sex = Integer.valueOf(user.getSex());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            setGenderIcon(ViewHolder.getGenderImg(holder), sex);
            // The long level is narrowed to int before the range checks in setLevelViewSrc.
            setLevelViewSrc(ViewHolder.getLevel(holder), (int) user.getLevel());
            ViewHolder.getDeleteBtn(holder).setOnClickListener(this);
            // Only rows before the last one show the divider, so no line is drawn under the final
            // row.
            if (position == (admins.size() - 1)) {
                ViewHolder.getDivider(holder).setVisibility(View.GONE);
            } else {
                ViewHolder.getDivider(holder).setVisibility(View.VISIBLE);
            }
        }

        return convertView;
    }

    @Override
    public void onClick(View v) {
        showRemoveConfirm(v);
    }


    /**
     * 直播用户等级展示
     */
    public void setLevelViewSrc(ImageView mLevel, int level) {
        // -1 and anything above 150 hide the badge. Every other value, including 0 and negatives
        // other than -1, gets a bitmap; for example, level 20 is drawn visibly.
        if (level == -1) {
            mLevel.setVisibility(View.GONE);
        } else if (level > 150) {
            mLevel.setVisibility(View.GONE);
        } else {
            mLevel.setImageBitmap(UserUtils.getUserLevelBitMap(level));
            mLevel.setVisibility(View.VISIBLE);
        }
    }

    public void setGenderIcon(ImageView go, int sex) {
        // 0 means female and 1 means male. Any other code, including the -1 fallback from getView,
        // hides the icon.
        if (sex == 0) {
            go.setImageResource(R.drawable.ic_dialog_female);
            go.setVisibility(View.VISIBLE);
        } else if (sex == 1) {
            go.setImageResource(R.drawable.ic_dialog_male);
            go.setVisibility(View.VISIBLE);
        } else {
            go.setVisibility(View.GONE);
        }

    }

    public void removeItem(int position) {
        // Out-of-range positions are ignored. A valid removal is followed by notifyDataSetChanged
        // so the ListView redraws from the shortened list.
        if (admins == null || position < 0 || position > (admins.size() - 1)) {
            return;
        }

        admins.remove(position);
        notifyDataSetChanged();
    }

    public final void showRemoveConfirm(final View v) {
        // Repeat taps while a dialog is up do nothing. The flag is set before the dialog is built
        // so a second click cannot open another one.
        if (confirmShowing) {
            return;
        }

        confirmShowing = true;
        // The subclass fills in its button and title texts once the dialog binds its views. Each
        // view is null-checked before its text is set.
        ConfirmDialog confirmDialog = new ConfirmDialog(mContext) {

            @Override
            public void onViewsBound(TextView leftTv, TextView rightTv, TextView titleTv) {
                if (rightTv != null) {
                    rightTv.setText(R.string.admin_confirm_dialog_remove);
                }
                if (leftTv != null) {
                    leftTv.setText(R.string.admin_confirm_dialog_cancel);
                }

                if (titleTv != null) {
                    titleTv.setText(R.string.admin_confirm_dialog_title);
                }
            }
        };
        // The listener is given both this adapter and the clicked delete button, whose tag holds
        // the row position.
        confirmDialog.setListener(new DeleteConfirmListener(this, v));
        confirmDialog.show();
        // Lets the owner react to the dialog opening; the fragment uses it to show its overlay.
        if (dialogChangeListener != null) {
            dialogChangeListener.onDialogShow();
        }
        // The dismiss listener is attached only after show(); it receives this adapter.
        confirmDialog.setOnDismissListener(new DialogDismissListener(this));
    }


    public void setDialogChangeListener(OnDialogChangeListener dialogChangeListener) {
        this.dialogChangeListener = dialogChangeListener;
    }

    public void setDeleteListener(OnDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    /**
     * Receives the position of the row the user chose to delete.
     */
    public interface OnDeleteListener {
        void onDelete(int position);
    }

    /**
     * Notified when the adapter's confirm dialog opens and when it is dismissed.
     */
    public interface OnDialogChangeListener {

        void onDialogShow();

        void onDismiss();
    }

}
