/*
 * Backs a list of group members in a layout chosen by type before setGroupDetail: role sections
 * with headers (1), an invite list with check marks (4 or 5), or a flat member list (any other
 * value). Rows are ListItem wrappers, and getView picks a binder from each item's type: member,
 * header, @all or invite row. Row buttons lead through onClick to dialogs and GroupApi requests.
 * Their callbacks post to the handler taken in setGroupDetail, then change items, re-sort with
 * sortGroups and notify. selectedUsers is shared with the caller and toggled by the invite check
 * marks.
 */
package com.app.letter.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.letter.data.UserInfo;
import com.app.letter.view.BO.GroupDetailBo;
import com.app.letter.view.activity.GroupMemeberListActivity;
import com.app.letter.view.chat.LetterChatAct;
import com.app.live.uicommon.R;
import com.app.user.BaseAnchorAct;
import com.app.user.adapter.FollowAdapter;
import com.app.user.dialog.DialogUtils;
import com.app.user.view.RoundImageView;
import com.app.util.UserUtils;

import app.data.MsgTableNames;
import app.group.GroupApi;
import app.letter.dispatch.ChatModelHolder;
import app.live.config.ToastUtils;
import app.net.callback.DensityUtil;
import app.net.callback.ResultCallback;
import app.config.AppDiagnostics;
import app.prefs.AppPreferences;
import app.family.FamilyEventLogger;
import app.dialog.AlertDialogBase;
import app.home.request.NetworkToastHelper;
import app.user.follow.FollowHelper;
import app.user.follow.ResponseCallback;
import app.user.session.UserSession;

import java.util.ArrayList;
import java.util.List;

public class GroupMemberListAdapter extends BaseAdapter implements View.OnClickListener {

    public List<ListItem> items = new ArrayList();
    public GroupDetailBo groupDetail;
    /**
     * Caller-owned list of ticked users; onClick adds and removes by equals, and getSelectedUsers
     * returns this same instance.
     */
    public ArrayList<UserInfo> selectedUsers;
    /**
     * Viewer's role number, copied from groupDetail and compared with each member's role to decide
     * which buttons a row shows.
     */
    public int role;
    /**
     * Layout mode read by rebuildItems and the binders; defaults to 1, the role-section layout.
     */
    public int type = 1;
    public Context context;
    /**
     * Assigned only in setGroupDetail; every request callback posts through it, so no member
     * action may be taken before a group detail is set.
     */
    public Handler handler;
    public OnUserClickListener userClickListener;
    public OnEmptyListener emptyListener;

    /**
     * The mode argument is not stored; the layout comes from setType.
     */
    public GroupMemberListAdapter(Context context, int mode, ArrayList<UserInfo> selectedUsers) {
        this.context = context;
        this.selectedUsers = selectedUsers;
    }

    /**
     * These static accessors give AdminResultCallback, AdminLimitToast and AdminStateUpdater
     * access to the adapter's state.
     */
    public static GroupDetailBo getGroupDetail(GroupMemberListAdapter adapter) {
        return adapter.groupDetail;
    }

    public static Handler getHandler(GroupMemberListAdapter adapter) {
        return adapter.handler;
    }

    /**
     * Re-sorts without notifying; the caller must call notifyDataSetChanged afterwards.
     */
    public static void refreshItems(GroupMemberListAdapter adapter) {
        adapter.sortGroups();
    }

    public static Context getContext(GroupMemberListAdapter adapter) {
        return adapter.context;
    }

    public void setOnUserClickListener(OnUserClickListener onUserClickListener) {
        this.userClickListener = onUserClickListener;
    }

    /**
     * Fills the list: stores the group, its role and a handler, gives the members to the chat
     * model, then rebuilds the rows. groupdetail must not be null, since getRole is called on it
     * at once.
     */
    public void setGroupDetail(GroupDetailBo groupdetail) {
        this.groupDetail = groupdetail;
        this.role = groupdetail.getRole();
        this.handler = AppDiagnostics.getBaseHandlerForContext(this.context);
        List<UserInfo> memberlist = groupdetail.getMembers();
        ChatModelHolder.getInstance().getModel().onUsersLoaded(((ArrayList) memberlist), false);
        // rebuildItems reads type, so setType must come before this call for the chosen layout to
        // apply.
        this.rebuildItems(memberlist);
    }

