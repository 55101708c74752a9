/*
 * Lists users for GroupInviteActivity to invite, 20 per page. In FOLLOWING mode they come from
 * FollowManager.queryFollow, otherwise from AccountActionUtil.getFollowList for the signed-in uid.
 * The list has pull-to-refresh and a search entry. onCreate reads the follow type and member list
 * from the arguments before onCreateView builds the view once and starts the first load. Responses
 * arrive in separate callback objects holding this fragment, and the static accessors expose its
 * page, handler, list view, adapter, empty view and loading flag. convertFriends turns
 * AnchorFriend results into UserInfo rows.
 */
package com.cmcm.letter.view.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cmcm.letter.view.callback.FollowListCallback;
import com.cmcm.letter.view.callback.FriendListCallback;
import com.cmcm.letter.view.callback.InviteHandler;
import com.cmcm.letter.view.callback.InviteRefreshListener;
import com.cmcm.letter.view.callback.InviteSelectCallback;

import com.cmcm.chatview.R;
import com.cmcm.letter.Presenter.FollowManager;
import com.cmcm.letter.data.DataDef;
import com.cmcm.letter.data.UserInfo;
import com.cmcm.letter.view.activity.GroupInviteActivity;
import com.cmcm.letter.view.adapter.InviteUserListAdapter;
import com.cmcm.user.account.AccountActionUtil;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.account.AnchorFriend;
import com.cmcm.user.fra.BaseFra;
import com.cmcm.util.UserUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class InviteMemberFragment extends BaseFra {
    public View mView;
    /**
     * Defaults to FOLLOWING but is replaced in init by the "followType" argument, which may be
     * null.
     */
    public UserUtils.FollowType followType = UserUtils.FollowType.FOLLOWING;
    public GroupInviteActivity mAct;
    public ArrayList<UserInfo> memberList;
    public PullToRefreshListView mListView;
    public InviteUserListAdapter mAdapter;
    public TextView mEmptyView;
    public TextView inviteContent;
    public View inviteTitle;
    public boolean loading = false;
    /**
     * Starts at 1. getAndIncrementPage returns the current page and then advances it, so from 1 it
     * returns 1 and leaves 2.
     */
    public int page = 1;
    public Handler mHandler;

    public static GroupInviteActivity getInviteActivity(InviteMemberFragment fragment) {
        return fragment.mAct;
    }

    public static int getPage(InviteMemberFragment fragment) {
        return fragment.page;
    }

    public static int getAndIncrementPage(InviteMemberFragment fragment) {
        return fragment.page++;
    }

    public static void requestMembers(InviteMemberFragment fragment) {
        fragment.loadMembers();
    }

    public static Handler getHandler(InviteMemberFragment fragment) {
        return fragment.mHandler;
    }

    public static PullToRefreshListView getListView(InviteMemberFragment fragment) {
        return fragment.mListView;
    }

    public static InviteUserListAdapter getAdapter(InviteMemberFragment fragment) {
        return fragment.mAdapter;
    }

    public static TextView getEmptyView(InviteMemberFragment fragment) {
        return fragment.mEmptyView;
    }

    public static UserUtils.FollowType getFollowType(InviteMemberFragment fragment) {
        return fragment.followType;
    }

    public static boolean setLoading(InviteMemberFragment fragment, boolean loading) {
        fragment.loading = loading;
        return loading;
    }

    public static List convertFriends(InviteMemberFragment fragment, List list) {
        return fragment.toUserInfos(list);
    }

    public final void init() {
        Bundle arguments = getArguments();
        // Arguments must be set before this runs. mAct is assigned only when a follow type was
        // supplied, and stays null otherwise.
        followType = (UserUtils.FollowType) arguments.getSerializable("followType");
        memberList = arguments.getParcelableArrayList("memberList");
        if (followType == null) return;
        mAct = (GroupInviteActivity) attachedActivity;
    }

    public final void initData() {
        showLoading();
        loadMembers();
    }

    public InviteMemberFragment() {
        // Created in the constructor, so the handler exists before onCreate.
        mHandler = new InviteHandler(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The inflated view is reused across onCreateView calls, so the views, adapter and first
        // load are set up only once.
        if (null == mView) {
            mView = inflater.inflate(
                R.layout.fra_invite_member_list, container, false);
            initView();
            initData();
        }
        return mView;
    }

    public final void initView() {
        mListView = mView.findViewById(R.id.invite_member_list);
        inviteTitle = mView.findViewById(R.id.invite_title);
        inviteContent = mView.findViewById(R.id.invite_content);
        mAdapter = new InviteUserListAdapter(attachedActivity);
        mAdapter.setMemberDataChangeListener(
            new InviteSelectCallback(this));
        mListView.setAdapter(mAdapter);
        // The FOLLOWING list shows the invite title and gives the adapter source 1. Any other type
        // hides the title and uses source 2.
        if (followType == UserUtils.FollowType.FOLLOWING) {
            inviteTitle.setVisibility(View.VISIBLE);
            mAdapter.setSource(1);
        } else {
            inviteTitle.setVisibility(View.GONE);
            mAdapter.setSource(2);
        }
        mListView.setMode(PullToRefreshBase.Mode.ywd);
        mListView.setOnRefreshListener(
            new InviteRefreshListener(this));
        inviteContent.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mAct.enterSearchMode();
                }
            });
        mEmptyView = mView.findViewById(R.id.invite_member_empty);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init must run here, before onCreateView, because initView and loadMembers branch on the
        // follow type it reads.
        init();
    }

    public final void loadMembers() {
        // Calls made while a request is pending are dropped. The flag must be cleared through
        // setLoading, or no later page loads.
        if (loading) return;
        loading = true;
        if (followType == UserUtils.FollowType.FOLLOWING) {
            FollowManager.getInstance().queryFollow(page, 20,
                new FollowListCallback(this));
        } else {
            // Other types pass 1 as the first argument, followed by the signed-in uid, the current
            // page and a page size of 20.
            AccountActionUtil.getFollowList(
                1,
                AccountManager.getInstance().getUid(),
                page, 20, new FriendListCallback(this));
        }
    }

    public void refreshAdapter() {
        if (null != mAdapter) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears state on the FollowManager singleton that queryFollow uses.
        FollowManager.getInstance().clear();
    }

    /**
     * Keeps the input order and returns an empty list for empty input.
     */
    public final List<UserInfo> toUserInfos(List<AnchorFriend> list) {
        List<UserInfo> userInfos = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            AnchorFriend anchorFriend = list.get(i);
            userInfos.add(toUserInfo(anchorFriend));
        }
        return userInfos;
    }

    public static UserInfo toUserInfo(AnchorFriend anchorFriend) {
        UserInfo userInfo = new UserInfo();
        userInfo.userId = anchorFriend.account.uid;
        // A gender other than "0" or "1" leaves userSex at the UserInfo default.
        if (anchorFriend.account.gender.equals("0")) {
            userInfo.userSex = DataDef.VALUE_ZERO;
        } else if ("1".equals(anchorFriend.account.gender)) {
            userInfo.userSex = DataDef.VALUE_ONE;
        }
        userInfo.verifyType = anchorFriend.account.is_verified;
        userInfo.level = (int) anchorFriend.account.mUserLevel;
        userInfo.userNickName = anchorFriend.account.nickName;
        userInfo.icon = anchorFriend.account.face;
        // Every converted entry gets userType 1, whatever the source account.
        userInfo.userType = 1;
        userInfo.followStatus = anchorFriend.account.isRelation;
        userInfo.worn_badge = anchorFriend.account.badgeUrl;

        return userInfo;
    }
}
