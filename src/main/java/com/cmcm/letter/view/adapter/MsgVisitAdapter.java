/*
 * Drives a ListView of accounts, showing avatar, name, fan count, gender, level badge and a follow
 * button. A follow tap flips the state at once, updates the icon, and passes the request to
 * FollowCommonManager. The callback hides the button while following begins, then writes the final
 * state back into accounts. Row, avatar and item taps go to onItemTapped. addAccounts appends
 * accounts not already present and clear empties the list; neither method notifies the view.
 */
package com.cmcm.letter.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcm.chatview.R;
import com.cmcm.letter.view.fragment.MsgVisitListFra;
import com.cmcm.user.account.AccountInfo;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.adapter.FollowItemValue;
import com.cmcm.user.dialog.FollowCommonManager;
import com.cmcm.user.view.RoundImageView;
import com.cmcm.util.HandlerUtils;
import com.cmcm.util.UserUtils;

import java.util.ArrayList;
import java.util.List;

public class MsgVisitAdapter extends BaseAdapter implements View.OnClickListener {

    public Activity activity;
    /**
     * Rows in display order; updateFollowState writes follow results back into these objects.
     */
    public List<AccountInfo> accounts = new ArrayList<AccountInfo>();
    /**
     * Stored by setPageType; nothing in this adapter reads it.
     */
    public MsgVisitListFra.PageType pageType;

    public MsgVisitAdapter(Activity mActivity) {
        activity = mActivity;
    }

    public void clear() {
        accounts.clear();
    }