    public void rebuildItems(List<UserInfo> members) {
        // Clearing also drops any @all row; addAtAllItem has to be called again after a rebuild.
        this.items.clear();
        String s = "mType==========" + this.type;
        if (this.type == 1) {
            this.buildRoleList(members);
        } else if (this.type != 4 && this.type != 5) {
            this.buildMemberList(members);
        } else {
            this.buildInviteList(members);
        }
        this.notifyDataSetChanged();
    }

    public void setEmptyListener(OnEmptyListener onEmptyListener) {
        this.emptyListener = onEmptyListener;
    }

    public void setType(int mType) {
        this.type = mType;
    }

    public final void showMemberOptions(final UserInfo member) {

        // The dialog receives both the viewer's and the member's role, and the chosen action comes
        // back as an Integer in resultData.
        DialogUtils.showGroupMemberDialog(((Activity) this.context), this.role, member.role, new ResultCallback() {
            @Override
            public void onResult(int resultCode, Object resultData) {
                if (GroupMemberListAdapter.this.groupDetail != null
                        && GroupMemberListAdapter.this.groupDetail.getUserInfo() != null) {
                    // Choice 1 toggles admin status. Any other choice removes the member, with a
                    // confirmation dialog only when the member's role is ROLE_OWNER.
                    if ((int) (((Integer) resultData))
                            == 1) {
                        GroupMemberListAdapter.this.toggleAdmin(member);
                        FamilyEventLogger.logMember(GroupMemberListAdapter.this.groupDetail.getUserInfo().userId,
                                member.userId, GroupMemberListAdapter.this.groupDetail.getMyRole(), 1, 2);

                    } else {
                        if (member.role == GroupDetailBo.ROLE_OWNER) {
                            GroupMemberListAdapter.this.showDeleteDialog(member);
                            FamilyEventLogger.logMember(GroupMemberListAdapter.this.groupDetail.getUserInfo().userId,
                                    member.userId, GroupMemberListAdapter.this.groupDetail.getMyRole(), 6, 2);
                        } else {
                            FamilyEventLogger.logMember(GroupMemberListAdapter.this.groupDetail.getUserInfo().userId,
                                    member.userId, GroupMemberListAdapter.this.groupDetail.getMyRole(), 2, 2);
                            GroupMemberListAdapter.this.removeMember(member);
                        }
                    }
                }
            }
        }).show();
    }

    public final void toggleAdmin(UserInfo userInfo) {
        // The requested role is the member's role minus one: role 2 asks for 1 and role 3 asks for
        // 2, which AdminStateUpdater later stores as 1 or 2.
        int role = userInfo.role - 1;
        GroupApi api = GroupApi.getInstance();
        api.requestSetRole(this.groupDetail.getUserInfo().userId, userInfo.userId, role, new AdminResultCallback(this, role, userInfo));
    }

    // Regroups the items into sections by role, adding section headers when in role-list mode.
    public final void sortGroups() {
        // Three passes over the old items: ROLE_MEMBER users first, then ROLE_OWNER, then
        // ROLE_ADMIN, each keeping its order. Items with null data, including old headers, are
        // skipped and headers are made again, so repeated calls do not stack duplicate headers.
        List tempItems = new ArrayList();
        int j = 0;
        for (int i = 0; i < this.items.size(); ++i) {
            if (this.items.get(i).data != null && ((UserInfo) this.items.get(i).data).role == GroupDetailBo.ROLE_MEMBER) {
                // Unlike the other two passes, this one adds a type 3 header before every
                // ROLE_MEMBER item, not once per group.
                if (this.type == 1) {
                    tempItems.add(new ListItem(3, null));
                }

                tempItems.add(this.items.get(i));
            }
        }

        j = 0;
        for (int i = 0; i < this.items.size(); ++i) {
            if (this.items.get(i).data != null && ((UserInfo) this.items.get(i).data).role == GroupDetailBo.ROLE_OWNER) {
                // j records that the type 4 header was already added, so only the first ROLE_OWNER
                // item gets one; the admin pass resets j and works the same way with type 5.
                if (j == 0 && this.type == 1) {
                    tempItems.add(new ListItem(4, null));
                }

                j = 1;
                tempItems.add(this.items.get(i));
            }
        }

        j = 0;
        for (int i = 0; i < this.items.size(); ++i) {
            if (this.items.get(i).data != null && ((UserInfo) this.items.get(i).data).role == GroupDetailBo.ROLE_ADMIN) {
                if (j == 0 && this.type == 1) {
                    tempItems.add(new ListItem(5, null));
                }

                j = 1;
                tempItems.add(this.items.get(i));
            }
        }

        // Items whose user holds none of the three roles are not carried over.
        this.items.clear();
        this.items.addAll(tempItems);
    }

