/*
 * Backs a ListView of users who can be picked for a group invite, drawing each as avatar,
 * nickname, level badge, gender icon and a check mark. addUsers keeps a sentinel row (userId
 * "empty_id") at the end of the list, and that row gets its own layout. The adapter keeps no
 * selection of its own. Check marks are read from the hosting activity through getSelectedUsers,
 * and check-mark taps are passed to OnMemberDataChangeListener before the list is redrawn. Taps on
 * an avatar or nickname open that user's profile through the chat interface, except for the
 * signed-in account.
 */
package com.cmcm.letter.view.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cm.kinfoc.BaseTracerImpl;
import com.cmcm.chatview.R;
import com.cmcm.letter.data.DataDef;
import com.cmcm.letter.data.UserInfo;
import com.cmcm.letter.util.ChatSDKUtil;
import com.cmcm.letter.view.activity.GroupFindFriendActivity;
import com.cmcm.letter.view.activity.GroupInviteActivity;
import com.cmcm.live.utils.DimenUtils;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.view.RoundImageView;
import com.cmcm.util.UserUtils;

import java.util.ArrayList;
import java.util.List;

public class InviteUserListAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * Rows in display order; after any non-empty addUsers call, the last entry is the "empty_id"
     * sentinel.
     */
    public List<UserInfo> users = new ArrayList<UserInfo>();
    /**
     * Shared across all rows and overwritten on every getView call, so it only ever refers to the
     * holder of the row bound most recently; each row's own holder lives in its view tag.
     */
    public InviteUserListAdapter.ViewHolder mViewHolder;
    public Context mContext;

    // 上报用的字段
    public int mSource = 1;
    /**
     * When null, toggleMember does nothing, so check-mark taps neither change selection nor
     * redraw.
     */
    public OnMemberDataChangeListener dataListener;

    public InviteUserListAdapter(Context context) {
        mContext = context;
    }

    public static void setLevelIcon(ImageView levelView, int userLevel,
                                    Resources res) {

        UserUtils.setLevelBadge(levelView, userLevel, res);
    }

    //获取上层页面中已选中的数据
    public final List<UserInfo> getSelectedUsers() {
        // Only these two host activities can supply a selection; any other context yields a new
        // empty list, so every row shows as unselected.
        if (mContext instanceof GroupInviteActivity) {
            return ((GroupInviteActivity) mContext).getSelectedUsers();
        } else if (mContext instanceof GroupFindFriendActivity) {
            return ((GroupFindFriendActivity) mContext).getSelectedUsers();
        } else return new ArrayList<UserInfo>();
    }

    public void clear() {
        users.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Type 0 is a normal user row and type 1 is the sentinel, matching getItemViewType.
        return 2;
    }

    /**
     * A new sentinel is built on each call; rows are recognised by the "empty_id" string, not by
     * object identity.
     */
    public final UserInfo getEmpty() {
        final UserInfo empty = new UserInfo();
        empty.userId = "empty_id";
        return empty;
    }

    @Override
    public int getItemViewType(int position) {
        return !TextUtils.equals(users.get(position).userId, "empty_id") ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UserInfo info = users.get(position);
        // The sentinel layout is inflated fresh on every bind and convertView is ignored, so it is
        // never recycled into a user row.
        if (TextUtils.equals(info.userId, "empty_id")) {
            View layout = LayoutInflater.from(mContext).inflate(R.layout.invite_user_list_fra_item_empty, null);
            return layout;
        } else {
            // Child views are looked up once per inflated row and kept in the tag, so recycled
            // rows skip findViewById.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.invite_member_list, null);
                mViewHolder = new InviteUserListAdapter.ViewHolder();
                ViewHolder.setAvatar(mViewHolder, (RoundImageView) convertView.findViewById(R.id.group_invite_avater));
                ViewHolder.setGender(mViewHolder, (ImageView) convertView.findViewById(R.id.group_invite_gender));
                ViewHolder.setCheckIn(mViewHolder, (ImageView) convertView.findViewById(R.id.member_check_in));
                ViewHolder.setNickname(mViewHolder, (TextView) convertView.findViewById(R.id.group_invite_nickname));
                ViewHolder.setLevel(mViewHolder, (ImageView) convertView.findViewById(R.id.group_invite_level));

                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (InviteUserListAdapter.ViewHolder) convertView.getTag();
            }

            ViewHolder.getAvatar(mViewHolder).loadImage(info.icon, R.drawable.default_icon);
            ViewHolder.getAvatar(mViewHolder).setVirefiedImg(info.worn_badge);
            // Caps the nickname at the screen width minus 174dp kept for the other widgets in the
            // row; for example, a 1080px screen at 3x density leaves 1080 − 522 = 558px.
            ViewHolder.getNickname(mViewHolder).setMaxWidth(DimenUtils.getScreenWidth() - DimenUtils.dp2px(174.0F));
            ViewHolder.getNickname(mViewHolder).setText(info.userNickName);
            // The userId tags on avatar and nickname are what onClick reads to open the profile.
            ViewHolder.getAvatar(mViewHolder).setTag(info.userId);
            ViewHolder.getNickname(mViewHolder).setTag(info.userId);
            setLevelIcon(ViewHolder.getLevel(mViewHolder), info.level,
                    mContext.getResources());

            // VALUE_ONE shows the male icon and VALUE_ZERO the female icon; any other value hides
            // the gender view.
            if (info.userSex == DataDef.VALUE_ONE) {
                ViewHolder.getGender(mViewHolder).setVisibility(View.VISIBLE);
                ViewHolder.getGender(mViewHolder).setImageResource(R.drawable.ic_dialog_male);
            } else if (info.userSex == DataDef.VALUE_ZERO) {
                ViewHolder.getGender(mViewHolder).setVisibility(View.VISIBLE);
                ViewHolder.getGender(mViewHolder).setImageResource(R.drawable.ic_dialog_female);
            } else {
                ViewHolder.getGender(mViewHolder).setVisibility(View.GONE);
            }
            ViewHolder.getAvatar(mViewHolder).setOnClickListener(this);
            ViewHolder.getNickname(mViewHolder).setOnClickListener(this);
            //设置选中或未选中
            ViewHolder.getCheckIn(mViewHolder).setTag(info);
            // The host selection is queried on every bind, and contains relies on UserInfo.equals
            // to match this row.
            if (getSelectedUsers().contains(info))
                ViewHolder.getCheckIn(mViewHolder).setImageResource(R.drawable.group_select);
            else
                ViewHolder.getCheckIn(mViewHolder).setImageResource(R.drawable.group_unselect);
            ViewHolder.getCheckIn(mViewHolder).setOnClickListener(this);
            return convertView;
        }

    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // Both views carry the same userId tag, so they share one handler.
        if (viewId == R.id.group_invite_avater || viewId == R.id.group_invite_nickname) {//点击头像和昵称
            String id = (String) view.getTag();
            //点击自己时不处理
            if (id.equals(AccountManager.getInstance().getUid()))
                return;
            // Opens the tapped user's profile through the chat SDK interface, with this adapter's
            // context as the launcher.
            ChatSDKUtil.getInstance().getChatInterface()
                    .openUser(mContext, id, 0, true);
        } else if (viewId == R.id.member_check_in) {//点击切换选中和未选中状态
            // The check mark's tag is the bound UserInfo; the tracking event is sent after the
            // toggle, with mSource as its "tag" value.
            toggleMember((UserInfo) view.getTag());
            new BaseTracerImpl("kewl_fam014")
                    .put("kid", 2)
                    .put("tag", mSource).report();
        }
    }

    //切换群成员选中状态
    public final void toggleMember(UserInfo info) {
        // Redraws only after the listener has handled the change, so the check marks reflect the
        // host's updated selection.
        if (dataListener != null) {
            dataListener.onMemberDataChanged(info);
            notifyDataSetChanged();
        }
    }

    /**
     * Null or empty input returns early and leaves any sentinel in place. Otherwise the trailing
     * sentinel is removed, only users not already present are added, and a new sentinel is
     * appended. Example: [A, B, empty] plus [B, C] gives [A, B, C, empty].
     */
    public void addUsers(List<UserInfo> list) {
        if (list == null || list.size() <= 0)
            return;
        if (users.size() > 0) {
            UserInfo lastInfo = users.get(users.size() - 1);
            if (TextUtils.equals(lastInfo.userId, "empty_id"))
                users.remove(lastInfo);
        }
        for (int i = 0; i < list.size(); i++) {
            if (!users.contains(list.get(i)))
                users.add(list.get(i));
        }
        users.add(getEmpty());
        notifyDataSetChanged();
    }


    /**
     * 上报source入口
     */
    public void setSource(int source) {
        mSource = source;
    }

    public void setMemberDataChangeListener(OnMemberDataChangeListener listener) {
        dataListener = listener;
    }

    /**
     * Static getters and setters wrap the public fields; each setter returns the value it stored.
     */
    public static class ViewHolder {
        public RoundImageView avatar;
        public ImageView gender;
        public TextView nickname;
        public ImageView level;
        public ImageView checkIn;

        public static RoundImageView getAvatar(ViewHolder holder) {
            return holder.avatar;
        }

        public static ImageView getGender(ViewHolder holder) {
            return holder.gender;
        }

        public static ImageView getCheckIn(ViewHolder holder) {
            return holder.checkIn;
        }

        public static TextView getNickname(ViewHolder holder) {
            return holder.nickname;
        }

        public static ImageView getLevel(ViewHolder holder) {
            return holder.level;
        }

        public static RoundImageView setAvatar(ViewHolder holder, RoundImageView value) {
            return holder.avatar = value;
        }

        public static ImageView setCheckIn(ViewHolder holder, ImageView value) {
            return holder.checkIn = value;
        }

        public static ImageView setLevel(ViewHolder holder, ImageView value) {
            return holder.level = value;
        }

        public static ImageView setGender(ViewHolder holder, ImageView value) {
            return holder.gender = value;
        }
        public static TextView setNickname(ViewHolder holder, TextView value) {
            return holder.nickname = value;
        }


    }

    //回调
    public interface OnMemberDataChangeListener {
        /**
         * Receives the UserInfo whose check mark was tapped; the receiver decides whether that
         * user becomes selected or unselected.
         */
        void onMemberDataChanged(UserInfo info);
    }

}