    /**
     * Level -1 or anything above 150 hides the badge; other values get a bitmap from
     * UserUtils.createMessageIcon.
     */
    public void setLevel(ImageView img, int level) {
        if (level == -1) {
            img.setVisibility(View.GONE);
            return;
        } else if (level > 150) {
            img.setVisibility(View.GONE);
            return;
        } else {
            img.setImageBitmap(getLevelBitmap(level));
            img.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getCount() {
        return accounts.size();
    }

    @Override
    public Object getItem(int position) {
        return accounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return accounts.get(position).hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder;
        AccountInfo acc = accounts.get(position);

        // Click listeners are attached once at inflation. All rows share this adapter as their
        // listener, which identifies the row by the view's tag.
        if (convertView == null) {
            holder = new ItemViewHolder();

            convertView = LayoutInflater.from(activity).inflate(R.layout.msg_visit_list, parent, false);
            holder.root = convertView.findViewById(R.id.follow_list_root);
            holder.image = (RoundImageView) convertView.findViewById(R.id.following_image);

            holder.root.setOnClickListener(this);
            holder.image.setOnClickListener(this);

            holder.name = (TextView) convertView.findViewById(R.id.following_name);
            holder.fans = (TextView) convertView.findViewById(R.id.tv_fans_num);
            holder.level = (ImageView) convertView.findViewById(R.id.following_level_image);
            holder.sex = (ImageView) convertView.findViewById(R.id.iv_sex);
            holder.follow = (ImageView) convertView.findViewById(R.id.following_follow);
            holder.divider = (TextView) convertView.findViewById(R.id.follow_divider);
            holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.following_item);

            View followLl = convertView.findViewById(R.id.following_follow_ll);
            followLl.setOnClickListener(this);

            holder.itemLayout.setOnClickListener(this);
            holder.follow.setOnClickListener(this);

            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }
        if (holder != null && acc != null) {
            // The last row's divider is made INVISIBLE rather than GONE, so the row keeps its
            // height.
            if (position == (accounts.size() - 1)) {
                holder.divider.setVisibility(View.INVISIBLE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }

            holder.image.loadImage(acc.face, R.drawable.default_icon);
            holder.image.setTag(acc.uid);
            holder.image.setVirefiedType(acc.is_verified);

            if ("1".equals(acc.gender)) {
                holder.sex.setVisibility(View.VISIBLE);
                holder.sex.setBackgroundResource(R.drawable.ic_dialog_male);
            } else if ("0".equals(acc.gender)) {
                holder.sex.setVisibility(View.VISIBLE);
                holder.sex.setBackgroundResource(R.drawable.ic_dialog_female);
            } else {
                holder.sex.setVisibility(View.GONE);
            }

            holder.fans.setText("" + acc.follower);

            // Your own account gets no follow button; INVISIBLE keeps the layout from shifting.
            if (TextUtils.equals(AccountManager.getInstance().getUid(), acc.uid)) {
                holder.follow.setVisibility(View.INVISIBLE);
            } else {
                holder.follow.setVisibility(View.VISIBLE);
            }
            holder.root.setTag(acc.uid);
            holder.itemLayout.setTag(acc.uid);

            // Names longer than 13 characters are cut to 13 plus "..."; for example, a
            // 20-character name shows as 16 characters.
            if (acc.nickName.length() > 13) {
                holder.name.setText(acc.nickName.substring(0, 13) + "...");
            } else {
                holder.name.setText(acc.nickName);
            }

            setLevel(holder.level, (int) acc.mUserLevel);

            // A new value is built on each bind from the account's current isFollow, so a recycled
            // row never keeps another account's state.
            FollowItemValue value = new FollowItemValue();
            value.followed = acc.isFollow;
            value.uid = acc.uid;
            holder.follow.setTag(value);
            setFollowIcon(holder.follow, value.followed);
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.following_follow) {
            // If the user is not logged in, the tap is ignored and neither the icon nor the state
            // changes.
            if (!AccountManager.getInstance().isLoggedIn()) {
                return;
            }
            if (v != null) {
                Object item = v.getTag();
                if (item != null && item instanceof FollowItemValue) {
                    final FollowItemValue value = (FollowItemValue) item;
                    if (TextUtils.equals(AccountManager.getInstance().getUid(), value.uid)) {
                        return;
                    }
                    // The state is flipped and the icon redrawn before the request is sent, so the
                    // button reacts immediately.
                    value.followed = !value.followed;
                    setFollowIcon((ImageView) v, value.followed);

                    // Follow begin hides the button only when the new state is followed. Follow
                    // finish makes it visible again and copies the result into accounts, except
                    // for your own uid.
                    FollowAnimStateCallback callback = new FollowAnimStateCallback() {

                        @Override
                        public void onFollowAnimFinish(FollowItemValue r, boolean status) {
                            v.setVisibility(View.VISIBLE);
                            if (!TextUtils.equals(AccountManager.getInstance().getUid(), r.uid)) {
                                updateFollowState(accounts, r);
                            }
                        }

                        @Override
                        public void onFollowAnimBegin(FollowItemValue r) {
                            if (r.followed) {
                                v.setVisibility(View.INVISIBLE);
                            }
                        }
                    };
                    FollowCommonManager.followWithValue(value.uid, value.followed, value, callback);
                }
            }
        } else if (viewId == R.id.following_image) {
            onItemTapped(v);
        } else if (viewId == R.id.following_item) {
            onItemTapped(v);
        } else if (viewId == R.id.follow_list_root) {
            onItemTapped(v);
        }
    }

    private static class ItemViewHolder {
        public TextView fans;
        public View root;
        public RoundImageView image;
        public TextView name;
        public ImageView level;
        public ImageView follow;
        public TextView divider;
        public LinearLayout itemLayout;
        public ImageView sex;
    }

    public final void onItemTapped(View v) {

        if (v == null) {
            return;
        }
        v.getTag();

    }

    /**
     * Null input is ignored, and AccountInfo.equals decides what counts as already present.
     */
    public void addAccounts(List<AccountInfo> info) {
        if (info != null) {
            for (AccountInfo item : info) {
                if (!accounts.contains(item)) {
                    accounts.add(item);
                }
            }
        }
    }

    public void setPageType(MsgVisitListFra.PageType type) {
        pageType = type;
    }

    public static void setFollowIcon(ImageView view, boolean follow) {
        if (view != null) {
            if (follow) {
                view.setImageResource(R.drawable.icon_list_following);
            } else {
                view.setImageResource(R.drawable.follow);
            }
        }
    }

    public static Bitmap getLevelBitmap(int level) {
        return UserUtils.createMessageIcon(level);
    }

    public static Handler getHandler(Context ctx) {
        return HandlerUtils.getHandlerFor(ctx);
    }

    /**
     * Updates only the first account whose uid matches the result, then stops; a null list or
     * result does nothing.
     */
    public static void updateFollowState(List<AccountInfo> datas, FollowItemValue result) {
        if (result != null && datas != null) {
            for (AccountInfo item : datas) {
                if (item != null && TextUtils.equals(item.uid, result.uid)) {
                    if (result.followed) {
                        item.isFollow = true;
                    } else {
                        item.isFollow = false;
                    }
                    break;
                }
            }
        }
    }


}