    @Override
    public Object getItem(int position) {
        // Gives null for every position; rows are read from items directly.
        return null;
    }

    @Override
    public long getItemId(int id) {
        return id;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        int type = this.items.get(i).type;

        switch (type) {
            case 2: {
                // A divider shows only when the next row is also a member row, so the last member
                // before a header, or at the end of the list, gets 0.
                int show_divider = (i == this.items.size() - 1 || this.items.get(i + 1).type != 2) ? 0 : 1;
                view = this.bindUserView(this.items.get(i), view, show_divider);
                break;
            }
            case 3:
            case 4:
            case 5: {
                view = this.bindRoleView(this.items.get(i), view);
                break;
            }
            case 6: {
                view = this.bindAtAllView(this.items.get(i), view);
                break;
            }
            case 7: {
                view = this.bindInviteView(this.items.get(i), view);
                break;
            }
        }
        // A type outside 2 to 7 returns convertView exactly as it was passed in.
        return view;
    }

    public void addAtAllItem() {
        // contains matches on type alone, because ListItem.equals ignores data for non-member
        // items, so at most one @all row is added.
        if (!this.items.contains(new ListItem(6, null))) {
            if (this.groupDetail != null) {
                // Without groupDetail no @all row is added, though the list is still notified.
                long atTime = AppPreferences.initInstance(this.context).getAtTime(this.groupDetail.getUserInfo().userId, UserSession.getInstance().getUserId());
                // The @all counter is reset once a day has passed.
                if (System.currentTimeMillis() - atTime > 86400000) {
                    // 86400000 ms is 24 hours; a stored time 25 hours old resets the count before
                    // it is read here.
                    AppPreferences.initInstance(this.context).resetAtCount(this.groupDetail.getUserInfo().userId, UserSession.getInstance().getUserId());
                }

                int num = AppPreferences.initInstance(this.context).getAtCount(this.groupDetail.getUserInfo().userId, UserSession.getInstance().getUserId());
                // The @all row always goes in at index 0 and carries the remaining count as an
                // Integer, which bindAtAllView unboxes.
                this.items.add(0, new ListItem(6, num));
            }
        }

        this.notifyDataSetChanged();
    }

    public void removeAtAllItem() {
        if (this.items.contains(new ListItem(6, null))) {
            // Removes index 0 on the rule that addAtAllItem put the @all row first and nothing has
            // been inserted ahead of it since.
            this.items.remove(0);
        }

        this.notifyDataSetChanged();
    }

    public final void buildRoleList(List<UserInfo> members) {
        // Adds a header before the first of each run of equal roles, and before every ROLE_MEMBER
        // user, then calls sortGroups, which drops these headers and makes new ones per role
        // group.
        int i = 0;
        while (i < members.size()) {
            if (members.get(i).role == GroupDetailBo.ROLE_MEMBER) {

                this.items.add(new ListItem(3, null));
                this.items.add(new ListItem(2, members.get(i)));

            } else if (members.get(i).role == GroupDetailBo.ROLE_OWNER) {

                // A header is added for the first member or when the previous member's role
                // differs: roles owner, owner, admin give header 4, owner, owner, header 5, admin.
                if (i < 1 || members.get(i - 1).role != GroupDetailBo.ROLE_OWNER) {
                    this.items.add(new ListItem(4, null));
                    this.items.add(new ListItem(2, members.get(i)));
                } else {
                    this.items.add(new ListItem(2, members.get(i)));
                }
            } else if (members.get(i).role == GroupDetailBo.ROLE_ADMIN) {
                if (i < 1 || members.get(i - 1).role != GroupDetailBo.ROLE_ADMIN) {
                    this.items.add(new ListItem(5, null));
                    this.items.add(new ListItem(2, members.get(i)));
                } else {
                    this.items.add(new ListItem(2, members.get(i)));
                }
            }

            ++i;
        }

        this.sortGroups();
    }

