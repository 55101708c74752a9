/*
 * Backs an adapter list of group members, shown either in role sections under headers or as a flat
 * list for picking a member. bindGroup stores the group and a handler for mContext, then setData
 * turns the member list into ListItem rows held in items. getView sends each row, by its type
 * code, to a header, an "at all" row or a member row. Buttons on member rows go through onClick to
 * manage, follow, chat or user-card actions. Server callbacks post their list changes through
 * mBaseHandler and then call notifyDataSetChanged, so bindGroup must run before any of these
 * actions.
 */
package com.cmcm.letter.view.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cm.common.common.AsyncActionCallback;
import com.cm.crash.ServiceConfigManager;
import com.cmcm.chatview.R;
import com.cmcm.letter.Presenter.GroupPresenter;
import com.cmcm.letter.data.DataController;
import com.cmcm.letter.data.DataDef;
import com.cmcm.letter.data.UserInfo;
import com.cmcm.letter.util.ChatSDKUtil;
import com.cmcm.letter.view.BO.GroupDetailBo;
import com.cmcm.letter.view.activity.GroupMemeberListActivity;
import com.cmcm.letter.view.chat.LetterChatAct;
import com.cmcm.live.utils.DimenUtils;
import com.cmcm.report.GroupReport;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.dialog.FollowCommonManager;
import com.cmcm.user.view.RoundImageView;
import com.cmcm.util.HandlerUtils;
import com.cmcm.util.UserUtils;
import com.live.security.util.MemoryDialog;
import com.live.security.util.MyAlertDialog;

import java.util.ArrayList;
import java.util.List;

public class GroupMemberListAdapter extends BaseAdapter implements View.OnClickListener {
    public Context mContext;
    /**
     * The caller's own role in the group, copied in bindGroup. bindUserView compares it with each
     * member's role to decide whether the manage button shows, and createManageDialog hides the
     * admin option when it equals 1.
     */
    public int myRole;// 我的身份
    /**
     * Rows in display order. Each ListItem pairs a type code with its payload, and getCount reads
     * this list's size directly.
     */
    public List<ListItem> items = new ArrayList<ListItem>();
    public GroupDetailBo groupDetail;
    /**
     * Handler obtained for mContext in bindGroup; it stays null until then, and every server
     * callback posts through it.
     */
    public Handler mBaseHandler;

    /**
     * 1 builds role sections with headers through groupByRole, and any other value builds
     * headerless rows through buildFlatList. Value 2 also makes member rows bind through
     * bindFlatUser.
     */
    public int mType = 1;// 成员展示样式

    /**
     * Type 2 is a member with a UserInfo payload, and 3, 4 and 5 are the master, admin and member
     * headers with null data. Type 6 is the at-all row, whose data is an Integer count.
     */
    public static class ListItem {
        public int type;
        public Object data;

        public ListItem(int type, Object data) {
            this.type = type;
            this.data = data;
        }

        /**
         * Members compare by their UserInfo. Any other row matches every row of the same type, so
         * contains(new ListItem(6, null)) finds the at-all row whatever count it carries.
         */
        @Override
        public boolean equals(Object o) {
            ListItem s = (ListItem) o;
            if (this.type == 2)
                return ((UserInfo) this.data).equals((UserInfo) s.data);
            else
                return this.type == s.type;
        }
    }

    public GroupMemberListAdapter(Context c) {
        mContext = c;
    }