    public final void buildMemberList(List<UserInfo> members) {
        for (int i = 0; i < members.size(); ++i) {
            // Leaves out the current user except when the adapter's context is a
            // GroupMemeberListActivity.
            if (!members.get(i).userId.equals(UserSession.getInstance().getUserId()) || this.context instanceof GroupMemeberListActivity) {
                this.items.add(new ListItem(2, members.get(i)));
            }
        }
    }

    public final void buildInviteList(List<UserInfo> members) {
        int i = 0;
        for (; i < members.size(); ++i) {
            // Neither the group owner nor the current user is offered for invite; groupDetail must
            // be set, since getOwnerUid is called on it.
            if (!this.groupDetail.getOwnerUid().equals(members.get(i).userId) && !members.get(i).userId.equals(UserSession.getInstance().getUserId())) {
                this.items.add(new ListItem(7, members.get(i)));
            }
        }

        // onEmpty fires only when nobody is left to invite, and only if the listener was
        // registered before the rebuild.
        if (this.items.size() == 0 && this.emptyListener != null) {
            this.emptyListener.onEmpty();
        }
    }

    @Override
    public void onClick(View v) {
        // View tags differ by button: settings, follow and check views carry the UserInfo, while
        // name and avatar views carry the userId String.
        int id = v.getId();
        if (id == R.id.img_member_user_set) {
            showMemberOptions((UserInfo) v.getTag());
        } else if (id == R.id.img_member_user_follow) {
            if (this.groupDetail == null || this.groupDetail.getUserInfo() == null) {
                return;
            }
            UserInfo member = (UserInfo) v.getTag();
            // Statuses 50001 and 50008 are the ones bindUserRow shows with the message image, so a
            // tap opens a chat; any other status sends a follow request.
            if (member.followStatus == 50001 || member.followStatus == 50008) {
                openChat(member);
                FamilyEventLogger.logMember(this.groupDetail.getUserInfo().userId, member.userId,
                        this.groupDetail.getMyRole(), 4, 2);
            } else {
                toggleFollow(member);
                FamilyEventLogger.logMember(this.groupDetail.getUserInfo().userId, member.userId,
                        this.groupDetail.getMyRole(), 3, 2);
            }
        } else if (id == R.id.layout_member_username || id == R.id.layout_member_user_avater
                || id == R.id.group_invite_nickname || id == R.id.group_invite_avater) {
            String userid = (String) v.getTag();
            // Tapping your own name or avatar does nothing. Another user's profile opens even with
            // no group detail; only the logging is then skipped.
            if (userid.equals(UserSession.getInstance().getUserId())) {
                return;
            }
            BaseAnchorAct.openAnchorPageWithVideo(this.context, userid, null, 0, true, -1);
            if (this.groupDetail == null || this.groupDetail.getUserInfo() == null) {
                return;
            }
            FamilyEventLogger.logMember(this.groupDetail.getUserInfo().userId, userid,
                    this.groupDetail.getMyRole(), 5, 2);
        } else if (id == R.id.member_check_in) {
            UserInfo userInfo = (UserInfo) v.getTag();
            // Toggles by UserInfo.equals, then redraws so the check image follows the change.
            if (this.selectedUsers.contains(userInfo)) {
                this.selectedUsers.remove(userInfo);
            } else {
                this.selectedUsers.add(userInfo);
            }

            this.notifyDataSetChanged();
        }

    }

    public final void toggleFollow(UserInfo member) {
        final UserInfo follow_member = member;
        // Requests the opposite of the current follow flag. On success the status becomes 50001 or
        // 50009 through the handler and the list redraws; a failure changes nothing.
        boolean isFollowed = FollowAdapter.isFlagSet(member.followStatus);
        FollowHelper.requestFollowSimple(member.userId, !isFollowed, new ResponseCallback() {
            @Override
            public void onSuccess(Object receivedObject, boolean isFollow) {
                GroupMemberListAdapter.this.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isFollow) {
                            follow_member.followStatus = 50001;
                        } else {
                            follow_member.followStatus = 50009;
                        }

                        GroupMemberListAdapter.this.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onFailure(Object receivedObject, boolean isFollow) {
            }
        });
    }