    /**
     * The cast requires getMembers to return an ArrayList. The members go to
     * DataController.requestUserBatch, and then the rows are rebuilt from the list as it is now.
     */
    public void bindGroup(GroupDetailBo group) {
        groupDetail = group;
        myRole = group.getMyRole();
        mBaseHandler = HandlerUtils.getHandlerFor(mContext);
        List<UserInfo> userList = group.getMembers();
        DataController.getInstance().requestUserBatch(
                (ArrayList<UserInfo>) userList, false);
        setData(userList);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Receives the member picked in flat mode, or, from the at-all row, a pseudo-user whose userId
     * is "-1" and whose name is the localized "all" string.
     */
    public interface AtitemChoseListener {
        void onItemChose(UserInfo user);
    }

    /**
     * BaseAdapter reports a single view type by default, so convertView may come from any of the
     * three row layouts. Each build method checks its holder class before reusing the view.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        int type = items.get(position).type;
        switch (type) {
            case 2:
                // 1 when the next item is also a member
                int hasNextUser = 0;
                // The flag reaches the bind methods as their position argument, where 0 hides the
                // divider line. For items [header, A, B], A gets 1 and shows its line, while B,
                // last in the list, gets 0.
                if (!(position == items.size() - 1 || items.get(position + 1).type != 2)) {
                    hasNextUser = 1;
                }
                v = buildUserView(items.get(position), v, hasNextUser);
                break;
            case 3:// 群主
            case 4:// 管理员
            case 5:// 成员
                v = buildRoleHeader(items.get(position), v);
                break;
            case 6:// @所有
                v = buildAtAllView(items.get(position), v);
                break;
        }
        return v;
    }

    /**
     * Inserts the at-all row once, carrying the count stored for this group and account. If more
     * than 86,400,000 ms (24 hours) have passed since the stored at time, setAtCount is called
     * before the count is read. Without groupDetail only the refresh happens.
     */
    public void showAtAll() {
        if (!items.contains(new ListItem(6, null)) && groupDetail!=null) {
            long last = ServiceConfigManager.getInstance(mContext).getAtTime(
                    groupDetail.getUserInfo().userId, AccountManager.getInstance().getUid());
            if(System.currentTimeMillis()-last>86400000L)
                ServiceConfigManager.getInstance(mContext).setAtCount(
                        groupDetail.getUserInfo().userId, AccountManager.getInstance().getUid());
            int count = ServiceConfigManager.getInstance(mContext).getAtCount(
                    groupDetail.getUserInfo().userId,
                    AccountManager.getInstance().getUid()
            );
            // Index 0 puts the row above every header, and hideAtAll depends on finding it there.
            items.add(0, new ListItem(6, Integer.valueOf(count)));
        }
        notifyDataSetChanged();
    }

    /**
     * Removes index 0 whenever an at-all row exists, relying on showAtAll having placed it first.
     * setData clears items, so a rebind drops the row anyway.
     */
    public void hideAtAll() {
        if (items.contains(new ListItem(6, null))) {
            items.remove(0);
        }
        notifyDataSetChanged();
    }

    /**
     * Only the positive button calls removeMember; cancel just closes the dialog.
     */
    public final void confirmDeleteMember(final UserInfo user) {
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(mContext);
        builder.setMessage(R.string.group_delete_member);
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                removeMember(user);
            }
        });
        builder.showDialog(true);
    }

    /**
     * Deletes the member on the server. Result 1 means success, and any other result leaves the
     * rows unchanged.
     */
    public final void removeMember(final UserInfo member) {
        GroupPresenter.getInstance().deleteMember(groupDetail.getUserInfo().userId, member.userId,
                new AsyncActionCallback() {

                    @Override
                    public void onResult(int result, int extra) {
                        if (result != 1) {
                            return;
                        }
                        // The change to items runs through mBaseHandler, not inside the callback
                        // itself.
                        mBaseHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                for (int i = 0; i < items.size(); i++) {
                                    // Matches by reference rather than equals, so member must be
                                    // the same UserInfo instance stored in items. Only the first
                                    // match is removed, and the section header stays even if its
                                    // section becomes empty.
                                    if (items.get(i).data == member) {
                                        items.remove(i);
                                        break;
                                    }
                                }
                                notifyDataSetChanged();
                            }
                        });
                    }

                }
        );
    }

    /**
     * Asks for the opposite of the current state, where only followStatus 1 counts as followed.
     * For status 0 it sends follow=true and, on success, sets 1; for status 1 it unfollows and
     * sets 0.
     */
    public final void toggleFollow(final UserInfo member) {
        boolean isFollowing = GroupMemberListAdapter.isFollowed(member.followStatus);
        FollowCommonManager.follow(member.userId, !isFollowing, new AsyncActionCallback() {
            @Override
            public void onResult(int result, int extra) {
                if (result != 1) {
                    return;
                }
                mBaseHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        member.followStatus = isFollowed(member.followStatus) ? 0 : 1;
                        notifyDataSetChanged();
                    }
                });
            }
        });
    }

    public final void openChat(UserInfo member) {
        // mContext must be an Activity, since it is cast here for startChat.
        LetterChatAct.startChat((Activity) mContext, 101, member, 3);
    }

    /**
     * Button views carry the UserInfo as their tag, set in bindUserView. For followStatus 50001 or
     * 50008 the follow button opens a chat instead of toggling, which matches the message icon
     * bound for those statuses. Reports pass action 3 for follow, 4 for chat and 5 for the user
     * card.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_member_user_set) {
            // 管理
            UserInfo user = (UserInfo) v.getTag();
            showManageDialog(user);

        } else if (id == R.id.img_member_user_follow) {
            UserInfo user = (UserInfo) v.getTag();
            if (user.followStatus != 50001 && user.followStatus != 50008) {
                toggleFollow(user);
                GroupReport.reportMemberClick(groupDetail.getUserInfo().userId,
                        user.userId, groupDetail.getRole(), 3, 2);
            } else {
                openChat(user);
                GroupReport.reportMemberClick(groupDetail.getUserInfo().userId, user.userId,
                        groupDetail.getRole(), 4, 2);
            }

        } else if (id == R.id.layout_member_username || id == R.id.layout_member_user_avater) {
            // Name and avatar views carry the userId String as their tag, while the button views
            // carry the UserInfo. Tapping your own name or avatar does nothing.
            String userId = (String) v.getTag();
            if (userId.equals(AccountManager.getInstance().getUid())) {
                return;
            }
            ChatSDKUtil.getInstance().getChatInterface().showUserCard(mContext, userId,
                    0, true);
            GroupReport.reportMemberClick(groupDetail.getUserInfo().userId, userId,
                    groupDetail.getRole(), 5, 2);
        }
    }

    /**
     * Holders are stored as view tags, and the tag's class tells each build method whether a
     * recycled view already has its layout.
     */
    private static class RoleHolder {
        public TextView role;
    }

    /**
     * Holds the count text of the at-all row.
     */
    private static class TimeHolder {
        public TextView time;
    }

    private static class UserHolder {
        public TextView nameView;
        public RoundImageView avatarView;
        public ImageView setView;
        public ImageView followView;
        public ImageView levelIcon;
        public View line;
        public ImageView gender;
        public ImageView roleIcon;
        public LinearLayout mainContainer;
        public RoundImageView mainIcon;
        public TextView mainName;
        public View layout;
    }

    /**
     * Sends member.role - 1 as the new role. On success the local role flips between ROLE_ADMIN
     * and ROLE_MEMBER, and sort() rebuilds the rows so the member lands in its new section before
     * the refresh.
     */
    public final void changeRole(final UserInfo member) {
        int role = member.role - 1;
        GroupPresenter.getInstance().setMemberRole(
                groupDetail.getUserInfo().userId, member.userId,
                role, new AsyncActionCallback() {

                    @Override
                    public void onResult(int result, int extra) {
                        if (result != 1) {
                            return;
                        }
                        mBaseHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                member.role = member.role == GroupDetailBo.ROLE_ADMIN
                                        ? GroupDetailBo.ROLE_MEMBER : GroupDetailBo.ROLE_ADMIN;
                                sort();
                                notifyDataSetChanged();
                            }
                        });
                    }
                }
        );
    }

    /**
     * Action 1 changes the role at once, while action 2 goes through the delete confirmation
     * first.
     */
    public final void showManageDialog(final UserInfo user) {
        Dialog dialog = null;
        dialog = createManageDialog((Activity) mContext, myRole, user.role, new AsyncActionCallback() {
            @Override
            public void onResult(int keyType, int actionType) {
                if(keyType == 1) {
                    switch (actionType) {
                        case 1://卸任
                            changeRole(user);
                            break;
                        case 2:// 删除
                            confirmDeleteMember(user);
                            break;
                    }
                }
            }
        });
        // Shown here because createManageDialog only builds the dialog.
        dialog.show();
    }

    /**
     * Replaces every row, including any at-all row. The layout depends on mType at the time of the
     * call.
     */
    public void setData(List<UserInfo> data) {
        items.clear();
        if (mType == 1)
            groupByRole(data);
        else
            buildFlatList(data);
        notifyDataSetChanged();
    }

    /**
     * Only stores the mode; rows change at the next setData or bindGroup, so call it before those.
     */
    public void setType(int type) {
        mType = type;
    }

    /**
     * 遍历成员，排序<br//>
     * 群主<br//>
     * 管理员<br//>
     * 群成员
     */
    public final void sort() {
        // Rebuilds items in three passes over the old rows, one per role, keeping input order
        // within each role. Rows with null data, which are the old headers, are dropped. In mode 1
        // headers are regenerated: one before every ROLE_NORMAL member, one before the first admin
        // and one before the first member. Members with any other role are left out.
        List<ListItem> temp = new ArrayList<ListItem>();
        for (int j = 0; j < items.size(); j++) {
            // group master
            if (items.get(j).data != null) {
                if (((UserInfo) items.get(j).data).role == GroupDetailBo.ROLE_NORMAL) {
                    if (mType == 1)
                        temp.add(new ListItem(3, null));
                    temp.add(items.get(j));
                }
            }
        }
        // Limits the admin section to a single header.
        boolean hasAdd = false;
        // group admin
        for (int j = 0; j < items.size(); j++) {
            if (items.get(j).data != null) {
                if (((UserInfo) items.get(j).data).role == GroupDetailBo.ROLE_ADMIN) {
                    if (!hasAdd && mType == 1)
                        temp.add(new ListItem(4, null));
                    temp.add(items.get(j));
                    hasAdd = true;
                }
            }
        }
        // Reset so the member section gets its own header.
        hasAdd = false;
        for (int j = 0; j < items.size(); j++) {
            if (items.get(j).data != null) {
                if (((UserInfo) items.get(j).data).role == GroupDetailBo.ROLE_MEMBER) {
                    if (!hasAdd && mType == 1)
                        temp.add(new ListItem(5, null));
                    temp.add(items.get(j));
                    hasAdd = true;
                }
            }

        }
        items.clear();
        items.addAll(temp);
    }

    /**
     * Adds a header whenever a role run starts, judged by the previous member's role, then calls
     * sort(), which drops those headers and rebuilds order and headers itself. For admin A, member
     * M, admin B, the first pass yields two admin headers. After sort the rows are admin header,
     * A, B, member header, M.
     */
    public final void groupByRole(List<UserInfo> members) {
        for (int i = 0; i < members.size(); i++) {
            if (members.get(i).role == GroupDetailBo.ROLE_NORMAL)// GroupMaster
            {
                items.add(new ListItem(3, null));
                items.add(new ListItem(2, members.get(i)));
            } else if (members.get(i).role == GroupDetailBo.ROLE_ADMIN)// Admin
            {
                if (i < 1 || members.get(i - 1).role != GroupDetailBo.ROLE_ADMIN) {
                    items.add(new ListItem(4, null));
                    items.add(new ListItem(2, members.get(i)));
                } else {
                    items.add(new ListItem(2, members.get(i)));
                }
            } else if (members.get(i).role == GroupDetailBo.ROLE_MEMBER)// Member
            {
                if (i < 1 || members.get(i - 1).role != GroupDetailBo.ROLE_MEMBER) {
                    items.add(new ListItem(5, null));
                    items.add(new ListItem(2, members.get(i)));
                } else {
                    items.add(new ListItem(2, members.get(i)));
                }
            }
        }
        sort();
    }

    /**
     * Headerless rows with no sort, so input order is kept. The current account is left out unless
     * mContext is GroupMemeberListActivity.
     */
    public final void buildFlatList(List<UserInfo> data) {
        // 排除自己
        for (int i = 0; i < data.size(); i++) {
            if (!data.get(i).userId.equals(AccountManager.getInstance().getUid()))
                items.add(new ListItem(2, data.get(i)));
            else {
                // 如果是从群成员过来，保留自己
                if (mContext instanceof GroupMemeberListActivity)
                    items.add(new ListItem(2, data.get(i)));
            }
        }
    }

    public AtitemChoseListener choseListener;

    /**
     * Must be set before a flat row or an at-all row with a positive count is tapped, since both
     * click handlers call it directly.
     */
    public void setChoseListener(AtitemChoseListener listener) {
        choseListener = listener;
    }

    /**
     * Reuses convertView only when it already holds a RoleHolder, then sets the header text for
     * types 3, 4 and 5.
     */
    public final View buildRoleHeader(ListItem item, View convertView) {
        RoleHolder holder = null;
        if (convertView != null && convertView.getTag() instanceof RoleHolder) {
            holder = (RoleHolder) convertView.getTag();
        } else {
            holder = new RoleHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_group_member_role, null);
            holder.role = (TextView) convertView
                    .findViewById(R.id.layout_member_role_txt);
            convertView.setTag(holder);
        }
        switch (item.type) {
            case 3:
                holder.role.setText(R.string.group_master);
                break;
            case 4:
                holder.role.setText(R.string.group_admin);
                break;
            case 5:
                holder.role.setText(R.string.group_member);
                break;
        }
        return convertView;
    }

    public final View buildAtAllView(ListItem item, View convertView) {
        TimeHolder h = null;
        if (convertView != null && convertView.getTag() instanceof TimeHolder) {
            h = (TimeHolder) convertView.getTag();
        } else {
            h = new TimeHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_group_atall, null);
            h.time = (TextView) convertView
                    .findViewById(R.id.layout_atall_number);
            convertView.setTag(h);
        }
        // The Integer count that showAtAll stored as the row's data.
        int time = (Integer) item.data;

        h.time.setText(
                mContext.getString(R.string.at_all_last, "" + time));
        // 可点击，并监听
        if (time > 0) {
            convertView.setClickable(true);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserInfo all = new UserInfo();
                    all.userId = "-1";
                    all.userNickName = mContext.getString(R.string.all);
                    choseListener.onItemChose(all);
                }
            });
        } else {
            // The listener is cleared too, because a recycled row may still carry the one set for
            // a positive count.
            convertView.setClickable(false);
            convertView.setOnClickListener(null);
        }
        return convertView;
    }

    /**
     * Binds a grouped-mode row. Name and avatar get the userId String as their tag for onClick's
     * user-card branch.
     */
    public final void bindUserView(UserHolder holder, UserInfo user, int position) {
        holder.nameView.setText(user.userNickName);
        holder.avatarView.setVirefiedImg(user.worn_badge);
        holder.avatarView.loadImage(user.icon, R.drawable.default_icon);
        holder.avatarView.setTag(user.userId);
        holder.avatarView.setLabelSize(
                DimenUtils.dp2px(16.0f),
                DimenUtils.dp2px(16.0f));
        holder.nameView.setTag(user.userId);
        holder.avatarView.setOnClickListener(this);
        holder.nameView.setOnClickListener(this);
        // On a 1080 px wide screen at density 3, the cap is 1080 - 660 = 420 px.
        holder.nameView.setMaxWidth(DimenUtils.getScreenWidth() - DimenUtils.dp2px(220.0f));
        setLevelIcon(holder.levelIcon, user.level, mContext.getResources());
        String mainName = user.primeGname;
        String mainImage = user.primeGavatar;
        // The prime group block, and its image load, only happen for a non-empty primeGname.
        if (TextUtils.isEmpty(mainName)) {
            holder.mainContainer.setVisibility(View.GONE);
        } else {
            holder.mainContainer.setVisibility(View.VISIBLE);
            holder.mainName.setText(mainName);
            holder.mainIcon.displayImage(mainImage, R.drawable.default_icon);
        }

        // A gender icon shows only for VALUE_ONE or VALUE_ZERO; any other value hides it.
        if (user.userSex == DataDef.VALUE_ONE) {
            holder.gender.setVisibility(View.VISIBLE);
            holder.gender.setImageResource(R.drawable.ic_dialog_male);
        } else if (user.userSex == DataDef.VALUE_ZERO) {
            holder.gender.setVisibility(View.VISIBLE);
            holder.gender.setImageResource(R.drawable.ic_dialog_female);
        } else {
            holder.gender.setVisibility(View.GONE);
        }
        // 50001 and 50008 show the message icon, which onClick treats as open-chat; any other
        // status shows the follow icon.
        if (user.followStatus != 50001 && user.followStatus != 50008) {
            holder.followView.setImageResource(R.drawable.follow);
        } else {
            holder.followView.setImageResource(R.drawable.red_message);
        }

        // Only ROLE_NORMAL members show the role badge.
        if (user.role == GroupDetailBo.ROLE_NORMAL)// group master
        {
            holder.roleIcon.setVisibility(View.VISIBLE);
        } else {
            holder.roleIcon.setVisibility(View.GONE);
        }

        if (position == 0)
            holder.line.setVisibility(View.GONE);
        else
            holder.line.setVisibility(View.VISIBLE);

        // The caller's own row hides both buttons and sets no tags on them.
        if (user.userId.equals(AccountManager.getInstance().getUid()))// 不能对自己进行管理
        {
            holder.setView.setVisibility(View.GONE);
            holder.followView.setVisibility(View.GONE);

        } else if (myRole >= user.role || myRole < 0)// 存在交互本用户对其他用户无法进行管理
        {
            // Only follow is offered when myRole is negative or not below the member's role. The
            // manage button needs myRole to be non-negative and strictly lower. Example: myRole 0
            // with member role 1 shows both buttons, while myRole 1 with member role 1 shows
            // follow only.
            holder.followView.setTag(user);
            holder.setView.setVisibility(View.GONE);
            holder.followView.setVisibility(View.VISIBLE);
            holder.followView.setOnClickListener(this);
        } else {
            // Both buttons need the UserInfo tag, because onClick reads it from the clicked view.
            holder.setView.setTag(user);
            holder.setView.setOnClickListener(this);
            holder.followView.setTag(user);
            holder.followView.setOnClickListener(this);
            holder.followView.setVisibility(View.VISIBLE);
            // 管理员可显示管理和关注
            holder.setView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Looks up every child view once per inflated row; the border on the prime group icon is set
     * only at inflate time. pos is the divider flag from getView.
     */
    public final View buildUserView(ListItem item, View convertView, int pos) {
        UserHolder holder = null;
        if (convertView != null && convertView.getTag() instanceof UserHolder) {
            holder = (UserHolder) convertView.getTag();
        } else {
            holder = new UserHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_group_member_user, null);
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.layout_member_username);
            holder.avatarView = (RoundImageView) convertView
                    .findViewById(R.id.layout_member_user_avater);
            holder.setView = (ImageView) convertView
                    .findViewById(R.id.img_member_user_set);
            holder.followView = (ImageView) convertView
                    .findViewById(R.id.img_member_user_follow);
            holder.levelIcon = (ImageView) convertView
                    .findViewById(R.id.layout_member_level);
            holder.line = (View) convertView.findViewById(R.id.line_member_user);
            holder.gender = (ImageView) convertView
                    .findViewById(R.id.layout_member_gender);
            holder.roleIcon = (ImageView) convertView
                    .findViewById(R.id.layout_member_user_icon);
            holder.mainContainer = (LinearLayout) convertView
                    .findViewById(R.id.ll_member_main_container);
            holder.mainIcon = (RoundImageView) convertView.findViewById(R.id.img_member_main_icon);
            holder.mainIcon.setBorder(1, Color.parseColor("#FFD59E"));
            holder.mainName = (TextView) convertView.findViewById(R.id.txt_member_main_name);
            holder.layout = convertView;
            convertView.setTag(holder);
        }
        UserInfo user = (UserInfo) item.data;


        // Mode 2 binds a picker row, and every other mode binds a grouped row with buttons.
        if (mType == 2)
            bindFlatUser(holder, user, pos);
        else
            bindUserView(holder, user, pos);
        return convertView;
    }

    /**
     * Shows the same identity details as bindUserView but hides both buttons, and a tap anywhere
     * on the row passes user to choseListener.
     */
    public final void bindFlatUser(UserHolder holder, final UserInfo user, int pos) {
        holder.nameView.setText(user.userNickName);
        holder.avatarView.setVirefiedImg(user.worn_badge);
        holder.avatarView.loadImage(user.icon, R.drawable.default_icon);
        holder.avatarView.setTag(user.userId);
        holder.avatarView.setLabelSize(
                DimenUtils.dp2px(16.0f),
                DimenUtils.dp2px(16.0f));
        holder.nameView.setTag(user.userId);
        holder.nameView.setMaxWidth(DimenUtils.getScreenWidth() - DimenUtils.dp2px(220.0f));
        setLevelIcon(holder.levelIcon, user.level, mContext.getResources());
        String mainName = user.primeGname;
        String mainImage = user.primeGavatar;
        if (TextUtils.isEmpty(mainName)) {
            holder.mainContainer.setVisibility(View.GONE);
        } else {
            holder.mainContainer.setVisibility(View.VISIBLE);
            holder.mainName.setText(mainName);
            holder.mainIcon.displayImage(mainImage, R.drawable.default_icon);
        }


        if (user.userSex == DataDef.VALUE_ONE) {
            holder.gender.setVisibility(View.VISIBLE);
            holder.gender.setImageResource(R.drawable.ic_dialog_male);
        } else if (user.userSex == DataDef.VALUE_ZERO) {
            holder.gender.setVisibility(View.VISIBLE);
            holder.gender.setImageResource(R.drawable.ic_dialog_female);
        } else {
            holder.gender.setVisibility(View.GONE);
        }

        if (user.role == GroupDetailBo.ROLE_NORMAL)// group master
        {
            holder.roleIcon.setVisibility(View.VISIBLE);
        } else {
            holder.roleIcon.setVisibility(View.GONE);
        }

        if (pos == 0)
            holder.line.setVisibility(View.GONE);
        else
            holder.line.setVisibility(View.VISIBLE);

        holder.setView.setVisibility(View.GONE);
        holder.followView.setVisibility(View.GONE);
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choseListener.onItemChose(user);
            }
        });
    }

    public static void setLevelIcon(ImageView levelView, int level,
                                    Resources res) {
        // Delegates entirely to UserUtils.setLevelBadge.
        UserUtils.setLevelBadge(levelView, level, res);
    }

    /**
     * Builds a full-width dialog anchored at the bottom, without showing it. The admin option is
     * hidden when myRole is 1, and it reads "unset admin" when userRole is 1, otherwise "set
     * admin". The admin option reports (1, 1) and delete reports (1, 2), each before dismissing;
     * cancel only dismisses.
     */
    public static Dialog createManageDialog(@NonNull Activity context, int myRole, int userRole, final AsyncActionCallback callback) {
        final Dialog dialog = new MemoryDialog(context, R.style.PhoneEmailDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_group_member);
        final Window window = dialog.getWindow();
        WindowManager.LayoutParams attr = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);
        attr.x = 0;
        attr.y = 0;
        attr.width = WindowManager.LayoutParams.MATCH_PARENT;
        attr.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attr);
        TextView admin = (TextView) dialog.findViewById(R.id.manage_admin);
        TextView del = (TextView) dialog.findViewById(R.id.manage_delete);
        LinearLayout cancel = (LinearLayout) dialog.findViewById(R.id.manage_cancel);
        if (myRole == 1) {
            admin.setVisibility(View.GONE);
        }
        if (userRole == 1) {
            admin.setText(R.string.group_unset_admin);
        } else {
            admin.setText(R.string.group_set_admin);
        }
        admin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onResult(1, 1);
                dialog.dismiss();
            }
        });
        del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onResult(1, 2);
                dialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return dialog;
    }

    /**
     * Only status 1 counts as followed; any other value, including 50001 and 50008, does not.
     */
    public static boolean isFollowed(int status) {
        return status == 1;
    }

}