    public final void showDeleteDialog(final UserInfo member) {
        AlertDialogBase.Builder builder = new AlertDialogBase.Builder(this.context);
        builder.setMessage(R.string.group_delete_member);
        // The positive button is labelled cancel and does nothing; only the negative button,
        // labelled ok, removes the member.
        builder.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                GroupMemberListAdapter.this.removeMember(member);
            }
        });
        builder.show(true);
    }

    public final void removeMember(final UserInfo member) {
        GroupApi api = GroupApi.getInstance();
        // requestRename is called with the group id and member id. Code 1 drops the member
        // locally; any other code shows a network-unstable toast tagged "0:" plus the code.
        api.requestRename(this.groupDetail.getUserInfo().userId, member.userId, new ResultCallback() {
            @Override
            public void onResult(int resultCode, Object resultData) {
                if (resultCode == 1) {
                    GroupMemberListAdapter.this.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToastFromRes(GroupMemberListAdapter.this.context, R.string.member_removed, 1);
                            // remove goes through ListItem.equals, which for member rows compares
                            // the UserInfo, so a new wrapper finds the stored row.
                            GroupMemberListAdapter.this.items.remove(new ListItem(2, member));
                            ChatModelHolder.getInstance().getModel().onPairUpdated(GroupMemberListAdapter.this.groupDetail.getUserInfo().userId, member.userId);
                            // Count and member list are brought in line, then sortGroups
                            // regenerates headers, so a role section left empty loses its header.
                            GroupMemberListAdapter.this.groupDetail.setMemberCount(GroupMemberListAdapter.this.groupDetail.getMemberCount() - 1);
                            GroupMemberListAdapter.this.groupDetail.getMembers().remove(member);
                            GroupMemberListAdapter.this.sortGroups();
                            GroupMemberListAdapter.this.notifyDataSetChanged();
                        }
                    });
                } else {
                    GroupMemberListAdapter.this.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            NetworkToastHelper.showNetworkUnstable("GroupMemberListAdapter", "0:" + resultCode);
                        }
                    });
                }
            }
        });
    }

    public final View bindAtAllView(ListItem listItem, View convertView) {
        AtAllHolder holder = null;
        // Reuses convertView only when its tag is an AtAllHolder, so a header or member row view
        // is never rebound as this row.
        if (convertView == null || !(convertView.getTag() instanceof AtAllHolder)) {
            holder = new AtAllHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.item_group_atall, null);
            holder.numberText = ((TextView) convertView.findViewById(R.id.layout_atall_number));
            convertView.setTag(holder);
        } else {
            holder = ((AtAllHolder) convertView.getTag());
        }

        int number = (Integer) listItem.data;
        holder.numberText.setText(this.context.getString(R.string.at_all_last, "" + number));
        // A count above zero makes the row send a pseudo-user with userId "-1" and the localised
        // all name to userClickListener. Zero clears the listener so a recycled view stops
        // responding.
        if (number > 0) {
            convertView.setClickable(true);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserInfo all = new UserInfo();
                    all.userId = "-1";
                    all.userNickName = GroupMemberListAdapter.this.context.getString(R.string.all);
                    GroupMemberListAdapter.this.userClickListener.onUserClick(all);
                }
            });
        } else {
            convertView.setClickable(false);
            convertView.setOnClickListener(null);
        }
        return convertView;
    }

    public final View bindInviteView(ListItem listItem, View convertView) {
        InviteHolder holder = null;
        UserInfo user = (UserInfo) listItem.data;
        // Any non-null convertView is reused and its tag cast to InviteHolder unchecked, so this
        // list must hold invite rows only.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.invite_member_list, null);
            holder = new InviteHolder();
            holder.setAvatar((RoundImageView) convertView.findViewById(R.id.group_invite_avater));
            holder.setGender((ImageView) convertView.findViewById(R.id.group_invite_gender));
            holder.setCheck((ImageView) convertView.findViewById(R.id.member_check_in));
            holder.setNickname((TextView) convertView.findViewById(R.id.group_invite_nickname));
            holder.setLevel((ImageView) convertView.findViewById(R.id.group_invite_level));
            convertView.setTag(holder);
        } else {
            holder = ((InviteHolder) convertView.getTag());
        }

        holder.getAvatar().loadImage(user.icon, R.drawable.default_icon);
        holder.getAvatar().setVirefiedImg(user.worn_badge);
        // Caps the nickname width at screen width minus 174 dp.
        holder.getNickname().setMaxWidth(DensityUtil.getScreenWidth() - DensityUtil.dpToPx(174.0F));
        holder.getNickname().setText(user.userNickName);
        // Avatar and nickname carry the userId string, which onClick reads to open the profile.
        holder.getAvatar().setTag(user.userId);
        holder.getNickname().setTag(user.userId);
        UserUtils.setLevelViewSrc(holder.getLevel(), user.level);
        // Any gender other than ONE or ZERO hides the icon.
        if (user.userSex == MsgTableNames.ONE) {
            holder.getGender().setVisibility(View.VISIBLE);
            holder.getGender().setImageResource(R.drawable.ic_dialog_male);
        } else if (user.userSex == MsgTableNames.ZERO) {
            holder.getGender().setVisibility(View.VISIBLE);
            holder.getGender().setImageResource(R.drawable.ic_dialog_female);
        } else {
            holder.getGender().setVisibility(View.GONE);
        }

        holder.getAvatar().setOnClickListener(this);
        holder.getNickname().setOnClickListener(this);
        // The check view carries the UserInfo so onClick can toggle it in selectedUsers.
        holder.getCheck().setTag(user);
        if (this.selectedUsers != null && this.selectedUsers.contains(user)) {
            holder.getCheck().setImageResource(R.drawable.group_select);
        } else {
            holder.getCheck().setImageResource(R.drawable.group_unselect);
        }
        holder.getCheck().setOnClickListener(this);
        return convertView;
    }

    public ArrayList<UserInfo> getSelectedUsers() {
        return this.selectedUsers;
    }

    public final View bindRoleView(ListItem item, View view) {
        RoleHolder holder = null;
        if (view == null || !(view.getTag() instanceof RoleHolder)) {
            holder = new RoleHolder();
            view = LayoutInflater.from(this.context).inflate(R.layout.item_group_member_role, null);
            holder.roleText = ((TextView) view.findViewById(R.id.layout_member_role_txt));
            view.setTag(holder);
        } else {
            holder = ((RoleHolder) view.getTag());
        }

        // isTypeOne selects kingdom wording over group wording; with no groupDetail the group
        // strings are used.
        boolean isOne = this.groupDetail != null && this.groupDetail.isTypeOne();
        switch (item.type) {
            case 3: {
                holder.roleText.setText(isOne ? R.string.kingdom_master : R.string.group_master);
                break;
            }
            case 4: {
                holder.roleText.setText(isOne ? R.string.kingdom_admin : R.string.group_admin);
                break;
            }
            case 5: {
                holder.roleText.setText(isOne ? R.string.kingdom_invite_member : R.string.group_member);
                break;
            }
        }
        return view;
    }

    public final View bindUserView(ListItem item, View convertView, int isShowDivider) {
        UserHolder holder = null;
        // Same reuse rule as the other binders: only a view tagged with a UserHolder is recycled.
        if (convertView == null || !(convertView.getTag() instanceof UserHolder)) {
            holder = new UserHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.item_group_member_user, null);
            holder.name = ((TextView) convertView.findViewById(R.id.layout_member_username));
            holder.avatar = ((RoundImageView) convertView.findViewById(R.id.layout_member_user_avater));
            holder.setButton = ((ImageView) convertView.findViewById(R.id.img_member_user_set));
            holder.followButton = ((ImageView) convertView.findViewById(R.id.img_member_user_follow));
            holder.level = ((ImageView) convertView.findViewById(R.id.layout_member_level));
            holder.divider = convertView.findViewById(R.id.line_member_user);
            holder.gender = ((ImageView) convertView.findViewById(R.id.layout_member_gender));
            holder.icon = ((ImageView) convertView.findViewById(R.id.layout_member_user_icon));
            holder.container = ((LinearLayout) convertView.findViewById(R.id.ll_member_main_container));
            holder.mainIcon = ((RoundImageView) convertView.findViewById(R.id.img_member_main_icon));
            // The border is set once at inflation, since a recycled view keeps it.
            holder.mainIcon.setBorder(1, Color.parseColor("#FFD59E"));
            holder.mainName = ((TextView) convertView.findViewById(R.id.txt_member_main_name));
            holder.root = convertView;
            convertView.setTag(holder);
        } else {
            holder = ((UserHolder) convertView.getTag());
        }

        UserInfo member = (UserInfo) item.data;
        // Mode 2 gets the read-only row with a whole-row click; every other mode gets the row with
        // follow and settings buttons.
        if (this.type == 2) {
            this.bindSimpleUser(holder, member, isShowDivider);
        } else {
            this.bindUserRow(holder, member, isShowDivider);
        }

        return convertView;
    }

    public final void bindUserRow(UserHolder holder, final UserInfo member, int showDivider) {
        holder.name.setText(member.userNickName);
        holder.avatar.setVirefiedImg(member.worn_badge);
        holder.avatar.loadImage(member.icon, R.drawable.default_icon);
        holder.avatar.setTag(member.userId);
        holder.avatar.setLabelSize(DensityUtil.dpToPx(16.0F), DensityUtil.dpToPx(16.0F));
        holder.name.setTag(member.userId);
        holder.avatar.setOnClickListener(this);
        holder.name.setOnClickListener(this);
        holder.name.setMaxWidth(DensityUtil.getScreenWidth() - DensityUtil.dpToPx(220.0F));
        UserUtils.setLevelViewSrc(holder.level, member.level);

        String labelName = member.labelName;
        String labelIcon = member.labelIcon;

        // The label section is hidden when labelName is null or empty and filled otherwise, so a
        // recycled row never keeps an earlier member's label.
        if (TextUtils.isEmpty(labelName)) {
            holder.container.setVisibility(View.GONE);
        } else {
            holder.container.setVisibility(View.VISIBLE);
            holder.mainName.setText(labelName);
            holder.mainIcon.displayImage(labelIcon, R.drawable.default_icon);
        }

        if (member.userSex == MsgTableNames.ONE) {
            holder.gender.setVisibility(View.VISIBLE);
            holder.gender.setImageResource(R.drawable.ic_dialog_male);
        } else if (member.userSex == MsgTableNames.ZERO) {
            holder.gender.setVisibility(View.VISIBLE);
            holder.gender.setImageResource(R.drawable.ic_dialog_female);
        } else {
            holder.gender.setVisibility(View.GONE);
        }

        // The image matches onClick: statuses 50001 and 50008 show the message image and open a
        // chat, anything else shows follow.
        if (member.followStatus == 50001 || member.followStatus == 50008) {
            holder.followButton.setImageResource(R.drawable.red_message);
        } else {
            holder.followButton.setImageResource(R.drawable.follow);
        }
        if (member.role == GroupDetailBo.ROLE_MEMBER) {
            holder.icon.setVisibility(View.VISIBLE);
        } else {
            holder.icon.setVisibility(View.GONE);
        }

        if (showDivider == 0) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        // The settings button is only offered for members ranked below the current user's role.
        if (member.userId.equals(UserSession.getInstance().getUserId())) {
            holder.setButton.setVisibility(View.GONE);
            holder.followButton.setVisibility(View.GONE);
        } else if (this.role >= member.role || this.role < 0) {
            holder.followButton.setTag(member);
            holder.setButton.setVisibility(View.GONE);
            holder.followButton.setVisibility(View.VISIBLE);
            holder.followButton.setOnClickListener(this);
        } else {
            holder.setButton.setTag(member);
            holder.setButton.setOnClickListener(this);
            holder.followButton.setTag(member);
            holder.followButton.setOnClickListener(this);
            holder.followButton.setVisibility(View.VISIBLE);
            holder.setButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Read-only variant for mode 2: binds the same profile fields, hides both buttons and sends a
     * tap anywhere on the row to userClickListener.
     */
    public final void bindSimpleUser(UserHolder holder, final UserInfo member, int showDivider) {
        holder.name.setText(member.userNickName);
        holder.avatar.setVirefiedImg(member.worn_badge);
        holder.avatar.loadImage(member.icon, R.drawable.default_icon);
        holder.avatar.setTag(member.userId);
        holder.avatar.setLabelSize(DensityUtil.dpToPx(16.0F), DensityUtil.dpToPx(16.0F));
        holder.name.setTag(member.userId);
        holder.name.setMaxWidth(DensityUtil.getScreenWidth() - DensityUtil.dpToPx(220.0F));
        UserUtils.setLevelViewSrc(holder.level, member.level);

        String labelName = member.labelName;
        String labelIcon = member.labelIcon;

        if (TextUtils.isEmpty(labelName)) {
            holder.container.setVisibility(View.GONE);
        } else {
            holder.container.setVisibility(View.VISIBLE);
            holder.mainName.setText(labelName);
            holder.mainIcon.displayImage(labelIcon, R.drawable.default_icon);
        }

        if (member.userSex == MsgTableNames.ONE) {
            holder.gender.setVisibility(View.VISIBLE);
            holder.gender.setImageResource(R.drawable.ic_dialog_male);
        } else if (member.userSex == MsgTableNames.ZERO) {
            holder.gender.setVisibility(View.VISIBLE);
            holder.gender.setImageResource(R.drawable.ic_dialog_female);
        } else {
            holder.gender.setVisibility(View.GONE);
        }

        if (member.role == GroupDetailBo.ROLE_MEMBER) {
            holder.icon.setVisibility(View.VISIBLE);
        } else {
            holder.icon.setVisibility(View.GONE);
        }

        if (showDivider == 0) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        // Both buttons are hidden on every bind because the holder may come from a row where they
        // were shown.
        holder.setButton.setVisibility(View.GONE);
        holder.followButton.setVisibility(View.GONE);
        holder.root.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                userClickListener.onUserClick(member);
            }
        });
    }

    public final void openChat(UserInfo userInfo) {
        // The context is cast to Activity, so this adapter must be built with one; 101 and 3 go to
        // startChat unchanged.
        LetterChatAct.startChat(((Activity) this.context), 101, userInfo, 3);
    }

    /**
     * Called by buildInviteList when nobody is left to invite.
     */
    public static interface OnEmptyListener {
        public abstract void onEmpty();
    }

    public static interface OnUserClickListener {
        public abstract void onUserClick(UserInfo userInfo);
    }

    /**
     * The holders keep a row's child views on its tag so a recycled row skips findViewById; the
     * tag type also tells the binders which layout a view holds.
     */
    public static class AtAllHolder {
        public TextView numberText;

        private AtAllHolder() {
        }
    }

    public static class InviteHolder {
        public RoundImageView avatar;
        public ImageView gender;
        public ImageView check;
        public TextView nickname;
        public ImageView level;

        public InviteHolder() {
        }

        public RoundImageView getAvatar() {
            return this.avatar;
        }

        public RoundImageView setAvatar(RoundImageView roundImageView) {
            this.avatar = roundImageView;
            return roundImageView;
        }

        public ImageView getGender() {
            return this.gender;
        }

        public ImageView setGender(ImageView imageView) {
            this.gender = imageView;
            return imageView;
        }

        public ImageView getCheck() {
            return this.check;
        }

        public ImageView setCheck(ImageView imageView) {
            this.check = imageView;
            return imageView;
        }

        public TextView getNickname() {
            return this.nickname;
        }

        public TextView setNickname(TextView textView) {
            this.nickname = textView;
            return textView;
        }

        public ImageView getLevel() {
            return this.level;
        }

        public ImageView setLevel(ImageView imageView) {
            this.level = imageView;
            return imageView;
        }
    }

    public static class RoleHolder {
        public TextView roleText;

        private RoleHolder() {
        }
    }

    public static class UserHolder {
        public RoundImageView avatar;
        public TextView name;
        public ImageView setButton;
        public ImageView followButton;
        public ImageView level;
        public ImageView icon;
        public View divider;
        public ImageView gender;
        /**
         * The whole row view, used for the row-wide click in bindSimpleUser.
         */
        public View root;
        public RoundImageView mainIcon;
        public TextView mainName;
        public LinearLayout container;

        private UserHolder() {
        }
    }

    /**
     * data is a UserInfo for types 2 and 7, an Integer count for type 6, and null for headers.
     */
    public static class ListItem {
        public Object data;
        public int type;

        public ListItem(int type, Object data) {
            this.type = type;
            this.data = data;
        }

        // Member items compare by user, every other item by its type alone.
        @Override
        public boolean equals(Object other) {
            boolean eq;
            // other is cast straight to ListItem, so callers compare ListItems only; for type 2
            // both sides need UserInfo data.
            ListItem le = (ListItem) other;
            if (this.type != 2) {
                eq = this.type == le.type ? true : false;
            } else {
                eq = ((UserInfo) this.data).equals(((UserInfo) le.data));
            }

            return eq;
        }
    }

}
